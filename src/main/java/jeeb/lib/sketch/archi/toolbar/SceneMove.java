package jeeb.lib.sketch.archi.toolbar;

import java.awt.event.MouseEvent;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.gui.HandlerMouseTool;
import jeeb.lib.sketch.gui.Panel3D;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;

/**
 * Move tool of the ArchiToolbar: dragging moves the selected items with the mouse in the view plane (not undoable:
 * the undoable move needs a SceneModel).
 */
public class SceneMove extends HandlerMouseTool implements SketchController {

	private ArchiToolbar handler;
	private int lastX;
	private int lastY;

	public SceneMove(ArchiToolbar handler) {
		this.handler = handler;
	}

	public void mousePressed(MouseEvent e) {
		lastX = e.getX();
		lastY = e.getY();
	}

	public void mouseDragged(MouseEvent e) {
		Panel3D panel = handler.getPanel3D();
		double unit = ScenePan.pixelSize(handler);
		double right = (e.getX() - lastX) * unit;
		double up = -(e.getY() - lastY) * unit;
		lastX = e.getX();
		lastY = e.getY();
		// the rows of the modelview rotation are the screen right and up directions in the world
		double[] m = panel.getModelview();
		SketchModel model = panel.getModel();
		for (Item item : model.getSelection()) {
			item.setX(item.getX() + right * m[0] + up * m[1]);
			item.setY(item.getY() + right * m[4] + up * m[5]);
			item.setZ(item.getZ() + right * m[8] + up * m[9]);
		}
		try {
			model.updateItems(this, model.getSelection());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
