package jeeb.lib.sketch.archi.toolbar;

import java.awt.event.MouseEvent;

import jeeb.lib.sketch.gui.HandlerMouseTool;

/**
 * Orbit tool of the ArchiToolbar: dragging turns the eye around the center (right and left change the azimuth, down
 * and up the elevation, kept within the poles); Shift+drag pans as ScenePan.
 */
public class SceneOrbit extends HandlerMouseTool {

	/**
	 * Radians per pixel of drag.
	 */
	private static final double ANGLE_PER_PIXEL = 0.01;

	private ArchiToolbar handler;
	private int lastX;
	private int lastY;

	public SceneOrbit(ArchiToolbar handler) {
		this.handler = handler;
	}

	public void mousePressed(MouseEvent e) {
		lastX = e.getX();
		lastY = e.getY();
	}

	public void mouseDragged(MouseEvent e) {
		int px = e.getX() - lastX;
		int py = e.getY() - lastY;
		lastX = e.getX();
		lastY = e.getY();
		if (e.isShiftDown()) {
			ScenePan.pan(handler, px, py);
			return;
		}
		handler.azimuth += px * ANGLE_PER_PIXEL;
		handler.elevation = Math.max(-Math.PI / 2., Math.min(Math.PI / 2., handler.elevation + py * ANGLE_PER_PIXEL));
		handler.getPanel3D().repaint();
	}
}
