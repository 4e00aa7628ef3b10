/*
 * Tests the table of a TestView. Its rows are the four fixture nodes and its columns are a label
 * followed by one column per added function. Setting dates inserts a Dates column second, and new
 * nodes remove it again. The tests also drive the TableFilterHeader's per-column texts with and,
 * or and !, check that those texts survive a new column, that a rejected text shows in the error
 * colour, and that names holding and or or stay whole.
 */
package jeeb.lib.sketch.extraction;

import static jeeb.lib.sketch.extraction.ExtractionFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jeeb.xplo.gui.view.browser.ArchiNodeNameBuilder;
import net.coderazzi.filters.gui.TableFilterHeader;

import org.junit.jupiter.api.Test;

class ExtractionTableModelTest {

    /**
     * On the event thread, the input button loads all four NODES through TestView.actionPerformed,
     * and then the Length, Type and Order functions are added.
     */
    private TestView view() throws Exception {
        TestView[] view = new TestView[1];
        onEdt(() -> {
            view[0] = new TestView(MODEL, "v", new JTabbedPane(), new TestContext());
            view[0].inputButton.doClick();
            view[0].addFunctions(0, 1, 2);
        });
        return view[0];
    }

    @Test
    void rowsAreItemsColumnsAreFunctionsAndDates() throws Exception {
        TestView view = view();
        onEdt(() -> {
            JTable table = view.jtable();
            // Column 0 is the node label, followed by one column per function; row 0 is node 0,
            // with 2.5, INTERNODE and order 1.
            assertEquals(4, table.getColumnCount());
            assertEquals(4, table.getRowCount());
            assertEquals(Arrays.asList(ArchiNodeNameBuilder.getInstance().getLabel(NODES.get(0)), 2.5, "INTERNODE", 1),
                    Arrays.asList(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2),
                            table.getValueAt(0, 3)));
            assertEquals(Double.class, table.getColumnClass(1));

            // the dates column appears in the JTable (slip: only a data change was fired)
            view.model().setDates(new ArrayList<>(Arrays.asList(2001, 2002, 2003, 2004)));
            // Dates go in at column 1 and push the functions right, moving Order from 3 to 4; row
            // 3 is the axis, with date 2004 and length 12.0.
            assertEquals(5, table.getColumnCount());
            assertEquals("Dates", table.getColumnName(1));
            assertEquals("Order", table.getColumnName(4));
            assertEquals(2004, table.getValueAt(3, 1));
            assertEquals(12.0, table.getValueAt(3, 2));

            // and disappears with new nodes
            view.model().setNodes(NODES.subList(0, 2).toArray());
            assertEquals(4, table.getColumnCount());
            assertEquals("Length", table.getColumnName(1));
            assertEquals(2, table.getRowCount());
        });
    }

    @Test
    void typedTextWithAndOrFiltersRows() throws Exception {
        TestView view = view();
        TableFilterHeader header = view.model().getFilteringHeader();
        // Lengths are 2.5, 7.0, 4.0 and 12.0: >3 keeps the last three, <10 then drops 12.0, and
        // !7.0 leaves 4.0 alone.
        assertEquals(3, rowsFiltered(view, header, 1, ">3"));
        assertEquals(2, rowsFiltered(view, header, 1, ">3 and <10"));
        assertEquals(1, rowsFiltered(view, header, 1, ">3 and <10 and !7.0"));
        assertEquals(4, rowsFiltered(view, header, 1, ""));
        assertEquals(1, rowsFiltered(view, header, 2, "AXIS"));
        assertEquals(4, rowsFiltered(view, header, 2, "AXIS or INTERNODE"));
        // Matches 2.5, 12.0 and 7.0; the earlier empty Length text lifted that filter, and the
        // Type text keeps all rows.
        assertEquals(3, rowsFiltered(view, header, 1, "<3 or >10 or 7.0"));

        // the texts survive a new column, a Boolean one included
        onEdt(() -> view.addFunctions(3));
        // An empty task waits until work queued on the event thread by the column change has run.
        SwingUtilities.invokeAndWait(() -> {});
        onEdt(() -> {
            assertEquals(5, view.jtable().getColumnCount());
            assertEquals("<3 or >10 or 7.0", header.getFilterEditor(1).getContent());
            assertEquals("AXIS or INTERNODE", header.getFilterEditor(2).getContent());
            assertEquals(3, view.jtable().getRowCount());
        });

        // a text the parser rejects shows as an error
        rowsFiltered(view, header, 1, ">x");
        onEdt(() -> assertEquals(header.getErrorForeground(),
                find((Component) header.getFilterEditor(1), JTextField.class).getForeground()));
    }

    @Test
    void wordsHoldingAndOrStayWhole() throws Exception {
        JTable[] table = new JTable[1];
        onEdt(() -> {
            // Sandy and Andy hold and, and Gordon holds or; with MyParserModel the text must match
            // the two whole names rather than split on those letters.
            table[0] = new JTable(new Object[][] {{"Sandy"}, {"Gordon"}, {"Andy"}}, new Object[] {"Name"});
            new TableFilterHeader(table[0], new MyParserModel()).getFilterEditor(0).setContent("Gordon or Sandy");
        });
        SwingUtilities.invokeAndWait(() -> {});
        onEdt(() -> assertEquals(2, table[0].getRowCount()));
    }

    /**
     * Sets one column's text, waits an empty event-thread round for the filter, and counts the
     * rows left; texts set earlier on other columns still apply.
     */
    private static int rowsFiltered(TestView view, TableFilterHeader header, int column, String text)
            throws Exception {
        onEdt(() -> header.getFilterEditor(column).setContent(text));
        SwingUtilities.invokeAndWait(() -> {});
        int[] rows = new int[1];
        onEdt(() -> rows[0] = view.jtable().getRowCount());
        return rows[0];
    }
}
