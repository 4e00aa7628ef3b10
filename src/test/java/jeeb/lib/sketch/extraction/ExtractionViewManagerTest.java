/*
 * Checks, on the event dispatch thread, how an extraction view manager handles its tabs and how a
 * view lays out its top row of controls. The first test walks the tab lifecycle: a leading plus
 * button, numbered views that are added and selected, a close button on each header, and clear.
 * The second checks the order of the row's controls and that Input turns on saving and loading
 * templates.
 */
package jeeb.lib.sketch.extraction;

import static jeeb.lib.sketch.extraction.ExtractionFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import jeeb.lib.util.ButtonTabComponent;
import jeeb.lib.util.LinePanel;

import org.junit.jupiter.api.Test;

class ExtractionViewManagerTest {

    @Test
    void plusAddsNumberedTabsCloseRemovesClearEmpties() throws Exception {
        onEdt(() -> {
            ExtractionViewManager manager = new ExtractionViewManager(MODEL, new TestContext());
            JTabbedPane pane = find(manager, JTabbedPane.class);
            // Tab 0 holds the plus button as its tab component, and tab 1 holds the first view,
            // which starts selected.
            assertEquals(2, pane.getTabCount());
            JButton plus = (JButton) pane.getTabComponentAt(0);
            assertEquals("+", plus.getText());
            assertEquals("Extraction 1", pane.getTitleAt(1));
            assertEquals(1, pane.getSelectedIndex());
            assertEquals("Extraction", manager.getName());

            plus.doClick();
            assertEquals(3, pane.getTabCount());
            assertEquals(2, pane.getSelectedIndex());
            assertEquals("Extraction 2", pane.getTitleAt(2));
            ButtonTabComponent header = (ButtonTabComponent) pane.getTabComponentAt(2);
            // The header label follows the pane's title, so a rename made through the pane shows
            // in the header.
            pane.setTitleAt(2, "renamed");
            assertEquals("renamed", find(header, JLabel.class).getText());

            find(header, JButton.class).doClick();
            assertEquals(2, pane.getTabCount());
            assertEquals("Extraction 1", pane.getTitleAt(1));

            // Clear removes the plus tab as well, leaving the pane empty.
            manager.clear();
            assertEquals(0, pane.getTabCount());
            manager.addExtractionView();
            assertEquals(1, pane.getTabCount());
            // The counter keeps running after clear: views 1 and 2 were already numbered, so the
            // next view is 3 even though it lands at index 0.
            assertEquals("Extraction 3", pane.getTitleAt(0));
        });
    }

    @Test
    void viewTopRowAndInputEnablingTemplates() throws Exception {
        onEdt(() -> {
            TestView view = new TestView(MODEL, "v", new JTabbedPane(), new TestContext());
            LinePanel top = find(view, LinePanel.class);
            // copyOf pads the array with nulls when the row has fewer than six components, so a
            // short row fails the checks below instead of throwing out of bounds.
            Component[] row = Arrays.copyOf(top.getComponents(), 6);
            assertTrue(row[0] instanceof JComboBox && row[2] instanceof JComboBox);
            assertSame(view.inputButton, row[1]);
            assertSame(view.outputButton, row[3]);
            assertSame(view.saveButton, row[4]);
            assertSame(view.loadButton, row[5]);
            assertEquals("Input", view.inputButton.getText());
            assertFalse(view.saveButton.isEnabled() || view.loadButton.isEnabled());

            view.inputButton.doClick();
            assertTrue(view.saveButton.isEnabled() && view.loadButton.isEnabled());
            // Input fills the table, and the fixture's model yields four rows.
            assertEquals(4, view.jtable().getRowCount());
        });
    }
}
