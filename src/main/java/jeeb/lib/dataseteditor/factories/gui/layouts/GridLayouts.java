package jeeb.lib.dataseteditor.factories.gui.layouts;

import java.awt.GridLayout;
import java.awt.LayoutManager;

/**
 * Grid layout factory.
 */
public class GridLayouts {

    /**
     * A layout giving the whole area to a single component.
     */
    public static LayoutManager create1x1GridLayout() {
        return new GridLayout(1, 1);
    }
}
