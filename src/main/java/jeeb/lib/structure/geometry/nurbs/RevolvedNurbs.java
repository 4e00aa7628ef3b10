/*
 * Builds a surface of revolution. Control points are collected and scaled so that their polyline
 * length equals the inherited length. Once there are at least three, they are interpolated into a
 * trajectory curve, and computeSurface sweeps that curve by theta about axis. The trajectory is
 * rebuilt after each added point and again in computeSurface, but not by setControlPoints. The
 * path queries ignore the trajectory: positions run along x and the local transform is the
 * identity.
 */
package jeeb.lib.structure.geometry.nurbs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector4f;

import jeeb.lib.structure.geometry.nurbs.util.InterpolationException;
import jeeb.lib.structure.geometry.nurbs.util.NurbsCreator;
import jeeb.lib.structure.geometry.util.Axis3D;

public class RevolvedNurbs extends Nurbs {
	/**
	 * Transient, like trajectory, so Java serialization skips it while theta and controlPoints are
	 * written.
	 */
	private transient Axis3D axis;
	
	private double theta;
	
	private ArrayList<Point3f> controlPoints;
	
	/** Used only for interpolation process */
	protected transient NurbsCurve trajectory;
	
	/** Empty Constructor */
	public RevolvedNurbs() {
		super();
		axis = Axis3D.xAxis();
		// The default sweep is a full turn, 2π radians.
		theta = 2*Math.PI;
		controlPoints = new ArrayList<Point3f>();
	}
	
	/** Used for duplication*/
	public RevolvedNurbs (RevolvedNurbs nurbs) {
		super(nurbs);
		// The axis object is shared with the source. The point list is a shallow clone, so both
		// copies hold the same Point3f objects, and a null source list leaves this one null;
		// trajectory is not copied.
		this.axis = nurbs.axis;
		this.theta = nurbs.theta;
		if (nurbs.controlPoints != null)
			this.controlPoints = (ArrayList<Point3f>) nurbs.controlPoints.clone();
	}
	
	/** Main constructor */
	public RevolvedNurbs(Axis3D axis, double theta) {
		super();
		
		this.axis = axis;
		this.theta = theta;
		controlPoints = new ArrayList<Point3f>();
	}
	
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
		// Stores the caller's list itself and leaves trajectory unchanged.
		this.controlPoints = pt;
		
	}
	
	@Override
	public ArrayList<Point3f> getScaledControlPoint() {
		ArrayList<Point3f> controlScaledPoints = new ArrayList<Point3f>();
		float scale = this.length;
		float lentgh = 0;
		Point3f previous = null;
		for (Point3f ctrlPt : controlPoints) {
			if (previous != null)
				lentgh += ctrlPt.distance(previous);
			previous = ctrlPt;
		}

		// Scaling about the origin makes the polyline length equal length: (0,0,0), (3,4,0),
		// (3,4,12) span 5+12=17, so with length 34 the factor is 2 and they become (0,0,0),
		// (6,8,0), (6,8,24).
		scale = scale/lentgh;
		
		for (Point3f ctrlPt : controlPoints) {
			controlScaledPoints.add(new Point3f(ctrlPt.x*scale, ctrlPt.y*scale, ctrlPt.z*scale));
		}
		
		return controlScaledPoints;
	}
	
	protected void computeTrajectory() {
		// With fewer than three points, or when interpolation throws, the previous trajectory,
		// possibly null, stays in place.
		if (controlPoints.size()>=3) {
			ArrayList<Point3f> controlScaledPoints = getScaledControlPoint();
			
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
	
	@Override
	public Vector4f getPositionAt(float distanceFromTheBasePosition) {
		return new Vector4f(distanceFromTheBasePosition, 0, 0, 1);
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

	public void setAxis(Axis3D axis) {
		this.axis = axis;
	}

	public void setTheta(double theta) {
		this.theta = theta;
	}

	public Axis3D getAxis() {
		return axis;
	}

	public double getTheta() {
		return theta;
	}

	@Override
	protected void computeSurface() {
		this.computeTrajectory();
		nurbsSurface = NurbsCreator.createRevolvedSurface(this.axis, this.trajectory, this.theta);
	}

	@Override
	public Matrix4f getLocalTransformationAt(float distanceFromTheBasePosition) {
		Matrix4f rotation = new Matrix4f();
		rotation.setIdentity();
		return rotation;
	}
	
}
