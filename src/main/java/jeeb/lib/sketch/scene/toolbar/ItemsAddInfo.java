/*
 * The add info of the scene tools: the new items, which the model appends.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.util.ArrayList;
import java.util.Collection;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.AddInfo;

/**
 * Items to be added to a scene.
 */

public class ItemsAddInfo implements AddInfo {
	/**
	 * The items.
	 */
	private Collection<Item> items;

	/**
	 * Constructor.
	 */
	public ItemsAddInfo(final Collection<Item> items) {
		this.items = new ArrayList<Item>(items);
	}

	public Collection<Item> getItems() {
		return new ArrayList<Item>(items);
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}
}
