package jeeb.lib.maps.geom;

/**
 * Vector in space, built from two points or from its components.
 * 
 * Used by Line3 as the direction of a line and by Polygon3 to compute the
 * normal of a face.
 * 
 * @see Point3
 * @see Line3
 * @see Polygon3
 */
public class Vector3 {

	private double	x;
	private double	y;
	private double	z;

	/**
	 * Builds the vector going from a point to another one.
	 * 
	 * @param _from
	 *           Starting point
	 * @param _to
	 *           Ending point
	 */
	public Vector3(Point3 _from, Point3 _to) {
		x = _to.getX() - _from.getX();
		y = _to.getY() - _from.getY();
		z = _to.getZ() - _from.getZ();
	}

	/**
	 * Builds a vector from its components.
	 */
	public Vector3(double _x, double _y, double _z) {
		x = _x;
		y = _y;
		z = _z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/**
	 * Returns the cross product this x _v.
	 */
	public Vector3 getCrossProduct(Vector3 _v) {
		return new Vector3(y * _v.getZ() - z * _v.getY(), z * _v.getX() - x
				* _v.getZ(), x * _v.getY() - y * _v.getX());
	}

	/**
	 * Returns the scalar (dot) product of this vector and _v.
	 */
	public double getScalarProduct(Vector3 _v) {
		return x * _v.getX() + y * _v.getY() + z * _v.getZ();
	}

	/**
	 * Returns the euclidean length of the vector.
	 */
	public double getNorm() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * Returns the vector scaled to length 1. A zero vector is returned as a
	 * zero vector, so callers can test the norm of the result.
	 */
	public Vector3 getUnit() {
		double n = getNorm();
		if (n == 0) return new Vector3(0, 0, 0);
		return new Vector3(x / n, y / n, z / n);
	}
}
