package jeeb.lib.structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.defaulttype.Type;
import jeeb.lib.structure.geometry.util.BoundingBox3d;
import jeeb.lib.structure.visitors.NodeVisitor;
import jeeb.lib.util.TicketDispenser;

/**
 * A node of the multiscale plant tree: a plant (scale 1) is made of axes (scale 2), an axis of internodes (scale 3).
 * A node belongs either to its complex, the node one scale coarser it is a component of (the components of a complex
 * follow one another in their order), or to its bearer, the node which bears it as a branch (a ramification). Its
 * subtree is made of its components and ramifications, recursively. Named double attributes hold its data: "XX",
 * "YY", "ZZ" are its point in the world.
 */
public class ArchiNode implements Item {

	// ---------------------------------------------------------------------------
	// declarations

	private static TicketDispenser idDispenser = new TicketDispenser();

	private int id;
	private Type type;
	private Map<String, Double> attributes = new HashMap<String, Double>();

	private ArchiNode complex;
	private List<ArchiNode> components = new ArrayList<ArchiNode>();
	private ArchiNode bearer;
	private List<ArchiNode> ramifications = new ArrayList<ArchiNode>();
	private SimpleGeometry geometry;

	// ---------------------------------------------------------------------------
	// methods: constructor

	public ArchiNode(ArchiType type) {
		this.id = idDispenser.next();
		this.type = type;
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

	/**
	 * @return the scale of the node's type: 1 for a plant, greater for finer nodes (0 if the node has no ArchiType)
	 */
	public int getScale() {
		return type instanceof ArchiType ? ((ArchiType) type).getScale() : 0;
	}

	public double getX() {
		return get("XX");
	}

	public double getY() {
		return get("YY");
	}

	public double getZ() {
		return get("ZZ");
	}

	public void setX(double x) {
		set("XX", x);
	}

	public void setY(double y) {
		set("YY", y);
	}

	public void setZ(double z) {
		set("ZZ", z);
	}

	// ---------------------------------------------------------------------------
	// methods: attributes

	public void set(String key, double value) {
		attributes.put(key, value);
	}

	/**
	 * @return the value of the attribute, 0 if it was never set
	 */
	private double get(String key) {
		Double v = attributes.get(key);
		return v == null ? 0 : v;
	}

	/**
	 * @return true if the node has a point (one of XX, YY, ZZ was set)
	 */
	public boolean hasPoint() {
		return attributes.containsKey("XX") || attributes.containsKey("YY") || attributes.containsKey("ZZ");
	}

	// ---------------------------------------------------------------------------
	// methods: geometry

	/**
	 * @return the geometry of the node, null until a geometry builder computed it
	 */
	public SimpleGeometry getGeometry() {
		return geometry;
	}

	public void setGeometry(SimpleGeometry geometry) {
		this.geometry = geometry;
	}

	// ---------------------------------------------------------------------------
	// methods: tree

	/**
	 * @return the node this one is a component of, null if none
	 */
	public ArchiNode getComplex() {
		return complex;
	}

	/**
	 * @return the components, in their order, unmodifiable
	 */
	public List<ArchiNode> getComponents() {
		return Collections.unmodifiableList(components);
	}

	/**
	 * @return the node which bears this one as a branch, null if none
	 */
	public ArchiNode getBearer() {
		return bearer;
	}

	/**
	 * @return the branches borne by this node, unmodifiable
	 */
	public List<ArchiNode> getRamifications() {
		return Collections.unmodifiableList(ramifications);
	}

	/**
	 * Makes the node the component of this one at the given index (it leaves its former place first).
	 */
	public void addComponent(int index, ArchiNode node) {
		node.detach();
		components.add(index, node);
		node.complex = this;
	}

	/**
	 * Makes the node a branch borne by this one, after the other branches (it leaves its former place first).
	 */
	public void addRamification(ArchiNode node) {
		node.detach();
		ramifications.add(node);
		node.bearer = this;
	}

	/**
	 * Inserts the node next to this one, before or after it, in the list this one belongs to (the components of its
	 * complex or the ramifications of its bearer).
	 * 
	 * @throws Exception
	 *             if this node belongs to no complex and no bearer
	 */
	public void addNextTo(ArchiNode node, boolean before) throws Exception {
		node.detach();
		int shift = before ? 0 : 1;
		if (complex != null) {
			complex.components.add(complex.components.indexOf(this) + shift, node);
			node.complex = complex;
		} else if (bearer != null) {
			bearer.ramifications.add(bearer.ramifications.indexOf(this) + shift, node);
			node.bearer = bearer;
		} else {
			throw new Exception("ArchiNode.addNextTo (): " + this + " belongs to no complex and no bearer");
		}
	}

	/**
	 * Takes the node (with its subtree) out of the list of its complex or bearer.
	 */
	public void detach() {
		if (complex != null)
			complex.components.remove(this);
		if (bearer != null)
			bearer.ramifications.remove(this);
		complex = null;
		bearer = null;
	}

	/**
	 * Visits the node, then its components and its ramifications, recursively (depth first, in their order).
	 */
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
		for (ArchiNode c : new ArrayList<ArchiNode>(components))
			c.accept(visitor);
		for (ArchiNode r : new ArrayList<ArchiNode>(ramifications))
			r.accept(visitor);
	}

	// ---------------------------------------------------------------------------
	// methods: bounding box

	/**
	 * @return the box of the points (XX, YY, ZZ) of the node and, if withSubtree, of its subtree; null if none of these
	 *         nodes has a point
	 */
	public BoundingBox3d computeBBox(boolean withSubtree) {
		final BoundingBox3d bbox = new BoundingBox3d();
		NodeVisitor boxer = new NodeVisitor() {
			public void visit(ArchiNode n) {
				if (n.hasPoint())
					bbox.update(new Point3d(n.getX(), n.getY(), n.getZ()));
			}
		};
		if (withSubtree)
			accept(boxer);
		else
			boxer.visit(this);
		return bbox.getMin() == null ? null : bbox;
	}

	/**
	 * @return the box of the node and its subtree
	 */
	public BoundingBox3d computeBBox() {
		return computeBBox(true);
	}

	@Override
	public String toString() {
		return getName();
	}
}
