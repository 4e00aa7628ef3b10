/*
 * Accumulates statistics over every node it visits. Node counts include interior nodes, while
 * depth and point statistics come only from leaves. Values build up over successive visits, so one
 * instance should see a single traversal.
 */
package jeeb.lib.util.pointoctree;

public class OtStatVisitor implements OtVisitor {
	
	private int numberOfNodes = 0;
	/**
	 * Interior nodes count here only if they still hold points, which a node split by splitIn8
	 * does not.
	 */
	private int numberOfNodesWithPoints = 0;
	private int numberOfLeaves = 0;

	private int maxLeafDepth = 0;
	/**
	 * Starts at the largest int and keeps that value if no leaf is ever visited; the same holds
	 * for the minimum point count.
	 */
	private int minLeafDepth = Integer.MAX_VALUE;

	private int maxNumberOfPointsInALeaf = 0;
	private int minNumberOfPointsInALeaf = Integer.MAX_VALUE;

	/**
	 * Sums points held in leaves only, which is where splitting leaves all points.
	 */
	private int sumNumberOfPoints = 0;
	/**
	 * Recomputed after each leaf: leaves with 3 and 5 points give 8/2 = 4.0.
	 */
	private double meanNumberOfPointsInLeaves = 0;
	
	public OtStatVisitor() {
	}
	
	@Override
	public void visit(OtNode n) {
		numberOfNodes++;
		
		if (n.size() > 0) {
			numberOfNodesWithPoints++;
		}
		
		if (n.isLeaf()) {
			numberOfLeaves++;
			maxLeafDepth = Math.max(maxLeafDepth, n.getDepth());
			minLeafDepth = Math.min(minLeafDepth, n.getDepth());
			maxNumberOfPointsInALeaf = Math.max(maxNumberOfPointsInALeaf, n.size());
			minNumberOfPointsInALeaf = Math.min(minNumberOfPointsInALeaf, n.size());
			sumNumberOfPoints += n.size();
			// The cast to double keeps the fractional part of the mean: 7 points in 2 leaves gives
			// 3.5 rather than 3.
			meanNumberOfPointsInLeaves = sumNumberOfPoints/(double)numberOfLeaves;
		}
	}

	public int getNumberOfNodes() {
		return numberOfNodes;
	}

	public int getNumberOfNodesWithPoints() {
		return numberOfNodesWithPoints;
	}

	public int getNumberOfLeaves() {
		return numberOfLeaves;
	}

	public int getMaxLeafDepth() {
		return maxLeafDepth;
	}

	public int getMinLeafDepth() {
		return minLeafDepth;
	}

	public int getMaxNumberOfPointsInALeaf() {
		return maxNumberOfPointsInALeaf;
	}

	public int getMinNumberOfPointsInALeaf() {
		return minNumberOfPointsInALeaf;
	}

	public int getSumNumberOfPoints() {
		return sumNumberOfPoints;
	}

	public double getMeanNumberOfPointsInLeaves() {
		return meanNumberOfPointsInLeaves;
	}
	
	@Override
	public String toString() {
		return
			"OtStatVisitor..." + "\n" +
			"  numberOfNodes: " + numberOfNodes + "\n" + 
			"  numberOfNodesWithPoints : " + numberOfNodesWithPoints + "\n" + 
			"  numberOfLeaves          : " + numberOfLeaves + "\n" + 
			"  maxLeafDepth     : " + maxLeafDepth + "\n" + 
			"  minLeafDepth     : " + minLeafDepth + "\n" + 
			"  maxNumberOfPointsInALeaf:   " + maxNumberOfPointsInALeaf + "\n" + 
			"  minNumberOfPointsInALeaf:   " + minNumberOfPointsInALeaf + "\n" + 
			"  sumNumberOfPoints:          " + sumNumberOfPoints + "\n" + 
			"  meanNumberOfPointsInLeaves: " + meanNumberOfPointsInLeaves;

	}
	
	
}
