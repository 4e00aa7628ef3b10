/*
 * Declares the three point tests in, out and on that each shape here implements.
 */
package jeeb.lib.structure.geometry.util;

import javax.vecmath.Vector3d;

public interface GeometricalTopology {

	
	public abstract boolean in(Vector3d p); 
	
	public abstract boolean out(Vector3d p);
	
	public abstract boolean on(Vector3d p);
	
}
