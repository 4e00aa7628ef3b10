/*
 * Concrete 2D double coordinate built on vecmath's abstract Tuple2d, which cannot be instantiated
 * itself; every constructor defers to the superclass.
 */
package jeeb.lib.structure.geometry.nurbs;

import javax.vecmath.Tuple2d;
import javax.vecmath.Tuple2f;

public class UVCoord2d extends Tuple2d {
	private static final long serialVersionUID = 1L;

	public UVCoord2d(double x, double y) {
		super(x, y);
	}

	public UVCoord2d(double[] coords) {
		super(coords);
	}

	public UVCoord2d(Tuple2f tuple) {
		super(tuple);
	}

	public UVCoord2d(Tuple2d tuple) {
		super(tuple);
	}

	public UVCoord2d() {
		super();
	}

}
