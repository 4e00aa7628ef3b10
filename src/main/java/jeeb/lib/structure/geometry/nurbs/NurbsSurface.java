package jeeb.lib.structure.geometry.nurbs;

import javax.vecmath.Point3f;
import javax.vecmath.Point4d;

/** A rational B-spline surface: degrees and clamped knot vectors in u and v,
 * homogeneous control net controlNet[i][j] (i along u, j along v).
 */
public class NurbsSurface {
	protected int degreeU;
	protected int degreeV;
	protected double[] knotsU;
	protected double[] knotsV;
	protected Point4d[][] controlNet;

	/** Main constructor, the control net is homogeneous (weighted) */
	public NurbsSurface(int degreeU, int degreeV, double[] knotsU, double[] knotsV, Point4d[][] controlNet) {
		this.degreeU = degreeU;
		this.degreeV = degreeV;
		this.knotsU = knotsU;
		this.knotsV = knotsV;
		this.controlNet = controlNet;
	}

	/** Rational point of the surface at (u, v) */
	public Point3f pointOnSurface(float u, float v) {
		int spanU = NurbsCurve.findSpan(controlNet.length - 1, degreeU, u, knotsU);
		int spanV = NurbsCurve.findSpan(controlNet[0].length - 1, degreeV, v, knotsV);
		double[] nu = NurbsCurve.dersBasisFuns(spanU, u, degreeU, 0, knotsU)[0];
		double[] nv = NurbsCurve.dersBasisFuns(spanV, v, degreeV, 0, knotsV)[0];
		Point4d sw = new Point4d();
		for (int l = 0; l <= degreeV; l++) {
			for (int k = 0; k <= degreeU; k++) {
				Point4d pw = controlNet[spanU - degreeU + k][spanV - degreeV + l];
				sw.scaleAdd(nu[k] * nv[l], pw, sw);
			}
		}
		return new Point3f((float) (sw.x / sw.w), (float) (sw.y / sw.w), (float) (sw.z / sw.w));
	}
}
