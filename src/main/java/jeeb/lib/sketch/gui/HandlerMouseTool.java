/*
 * Base of the mouse tools of the Panel3DHandlers. init attaches the tool to the drawable as mouse
 * and motion listener, swapping listeners when the drawable changes, and dispose detaches it when
 * another tool replaces it. The frame's calls do nothing: a tool overrides those it needs.
 */
package jeeb.lib.sketch.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.util.Collection;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import jeeb.lib.util.Vertex3d;

/**
 * A HandlerTool driven by the mouse.
 */

public abstract class HandlerMouseTool extends MouseAdapter implements HandlerTool {
	/**
	 * The drawable.
	 */
	private GLAutoDrawable drawable;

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
}
