/*
 * Base of the SceneToolbar's mouse tools: HandlerMouseTool with the SceneToolbar as handler.
 * groundPoint turns a mouse position into the world point under it on a horizontal plane, with
 * the matrices of the panel's last frame.
 */
package jeeb.lib.sketch.scene.toolbar;

import jeeb.lib.sketch.gui.HandlerMouseTool;
import jeeb.lib.sketch.gui.Panel3D;
import jeeb.lib.util.Vertex3d;

/**
 * A mouse tool of the SceneToolbar.
 */

abstract class SceneTool extends HandlerMouseTool {
	/**
	 * The current handler.
	 */
	protected SceneToolbar handler;

	/**
	 * Constructor.
	 */
	SceneTool(final SceneToolbar handler) {
		super();

		this.handler = handler;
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
