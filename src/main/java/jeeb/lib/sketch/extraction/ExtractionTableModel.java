package jeeb.lib.sketch.extraction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.table.AbstractTableModel;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.util.Translator;
import jeeb.xplo.gui.view.browser.ArchiNodeNameBuilder;

import net.coderazzi.filters.gui.TableFilterHeader;

/**
 * Table model of the extraction table. The first column shows the items, an
 * optional second column shows the dates, and each further column is computed
 * by a Function.
 */
public class ExtractionTableModel extends AbstractTableModel implements Serializable {

	/**
	 * Source sketch
	 */
	private transient SketchModel sketchModel;
	
	/**
	 * Nodes to be displayed. Will be used to get the names
	 * of the items to be displayed. It will probably be nodes or other items but an array of Object 
	 * allows flexibility for other applications.
	 */
	private Object[] items;

	/**
	 * Column names (strings)
	 */
	private Object[] columnNames;

	/**
	 * List of dates
	 */
	private ArrayList<Integer> dates;

	/**
	 * Contents of the filter editors of the table header, used for filtering.
	 */
	private Object[] columnFilterContents;

	/**
	 * Functions associated with table columns; they give the value of each
	 * cell and the type of their column.
	 */
	private HashMap<String, Function> functions;
	
	/**
	 * Header for columns
	 */
	private transient TableFilterHeader filteringHeader;

	/**
	 * Builds a ExtractionTableModel linked to the given SketchModel.
	 * 
	 * @param tree
	 *            model attached to this ExtractionTableModel
	 */
	public ExtractionTableModel(SketchModel tree) {
		super();
		this.sketchModel = tree;
		functions = new LinkedHashMap();
	}

	public int getColumnCount() {
		int nbCol = 0;
		if (sketchModel != null)
			nbCol++;
		if (dates != null)
			nbCol++;
		if (functions != null)
			nbCol += functions.size();
		return nbCol;
	}

	/**
	 * Method used to obtain the table header content and, therefore, the
	 * current values of the filters.
	 * 
	 * @return : an array with the values read from the table header.
	 * 
	 */
	public Object[] getColumnFilterContents() {
		saveFilter();
		return columnFilterContents;
	}

	/**
	 * Method used to restore the saved values of the header filter.
	 * 
	 * @param columnFilterContents
	 *            : array containing the saved filter values.
	 */
	public void setColumnFilterContents(Object[] columnFilterContents) {
		this.columnFilterContents = columnFilterContents;
	}

	public SketchModel getSketchModel() {
		return sketchModel;
	}

	@Override
	public int getRowCount() {
		if (items == null)
			return 0;
		else
			return items.length;
	}

	/**
	 * Method used to set the nodes to be displayed
	 * 
	 * @param selection
	 *            array of nodes
	 */
	public void setNodes(Object[] selection) {
		this.items = selection;
		setDates(null);
	}

	/**
	 * Method used to set ArrayList of dates in integer representation
	 */
	public void setDates(ArrayList<Integer> d) {
		boolean datesColumnChanged = (dates == null) != (d == null);
		this.dates = d;
		if (datesColumnChanged)
			fireTableStructureChanged();
		else
			fireTableDataChanged();
	}

	public Object[] getNodes() {
		return items;
	}

	public Object getNodes(int i) {
		return items[i];
	}

	public String getColumnName(int col) {
		if (sketchModel == null)
			return "";
		else if (col == 0)
			return Translator.swap("ExtractionTableModel.item");
		else if (col == 1 && dates != null)
			return Translator.swap("ExtractionTableModel.dates");
		else if (dates != null)
			return (String) columnNames[col - 2];
		else
			return (String) columnNames[col - 1];
	}

	public void addFunction(Function f) {
		saveFilter();
		functions.put(f.getName(), f);
		columnNames = functions.keySet().toArray();
		fireTableStructureChanged();
		
		restoreFilter();
	}

	/**
	 * Method used to restore previously saved filtering values.
	 */
	private void restoreFilter() {
		if (columnFilterContents != null) {
		int count = columnFilterContents.length;
		for (int i = 0; i < count; i++)
			filteringHeader.getFilterEditor(i).setContent(columnFilterContents[i]);
		}
	}

	/**
	 * Method used to save current filtering values. Create a new array and
	 * update its values.
	 */
	private void saveFilter() {
		int count = getColumnCount();
		columnFilterContents = new Object[count];
		for (int i = 0; i < count; i++)
			columnFilterContents[i] = filteringHeader.getFilterEditor(i).getContent();
	}

	public void removeColumnFunction(Function f) {
		functions.remove(f.getName());
		columnNames = functions.keySet().toArray();
		fireTableStructureChanged();
	}

	public HashMap<String, Function> getColumnFunctions() {
		return functions;
	}

	public void setColumnFunctions(HashMap<String, Function> cf) {
		functions = cf;
		columnNames = functions.keySet().toArray();
		fireTableStructureChanged();
		restoreFilter();
	}

	public Function getColumnFunction(String columnName) {
		return functions.get(columnName);
	}

	public Object getValueAt(int row, int col) {
		if (sketchModel == null)
			return null;
		try {
			if ((items == null) || (items.length <= row))
				return null;

			Item item = (Item) items[row];
			if (col == 0)
				return getName(item);
			else if (col == 1 && dates != null)
				return dates.get(row);
			else {
				int offset = 1;
				if (dates != null)
					offset++;

				Object value = null;
				if (functions.get(columnNames[col - offset]) != null)
					value = functions.get(columnNames[col - offset]).getValue(item);

				if ((value != null) && Item.class.isAssignableFrom(getColumnClass(col))) {
					return getName((Item) value);
				} else {
					return value;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
	}
	
	private String getName(Item item){
		if (item instanceof ArchiNode)
			return ArchiNodeNameBuilder.getInstance().getLabel((ArchiNode) item);
		else
			return item.getName(); 
	}

	public Class getColumnClass(int col) {
		if (col == 0)
			return Item.class;
		else if (col == 1 && dates != null)
			return Integer.class;
		else if (dates != null)
			return functions.get(columnNames[col - 2]).getColumnType();
		else
			return functions.get(columnNames[col - 1]).getColumnType();
	}

	public boolean isCellEditable(int row, int col) {
		if (getColumnClass(col).equals(Item.class)) {
			return false;
		}
		return true;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Not implemented
	}

    public void setFilterHeader (TableFilterHeader h) {
        this.filteringHeader = h;
        restoreFilter();
    }

    public TableFilterHeader getFilteringHeader() {
        return filteringHeader;
    }

}
