/*
 * Checks the toolbar's default orbit tool. With no modifier, a drag along x changes only the
 * azimuth and a drag along y changes the elevation. Both drags keep the eye at the handler's eye
 * distance from a centre that does not move, while a Shift drag moves the centre itself.
 */
package jeeb.lib.sketch.archi.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import jeeb.lib.sketch.gui.Panel3DFixture;
import jeeb.lib.util.Vertex3d;

/**
 * Orbit by dragging (the toolbar's default tool).
 */
class OrbitTest {

	@RegisterExtension
	Panel3DFixture f = new Panel3DFixture();

	@Test
	void dragTurnsTheEyeAroundTheCenter() throws Exception {
		ArchiToolbar h = f.handler;
		assertTrue(h.getHandlerTool() instanceof SceneOrbit);
		double azimuth = h.azimuth, elevation = h.elevation;
		Vertex3d center = f.panel.getPovCenter().copy();

		f.drag(200, 200, 260, 200, 0);
		assertTrue(h.azimuth != azimuth);
		// The first drag keeps the same y, so the elevation must stay exactly equal, not merely
		// close.
		assertEquals(elevation, h.elevation);
		assertEquals(h.getEyeDistance(), Panel3DFixture.distance(f.panel.getPovEye(), f.panel.getPovCenter()), 1e-3);

		f.drag(200, 200, 200, 170, 0);
		assertTrue(h.elevation != elevation);
		assertEquals(h.getEyeDistance(), Panel3DFixture.distance(f.panel.getPovEye(), f.panel.getPovCenter()), 1e-3);
		assertEquals(0, Panel3DFixture.distance(center, f.panel.getPovCenter()), 1e-9);

		// Shift+drag pans
		f.drag(200, 200, 240, 200, InputEvent.SHIFT_DOWN_MASK);
		assertTrue(Panel3DFixture.distance(center, f.panel.getPovCenter()) > 0.1);
	}
}
