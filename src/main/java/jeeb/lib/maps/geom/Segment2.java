package jeeb.lib.maps.geom;

/**
 * Closed segment in the plane, between an origin and a destination point.
 * 
 * Two segments are secant when they cross or merely touch, an end lying on
 * the other segment (with the tolerance of Point2.isOn()).
 * 
 * @see Point2
 */
public class Segment2 {

	private Point2	orig;
	private Point2	dest;

	/**
	 * Builds the segment [_orig,_dest]; both points are kept by reference.
	 */
	public Segment2(Point2 _orig, Point2 _dest) {
		orig = _orig;
		dest = _dest;
	}

	public Point2 getOrig() {
		return orig;
	}

	public Point2 getDest() {
		return dest;
	}

	public double getLength() {
		return orig.getDistanceTo(dest);
	}

	/**
	 * Returns whether this segment crosses or touches another one.
	 */
	public boolean isSecantTo(Segment2 _s) {
		return areSecant(this, _s);
	}

	/**
	 * Returns twice the signed area of the triangle (_a,_b,_c): positive when
	 * _c is at the left of _a->_b.
	 */
	private static double side(Point2 _a, Point2 _b, Point2 _c) {
		return (_b.getX() - _a.getX()) * (_c.getY() - _a.getY())
				- (_b.getY() - _a.getY()) * (_c.getX() - _a.getX());
	}

	/**
	 * Returns whether two segments cross or touch.
	 */
	public static boolean areSecant(Segment2 _s1, Segment2 _s2) {
		double d1 = side(_s2.getOrig(), _s2.getDest(), _s1.getOrig());
		double d2 = side(_s2.getOrig(), _s2.getDest(), _s1.getDest());
		double d3 = side(_s1.getOrig(), _s1.getDest(), _s2.getOrig());
		double d4 = side(_s1.getOrig(), _s1.getDest(), _s2.getDest());
		// each segment has its ends strictly on both sides of the other
		if (d1 * d2 < 0 && d3 * d4 < 0) return true;
		// else they can only touch
		return _s1.getOrig().isOn(_s2) || _s1.getDest().isOn(_s2)
				|| _s2.getOrig().isOn(_s1) || _s2.getDest().isOn(_s1);
	}

	/**
	 * Returns the crossing point of two segments, or null when they do not
	 * cross or are parallel.
	 */
	public static Point2 intersect(Segment2 _s1, Segment2 _s2) {
		double ox1 = _s1.getOrig().getX();
		double oy1 = _s1.getOrig().getY();
		double vx1 = _s1.getDest().getX() - ox1;
		double vy1 = _s1.getDest().getY() - oy1;
		double ox2 = _s2.getOrig().getX();
		double oy2 = _s2.getOrig().getY();
		double vx2 = _s2.getDest().getX() - ox2;
		double vy2 = _s2.getDest().getY() - oy2;

		// Solves orig1 + l*v1 = orig2 + m*v2 by Cramer's rule
		double delta = vy1 * vx2 - vx1 * vy2;
		if (delta == 0) return null;
		double l = ((oy2 - oy1) * vx2 - (ox2 - ox1) * vy2) / delta;
		double m = ((oy2 - oy1) * vx1 - (ox2 - ox1) * vy1) / delta;
		if (l < -1.e-10 || l > 1 + 1.e-10 || m < -1.e-10 || m > 1 + 1.e-10)
			return null;
		return new Point2(ox1 + l * vx1, oy1 + l * vy1);
	}
}
