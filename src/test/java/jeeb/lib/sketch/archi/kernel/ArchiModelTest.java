/*
 * Drives the archi model of an ArchiFacade. ArchiAddInfo entries, each holding a previous node, a
 * new node and a mode, place nodes in the plant tree. The model's UndoManager adds, removes and
 * moves those nodes so that undo and redo can take each step back. The tests check components,
 * ramifications, bearer, the order of items and the selection after each step. CTRL is an
 * anonymous SketchController with no overrides, passed wherever a controller is needed.
 */
package jeeb.lib.sketch.archi.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jeeb.lib.sketch.archi.kernel.ArchiAddInfo.Entry;
import jeeb.lib.sketch.archi.kernel.ArchiAddInfo.Mode;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.undo.UndoManager;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.ArchiType;

/**
 * The archi model of an ArchiFacade: building the plant tree with ArchiAddInfo entries, and undoing it.
 */
class ArchiModelTest {

	static final SketchController CTRL = new SketchController() {
	};

	/**
	 * Wraps a single entry, the form most calls here use.
	 */
	static ArchiAddInfo info(ArchiNode previous, ArchiNode node, Mode mode) {
		ArchiAddInfo info = new ArchiAddInfo();
		info.addEntry(new Entry(previous, node, mode));
		return info;
	}

	@Test
	void facadeBuildsTheTreeAndUndoTakesItBack() throws Exception {
		ArchiFacade facade = new ArchiFacade(null);
		ArchiModel model = facade.getSketchModel();
		// The model is built once, and the same one comes back on each call.
		assertSame(model, facade.getSketchModel());

		ArchiNode p = model.getArchiTree();
		ArchiNode a = new ArchiNode(ArchiType.AXIS), i1 = new ArchiNode(ArchiType.INTERNODE);
		ArchiNode i2 = new ArchiNode(ArchiType.INTERNODE), i0 = new ArchiNode(ArchiType.INTERNODE);
		ArchiNode b = new ArchiNode(ArchiType.AXIS);
		UndoManager um = model.getUndoManager();
		// COMPOSITION_FIRST puts a under the root p; the next two COMPOSITION_LAST entries append
		// i1 and then i2 to a.
		um.undoableAddItems(CTRL, info(p, a, Mode.COMPOSITION_FIRST));
		um.undoableAddItems(CTRL, info(a, i1, Mode.COMPOSITION_LAST));
		um.undoableAddItems(CTRL, info(a, i2, Mode.COMPOSITION_LAST));
		// SUCCESSION_BEFORE puts i0 just before i2 among a's components, and RAMIFACTION makes b a
		// branch borne by i0.
		um.undoableAddItems(CTRL, info(i2, i0, Mode.SUCCESSION_BEFORE));
		um.undoableAddItems(CTRL, info(i0, b, Mode.RAMIFACTION));

		assertEquals(List.of(a), p.getComponents());
		assertEquals(List.of(i1, i0, i2), a.getComponents());
		assertSame(i0, b.getBearer());
		// Items come depth first: a node, then its components, with branch b right after its
		// bearer i0 and before i2.
		assertEquals(List.of(p, a, i1, i0, b, i2), List.copyOf(model.getItems()));
		// After an add, the selection holds only the last node added.
		assertEquals(List.of(b), List.copyOf(model.getSelection()));

		// Two undos take back the ramification and the succession, so i0 leaves a and b has no
		// bearer.
		um.undo();
		um.undo();
		assertEquals(List.of(i1, i2), a.getComponents());
		assertNull(b.getBearer());
		um.undo();
		um.undo();
		um.undo();
		// Five undos in all leave only the root and an empty selection.
		assertEquals(List.of(p), List.copyOf(model.getItems()));
		assertTrue(model.getSelection().isEmpty());
	}

	@Test
	void successionAfterAndCompositionFirstPlaceTheNode() throws Exception {
		ArchiModel model = new ArchiFacade(null).getSketchModel();
		ArchiNode a = new ArchiNode(ArchiType.AXIS), i1 = new ArchiNode(ArchiType.INTERNODE);
		ArchiNode i2 = new ArchiNode(ArchiType.INTERNODE), i3 = new ArchiNode(ArchiType.INTERNODE);
		ArchiAddInfo info = info(model.getArchiTree(), a, Mode.COMPOSITION_FIRST);
		info.addEntry(new Entry(a, i2, Mode.COMPOSITION_FIRST));
		info.addEntry(new Entry(a, i1, Mode.COMPOSITION_FIRST));
		info.addEntry(new Entry(i1, i3, Mode.SUCCESSION_AFTER));
		// Entries are applied in order: i2 goes first, then i1 goes before it, then i3 goes after
		// i1, giving i1, i3, i2.
		model.addItems(CTRL, info);
		assertEquals(List.of(i1, i3, i2), a.getComponents());
	}

