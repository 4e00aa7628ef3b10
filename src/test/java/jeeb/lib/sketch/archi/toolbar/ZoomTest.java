package jeeb.lib.sketch.archi.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import jeeb.lib.sketch.gui.Panel3DFixture;
import jeeb.lib.sketch.scene.toolbar.SceneZoom;

/**
 * Zoom by dragging and by the wheel, from the ArchiToolbar's zoom button.
 */
class ZoomTest {

	@RegisterExtension
	Panel3DFixture f = new Panel3DFixture();

	@Test
	void dragAndWheelChangeTheZoomFactor() throws Exception {
		f.press(2);
		assertTrue(f.handler.getHandlerTool() instanceof SceneZoom);
		double w = f.panel.getWidth();
		f.panel.zoomFactor = 50;

		// 10 px up: 50 - 50 * (2 * 100 * 10 / w) / 50
		f.drag(200, 250, 200, 240, 0);
		assertEquals(50 - 2000 / w, f.panel.zoomFactor, 1e-3);
		double top = f.panel.getFrustumTop();
		assertEquals(Math.tan(Math.toRadians(f.panel.zoomFactor) / 2), top, 1e-6);

		f.panel.zoomFactor = 50;
		f.wheel(1);
		assertEquals(50 + 2000 / w, f.panel.zoomFactor, 1e-3);

		// clamped at 100
		f.drag(200, 250, 200, 250 + (int) w, 0);
		assertEquals(100, f.panel.zoomFactor, 1e-6);

		// a drag of a whole width up reaches the least factor, which a drag down still raises
		f.drag(200, 250, 200, 250 - (int) w, 0);
		assertEquals(0.01, f.panel.zoomFactor, 1e-6);
		f.drag(200, 250, 200, 260, 0);
		assertTrue(f.panel.zoomFactor > 0.01);
	}
}
