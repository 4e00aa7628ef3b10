/*
 * Toolbar action that undoes the last edit by calling undo on the undo manager of the panel's
 * model. The default icons are loaded only when no icon is given.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.util.IconLoader;

/**
 * The action undo.
 */

public class UndoAction extends AbstractAction {
	/**
	 * The current handler.
	 */
	private SceneToolbar handler;

	/**
	 * Constructor.
	 */
	public UndoAction(final String text, final ImageIcon icon,
			final String desc, final Integer mnemonic,
			final SceneToolbar handler) {
		super(text, icon);

		if (icon == null) {
			putValue(SMALL_ICON, IconLoader.getIcon("undo_16.png"));
			putValue(LARGE_ICON_KEY, IconLoader.getIcon("undo_24.png"));
		}
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);

		this.handler = handler;
	}

	/**
	 * Undo the last undoable action.
	 */
	public void actionPerformed(ActionEvent e) {
		// Nothing here checks whether an edit is available before undo is called.
		handler.getPanel3D().getModel().getUndoManager().undo();
	}
}
