/*
 * Orbit tool of the SceneToolbar. A drag turns the eye around the pov center: a horizontal move
 * changes the handler's azimuth, a vertical one its elevation, kept within ±π/2. With Shift held
 * the drag pans as ScenePan does.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.MouseEvent;

/**
 * Handle user gestures to orbit around the center of view.
 */

public class SceneOrbit extends ScenePan {
	/**
	 * Angle in radians per pixel of drag.
	 */
	private static final double RADIANS_PER_PIXEL = 0.01;

	/**
	 * Constructor.
	 */
	public SceneOrbit(final SceneToolbar handler) {
		super(handler);
	}

	/**
	 * Mouse listener.
	 */
	public void mouseDragged(MouseEvent e) {
		final int px = e.getX() - lastX;
		final int py = e.getY() - lastY;
		lastX = e.getX();
		lastY = e.getY();

		if (e.isShiftDown()) {
			pan(px, py);
			return;
		}

		// A drag to the right moves the eye to the left, so the scene turns with the mouse; a
		// drag down lifts the eye.
		handler.azimuth += px * RADIANS_PER_PIXEL;
		handler.elevation = Math.max(-Math.PI / 2.0, Math.min(Math.PI / 2.0,
				handler.elevation + py * RADIANS_PER_PIXEL));

		handler.getPanel3D().repaint();
	}
}
