package jeeb.lib.sketch.archi.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import jeeb.lib.sketch.gui.Panel3DFixture;
import jeeb.lib.util.Vertex3d;

/**
 * Pan by dragging: the scene follows the mouse across the view.
 */
class PanTest {

	@RegisterExtension
	Panel3DFixture f = new Panel3DFixture();

	@Test
	void dragMovesTheCenterAcrossTheView() throws Exception {
		f.press(1);
		assertTrue(f.handler.getHandlerTool() instanceof ScenePan);
		Vertex3d c = f.panel.getPovCenter().copy();
		Vertex3d eye = f.panel.getPovEye().copy();
		int[] before = f.project(c.x, c.y, c.z);

		f.drag(200, 200, 250, 180, 0);
		Vertex3d c2 = f.panel.getPovCenter();
		// the centre moved in the screen plane, the eye with it
		double dot = (c2.x - c.x) * (c.x - eye.x) + (c2.y - c.y) * (c.y - eye.y) + (c2.z - c.z) * (c.z - eye.z);
		assertEquals(0, dot, 1e-6);
		assertTrue(Panel3DFixture.distance(c, c2) > 0.1);
		assertEquals(Panel3DFixture.distance(eye, f.panel.getPovEye()), Panel3DFixture.distance(c, c2), 1e-3);
		assertEquals(0f, f.handler.dx);
		assertEquals(0f, f.handler.dy);
		// the old centre went with the mouse: 50 px right, 20 px up
		int[] after = f.project(c.x, c.y, c.z);
		assertEquals(before[0] + 50, after[0], 1);
		assertEquals(before[1] - 20, after[1], 1);
	}
}
