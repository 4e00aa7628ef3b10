/*
 * Builds an octree over a point collection and runs queries on it. init puts every point in a root
 * node, then splits nodes with an explicit stack until each holds at most maxNumberOfPoints or has
 * reached maxTreeDepth. Both traverse methods start from root, so init must run first.
 */
package jeeb.lib.util.pointoctree;

import java.util.Collection;
import java.util.Stack;

import jeeb.lib.util.BBox3d;

public class OtTree {
	
	private int maxNumberOfPoints;
	private int maxTreeDepth;
	private int size;
	
	private OtNode root;

	public OtTree(int maxNumberOfPoints, int maxTreeDepth) {
		this.maxNumberOfPoints = maxNumberOfPoints;
		this.maxTreeDepth = maxTreeDepth;
	}

	public OtNode init(
			BBox3d bbox, 
			Collection<OtPoint> points) throws Exception {
		
		root = new OtNode(null, bbox);
		for (OtPoint p : points) {
			root.addPoint(p);
		}
		
		// ok, time to build the octree structure
		// we use an explicit Stack not to have a recursive function
		Stack<OtNode> s = new Stack<OtNode>();
		s.push(root);
		while (!s.isEmpty()) {
			OtNode n = s.pop();
			// With a limit of 10 points and depth 4, a depth-3 node with 11 points is split, while
			// a depth-4 node keeps any number of points.
			if (n.size() <= maxNumberOfPoints || n.getDepth() >= maxTreeDepth) continue;
			
			// splitIn8 ensures all the points were relocated
			n.splitIn8();
			for (OtNode son : n.getNodes()) {
				s.push(son);
			}
		}
		
		
		// Counts the input collection, including any duplicates it holds.
		size = points.size();
		return root;
	}

	public int size() {
		return size;
	}

	/**
	 * Only children of intersecting nodes are explored, and evaluate is called only on
	 * intersecting leaves.
	 */
	public void traverse(OtShapePicker picker) {
		Stack<OtNode> nodes = new Stack<OtNode>();
		nodes.push(root);
		while (!nodes.isEmpty()) {
			OtNode n = nodes.pop();
			if (picker.intersects(n)) {
				if (!n.isLeaf()) {
					for (OtNode son : n.getNodes()) {
						nodes.push(son);
					}
				} else {
					picker.evaluate(n);
				}
			}
		}
	}

	/**
	 * Every node is visited, each parent before its children; sibling order follows the child
	 * set's iteration order.
	 */
	public void traverse(OtVisitor visitor) {
		Stack<OtNode> nodes = new Stack<OtNode>();
		nodes.push(root);
		while (!nodes.isEmpty()) {
			OtNode n = nodes.pop();
			if (!n.isLeaf()) {
				for (OtNode son : n.getNodes()) {
					nodes.push(son);
				}
			}
			visitor.visit(n);
		}
	}
	
}
