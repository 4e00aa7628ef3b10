/*
 * Checks how a histogram panel bins one numeric column of a JTable: it derives the bin width,
 * start and end from the data and shows them in three spinners. A text cell that is not a number
 * is skipped. A second column can split the data into one series per distinct value. Changing the
 * histogram type, width or start rebuilds the dataset, which each check reads back from the
 * panel's single chart.
 */
package jeeb.lib.sketch.extraction;

import static jeeb.lib.sketch.extraction.ExtractionFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.jfree.chart.ChartPanel;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;
import org.junit.jupiter.api.Test;

class HistogramPanelTest {

    @Test
    void histogramOfAColumnGroupedByAnother() throws Exception {
        onEdt(() -> {
            JTable table = new JTable(new Object[][] {{"n1", 3, "INTERNODE"}, {"n2", 47.0, "INTERNODE"},
                    {"n3", "20", "INTERNODE"}, {"n4", 12, "AXIS"}, {"n5", "x", "AXIS"}}, // a text cell, skipped
                    new Object[] {"Item", "Length", "Type"});
            HistogramPanel panel = new HistogramPanel(table);
            // Column 1 holds 3, 47.0, "20", 12 and "x"; the panel starts with width 4, minimum 0
            // and maximum 48, so (48 - 0) / 4 gives 12 bins.
            panel.createHistogramPanel(1);
            List<JSpinner> spinners = findAll(panel, JSpinner.class);
            assertEquals(4.0, spinners.get(0).getValue());
            assertEquals(0.0, spinners.get(1).getValue());
            assertEquals(48.0, spinners.get(2).getValue());
            assertEquals("Length distribution", panel.getTitle());
            assertEquals(1, dataset(panel).getSeriesCount());
            assertEquals(12, dataset(panel).getItemCount(0));

            List<JComboBox> combos = findAll(panel, JComboBox.class);
            JComboBox groupBy = combos.get(0);
            // The group-by list holds "none" plus the three column names.
            assertEquals(4, groupBy.getItemCount());
            assertEquals("none", groupBy.getItemAt(0));
            groupBy.setSelectedItem("Type");
            for (JButton b : findAll(panel, JButton.class))
                if (b.getClass() == JButton.class) // the refresh button, not a spinner arrow
                    b.doClick();
            HistogramDataset grouped = dataset(panel);
            // Grouping by Type gives one series per distinct value, INTERNODE and AXIS, and the
            // panel keeps a single chart instead of adding another.
            assertEquals(2, grouped.getSeriesCount());
            assertEquals(1, findAll(panel, ChartPanel.class).size());

            combos.get(1).setSelectedItem(HistogramType.RELATIVE_FREQUENCY);
            for (int s = 0; s < 2; s++) {
                double sum = 0;
                for (int i = 0; i < dataset(panel).getItemCount(s); i++)
                    sum += dataset(panel).getYValue(s, i);
                // Under relative frequency each series' bar heights sum to 1.
                assertEquals(1.0, sum, 1e-9);
            }

            // One step up on the width spinner rebuilds the dataset with nine bins.
            spinners.get(0).setValue(spinners.get(0).getNextValue());
            assertEquals(9, dataset(panel).getItemCount(0));

            // the width spins down to 1, never to 0
            for (Object w; (w = spinners.get(0).getPreviousValue()) != null; spinners.get(0).setValue(w))
                assertTrue((Double) w > 0);
            // At the smallest width, 1, the range 0 to 48 splits into 48 bins.
            assertEquals(48, dataset(panel).getItemCount(0));
            // min within one width of max: one bin
            spinners.get(1).setValue(47.5);
            assertEquals(1, dataset(panel).getItemCount(0));
        });
    }

    @Test
    void histogramOverNegativeValues() throws Exception {
        onEdt(() -> {
            // One column is all negative and one crosses zero; in both, the first bin starts at
            // the smallest value and the last bin ends past the largest.
            for (int[] c : new int[][] {{-30, -25, -21}, {-4, 3, 10}}) {
                JTable table = new JTable(new Object[][] {{c[0]}, {c[1]}, {c[2]}}, new Object[] {"X"});
                HistogramPanel panel = new HistogramPanel(table);
                panel.createHistogramPanel(0);
                HistogramDataset d = dataset(panel);
                assertEquals(c[0], d.getStartXValue(0, 0));
                assertTrue(d.getEndXValue(0, d.getItemCount(0) - 1) > c[2]);
            }
        });
    }

    @Test
    void histogramOfAConstantColumn() throws Exception {
        onEdt(() -> {
            HistogramPanel panel = new HistogramPanel(new JTable(new Object[][] {{5}, {5}, {5}}, new Object[] {"X"}));
            panel.createHistogramPanel(0);
            // Equal values give a range of zero width, yet the panel still makes one bin, and that
            // bin holds all three values.
            assertEquals(1, dataset(panel).getItemCount(0));
            assertEquals(3, dataset(panel).getYValue(0, 0));
        });
    }

    private static HistogramDataset dataset(HistogramPanel panel) {
        // Takes the dataset from the first chart panel found in the panel's component tree.
        return (HistogramDataset) find(panel, ChartPanel.class).getChart().getXYPlot().getDataset();
    }
}
