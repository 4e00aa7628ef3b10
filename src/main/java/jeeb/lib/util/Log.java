package jeeb.lib.util;

/**
 * A simple log: messages are written on the error stream with their level and their source.
 */
public class Log {

	public static final int ERROR = 1;
	public static final int WARNING = 2;

	/**
	 * Writes a message.
	 * 
	 * @param level
	 *            ERROR or WARNING
	 * @param source
	 *            the method that writes, e.g. "UndoManager.undo ()"
	 */
	public static void println(int level, String source, String msg) {
		System.err.println((level == ERROR ? "ERROR " : "WARNING ") + source + ": " + msg);
	}

	/**
	 * Writes a message followed by the throwable and its stack trace.
	 */
	public static void println(int level, String source, String msg, Throwable t) {
		println(level, source, msg);
		if (t != null)
			t.printStackTrace();
	}
}
