/*
 * Toolbar action that installs a new ScenePan tool in the SceneToolbar and shows its
 * description in the status line. The move icons are loaded only when no icon is passed.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.sketch.util.Status;
import jeeb.lib.util.IconLoader;

/**
 * The action to pan the view.
 */

public class PanAction extends AbstractAction {
	/**
	 * The current handler.
	 */
	private SceneToolbar handler;

	/**
	 * Constructor.
	 */
	public PanAction(final String text, final ImageIcon icon,
			final String desc, final Integer mnemonic,
			final SceneToolbar handler) {
		super(text, icon);

		if (icon == null) {
			putValue(SMALL_ICON, IconLoader.getIcon("move_16.png"));
			putValue(LARGE_ICON_KEY, IconLoader.getIcon("move_24.png"));
		}
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);

		this.handler = handler;
	}

	/**
	 * Set the pan tool in the handler and show the description.
	 */
	public void actionPerformed(ActionEvent e) {
		// setHandlerTool disposes the previous tool; the new one is initialised on the next
		// render.
		handler.setHandlerTool(new ScenePan(handler));
		Status.print(getValue(SHORT_DESCRIPTION));
	}
}
