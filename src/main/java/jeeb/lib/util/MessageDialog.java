package jeeb.lib.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shows a message to the user in a dialog which does not block the caller (it is not modal); when there is no screen
 * (headless), the message is written on the error stream.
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
	public static void print(Object owner, final String msg, Icon[] icons) {
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(msg);
			return;
		}
		final Component parent = owner instanceof Component ? (Component) owner : null;
		final Icon icon = icons != null && icons.length > 0 ? icons[0] : null;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane pane = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, icon);
				JDialog dialog = pane.createDialog(parent, "");
				dialog.setModal(false);
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * Shows the message followed by the throwable.
	 */
	public static void print(Object owner, String msg, Throwable t, Icon[] icons) {
		print(owner, t == null ? msg : msg + "\n" + t, icons);
	}
}
