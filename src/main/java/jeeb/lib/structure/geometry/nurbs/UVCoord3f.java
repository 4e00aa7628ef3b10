/*
 * Concrete 3D float coordinate built on vecmath's abstract Tuple3f; every constructor defers to
 * the superclass, and the Tuple3d one narrows doubles to floats.
 */
package jeeb.lib.structure.geometry.nurbs;

import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple3f;

public class UVCoord3f extends Tuple3f {
	private static final long serialVersionUID = 1L;

	public UVCoord3f(float x, float y, float z) {
		super(x, y, z);
	}

	public UVCoord3f(float[] coords) {
		super(coords);
	}

	public UVCoord3f(Tuple3f tuple) {
		super(tuple);
	}

	public UVCoord3f(Tuple3d tuple) {
		super(tuple);
	}

	public UVCoord3f() {
		super();
	}

}
