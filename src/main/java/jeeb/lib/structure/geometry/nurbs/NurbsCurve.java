package jeeb.lib.structure.geometry.nurbs;

import java.io.Serializable;

import javax.vecmath.Point3f;
import javax.vecmath.Point4d;

/** A rational B-spline curve: degree, clamped knot vector on [0,1] and
 * homogeneous control points (x*w, y*w, z*w, w).
 */
public class NurbsCurve implements Serializable {
	private static final long serialVersionUID = 1L;

	private int degree;
	private double[] knots;
	private Point4d[] controlPoints;

	/** Main constructor, the control points are homogeneous (weighted) */
	public NurbsCurve(int degree, double[] knots, Point4d[] controlPoints) {
		this.degree = degree;
		this.knots = knots;
		this.controlPoints = controlPoints;
	}

	public int getDegree() {
		return degree;
	}

	public double[] getKnots() {
		return knots;
	}

	public Point4d[] getControlPoints() {
		return controlPoints;
	}

	/** Rational point of the curve at parameter u */
	public Point3f pointOnCurve(float u) {
		return derivativesOnCurve(u, 0)[0];
	}

	/** Rational point and derivatives at parameter u: [C, C', C'', ...] up to order */
	public Point3f[] derivativesOnCurve(float u, int order) {
		int n = controlPoints.length - 1;
		int du = Math.min(order, degree);
		int span = findSpan(n, degree, u, knots);
		double[][] nders = dersBasisFuns(span, u, degree, du, knots);

		// Derivatives of the homogeneous curve
		double[][] aders = new double[order + 1][4];
		for (int k = 0; k <= du; k++) {
			for (int j = 0; j <= degree; j++) {
				Point4d pw = controlPoints[span - degree + j];
				aders[k][0] += nders[k][j] * pw.x;
				aders[k][1] += nders[k][j] * pw.y;
				aders[k][2] += nders[k][j] * pw.z;
				aders[k][3] += nders[k][j] * pw.w;
			}
		}

		// Rational derivatives: CK = (A(k) - sum C(k,i) w(i) CK(k-i)) / w
		double[][] ck = new double[order + 1][3];
		Point3f[] result = new Point3f[order + 1];
		for (int k = 0; k <= order; k++) {
			for (int c = 0; c < 3; c++) {
				double v = aders[k][c];
				double bin = 1;
				for (int i = 1; i <= k; i++) {
					bin = bin * (k - i + 1) / i;
					v -= bin * aders[i][3] * ck[k - i][c];
				}
				ck[k][c] = v / aders[0][3];
			}
			result[k] = new Point3f((float) ck[k][0], (float) ck[k][1], (float) ck[k][2]);
		}
		return result;
	}

	/** Knot span index of u, n being the index of the last control point */
	public static int findSpan(int n, int p, double u, double[] knots) {
		if (u >= knots[n + 1])
			return n;
		if (u <= knots[p])
			return p;
		int low = p;
		int high = n + 1;
		int mid = (low + high) / 2;
		while (u < knots[mid] || u >= knots[mid + 1]) {
			if (u < knots[mid])
				high = mid;
			else
				low = mid;
			mid = (low + high) / 2;
		}
		return mid;
	}

	/** Non-zero basis functions and their derivatives up to order n (Cox-de Boor):
	 * ders[k][j] is the k-th derivative of N(span-p+j, p) at u.
	 */
	public static double[][] dersBasisFuns(int span, double u, int p, int n, double[] knots) {
		double[][] ndu = new double[p + 1][p + 1];
		double[] left = new double[p + 1];
		double[] right = new double[p + 1];
		ndu[0][0] = 1;
		for (int j = 1; j <= p; j++) {
			left[j] = u - knots[span + 1 - j];
			right[j] = knots[span + j] - u;
			double saved = 0;
			for (int r = 0; r < j; r++) {
				ndu[j][r] = right[r + 1] + left[j - r];
				double temp = ndu[r][j - 1] / ndu[j][r];
				ndu[r][j] = saved + right[r + 1] * temp;
				saved = left[j - r] * temp;
			}
			ndu[j][j] = saved;
		}

		double[][] ders = new double[n + 1][p + 1];
		for (int j = 0; j <= p; j++)
			ders[0][j] = ndu[j][p];

		double[][] a = new double[2][p + 1];
		for (int r = 0; r <= p; r++) {
			int s1 = 0;
			int s2 = 1;
			a[0][0] = 1;
			for (int k = 1; k <= n; k++) {
				double d = 0;
				int rk = r - k;
				int pk = p - k;
				if (r >= k) {
					a[s2][0] = a[s1][0] / ndu[pk + 1][rk];
					d = a[s2][0] * ndu[rk][pk];
				}
				int j1 = (rk >= -1) ? 1 : -rk;
				int j2 = (r - 1 <= pk) ? k - 1 : p - r;
				for (int j = j1; j <= j2; j++) {
					a[s2][j] = (a[s1][j] - a[s1][j - 1]) / ndu[pk + 1][rk + j];
					d += a[s2][j] * ndu[rk + j][pk];
				}
				if (r <= pk) {
					a[s2][k] = -a[s1][k - 1] / ndu[pk + 1][r];
					d += a[s2][k] * ndu[r][pk];
				}
				ders[k][r] = d;
				int tmp = s1;
				s1 = s2;
				s2 = tmp;
			}
		}

		int factor = p;
		for (int k = 1; k <= n; k++) {
			for (int j = 0; j <= p; j++)
				ders[k][j] *= factor;
			factor *= (p - k);
		}
		return ders;
	}
}
