package jeeb.lib.sketch.archi.toolbar;

import java.awt.event.MouseEvent;

import jeeb.lib.sketch.gui.HandlerMouseTool;
import jeeb.lib.sketch.gui.Panel3D;

/**
 * Pan tool of the ArchiToolbar: dragging moves the scene with the mouse, through the toolbar's one-shot dx (right)
 * and dy (up) offsets, in world units at the distance of the center.
 */
public class ScenePan extends HandlerMouseTool {

	private ArchiToolbar handler;
	private int lastX;
	private int lastY;

	public ScenePan(ArchiToolbar handler) {
		this.handler = handler;
	}

	/**
	 * Adds the offsets of a mouse move of (px, py) pixels to the handler's dx, dy and repaints.
	 */
	static void pan(ArchiToolbar handler, int px, int py) {
		double unit = pixelSize(handler);
		handler.dx += (float) (px * unit);
		handler.dy -= (float) (py * unit);
		handler.getPanel3D().repaint();
	}

	/**
	 * Returns the world size of a pixel at the center: the frustum height at the near plane, scaled to the eye
	 * distance, over the panel's height.
	 */
	static double pixelSize(ArchiToolbar handler) {
		Panel3D panel = handler.getPanel3D();
		return handler.getEyeDistance() * (panel.getFrustumTop() - panel.getFrustumBottom())
				/ panel.getFrustumZNear() / Math.max(panel.getHeight(), 1);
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
