package jeeb.lib.sketch.kernel.undo;

import java.util.Collection;
import java.util.Map;
import java.util.Stack;

import javax.swing.Icon;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.AddInfo;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.sketch.util.SketchTools;
import jeeb.lib.util.Log;
import jeeb.lib.util.MessageDialog;
import jeeb.lib.util.TicketDispenser;
import jeeb.lib.util.Translator;
import jeeb.lib.util.Vertex3d;

/**
 * This is the central management for all kinds of undoable actions. This class is NOT Thread-safe!
 * 
 */
public class UndoManager {

	// ---------------------------------------------------------------------------
	// declarations

	private Stack<UndoableCommand> undoStack;
	private Stack<UndoableCommand> redoStack;
	private TicketDispenser actionIdDispenser = new TicketDispenser();
	private SketchModel sketchModel;

	// ---------------------------------------------------------------------------
	// methods: constructor

	public UndoManager(SketchModel sketchModel) {
		this.sketchModel = sketchModel;
	}

	// ---------------------------------------------------------------------------
	// methods: operations on stacks

	/**
	 * to be used e.g. when a loaded project has to be cleared
	 */
	public void clearMemory() {
		try {
			undoStack.clear();
			redoStack.clear();
		} catch (Exception e) { /* stacks may not exist yet */
		}
	}

	public void add(UndoableCommand action) {
		if (undoStack == null)
			undoStack = new Stack<UndoableCommand>();
		if (redoStack == null)
			redoStack = new Stack<UndoableCommand>();

		action.setId(actionIdDispenser.next());

		undoStack.push(action);
		redoStack.clear();
	}

	/**
	 * If the undone action is an {@link EndMark}, all undoable commands down to the next {@link BeginMark} are also
	 * undone
	 * 
	 * @return 'b' the last undone action is a {@link BeginMark}, 'n' otherwise, '0' nothing was undone
	 */
	public char undo() {
		if (undoStack == null || undoStack.isEmpty())
			return '0';

		UndoableCommand action = undoStack.pop();
		singleUndo(action);
		if (action instanceof BeginMark) {
			return 'b';
		} else if (action instanceof EndMark) {
			char ret = ' '; // an invalid char
			do {
				ret = undo();
			} while (ret != 'b');
		}

		return 'n';
	}

	private void singleUndo(UndoableCommand action) {
		try {
			action.undo();
		} catch (Exception e) { /* we can go on */
			Log.println(Log.ERROR, "UndoManager.singleUndo ()", "exception", e);
			MessageDialog.print(this, Translator.swap("UndoManager.couldNotUndoCommandDueToException") + e, new Icon[0]);
		}
		redoStack.push(action);
	}

	/**
	 * If the redone action is a {@link BeginMark}, all commands up to the next {@link EndMark} are also redone
	 * 
	 * @return 'e' the last redone action is an {@link EndMark}, 'n' otherwise, '0' nothing was redone
	 */
	public char redo() {
		if (redoStack == null || redoStack.isEmpty())
			return '0';

		UndoableCommand action = redoStack.pop();
		singleRedo(action);
		if (action instanceof EndMark) {
			return 'e';
		} else if (action instanceof BeginMark) {
			char ret = ' '; // an invalid char
			do {
				ret = redo();
			} while (ret != 'e');
		}

		return 'n';
	}

	private void singleRedo(UndoableCommand action) {
		try {
			action.redo();
		} catch (Exception e) { /* we can go on */
			Log.println(Log.ERROR, "UndoManager.singleRedo ()", "exception", e);
			MessageDialog.print(this, Translator.swap("UndoManager.couldNotRedoCommandDueToException") + e, new Icon[0]);
		}
		undoStack.push(action);
	}

	// ---------------------------------------------------------------------------
	// undoable-methods for SketchModel

	/**
	 * execute an undoable command addItems
	 */
	public void undoableAddItems(SketchController controller, AddInfo info) throws Exception {
		new UndoableAddItems(controller, sketchModel, info).execute();
	}

	/**
	 * execute an undoable command removeItem
	 */
	public void undoableRemoveItem(SketchController controller, Item item) throws Exception {
		undoableRemoveItems(controller, SketchTools.inSet(item));
	}

	/**
	 * execute an undoable command removeItems
	 */
	public void undoableRemoveItems(SketchController controller, Collection<Item> items) throws Exception {
		new UndoableRemoveItems(controller, sketchModel, items).execute();
	}

	/**
	 * execute an undoable command changeSelection
	 */
	public void undoableChangeSelection(SketchController controller, Collection selectedItems,
			Collection deselectedItems) throws Exception {
		new UndoableChangeSelection(controller, sketchModel, selectedItems, deselectedItems).execute();
	}

	public void undoableResetSelection(SketchController controller) throws Exception {
		if (sketchModel.getSelection().isEmpty()) {
			return;
		}

		undoableChangeSelection(controller, null, sketchModel.getSelection());
	}

	public void undoableSelect(SketchController controller, Item i) throws Exception {
		undoableChangeSelection(controller, SketchTools.inSet(i), sketchModel.getSelection());
	}

	public void undoableDeselect(SketchController controller, Item i) throws Exception {
		if (!sketchModel.isSelected(i)) {
			return;
		}

		undoableChangeSelection(controller, null, SketchTools.inSet(i));
	}

	/**
	 * execute an undoable command move items
	 */
	public void undoableMoveItems(SketchController controller, Collection<Item> items, Map<Item, Vertex3d> originalLocations,
			double vx, double vy) throws Exception {
		new UndoableMoveItems(controller, sketchModel, items, originalLocations, vx, vy).execute();
	}

	/**
	 * execute an undoable command change of lists of items
	 */
	public void undoableChangeList(SketchController controller, AddInfo addInfo) throws Exception {
		sketchModel.setSelectionFrozen(true);
		new UndoableChangeList(controller, sketchModel, addInfo).execute();
		sketchModel.setSelectionFrozen(false);
	}

}
