package jeeb.lib.sketch.kernel.undo;

import jeeb.lib.defaulttype.Type;
import jeeb.lib.sketch.kernel.AddInfo;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.util.Log;

/**
 * an undoable command: exchange an added list
 * 
 */
public class UndoableChangeList implements UndoableCommand {

	// ---------------------------------------------------------------------------
	// declarations

	private int id;

	private SketchController controller;
	private SketchModel sketchModel;
	private Type originalType;
	private AddInfo addInfo;
	private AddInfo undoAddInfo;

	// ---------------------------------------------------------------------------
	// methods: constructor

	public UndoableChangeList(SketchController controller, SketchModel sketchModel, AddInfo addInfo) throws Exception {
		if (addInfo == null) {
			Log.println(Log.WARNING, "UndoableChangeList.c ()", "addInfo == null");
		} else {
			if (addInfo.getItems() == null) {
				Log.println(Log.WARNING, "UndoableChangeList.c ()", "addInfo.getAbstractItems() == null");
			} else {
				if (addInfo.getItems().isEmpty()) {
					Log.println(Log.WARNING, "UndoableChangeList.c ()", "addInfo.getAbstractItems().isEmpty ()");
				}
			}
		}

		this.controller = controller;
		this.sketchModel = sketchModel;
		this.addInfo = addInfo;
		if (addInfo == null || addInfo.isEmpty()) {
			/* nothing to do */
			return;
		} else {
			/*
			 * store the item information before the command is executed, as the items do not reference the
			 * item-information, it should not be influenced by executing this command
			 */
			undoAddInfo = sketchModel.getAddInfo(addInfo.getItems());
		}

		sketchModel.getUndoManager().add(this);
	}

	// ---------------------------------------------------------------------------
	// methods: UndoableCommand

	/**
	 * @see UndoableCommand#execute
	 */
	public int execute() throws Exception {
		if (addInfo == null) {
			return 1;
		} else if (addInfo.isEmpty()) {
			return 2;
		}

		// remove all items first (as there can be several lists affected in one undoableChangeList command)
		sketchModel.removeItems(controller, addInfo.getItems());
		sketchModel.addItems(controller, addInfo);

		return 0;
	}

	/**
	 * @see UndoableCommand#undo
	 */
	public char undo() throws Exception {
		if (addInfo == null) {
			return 'n';
		} else if (addInfo.isEmpty()) {
			return 'n';
		}
		// remove all items first (as there can be several lists affected in one undoableChangeList command)
		sketchModel.removeItems(controller, addInfo.getItems());
		sketchModel.addItems(controller, undoAddInfo);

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
		sb.append("UndoableChangeList#");
		sb.append(id);
		sb.append(" addInfo=");
		sb.append(addInfo);
		return sb.toString();
	}
}
