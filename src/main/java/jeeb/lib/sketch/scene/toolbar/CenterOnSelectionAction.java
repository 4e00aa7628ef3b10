/*
 * Toolbar action that moves the pov center to the middle of the box around the selected items (all
 * the vertices of a line item) and repaints. An empty selection leaves the view unchanged; the
 * status text is printed either way.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.vecmath.Point3d;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.scene.item.LineItem;
import jeeb.lib.sketch.util.Status;
import jeeb.lib.structure.geometry.util.BoundingBox3d;
import jeeb.lib.util.IconLoader;
import jeeb.lib.util.Vertex3d;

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
			// the box around the items, all the vertices of a line item
			final BoundingBox3d box = new BoundingBox3d();
			for (Item item : selection) {
				if (item instanceof LineItem) {
					for (Vertex3d v : ((LineItem) item).getVertices())
						box.update(new Point3d(v.x, v.y, v.z));
				} else {
					box.update(new Point3d(item.getX(), item.getY(), item
							.getZ()));
				}
			}
			final Point3d c = new Point3d(box.getMin());
			c.interpolate(box.getMax(), 0.5);
			handler.getPanel3D().setPovCenter(c.x, c.y, c.z);
			handler.getPanel3D().repaint();
		}

		Status.print(getValue(SHORT_DESCRIPTION));
	}
}
