package jeeb.lib.structure.geometry.util;

import javax.vecmath.Point3d;

/**
 * An axis-aligned 3D box, empty until the first point is added.
 */
public class BoundingBox3d {

	private Point3d min;
	private Point3d max;

	/**
	 * An empty box: getMin and getMax are null until the first update.
	 */
	public BoundingBox3d() {
	}

	/**
	 * Grows the box to hold the point; the first point sets min = max = the point.
	 */
	public void update(Point3d p) {
		if (min == null) {
			min = new Point3d(p);
			max = new Point3d(p);
			return;
		}
		min.set(Math.min(min.x, p.x), Math.min(min.y, p.y), Math.min(min.z, p.z));
		max.set(Math.max(max.x, p.x), Math.max(max.y, p.y), Math.max(max.z, p.z));
	}

	public Point3d getMin() {
		return min;
	}

	public Point3d getMax() {
		return max;
	}
}
