/*
 * Exercises the undo manager of sketch and scene models in two ways. One set of tests adds,
 * removes, selects and moves items through the manager's undoable methods and checks the model's
 * items and selection after undo and redo. Another drives the undo and redo stacks with commands
 * that log their calls. The checks include that a new command empties the redo stack, that
 * commands between a begin mark and an end mark act as one step, that a failing undo still moves
 * its command, and that a move sets heights from the terrain.
 */
package jeeb.lib.sketch.kernel.undo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.defaulttype.Type;
import jeeb.lib.sketch.kernel.AddInfo;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.sketch.scene.item.LineItem;
import jeeb.lib.sketch.scene.kernel.DigitalTerrainModel;
import jeeb.lib.sketch.scene.kernel.SceneModel;
import jeeb.lib.util.Vertex3d;

/**
 * Undo and redo through the UndoManager of a sketch model.
 */
class UndoManagerTest {

	/**
	 * A controller with no overrides, passed wherever the model or manager asks for one.
	 */
	static final SketchController CTRL = new SketchController() {
	};

	/** an item of a test type at a location */
	static class TestItem implements Item {
		Type type;
		double x, y, z;

		TestItem(String type) {
			this.type = new Type(type);
		}

		public Type getType() { return type; }
		public void setType(Type t) { type = t; }
		public int getItemId() { return 0; }
		public String getName() { return type + ""; }
		public double getX() { return x; }
		public double getY() { return y; }
		public double getZ() { return z; }
		public void setX(double v) { x = v; }
		public void setY(double v) { y = v; }
		public void setZ(double v) { z = v; }
	}

	static AddInfo info(Item... items) {
		return new AddInfo() {
			// Each call returns a new list, so whatever is done to it leaves the items array as it
			// is.
			public Collection<Item> getItems() { return new ArrayList<Item>(Arrays.asList(items)); }
			public boolean isEmpty() { return items.length == 0; }
		};
	}

	/** a command which records its calls in a log */
	static class Recorder implements UndoableCommand {
		int id;
		String name;
		List<String> log;

		Recorder(String name, List<String> log) {
			this.name = name;
			this.log = log;
		}

		public int execute() { return 0; }
		/**
		 * Undo and redo log the name with a u or r prefix and return 'n', which the tests expect
		 * the manager to pass back.
		 */
		public char undo() throws Exception { log.add("u" + name); return 'n'; }
		public char redo() throws Exception { log.add("r" + name); return 'n'; }
		public void setId(int id) { this.id = id; }
		public int getId() { return id; }
	}

	static Set<Item> set(Item... items) {
		return new HashSet<Item>(Arrays.asList(items));
	}

	@Test
	void undoAndRedoAddItems() throws Exception {
		SketchModel model = new SketchModel();
		Item s = new TestItem("T"), a = new TestItem("T");
		model.addItems(CTRL, info(s));
		model.changeSelection(CTRL, set(s), null);

		UndoManager um = model.getUndoManager();
		// Adding through the manager also makes the new item the only selected one, replacing s.
		um.undoableAddItems(CTRL, info(a));
		assertTrue(model.getItems().contains(a));
		assertEquals(set(a), set(model.getSelection().toArray(new Item[0])));

		// Undo removes a and brings back the earlier selection.
		assertEquals('n', um.undo());
		assertEquals(List.of(s), new ArrayList<Item>(model.getItems()));
		assertEquals(set(s), new HashSet<Item>(model.getSelection()));

		assertEquals('n', um.redo());
		// Redo appends a after s again and selects it again.
		assertEquals(List.of(s, a), new ArrayList<Item>(model.getItems()));
		assertEquals(set(a), new HashSet<Item>(model.getSelection()));
	}

	@Test
	void stacksGiveIncreasingIdsAndEmptyStacksReturnZero() {
		UndoManager um = new SketchModel().getUndoManager();
		List<String> log = new ArrayList<String>();
		Recorder c1 = new Recorder("1", log), c2 = new Recorder("2", log), c3 = new Recorder("3", log);
		um.add(c1);
		um.add(c2);
		um.add(c3);
		// Each added command gets an id above that of the command before it.
		assertTrue(c1.getId() < c2.getId() && c2.getId() < c3.getId());
		// Three undos return each command's 'n'; the fourth finds the stack empty and returns '0'.
		assertEquals("nnn0", "" + um.undo() + um.undo() + um.undo() + um.undo());
		assertEquals(List.of("u3", "u2", "u1"), log);
		// a new command clears the redo stack
		um.add(new Recorder("4", log));
		// The redo stack is empty although three undone commands were on it before the add.
		assertEquals('0', um.redo());
	}

	@Test
	void markedGroupIsUndoneAndRedoneAsOneStep() {
		UndoManager um = new SketchModel().getUndoManager();
		List<String> log = new ArrayList<String>();
		um.add(new Recorder("0", log));
		um.add(new BeginMark());
		um.add(new Recorder("1", log));
		um.add(new Recorder("2", log));
		um.add(new EndMark());

		// The marks fence commands 1 and 2: one undo runs both, newest first, and leaves command 0
		// on the stack.
		assertEquals('n', um.undo());
		assertEquals(List.of("u2", "u1"), log);
		assertEquals('n', um.redo());
		// Redo replays the group oldest first.
		assertEquals(List.of("u2", "u1", "r1", "r2"), log);
		// the group is back on the undo stack, above command 0
		um.undo();
		assertEquals('n', um.undo());
		// Only this second undo reaches command 0.
		assertEquals("u0", log.get(log.size() - 1));
	}

