package jeeb.lib.sketch.gui;

import java.util.Collection;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import jeeb.lib.util.Vertex3d;

/**
 * A tool of a Panel3DHandler (orbit, pan, zoom, select...). The handler calls it from the panel's frame: init once
 * before its first preRender (a tool attaches its mouse listeners to the drawable there), then preRender and
 * postRender around the drawing of the items, and processSelection after a pick pass asked by Panel3D.select. dispose
 * is called when another tool replaces it (a tool removes its listeners there).
 */
public interface HandlerTool {

	public void init(GLAutoDrawable drawable);

	public void dispose();

	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);

	public void preRender(GLAutoDrawable drawable);

	public void postRender(GLAutoDrawable drawable);

	/**
	 * Called after a pick pass with the hits sorted from the nearest, and the world position under the mouse (null on
	 * the background).
	 */
	public void processSelection(GL2 gl, Collection<SelectionHit> selectionHits, Vertex3d worldPosition);
}
