/*
 * Base panel for editing a Function; subclasses build their widgets in createUI, report validity
 * through isCorrect, and return the configured Function.
 */
package jeeb.lib.sketch.extraction;

import javax.swing.JPanel;

import jeeb.lib.sketch.kernel.SketchModel;

public abstract class FunctionPanel extends JPanel {

    protected SketchModel model;
    protected ExtractionContext context;

    public FunctionPanel(SketchModel model, ExtractionContext context) {
        this.model = model;
        this.context = context;
        // Runs from this constructor, before subclass field initializers execute.
        createUI();
    }

    protected void update() {
    }

    protected abstract void createUI();

    protected abstract boolean isCorrect();

    public abstract Function getFunction();

    @Override
    public abstract String getName();
}
