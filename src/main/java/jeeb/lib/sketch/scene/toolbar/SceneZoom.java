/*
 * Zoom tool that changes the panel's zoomFactor from mouse drags and wheel turns. init attaches it
 * as a mouse, motion and wheel listener on the drawable, swapping listeners when the drawable
 * changes, and dispose detaches it when another tool replaces it. A press records the anchor and
 * turns the panel's fast mode on, and each drag turns the movement since the last event into a
 * gesture for zoom. A release turns fast mode off and repaints. zoom scales each step by the
 * current factor and clamps the result to 0.01..100.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Collection;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import jeeb.lib.sketch.gui.HandlerTool;
import jeeb.lib.sketch.gui.Panel3DHandler;
import jeeb.lib.sketch.gui.SelectionHit;
import jeeb.lib.util.Vertex3d;

/**
 * Handle user gestures to zoom the view.
 */

public class SceneZoom implements HandlerTool, MouseListener,
		MouseMotionListener, MouseWheelListener {
	/**
	 * The current handler.
	 */
	private Panel3DHandler handler;

	/**
	 * The drawable.
	 */
	private GLAutoDrawable drawable;

	/**
	 * Coordinates of the last point on the drawable.
	 */
	public int lastScaleX;
	/**
	 * Last mouse position in component pixels; each drag measures its gesture from here and then
	 * moves it on.
	 */
	public int lastScaleY;

	/**
	 * Is zooming activated.
	 */
	private boolean activated;

	/**
	 * Constructor.
	 */
	public SceneZoom(final Panel3DHandler handler) {
		super();

		this.handler = handler;
		// activated starts true and gates press, release and drag; the wheel handler does not
		// check it.
		activated = true;
	}

	/**
	 * Set the state of activation.
	 */
	public void setActivated(final boolean v) {
		activated = v;
	}

	/**
	 * Initialize.
	 */
	public void init(GLAutoDrawable drawable) {
		// On the first call this.drawable is null, so the removal inside setListeners throws and
		// its empty catch swallows the exception.
		if (drawable != this.drawable) {
			setListeners(this.drawable, false);
			this.drawable = drawable;
			setListeners(this.drawable, true);
		}
	}

	/**
	 * Dispose for a new drawable.
	 */
	public void dispose() {
		setListeners(drawable, false);
	}

	/**
	 * (Un)Set the listener.
	 */
	private void setListeners(final GLAutoDrawable d, final boolean on) {
		if (on) {
			((Component) d).addMouseListener(this);
			((Component) d).addMouseMotionListener(this);
			((Component) drawable).addMouseWheelListener(this);
		} else
			try {
				((Component) d).removeMouseListener(this);
				((Component) d).removeMouseMotionListener(this);
				((Component) drawable).removeMouseWheelListener(this);
			} catch (Exception e) {
			}
	}

	/**
	 * Reshape.
	 */
	public void reshape(GLAutoDrawable drawable, int x, int y, int width,
			int height) {
	}

	/**
	 * First pass.
	 */
	public void preRender(GLAutoDrawable drawable) {
	}

	/**
	 * Second pass.
	 */
	public void postRender(GLAutoDrawable drawable) {
	}

	/**
	 * Select objects from the user gestures.
	 */
	public void processSelection(GL2 gl,
			Collection<SelectionHit> selectionHits, Vertex3d worldPosition) {
	}

	/**
	 * Mouse listener.
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Mouse listener.
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Mouse listener.
	 */
	public void mousePressed(MouseEvent e) {
		if (!activated)
			return;

		// Subsample scale.
		handler.getPanel3D().setFastMode(true);

		lastScaleX = e.getX();
		lastScaleY = e.getY();
	}

	/**
	 * Mouse listener.
	 */
	public void mouseReleased(MouseEvent e) {
		if (!activated)
			return;

		// No subsample scale.
		handler.getPanel3D().setFastMode(false);
		handler.getPanel3D().repaint();
	}

	/**
	 * Mouse listener.
	 */
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Mouse  listener.
	 */
	public void mouseDragged(MouseEvent e) {
		if (!activated)
			return;

		final int x = e.getX();
		final int y = e.getY();

		final int xGesture = x - lastScaleX;
		// Screen y grows downward, so y is negated to make an upward drag positive. The axis with
		// the larger movement wins, e.g. 3 pixels right and 8 up give gesture 8.
		final int yGesture = -(y - lastScaleY);
		int gesture = xGesture;
		if (Math.abs(yGesture) > Math.abs(xGesture))
			gesture = yGesture;

		Dimension size = e.getComponent().getSize();

		zoom(gesture, size.width);

		lastScaleX = x;
		lastScaleY = y;
	}

	/**
	 * Zoom: changes the zoom factor according to the gesture relative to
	 * the width, clamped between 0.01 and 100.
	 */
	public void zoom(int gesture, int width) {
		double d = handler.getPanel3D().zoomFactor;

		double dMin = 0.01;
		double dMax = 100.0;

		// The step is proportional to the current factor. With d = 50, gesture 10 and width 500: a
		// = 1, g = −4, so the factor becomes 46; at d = 5 the same gesture moves it by only 0.4. The
		// least factor is 0.01, not 0: a factor of 0 would give a = 0 and never change again.
		final double a = d / 50.0;
		final double g = (-(double) gesture / (double) width) * 2.0 * dMax;
		double dCandidate = d + g * a;
		dCandidate = Math.max(dCandidate, dMin);
		dCandidate = Math.min(dCandidate, dMax);

		handler.getPanel3D().zoomFactor = (float) dCandidate;

		handler.getPanel3D().repaint();
	}

	/**
	 * Mouse Listener.
	 */
	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Mouse wheel listener.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Subsample scale.
		handler.getPanel3D().setFastMode(true);

		int w = e.getComponent().getSize().width;
		// One wheel notch toward the user (rotation +1) gives gesture −10, which raises
		// zoomFactor. On a 500-pixel-wide component at factor 50 that step is +4.
		int gesture = e.getWheelRotation() * -10;
		zoom(gesture, w);

		// No subsample scale.
		handler.getPanel3D().scheduleFastModeDesabling(500);
	}
}
