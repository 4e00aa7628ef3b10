/*
 * Switches the 3D panel to orbiting by installing a fresh SceneOrbit tool on the toolbar and
 * printing its description as status. Built-in rotation icons are used when no icon is passed.
 */
package jeeb.lib.sketch.archi.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.sketch.util.Status;
import jeeb.lib.util.IconLoader;

public class OrbitAction extends AbstractAction {

	private ArchiToolbar handler;

	public OrbitAction(String text, ImageIcon icon, String desc,
			Integer mnemonic, ArchiToolbar handler) {
		super(text, icon);

		if (icon == null) {
			ImageIcon smallIcon = IconLoader.getIcon("rotation_16.png");
			ImageIcon largeIcon = IconLoader.getIcon("rotation_24.png");
			putValue(AbstractAction.SMALL_ICON, smallIcon);
			putValue(AbstractAction.LARGE_ICON_KEY, largeIcon);
		}

		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e) {
		// Every call creates a new tool; the previous one is disposed by setHandlerTool.
		handler.setHandlerTool(new SceneOrbit(handler));
		Status.print(getValue(SHORT_DESCRIPTION));

	}
}
