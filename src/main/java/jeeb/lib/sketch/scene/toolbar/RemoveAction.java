/*
 * Toolbar action that removes the selected items from the model through its undo manager, so an
 * undo puts them back. It acts as the controller of the change. An empty selection removes
 * nothing.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.sketch.util.Status;
import jeeb.lib.util.IconLoader;
import jeeb.lib.util.Log;

/**
 * The action to remove the selected items.
 */

public class RemoveAction extends AbstractAction implements SketchController {
	/**
	 * The model.
	 */
	private SketchModel model;

	/**
	 * Constructor.
	 */
	public RemoveAction(final String text, final ImageIcon icon,
			final String desc, final Integer mnemonic, final SketchModel model) {
		super(text, icon);

		if (icon == null) {
			putValue(SMALL_ICON, IconLoader.getIcon("remove_16.png"));
			putValue(LARGE_ICON_KEY, IconLoader.getIcon("remove_24.png"));
		}
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);

		this.model = model;
	}

	/**
	 * Remove the selected items.
	 */
	public void actionPerformed(ActionEvent e) {
		Status.print(getValue(SHORT_DESCRIPTION));
		if (model.getSelection().isEmpty())
			return;

		// The selection changes during the removal, so a copy is handed over.
		try {
			model.getUndoManager().undoableRemoveItems(this,
					new ArrayList<Item>(model.getSelection()));
		} catch (Exception ex) {
			Log.println(Log.ERROR, "RemoveAction.actionPerformed ()",
					"could not remove the selection", ex);
		}
	}
}
