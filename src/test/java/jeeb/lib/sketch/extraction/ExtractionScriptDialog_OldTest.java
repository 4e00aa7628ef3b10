/*
 * Tests the modal ExtractionScriptDialog_Old on a real screen. A script that fails to parse keeps
 * the dialog open and invalid. A script is saved to a file and is not overwritten when the
 * overwrite confirmation is closed; it is then loaded back and applied, which keeps only the
 * fixture nodes it accepts. A cancelled dialog returns no nodes.
 */
package jeeb.lib.sketch.extraction;

import static jeeb.lib.sketch.extraction.ExtractionFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtractionScriptDialog_OldTest {

    @TempDir
    File dir;

    /** The constructor blocks while the modal dialog shows: it is built later on the event thread. */
    private ExtractionScriptDialog_Old open(AtomicReference<ExtractionScriptDialog_Old> returned)
            throws Exception {
        assumeScreen();
        // invokeLater keeps this thread free to poll the windows for the dialog while its
        // constructor is blocked.
        SwingUtilities.invokeLater(() -> returned.set(new ExtractionScriptDialog_Old(MODEL,
                new TestView(MODEL, "v", new JTabbedPane(), new TestContext()).table)));
        // Up to 200 checks 50 ms apart, about 10 seconds in all.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof ExtractionScriptDialog_Old && w.isShowing())
                    return (ExtractionScriptDialog_Old) w;
        }
        throw new AssertionError("no dialog");
    }

    @Test
    void groovyScriptSelectsNodesAndTheScriptIsExportedAndImported() throws Exception {
        AtomicReference<ExtractionScriptDialog_Old> returned = new AtomicReference<>();
        ExtractionScriptDialog_Old dialog = open(returned);
        onEdt(() -> {
            // An unbalanced parenthesis: Apply must leave the dialog showing and not valid.
            dialog.scriptArea.getTextEditor().setText("node.getScale() == (");
            dialog.apply.doClick();
            assertTrue(dialog.isShowing());
            assertFalse(dialog.isValidDialog());
        });

        // Node 1 is left out by its item id; the run below expects nodes 0 and 2, in that order.
        String script = "node.getScale() == 3 && node.getItemId() != " + NODES.get(1).getItemId() + "\n";
        File file = new File(dir, "script.groovy");
        onEdt(() -> dialog.scriptArea.getTextEditor().setText(script));
        clickAnswering(dialog.save, file);
        assertEquals(script, Files.readString(file.toPath()));
        onEdt(() -> dialog.scriptArea.getTextEditor().setText("other"));
        clickAnswering(dialog.save, file, true); // overwrite window closed
        // Closing the overwrite confirmation counts as a no, so the file still holds the first
        // script.
        assertEquals(script, Files.readString(file.toPath()));
        onEdt(() -> dialog.scriptArea.getTextEditor().setText(""));
        clickAnswering(dialog.load, file);
        onEdt(() -> {
            assertEquals(script, dialog.scriptArea.getTextEditor().getText());
            dialog.apply.doClick();
        });
        onEdt(() -> {
            assertFalse(dialog.isShowing());
            assertTrue(dialog.isValidDialog());
            assertEquals(java.util.Arrays.asList(NODES.get(0), NODES.get(2)), dialog.getFilteredNodes());
        });

        ExtractionScriptDialog_Old cancelled = open(returned);
        onEdt(() -> cancelled.cancel.doClick());
        onEdt(() -> {
            assertFalse(cancelled.isShowing());
            // Cancel gives null, not an empty list.
            assertNull(cancelled.getFilteredNodes());
        });
    }
}
