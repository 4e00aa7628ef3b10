package jeeb.lib.structure.geometry.nurbs;

import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple3f;

public class UVCoord3f extends Tuple3f {
	private static final long serialVersionUID = 1L;

	public UVCoord3f(float arg0, float arg1, float arg2) {
		super(arg0, arg1, arg2);
	}

	public UVCoord3f(float[] arg0) {
		super(arg0);
	}

	public UVCoord3f(Tuple3f arg0) {
		super(arg0);
	}

	public UVCoord3f(Tuple3d arg0) {
		super(arg0);
	}

	public UVCoord3f() {
		super();
	}

}