	@Test
	void undoRemovalPutsTheSubtreeBackInPlace() throws Exception {
		ArchiModel model = new ArchiFacade(null).getSketchModel();
		ArchiNode a = new ArchiNode(ArchiType.AXIS), b = new ArchiNode(ArchiType.AXIS);
		ArchiNode i1 = new ArchiNode(ArchiType.INTERNODE), i2 = new ArchiNode(ArchiType.INTERNODE);
		ArchiNode i3 = new ArchiNode(ArchiType.INTERNODE), j = new ArchiNode(ArchiType.INTERNODE);
		ArchiAddInfo info = info(model.getArchiTree(), a, Mode.COMPOSITION_FIRST);
		for (ArchiNode i : List.of(i1, i2, i3))
			info.addEntry(new Entry(a, i, Mode.COMPOSITION_LAST));
		info.addEntry(new Entry(i2, b, Mode.RAMIFACTION));
		info.addEntry(new Entry(b, j, Mode.COMPOSITION_LAST));
		model.addItems(CTRL, info);
		// j is inside branch b, which i2 bears, so removing i2 removes j too.
		model.changeSelection(CTRL, List.of(i2, j), null);

		// i2 takes its branch b and b's component j with it, and selected nodes that are removed
		// leave the selection.
		model.getUndoManager().undoableRemoveItems(CTRL, List.of(i1, i2));
		assertEquals(List.of(i3), a.getComponents());
		assertTrue(model.getSelection().isEmpty());
		assertEquals(List.of(model.getArchiTree(), a, i3), List.copyOf(model.getItems()));

		model.getUndoManager().undo();
		assertEquals(List.of(i1, i2, i3), a.getComponents());
		assertSame(i2, b.getBearer());
		assertEquals(List.of(j), b.getComponents());
		// Undo selects the removed items i1 and i2, not j; a Set is compared because their order
		// is not asserted.
		assertEquals(Set.of(i1, i2), Set.copyOf(model.getSelection()));
	}

	@Test
	void undoRemovalPutsTheBranchesBackInTheirOrder() throws Exception {
		ArchiModel model = new ArchiFacade(null).getSketchModel();
		ArchiNode i = new ArchiNode(ArchiType.INTERNODE);
		ArchiNode b1 = new ArchiNode(ArchiType.AXIS), b2 = new ArchiNode(ArchiType.AXIS);
		ArchiAddInfo info = info(model.getArchiTree(), i, Mode.COMPOSITION_FIRST);
		info.addEntry(new Entry(i, b1, Mode.RAMIFACTION));
		info.addEntry(new Entry(i, b2, Mode.RAMIFACTION));
		model.addItems(CTRL, info);

		model.getUndoManager().undoableRemoveItems(CTRL, List.of(b1));
		model.getUndoManager().undo();
		// b1 goes back before b2, whether it was removed alone or together with b2.
		assertEquals(List.of(b1, b2), i.getRamifications());
		model.getUndoManager().undoableRemoveItems(CTRL, List.of(b1, b2));
		model.getUndoManager().undo();
		assertEquals(List.of(b1, b2), i.getRamifications());
	}

	@Test
	void changeListMovesTheNodeAndKeepsTheSelection() throws Exception {
		ArchiModel model = new ArchiFacade(null).getSketchModel();
		ArchiNode a = new ArchiNode(ArchiType.AXIS), i1 = new ArchiNode(ArchiType.INTERNODE);
		ArchiNode i2 = new ArchiNode(ArchiType.INTERNODE), i3 = new ArchiNode(ArchiType.INTERNODE);
		ArchiAddInfo info = info(model.getArchiTree(), a, Mode.COMPOSITION_FIRST);
		for (ArchiNode i : List.of(i1, i2, i3))
			info.addEntry(new Entry(a, i, Mode.COMPOSITION_LAST));
		model.addItems(CTRL, info);
		model.changeSelection(CTRL, List.of(i3), null);

		// The SUCCESSION_BEFORE entry moves i3, already under a, to just before i1.
		model.getUndoManager().undoableChangeList(CTRL, info(i1, i3, Mode.SUCCESSION_BEFORE));
		assertEquals(List.of(i3, i1, i2), a.getComponents());
		assertEquals(List.of(i3), List.copyOf(model.getSelection()));

		model.getUndoManager().undo();
		assertEquals(List.of(i1, i2, i3), a.getComponents());
		// Redo moves i3 back to the front.
		model.getUndoManager().redo();
		assertEquals(List.of(i3, i1, i2), a.getComponents());
	}

	@Test
	void addInfoCopyKeepsTheEntries() {
		ArchiAddInfo info = new ArchiAddInfo();
		assertTrue(info.isEmpty());
		// A new info has no entry list at all, and a copy of it keeps that null.
		assertNull(info.getEntries());
		assertNull(new ArchiAddInfo(info).getEntries());

		ArchiNode a = new ArchiNode(ArchiType.AXIS), i = new ArchiNode(ArchiType.INTERNODE);
		// PLANTATION takes a null previous node.
		info.addEntry(new Entry(null, a, Mode.PLANTATION));
		info.addEntry(new Entry(a, i, Mode.COMPOSITION_LAST));
		assertEquals(List.of(a, i), info.getItems());

		ArchiAddInfo copy = new ArchiAddInfo(info);
		assertEquals(List.copyOf(info.getEntries()), List.copyOf(copy.getEntries()));
		info.addEntry(new Entry(a, new ArchiNode(ArchiType.INTERNODE), Mode.COMPOSITION_LAST));
		// The copy keeps its own entry list, so an entry added to info later does not reach it.
		assertEquals(2, copy.getEntries().size());
	}
}
