/*
 * Pan tool of the SceneToolbar. Each drag step becomes the handler's one-frame dx/dy offsets, in
 * world units at the pov center, so the scene follows the mouse: preRender shifts the center by
 * them and zeroes them.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.MouseEvent;

/**
 * Handle user gestures to pan the view.
 */

public class ScenePan extends SceneTool {
	/**
	 * Coordinates of the last point on the drawable.
	 */
	protected int lastX;

	protected int lastY;

	/**
	 * Constructor.
	 */
	public ScenePan(final SceneToolbar handler) {
		super(handler);
	}

	/**
	 * Mouse listener.
	 */
	public void mousePressed(MouseEvent e) {
		lastX = e.getX();
		lastY = e.getY();
	}

	/**
	 * Mouse listener.
	 */
	public void mouseDragged(MouseEvent e) {
		pan(e.getX() - lastX, e.getY() - lastY);
		lastX = e.getX();
		lastY = e.getY();
	}

	/**
	 * Pan by a mouse move of (px, py) pixels, y growing downward.
	 */
	protected void pan(final int px, final int py) {
		// Size of a pixel at the center: the view height there is 2 d tan(fovy / 2).
		final int height = Math.max(handler.getPanel3D().getViewport()[3], 1);
		final double pixel = 2.0 * handler.eyeDistance
				* Math.tan(Math.toRadians(handler.getPanel3D().zoomFactor) / 2.0)
				/ height;

		// preRender moves the center by −dx on the screen-right axis: a drag to the right moves
		// the center left, so the scene follows the mouse. A drag down moves the center away
		// from the eye on the ground.
		handler.dx += (float) (px * pixel);
		handler.dy -= (float) (py * pixel);

		handler.getPanel3D().repaint();
	}
}
