/*
 * Switches the panel to panning by installing a new ScenePan tool on the toolbar and printing its
 * description as status. The move icons are used when the caller passes no icon.
 */
package jeeb.lib.sketch.archi.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.sketch.util.Status;
import jeeb.lib.util.IconLoader;

public class PanAction extends AbstractAction {

	private ArchiToolbar handler;

	public PanAction(String text, ImageIcon icon, String desc, Integer mnemonic,
			ArchiToolbar handler) {
		super(text, icon);
		if (icon == null) {
			ImageIcon smallIcon = IconLoader.getIcon("move_16.png");
			ImageIcon largeIcon = IconLoader.getIcon("move_24.png");
			putValue(AbstractAction.SMALL_ICON, smallIcon);
			putValue(AbstractAction.LARGE_ICON_KEY, largeIcon);
		}

		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e) {
		// The pan tool is initialised on the next frame because setHandlerTool only flags it.
		handler.setHandlerTool(new ScenePan(handler));
		Status.print(getValue(SHORT_DESCRIPTION));
	}
}
