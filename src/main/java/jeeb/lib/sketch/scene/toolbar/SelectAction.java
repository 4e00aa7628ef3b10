/*
 * Toolbar action that prints its description to the status line and installs a fresh SceneSelect
 * tool in its toolbar (SceneToolbar or ArchiToolbar). Icons are loaded by file name only when no icon is passed.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.sketch.gui.Panel3DHandler;
import jeeb.lib.sketch.util.Status;
import jeeb.lib.util.IconLoader;

/**
 * The action to select objects in the scene.
 */

public class SelectAction extends AbstractAction {
	/**
	 * The current handler.
	 */
	private Panel3DHandler handler;

	/**
	 * Constructor.
	 */
	public SelectAction(final String text, final ImageIcon icon,
			final String desc, final Integer mnemonic,
			final Panel3DHandler handler) {
		super(text, icon);

		if (icon == null) {
			putValue(SMALL_ICON, IconLoader.getIcon("select_16.png"));
			putValue(LARGE_ICON_KEY, IconLoader
					.getIcon("select_24.png"));
		}
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);

		this.handler = handler;
	}

	/**
	 * Show the description and set the select tool in the handler.
	 */
	public void actionPerformed(ActionEvent e) {
		Status.print(getValue(SHORT_DESCRIPTION));
		// A new tool is created on each activation, and setHandlerTool disposes the previous one.
		handler.setHandlerTool(new SceneSelect(handler));
	}
}
