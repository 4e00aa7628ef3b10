package jeeb.lib.maps.geom;

/**
 * Vector in the plane, built from two points.
 * 
 * Used by Line2 as the direction of a line and by Polygon2 to sum the angles
 * seen from a point when testing whether a polygon contains it.
 * 
 * @see Point2
 * @see Line2
 */
public class Vector2 {

	private double	x;
	private double	y;

	/**
	 * Builds the vector going from a point to another one.
	 * 
	 * @param _from
	 *           Starting point
	 * @param _to
	 *           Ending point
	 */
	public Vector2(Point2 _from, Point2 _to) {
		x = _to.getX() - _from.getX();
		y = _to.getY() - _from.getY();
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	/**
	 * Returns the signed angle that turns this vector onto another one.
	 * 
	 * @param _v
	 *           Vector to reach
	 * @return Angle in radians within ]-pi,pi], positive counterclockwise
	 */
	public double getSignedAngleWith(Vector2 _v) {
		double cross = x * _v.getY() - y * _v.getX();
		double dot = x * _v.getX() + y * _v.getY();
		return Math.atan2(cross, dot);
	}
}
