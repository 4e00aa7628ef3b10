/*
 * Base of the SceneToolbar's mouse tools. init attaches the tool to the drawable as mouse and
 * motion listener, swapping listeners when the drawable changes, and dispose detaches it when
 * another tool replaces it. groundPoint turns a mouse position into the world point under it on a
 * horizontal plane, with the matrices of the panel's last frame.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.util.Collection;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import jeeb.lib.sketch.gui.HandlerTool;
import jeeb.lib.sketch.gui.Panel3D;
import jeeb.lib.sketch.gui.SelectionHit;
import jeeb.lib.util.Vertex3d;

/**
 * A mouse tool of the SceneToolbar.
 */

abstract class SceneTool extends MouseAdapter implements HandlerTool {
	/**
	 * The current handler.
	 */
	protected SceneToolbar handler;

	/**
	 * The drawable.
	 */
	private GLAutoDrawable drawable;

	/**
	 * Constructor.
	 */
	SceneTool(final SceneToolbar handler) {
		super();

		this.handler = handler;
	}

	/**
	 * Initialize.
	 */
	public void init(GLAutoDrawable drawable) {
		if (drawable != this.drawable) {
			setListeners(false);
			this.drawable = drawable;
			setListeners(true);
		}
	}

	/**
	 * Dispose for a new drawable.
	 */
	public void dispose() {
		setListeners(false);
	}

	/**
	 * (Un)Set the listener on the drawable, which receives the mouse events.
	 */
	private void setListeners(final boolean on) {
		if (drawable == null)
			return;
		Component c = (Component) drawable;
		if (on) {
			c.addMouseListener(this);
			c.addMouseMotionListener(this);
		} else {
			c.removeMouseListener(this);
			c.removeMouseMotionListener(this);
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
	 * Return the point under the mouse (x, y in component pixels) on the
	 * horizontal plane at height z, or null when the mouse ray does not meet
	 * it in front of the eye.
	 */
	protected Vertex3d groundPoint(final int x, final int y, final double z) {
		final Panel3D panel3D = handler.getPanel3D();
		final int[] viewport = panel3D.getViewport();
		final double[] near = new double[3];
		final double[] far = new double[3];

		// The ray runs from the near plane (depth 0) to the far plane (depth 1); GL window y
		// grows upward.
		final double wy = viewport[3] - y;
		SceneToolbar.glu.gluUnProject(x, wy, 0.0, panel3D.getModelview(), 0,
				panel3D.getProjection(), 0, viewport, 0, near, 0);
		SceneToolbar.glu.gluUnProject(x, wy, 1.0, panel3D.getModelview(), 0,
				panel3D.getProjection(), 0, viewport, 0, far, 0);

		final double dz = far[2] - near[2];
		if (Math.abs(dz) < 1e-12)
			return null;
		final double t = (z - near[2]) / dz;
		if (t < 0.0)
			return null;

		return new Vertex3d(near[0] + t * (far[0] - near[0]), near[1] + t
				* (far[1] - near[1]), z);
	}
}
