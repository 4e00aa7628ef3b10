package jeeb.lib.sketch.extraction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.archi.kernel.ArchiAddInfo;
import jeeb.lib.sketch.archi.kernel.ArchiAddInfo.Entry;
import jeeb.lib.sketch.archi.kernel.ArchiAddInfo.Mode;
import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.ArchiType;
import jeeb.lib.util.Translator;

import org.junit.jupiter.api.Assumptions;

/**
 * The caller's side of the extraction tests: a model of four nodes with their values, the
 * column functions, the caller's ExtractionContext and ExtractionView, and
 * helpers answering the file choosers and confirmations the buttons open.
 */
class ExtractionFixture {

    static final Map<Item, Object[]> DATA = new IdentityHashMap<>();
    static final List<ArchiNode> NODES = new ArrayList<>();
    static final ArchiModel MODEL = new ArchiModel(null);

    static {
        // as the manager does when it is loaded: the panels may be tested without it
        Translator.addBundle("jeeb.lib.sketch.extraction.Extraction");
        node(ArchiType.INTERNODE, 2.5, 1);
        node(ArchiType.INTERNODE, 7.0, 1);
        node(ArchiType.INTERNODE, 4.0, 2);
        node(ArchiType.AXIS, 12.0, 2);
        // the model's tree: plant / axis n4 / internodes n1, n2, n3
        ArchiAddInfo info = new ArchiAddInfo();
        info.addEntry(new Entry(MODEL.getArchiTree(), NODES.get(3), Mode.COMPOSITION_LAST));
        for (int i = 0; i < 3; i++)
            info.addEntry(new Entry(NODES.get(3), NODES.get(i), Mode.COMPOSITION_LAST));
        try {
            MODEL.addItems(null, info);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void node(ArchiType type, double length, int order) {
        ArchiNode n = new ArchiNode(type);
        NODES.add(n);
        DATA.put(n, new Object[] {length, type.toString(), order, length > 5});
    }

    /** Column i of DATA: 0 Length, 1 Type, 2 Order, 3 Long (Boolean). */
    static class Fn implements Function<Item> {
        static final String[] NAMES = {"Length", "Type", "Order", "Long"};
        static final Class[] TYPES = {Double.class, String.class, Integer.class, Boolean.class};
        int index;

        Fn(int index) {
            this.index = index;
        }

        public Class getColumnType() {
            return TYPES[index];
        }

        public Comparable getValue(Item o) {
            return (Comparable) DATA.get(o)[index];
        }

        public String getName() {
            return NAMES[index];
        }

        public Fn clone() {
            return new Fn(index);
        }
    }

    static class TestContext implements ExtractionContext {
        public ExtractionView createExtractionView(SketchModel model, String title, JTabbedPane pane,
                ExtractionContext context) {
            return new TestView(model, title, pane, context);
        }
    }

    /** Input loads the fixture nodes; the output is a file. */
    static class TestView extends ExtractionView {
        TestView(SketchModel model, String name, JTabbedPane pane, ExtractionContext context) {
            super(model, name, pane, context);
        }

        protected void initComboBoxes() {
            inputComboModel.addElement("Selection");
            outputComboModel.addElement(OUTPUT_FILE);
        }

        public void actionPerformed(java.awt.event.ActionEvent evt) {
            if (evt.getSource() == inputButton)
                table.getFilterTableModel().setNodes(NODES.toArray());
            super.actionPerformed(evt);
        }

        ExtractionTableModel model() {
            return table.getFilterTableModel();
        }

        JTable jtable() {
            return find(table, JTable.class);
        }

        void addFunctions(int... indices) {
            for (int i : indices)
                model().addFunction(new Fn(i));
        }
    }

    /** The choosers and dialogs of the buttons need a screen (Xvfb will do). */
    static void assumeScreen() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no screen: run under xvfb-run");
    }

    interface Action {
        void run() throws Exception;
    }

    static void onEdt(Action a) throws Exception {
        Exception[] failure = new Exception[1];
        Error[] error = new Error[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                a.run();
            } catch (Exception e) {
                failure[0] = e;
            } catch (Error e) {
                error[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
        if (error[0] != null)
            throw error[0];
    }

    /**
     * Clicks the button on the event thread; meanwhile, a file chooser it opens
     * gets the given file and an overwrite confirmation is answered OK.
     */
    static void clickAnswering(AbstractButton b, File file) throws Exception {
        clickAnswering(b, file, false);
    }

    /** As above, but with close the confirmation is closed by its window button instead. */
    static void clickAnswering(AbstractButton b, File file, boolean close) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        Thread answerer = new Thread(() -> {
            while (!done.get()) {
                try {
                    Thread.sleep(50);
                    SwingUtilities.invokeAndWait(() -> answer(file, close));
                } catch (Exception e) {
                    return;
                }
            }
        });
        answerer.setDaemon(true);
        answerer.start();
        try {
            SwingUtilities.invokeAndWait(b::doClick);
        } finally {
            done.set(true);
            answerer.join();
        }
    }

    private static void answer(File file, boolean close) {
        for (Window w : Window.getWindows()) {
            if (!(w instanceof Dialog) || !w.isShowing())
                continue;
            JFileChooser chooser = find(w, JFileChooser.class);
            if (chooser != null) {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
            JOptionPane option = find(w, JOptionPane.class);
            if (option != null && close)
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            else if (option != null)
                option.setValue(JOptionPane.OK_OPTION);
        }
    }

    /** The first component of the given class in the tree of c (c included). */
    static <T> T find(Component c, Class<T> type) {
        List<T> all = findAll(c, type);
        return all.isEmpty() ? null : all.get(0);
    }

    static <T> List<T> findAll(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c))
            found.add(type.cast(c));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                found.addAll(findAll(child, type));
        return found;
    }
}
