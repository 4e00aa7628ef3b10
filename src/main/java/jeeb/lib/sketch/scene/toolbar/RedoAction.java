/*
 * Toolbar action that redoes the last undone edit by calling redo on the undo manager of the
 * panel's model, the mirror of UndoAction. The default icons are loaded only when no icon is
 * given.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.util.IconLoader;

/**
 * The action redo.
 */

public class RedoAction extends AbstractAction {
	/**
	 * The current handler.
	 */
	private SceneToolbar handler;

	/**
	 * Constructor.
	 */
	public RedoAction(final String text, final ImageIcon icon,
			final String desc, final Integer mnemonic,
			final SceneToolbar handler) {
		super(text, icon);

		if (icon == null) {
			putValue(SMALL_ICON, IconLoader.getIcon("redo_16.png"));
			putValue(LARGE_ICON_KEY, IconLoader.getIcon("redo_24.png"));
		}
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);

		this.handler = handler;
	}

	/**
	 * Redo the last undone action.
	 */
	public void actionPerformed(ActionEvent e) {
		handler.getPanel3D().getModel().getUndoManager().redo();
	}
}
