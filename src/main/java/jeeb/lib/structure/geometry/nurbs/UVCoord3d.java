package jeeb.lib.structure.geometry.nurbs;

import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple3f;

public class UVCoord3d extends Tuple3d {
	private static final long serialVersionUID = 1L;

	public UVCoord3d(double arg0, double arg1, double arg2) {
		super(arg0, arg1, arg2);
	}

	public UVCoord3d(double[] arg0) {
		super(arg0);
	}

	public UVCoord3d(Tuple3f arg0) {
		super(arg0);
	}

	public UVCoord3d(Tuple3d arg0) {
		super(arg0);
	}

	public UVCoord3d() {
		super();
	}

}
