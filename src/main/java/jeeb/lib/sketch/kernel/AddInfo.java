package jeeb.lib.sketch.kernel;

import java.util.Collection;

import jeeb.lib.defaulttype.Item;

/**
 * Describes the items of an add operation on a sketch model and where they go.
 */
public interface AddInfo {

	/**
	 * @return the items to be added
	 */
	Collection<Item> getItems();

	boolean isEmpty();
}
