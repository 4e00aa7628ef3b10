package jeeb.lib.structure.geometry.nurbs;

import javax.vecmath.Tuple2d;
import javax.vecmath.Tuple2f;

public class UVCoord2d extends Tuple2d {
	private static final long serialVersionUID = 1L;

	public UVCoord2d(double arg0, double arg1) {
		super(arg0, arg1);
	}

	public UVCoord2d(double[] arg0) {
		super(arg0);
	}

	public UVCoord2d(Tuple2f arg0) {
		super(arg0);
	}

	public UVCoord2d(Tuple2d arg0) {
		super(arg0);
	}

	public UVCoord2d() {
		super();
	}

}
