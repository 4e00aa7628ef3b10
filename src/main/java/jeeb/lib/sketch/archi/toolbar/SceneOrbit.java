package jeeb.lib.sketch.archi.toolbar;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import jeeb.lib.sketch.gui.HandlerTool;
import jeeb.lib.sketch.gui.SelectionHit;
import jeeb.lib.util.Vertex3d;

/**
 * Orbit tool of the ArchiToolbar: dragging turns the eye around the center (right and left change the azimuth, down
 * and up the elevation, kept within the poles); Shift+drag pans as ScenePan.
 */
public class SceneOrbit extends MouseAdapter implements HandlerTool {

	/**
	 * Radians per pixel of drag.
	 */
	private static final double ANGLE_PER_PIXEL = 0.01;

	private ArchiToolbar handler;
	private GLAutoDrawable drawable;
	private int lastX;
	private int lastY;

	public SceneOrbit(ArchiToolbar handler) {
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
