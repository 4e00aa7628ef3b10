/*
 * Builds a swung surface from two curves, a trajectory and a profile. Each is interpolated from
 * its own control point list once that list holds three or more points. Adding a point to either
 * list rebuilds that curve at once, and computeSurface rebuilds both before passing them to
 * NurbsCreator.createSwungSurface. Only the trajectory drives the path queries: getPositionAt
 * evaluates it, and getLocalTransformationAt turns its tangent into a rotation. The inherited
 * control point accessors work on the profile list only.
 */
package jeeb.lib.structure.geometry.nurbs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4f;

import jeeb.lib.structure.geometry.nurbs.util.InterpolationException;
import jeeb.lib.structure.geometry.nurbs.util.NurbsCreator;

public class SwungNurbs extends Nurbs {
	/**
	 * Both curves are transient and are not copied by the duplication constructor, so they stay
	 * null until rebuilt.
	 */
	protected transient NurbsCurve trajectory;
	protected transient NurbsCurve profile;
	
	ArrayList<Point3f> controlPointsTrajectory;
	ArrayList<Point3f> controlPointsProfile;

	public SwungNurbs() {
		super();
		controlPointsTrajectory = new ArrayList<Point3f>();
		controlPointsProfile = new ArrayList<Point3f>();
	}
	
	public SwungNurbs(SwungNurbs nurbs) {
		super(nurbs);
		// Shallow clones: the new lists are separate but hold the same Point3f objects as the
		// source.
		controlPointsTrajectory = (ArrayList<Point3f>)nurbs.controlPointsTrajectory.clone();
		controlPointsProfile = (ArrayList<Point3f>)nurbs.controlPointsProfile.clone();
	}
	
	public void setTrajectory(NurbsCurve trajectory){
		this.trajectory = trajectory;
	}
	
	public NurbsCurve getTrajectory() {
		return trajectory;
	}
	
	public NurbsCurve getProfile() {
		return profile;
	}
	
	public void addGlobalProfileControlPoint(Point3f point) {
		controlPointsProfile.add(point);
		this.computeProfile();
	}
	
	@Override
	public void addGlobalTrajectoryControlPoint(Point3f point) {
		controlPointsTrajectory.add(point);
		this.computeTrajectory();
	}
	
	public ArrayList<Point3f> getScaledTrajectoryControlPoint() {
		ArrayList<Point3f> controlScaledPoints = new ArrayList<Point3f>();
		float scale = this.length;
		float lentgh = 0;
		Point3f previous = null;
		for (Point3f ctrlPt : controlPointsTrajectory) {
			if (previous != null)
				lentgh += ctrlPt.distance(previous);
			previous = ctrlPt;
		}

		// Divides length by the polyline length so the scaled points span exactly length, the same
		// rule getScaledProfileControlPoint applies.
		scale = scale/lentgh;
		
		for (Point3f ctrlPt : controlPointsTrajectory) {
			controlScaledPoints.add(new Point3f(ctrlPt.x*scale, ctrlPt.y*scale, ctrlPt.z*scale));
		}
		
		return controlScaledPoints;
	}
	
	public ArrayList<Point3f> getScaledProfileControlPoint() {
		ArrayList<Point3f> controlScaledPoints = new ArrayList<Point3f>();
		float scale = this.length;
		float lentgh = 0;
		Point3f previous = null;
		for (Point3f ctrlPt : controlPointsProfile) {
			if (previous != null)
				lentgh += ctrlPt.distance(previous);
			previous = ctrlPt;
		}

		scale = scale/lentgh;
		
		for (Point3f ctrlPt : controlPointsProfile) {
			controlScaledPoints.add(new Point3f(ctrlPt.x*scale, ctrlPt.y*scale, ctrlPt.z*scale));
		}
		
		return controlScaledPoints;
	}
	
