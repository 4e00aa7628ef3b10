package jeeb.lib.sketch.archi.toolbar;

import static jeeb.lib.sketch.gui.Panel3DFixture.edt;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.media.opengl.glu.gl2.GLUgl2;
import javax.swing.JFrame;
import javax.vecmath.Point3f;

import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.gui.Panel3D;
import jeeb.lib.sketch.gui.Panel3DFixture;

/**
 * Test fixture: an ArchiModel in a Panel3D with an ArchiToolbar, in a 400x400 frame, the eye at (0, -20, 0) looking
 * at the origin; a test opens it in a try-with-resources. Skips the test where there is no display or the JOGL natives
 * cannot load.
 */
class SplineFixture implements AutoCloseable {

	ArchiModel model = new ArchiModel(null);
	Panel3D panel;
	ArchiToolbar handler;
	private JFrame frame;

	SplineFixture() throws Exception {
		Panel3DFixture.assumeOpenGL();
		edt(() -> {
			panel = new Panel3D(model, ArchiToolbar.class.getName());
			handler = (ArchiToolbar) panel.getHandler();
			handler.azimuth = 0;
			handler.elevation = 0;
			handler.eyeDistance = 20;
			frame = Panel3DFixture.show(null, panel);
		});
		render();
	}

	void render() throws Exception {
		edt(() -> panel.display());
	}

	/** Dispatches a left-button mouse event, then renders. */
	void mouse(int id, int x, int y, int clicks) throws Exception {
		edt(() -> panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1)));
		render();
	}

	/** @return the panel pixel (x, y, depth) of the world point */
	double[] toScreen(Point3f p) {
		double[] w = new double[3];
		new GLUgl2().gluProject(p.x, p.y, p.z, panel.getModelview(), 0, panel.getProjection(), 0,
				panel.getViewport(), 0, w, 0);
		w[1] = panel.getViewport()[3] - w[1];
		return w;
	}

	/** @return the panel's pixels (ARGB, row by row) as painted now */
	int[] pixels() throws Exception {
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
		edt(() -> panel.paint(image.getGraphics()));
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	public void close() throws Exception {
		edt(() -> frame.dispose());
	}
}
