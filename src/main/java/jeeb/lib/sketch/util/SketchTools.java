package jeeb.lib.sketch.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Small tools for the sketch classes.
 */
public class SketchTools {

	/**
	 * @return a new mutable set holding the object
	 */
	public static <T> Set<T> inSet(T object) {
		Set<T> set = new HashSet<T>();
		set.add(object);
		return set;
	}
}
