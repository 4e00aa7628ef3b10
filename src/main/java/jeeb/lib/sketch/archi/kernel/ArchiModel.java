package jeeb.lib.sketch.archi.kernel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.AddInfo;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.ArchiType;
import jeeb.lib.structure.geometry.builder.DefaultGeometryBuilder;
import jeeb.lib.structure.visitors.NodeVisitor;

/**
 * A sketch model over one archi tree: its items are the nodes of the tree. The model starts with a plant as its
 * tree. Nodes are added with an {@link ArchiAddInfo}, which tells where each node goes.
 */
public class ArchiModel extends SketchModel {

	// ---------------------------------------------------------------------------
	// declarations

	protected static final String ITEMS_ADJUSTING = "items.adjusting";

	/** the facade which created the model */
	private ArchiFacade facade;
	private ArchiNode archiTree;
	private DefaultGeometryBuilder geometryBuilder = new DefaultGeometryBuilder();

	// ---------------------------------------------------------------------------
	// methods: constructor

	public ArchiModel(ArchiFacade facade) {
		this.facade = facade;
		this.archiTree = new ArchiNode(ArchiType.PLANT);
	}

	// ---------------------------------------------------------------------------
	// methods: tree

	/**
	 * @return the root of the tree, null when it was removed
	 */
	public ArchiNode getArchiTree() {
		return archiTree;
	}

	/**
	 * @return the builder which gives the nodes of the tree their geometry
	 */
	public Object getGeometryBuilder() {
		return geometryBuilder;
	}

	/**
	 * @return the nodes of the tree, depth first
	 */
	@Override
	public Collection<Item> getItems() {
		final List<Item> items = new ArrayList<Item>();
		if (archiTree != null) {
			archiTree.accept(new NodeVisitor() {
				public void visit(ArchiNode node) {
					items.add(node);
				}
			});
		}
		return items;
	}

	/**
	 * Applies each entry of the info (an {@link ArchiAddInfo}), in order: PLANTATION makes the node the tree of the
	 * model (the model is then initialised again); SUCCESSION_BEFORE / SUCCESSION_AFTER insert the node before / after
	 * previousNode, next to it; RAMIFACTION makes the node a branch borne by previousNode; COMPOSITION_FIRST /
	 * COMPOSITION_LAST make the node the first / last component of previousNode.
	 */
	@Override
	public void addItems(SketchController controller, AddInfo info) throws Exception {
		if (info == null || info.isEmpty())
			return;
		boolean planted = false;
		for (ArchiAddInfo.Entry entry : ((ArchiAddInfo) info).getEntries()) {
			ArchiNode previous = entry.previousNode;
			ArchiNode node = entry.node;
			switch (entry.mode) {
			case PLANTATION:
				node.detach();
				archiTree = node;
				planted = true;
				break;
			case SUCCESSION_BEFORE:
				previous.addNextTo(node, true);
				break;
			case SUCCESSION_AFTER:
				previous.addNextTo(node, false);
				break;
			case RAMIFACTION:
				previous.addRamification(node);
				break;
			case COMPOSITION_FIRST:
				previous.addComponent(0, node);
				break;
			case COMPOSITION_LAST:
				previous.addComponent(previous.getComponents().size(), node);
				break;
			}
		}
		fireSketchEvent(controller, ITEMS_ADDED);
		if (planted)
			fireSketchEvent(controller, MODEL_INITIALIZED);
	}

	/**
	 * Takes the nodes, with their subtrees, out of the tree; unless the selection is frozen, they are deselected.
	 */
	@Override
	public void removeItems(SketchController controller, Collection<Item> items) throws Exception {
		if (items == null || items.isEmpty())
			return;
		final List<Item> removed = new ArrayList<Item>();
		for (Item item : new ArrayList<Item>(items)) {
			ArchiNode node = (ArchiNode) item;
			if (node == archiTree)
				archiTree = null;
			node.detach();
			node.accept(new NodeVisitor() {
				public void visit(ArchiNode n) {
					removed.add(n);
				}
			});
		}
		if (!isSelectionFrozen())
			getSelection().removeAll(removed);
		fireSketchEvent(controller, ITEMS_REMOVED);
	}

	/**
	 * Tells the listeners that the nodes have changed. The model has no deferred update, so updateNow changes
	 * nothing here; adjusting tells an intermediate update (e.g. while dragging) from the last one.
	 */
	public void updateItems(SketchController controller, Collection<Item> items, boolean updateNow, boolean adjusting)
			throws Exception {
		fireSketchEvent(controller, adjusting ? ITEMS_ADJUSTING : ITEMS_UPDATED);
	}

	/**
	 * To be called before the nodes are removed.
	 * 
	 * @return an ArchiAddInfo which puts the nodes back where they are, each next to its former neighbour, in the
	 *         order of the tree
	 */
	@Override
	public AddInfo getAddInfo(Collection<Item> items) {
		ArchiAddInfo info = new ArchiAddInfo();
		// the nodes in the tree order, so that each one comes after the nodes it is put next to
		final List<ArchiNode> ordered = new ArrayList<ArchiNode>();
		if (archiTree != null) {
			archiTree.accept(new NodeVisitor() {
				public void visit(ArchiNode n) {
					if (items.contains(n))
						ordered.add(n);
				}
			});
		}
		for (ArchiNode node : ordered) {
			ArchiNode complex = node.getComplex();
			ArchiNode bearer = node.getBearer();
			if (complex != null) {
				int index = complex.getComponents().indexOf(node);
				if (index == 0)
					info.addEntry(new ArchiAddInfo.Entry(complex, node, ArchiAddInfo.Mode.COMPOSITION_FIRST));
				else
					info.addEntry(new ArchiAddInfo.Entry(complex.getComponents().get(index - 1), node,
							ArchiAddInfo.Mode.SUCCESSION_AFTER));
			} else if (bearer != null) {
				int index = bearer.getRamifications().indexOf(node);
				// the first branch goes back before the first branch which stays, if any
				List<ArchiNode> staying = new ArrayList<ArchiNode>(bearer.getRamifications());
				staying.removeAll(items);
				if (index > 0)
					info.addEntry(new ArchiAddInfo.Entry(bearer.getRamifications().get(index - 1), node,
							ArchiAddInfo.Mode.SUCCESSION_AFTER));
				else if (!staying.isEmpty())
					info.addEntry(new ArchiAddInfo.Entry(staying.get(0), node, ArchiAddInfo.Mode.SUCCESSION_BEFORE));
				else
					info.addEntry(new ArchiAddInfo.Entry(bearer, node, ArchiAddInfo.Mode.RAMIFACTION));
			} else if (node == archiTree) {
				info.addEntry(new ArchiAddInfo.Entry(null, node, ArchiAddInfo.Mode.PLANTATION));
			}
		}
		return info;
	}
}
