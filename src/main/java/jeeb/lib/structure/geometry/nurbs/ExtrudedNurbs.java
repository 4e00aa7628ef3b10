package jeeb.lib.structure.geometry.nurbs;

import java.util.ArrayList;
import java.util.Collection;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Point4d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4f;

import jeeb.lib.structure.geometry.nurbs.util.InterpolationException;
import jeeb.lib.structure.geometry.nurbs.util.NurbsCreator;

/** A section (projection) swept along an interpolated trajectory. */
public class ExtrudedNurbs extends Nurbs {
	private static final long serialVersionUID = 1L;

	/** The section, in the y-z plane of origin */
	protected NurbsCurve projection;

	/** Used only for interpolation process */
	protected transient NurbsCurve trajectory;

	private ArrayList<Point3f> controlPoints;

	/** Empty Constructor */
	public ExtrudedNurbs() {
		super();
		controlPoints = new ArrayList<Point3f>();
	}

	/** Used for duplication */
	public ExtrudedNurbs(ExtrudedNurbs nurbs) {
		super(nurbs);
		this.projection = nurbs.projection;
		this.controlPoints = (ArrayList<Point3f>) nurbs.controlPoints.clone();
	}

	@Override
	public void addGlobalTrajectoryControlPoint(Point3f point) {
		controlPoints.add(point);
		this.computeTrajectory();
	}

	@Override
	public Collection<Point3f> getControlPoints() {
		return controlPoints;
	}

	@Override
	public void setControlPoints(ArrayList<Point3f> pt) {
		this.controlPoints = pt;
	}

	@Override
	public ArrayList<Point3f> getScaledControlPoint() {
		ArrayList<Point3f> controlScaledPoints = new ArrayList<Point3f>();
		float scale = this.length / (float) getTrajectoryLength();
		for (Point3f ctrlPt : controlPoints)
			controlScaledPoints.add(new Point3f(ctrlPt.x*scale, ctrlPt.y*scale, ctrlPt.z*scale));
		return controlScaledPoints;
	}

	/** Requires at least 3 points to compute the trajectory*/
	protected void computeTrajectory() {
		if (controlPoints.size() >= 3) {
			ArrayList<Point3f> controlScaledPoints = getScaledControlPoint();
			try {
				Point3f[] cptPoints = controlScaledPoints.toArray(new Point3f[0]);
				this.trajectory = NurbsCreator.globalCurveInterpolation(cptPoints, 2);
			} catch (InterpolationException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Vector4f getPositionAt(float distanceFromTheBasePosition) {
		Vector4f pos = new Vector4f(this.trajectory.pointOnCurve(distanceFromTheBasePosition));
		pos.w = 1;
		return pos;
	}

	/** The control points are scaled to length when used: nothing to do */
	@Override
	public void normalizeTrajectory() {
	}

	/** Transforms the trajectory control points in place */
	@Override
	public void transformTrajectory(Matrix4f transform) {
		for (Point3f ctrlPt : controlPoints)
			transform.transform(ctrlPt);
		this.computeTrajectory();
	}

	/** Length of the polyline of the trajectory control points */
	@Override
	public double getTrajectoryLength() {
		double polylineLength = 0;
		for (int i = 1; i < controlPoints.size(); i++)
			polylineLength += controlPoints.get(i).distance(controlPoints.get(i-1));
		return polylineLength;
	}

	/** Rotation turning origin.xVec onto the trajectory tangent */
	@Override
	public Matrix4f getLocalTransformationAt(float distanceFromTheBasePosition) {
		Vector3d tangent = new Vector3d(this.trajectory.derivativesOnCurve(distanceFromTheBasePosition, 1)[1]);
		tangent.normalize();
		Vector3d rotAxis = new Vector3d();
		rotAxis.cross(origin.xVec, tangent);
		Matrix4f rotation = new Matrix4f();
		rotation.set(new AxisAngle4d(rotAxis, tangent.angle(origin.xVec)));
		return rotation;
	}

	/** Places the projection, rotated by the local transformation, at each trajectory
	 * control point (taken at its Greville parameter): q_ij = t_j + R(v_j) (p_i - centre),
	 * weights w_i*w_j.
	 */
	@Override
	protected void computeSurface() {
		this.computeTrajectory();
		if (trajectory == null || projection == null) {
			nurbsSurface = null;
			return;
		}
		Point4d[] section = projection.getControlPoints();
		Point4d[] traj = trajectory.getControlPoints();
		int q = trajectory.getDegree();
		double[] knots = trajectory.getKnots();
		Point4d[][] net = new Point4d[section.length][traj.length];
		for (int j = 0; j < traj.length; j++) {
			double v = 0;
			for (int k = j+1; k <= j+q; k++)
				v += knots[k];
			Matrix4f rotation = getLocalTransformationAt((float) (v / q));
			for (int i = 0; i < section.length; i++) {
				Point4d s = section[i];
				Point3f p = new Point3f((float) (s.x/s.w - origin.center.x), (float) (s.y/s.w - origin.center.y),
						(float) (s.z/s.w - origin.center.z));
				rotation.transform(p);
				double w = s.w * traj[j].w;
				net[i][j] = new Point4d((p.x + traj[j].x/traj[j].w) * w, (p.y + traj[j].y/traj[j].w) * w,
						(p.z + traj[j].z/traj[j].w) * w, w);
			}
		}
		nurbsSurface = new NurbsSurface(projection.getDegree(), q, projection.getKnots(), knots, net);
	}
}
