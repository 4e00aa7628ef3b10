package jeeb.lib.structure.geometry.util;

import java.io.Serializable;

import javax.vecmath.Vector3d;

/**
 * An unbounded cylinder given by a point of its axis (vertex), its direction (kept as a unit vector)
 * and its diameter.
 */
public class Cylinder implements Serializable {

	protected Vector3d vertex;
	protected Vector3d direction;
	protected double diameter;

	public Cylinder(){
		this(new Vector3d(0, 0, 0), new Vector3d(0, 0, 1), 45);
	}

	public Cylinder(Vector3d v, Vector3d d, double diameter){
		this.vertex=new Vector3d(v);
		this.direction=new Vector3d(d);
		this.direction.normalize();
		this.diameter=diameter;
	}

	public void setVertex(Vector3d vertex) {
		this.vertex=new Vector3d(vertex);
	}

	public void setVertexCoordinates(double x, double y, double z) {
		this.vertex=new Vector3d(x, y, z);
	}

	public void setDirection(Vector3d direction) {
		this.direction=new Vector3d(direction);
		this.direction.normalize();
	}

	public void setDirectionCoordinates(double x, double y, double z) {
		this.direction=new Vector3d(x, y, z);
		this.direction.normalize();
	}

	/**
	 * Return the abscissa of the projection of p on the axis
	 */
	public double projection(Vector3d p) {
		return Cone.projection(vertex, direction, p);
	}

	/**
	 * Horizontal direction of the section, as for Cone
	 */
	public Vector3d computeHorizontalDirection() {
		return Cone.horizontalDirection(direction);
	}

	/**
	 * Vertical direction of the section, as for Cone
	 */
	public Vector3d computeVerticalDirection() {
		return Cone.verticalDirection(direction);
	}
}
