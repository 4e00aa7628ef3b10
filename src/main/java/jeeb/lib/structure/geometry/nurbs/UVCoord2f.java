/*
 * A concrete Tuple2f holding two floats, adding only a constructor.
 */
package jeeb.lib.structure.geometry.nurbs;

import javax.vecmath.Tuple2f;

public class UVCoord2f extends Tuple2f {
	private static final long serialVersionUID = 1L;

	public UVCoord2f(float x, float y) {
		super(x, y);
	}

}
