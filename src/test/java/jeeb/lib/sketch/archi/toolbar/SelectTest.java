package jeeb.lib.sketch.archi.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.gui.Panel3DFixture;
import jeeb.lib.sketch.scene.toolbar.SceneSelect;
import jeeb.lib.structure.ArchiNode;

/**
 * Select by clicking an item, Ctrl adds or removes, or by a rubber band: the model's selection, undoable.
 */
class SelectTest {

	@RegisterExtension
	Panel3DFixture f = new Panel3DFixture();

	private void click(Item item, int modifiers) throws Exception {
		int[] p = item == null ? new int[] { 390, 20 } : f.project(item.getX(), item.getY(), item.getZ());
		f.mouse(MouseEvent.MOUSE_PRESSED, p[0], p[1], modifiers);
		f.mouse(MouseEvent.MOUSE_RELEASED, p[0], p[1], modifiers);
		f.render(); // the pick pass
	}

	@Test
	void clickCtrlClickAndBandChangeTheSelection() throws Exception {
		f.press(4);
		assertTrue(f.handler.getHandlerTool() instanceof SceneSelect);
		ArchiNode axis = f.model.getArchiTree().getComponents().get(0);
		ArchiNode i1 = axis.getComponents().get(1), i2 = axis.getComponents().get(3);

		click(i1, 0);
		assertEquals(Set.of(i1), Set.copyOf(f.model.getSelection()));
		click(i2, InputEvent.CTRL_DOWN_MASK);
		assertEquals(Set.of(i1, i2), Set.copyOf(f.model.getSelection()));
		click(i1, InputEvent.CTRL_DOWN_MASK);
		assertEquals(Set.of(i2), Set.copyOf(f.model.getSelection()));
		click(null, 0);
		assertTrue(f.model.getSelection().isEmpty());
		f.model.getUndoManager().undo();
		assertEquals(Set.of(i2), Set.copyOf(f.model.getSelection()));

		// a band around the top of the trunk: the last internode and the tip of the branch are above the others
		ArchiNode top = axis.getComponents().get(4);
		int[] p = f.project(top.getX(), top.getY(), top.getZ());
		f.drag(p[0] - 10, p[1] - 10, p[0] + 10, p[1] + 10, 0);
		f.render();
		assertEquals(Set.of(top), Set.copyOf(f.model.getSelection()));
	}
}
