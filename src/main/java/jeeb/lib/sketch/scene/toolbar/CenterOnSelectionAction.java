/*
 * Toolbar action that moves the pov center to the middle of the selected items' positions and
 * repaints. An empty selection leaves the view unchanged; the status text is printed either way.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.util.Status;
import jeeb.lib.util.IconLoader;

/**
 * The action to center the view on the selection.
 */

public class CenterOnSelectionAction extends AbstractAction {
	/**
	 * The current handler.
	 */
	private SceneToolbar handler;

	/**
	 * Constructor.
	 */
	public CenterOnSelectionAction(final String text, final ImageIcon icon,
			final String desc, final Integer mnemonic,
			final SceneToolbar handler) {
		super(text, icon);

		if (icon == null) {
			putValue(SMALL_ICON, IconLoader.getIcon("center_select_16.png"));
			putValue(LARGE_ICON_KEY, IconLoader
					.getIcon("center_select_24.png"));
		}
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);

		this.handler = handler;
	}

	/**
	 * Center the view on the selected items.
	 */
	public void actionPerformed(ActionEvent e) {
		final Collection<Item> selection = handler.getPanel3D().getModel()
				.getSelection();
		if (!selection.isEmpty()) {
			double x = 0.0;
			double y = 0.0;
			double z = 0.0;
			for (Item item : selection) {
				x += item.getX();
				y += item.getY();
				z += item.getZ();
			}
			final int n = selection.size();
			handler.getPanel3D().setPovCenter(x / n, y / n, z / n);
			handler.getPanel3D().repaint();
		}

		Status.print(getValue(SHORT_DESCRIPTION));
	}
}
