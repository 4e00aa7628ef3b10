/*
 * The column names of a JTable in view order, optionally preceded by a "none" entry, so that
 * index k of the combo designates view column k - 1 (index 0: no column).
 */
package jeeb.lib.sketch.extraction;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;

public class ExtractionColumnComboBoxModel extends DefaultComboBoxModel {

    public ExtractionColumnComboBoxModel(JTable table, boolean withNone) {
        if (withNone)
            addElement("none");
        for (int i = 0; i < table.getColumnCount(); i++)
            addElement(table.getColumnName(i));
    }
}
