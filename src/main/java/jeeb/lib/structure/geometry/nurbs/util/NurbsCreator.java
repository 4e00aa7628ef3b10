package jeeb.lib.structure.geometry.nurbs.util;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Point4d;
import javax.vecmath.Vector3d;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.DecompositionSolver;
import org.apache.commons.math.linear.LUDecompositionImpl;
import org.apache.commons.math.linear.RealMatrix;

import jeeb.lib.structure.geometry.nurbs.LocalFrame;
import jeeb.lib.structure.geometry.nurbs.NurbsCurve;
import jeeb.lib.structure.geometry.nurbs.NurbsSurface;
import jeeb.lib.structure.geometry.util.Axis3D;

/** Static methods building nurbs curves and surfaces. */
public class NurbsCreator {

	/** Only static methods, no instances needed */
	protected NurbsCreator() {
		super();
	}

	/** Curve of the given degree passing through the points: chord-length parameters,
	 * knots by averaging, the basis system solved by LU decomposition.
	 */
	public static NurbsCurve globalCurveInterpolation(Point3f[] pts, int degree) throws InterpolationException {
		int n = pts.length - 1;
		if (n < degree)
			throw new InterpolationException("At least " + (degree+1) + " points are needed, got " + pts.length);

		// Chord-length parameters
		double[] params = new double[n+1];
		double total = 0;
		for (int k = 1; k <= n; k++) {
			double chord = pts[k].distance(pts[k-1]);
			if (chord == 0)
				throw new InterpolationException("Coincident points at " + (k-1) + " and " + k);
			total += chord;
			params[k] = total;
		}
		for (int k = 1; k < n; k++)
			params[k] /= total;
		params[n] = 1;

		// Clamped knots by averaging
		double[] knots = new double[n + degree + 2];
		for (int j = 0; j <= degree; j++)
			knots[knots.length - 1 - j] = 1;
		for (int j = 1; j <= n - degree; j++) {
			double sum = 0;
			for (int i = j; i < j + degree; i++)
				sum += params[i];
			knots[j + degree] = sum / degree;
		}

		// Basis system N P = Q
		double[][] a = new double[n+1][n+1];
		double[][] b = new double[n+1][3];
		for (int k = 0; k <= n; k++) {
			int span = NurbsCurve.findSpan(n, degree, params[k], knots);
			double[] nk = NurbsCurve.dersBasisFuns(span, params[k], degree, 0, knots)[0];
			System.arraycopy(nk, 0, a[k], span - degree, degree+1);
			b[k][0] = pts[k].x;
			b[k][1] = pts[k].y;
			b[k][2] = pts[k].z;
		}
		DecompositionSolver solver = new LUDecompositionImpl(new Array2DRowRealMatrix(a, false)).getSolver();
		if (!solver.isNonSingular())
			throw new InterpolationException("Singular interpolation system");
		RealMatrix p = solver.solve(new Array2DRowRealMatrix(b, false));

		Point4d[] ctrlPts = new Point4d[n+1];
		for (int i = 0; i <= n; i++)
			ctrlPts[i] = new Point4d(p.getEntry(i, 0), p.getEntry(i, 1), p.getEntry(i, 2), 1);
		return new NurbsCurve(degree, knots, ctrlPts);
	}

