/*
 * Move tool of the SceneToolbar. A press picks the item under the mouse: an unselected item
 * becomes the selection, a press on nothing clears it. The selection is then dragged on the
 * horizontal plane through the grabbed point, following the mouse, and the release records the
 * whole move as one undoableMoveItems, which also sets z from the terrain.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.media.opengl.GL2;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.gui.SelectionHit;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.util.Log;
import jeeb.lib.util.Vertex3d;

/**
 * Handle user gestures to select and move items.
 */

public class SceneMove extends SceneTool implements SketchController {
	/**
	 * Coordinates of the press on the drawable.
	 */
	private int pressX;

	private int pressY;

	/**
	 * The grabbed point in the world, null when nothing is dragged.
	 */
	private Vertex3d anchor;

	/**
	 * Locations of the dragged items before the move.
	 */
	private Map<Item, Vertex3d> originalLocations;

	/**
	 * Current move vector.
	 */
	private double vx;

	private double vy;

	/**
	 * Constructor.
	 */
	public SceneMove(final SceneToolbar handler) {
		super(handler);
	}

	/**
	 * Mouse listener.
	 */
	public void mousePressed(MouseEvent e) {
		pressX = e.getX();
		pressY = e.getY();
		anchor = null;
		// The pick pass of the next frame ends in processSelection.
		handler.getPanel3D().select(pressX, pressY, 10, 10);
	}

	/**
	 * Select the picked item and start dragging the selection.
	 */
	public void processSelection(GL2 gl,
			Collection<SelectionHit> selectionHits, Vertex3d worldPosition) {
		final SketchModel model = handler.getPanel3D().getModel();

		Item item = null;
		for (SelectionHit hit : selectionHits)
			if (hit.getSubject() instanceof Item) {
				item = (Item) hit.getSubject();
				break;
			}

		try {
			if (item == null) {
				model.getUndoManager().undoableResetSelection(this);
				return;
			}
			if (!model.isSelected(item))
				model.getUndoManager().undoableSelect(this, item);
		} catch (Exception e) {
			Log.println(Log.ERROR, "SceneMove.processSelection ()",
					"could not select " + item, e);
			return;
		}

		anchor = groundPoint(pressX, pressY, worldPosition != null
				? worldPosition.z : item.getZ());
		originalLocations = new HashMap<Item, Vertex3d>();
		for (Item i : model.getSelection())
			originalLocations.put(i, new Vertex3d(i.getX(), i.getY(), i.getZ()));
		vx = 0.0;
		vy = 0.0;
	}

	/**
	 * Mouse listener.
	 */
	public void mouseDragged(MouseEvent e) {
		if (anchor == null)
			return;
		final Vertex3d p = groundPoint(e.getX(), e.getY(), anchor.z);
		if (p == null)
			return;

		vx = p.x - anchor.x;
		vy = p.y - anchor.y;
		for (Item i : originalLocations.keySet()) {
			i.setX(originalLocations.get(i).x + vx);
			i.setY(originalLocations.get(i).y + vy);
		}
		handler.getPanel3D().repaint();
	}

	/**
	 * Mouse listener.
	 */
	public void mouseReleased(MouseEvent e) {
		if (anchor == null)
			return;
		anchor = null;
		if (vx == 0.0 && vy == 0.0)
			return;

		// The move starts again from the original locations, as one undoable step.
		final Collection<Item> items = new ArrayList<Item>(originalLocations
				.keySet());
		try {
			handler.getPanel3D().getModel().getUndoManager().undoableMoveItems(
					this, items, originalLocations, vx, vy);
		} catch (Exception ex) {
			Log.println(Log.ERROR, "SceneMove.mouseReleased ()",
					"could not move " + items, ex);
		}
	}
}
