package jeeb.lib.util;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translates keys into texts, looking them up in the default bundle (jeeb/lib/util/Translator.properties) and in the
 * bundles added with addBundle.
 */
public class Translator {

	private static final String DEFAULT_BUNDLE = "jeeb.lib.util.Translator";

	private static List<ResourceBundle> bundles;

	/**
	 * Adds a bundle given by its base name (e.g. "jeeb.lib.sketch.extraction.Extraction"); a bundle which can not be
	 * found is logged and ignored.
	 */
	public static synchronized void addBundle(String baseName) {
		init();
		try {
			bundles.add(ResourceBundle.getBundle(baseName));
		} catch (MissingResourceException e) {
			Log.println(Log.WARNING, "Translator.addBundle ()", "bundle not found: " + baseName);
		}
	}

	/**
	 * @return the text of the key in the first bundle that holds it, the key itself if none does
	 */
	public static synchronized String swap(String key) {
		init();
		for (ResourceBundle b : bundles) {
			if (b.containsKey(key))
				return b.getString(key);
		}
		return key;
	}

	private static void init() {
		if (bundles != null)
			return;
		bundles = new ArrayList<ResourceBundle>();
		try {
			bundles.add(ResourceBundle.getBundle(DEFAULT_BUNDLE));
		} catch (MissingResourceException e) {
			Log.println(Log.WARNING, "Translator.init ()", "bundle not found: " + DEFAULT_BUNDLE);
		}
	}
}
