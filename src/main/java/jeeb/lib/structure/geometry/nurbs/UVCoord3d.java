/*
 * Concrete 3D double coordinate built on vecmath's abstract Tuple3d, which cannot be instantiated
 * itself; every constructor defers to the superclass.
 */
package jeeb.lib.structure.geometry.nurbs;

import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple3f;

public class UVCoord3d extends Tuple3d {
	private static final long serialVersionUID = 1L;

	public UVCoord3d(double x, double y, double z) {
		super(x, y, z);
	}

	public UVCoord3d(double[] coords) {
		super(coords);
	}

	public UVCoord3d(Tuple3f tuple) {
		super(tuple);
	}

	public UVCoord3d(Tuple3d tuple) {
		super(tuple);
	}

	public UVCoord3d() {
		super();
	}

}
