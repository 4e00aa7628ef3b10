package jeeb.lib.sketch.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.media.opengl.GLProfile;
import javax.media.opengl.glu.gl2.GLUgl2;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.archi.toolbar.ArchiToolbar;
import jeeb.lib.util.ToggleToolBar;
import jeeb.lib.util.Vertex3d;

/**
 * A visible 400x400 frame with the example's plant framed in a Panel3D under an ArchiToolbar's toolbar; mouse events
 * are dispatched and frames rendered on the EDT. A test registers it as an extension: the frame opens before each test
 * and closes after it. Skips the test where no display or no JOGL natives are at hand.
 */
public class Panel3DFixture implements BeforeEachCallback, AfterEachCallback {

	public JFrame frame;
	public ArchiModel model;
	public Panel3D panel;
	public ArchiToolbar handler;
	public ToggleToolBar toolBar;

	public void beforeEach(ExtensionContext context) throws Exception {
		assumeOpenGL();
		edt(() -> {
			model = new ArchiModel(null);
			SketchExample.buildPlant(model);
			panel = new Panel3D(model, ArchiToolbar.class.getName());
			handler = (ArchiToolbar) panel.getHandler();
			toolBar = handler.getToolBar(true, true, false, false, false, false);
			frame = show(toolBar, panel);
			handler.centerView(model.getArchiTree().computeBBox(), true);
		});
		render();
		Assumptions.assumeTrue(panel.getViewport()[2] > 0, "no OpenGL frame was rendered");
	}

	public void afterEach(ExtensionContext context) throws Exception {
		if (frame != null)
			edt(() -> frame.dispose());
	}

	/**
	 * Skips the test where no display or no JOGL natives are at hand.
	 */
	public static void assumeOpenGL() {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no display: run under Xvfb");
		try {
			GLProfile.get(GLProfile.GL2);
		} catch (Throwable e) {
			Assumptions.abort("JOGL natives can't load: " + e);
		}
	}

	/**
	 * @return a visible 400x400 frame showing the panel under the tool bar (none if null)
	 */
	public static JFrame show(Component toolBar, Panel3D panel) {
		JFrame frame = new JFrame();
		if (toolBar != null)
			frame.getContentPane().add(toolBar, BorderLayout.NORTH);
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		frame.setSize(400, 400);
		frame.setVisible(true);
		return frame;
	}

	public interface Task {
		void run() throws Exception;
	}

	public static void edt(Task task) throws Exception {
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				task.run();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null)
			throw error[0];
	}

	public void render() throws Exception {
		edt(() -> panel.display());
	}

	/**
	 * Clicks the toolbar's button at the index (a tool switch) and renders, so that the new tool listens.
	 */
	public void press(int index) throws Exception {
		edt(() -> ((javax.swing.AbstractButton) toolBar.getComponent(index)).doClick());
		render();
	}

	public void mouse(int id, int x, int y, int modifiers) throws Exception {
		edt(() -> panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(),
				modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	public void drag(int x0, int y0, int x1, int y1, int modifiers) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x0, y0, modifiers);
		mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, modifiers);
		mouse(MouseEvent.MOUSE_RELEASED, x1, y1, modifiers);
		render();
	}

	public void wheel(int rotation) throws Exception {
		edt(() -> panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0,
				200, 200, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation)));
	}

	/**
	 * @return the component pixel (x, y) where the world point shows in the last frame
	 */
	public int[] project(double x, double y, double z) {
		double[] w = new double[3];
		int[] vp = panel.getViewport();
		new GLUgl2().gluProject(x, y, z, panel.getModelview(), 0, panel.getProjection(), 0, vp, 0, w, 0);
		return new int[] { (int) Math.round(w[0]), (int) Math.round(vp[3] - w[1]) };
	}

	public static double distance(Vertex3d a, Vertex3d b) {
		return Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y) + (a.z - b.z) * (a.z - b.z));
	}
}
