package jeeb.lib.structure.geometry.util;

import java.io.Serializable;

import javax.vecmath.Vector3d;

/**
 * A cone given by its vertex, its direction and its primary (half) angle in degrees.
 * The direction is kept as a unit vector, its given length being the height of the cone.
 */
public class Cone implements Serializable {

	protected Vector3d vertex;
	protected Vector3d direction;
	protected double height;
	protected double primaryAngle;
	protected double tg;

	public Cone(){
		this(new Vector3d(0, 0, 0), new Vector3d(0, 0, 1), 45);
	}

	public Cone(Vector3d v, Vector3d d, double a){
		// fields are set directly: subclasses override the setters
		this.vertex=new Vector3d(v);
		this.direction=new Vector3d(d);
		this.height=d.length();
		this.direction.normalize();
		this.primaryAngle=a;
		this.tg=Math.tan(Math.toRadians(a));
	}

	public Vector3d getVertex() {
		return vertex;
	}

	public void setVertex(Vector3d vertex) {
		this.vertex=new Vector3d(vertex);
	}

	public void setVertexCoordinates(double x, double y, double z) {
		this.vertex=new Vector3d(x, y, z);
	}

	public Vector3d getDirection() {
		return direction;
	}

	/**
	 * Set the direction; its length becomes the height of the cone
	 */
	public void setDirection(Vector3d direction) {
		this.direction=new Vector3d(direction);
		this.height=direction.length();
		this.direction.normalize();
	}

	public void setDirectionCoordinates(double x, double y, double z) {
		this.direction=new Vector3d(x, y, z);
		this.height=direction.length();
		this.direction.normalize();
	}

	public double getPrimaryAngle() {
		return primaryAngle;
	}

	public void setPrimaryAngle(double primaryAngle) {
		this.primaryAngle=primaryAngle;
		this.tg=Math.tan(Math.toRadians(primaryAngle));
	}

	public double getTg() {
		return tg;
	}

	/**
	 * Return the abscissa of the projection of p on the axis
	 */
	public double projection(Vector3d p) {
		return projection(vertex, direction, p);
	}

	/**
	 * Horizontal direction of the section: (1,0,0) for a vertical axis, else normal to the axis in the xy plane
	 */
	public Vector3d computeHorizontalDirection() {
		return horizontalDirection(direction);
	}

	/**
	 * Vertical direction of the section: direction x horizontal direction
	 */
	public Vector3d computeVerticalDirection() {
		return verticalDirection(direction);
	}

	/**
	 * The rules above for any axis (vertex, direction), shared with Cylinder
	 */
	static double projection(Vector3d vertex, Vector3d direction, Vector3d p) {
		Vector3d op=new Vector3d(p.x-vertex.x, p.y-vertex.y, p.z-vertex.z);
		return direction.dot(op)/direction.dot(direction);
	}

	static Vector3d horizontalDirection(Vector3d direction) {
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

	static Vector3d verticalDirection(Vector3d direction) {
		Vector3d v=new Vector3d();
		v.cross(direction, horizontalDirection(direction));
		v.normalize();
		return v;
	}
}
