/*
 * Toolbar action that installs a new closed ScenePolyline tool in the SceneToolbar and shows
 * its description in the status line. The polygon icons are loaded only when no icon is passed.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.sketch.util.Status;
import jeeb.lib.util.IconLoader;

/**
 * The action to draw a polygon in the scene.
 */

public class PolygonAction extends AbstractAction {
	/**
	 * The current handler.
	 */
	private SceneToolbar handler;

	/**
	 * Constructor.
	 */
	public PolygonAction(final String text, final ImageIcon icon,
			final String desc, final Integer mnemonic,
			final SceneToolbar handler) {
		super(text, icon);

		if (icon == null) {
			putValue(SMALL_ICON, IconLoader.getIcon("polygon_16.png"));
			putValue(LARGE_ICON_KEY, IconLoader.getIcon("polygon_24.png"));
		}
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);

		this.handler = handler;
	}

	/**
	 * Set the polygon tool in the handler and show the description.
	 */
	public void actionPerformed(ActionEvent e) {
		// setHandlerTool disposes the previous tool; the new one is initialised on the next
		// render.
		handler.setHandlerTool(new ScenePolyline(handler, true));
		Status.print(getValue(SHORT_DESCRIPTION));
	}
}