	@Test
	void failingCommandIsStillMovedToTheOtherStack() {
		UndoManager um = new SketchModel().getUndoManager();
		List<String> log = new ArrayList<String>();
		um.add(new Recorder("1", log) {
			public char undo() throws Exception {
				throw new Exception("undo failed");
			}
		});
		// The exception from undo does not escape; undo still returns 'n' and the command moves to
		// the redo stack.
		assertEquals('n', um.undo());
		assertEquals('0', um.undo());
		assertEquals('n', um.redo());
		// The failed undo logged nothing, and redo of the same command runs normally.
		assertEquals(List.of("r1"), log);
	}

	@Test
	void undoRemovalOfItemsOfTwoTypesAddsEachItemOnce() throws Exception {
		SketchModel model = new SketchModel();
		Item a = new TestItem("T1"), b = new TestItem("T2"), c = new TestItem("T1");
		model.addItems(CTRL, info(a, c, b));
		model.changeSelection(CTRL, set(a), null);
		UndoManager um = model.getUndoManager();

		// a and b, of types T1 and T2, are removed; c stays, and the selection of a is cleared.
		um.undoableRemoveItems(CTRL, List.of(a, b));
		assertEquals(List.of(c), new ArrayList<Item>(model.getItems()));
		assertTrue(model.getSelection().isEmpty());
		// Clearing a's type after removal shows that undo restores the type held when the item was
		// removed.
		a.setType(null);

		um.undo();
		// Undo puts each removed item back once, in the earlier order, and selects both.
		assertEquals(List.of(a, c, b), new ArrayList<Item>(model.getItems()));
		assertEquals(new Type("T1"), a.getType());
		assertEquals(set(a, b), new HashSet<Item>(model.getSelection()));

		um.redo();
		assertEquals(List.of(c), new ArrayList<Item>(model.getItems()));
	}

	@Test
	void removalOfAnItemWithoutTypeThrows() throws Exception {
		SketchModel model = new SketchModel();
		Item a = new TestItem("T1");
		a.setType(null);
		model.addItems(CTRL, info(a));
		// Removal needs the item's type and throws without it, leaving no command to undo.
		assertThrows(Exception.class, () -> model.getUndoManager().undoableRemoveItem(CTRL, a));
		assertEquals('0', model.getUndoManager().undo());
	}

	@Test
	void undoSelectionChanges() throws Exception {
		SketchModel model = new SketchModel();
		Item a = new TestItem("T"), b = new TestItem("T"), c = new TestItem("T");
		model.addItems(CTRL, info(a, b, c));
		model.changeSelection(CTRL, set(a), null);
		UndoManager um = model.getUndoManager();

		um.undoableSelect(CTRL, b);
		assertEquals(set(b), new HashSet<Item>(model.getSelection()));
		um.undo();
		assertEquals(set(a), new HashSet<Item>(model.getSelection()));

		// nothing to do: no command is recorded
		um.undoableDeselect(CTRL, c);
		// Deselects the whole live selection, leaving it empty.
		model.changeSelection(CTRL, null, model.getSelection());
		// With nothing selected, the reset records nothing, so the next redo replays the selection
		// of b.
		um.undoableResetSelection(CTRL);
		um.redo();
		assertEquals(set(b), new HashSet<Item>(model.getSelection()));

		// the live selection may be given for both lists: it is replaced by itself
		model.changeSelection(CTRL, model.getSelection(), model.getSelection());
		assertEquals(set(b), new HashSet<Item>(model.getSelection()));

		um.undoableResetSelection(CTRL);
		assertTrue(model.getSelection().isEmpty());
		um.undo();
		assertEquals(set(b), new HashSet<Item>(model.getSelection()));
	}

	@Test
	void undoMoveOnTheTerrain() throws Exception {
		SceneModel model = new SceneModel(new DigitalTerrainModel(3));
		TestItem item = new TestItem("T");
		item.z = 1;
		LineItem line = new LineItem(List.of(new Vertex3d(0, 0, 0), new Vertex3d(1, 0, 7)), false);
		model.addItems(CTRL, info(item, line));
		Map<Item, Vertex3d> origins = new HashMap<Item, Vertex3d>();
		origins.put(item, new Vertex3d(0, 0, 1));
		origins.put(line, new Vertex3d(0, 0, 0));

		// Moves both items by 5 along x and 0 along y from their origins: the item goes from (0,
		// 0, 1) to (5, 0, 3) and the line's second vertex from (1, 0, 7) to (6, 0, 3), the heights
		// coming from the terrain.
		model.getUndoManager().undoableMoveItems(CTRL, List.of(item, line), origins, 5, 0);
		assertEquals(List.of(5.0, 0.0, 3.0), List.of(item.x, item.y, item.z));
		Vertex3d second = line.getVertices().get(1);
		assertEquals(List.of(6.0, 0.0, 3.0), List.of(second.x, second.y, second.z));

		// Undo restores the recorded origins, including the item's z of 1.
		model.getUndoManager().undo();
		assertEquals(List.of(0.0, 0.0, 1.0), List.of(item.x, item.y, item.z));
		assertEquals(List.of(0.0, 0.0), List.of(line.getX(), line.getZ()));
	}
}
