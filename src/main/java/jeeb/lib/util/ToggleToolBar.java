package jeeb.lib.util;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A toolbar whose toggle buttons share one ButtonGroup: one of them is selected at a time (e.g. the current tool).
 */
public class ToggleToolBar extends JToolBar {

	private ButtonGroup group = new ButtonGroup();

	public ToggleToolBar() {
		super();
	}

	/**
	 * Adds the toggle button to the toolbar and to its group.
	 */
	public JToggleButton add(JToggleButton b) {
		group.add(b);
		super.add(b);
		return b;
	}
}
