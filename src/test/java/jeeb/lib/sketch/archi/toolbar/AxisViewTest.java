/*
 * Checks that each of the handler's x, y and z views puts the eye at the handler's eye distance
 * from the point-of-view centre along that axis. It also checks that repeating the same view moves
 * the eye to the opposite side. assertEye runs the view through f.edt before reading the panel.
 */
package jeeb.lib.sketch.archi.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import jeeb.lib.sketch.gui.Panel3DFixture;
import jeeb.lib.util.Vertex3d;

/**
 * x/y/z views: the eye goes to the axis, and to the other side on a second call.
 */
class AxisViewTest {

	@RegisterExtension
	Panel3DFixture f = new Panel3DFixture();

	private void assertEye(Runnable view, double ux, double uy, double uz) throws Exception {
		f.edt(() -> view.run());
		Vertex3d c = f.panel.getPovCenter(), eye = f.panel.getPovEye();
		double d = f.handler.getEyeDistance();
		assertEquals(c.x + d * ux, eye.x, 1e-3);
		assertEquals(c.y + d * uy, eye.y, 1e-3);
		assertEquals(c.z + d * uz, eye.z, 1e-3);
	}

	@Test
	void viewsAlongTheAxes() throws Exception {
		// An off-origin centre shows that the eye is placed relative to the centre, not to the
		// origin.
		f.panel.setPovCenter(1, 2, 3);
		assertEye(f.handler::zView, 0, 0, 1);
		assertEye(f.handler::zView, 0, 0, -1);
		assertEye(f.handler::xView, 1, 0, 0);
		assertEye(f.handler::xView, -1, 0, 0);
		assertEye(f.handler::yView, 0, 1, 0);
		assertEye(f.handler::yView, 0, -1, 0);
	}
}
