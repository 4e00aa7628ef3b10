package jeeb.lib.structure.geometry.builder;

import javax.vecmath.Point3f;

import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.SimpleGeometry;

/**
 * Builds the geometry of the nodes of a plant tree from their points (XX, YY, ZZ).
 */
public class DefaultGeometryBuilder {

	/**
	 * Gives every node of the tree a geometry at its point. A node without a point stands at the point of the node it
	 * belongs to (its complex or its bearer), the root at the origin. A node which has a geometry keeps it, moved to
	 * that point.
	 */
	public void computeGeometry(ArchiNode root) {
		computeGeometry(root, new Point3f());
	}

	private void computeGeometry(ArchiNode node, Point3f ownerPosition) {
		Point3f position = node.hasPoint()
				? new Point3f((float) node.getX(), (float) node.getY(), (float) node.getZ())
				: ownerPosition;
		if (node.getGeometry() == null)
			node.setGeometry(new SimpleGeometry(position));
		else
			node.getGeometry().setPosition(position);

		for (ArchiNode c : node.getComponents())
			computeGeometry(c, position);
		for (ArchiNode r : node.getRamifications())
			computeGeometry(r, position);
	}

}
