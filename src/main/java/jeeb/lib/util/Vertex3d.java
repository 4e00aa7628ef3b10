package jeeb.lib.util;

/**
 * A point (or a vector) in 3D space with public double coordinates.
 */
public class Vertex3d {

	public double x;
	public double y;
	public double z;

	public Vertex3d(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * @return a new vertex with the same coordinates
	 */
	public Vertex3d copy() {
		return new Vertex3d(x, y, z);
	}
}
