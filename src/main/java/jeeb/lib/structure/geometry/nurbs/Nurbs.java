package jeeb.lib.structure.geometry.nurbs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector4f;

/** Base of the nurbs shapes: a length, a local frame and the computed surface.
 * The control points are scaled so that their polyline length equals length.
 */
public abstract class Nurbs implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Length of the shape */
	protected float length;

	/** Local frame of the shape */
	protected LocalFrame origin;

	/** Computed by computeSurface() */
	protected transient NurbsSurface nurbsSurface;

	/** Empty Constructor */
	public Nurbs() {
		length = 1;
		origin = new LocalFrame();
	}

	/** Used for duplication */
	public Nurbs(Nurbs nurbs) {
		this.length = nurbs.length;
		this.origin = nurbs.origin;
		this.nurbsSurface = nurbs.nurbsSurface;
	}

	public abstract void addGlobalTrajectoryControlPoint(Point3f point);

	public abstract Collection<Point3f> getControlPoints();

	public abstract void setControlPoints(ArrayList<Point3f> pt);

	public abstract ArrayList<Point3f> getScaledControlPoint();

	public abstract Vector4f getPositionAt(float distanceFromTheBasePosition);

	public abstract void normalizeTrajectory();

	public abstract void transformTrajectory(Matrix4f transform);

	public abstract double getTrajectoryLength();

	public abstract Matrix4f getLocalTransformationAt(float distanceFromTheBasePosition);

	protected abstract void computeSurface();
}
