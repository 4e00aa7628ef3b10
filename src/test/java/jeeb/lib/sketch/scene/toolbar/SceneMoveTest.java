package jeeb.lib.sketch.scene.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import jeeb.lib.defaulttype.Item;

/**
 * Move tool: a press picks the item, the drag moves the selection on the ground, z follows the terrain, one undo puts
 * it back.
 */
class SceneMoveTest {

	@RegisterExtension
	SceneFixture f = new SceneFixture();

	@Test
	void dragMovesTheSelectionOnTheTerrainAndUndoPutsItBack() throws Exception {
		Item a = f.line(0, 0, 0, 2, 0, 0);
		Item b = f.line(-5, 5, 1);
		f.press(5);
		f.render();

		// a press on a picks it; the drag brings it under the mouse
		f.drag(f.project(0, 0, 0), f.project(5, 0, 0), 0);
		assertEquals(Set.of(a), Set.copyOf(f.model.getSelection()));
		assertEquals(5, a.getX(), 0.1);
		assertEquals(0, a.getY(), 0.1);
		assertEquals(3, a.getZ(), 1e-9);

		// both selected (Ctrl: the select tool's job), a press on b drags both by the same vector
		f.model.changeSelection(null, Arrays.asList(b), null);
		double ay = a.getY();
		f.drag(f.project(-5, 5, 1), f.project(-5, 2, 1), 0);
		assertEquals(2, f.model.getSelection().size());
		assertEquals(-3, b.getY() - 5, 0.1);
		assertEquals(b.getY() - 5, a.getY() - ay, 1e-9);

		f.model.getUndoManager().undo();
		assertEquals(Arrays.asList(-5.0, 5.0, 1.0), Arrays.asList(b.getX(), b.getY(), b.getZ()));
		f.model.getUndoManager().undo();
		assertEquals(Arrays.asList(0.0, 0.0, 0.0), Arrays.asList(a.getX(), a.getY(), a.getZ()));

		// a press on nothing clears the selection and moves nothing
		f.drag(new int[] { 10, 10 }, new int[] { 50, 50 }, 0);
		assertTrue(f.model.getSelection().isEmpty());
		assertEquals(0.0, a.getX());
	}
}
