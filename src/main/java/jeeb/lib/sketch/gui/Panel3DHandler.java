package jeeb.lib.sketch.gui;

import java.util.Collection;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import jeeb.lib.util.Vertex3d;

/**
 * The handler of a Panel3D: it sets the camera in preRender and hands the frame's calls to its current HandlerTool.
 * Panel3D creates it from its class name with a constructor taking the panel as an Object.
 */
public interface Panel3DHandler {

	public Panel3D getPanel3D();

	/**
	 * Disposes the current tool and makes this one current; its init runs at the next frame.
	 */
	public void setHandlerTool(HandlerTool handlerTool);

	public void init(GLAutoDrawable drawable);

	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);

	/**
	 * Called every frame before the items are drawn: loads the camera in the modelview matrix.
	 */
	public void preRender(GLAutoDrawable drawable);

	public void postRender(GLAutoDrawable drawable);

	public void processSelection(GL2 gl, Collection<SelectionHit> selectionHits, Vertex3d worldPosition);

	/**
	 * Views along the x, y or z axis; a second call views from the other side.
	 */
	public void xView();

	public void yView();

	public void zView();

	public HandlerCamera getCamera();

	public void setCamera(HandlerCamera camera);
}
