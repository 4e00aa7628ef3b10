package jeeb.lib.util;

/**
 * Checks on strings.
 */
public class Check {

    /**
     * True if s can be read as an Integer.
     */
    public static boolean isInt(String s) {
        try {
            Integer.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True if s can be read as a Double.
     */
    public static boolean isDouble(String s) {
        try {
            Double.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
