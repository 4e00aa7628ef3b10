package jeeb.lib.sketch.kernel.undo;

import java.util.Collection;
import java.util.HashSet;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.defaulttype.Type;
import jeeb.lib.sketch.kernel.AddInfo;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.util.Log;
import jeeb.lib.util.SetMap;

/**
 * an undoable command: remove items
 * 
 */
public class UndoableRemoveItems implements UndoableCommand {
	// ---------------------------------------------------------------------------
	// declarations

	private int id;

	private SketchController controller;
	private SketchModel sketchModel;
	private SetMap<Type, Item> removeJobs;
	private AddInfo addInfo;

	// ---------------------------------------------------------------------------
	// methods: constructor

	/**
	 * NOTE: We consider the case that the items might be of different types.
	 * 
	 * @param items
	 *            the objects to be removed
	 */
	public UndoableRemoveItems(SketchController controller, SketchModel sketchModel, Collection<Item> items)
			throws Exception {
		try {
			if (items == null || items.isEmpty()) {
				/* nothing to do */
				return;
			}

			this.controller = controller;
			this.sketchModel = sketchModel;
			this.addInfo = sketchModel.getAddInfo(items);

			removeJobs = new SetMap<Type, Item>();
			for (Item item : items) {
				Type type = item.getType();

				if (type == null) {
					throw new Exception("type must not be null, item=" + item);
				} else {
					removeJobs.addObject(type, item);
				}
			}

			sketchModel.getUndoManager().add(this);
		} catch (Exception e) {
			Log.println(Log.ERROR, "UndoableRemoveItems.c ()", "Exception", e);
			throw e;
		}
	}

	// ---------------------------------------------------------------------------
	// methods: UndoableCommand
	
	/**
	 * remove one type after the other
	 * 
	 * @see jeeb.lib.util.Command#execute
	 */
	public int execute() throws Exception {
		try {
			if (removeJobs == null) {
				return 1;
			} else if (removeJobs.isEmpty()) {
				return 2;
			}

			for (Collection<Item> items : removeJobs.values()) {
				// create a new collection, as .items will be modified while deselecting!
				items = new HashSet<Item>(items);
				sketchModel.changeSelection(controller, null, items);
				sketchModel.removeItems(controller, items);
			}
		} catch (Exception e) {
			Log.println(Log.ERROR, "UndoableRemoveItems.execute ()", "Exception", e);
			throw e;
		}

		return 0;
	}

	/**
	 * @see UndoableCommand#undo
	 */
	public char undo() throws Exception {
		try {
			if (removeJobs == null) {
				return 'n';
			} else if (removeJobs.isEmpty()) {
				return 'n';
			}

			for (Type type : removeJobs.keySet()) {
				Collection<Item> items = removeJobs.get(type);
				// create a new collection, as .items will be modified while selecting
				items = new HashSet<Item>(items);
				// set the type of the items
				for (Item item : items) {
					item.setType(type);
				}

			}
			sketchModel.addItems(controller, addInfo);
			for (Collection<Item> items : removeJobs.values()) {
				sketchModel.changeSelection(controller, items, null);
			}
		} catch (Exception e) {
			Log.println(Log.ERROR, "UndoableRemoveItems.execute ()", "Exception", e);
			throw e;
		}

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
		sb.append("UndoableRemoveItems#");
		sb.append(id);
		sb.append(" removeJobs=");
		sb.append(removeJobs == null ? 0 : removeJobs.size());
		return sb.toString();
	}

}
