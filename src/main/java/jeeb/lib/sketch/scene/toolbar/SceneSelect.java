/*
 * Select tool of the SceneToolbar and the ArchiToolbar. A click selects the nearest item under the
 * mouse (nothing there: the selection is emptied), a drag selects the items in the rubber band;
 * with Ctrl, a click adds the item to the selection or removes it, a band adds its items. The
 * release asks the panel for a pick pass, whose hits come back in processSelection; each change
 * goes through the undo manager.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.gui.HandlerMouseTool;
import jeeb.lib.sketch.gui.Panel3DHandler;
import jeeb.lib.sketch.gui.SelectionHit;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.sketch.kernel.undo.UndoManager;
import jeeb.lib.sketch.util.SketchTools;
import jeeb.lib.util.Log;
import jeeb.lib.util.Vertex3d;

/**
 * Handle user gestures to select items.
 */

public class SceneSelect extends HandlerMouseTool implements SketchController {
	/**
	 * Size in pixels of the region picked by a click; a drag shorter than
	 * this is a click.
	 */
	private static final int CLICK_SIZE = 6;

	/**
	 * The current handler.
	 */
	private Panel3DHandler handler;

	/**
	 * Coordinates of the press on the drawable.
	 */
	private int pressX;

	private int pressY;

	/**
	 * The current band corner while dragging, -1 otherwise.
	 */
	private int bandX = -1;

	private int bandY;

	/**
	 * Was the last gesture a band (else a click).
	 */
	private boolean band;

	/**
	 * Was Ctrl down at the release.
	 */
	private boolean ctrl;

	/**
	 * Constructor.
	 */
	public SceneSelect(final Panel3DHandler handler) {
		super();

		this.handler = handler;
	}

	/**
	 * Draws the rubber band over the scene while dragging.
	 */
	public void postRender(GLAutoDrawable drawable) {
		if (bandX < 0)
			return;
		GL2 gl = drawable.getGL().getGL2();
		int[] vp = handler.getPanel3D().getViewport();
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrtho(0, vp[2], vp[3], 0, -1, 1);
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glDisable(GL2.GL_DEPTH_TEST);
		gl.glColor3f(0f, 0f, 0f);
		gl.glBegin(GL2.GL_LINE_LOOP);
		gl.glVertex2i(pressX, pressY);
		gl.glVertex2i(bandX, pressY);
		gl.glVertex2i(bandX, bandY);
		gl.glVertex2i(pressX, bandY);
		gl.glEnd();
		gl.glEnable(GL2.GL_DEPTH_TEST);
		gl.glPopMatrix();
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL2.GL_MODELVIEW);
	}

	/**
	 * Mouse listener.
	 */
	public void mousePressed(MouseEvent e) {
		pressX = e.getX();
		pressY = e.getY();
	}

	/**
	 * Mouse listener: the band follows the mouse.
	 */
	public void mouseDragged(MouseEvent e) {
		bandX = e.getX();
		bandY = e.getY();
		handler.getPanel3D().repaint();
	}

	/**
	 * Mouse listener: pick the band or the region of the click.
	 */
	public void mouseReleased(MouseEvent e) {
		ctrl = e.isControlDown();
		int w = Math.abs(e.getX() - pressX);
		int h = Math.abs(e.getY() - pressY);
		band = Math.max(w, h) >= CLICK_SIZE;
		bandX = -1;
		if (band)
			handler.getPanel3D().select((e.getX() + pressX) / 2,
					(e.getY() + pressY) / 2, Math.max(w, 1), Math.max(h, 1));
		else
			handler.getPanel3D().select(e.getX(), e.getY(), CLICK_SIZE,
					CLICK_SIZE);
	}

	/**
	 * Changes the selection from the hits of the click or band.
	 */
	public void processSelection(GL2 gl,
			Collection<SelectionHit> selectionHits, Vertex3d worldPosition) {
		SketchModel model = handler.getPanel3D().getModel();
		UndoManager undoManager = model.getUndoManager();
		Collection<Item> items = new ArrayList<Item>();
		for (SelectionHit hit : selectionHits)
			if (hit.getSubject() instanceof Item)
				items.add((Item) hit.getSubject());
		try {
			if (band) {
				undoManager.undoableChangeSelection(this, items, ctrl ? null
						: model.getSelection());
			} else if (items.isEmpty()) {
				if (!ctrl)
					undoManager.undoableResetSelection(this);
			} else {
				Item item = items.iterator().next();
				if (!ctrl)
					undoManager.undoableSelect(this, item);
				else if (model.isSelected(item))
					undoManager.undoableDeselect(this, item);
				else
					undoManager.undoableChangeSelection(this, SketchTools
							.inSet(item), null);
			}
		} catch (Exception e) {
			Log.println(Log.ERROR, "SceneSelect.processSelection ()",
					"could not change the selection", e);
		}
	}
}
