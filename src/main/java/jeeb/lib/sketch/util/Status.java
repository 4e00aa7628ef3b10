package jeeb.lib.sketch.util;

/**
 * The status line of the sketcher; the sketcher has no status bar of its own, so the text goes to the standard output.
 */
public class Status {

	/**
	 * Shows the text of the object (e.g. an action's short description).
	 */
	public static void print(Object message) {
		System.out.println(message == null ? "" : message.toString());
	}
}
