/*
 * Drives the complex-add dialog of a ComplexAddAction built over a two-item SceneModel, finding
 * its controls by walking the Swing component tree. Cancel is tried first and must leave the model
 * unchanged. A second dialog then gets a 2-by-3 pattern with spacing 10. The test checks the five
 * new copies' shape, type, places and selection, and then that one undo brings back the original
 * items and selection.
 */
package jeeb.lib.sketch.scene.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.UIManager;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.defaulttype.Type;
import jeeb.lib.sketch.gui.Panel3DFixture;
import jeeb.lib.sketch.scene.item.LineItem;
import jeeb.lib.sketch.scene.kernel.DigitalTerrainModel;
import jeeb.lib.sketch.scene.kernel.SceneModel;
import jeeb.lib.util.Vertex3d;

/**
 * Complex add: the dialog's chosen item is copied in a grid of rows and columns, as one undoable step; Cancel adds
 * nothing. The dialog is driven without being shown.
 */
class ComplexAddActionTest {

	/**
	 * Depth-first walk that appends every descendant, each parent before its children, so a test
	 * can search the whole dialog.
	 */
	private static List<Component> all(Container c, List<Component> found) {
		for (Component child : c.getComponents()) {
			found.add(child);
			if (child instanceof Container)
				all((Container) child, found);
		}
		return found;
	}

	/**
	 * Matches the button text against the look and feel's localized OK or Cancel label, so the
	 * lookup does not depend on the locale; get() throws if no such button exists.
	 */
	private static JButton button(List<Component> components, String key) {
		return (JButton) components.stream().filter(
				c -> c instanceof JButton && UIManager.getString(key).equals(((JButton) c).getText())).findFirst().get();
	}

	@Test
	void chosenItemIsCopiedInThePatternAndUndoRemovesTheCopies() throws Exception {
		// A JDialog cannot be created without a display (it throws HeadlessException), so the test
		// is skipped rather than failed.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no display: run under Xvfb");
		SceneModel model = new SceneModel(new DigitalTerrainModel(3));
		LineItem other = new LineItem(Arrays.asList(new Vertex3d(50, 50, 0)), false);
		LineItem item = new LineItem(Arrays.asList(new Vertex3d(1, 2, 3), new Vertex3d(2, 2, 3)), true);
		item.setType(new Type("Fence"));
		// other is added first, so item sits at index 1 and the copies, appended after both, take
		// indices 2 to 6.
		model.addItems(null, new ItemsAddInfo(Arrays.<Item> asList(other, item)));
		// Selecting item makes it the dialog's preselected choice, which the combo box check below
		// relies on.
		model.changeSelection(null, Arrays.<Item> asList(item), null);
		ComplexAddAction action = new ComplexAddAction("add", null, "", 0, model);

		Panel3DFixture.edt(() -> {
			List<Component> c = all(action.createDialog(null).getContentPane(), new ArrayList<Component>());
			button(c, "OptionPane.cancelButtonText").doClick();
			assertEquals(2, model.getItems().size());

			JDialog dialog = action.createDialog(null);
			c = all(dialog.getContentPane(), new ArrayList<Component>());
			assertEquals(item, ((JComboBox<?>) c.stream().filter(x -> x instanceof JComboBox).findFirst().get())
					.getSelectedItem());
			// Spinners are taken in tree order; going by the places asserted below, the 2 ends up
			// along y, the 3 along x, and both are stepped by 10.
			List<Component> spinners = c.stream().filter(x -> x instanceof JSpinner).toList();
			((JSpinner) spinners.get(0)).setValue(2);
			((JSpinner) spinners.get(1)).setValue(3);
			((JSpinner) spinners.get(2)).setValue(10.0);
			button(c, "OptionPane.okButtonText").doClick();
			// OK disposes the dialog, so it is no longer displayable.
			assertEquals(false, dialog.isDisplayable());
		});

		List<Item> items = new ArrayList<Item>(model.getItems());
		// 2 rows by 3 columns make six places, and one of them is the original's own, so 2 + 5 = 7
		// items.
		assertEquals(7, items.size());
		Set<List<Double>> places = new HashSet<List<Double>>();
		// The copies follow the two originals because getItems keeps the order of addition; the
		// list comparison after the undo relies on the same order.
		for (Item copy : items.subList(2, 7)) {
			LineItem line = (LineItem) copy;
			assertNotSame(item, line);
			assertEquals(new Type("Fence"), line.getType());
			assertEquals(true, line.isClosed());
			// The second vertex keeps its 1-unit offset in x, so the whole shape is copied, not
			// just its position.
			assertEquals(line.getX() + 1, line.getVertices().get(1).x, 1e-9);
			places.add(Arrays.asList(line.getX(), line.getY(), line.getZ()));
		}
		// x = 1 + 10 × column for columns 0 to 2 and y = 2 + 10 × row for rows 0 to 1; (1, 2, 3)
		// is left out because the original already stands there, and z stays 3.
		assertEquals(Set.of(Arrays.asList(11.0, 2.0, 3.0), Arrays.asList(21.0, 2.0, 3.0), Arrays.asList(1.0, 12.0, 3.0),
				Arrays.asList(11.0, 12.0, 3.0), Arrays.asList(21.0, 12.0, 3.0)), places);
		assertEquals(new HashSet<Item>(items.subList(2, 7)), new HashSet<Item>(model.getSelection()));

		// A single undo takes away all five copies and gives the selection back to item.
		model.getUndoManager().undo();
		assertEquals(Arrays.asList(other, item), new ArrayList<Item>(model.getItems()));
		assertEquals(Set.of(item), Set.copyOf(model.getSelection()));
	}
}
