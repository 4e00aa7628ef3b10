package jeeb.lib.util;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons from the classpath.
 */
public class IconLoader {

	/**
	 * Looks for the file name next to this class (jeeb/lib/util/).
	 * 
	 * @return the icon, or null if the file is not found
	 */
	public static ImageIcon getIcon(String fileName) {
		URL url = IconLoader.class.getResource(fileName);
		if (url == null) {
			Log.println(Log.WARNING, "IconLoader.getIcon ()", "icon not found: " + fileName);
			return null;
		}
		return new ImageIcon(url);
	}
}
