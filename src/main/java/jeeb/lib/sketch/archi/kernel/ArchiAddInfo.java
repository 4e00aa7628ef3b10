/*
 * Collects the nodes involved in one add operation on an architecture tree, each stored as an
 * Entry that pairs a node with the node it was added next to and a Mode for how it was added.
 * Entries accumulate through addEntry. getItems exposes the added nodes as a plain list of items,
 * and isEmpty reports whether anything was recorded.
 */
package jeeb.lib.sketch.archi.kernel;

import java.util.ArrayList;
import java.util.Collection;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.AddInfo;
import jeeb.lib.structure.ArchiNode;

public class ArchiAddInfo implements AddInfo {

	public static enum Mode {
		PLANTATION, SUCCESSION_BEFORE, SUCCESSION_AFTER, RAMIFACTION, COMPOSITION_FIRST, COMPOSITION_LAST
	}

	public static class Entry {
		public ArchiNode previousNode;
		public ArchiNode node;
		public Mode mode;

		public Entry() {
			previousNode = null;
			node = null;
			mode = null;
		}

		public Entry(ArchiNode previousNode, ArchiNode node, Mode mode) {
			this.previousNode = previousNode;
			this.node = node;
			this.mode = mode;
		}
	}

	/**
	 * Stays null until the first addEntry call, so getEntries may return null, while getItems and
	 * isEmpty both treat null as no entries.
	 */
	private Collection<ArchiAddInfo.Entry> entries;

	public ArchiAddInfo() {
	}

	public ArchiAddInfo(ArchiAddInfo addInfo) {
		this.entries = addInfo.entries == null ? null : new ArrayList<Entry>(addInfo.entries);
	}

	public void addEntry(Entry entry) {
		if (entries == null)
			entries = new ArrayList<Entry>();
		entries.add(entry);
	}

	public Collection<Entry> getEntries() {
		return entries;
	}

	@Override
	public Collection<Item> getItems() {
		Collection<Item> items = new ArrayList<Item>();
		if (entries == null)
			return items;
		// Only each entry's node is reported; previousNode and mode are dropped, and a null node
		// would be added to the list as is.
		for (Entry entry : entries)
			items.add(entry.node);
		return items;
	}

	@Override
	public boolean isEmpty() {
		return entries == null || entries.isEmpty();
	}
}
