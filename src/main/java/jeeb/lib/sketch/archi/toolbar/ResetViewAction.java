/*
 * Re-frames the camera on the whole architecture tree of the current model. It computes the tree's
 * bounding box and passes it to ArchiToolbar.centerView with the default distance. The toolbar
 * also fires this action when the model is initialised and autoCenter is on.
 */
package jeeb.lib.sketch.archi.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.util.Status;
import jeeb.lib.structure.geometry.util.BoundingBox3d;
import jeeb.lib.util.IconLoader;

public class ResetViewAction extends AbstractAction {

	private ArchiToolbar handler;

	public ResetViewAction(String text, ImageIcon icon, String desc,
			Integer mnemonic, ArchiToolbar handler) {
		super(text, icon);
		if (icon == null) {
			ImageIcon smallIcon = IconLoader.getIcon("center_16.png");
			ImageIcon largeIcon = IconLoader.getIcon("center_24.png");
			putValue(AbstractAction.SMALL_ICON, smallIcon);
			putValue(AbstractAction.LARGE_ICON_KEY, largeIcon);
		}
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e) {
		ArchiModel sketchModel = (ArchiModel) handler.panel3D.getSketcherManager()
				.getModel();
		// The panel's model is cast to ArchiModel. A null box makes centerView return without
		// moving the camera, but the status text is still printed.
		BoundingBox3d bbox = sketchModel.getArchiTree().computeBBox();
		handler.centerView(bbox, true);
		Status.print(getValue(SHORT_DESCRIPTION));
	}
}
