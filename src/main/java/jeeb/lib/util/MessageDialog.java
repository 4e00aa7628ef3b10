package jeeb.lib.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Shows a message to the user in a dialog; when there is no screen (headless), the message is written on the error
 * stream.
 */
public class MessageDialog {

	/**
	 * Shows the message.
	 * 
	 * @param owner
	 *            the object that shows the message; it is the dialog's parent when it is a Component
	 * @param icons
	 *            the first icon, if any, is shown in the dialog
	 */
	public static void print(Object owner, String msg, Icon[] icons) {
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(msg);
			return;
		}
		Component parent = owner instanceof Component ? (Component) owner : null;
		Icon icon = icons != null && icons.length > 0 ? icons[0] : null;
		JOptionPane.showMessageDialog(parent, msg, "", JOptionPane.INFORMATION_MESSAGE, icon);
	}

	/**
	 * Shows the message followed by the throwable's stack trace.
	 */
	public static void print(Object owner, String msg, Throwable t, Icon[] icons) {
		StringWriter w = new StringWriter();
		if (t != null)
			t.printStackTrace(new PrintWriter(w));
		print(owner, msg + "\n" + w, icons);
	}
}