	/** Requires at least 3 points to compute the trajectory*/
	protected void computeTrajectory() {
		// Below three points, or when interpolation throws, trajectory keeps its previous value,
		// which may be null.
		if (this.controlPointsTrajectory.size() >= 3){
			ArrayList<Point3f> controlScaledPoints = this.getScaledTrajectoryControlPoint();
			
			try {
				Point3f[] cptPoints = Arrays.copyOf(controlScaledPoints.toArray(), controlScaledPoints.size(), Point3f[].class);
				
				// Generates polynomial trajectory
				this.trajectory = NurbsCreator.globalCurveInterpolation(cptPoints, 2);
				
			} catch (InterpolationException e) {
				e.printStackTrace();
				return;
			}
		}
	}
	
	protected void computeProfile() {
		if (this.controlPointsProfile.size() >= 3){
			ArrayList<Point3f> controlScaledPoints = this.getScaledProfileControlPoint();
			
			try {
				Point3f[] cptPoints = Arrays.copyOf(controlScaledPoints.toArray(), controlScaledPoints.size(), Point3f[].class);
				
				// Generates polynomial profile
				profile = NurbsCreator.globalCurveInterpolation(cptPoints, 2);
				
			} catch (InterpolationException e) {
				e.printStackTrace();
				return;
			}
		}
	}
	
	@Override
	public Vector4f getPositionAt(float distanceFromTheBasePosition) {
		
		// The parameter goes straight to pointOnCurve, and w is set to 1 to make the result a
		// homogeneous point; trajectory must already be built.
		Vector4f pos = new Vector4f(this.trajectory.pointOnCurve(distanceFromTheBasePosition));
		pos.w = 1;
		return pos;
	}

	@Override
	public void normalizeTrajectory() {
		
	}

	@Override
	public void transformTrajectory(Matrix4f transform) {
		
	}

	@Override
	public double getTrajectoryLength() {
		return 0;
	}

	@Override
	public Matrix4f getLocalTransformationAt(float distanceFromTheBasePosition) {
		// Element 1 is taken as the tangent. The rotation turns origin.xVec onto it by their angle
		// about their cross product: with xVec (1,0,0) and tangent (0,1,0), it turns π/2 about
		// (0,0,1), carrying x onto y.
		Point3f[] derivated = this.trajectory.derivativesOnCurve(distanceFromTheBasePosition, 2);
		Vector3d tangent = new Vector3d(derivated[1]);
		tangent.normalize();
		double angle = tangent.angle(origin.xVec);
		Vector3d rotAxis = new Vector3d();
		rotAxis.cross(origin.xVec, tangent);
		
		AxisAngle4d axisAngle = new AxisAngle4d(rotAxis, angle);
		
		Matrix4f rotation = new Matrix4f();
		rotation.set(axisAngle);
		
		return rotation;
	}

	@Override
	public void computeSurface() {
		// Both curves are rebuilt from the current point lists first, so points set through
		// setControlPoints reach the surface here.
		this.computeTrajectory();
		this.computeProfile();
		nurbsSurface = NurbsCreator.createSwungSurface(trajectory, profile);
	}
	
	@Override
	public Collection<Point3f> getControlPoints() {
		return controlPointsProfile;
	}


	@Override
	public ArrayList<Point3f> getScaledControlPoint() {
		ArrayList<Point3f> controlScaledPoints = new ArrayList<Point3f>();

		for (Point3f ctrlPt : controlPointsProfile) {
			// Unlike getScaledProfileControlPoint, this multiplies by length directly without
			// dividing by the polyline length.
			Point3f scaledPoint = new Point3f(ctrlPt.x*this.length, ctrlPt.y*this.length, ctrlPt.z*this.length);
			controlScaledPoints.add(scaledPoint);
		}

		return controlScaledPoints;
	}


	@Override
	public void setControlPoints(ArrayList<Point3f> pt) {
		// Replaces the profile list with the caller's list; profile is rebuilt only by a later
		// added point or by computeSurface.
		this.controlPointsProfile = pt;
		
	}
}
