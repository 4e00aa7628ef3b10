package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.gui.Panel3D;
import jeeb.lib.sketch.gui.Panel3DFixture;
import jeeb.lib.sketch.scene.item.LineItem;
import jeeb.lib.sketch.scene.kernel.DigitalTerrainModel;
import jeeb.lib.sketch.scene.kernel.SceneModel;
import jeeb.lib.util.ToggleToolBar;
import jeeb.lib.util.Vertex3d;

/**
 * A visible 400x400 frame: a Panel3D over a SceneModel (flat terrain at z = 3) under the SceneToolbar's full toolbar,
 * the camera 50 units from the origin. Buttons: 0 orbit, 1 pan, 2 zoom, 3 center, 4 select, 5 move, 6 complex add,
 * 7 polyline, 8 polygon, 9 remove, 10 undo, 11 redo. A test registers it as an extension: the frame opens before
 * each test and closes after it. Skips where no display or no JOGL natives are at hand.
 */
class SceneFixture implements BeforeEachCallback, AfterEachCallback {

	JFrame frame;
	SceneModel model = new SceneModel(new DigitalTerrainModel(3));
	Panel3D panel;
	SceneToolbar handler;
	ToggleToolBar toolBar;

	public void beforeEach(ExtensionContext context) throws Exception {
		Panel3DFixture.assumeOpenGL();
		Panel3DFixture.edt(() -> {
			panel = new Panel3D(model, SceneToolbar.class.getName());
			handler = (SceneToolbar) panel.getHandler();
			handler.eyeDistance = 50;
			toolBar = handler.getToolBar(true, true, true, true, true, true);
			frame = Panel3DFixture.show(toolBar, panel);
		});
		render();
		Assumptions.assumeTrue(panel.getViewport()[2] > 0, "no OpenGL frame was rendered");
	}

	public void afterEach(ExtensionContext context) throws Exception {
		if (frame != null)
			Panel3DFixture.edt(() -> frame.dispose());
	}

	/**
	 * @return a line item through the points (x, y, z, x, y, z, ...), added to the model
	 */
	Item line(double... c) throws Exception {
		Vertex3d[] v = new Vertex3d[c.length / 3];
		for (int i = 0; i < v.length; i++)
			v[i] = new Vertex3d(c[3 * i], c[3 * i + 1], c[3 * i + 2]);
		LineItem item = new LineItem(Arrays.asList(v), false);
		model.addItems(null, new ItemsAddInfo(Arrays.<Item> asList(item)));
		return item;
	}

	void render() throws Exception {
		Panel3DFixture.edt(() -> panel.display());
	}

	/**
	 * Clicks the toolbar's button at the index and renders, so that a new tool listens.
	 */
	void press(int index) throws Exception {
		Panel3DFixture.edt(() -> ((AbstractButton) toolBar.getComponent(index)).doClick());
		render();
	}

	void mouse(int id, int[] p, int clickCount, int modifiers) throws Exception {
		Panel3DFixture.edt(() -> panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(),
				modifiers | InputEvent.BUTTON1_DOWN_MASK, p[0], p[1], clickCount, false, MouseEvent.BUTTON1)));
	}

	/**
	 * Press (then a frame, for a pick pass), drag and release.
	 */
	void drag(int[] from, int[] to, int modifiers) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, from, 1, modifiers);
		render();
		mouse(MouseEvent.MOUSE_DRAGGED, to, 1, modifiers);
		mouse(MouseEvent.MOUSE_RELEASED, to, 1, modifiers);
		render();
	}

	/**
	 * @return the component pixel where the world point shows in the last frame
	 */
	int[] project(double x, double y, double z) {
		double[] w = new double[3];
		int[] vp = panel.getViewport();
		SceneToolbar.glu.gluProject(x, y, z, panel.getModelview(), 0, panel.getProjection(), 0, vp, 0, w, 0);
		return new int[] { (int) Math.round(w[0]), (int) Math.round(vp[3] - w[1]) };
	}
}
