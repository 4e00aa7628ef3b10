/*
 * Moves a group of items by a planar offset as one undoable step. The constructor copies the
 * original locations, precomputes the targets and registers with the model's UndoManager. Execute
 * and redo place the items at those targets with z taken from the terrain, while undo restores the
 * stored x, y and z. Each ends with one updateItems call for the group.
 */
package jeeb.lib.sketch.kernel.undo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.sketch.scene.item.LineItem;
import jeeb.lib.sketch.scene.kernel.DigitalTerrainModel;
import jeeb.lib.sketch.scene.kernel.SceneModel;
import jeeb.lib.util.Vertex3d;

/**
 * an undoable command: execute move items
 * 
 */
public class UndoableMoveItems implements UndoableCommand {

	// ---------------------------------------------------------------------------
	// declarations

	private int id;

	private SketchController controller;
	private SketchModel sketchModel;
	private DigitalTerrainModel terrain;
	private Collection<Item> items;
	private double vx;
	private double vy;
	private Map<Item, Vertex3d> oldLocations;
	private Map<Item, Vertex3d> newLocations;

	// ---------------------------------------------------------------------------
	// methods: constructor

	public UndoableMoveItems(SketchController controller, SketchModel sketchModel, Collection<Item> items,
			Map<Item, Vertex3d> originalLocations, double vx, double vy) throws Exception {
		this.controller = controller;
		this.sketchModel = sketchModel;
		// The model must also be a SceneModel, otherwise this cast throws ClassCastException; its
		// terrain supplies heights when moving.
		SceneModel sceneModel = (SceneModel) sketchModel;
		this.terrain = sceneModel.getTerrain();

		this.items = items;
		this.vx = vx;
		this.vy = vy;
		oldLocations = new HashMap<Item, Vertex3d>();
		for (Item i : originalLocations.keySet()) {
			oldLocations.put(i, originalLocations.get(i));
		}

		// precompute newLocations, so that the geometry update can be executed without rounding errors
		newLocations = new HashMap<Item, Vertex3d>();
		// Every item needs an entry in originalLocations, otherwise reading x throws. Example:
		// original (10, 5) with vx 2 and vy -1 gives target (12, 4); z stays 0 since execute reads
		// it from the terrain.
		for (Item item : this.items) {
			Vertex3d oldLocation = oldLocations.get(item);
			newLocations.put(item, new Vertex3d(oldLocation.x + vx, oldLocation.y + vy, 0));
		}

		sketchModel.getUndoManager().add(this);
	}

	// ---------------------------------------------------------------------------
	// methods: UndoableCommand
	
	/**
	 * @see UndoableCommand#execute
	 */
	public int execute() throws Exception {
		if (items == null) {
			return 1;
		}

		for (Item item : items) {
			Vertex3d newLocation = newLocations.get(item);

			item.setX(newLocation.x);
			item.setY(newLocation.y);
			/* z is taken from the terrain at the new location */
			if (item instanceof LineItem) {
				((LineItem) item).setZ(terrain);
			} else {
				// Other items take the terrain height at their new x and y; line items receive the
				// whole terrain through their own setZ.
				item.setZ(terrain.getZ(newLocation.x, newLocation.y));
			}
		}

		sketchModel.updateItems(controller, items);

		return 0;
	}

	/**
	 * @see UndoableCommand#undo
	 */
	public char undo() throws Exception {
		if (items == null) {
			return 'n';
		}

		for (Item item : items) {
			Vertex3d oldLocation = oldLocations.get(item);
			item.setX(oldLocation.x);
			item.setY(oldLocation.y);
			// z comes from the stored original, not the terrain, so undo restores the exact prior
			// height.
			item.setZ(oldLocation.z);
		}
		sketchModel.updateItems(controller, items);

		return 'n';
	}

	/**
	 * @see UndoableCommand#redo
	 */
	public char redo() throws Exception {
		// Reuses the precomputed targets, so repeated undo and redo never add the offset again.
		execute();
		return 'n';
	}

	// ---------------------------------------------------------------------------
	// methods: getters & setters

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("UndoableMoveItems#");
		sb.append(id);
		sb.append(" #items=");
		// The conditional binds the whole concatenation, so vx and vy appear only when items is
		// non-null.
		sb.append(items == null ? 0 : items.size() + " vx=" + vx + " vy=" + vy);
		return sb.toString();
	}
}
