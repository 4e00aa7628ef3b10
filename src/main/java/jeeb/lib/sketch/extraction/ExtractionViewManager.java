/*
 * Hosts extraction views in a scrolling tabbed pane. Tab 0 holds an instruction label, and its tab
 * header is a "+" button. Clicking the button calls addExtractionView, which asks the
 * ExtractionContext to build a new view and appends it as a numbered, closable tab that becomes
 * selected. The constructor stores the model and context before building the UI, because createUI
 * already adds the first view through the context.
 */
package jeeb.lib.sketch.extraction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jeeb.lib.sketch.kernel.SketchEvent;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.sketch.kernel.SketchView;
import jeeb.lib.util.ButtonTabComponent;
import jeeb.lib.util.Translator;

/**
 * Class for managing the different ExtractionView. Each view is displayed in
 * an individual tab.
 */
public class ExtractionViewManager extends JPanel implements SketchView, ActionListener {

    static {
        // Registers the extraction translation bundle once, at class load, so that the
        // Translator.swap lookups made while building the UI can resolve their keys.
        Translator.addBundle("jeeb.lib.sketch.extraction.Extraction");
    }
    /**
     * Number of tab which have been opened
     */
    private int tabCount;
    /**
     * The extraction context associated with this manager
     */
    private ExtractionContext extractionContext;
    /**
     * Model sketch which is parent
     */
    private SketchModel model;
    /**
     * The tab pane
     */
    private JTabbedPane pane;
    /**
     * The + button that adds a new extraction tab
     */
    private JButton addTabButton;

    /**
     * Creates a new instance of the extraction view manager
     * @param model Model sketch which is parent
     * @param extractionContext The extraction context associated with this manager
     */
    public ExtractionViewManager(SketchModel model, ExtractionContext extractionContext) {
        this.model = model;
        this.extractionContext = extractionContext;
        createUI();
    }

    /**
     * Creates the interface for the extraction view manager
     */
    private void createUI() {
        setLayout(new BorderLayout());
        pane = new JTabbedPane();
        pane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        addTabButton = new JButton("+");
        addTabButton.addActionListener(this);
        JPanel infoPanel = new JPanel(new BorderLayout());
        JLabel info = new JLabel(Translator.swap("ExtrationViewManager.clickOnPlusToAddAnExtractionTab"));
        infoPanel.add(info, BorderLayout.NORTH);
        pane.add("", infoPanel);
        // Replaces the header of tab 0 with the button, so the add control sits in the tab strip
        // itself rather than in the tab's content.
        pane.setTabComponentAt(0, addTabButton);
        addExtractionView();
        add(pane, BorderLayout.CENTER);
    }

    /**
     * Creates a new extraction tab
     */
    public void addExtractionView() {
        String title = Translator.swap("ExtractionViewManager.extraction") + " " + ++tabCount;
        ExtractionView page = extractionContext.createExtractionView(model, title, pane, extractionContext);
        // Read before adding, so it is the index the new page receives; it is then used to install
        // the close-button header and to select the page.
        int i = pane.getTabCount();
        pane.add(title, page);
        pane.setTabComponentAt(i, new ButtonTabComponent(pane));
        pane.setSelectedIndex(i);
    }

    /**
     * Clears all the tabs
     */
    public void clear() {
        // Removes every tab including the "+" tab, and leaves tabCount unchanged, so any view
        // added afterwards keeps counting from the last number.
        pane.removeAll();
    }

    @Override
    public void sketchHappening(SketchEvent e) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the "+" button is handled; any other source is ignored.
        if (e.getSource().equals(addTabButton)) {
            addExtractionView();
        }
    }

    @Override
    public String getName() {
        return Translator.swap("ExtractionViewManager.name");
    }
}
