/*
 * Toolbar action that adds copies of an item to the scene. Its dialog holds an item chooser (the
 * scene's line items, the selected one first chosen) and an item pattern: rows and columns of
 * copies spaced on x and y, the chosen item at the first place of the grid. OK adds the copies,
 * draped on the terrain, through the undo manager as one step; Cancel adds nothing. It acts as the
 * controller of the change.
 */
package jeeb.lib.sketch.scene.toolbar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.scene.item.LineItem;
import jeeb.lib.sketch.scene.kernel.SceneModel;
import jeeb.lib.sketch.util.Status;
import jeeb.lib.util.IconLoader;
import jeeb.lib.util.Log;

/**
 * The action to add items in the scene with an item chooser and an item
 * pattern.
 */

public class ComplexAddAction extends AbstractAction implements
		SketchController {
	/**
	 * The model.
	 */
	private SceneModel model;

	/**
	 * Constructor.
	 */
	public ComplexAddAction(final String text, final ImageIcon icon,
			final String desc, final Integer mnemonic, final SceneModel model) {
		super(text, icon);

		if (icon == null) {
			putValue(SMALL_ICON, IconLoader.getIcon("add_16.png"));
			putValue(LARGE_ICON_KEY, IconLoader.getIcon("add_24.png"));
		}
		putValue(SHORT_DESCRIPTION, desc);
		putValue(MNEMONIC_KEY, mnemonic);

		this.model = model;
	}

	/**
	 * Show the dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		Status.print(getValue(SHORT_DESCRIPTION));
		final Window owner = e != null && e.getSource() instanceof Component
				? SwingUtilities.getWindowAncestor((Component) e.getSource())
				: null;
		createDialog(owner).setVisible(true);
	}

	/**
	 * Build the modal dialog: OK adds the copies and closes it, Cancel
	 * closes it.
	 */
	public JDialog createDialog(final Window owner) {
		final JDialog dialog = new JDialog(owner, (String) getValue(NAME),
				Dialog.ModalityType.APPLICATION_MODAL);

		final Vector<Item> items = new Vector<Item>();
		for (Item i : model.getItems())
			if (i instanceof LineItem)
				items.add(i);
		final JComboBox<Item> chooser = new JComboBox<Item>(items);
		for (Item i : model.getSelection())
			if (items.contains(i)) {
				chooser.setSelectedItem(i);
				break;
			}
		final JSpinner rows = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
		final JSpinner columns = new JSpinner(new SpinnerNumberModel(2, 1, 100,
				1));
		final JSpinner spacing = new JSpinner(new SpinnerNumberModel(10.0, 0.0,
				1.0e6, 1.0));

		final JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		fields.add(new JLabel("Item"));
		fields.add(chooser);
		fields.add(new JLabel("Rows"));
		fields.add(rows);
		fields.add(new JLabel("Columns"));
		fields.add(columns);
		fields.add(new JLabel("Spacing"));
		fields.add(spacing);

		final JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				addCopies((Item) chooser.getSelectedItem(), (Integer) rows
						.getValue(), (Integer) columns.getValue(),
						(Double) spacing.getValue());
				dialog.dispose();
			}
		});
		final JButton cancel = new JButton(UIManager
				.getString("OptionPane.cancelButtonText"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				dialog.dispose();
			}
		});
		final JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);

		dialog.getContentPane().add(fields, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		return dialog;
	}

	/**
	 * Add the copies of the item in a grid of rows on y and columns on x,
	 * the item itself at the first place.
	 */
	private void addCopies(final Item item, final int rowCount,
			final int columnCount, final double spacing) {
		if (item == null)
			return;
		final LineItem line = (LineItem) item;

		final Collection<Item> copies = new ArrayList<Item>();
		for (int r = 0; r < rowCount; r++)
			for (int c = 0; c < columnCount; c++) {
				if (r == 0 && c == 0)
					continue;
				final LineItem copy = new LineItem(line.getVertices(), line
						.isClosed());
				copy.setType(line.getType());
				copy.setX(line.getX() + c * spacing);
				copy.setY(line.getY() + r * spacing);
				copy.setZ(model.getTerrain());
				copies.add(copy);
			}
		if (copies.isEmpty())
			return;

		try {
			model.getUndoManager().undoableAddItems(this,
					new ItemsAddInfo(copies));
		} catch (Exception e) {
			Log.println(Log.ERROR, "ComplexAddAction.addCopies ()",
					"could not add the copies of " + item, e);
		}
	}
}
