/*
 * Supplies a combo box with a translated "All" entry at index 0, followed by the given
 * architecture types in the set's iteration order. The selection is kept in a field, and listeners
 * are never stored, so no change events are fired.
 */
package jeeb.lib.sketch.extraction;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

import jeeb.lib.structure.ArchiType;
import jeeb.lib.util.Translator;

public class ExtractionTypeComboBoxModel implements ComboBoxModel {

	private Object elementSel;
	private List<Object> types=new ArrayList<Object>();
	
	/**
	 * The "All" entry is added first so that index 0 always means no type restriction.
	 */
	public ExtractionTypeComboBoxModel(Set<ArchiType> types) {
		this.types.add(Translator.swap("TypeComboBoxModel.All"));
		this.types.addAll(types);
	}
	
	public Object getSelectedItem() {
		return elementSel;
	}

	public void setSelectedItem(Object anItem) {
		elementSel = anItem;

	}

	public void addListDataListener(ListDataListener l) {

	}

	public Object getElementAt(int index) {
		return types.get(index);
	}

	public int getSize() {
		return types.size();
	}

	public void removeListDataListener(ListDataListener l) {

	}
}
