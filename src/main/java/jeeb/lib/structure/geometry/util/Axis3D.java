package jeeb.lib.structure.geometry.util;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/** An axis in 3D: a point on the axis and its unit direction. */
public class Axis3D {
	private Point3d point;
	private Vector3d direction;

	/** Main constructor: the direction is normalized */
	public Axis3D(Point3d point, Vector3d direction) {
		this.point = new Point3d(point);
		this.direction = new Vector3d(direction);
		this.direction.normalize();
	}

	/** The x axis: through the origin, along (1,0,0) */
	public static Axis3D xAxis() {
		return new Axis3D(new Point3d(0, 0, 0), new Vector3d(1, 0, 0));
	}

	public Point3d getPoint() {
		return point;
	}

	public Vector3d getDirection() {
		return direction;
	}
}
