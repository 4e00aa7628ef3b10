/*
 * Checks the toolbar's centring and reset buttons, and the model's reaction to a new plant, all
 * read through the fixture's panel and handler. assertFramed renders, then requires the centre at
 * the middle of the box. It also requires the eye to sit straight out along -y from that centre,
 * at 1.15 times the sum of the box height over the frustum height and the near-plane distance.
 */
package jeeb.lib.sketch.archi.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import jeeb.lib.sketch.archi.kernel.ArchiAddInfo;
import jeeb.lib.sketch.gui.Panel3DFixture;
import jeeb.lib.sketch.util.SketchTools;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.ArchiType;
import jeeb.lib.util.Vertex3d;

/**
 * Center on the selection and reset the view, from the toolbar's buttons and on "model.initialized".
 */
class CenterAndResetViewTest {

	@RegisterExtension
	Panel3DFixture f = new Panel3DFixture();

	/**
	 * The centre is the middle of the box (min, max), seen from -y at the distance framing its height.
	 */
	private void assertFramed(double[] min, double[] max) throws Exception {
		f.render();
		Vertex3d c = f.panel.getPovCenter();
		assertEquals((min[0] + max[0]) / 2, c.x, 1e-9);
		assertEquals((min[1] + max[1]) / 2, c.y, 1e-9);
		assertEquals((min[2] + max[2]) / 2, c.z, 1e-9);
		// For the branch, the height 9.6 - 6 = 3.6 gives d = 1.15 * (3.6 / (top - bottom) +
		// zNear).
		double d = 1.15 * ((max[2] - min[2]) / (f.panel.getFrustumTop() - f.panel.getFrustumBottom())
				+ f.panel.getFrustumZNear());
		assertEquals(d, f.handler.getEyeDistance(), 1e-3);
		Vertex3d eye = f.panel.getPovEye();
		assertEquals(c.x, eye.x, 1e-3);
		assertEquals(c.y - d, eye.y, 1e-3);
		assertEquals(c.z, eye.z, 1e-3);
	}

	@Test
	void centerOnSelectionAndResetView() throws Exception {
		// the branch: (0.6, 0, 6) to (5.1, 1.5, 9.6)
		ArchiNode branch = f.model.getArchiTree().getComponents().get(0).getComponents().get(2).getRamifications()
				.get(0);
		Vertex3d center = f.panel.getPovCenter().copy();
		// Clicking toolbar component 6 centres on the selection; component 8, clicked below,
		// resets the view.
		f.edt(() -> ((javax.swing.AbstractButton) f.toolBar.getComponent(6)).doClick());
		f.render();
		assertEquals(0, Panel3DFixture.distance(center, f.panel.getPovCenter()), 1e-9); // empty selection

		f.model.changeSelection(null, SketchTools.inSet(branch), null);
		f.edt(() -> ((javax.swing.AbstractButton) f.toolBar.getComponent(6)).doClick());
		assertFramed(new double[] { 0.6, 0, 6 }, new double[] { 5.1, 1.5, 9.6 });
		// Centring also sets azimuth and elevation back to 0.
		assertEquals(0., f.handler.azimuth);
		assertEquals(0., f.handler.elevation);

		f.edt(() -> ((javax.swing.AbstractButton) f.toolBar.getComponent(8)).doClick());
		// Reset frames every item, so the box grows to (0,0,0)-(5.1,1.5,10).
		assertFramed(new double[] { 0, 0, 0 }, new double[] { 5.1, 1.5, 10 });

		// a new tree planted: re-framed only with autoCenter
		ArchiNode plant = new ArchiNode(ArchiType.PLANT);
		// After this set call, the plant is framed at the point (0,0,40).
		plant.set("ZZ", 40);
		ArchiAddInfo info = new ArchiAddInfo();
		info.addEntry(new ArchiAddInfo.Entry(null, plant, ArchiAddInfo.Mode.PLANTATION));
		f.model.addItems(null, info);
		// Without autoCenter, adding the plant leaves the view as it was.
		assertFramed(new double[] { 0, 0, 0 }, new double[] { 5.1, 1.5, 10 });
		f.handler.setAutoCenter(true);
		f.model.addItems(null, info);
		// With autoCenter on, the view frames the new plant alone: a zero-height box at (0,0,40),
		// so d is 1.15 times zNear.
		assertFramed(new double[] { 0, 0, 40 }, new double[] { 0, 0, 40 });
	}
}
