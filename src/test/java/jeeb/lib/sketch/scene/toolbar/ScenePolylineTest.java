package jeeb.lib.sketch.scene.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import jeeb.lib.sketch.scene.item.LineItem;
import jeeb.lib.util.Vertex3d;

/**
 * Polyline and polygon tools: clicks add points on the terrain, a double-click ends with one LineItem added through
 * the undo manager.
 */
class ScenePolylineTest {

	@RegisterExtension
	SceneFixture f = new SceneFixture();

	private void click(double x, double y, int clickCount) throws Exception {
		int[] p = f.project(x, y, 3);
		f.mouse(MouseEvent.MOUSE_PRESSED, p, clickCount, 0);
		f.mouse(MouseEvent.MOUSE_RELEASED, p, clickCount, 0);
	}

	@Test
	void clicksDrawALineItemOnTheTerrain() throws Exception {
		f.press(7);
		click(0, 0, 1);
		click(8, 4, 1);
		click(8, 4, 2);
		assertEquals(1, f.model.getItems().size());
		LineItem line = (LineItem) f.model.getItems().iterator().next();
		assertFalse(line.isClosed());
		assertTrue(f.model.isSelected(line));
		List<Vertex3d> v = line.getVertices();
		assertEquals(2, v.size());
		assertEquals(8, v.get(1).x, 0.1);
		assertEquals(4, v.get(1).y, 0.1);
		assertEquals(3, v.get(1).z, 1e-9);
		f.model.getUndoManager().undo();
		assertTrue(f.model.getItems().isEmpty());

		// a polygon needs three points; a double-click ends it anyway and starts a new one
		f.press(8);
		click(0, 0, 1);
		click(5, 0, 1);
		click(5, 0, 2);
		assertTrue(f.model.getItems().isEmpty());
		click(0, 0, 1);
		click(5, 0, 1);
		click(5, 5, 1);
		click(5, 5, 2);
		line = (LineItem) f.model.getItems().iterator().next();
		assertTrue(line.isClosed());
		assertEquals(3, line.getVertices().size());

		// drawn as a loop: a click on the middle of the closing side picks the polygon
		f.press(4);
		click(2.5, 2.5, 1);
		f.render();
		assertTrue(f.model.isSelected(line));
	}
}
