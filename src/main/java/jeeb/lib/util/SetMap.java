package jeeb.lib.util;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A map whose values are sets of objects: addObject (key, o) adds o to the set of the key, creating the set if needed.
 * Keys keep their insertion order.
 */
public class SetMap<K, V> extends LinkedHashMap<K, Set<V>> {

	private static final long serialVersionUID = 1L;

	public SetMap() {
		super();
	}

	/**
	 * Adds the object to the set of the given key.
	 */
	public void addObject(K key, V object) {
		Set<V> set = get(key);
		if (set == null) {
			set = new LinkedHashSet<V>();
			put(key, set);
		}
		set.add(object);
	}
}
