/*
 * Drives SplineControlPointDrawAction with real mouse events in a SplineFixture. Each test runs
 * the action and hovers over the bearer so it becomes the selection, then presses: each press with
 * a click count of 1 adds a node under the pixel, and the selection follows the newest node. Undo
 * steps are then expected to take the tree back to its earlier state.
 */
package jeeb.lib.sketch.archi.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.vecmath.Point3f;

import org.junit.jupiter.api.Test;

import jeeb.lib.sketch.kernel.undo.UndoManager;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.ArchiType;

class SplineControlPointDrawTest {

	/**
	 * Makes a node of the given type with its XX, YY and ZZ values set.
	 */
	private static ArchiNode node(ArchiType type, double x, double y, double z) {
		ArchiNode n = new ArchiNode(type);
		n.set("XX", x);
		n.set("YY", y);
		n.set("ZZ", z);
		return n;
	}

	/** The node stands under the pixel, at the depth of the plane y = 0 (the bearer's). */
	private static void assertUnder(SplineFixture f, ArchiNode n, int x, int y) {
		// toScreen already flips y to a top-left origin, so it compares directly with mouse
		// coordinates; half a pixel allows for the integer clicks.
		double[] s = f.toScreen(new Point3f((float) n.getX(), (float) n.getY(), (float) n.getZ()));
		assertEquals(x, s[0], 0.5);
		assertEquals(y, s[1], 0.5);
		// The eye of SplineFixture lies on the y axis, so world y is the depth the drawing keeps.
		assertEquals(0, n.getY(), 1e-3);
	}

	private static void startDrawing(SplineFixture f, ArchiNode bearer) throws Exception {
		new SplineControlPointDrawAction("draw", null, "draw an axis", 0, f.handler).actionPerformed(null);
		f.render();
		double[] s = f.toScreen(new Point3f((float) bearer.getX(), (float) bearer.getY(), (float) bearer.getZ()));
		// A move over the bearer, with no press, is what makes it the selection the next line
		// expects.
		f.mouse(MouseEvent.MOUSE_MOVED, (int) s[0], (int) s[1], 0);
		assertEquals(List.of(bearer), List.copyOf(f.model.getSelection()));
	}

	@Test
	void clicksOnAPlantDrawANewAxisOfInternodes() throws Exception {
		try (SplineFixture f = new SplineFixture()) {
			ArchiNode plant = f.model.getArchiTree();
			plant.set("XX", 0);
			startDrawing(f, plant);

			int[][] clicks = { { 240, 190 }, { 250, 150 }, { 270, 120 } };
			for (int[] c : clicks)
				f.mouse(MouseEvent.MOUSE_PRESSED, c[0], c[1], 1);
			// A press with a click count of 2 ends drawing without adding a node, so the axis
			// keeps two internodes.
			f.mouse(MouseEvent.MOUSE_PRESSED, 300, 100, 2);

			ArchiNode axis = plant.getComponents().get(0);
			assertEquals(ArchiType.AXIS, axis.getType());
			assertUnder(f, axis, 240, 190);
			List<ArchiNode> internodes = axis.getComponents();
			assertEquals(2, internodes.size());
			for (int i = 0; i < 2; i++)
				assertUnder(f, internodes.get(i), clicks[i + 1][0], clicks[i + 1][1]);
			assertEquals(List.of(internodes.get(1)), List.copyOf(f.model.getSelection()));

			UndoManager undo = f.model.getUndoManager();
			for (int i = 0; i < 3; i++)
				assertEquals('n', undo.undo());
			assertEquals(List.of(plant), f.model.getItems());
			assertEquals(List.of(plant), List.copyOf(f.model.getSelection()));
		}
	}

	@Test
	void clickOnAnInternodeSplitsItAndDrawsABranchFromThere() throws Exception {
		try (SplineFixture f = new SplineFixture()) {
			ArchiNode axis = node(ArchiType.AXIS, 0, 0, 0);
			ArchiNode internode = node(ArchiType.INTERNODE, 2, 0, 0);
			f.model.getArchiTree().addComponent(0, axis);
			axis.addComponent(0, internode);
			startDrawing(f, internode);

			// One press on the hovered internode inserts a split node before it in the axis and
			// hangs a branch axis from the split, and that branch becomes the selection.
			f.mouse(MouseEvent.MOUSE_PRESSED, 260, 150, 1);
			List<ArchiNode> succession = axis.getComponents();
			assertEquals(2, succession.size());
			ArchiNode split = succession.get(0);
			assertEquals(internode, succession.get(1));
			assertUnder(f, split, 260, 150);
			ArchiNode branch = split.getRamifications().get(0);
			assertEquals(ArchiType.AXIS, branch.getType());
			assertEquals(List.of(branch), List.copyOf(f.model.getSelection()));

			// the branch, which has no point, takes its geometry from the split point: drawing goes on
			f.mouse(MouseEvent.MOUSE_PRESSED, 300, 120, 1);
			assertEquals(1, branch.getComponents().size());
			assertUnder(f, branch.getComponents().get(0), 300, 120);

			UndoManager undo = f.model.getUndoManager();
			for (int i = 0; i < 3; i++)
				assertEquals('n', undo.undo());
			// After three undo steps that report 'n', a fourth reports '0' and leaves the axis
			// with only its first internode.
			assertEquals('0', undo.undo());
			assertEquals(List.of(internode), axis.getComponents());
		}
	}
}
