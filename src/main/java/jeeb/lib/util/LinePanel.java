package jeeb.lib.util;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A panel laying its components out on one horizontal row, optionally with a
 * titled border. addStrut0 () ends the row with glue, so the components stay
 * packed on the left.
 */
public class LinePanel extends JPanel {

    /**
     * Creates an empty line.
     */
    public LinePanel() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    /**
     * Creates an empty line with a titled border.
     */
    public LinePanel(String title) {
        this();
        setBorder(BorderFactory.createTitledBorder(title));
    }

    /**
     * Ends the line: the remaining width goes to a glue after the last component.
     */
    public void addStrut0() {
        add(Box.createHorizontalGlue());
    }
}
