/*
 * Drives extraction views inside a shown frame to check exporting the table and saving and loading
 * templates, with file dialogs answered by the fixture, the overwrite prompt included. newView
 * builds one manager per test on its first call and adds another view on each later call. All of a
 * test's views therefore share one tabbed pane, with tab indices 1, 2, 3 and so on. Loading is
 * checked for the current text format, for a template written with Java object serialisation, and
 * for a serialised file holding a class outside a template's contents, which adds no columns.
 */
package jeeb.lib.sketch.extraction;

import static jeeb.lib.sketch.extraction.ExtractionFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtractionViewTest {

    @TempDir
    File dir;
    /**
     * Created by the first newView call and disposed after each test; it stays null when newView
     * is never reached.
     */
    JFrame frame;
    JTabbedPane pane;

    /** The selected view of a manager shown in a frame, after Input and the Length, Type, Order columns. */
    private TestView newView() throws Exception {
        assumeScreen();
        TestView[] view = new TestView[1];
        onEdt(() -> {
            // The first call builds the frame; later calls add a view to the same manager, which
            // selects it.
            if (frame == null) {
                ExtractionViewManager manager = new ExtractionViewManager(MODEL, new TestContext());
                frame = new JFrame();
                frame.add(manager);
                frame.setSize(800, 400);
                frame.setVisible(true);
                pane = find(manager, JTabbedPane.class);
            } else {
                manager(pane).addExtractionView();
            }
            view[0] = (TestView) pane.getSelectedComponent();
            // Input runs before any test step, because save and load stay disabled until it has
            // filled the table.
            view[0].inputButton.doClick();
        });
        return view[0];
    }

    private static ExtractionViewManager manager(JTabbedPane pane) {
        // Relies on the tabbed pane sitting directly inside the manager.
        return (ExtractionViewManager) pane.getParent();
    }

    @AfterEach
    void close() throws Exception {
        if (frame != null)
            onEdt(() -> frame.dispose());
    }

    @Test
    void outputFileExportsEveryRowTabSeparated() throws Exception {
        TestView view = newView();
        onEdt(() -> {
            view.addFunctions(0, 1, 2);
            // The filter on column 1, Length, keeps only rows above 100, yet the export below
            // writes all four nodes, so the output ignores the filter.
            view.model().getFilteringHeader().getFilterEditor(1).setContent(">100");
        });
        File out = new File(dir, "out.tsv");
        // The file is written first so that exporting hits the overwrite prompt.
        Files.writeString(out.toPath(), "old content\n");
        clickAnswering(view.outputButton, out, true); // overwrite window closed
        assertEquals("old content\n", Files.readString(out.toPath()));
        clickAnswering(view.outputButton, out); // overwrite confirmed

        List<String> lines = Files.readAllLines(out.toPath());
        // One header line plus the four node rows.
        assertEquals(5, lines.size());
        assertEquals("Id\tLength\tType\tOrder", lines.get(0));
        // Cells are tab separated in column order, with the item id first and lengths in Java's
        // double format, such as 2.5 and 12.0.
        assertEquals(NODES.get(0).getItemId() + "\t2.5\tINTERNODE\t1", lines.get(1));
        assertEquals(NODES.get(3).getItemId() + "\t12.0\tAXIS\t2", lines.get(4));
    }

    @Test
    void templateSavedAndLoadedInAnotherView() throws Exception {
        TestView first = newView();
        onEdt(() -> {
            // Functions added in the order 2, 0, 1 give the columns Order, Length, Type after
            // Item, and the template must keep that order.
            first.addFunctions(2, 0, 1);
            // In this order column 2 is Length; the filter is saved with the template and
            // reapplied on load, which leaves three rows.
            first.model().getFilteringHeader().getFilterEditor(2).setContent(">3");
        });
        File template = new File(dir, "t.xtr");
        Files.writeString(template.toPath(), "kept\n");
        // The chosen name t.old is saved as t.xtr, so the prompt concerns t.xtr, which already
        // exists.
        clickAnswering(first.saveButton, new File(dir, "t.old"), true); // overwrite window closed
        assertEquals("kept\n", Files.readString(template.toPath()));
        clickAnswering(first.saveButton, new File(dir, "t.old"));
        assertTrue(Files.readAllLines(template.toPath()).get(0).contains("ObjectContainer"));
        // Saving renames the view's tab to the template's file name.
        assertEquals("t.xtr", pane.getTitleAt(1));

        TestView second = newView();
        clickAnswering(second.loadButton, template);
        onEdt(() -> {
            assertEquals("t.xtr", pane.getTitleAt(2));
            assertEquals(Arrays.asList("Item", "Order", "Length", "Type"), columns(second));
            assertEquals(">3", second.model().getFilteringHeader().getFilterEditor(2).getContent());
            assertEquals(3, second.jtable().getRowCount());
        });

        // a template of the older Java serialisation format
        File old = new File(dir, "old.xtr");
        // The older format is a map from column name to function in insertion order, followed by
        // an array holding one filter text per column, the first for Item.
        LinkedHashMap<String, Function> functions = new LinkedHashMap<>();
        functions.put("Type", new Fn(1));
        functions.put("Long", new Fn(3));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(old))) {
            out.writeObject(functions);
            out.writeObject(new Object[] {"", "AXIS", ""});
        }
        TestView third = newView();
        clickAnswering(third.loadButton, old);
        onEdt(() -> {
            assertEquals("old.xtr", pane.getTitleAt(3));
            assertEquals(Arrays.asList("Item", "Type", "Long"), columns(third));
            // The filter AXIS on the Type column leaves a single row.
            assertEquals(1, third.jtable().getRowCount());
        });

        // one holding a class no template holds is not read
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(old))) {
            out.writeObject(functions);
            out.writeObject(new Object[] {"", new java.awt.Point(1, 2), ""});
        }
        TestView fourth = newView();
        clickAnswering(fourth.loadButton, old);
        // Only Item remains: the functions of the rejected file are not added either.
        onEdt(() -> assertEquals(Arrays.asList("Item"), columns(fourth)));
    }

    private static List<String> columns(TestView view) {
        // Reads the column names in view order, as the JTable reports them.
        String[] names = new String[view.jtable().getColumnCount()];
        for (int i = 0; i < names.length; i++)
            names[i] = view.jtable().getColumnName(i);
        return Arrays.asList(names);
    }
}
