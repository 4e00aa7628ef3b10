/*
 * One node of a point octree, holding either its own points or up to eight child nodes. splitIn8
 * cuts the box into eight equal octants, moves each point into a child that contains it, clears
 * the node's own points and drops children left empty. After a split, points live only in the
 * leaves. The child and point sets are created on first use, and the getters return an empty set
 * until then.
 */
package jeeb.lib.util.pointoctree;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.vecmath.Point3d;

import jeeb.lib.util.BBox3d;

public class OtNode {
	
	/**
	 * Stays null until the first child is added; isLeaf and hasNodes rely on that.
	 */
	private Set<OtNode> nodes;
	private Set<OtPoint> points;
	private int depth;
	
	// bbox
	private BBox3d bbox;
	
	
	public OtNode(OtNode parentNode, BBox3d bbox) {
		this.bbox = bbox;
		
		// The root is at depth 1, and each child is one level deeper than its parent; OtTree
		// compares this with its maximum depth.
		depth = (parentNode == null) ? 1 : parentNode.getDepth() + 1;
	}	
	
	/**
	 * Halves each side of the box. For example, (0,0,0)-(10,4,2) gives half sizes 5, 2 and 1, so
	 * n1 spans (0,0,0)-(5,2,1) and n8 spans (5,2,1)-(10,4,2). Each point goes to the first child
	 * in set order whose box contains it, so it is never stored twice.
	 */
	public void splitIn8() throws Exception {
		
		// find limits of the split-sub_space
		Point3d min = bbox.getMin();
		Point3d max = bbox.getMax();
		double xSize = (max.x - min.x)/2.0;
		double ySize = (max.y - min.y)/2.0;
		double zSize = (max.z - min.z)/2.0;
		OtNode n1 = new OtNode(this, new BBox3d(
				min.x            , min.y          , min.z          , 
				min.x + xSize    , min.y + ySize  , min.z + zSize  ));

		OtNode n2 = new OtNode(this, new BBox3d(
				min.x + xSize    , min.y          , min.z          , 
				max.x            , min.y + ySize  , min.z + zSize  ));

		OtNode n3 = new OtNode(this, new BBox3d(
				min.x            , min.y          , min.z + zSize  , 
				min.x + xSize    , min.y + ySize  , max.z          ));

		OtNode n4 = new OtNode(this, new BBox3d(
				min.x + xSize    , min.y          , min.z + zSize  , 
				max.x            , min.y + ySize  , max.z          ));

		OtNode n5 = new OtNode(this, new BBox3d(
				min.x            , min.y + ySize  , min.z          , 
				min.x + xSize    , max.y          , min.z + zSize  ));

		OtNode n6 = new OtNode(this, new BBox3d(
				min.x + xSize    , min.y + ySize  , min.z          , 
				max.x            , max.y          , min.z + zSize  ));

		OtNode n7 = new OtNode(this, new BBox3d(
				min.x            , min.y + ySize  , min.z + zSize  , 
				min.x + xSize    , max.y          , max.z          ));

		OtNode n8 = new OtNode(this, new BBox3d(
				min.x + xSize    , min.y + ySize  , min.z + zSize  , 
				max.x            , max.y          , max.z          ));

		addNode(n1);
		addNode(n2);
		addNode(n3);
		addNode(n4);
		addNode(n5);
		addNode(n6);
		addNode(n7);
		addNode(n8);

		// relocate all points to the son nodes
		int movedPoints = 0;
		for (OtPoint p : getPoints()) {
			for (OtNode n : getNodes()) {
				if (n.contains(p)) {
					n.addPoint(p);
					movedPoints++;
					break;
				}
			}
		}
		
		// if some points could not be relocated
		if (movedPoints != size()) {
			int n = size() - movedPoints;
			throw new Exception("OtNode.splitIn8 () did not move all the points (missed " + n + " points)");
		}
		
		// the points now belong to the son nodes
		clearPoints();
		
		// Must follow the relocation; before it, every child would look empty and be removed.
		removeNodesWithoutPoints();
	}
	
	private void addNode(OtNode n) {
		if (n == null) return;
		if (nodes == null) nodes = new HashSet<OtNode>(); 
		nodes.add(n);
	}

	public Set<OtNode> getNodes() {
		// Returns the shared immutable empty set, so callers must not add to what they get back.
		if (nodes == null) return Collections.EMPTY_SET;
		return nodes;
	}

	public boolean hasNodes() {
		return (nodes != null) && !nodes.isEmpty();
	}

	public void removeNodesWithoutPoints() {
		if (nodes == null) return;

		// clean-up
		Iterator<OtNode> i = nodes.iterator();
		// Removing through the iterator avoids a ConcurrentModificationException while scanning
		// the set.
		while (i.hasNext()) {
			OtNode n = i.next();
			if (!n.hasPoints()) {
				i.remove();
			}
		}
	}
	

	public void addPoint(OtPoint p) {
		if (points == null) points = new HashSet<OtPoint>();
		points.add(p);
	}
	
	public void clearPoints() {
		if (points != null) points.clear();
	}

	public Set<OtPoint> getPoints() {
		if (points == null) return Collections.EMPTY_SET;
		return points;
	}

	public boolean hasPoints() {
		return (points != null) && !points.isEmpty();
	}

	public boolean contains(OtPoint p) {
		return bbox.contains(p.getX(), p.getY(), p.getZ());
	}

	public int size() {
		return (points == null) ? 0 : points.size();
	}
	
	/**
	 * A node is a leaf when it has no children, whether or not it holds points.
	 */
	public boolean isLeaf() {
		return getNodes().isEmpty();
	}

	public int getDepth() {
		return depth;
	}
	
	public BBox3d getBbox() {
		return bbox;
	}
}
