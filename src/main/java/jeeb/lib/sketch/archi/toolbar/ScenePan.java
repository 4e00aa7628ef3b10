package jeeb.lib.sketch.archi.toolbar;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import jeeb.lib.sketch.gui.HandlerTool;
import jeeb.lib.sketch.gui.Panel3D;
import jeeb.lib.sketch.gui.SelectionHit;
import jeeb.lib.util.Vertex3d;

/**
 * Pan tool of the ArchiToolbar: dragging moves the scene with the mouse, through the toolbar's one-shot dx (right)
 * and dy (up) offsets, in world units at the distance of the center.
 */
public class ScenePan extends MouseAdapter implements HandlerTool {

	private ArchiToolbar handler;
	private GLAutoDrawable drawable;
	private int lastX;
	private int lastY;

	public ScenePan(ArchiToolbar handler) {
		this.handler = handler;
	}

	/**
	 * Adds the offsets of a mouse move of (px, py) pixels to the handler's dx, dy and repaints.
	 */
	static void pan(ArchiToolbar handler, int px, int py) {
		Panel3D panel = handler.getPanel3D();
		// world size of a pixel at the center: the frustum height at the near plane, scaled to the eye distance
		double unit = handler.getEyeDistance() * (panel.getFrustumTop() - panel.getFrustumBottom())
				/ panel.getFrustumZNear() / Math.max(panel.getHeight(), 1);
		handler.dx += (float) (px * unit);
		handler.dy -= (float) (py * unit);
		panel.repaint();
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
		pan(handler, e.getX() - lastX, e.getY() - lastY);
		lastX = e.getX();
		lastY = e.getY();
	}
}
