package jeeb.lib.sketch.kernel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.undo.UndoManager;

/**
 * A sketch model: a list of items and a selection, changed by controllers. Each change is told to the listeners. The
 * model changes are not recorded for undo: the undoable commands of its {@link UndoManager} call them.
 */
public class SketchModel {

	// ---------------------------------------------------------------------------
	// declarations

	protected static final String MODEL_INITIALIZED = "model.initialized";
	protected static final String ITEMS_ADDED = "items.added";
	protected static final String ITEMS_REMOVED = "items.removed";
	protected static final String ITEMS_UPDATED = "items.updated";
	protected static final String SELECTION_CHANGED = "selection.changed";

	private List<Item> items = new ArrayList<Item>();
	private Set<Item> selection = new LinkedHashSet<Item>();
	private boolean selectionFrozen;
	private List<SketchListener> listeners = new ArrayList<SketchListener>();
	private UndoManager undoManager;

	// ---------------------------------------------------------------------------
	// methods: items

	/**
	 * @return the items of the model, unmodifiable
	 */
	public Collection<Item> getItems() {
		return Collections.unmodifiableList(items);
	}

	/**
	 * Adds the items of the info; an info made by {@link #getAddInfo} puts them back at their former places, any other
	 * info appends them.
	 */
	public void addItems(SketchController controller, AddInfo info) throws Exception {
		if (info == null || info.isEmpty())
			return;
		if (info instanceof ListAddInfo) {
			ListAddInfo listInfo = (ListAddInfo) info;
			for (int k = 0; k < listInfo.items.size(); k++) {
				int index = Math.min(listInfo.indices.get(k), items.size());
				items.add(index, listInfo.items.get(k));
			}
		} else {
			items.addAll(info.getItems());
		}
		fireSketchEvent(controller, ITEMS_ADDED);
	}

	/**
	 * Removes the items; they are also deselected unless the selection is frozen.
	 */
	public void removeItems(SketchController controller, Collection<Item> items) throws Exception {
		if (items == null || items.isEmpty())
			return;
		Collection<Item> toRemove = new ArrayList<Item>(items);
		this.items.removeAll(toRemove);
		if (!selectionFrozen)
			selection.removeAll(toRemove);
		fireSketchEvent(controller, ITEMS_REMOVED);
	}

	/**
	 * Tells the listeners that the items have changed (e.g. moved).
	 */
	public void updateItems(SketchController controller, Collection<Item> items) throws Exception {
		fireSketchEvent(controller, ITEMS_UPDATED);
	}

	/**
	 * To be called before the items are removed.
	 * 
	 * @return an info which adds the items back at their current places
	 */
	public AddInfo getAddInfo(Collection<Item> items) {
		ListAddInfo info = new ListAddInfo();
		for (int index = 0; index < this.items.size(); index++) {
			Item item = this.items.get(index);
			if (items.contains(item)) {
				info.items.add(item);
				info.indices.add(index);
			}
		}
		return info;
	}

	// ---------------------------------------------------------------------------
	// methods: selection

	public Collection<Item> getSelection() {
		return selection;
	}

	public boolean isSelected(Item item) {
		return selection.contains(item);
	}

	/**
	 * Deselects the items to be deselected, then selects the items to be selected. Both may be null. The arguments are
	 * copied first: they may be the selection itself.
	 */
	public void changeSelection(SketchController controller, Collection<Item> itemsToBeSelected,
			Collection<Item> itemsToBeDeselected) throws Exception {
		Collection<Item> toSelect = itemsToBeSelected == null ? null : new ArrayList<Item>(itemsToBeSelected);
		Collection<Item> toDeselect = itemsToBeDeselected == null ? null : new ArrayList<Item>(itemsToBeDeselected);
		if (toDeselect != null)
			selection.removeAll(toDeselect);
		if (toSelect != null)
			selection.addAll(toSelect);
		fireSketchEvent(controller, SELECTION_CHANGED);
	}

	/**
	 * While the selection is frozen, adding and removing items leave the selection alone.
	 */
	public void setSelectionFrozen(boolean selectionFrozen) {
		this.selectionFrozen = selectionFrozen;
	}

	public boolean isSelectionFrozen() {
		return selectionFrozen;
	}

	// ---------------------------------------------------------------------------
	// methods: undo, listeners

	public UndoManager getUndoManager() {
		if (undoManager == null)
			undoManager = new UndoManager(this);
		return undoManager;
	}

	public void addSketchListener(SketchListener listener) {
		listeners.add(listener);
	}

	/**
	 * Tells every listener of an event of the given type; the source is the controller, or the model if there is none.
	 */
	protected void fireSketchEvent(SketchController controller, String type) {
		SketchEvent e = new SketchEvent(controller == null ? this : controller, type);
		for (SketchListener l : new ArrayList<SketchListener>(listeners))
			l.sketchHappening(e);
	}

	// ---------------------------------------------------------------------------
	// the add info of getAddInfo: the items with their places in the list

	private static class ListAddInfo implements AddInfo {
		private List<Item> items = new ArrayList<Item>();
		private List<Integer> indices = new ArrayList<Integer>();

		public Collection<Item> getItems() {
			return new ArrayList<Item>(items);
		}

		public boolean isEmpty() {
			return items.isEmpty();
		}
	}
}
