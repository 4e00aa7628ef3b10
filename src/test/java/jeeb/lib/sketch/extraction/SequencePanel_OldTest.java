/*
 * Checks that building the sequence chart twice leaves a single chart panel, titled as asked,
 * whose range axis is fitted to the data instead of starting at zero.
 */
package jeeb.lib.sketch.extraction;

import static jeeb.lib.sketch.extraction.ExtractionFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;

class SequencePanel_OldTest {

    @Test
    void seriesShownAsAChart() throws Exception {
        onEdt(() -> {
            XYSeries series = new XYSeries("s");
            for (int i = 1; i <= 5; i++)
                series.add(i, 10 + i);
            SequencePanel_Old panel = new SequencePanel_Old();
            panel.createSequenceChartPanel(new XYSeriesCollection(series), "Sequence");
            // The second call replaces the chart instead of stacking a second chart panel.
            panel.createSequenceChartPanel(new XYSeriesCollection(series), "Sequence");
            assertEquals(1, panel.getComponentCount());
            ChartPanel chart = (ChartPanel) panel.getComponent(0);
            assertEquals("Sequence", chart.getChart().getTitle().getText());
            NumberAxis range = (NumberAxis) chart.getChart().getXYPlot().getRangeAxis();
            // The y values run from 11 to 15, so a lower bound above 10 shows the axis leaves out
            // zero.
            assertTrue(range.getLowerBound() > 10);
        });
    }
}
