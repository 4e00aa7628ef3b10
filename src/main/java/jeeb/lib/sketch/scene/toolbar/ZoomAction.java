/*
 * Toolbar action that switches its toolbar (SceneToolbar or ArchiToolbar) to a new SceneZoom tool and then shows its
 * description in the status line. The default zoom icons are loaded only when no icon is passed.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.sketch.gui.Panel3DHandler;
import jeeb.lib.sketch.util.Status;
import jeeb.lib.util.IconLoader;

/**
 * The action to zoom objects in the scene.
 */

public class ZoomAction extends AbstractAction {
	/**
	 * The current handler.
	 */
	private Panel3DHandler handler;

	/**
	 * Constructor.
	 */
	public ZoomAction(final String text, final ImageIcon icon,
			final String desc, final Integer mnemonic,
			final Panel3DHandler handler) {
		super(text, icon);

		if (icon == null) {
			putValue(SMALL_ICON, IconLoader.getIcon("zoom_16.png"));
			putValue(LARGE_ICON_KEY, IconLoader.getIcon("zoom_24.png"));
		}
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);

		this.handler = handler;
	}

	/**
	 * Set the zoom tool in the handler and show the description.
	 */
	public void actionPerformed(ActionEvent e) {
		// The new tool attaches its mouse listeners only on the next preRender, when the handler
		// calls its init.
		handler.setHandlerTool(new SceneZoom(handler));
		Status.print(getValue(SHORT_DESCRIPTION));
	}
}
