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
		Vector3d op=new Vector3d(p.x-vertex.x, p.y-vertex.y, p.z-vertex.z);
		return direction.dot(op)/direction.dot(direction);
	}

	/**
	 * Horizontal direction of the section: (1,0,0) for a vertical axis, else normal to the axis in the xy plane
	 */
	public Vector3d computeHorizontalDirection() {
		Vector3d h=new Vector3d();
		if (Math.abs(direction.z)>0.9999){
			h.set(1, 0, 0);
		}
		else {
			h.set(direction.y, -direction.x, 0);
			h.normalize();
		}
		return h;
	}

	/**
	 * Vertical direction of the section: direction x horizontal direction
	 */
	public Vector3d computeVerticalDirection() {
		Vector3d v=new Vector3d();
		v.cross(direction, computeHorizontalDirection());
		v.normalize();
		return v;
	}
}
