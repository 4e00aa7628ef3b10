package jeeb.lib.util;

import javax.vecmath.Point3d;

/**
 * An axis-aligned 3D box, closed on both bounds.
 */
public class BBox3d {

	private Point3d min;
	private Point3d max;

	public BBox3d(double xmin, double ymin, double zmin, double xmax, double ymax, double zmax) {
		min = new Point3d(xmin, ymin, zmin);
		max = new Point3d(xmax, ymax, zmax);
	}

	public Point3d getMin() {
		return min;
	}

	public Point3d getMax() {
		return max;
	}

	/**
	 * True if the point is inside the box or on its border.
	 */
	public boolean contains(double x, double y, double z) {
		return x >= min.x && x <= max.x && y >= min.y && y <= max.y && z >= min.z && z <= max.z;
	}

	/**
	 * True if the two boxes share at least one point (touching boxes intersect).
	 */
	public boolean intersects(BBox3d b) {
		return min.x <= b.max.x && b.min.x <= max.x && min.y <= b.max.y && b.min.y <= max.y
				&& min.z <= b.max.z && b.min.z <= max.z;
	}

}
