package jeeb.lib.util;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons from the classpath.
 */
public class IconLoader {

	/**
	 * Looks for the file name next to this class (jeeb/lib/util/), then at the classpath root.
	 * 
	 * @return the icon, or null if the file is not found; never throws
	 */
	public static ImageIcon getIcon(String fileName) {
		try {
			URL url = IconLoader.class.getResource(fileName);
			if (url == null)
				url = IconLoader.class.getClassLoader().getResource(fileName);
			if (url == null) {
				Log.println(Log.WARNING, "IconLoader.getIcon ()", "icon not found: " + fileName);
				return null;
			}
			return new ImageIcon(url);
		} catch (Exception e) {
			Log.println(Log.WARNING, "IconLoader.getIcon ()", "could not load icon: " + fileName, e);
			return null;
		}
	}
}
