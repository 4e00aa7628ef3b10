package jeeb.lib.util;

import java.util.prefs.Preferences;

/**
 * Persistent user settings (e.g. the last directories used by the file
 * choosers), kept in the user preferences between sessions.
 */
public class Settings {

    private static final Preferences PREFERENCES = Preferences.userNodeForPackage(Settings.class);

    /**
     * Returns the value stored under the given key, or def if there is none.
     */
    public static String getProperty(String key, String def) {
        return PREFERENCES.get(key, def);
    }

    /**
     * Stores the value under the given key.
     */
    public static void setProperty(String key, String value) {
        PREFERENCES.put(key, value);
    }
}
