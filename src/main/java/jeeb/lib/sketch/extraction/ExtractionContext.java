/*
 * Per-system factory of extraction views, handed in by the library's caller: each system decides
 * which ExtractionView (which inputs, outputs and functions) its extraction tabs show.
 */
package jeeb.lib.sketch.extraction;

import javax.swing.JTabbedPane;

import jeeb.lib.sketch.kernel.SketchModel;

public interface ExtractionContext {

    /**
     * Creates the view of a new extraction tab; it is added to pane under the
     * given title. Implementations hand context on to the view.
     */
    public ExtractionView createExtractionView(SketchModel model, String title,
            JTabbedPane pane, ExtractionContext context);
}
