package jeeb.lib.sketch.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.archi.kernel.ArchiFacade;
import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.archi.toolbar.ArchiToolbar;
import jeeb.lib.sketch.extraction.ExtractionContext;
import jeeb.lib.sketch.extraction.ExtractionTableModel;
import jeeb.lib.sketch.extraction.ExtractionView;
import jeeb.lib.sketch.extraction.ExtractionViewManager;
import jeeb.lib.sketch.extraction.Function;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.sketch.scene.item.LineItem;
import jeeb.lib.sketch.scene.kernel.SceneModel;
import jeeb.lib.sketch.scene.toolbar.ItemsAddInfo;
import jeeb.lib.sketch.scene.toolbar.SceneToolbar;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.ArchiType;
import jeeb.lib.util.Vertex3d;

/**
 * The sketch example: a window with a Panel3D over a small plant (an axis of internodes bearing a branch) and the
 * ArchiToolbar's toolbar above it; given the name SceneToolbar, a small scene (a polygon and a polyline) under the
 * SceneToolbar's toolbar. Below the panel, an extraction tab over the same model: its Input button lists the items of
 * the model with their coordinates.
 */
public class SketchExample {

	/**
	 * A coordinate of the item (X, Y or Z) as a column of the extraction table.
	 */
	static class Coordinate implements Function<Item> {
		private String axis;

		Coordinate(String axis) {
			this.axis = axis;
		}

		public Class getColumnType() {
			return Double.class;
		}

		public Comparable getValue(Item o) {
			return axis.equals("X") ? o.getX() : axis.equals("Y") ? o.getY() : o.getZ();
		}

		public String getName() {
			return axis;
		}

		public Function clone() {
			return new Coordinate(axis);
		}
	}

	/**
	 * The example's extraction view: the input is the items of the model, the output a file.
	 */
	static class ExampleView extends ExtractionView {

		ExampleView(SketchModel model, String name, JTabbedPane pane, ExtractionContext context) {
			super(model, name, pane, context);
		}

		protected void initComboBoxes() {
			inputComboModel.addElement("Items");
			outputComboModel.addElement(OUTPUT_FILE);
		}

		/**
		 * Input loads the items of the model, with the coordinate columns unless a template gave others.
		 */
		public void actionPerformed(ActionEvent evt) {
			if (evt.getSource() == inputButton) {
				ExtractionTableModel tableModel = table.getFilterTableModel();
				tableModel.setNodes(sketchModel.getItems().toArray());
				if (tableModel.getColumnFunctions().isEmpty())
					for (String axis : new String[] { "X", "Y", "Z" })
						tableModel.addFunction(new Coordinate(axis));
			}
			super.actionPerformed(evt);
		}
	}

	/**
	 * @return a split pane holding the panel above an extraction tab over the model
	 */
	private static JSplitPane withExtraction(SketchModel model, Panel3D panel) {
		ExtractionViewManager manager = new ExtractionViewManager(model, new ExtractionContext() {
			public ExtractionView createExtractionView(SketchModel model, String title, JTabbedPane pane,
					ExtractionContext context) {
				return new ExampleView(model, title, pane, context);
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panel, manager);
		split.setDividerLocation(400);
		split.setResizeWeight(0.6);
		return split;
	}

	/**
	 * @return a node of the type at the point (x, y, z)
	 */
	private static ArchiNode node(ArchiType type, double x, double y, double z) {
		ArchiNode n = new ArchiNode(type);
		n.set("XX", x);
		n.set("YY", y);
		n.set("ZZ", z);
		return n;
	}

	/**
	 * Puts an axis of five internodes on the plant of the model, the third one bearing a branch of three.
	 */
	public static void buildPlant(ArchiModel model) {
		ArchiNode plant = model.getArchiTree();
		plant.set("XX", 0);
		plant.set("YY", 0);
		plant.set("ZZ", 0);
		ArchiNode axis = node(ArchiType.AXIS, 0, 0, 0);
		plant.addComponent(0, axis);
		for (int i = 0; i < 5; i++)
			axis.addComponent(i, node(ArchiType.INTERNODE, 0.3 * i, 0, 2 * (i + 1)));
		ArchiNode bearer = axis.getComponents().get(2);
		ArchiNode branch = node(ArchiType.AXIS, bearer.getX(), 0, bearer.getZ());
		bearer.addRamification(branch);
		for (int i = 0; i < 3; i++)
			branch.addComponent(i, node(ArchiType.INTERNODE, bearer.getX() + 1.5 * (i + 1), 0.5 * (i + 1),
					bearer.getZ() + 1.2 * (i + 1)));
	}

	/**
	 * Opens the scene example: a polygon and a polyline on a flat terrain under the SceneToolbar's toolbar.
	 */
	private static void openScene(JFrame frame) throws Exception {
		SceneModel model = new SceneModel();
		List<Item> items = Arrays.<Item> asList(new LineItem(Arrays.asList(new Vertex3d(-20, -10, 0),
				new Vertex3d(20, -10, 0), new Vertex3d(20, 10, 0), new Vertex3d(-20, 10, 0)), true), new LineItem(
				Arrays.asList(new Vertex3d(-30, -20, 0), new Vertex3d(0, 0, 0), new Vertex3d(30, 25, 0)), false));
		model.addItems(null, new ItemsAddInfo(items));
		Panel3D panel = new Panel3D(model, SceneToolbar.class.getName());
		SceneToolbar handler = (SceneToolbar) panel.getHandler();
		handler.eyeDistance = 150;
		frame.getContentPane().add(handler.getToolBar(true, true, true, true, true, true), BorderLayout.NORTH);
		frame.getContentPane().add(withExtraction(model, panel), BorderLayout.CENTER);
	}

	public static void main(final String[] args) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					JFrame frame = new JFrame("jeeb sketch example");
					frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					frame.setSize(600, 750);
					if (args.length > 0 && args[0].equals("SceneToolbar")) {
						openScene(frame);
						frame.setVisible(true);
						return;
					}
					ArchiModel model = new ArchiFacade(frame).getSketchModel();
					buildPlant(model);

					Panel3D panel = new Panel3D(model, ArchiToolbar.class.getName());
					ArchiToolbar handler = (ArchiToolbar) panel.getHandler();
					frame.getContentPane().add(handler.getToolBar(true, true, false, false, false, false),
							BorderLayout.NORTH);
					frame.getContentPane().add(withExtraction(model, panel), BorderLayout.CENTER);
					frame.setVisible(true);
					handler.centerView(model.getArchiTree().computeBBox(), true);
				} catch (Exception e) {
					e.printStackTrace();
					System.exit(1);
				}
			}
		});
	}
}
