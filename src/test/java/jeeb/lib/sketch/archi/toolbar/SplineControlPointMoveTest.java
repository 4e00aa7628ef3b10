/*
 * The first two tests put a four-point NurbsGeometry on a selected node, run
 * SplineControlPointMoveAction and press on the projection of control point 1. The following drag
 * moves that point alone to follow the mouse at its own depth and fires items.adjusting, unless
 * the selection switches to another spline node before the drag. The third test evaluates the
 * curve's mesh directly, without a panel.
 */
package jeeb.lib.sketch.archi.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.vecmath.Matrix3f;
import javax.vecmath.Point3f;

import org.junit.jupiter.api.Test;

import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.ArchiType;
import jeeb.lib.structure.NurbsGeometry;

class SplineControlPointMoveTest {

	/**
	 * Groups a flat x, y, z list into points; a length not divisible by 3 throws.
	 */
	private static List<Point3f> points(float... xyz) {
		List<Point3f> pts = new ArrayList<Point3f>();
		for (int i = 0; i < xyz.length; i += 3)
			pts.add(new Point3f(xyz[i], xyz[i + 1], xyz[i + 2]));
		return pts;
	}

	/**
	 * A rotation of 90 degrees about z: (x, y, z) becomes (-y, x, z).
	 */
	private static Matrix3f rotZ90() {
		Matrix3f r = new Matrix3f();
		r.rotZ((float) Math.PI / 2);
		return r;
	}

	@Test
	void dragMovesTheControlPointInTheViewPlane() throws Exception {
		try (SplineFixture f = new SplineFixture()) {
			ArchiNode node = f.model.getArchiTree();
			List<Point3f> pts = points(0, 0, 0, 1, 0, 1, 2, 0, 1, 3, 0, 0);
			// local (x, y, z) -> world (1 - 2y, 2x, 2z)
			NurbsGeometry g = new NurbsGeometry(new Point3f(1, 0, 0), rotZ90(), 2f, pts);
			node.setGeometry(g);
			f.model.changeSelection(null, Set.of(node), null);
			List<String> events = new ArrayList<String>();
			f.model.addSketchListener(e -> events.add(e.getType()));

			new SplineControlPointMoveAction("move", null, "move a control point", 0, f.handler).actionPerformed(null);
			f.render();
			int[] before = f.pixels();
			// Point 1, local (1, 0, 1), goes to world (1 - 2 * 0, 2 * 1, 2 * 1) = (1, 2, 2);
			// transforming a copy leaves pts as it is.
			Point3f world = new Point3f(pts.get(1));
			g.getNonUniformTransformation().transform(world);
			double[] s = f.toScreen(world);
			f.mouse(MouseEvent.MOUSE_PRESSED, (int) Math.round(s[0]), (int) Math.round(s[1]), 1);
			f.mouse(MouseEvent.MOUSE_DRAGGED, (int) Math.round(s[0]) + 20, (int) Math.round(s[1]) - 10, 1);

			assertEquals(points(0, 0, 0, 2, 0, 1, 3, 0, 0), List.of(pts.get(0), pts.get(2), pts.get(3)));
			Point3f moved = new Point3f(pts.get(1));
			g.getNonUniformTransformation().transform(moved);
			double[] m = f.toScreen(moved);
			assertEquals(Math.round(s[0]) + 20, m[0], 0.5);
			assertEquals(Math.round(s[1]) - 10, m[1], 0.5);
			assertEquals(world.y, moved.y, 1e-3); // at its depth
			assertTrue(events.contains("items.adjusting"));
			assertFalse(Arrays.equals(before, f.pixels()), "the curve on screen changes");
		}
	}

	@Test
	void dragMovesNoPointThePressPickedOnAnotherNode() throws Exception {
		try (SplineFixture f = new SplineFixture()) {
			ArchiNode node = f.model.getArchiTree();
			List<Point3f> pts = points(0, 0, 0, 1, 0, 1, 2, 0, 1, 3, 0, 0);
			NurbsGeometry g = new NurbsGeometry(new Point3f(), rotZ90(), 2f, pts);
			node.setGeometry(g);
			f.model.changeSelection(null, Set.of(node), null);
			new SplineControlPointMoveAction("move", null, "move a control point", 0, f.handler).actionPerformed(null);
			f.render();
			Point3f world = new Point3f(pts.get(1));
			g.getNonUniformTransformation().transform(world);
			double[] s = f.toScreen(world);
			f.mouse(MouseEvent.MOUSE_PRESSED, (int) Math.round(s[0]), (int) Math.round(s[1]), 1);

			// the drag finds another spline node selected
			ArchiNode other = new ArchiNode(ArchiType.INTERNODE);
			List<Point3f> otherPts = points(0, 0, 0, 1, 0, 0, 2, 0, 0, 3, 0, 0);
			other.setGeometry(new NurbsGeometry(new Point3f(), rotZ90(), 2f, otherPts));
			// Between the press and the drag, the selection changes from node to other, so neither
			// the point the press picked nor any point of other may move.
			f.model.changeSelection(null, Set.of(other), Set.of(node));
			f.mouse(MouseEvent.MOUSE_DRAGGED, (int) Math.round(s[0]) + 20, (int) Math.round(s[1]) - 10, 1);
			assertEquals(points(0, 0, 0, 1, 0, 1, 2, 0, 1, 3, 0, 0), pts);
			assertEquals(points(0, 0, 0, 1, 0, 0, 2, 0, 0, 3, 0, 0), otherPts);
		}
	}

	@Test
	void meshFollowsTheCurveInTheWorld() {
		// a cubic Bezier arc (4 points), then 5 points with an inner knot: clamped ends, symmetric middle
		NurbsGeometry g = new NurbsGeometry(new Point3f(1, 2, 3), rotZ90(), 2f, points(0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0));
		// At u = 0.5 the cubic Bezier gives (P0 + 3 P1 + 3 P2 + P3) / 8 = (0.75, 0.5, 0). Rotated,
		// that is (-0.5, 0.75, 0); doubled and moved by (1, 2, 3), it becomes (0, 3.5, 3). The end
		// point (0, 1, 0) maps in the same way to (-1, 2, 3).
		Point3f[] mesh = g.getTransformedMesh();
		assertTrue(mesh[0].epsilonEquals(new Point3f(1, 2, 3), 1e-5f));
		assertTrue(mesh[mesh.length - 1].epsilonEquals(new Point3f(-1, 2, 3), 1e-5f));
		// local (0.75, 0.5, 0) at u = 0.5
		assertTrue(mesh[mesh.length / 2].epsilonEquals(new Point3f(0, 3.5f, 3), 1e-5f), "" + mesh[mesh.length / 2]);

		// With an identity rotation, scale 1 and no offset, x runs evenly from 0 to 4 and z is
		// symmetric, so the middle of the mesh has x = 2.
		g = new NurbsGeometry(new Point3f(), new Matrix3f(1, 0, 0, 0, 1, 0, 0, 0, 1), 1f,
				points(0, 0, 0, 1, 0, 1, 2, 0, 3, 3, 0, 1, 4, 0, 0));
		mesh = g.getTransformedMesh();
		assertTrue(mesh[mesh.length - 1].epsilonEquals(new Point3f(4, 0, 0), 1e-5f));
		assertEquals(2f, mesh[mesh.length / 2].x, 1e-5f);
		// Raising control point 2 from z = 3 to 5 in place must raise the middle of a mesh
		// evaluated afterwards.
		g.getControlPoints().get(2).z = 5;
		assertTrue(g.getTransformedMesh()[mesh.length / 2].z > mesh[mesh.length / 2].z);
	}
}
