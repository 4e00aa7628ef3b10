/*
 * Builds an OtTree over the cube 0..8 from fixed points and checks it through visitors.
 * OtStatVisitor gives node, leaf and point counts, OtPointPicker gathers every point, and
 * OtSpherePicker answers a radius query.
 */
package jeeb.lib.util.pointoctree;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

import jeeb.lib.util.BBox3d;

class PointOctreeTest {

	/**
	 * Minimal OtPoint without equals, so the sets below compare the shared constants by identity.
	 */
	static class P implements OtPoint {
		final double x, y, z;
		P(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
		public double getX() { return x; }
		public double getY() { return y; }
		public double getZ() { return z; }
	}

	static final P A = new P(1, 1, 1), B = new P(1.5, 1, 1), C = new P(3, 3, 3), D = new P(7, 7, 7);

	static OtTree tree(OtPoint... points) throws Exception {
		OtTree t = new OtTree(2, 3);
		t.init(new BBox3d(0, 0, 0, 8, 8, 8), List.of(points));
		return t;
	}

	@Test
	void buildsTheOctreeAndCollectsStatistics() throws Exception {
		OtTree t = tree(A, B, C, D);
		OtStatVisitor v = new OtStatVisitor();
		t.traverse(v);
		assertEquals(5, v.getNumberOfNodes());
		assertEquals(3, v.getNumberOfNodesWithPoints());
		assertEquals(3, v.getNumberOfLeaves());
		assertEquals(2, v.getMinLeafDepth());
		assertEquals(3, v.getMaxLeafDepth());
		assertEquals(1, v.getMinNumberOfPointsInALeaf());
		assertEquals(2, v.getMaxNumberOfPointsInALeaf());
		assertEquals(4, v.getSumNumberOfPoints());
		// Four points spread over three leaves give a mean of 4/3.
		assertEquals(4 / 3.0, v.getMeanNumberOfPointsInLeaves(), 1e-4);
		assertEquals(4, t.size());
		OtPointPicker all = new OtPointPicker();
		t.traverse(all);
		assertEquals(Set.of(A, B, C, D), new HashSet<>(all.getPoints()));
	}

	@Test
	void sphereKeepsExactlyThePointsWithinTheRadius() throws Exception {
		OtTree t = tree(A, B, C, D);
		// B is 0.5 from the centre, so radius 0.6 takes it and radius 0.4 leaves only A.
		assertEquals(Set.of(A, B), new HashSet<>(new OtSpherePicker(t, new Point3d(1, 1, 1), 0.6).getPoints()));
		assertEquals(Set.of(A), new HashSet<>(new OtSpherePicker(t, new Point3d(1, 1, 1), 0.4).getPoints()));
		assertTrue(new OtSpherePicker(t, new Point3d(20, 20, 20), 0.6).getPoints().isEmpty());
	}

	@Test
	void pointsOnTheMaxFaceAreKeptAndPointsOutsideTheBoxAreRefused() throws Exception {
		// (8,8,8) lies on the box's upper corner and is still placed in the tree.
		OtTree t = tree(A, B, new P(8, 8, 8));
		OtPointPicker all = new OtPointPicker();
		t.traverse(all);
		assertEquals(3, all.getPoints().size());
		Exception e = assertThrows(Exception.class, () -> tree(A, B, new P(9, 1, 1)));
		// A point outside the box is not moved into any child when the node splits, so init fails
		// and reports how many points were left behind.
		assertEquals("OtNode.splitIn8 () did not move all the points (missed 1 points)", e.getMessage());
	}

	@Test
	void emptyTreeIsOneLeaf() throws Exception {
		OtStatVisitor v = new OtStatVisitor();
		tree().traverse(v);
		assertEquals(1, v.getNumberOfNodes());
		assertEquals(1, v.getNumberOfLeaves());
		// With no points the root stays the only node and leaf, holding zero points.
		assertEquals(0, v.getMinNumberOfPointsInALeaf());
	}
}
