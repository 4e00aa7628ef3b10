/*
 * Runs against a shown Panel3D provided by the fixture extension, which opens a frame with the
 * example plant before each test and closes it afterwards. The tests check three things. Switching
 * handler tools disposes the old tool at once and initialises the new one at the next rendered
 * frame. A selection followed by a render hands the tool its hits nearest first together with a
 * world position, or no hits and a null position away from the plant. Only one toolbar tool is
 * pressed at a time.
 */
package jeeb.lib.sketch.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import jeeb.lib.structure.ArchiNode;
import jeeb.lib.util.Vertex3d;

/**
 * The panel's frame: the handler's tool lifecycle, the pick pass, the toolbar's single pressed tool.
 */
class Panel3DTest {

	/**
	 * JUnit calls this instance's beforeEach and afterEach around each test.
	 */
	@RegisterExtension
	Panel3DFixture f = new Panel3DFixture();

	/** Counts its calls and keeps the last pick. */
	static class CountingTool implements HandlerTool {
		int init, dispose, preRender;
		List<SelectionHit> hits;
		Vertex3d position;

		public void init(GLAutoDrawable d) {
			init++;
		}

		public void dispose() {
			dispose++;
		}

		public void reshape(GLAutoDrawable d, int x, int y, int w, int h) {
		}

		public void preRender(GLAutoDrawable d) {
			preRender++;
		}

		public void postRender(GLAutoDrawable d) {
		}

		public void processSelection(GL2 gl, Collection<SelectionHit> hits, Vertex3d position) {
			// The hits are copied, so a test reads them as they were at the pick.
			this.hits = new ArrayList<SelectionHit>(hits);
			this.position = position;
		}
	}

	@Test
	void toolSwitchDisposesTheOldToolAndInitsTheNewOneAtTheNextFrame() throws Exception {
		CountingTool t1 = new CountingTool(), t2 = new CountingTool();
		Panel3DFixture.edt(() -> f.handler.setHandlerTool(t1));
		// One render lets t1 be initialised before it is replaced.
		f.render();
		Panel3DFixture.edt(() -> f.handler.setHandlerTool(t2));
		// Disposal happens inside setHandlerTool, before any further frame.
		assertEquals(1, t1.dispose);
		f.render();
		// Holds t2's preRender count after its first frame, so the next render must raise it.
		int frames = t2.preRender;
		f.render();
		assertEquals(1, t1.init);
		assertEquals(1, t2.init);
		assertTrue(frames >= 1 && t2.preRender > frames);
	}

	@Test
	void pickPassGivesTheHitsNearestFirstAndTheWorldPosition() throws Exception {
		CountingTool t = new CountingTool();
		Panel3DFixture.edt(() -> f.handler.setHandlerTool(t));
		// seen from above the origin, the plant, the axis and the first internode are one over another
		f.panel.setPovCenter(0, 0, 0);
		Panel3DFixture.edt(() -> f.handler.zView());
		ArchiNode axis = f.model.getArchiTree().getComponents().get(0);
		ArchiNode i0 = axis.getComponents().get(0);
		int[] p = f.project(0, 0, 0);
		// Selects a 2 by 2 pixel area at the origin's projection; the pick runs during the next
		// render.
		f.panel.select(p[0], p[1], 2, 2);
		f.render();
		// The hits come nearest first: the first internode, then the plant, then the axis.
		assertEquals(List.of(i0, f.model.getArchiTree(), axis).toString(),
				t.hits.stream().map(SelectionHit::getSubject).toList().toString());
		assertNotNull(t.position);
		// The world position lies at the internode's height, within half a unit.
		assertEquals(i0.getZ(), t.position.z, 0.5);

		// An area in the corner, away from the plant, picks nothing, and the position becomes null
		// instead of keeping the last one.
		f.panel.select(5, 5, 6, 6);
		f.render();
		assertTrue(t.hits.isEmpty());
		assertNull(t.position);
	}

	@Test
	void oneToolButtonIsPressedAtATime() throws Exception {
		JToggleButton orbit = (JToggleButton) f.toolBar.getComponent(0);
		JToggleButton select = (JToggleButton) f.toolBar.getComponent(4);
		// The first toolbar button starts pressed.
		assertTrue(orbit.isSelected());
		Panel3DFixture.edt(() -> select.doClick());
		assertTrue(select.isSelected() && !orbit.isSelected());
	}
}
