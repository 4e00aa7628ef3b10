package jeeb.lib.sketch.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.function.Predicate;

import javax.media.opengl.GLProfile;
import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import jeeb.lib.sketch.extraction.ExtractionViewManager;

/**
 * The example's window: its extraction tab lists the plant's nodes with their coordinates on Input.
 */
class SketchExampleTest {

	/** The first component of the tree of c (c included) that passes the test. */
	static Component find(Component c, Predicate<Component> test) {
		if (test.test(c))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Component found = find(child, test);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	void extractionTabListsThePlant() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no display: run under Xvfb");
		try {
			GLProfile.get(GLProfile.GL2);
		} catch (Throwable e) {
			Assumptions.abort("JOGL natives can't load: " + e);
		}
		SketchExample.main(new String[0]);
		Panel3DFixture.edt(() -> {
			for (Frame frame : Frame.getFrames()) {
				Component manager = find(frame, c -> c instanceof ExtractionViewManager);
				if (!frame.isDisplayable() || manager == null)
					continue;
				((JButton) find(manager, c -> c instanceof JButton && ((JButton) c).getText().equals("Input")))
						.doClick();
				JTable table = (JTable) find(manager, c -> c instanceof JTable);
				frame.dispose();
				// the plant, the axis and its five internodes, the branch and its three
				assertEquals(11, table.getRowCount());
				assertEquals("X", table.getColumnName(1));
				assertEquals(0.6, (Double) table.getValueAt(4, 1), 1e-9);
				return;
			}
			throw new AssertionError("no example window with an extraction tab");
		});
	}
}
