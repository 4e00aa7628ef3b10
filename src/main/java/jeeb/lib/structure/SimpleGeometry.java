package jeeb.lib.structure;

import javax.vecmath.Point3f;

/**
 * The geometry of a node of the plant tree: the point where the node stands in the world.
 */
public class SimpleGeometry {

	private Point3f position;

	/**
	 * Creates a geometry at the given world point.
	 */
	public SimpleGeometry(Point3f position) {
		this.position = new Point3f(position);
	}

	/**
	 * Returns the world point of the node (the live object).
	 */
	public Point3f getPosition() {
		return position;
	}

	/**
	 * Moves the geometry to the given world point.
	 */
	public void setPosition(Point3f position) {
		this.position.set(position);
	}

}
