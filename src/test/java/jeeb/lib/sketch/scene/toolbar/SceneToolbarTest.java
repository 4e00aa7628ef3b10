/*
 * Opens a SceneToolbar-driven Panel3D through SceneFixture and tests it by clicking toolbar
 * buttons, sending synthetic drags and projecting world points back to pixels. The action list
 * depends on the model type. Orbit, Shift-drag and pan change the azimuth, the elevation and the
 * point of view. A camera snapshot restores the view it captured. Centring, removal, undo and redo
 * are checked against the model's items and selection.
 */
package jeeb.lib.sketch.scene.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.gui.Panel3D;
import jeeb.lib.sketch.gui.Panel3DFixture;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.util.ToggleToolBar;
import jeeb.lib.util.Vertex3d;

/**
 * The SceneToolbar's actions and buttons: the tool set per model, orbit and pan, saved views, centre on the
 * selection, remove, undo and redo.
 */
class SceneToolbarTest {

	@RegisterExtension
	SceneFixture f = new SceneFixture();

	@Test
	void sceneModelGetsTheEditingToolsOtherModelsOnlyTheCameraAndSelection() throws Exception {
		List<Action> a = new ArrayList<Action>(f.handler.getActions());
		// null entries are separators; the toolbar places its buttons in its own order, so these
		// list indices are not the fixture's button indices.
		Class<?>[] expected = { OrbitAction.class, PanAction.class, ZoomAction.class, null, SelectAction.class,
				MoveAction.class, null, ComplexAddAction.class, PolylineAction.class, PolygonAction.class,
				RemoveAction.class, CenterOnSelectionAction.class, null, UndoAction.class, RedoAction.class };
		assertEquals(expected.length, a.size());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], a.get(i) == null ? null : a.get(i).getClass());
		// Orbit is the starting tool, and its button, the toolbar's first, starts pressed.
		assertTrue(f.handler.getHandlerTool() instanceof SceneOrbit);
		assertTrue(((JToggleButton) f.toolBar.getComponent(0)).isSelected());

		// With only the third flag set the toolbar keeps three components, and its first button is
		// bound to the very MoveAction instance from the full list.
		ToggleToolBar moving = f.handler.getToolBar(false, false, true, false, false, false);
		assertEquals(3, moving.getComponentCount());
		assertEquals(a.get(5), ((JToggleButton) moving.getComponent(0)).getAction());

		// A one-element array lets the lambda, run on the event thread, hand the handler back.
		SceneToolbar[] other = new SceneToolbar[1];
		Panel3DFixture.edt(() -> other[0] = (SceneToolbar) new Panel3D(new SketchModel(), SceneToolbar.class.getName())
				.getHandler());
		// A plain SketchModel gets only the first five entries: orbit, pan, zoom, a separator and
		// select.
		assertEquals(a.subList(0, 5).stream().map(x -> x == null ? null : x.getClass()).toList(),
				other[0].getActions().stream().map(x -> x == null ? null : x.getClass()).toList());
	}

	@Test
	void orbitTurnsTheEyeShiftAndPanMoveTheCenterWithTheMouse() throws Exception {
		double azimuth = f.handler.azimuth, elevation = f.handler.elevation;
		// A 60-pixel horizontal drag adds 0.6 to the azimuth, that is 0.01 radian per pixel, and
		// leaves the elevation alone.
		f.drag(new int[] { 200, 200 }, new int[] { 260, 200 }, 0);
		assertEquals(azimuth + 0.6, f.handler.azimuth, 1e-9);
		assertEquals(elevation, f.handler.elevation, 1e-9);

		// 400 pixels down would be 4 radians, but the elevation stops at π/2.
		f.drag(new int[] { 200, 200 }, new int[] { 200, 600 }, 0);
		assertEquals(Math.PI / 2, f.handler.elevation, 1e-9);
		// Puts the elevation back and renders, so the projections below do not come from a view
		// straight from above.
		f.handler.elevation = elevation;
		f.render();

		// Shift+drag and the pan tool: the old centre follows the mouse across the view
		Vertex3d c = f.panel.getPovCenter().copy();
		int[] before = f.project(c.x, c.y, c.z);
		// Shift turns the same drag into a pan: the azimuth keeps its earlier value and the centre
		// moves 40 pixels right with the mouse.
		f.drag(new int[] { 200, 200 }, new int[] { 240, 200 }, java.awt.event.InputEvent.SHIFT_DOWN_MASK);
		assertEquals(azimuth + 0.6, f.handler.azimuth, 1e-9);
		assertEquals(before[0] + 40, f.project(c.x, c.y, c.z)[0], 1);
		f.press(1);
		// The pan tool drags 30 pixels back to the left, so the centre ends at before + 40 − 30 =
		// before + 10 pixels, and its z does not change.
		f.drag(new int[] { 200, 200 }, new int[] { 170, 200 }, 0);
		assertEquals(before[0] + 10, f.project(c.x, c.y, c.z)[0], 1);
		assertEquals(c.z, f.panel.getPovCenter().z, 1e-9);
		// dx is back to 0 once the frame has applied it.
		assertEquals(0f, f.handler.dx);

		// preRender turns the offsets by the azimuth
		f.handler.azimuth = Math.PI / 2;
		c = f.panel.getPovCenter().copy();
		// At azimuth π/2 an x offset of 1 moves the centre +1 in y and a y offset of 1 moves it −1
		// in x, so (dx, dy) is turned 90° counter-clockwise.
		f.handler.dx = 1;
		f.render();
		assertEquals(c.y + 1, f.panel.getPovCenter().y, 1e-6);
		f.handler.dy = 1;
		f.render();
		assertEquals(c.x - 1, f.panel.getPovCenter().x, 1e-6);
	}

	@Test
	void savedViewComesBack() throws Exception {
		f.panel.setPovCenter(1, 2, 3);
		// The snapshot is taken while the view still has its starting values (azimuth and
		// elevation 0.5, eye distance 50, zoom 30) and the centre (1, 2, 3); setCamera must undo
		// everything changed after it.
		SceneToolbarCamera cam = (SceneToolbarCamera) f.handler.getCamera();
		f.handler.azimuth = 2;
		f.handler.elevation = -1;
		f.handler.eyeDistance = 7;
		f.panel.zoomFactor = 80;
		f.panel.setPovCenter(9, 9, 9);

		f.handler.setCamera(cam);
		assertEquals(0.5, f.handler.azimuth);
		assertEquals(0.5, f.handler.elevation);
		assertEquals(50f, f.handler.eyeDistance);
		assertEquals(30f, f.panel.zoomFactor);
		Vertex3d c = f.panel.getPovCenter();
		assertEquals(Arrays.asList(1.0, 2.0, 3.0), Arrays.asList(c.x, c.y, c.z));
		// The camera keeps its own copy of the centre, so moving the panel's centre later leaves
		// cam.povCenter at x = 1.
		f.panel.setPovCenter(5, 5, 5);
		assertEquals(1.0, cam.povCenter.x);
		assertNotSame(f.panel.getPovCenter(), cam.povCenter);
	}

	@Test
	void centerOnSelectionMovesThePovCenterToTheSelectedItems() throws Exception {
		Item a = f.line(2, 0, 0, 9, 9, 9);
		Item b = f.line(4, 6, 2);
		// With nothing selected, the centre button leaves the point of view where it was.
		f.press(3);
		assertEquals(0.0, f.panel.getPovCenter().x);

		f.model.changeSelection(null, Arrays.asList(a, b), null);
		f.press(3);
		Vertex3d c = f.panel.getPovCenter();
		// This is the centre of the selection's bounding box, not the mean of its vertices: x
		// spans 2 to 9, y 0 to 9 and z 0 to 9, which gives (5.5, 4.5, 4.5); b's point lies inside
		// that box.
		assertEquals(Arrays.asList(5.5, 4.5, 4.5), Arrays.asList(c.x, c.y, c.z));
	}

	@Test
	void removeUndoAndRedoFromTheirButtons() throws Exception {
		Item a = f.line(0, 0, 0, 1, 0, 0);
		Item b = f.line(5, 0, 0);
		f.model.changeSelection(null, Arrays.asList(a, b), null);

		f.press(9);
		assertTrue(f.model.getItems().isEmpty());
		// Undo brings both items back, selected as they were before the removal.
		f.press(10);
		assertEquals(2, f.model.getItems().size());
		assertTrue(f.model.getItems().containsAll(Arrays.asList(a, b)));
		assertTrue(f.model.isSelected(a) && f.model.isSelected(b));

		// nothing selected: remove records nothing
		f.model.changeSelection(null, null, Arrays.asList(a, b));
		f.press(9);
		assertEquals(2, f.model.getItems().size());

		// Redo still has the removal to replay, because the empty remove above added no step.
		f.press(11);
		assertTrue(f.model.getItems().isEmpty());
		f.press(10);
		f.press(10);
		assertEquals(2, f.model.getItems().size());
		assertFalse(f.model.getSelection().isEmpty());
	}
}
