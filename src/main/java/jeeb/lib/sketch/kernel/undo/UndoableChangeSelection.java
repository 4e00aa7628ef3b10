/*
 * Records one selection change, made of items to select plus items to deselect, so it can be
 * replayed and reversed. The constructor copies both collections and registers with the model's
 * UndoManager only when at least one of them is non-empty. Execute and redo apply the change
 * through changeSelection, and undo applies it with the two collections swapped.
 */
package jeeb.lib.sketch.kernel.undo;

import java.util.ArrayList;
import java.util.Collection;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;

/**
 * an undoable command: execute changeSelection
 * 
 */
public class UndoableChangeSelection implements UndoableCommand {

	// ---------------------------------------------------------------------------
	// declarations

	public static final String RESET = "reset";
	public static final String SELECT = "select";
	public static final String DESELECT = "deselect";

	private int id;

	private SketchController controller;
	private SketchModel sketchModel;
	private Collection<Item> itemsToBeSelected;
	private Collection<Item> itemsToBeDeselected;

	public UndoableChangeSelection(SketchController controller, SketchModel sketchModel,
			Collection<Item> itemsToBeSelected, Collection<Item> itemsToBeDeselected) throws Exception {
		this.controller = controller;
		this.sketchModel = sketchModel;
		if (itemsToBeSelected != null) {
			// Copying keeps later changes to the caller's collections, such as the live model
			// selection, out of the recorded change; a null argument leaves its field null.
			this.itemsToBeSelected = new ArrayList<Item>(itemsToBeSelected);
		}
		if (itemsToBeDeselected != null) {
			this.itemsToBeDeselected = new ArrayList<Item>(itemsToBeDeselected);
		}

		// Nothing is registered when both sides are null or empty, so no empty step reaches the
		// undo stack.
		if ((itemsToBeSelected == null || itemsToBeSelected.isEmpty()) && (itemsToBeDeselected == null || itemsToBeDeselected.isEmpty())) {
			/* nothing to do */
			return;
		}

		sketchModel.getUndoManager().add(this);
	}

	// ---------------------------------------------------------------------------
	// methods: UndoableCommand
	
	/**
	 * @see UndoableCommand#execute
	 */
	public int execute() throws Exception {
		// Returns 1 when both sides are null and 2 when both are empty; one null side with one
		// empty side falls through to changeSelection.
		if (itemsToBeSelected == null && itemsToBeDeselected == null) {
			return 1;
		} else if (itemsToBeSelected != null && itemsToBeDeselected != null && itemsToBeSelected.isEmpty() && itemsToBeDeselected.isEmpty()) {
			return 2;
		}

		sketchModel.changeSelection(controller, itemsToBeSelected, itemsToBeDeselected);

		return 0;
	}

	/**
	 * @see UndoableCommand#undo
	 */
	public char undo() throws Exception {
		if (itemsToBeSelected == null && itemsToBeDeselected == null) {
			return 'n';
		} else if (itemsToBeSelected != null && itemsToBeDeselected != null && itemsToBeSelected.isEmpty() && itemsToBeDeselected.isEmpty()) {
			return 'n';
		}
		// The roles are swapped: a change that selected A and deselected B now selects B and
		// deselects A.
		sketchModel.changeSelection(controller, itemsToBeDeselected, itemsToBeSelected);

		return 'n';
	}

	/**
	 * @see UndoableCommand#redo
	 */
	public char redo() throws Exception {
		execute();
		return 'n';
	}

	// ---------------------------------------------------------------------------
	// methods: getters & setters

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("UndoableChangeSelection#");
		sb.append(id);
		sb.append(" itemsToBeSelected=");
		sb.append(itemsToBeSelected == null ? 0 : itemsToBeSelected.size());
		sb.append(" itemsToBeDeselected=");
		sb.append(itemsToBeDeselected == null ? 0 : itemsToBeDeselected.size());
		return sb.toString();
	}

}
