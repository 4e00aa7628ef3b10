/*
 * Adds the items in an AddInfo to the model as one undoable step. The constructor snapshots the
 * current selection and registers with the model's UndoManager; execute and redo swap that
 * selection for the added items, and undo removes them and reselects the snapshot.
 */
package jeeb.lib.sketch.kernel.undo;

import java.util.Collection;
import java.util.HashSet;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.AddInfo;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;

/**
 * an undoable command: execute addItems
 * 
 */
public class UndoableAddItems implements UndoableCommand {
	private int id;

	private SketchController controller;
	private SketchModel sketchModel;
	private AddInfo info;
	private Collection<Item> previousSelection;

	public UndoableAddItems(SketchController controller, SketchModel sketchModel, AddInfo info) throws Exception {
		this.controller = controller;
		this.sketchModel = sketchModel;
		this.info = info;
		// A copy, so selection changes made by execute do not alter what undo restores.
		this.previousSelection = new HashSet<Item>(sketchModel.getSelection());

		sketchModel.getUndoManager().add(this);
	}

	public int execute() throws Exception {
		// Without an AddInfo nothing changes and 1 is returned; 0 means the add ran.
		if (info == null) {
			return 1;
		}

		// NOTE: before the items are added, the current selection is deselected
		sketchModel.changeSelection(controller, null, previousSelection);
		sketchModel.addItems(controller, info);
		// the added items should be selected afterwards
		sketchModel.changeSelection(controller, info.getItems(), null);

		return 0;
	}

	public char undo() throws Exception {
		if (info == null) {
			return 'n';
		}

		// The added items are deselected first, so none stays selected once removed.
		sketchModel.changeSelection(controller, null, info.getItems());
		sketchModel.removeItems(controller, info.getItems());
		// the previous selection should be selected afterwards
		sketchModel.changeSelection(controller, previousSelection, null);

		return 'n';
	}

	public char redo() throws Exception {
		// Redo re-adds the same AddInfo and again swaps the snapshot selection for the added
		// items.
		execute();
		return 'n';
	}

	// ---------------------------------------------------------------------------
	// getters & setters

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("UndoableAddItems#");
		sb.append(id);
		sb.append(" info=");
		sb.append(info);
		return sb.toString();
	}
}
