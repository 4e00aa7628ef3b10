/*
 * The extraction table: a JTable on an ExtractionTableModel, with a TableFilterHeader whose
 * editors parse "and" / "or" combinations (MyParserModel). The header is handed to the model
 * before any function column is added, as the model saves and restores the filter texts through
 * it.
 */
package jeeb.lib.sketch.extraction;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jeeb.lib.sketch.kernel.SketchModel;

import net.coderazzi.filters.gui.TableFilterHeader;

public class TableExtractionView extends JPanel {

    private ExtractionTableModel tableModel;

    /**
     * Creates the table of the extraction view name on the given model.
     */
    public TableExtractionView(SketchModel model, String name, ExtractionContext context) {
        super(new BorderLayout());
        setName(name);
        tableModel = new ExtractionTableModel(model);
        JTable table = new JTable(tableModel);
        TableFilterHeader header = new TableFilterHeader(table, new MyParserModel());
        tableModel.setFilterHeader(header);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public ExtractionTableModel getFilterTableModel() {
        return tableModel;
    }
}
