/*
 * Frames the camera on the current selection. It merges the bounding boxes of all selected nodes
 * into one box and hands it to ArchiToolbar.centerView with the default distance. An empty
 * selection leaves the view unchanged, and the status text is printed either way.
 */
package jeeb.lib.sketch.archi.toolbar;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.util.Status;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.geometry.util.BoundingBox3d;
import jeeb.lib.util.IconLoader;

public class CenterSelectionAction extends AbstractAction {

	private ArchiToolbar handler;

	public CenterSelectionAction(String text, ImageIcon icon, String desc,
			Integer mnemonic, ArchiToolbar handler) {
		super(text, icon);
		if (icon == null) {
			ImageIcon smallIcon = IconLoader.getIcon("center_select_16.png");
			ImageIcon largeIcon = IconLoader.getIcon("center_select_24.png");
			putValue(AbstractAction.SMALL_ICON, smallIcon);
			putValue(AbstractAction.LARGE_ICON_KEY, largeIcon);
		}
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e) {

		ArchiModel sketchModel = (ArchiModel) handler.panel3D
				.getSketcherManager().getModel();
		BoundingBox3d bbox = null;
		
		Collection<Item> selection = sketchModel.getSelection();
		
		// Each selected item is cast to ArchiNode, so the selection must hold only nodes. The
		// merged box is grown from each node's min and max corners.
		for(Item item : selection)
		{ 
			if (bbox == null)
				bbox = new BoundingBox3d();

			BoundingBox3d b = ((ArchiNode)item).computeBBox(true);
			if (b != null) {
				bbox.update(b.getMin());
				bbox.update(b.getMax());
			}
		}
		// bbox is still null only when the selection was empty.
		if (bbox != null) {
			handler.centerView(bbox, true);
		}
		
		Status.print(getValue(SHORT_DESCRIPTION));
	}
}
