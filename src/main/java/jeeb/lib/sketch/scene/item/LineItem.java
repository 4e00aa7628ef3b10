package jeeb.lib.sketch.scene.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.defaulttype.Type;
import jeeb.lib.sketch.scene.kernel.DigitalTerrainModel;
import jeeb.lib.util.TicketDispenser;
import jeeb.lib.util.Vertex3d;

/**
 * An item of a scene made of a line through vertices: a polyline, or a polygon when it is closed. Its location is its
 * first vertex: setting x, y or z moves the whole line.
 */
public class LineItem implements Item {

	private static TicketDispenser idDispenser = new TicketDispenser();

	private int id;
	private Type type;
	private List<Vertex3d> vertices;
	private boolean closed;

	/**
	 * @param vertices
	 *            at least one vertex; they are copied
	 * @param closed
	 *            true for a polygon (the last vertex is joined to the first one)
	 */
	public LineItem(Collection<Vertex3d> vertices, boolean closed) {
		this.id = idDispenser.next();
		this.closed = closed;
		this.type = new Type(closed ? "Polygon" : "Polyline");
		this.vertices = new ArrayList<Vertex3d>();
		for (Vertex3d v : vertices)
			this.vertices.add(v.copy());
	}

	/**
	 * Drapes the line on the terrain: the z of every vertex becomes the terrain's z at its (x, y).
	 */
	public void setZ(DigitalTerrainModel terrain) {
		for (Vertex3d v : vertices)
			v.z = terrain.getZ(v.x, v.y);
	}

	/**
	 * @return the vertices (the live list)
	 */
	public List<Vertex3d> getVertices() {
		return vertices;
	}

	public boolean isClosed() {
		return closed;
	}

	// ---------------------------------------------------------------------------
	// methods: Item

	public int getItemId() {
		return id;
	}

	public String getName() {
		return type + " " + id;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public double getX() {
		return vertices.get(0).x;
	}

	public double getY() {
		return vertices.get(0).y;
	}

	public double getZ() {
		return vertices.get(0).z;
	}

	public void setX(double x) {
		double d = x - getX();
		for (Vertex3d v : vertices)
			v.x += d;
	}

	public void setY(double y) {
		double d = y - getY();
		for (Vertex3d v : vertices)
			v.y += d;
	}

	public void setZ(double z) {
		double d = z - getZ();
		for (Vertex3d v : vertices)
			v.z += d;
	}

	@Override
	public String toString() {
		return getName();
	}
}
