/*
 * Saves and restores a SceneToolbar view. The constructor reads the handler's azimuth, elevation
 * and eye distance and the panel's zoom factor and pov center; restore writes them back and
 * repaints, so a view can be reapplied later.
 */
package jeeb.lib.sketch.scene.toolbar;

import jeeb.lib.sketch.gui.HandlerCamera;
import jeeb.lib.sketch.gui.Panel3DHandler;
import jeeb.lib.util.Vertex3d;

/**
 * The camera for toolbar based pov's.
 */

public class SceneToolbarCamera implements HandlerCamera {
	/**
	 * Camera parameters.
	 */
	public double azimuth;

	public double elevation;

	public float eyeDistance;

	/**
	 * Zoom factor.
	 */
	public float zoomFactor;

	/**
	 * Pov center.
	 */
	public Vertex3d povCenter;

	/**
	 * Constructor.
	 */
	public SceneToolbarCamera(final SceneToolbar handler) {
		super();

		azimuth = handler.azimuth;
		elevation = handler.elevation;

		eyeDistance = handler.eyeDistance;

		zoomFactor = handler.panel3D.zoomFactor;

		povCenter = handler.panel3D.getPovCenter().copy();
	}

	/**
	 * Restore the camera in the handler.
	 */
	public void restore(final Panel3DHandler h) {
		// Any handler that is not a SceneToolbar fails this cast.
		final SceneToolbar handler = (SceneToolbar) h;
		handler.azimuth = azimuth;
		handler.elevation = elevation;

		handler.eyeDistance = eyeDistance;

		handler.panel3D.zoomFactor = zoomFactor;

		handler.panel3D.setPovCenter(povCenter);

		// Update perspective.
		handler.panel3D.repaint();
		handler.panel3D.repaint();
	}
}