	/** Surface of revolution of profile about axis through the angle theta (radians):
	 * u goes around the axis (1 to 4 arcs), v along the profile. Null without profile.
	 */
	public static NurbsSurface createRevolvedSurface(Axis3D axis, NurbsCurve profile, double theta) {
		if (profile == null)
			return null;
		int narcs;
		if (theta <= Math.PI/2)
			narcs = 1;
		else if (theta <= Math.PI)
			narcs = 2;
		else if (theta <= 3*Math.PI/2)
			narcs = 3;
		else
			narcs = 4;
		double dtheta = theta / narcs;
		double wm = Math.cos(dtheta / 2);

		// Double interior knots
		double[] knotsU = new double[2*narcs + 4];
		for (int i = 0; i < 3; i++)
			knotsU[knotsU.length - 1 - i] = 1;
		for (int i = 1; i < narcs; i++) {
			knotsU[2*i + 1] = (double) i / narcs;
			knotsU[2*i + 2] = (double) i / narcs;
		}

		Point4d[] pw = profile.getControlPoints();
		Point4d[][] net = new Point4d[2*narcs + 1][pw.length];
		Vector3d dir = axis.getDirection();
		for (int j = 0; j < pw.length; j++) {
			double w = pw[j].w;
			Point3d p = new Point3d(pw[j].x / w, pw[j].y / w, pw[j].z / w);
			// Projection of p onto the axis
			Vector3d x = new Vector3d();
			x.sub(p, axis.getPoint());
			Point3d o = new Point3d(dir);
			o.scaleAdd(x.dot(dir), axis.getPoint());
			x.sub(p, o);
			double r = x.length();
			if (r > 0)
				x.scale(1 / r);
			Vector3d y = new Vector3d();
			y.cross(dir, x);
			for (int i = 0; i <= 2*narcs; i++) {
				// Even indices on the circle, odd ones where the end tangents meet
				double angle = i * dtheta / 2;
				double radius = (i % 2 == 0) ? r : r / wm;
				double weight = (i % 2 == 0) ? w : w * wm;
				Point3d q = new Point3d(o);
				q.scaleAdd(radius * Math.cos(angle), x, q);
				q.scaleAdd(radius * Math.sin(angle), y, q);
				net[i][j] = new Point4d(q.x * weight, q.y * weight, q.z * weight, weight);
			}
		}
		return new NurbsSurface(2, profile.getDegree(), knotsU, profile.getKnots(), net);
	}

	/** Swung surface: q_ij = (px_i tx_j, px_i ty_j, pz_i), w_ij = w_i w_j;
	 * u along the profile, v along the trajectory. Null without both curves.
	 */
	public static NurbsSurface createSwungSurface(NurbsCurve trajectory, NurbsCurve profile) {
		if (trajectory == null || profile == null)
			return null;
		Point4d[] pp = profile.getControlPoints();
		Point4d[] tp = trajectory.getControlPoints();
		Point4d[][] net = new Point4d[pp.length][tp.length];
		for (int i = 0; i < pp.length; i++) {
			for (int j = 0; j < tp.length; j++) {
				double px = pp[i].x / pp[i].w;
				double w = pp[i].w * tp[j].w;
				net[i][j] = new Point4d(px * tp[j].x / tp[j].w * w, px * tp[j].y / tp[j].w * w, pp[i].z / pp[i].w * w, w);
			}
		}
		return new NurbsSurface(profile.getDegree(), trajectory.getDegree(), profile.getKnots(), trajectory.getKnots(), net);
	}

	/** Full circle of the given radius in the y-z plane of origin, around its centre:
	 * degree 2, 9 control points on the square around the circle.
	 */
	public static NurbsCurve createFullCircleQuad9(LocalFrame origin, float radius) {
		double[] knots = {0, 0, 0, 0.25, 0.25, 0.5, 0.5, 0.75, 0.75, 1, 1, 1};
		int[][] square = {{1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}, {1, 0}};
		Point4d[] ctrlPts = new Point4d[9];
		for (int i = 0; i < 9; i++) {
			double w = (i % 2 == 0) ? 1 : Math.sqrt(2) / 2;
			Point3d p = new Point3d(origin.center);
			p.scaleAdd(radius * square[i][0], origin.yVec, p);
			p.scaleAdd(radius * square[i][1], origin.zVec, p);
			ctrlPts[i] = new Point4d(p.x * w, p.y * w, p.z * w, w);
		}
		return new NurbsCurve(2, knots, ctrlPts);
	}
}
