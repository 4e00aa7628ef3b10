package jeeb.lib.sketch.archi.toolbar;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.gui.HandlerTool;
import jeeb.lib.sketch.gui.Panel3D;
import jeeb.lib.sketch.gui.SelectionHit;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.util.Vertex3d;

/**
 * Move tool of the ArchiToolbar: dragging moves the selected items with the mouse in the view plane (not undoable:
 * the undoable move needs a SceneModel).
 */
public class SceneMove extends MouseAdapter implements HandlerTool, SketchController {

	private ArchiToolbar handler;
	private GLAutoDrawable drawable;
	private int lastX;
	private int lastY;

	public SceneMove(ArchiToolbar handler) {
		this.handler = handler;
	}

	public void init(GLAutoDrawable drawable) {
		if (drawable != this.drawable) {
			dispose();
			this.drawable = drawable;
			((Component) drawable).addMouseListener(this);
			((Component) drawable).addMouseMotionListener(this);
		}
	}

	public void dispose() {
		if (drawable != null) {
			((Component) drawable).removeMouseListener(this);
			((Component) drawable).removeMouseMotionListener(this);
		}
	}

	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
	}

	public void preRender(GLAutoDrawable drawable) {
	}

	public void postRender(GLAutoDrawable drawable) {
	}

	public void processSelection(GL2 gl, Collection<SelectionHit> selectionHits, Vertex3d worldPosition) {
	}

	public void mousePressed(MouseEvent e) {
		lastX = e.getX();
		lastY = e.getY();
	}

	public void mouseDragged(MouseEvent e) {
		Panel3D panel = handler.getPanel3D();
		double unit = handler.getEyeDistance() * (panel.getFrustumTop() - panel.getFrustumBottom())
				/ panel.getFrustumZNear() / Math.max(panel.getHeight(), 1);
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
