/*
 * Shows an XYSeriesCollection as a line-and-shape chart whose axes do not force zero into range.
 * createSequenceChartPanel clears the panel, stores the series and title, then draws. The second
 * createXYSeries overload and the static helpers smooth the first series: proba gives binomial
 * weights, and computeMovingAverage convolves the edge-padded series with them. The result then
 * replaces any second series in the collection, and the chart is drawn with shapes only.
 */
package jeeb.lib.sketch.extraction;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jeeb.lib.dataseteditor.factories.gui.layouts.GridLayouts;
import jeeb.lib.math.InlineMath;

import org.apache.commons.math.util.MathUtils;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Class for the data sequence
 */
public class SequencePanel_Old extends JPanel implements ChangeListener {

   private javax.swing.JSpinner nbTirageSpinner;
   private javax.swing.JSpinner pValueSpinner;
   private XYSeriesCollection series;
   private String title;

   /**
    * Creates new sequence panel
    */
   public SequencePanel_Old() {
      createUI();
   }

   /**
    * Creates the interface for the sequence panel
    */
   private void createUI() {
      setLayout(GridLayouts.create1x1GridLayout());
   }

   /**
    * Creates a sequence panel for a series
    *
    * @param series series with the data sequence
    * @param title title of the series
    */
   public void createSequenceChartPanel(XYSeriesCollection series, String title) {
      removeAll();
      this.title = title;
      this.series = series;
      setLayout(new BorderLayout());
      createXYSeries();
   }

   /**
    * Creates a chart for the current series
    */
   private void createXYSeries() {
      // With a null series no chart is added, but the layout is still refreshed.
      if (series != null) {
         NumberAxis xAxis = new NumberAxis();
         xAxis.setAutoRangeIncludesZero(false);
         NumberAxis yAxis = new NumberAxis();

         yAxis.setAutoRangeIncludesZero(false);
         XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(
                 true, true);

         XYPlot plot = new XYPlot(series, xAxis, yAxis,
                 renderer);

         JFreeChart chart = new JFreeChart(title,
                 JFreeChart.DEFAULT_TITLE_FONT, plot, true);

         ChartPanel panel = new ChartPanel(chart, false);

         add(panel, BorderLayout.CENTER);
      }
      revalidate();
   }

   private void createXYSeries(int nb_tirage, double p_value) {
      if (series != null) {
         NumberAxis xAxis = new NumberAxis();
         xAxis.setAutoRangeIncludesZero(false);
         NumberAxis yAxis = new NumberAxis();

         yAxis.setAutoRangeIncludesZero(false);
         XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(
                 false, true);

         XYSeries ma_serie = computeMovingAverage(series.getSeries(0), nb_tirage, p_value);

         // Index 1 holds the average, so removing it first keeps a single average series when the
         // average is recomputed.
         if (series.getSeriesCount() > 1) {
            series.removeSeries(1);
         }
         series.addSeries(ma_serie);

         XYPlot plot = new XYPlot(series, xAxis, yAxis,
                 renderer);

         JFreeChart chart = new JFreeChart(title,
                 JFreeChart.DEFAULT_TITLE_FONT, plot, true);

         ChartPanel panel = new ChartPanel(chart, false);

         add(panel, BorderLayout.CENTER);
      }
      revalidate();
   }

   private static long combin(int n, int k) {
      // Binomial coefficient from factorials; combin(4, 2) = 24 / (2 * 2) = 6.
      return MathUtils.factorial(n) / (MathUtils.factorial(k) * MathUtils.factorial(n - k));
   }

   /**
    * Probability of nb_succes successes in nb_tirage trials, each succeeding with probability
    * 1/nb_value; proba(2, 1, 2) = 0.5 * 0.5 * 2 = 0.5. It returns 0 when there are more successes
    * than trials.
    */
   private static double proba(int nb_tirage, int nb_succes, double nb_value) {
      if (nb_tirage < nb_succes) {
         return 0.;
      }
      double nbsoluce = MathUtils.binomialCoefficientDouble(nb_tirage, nb_succes);
      return Math.pow(1. / nb_value, nb_succes) * Math.pow((nb_value - 1.) / (float) nb_value, nb_tirage - nb_succes) * nbsoluce;
   }

   private static XYSeries computeMovingAverage(XYSeries serie, int nb_tirage, double p_value) {
      double[] filter = new double[nb_tirage + 1];
      for (int i = 0; i < nb_tirage + 1; i++) {
         // Passing 1/p_value makes p_value the success probability, so the weights for 0..n sum to
         // 1; n = 2 with p = 0.5 gives [0.25, 0.5, 0.25].
         filter[i] = proba(nb_tirage, i, 1. / p_value);
      }

      // An odd n gives an even-length filter. res[0] stays 0, and each later entry is the previous
      // weight plus half the gap to the current one; n = 1 with p = 0.5 turns [0.5, 0.5] into [0,
      // 0.5].
      if (nb_tirage % 2 != 0) {
         double[] res = new double[nb_tirage + 1];
         for (int i = 1; i < nb_tirage + 1; i++) {
            res[i] = filter[i - 1] + Math.abs((filter[i] - filter[i - 1]) / 2.);
         }
         filter = res;
      }

      double[][] data = serie.toArray();

      int lg_filter = filter.length;
      // Half-width of the window: length 3 gives 1, and length 4 gives (int) 1.5 = 1.
      int d_lg_filter = (int) (lg_filter / 2. - 0.5);
      int lg_tab = data[0].length;

      // Pad the sequence on both sides with the first and last values, so every window fits: an
      // even-length filter takes one value more on the right than on the left
      double[] seq = new double[lg_tab + lg_filter - 1];
      for (int i = 0; i < seq.length; i++) {
         if (i < d_lg_filter) {
            seq[i] = data[1][0];
         } else if (i > lg_tab + d_lg_filter - 1) {
            seq[i] = data[1][lg_tab - 1];
         } else {
            seq[i] = data[1][i - d_lg_filter];
         }
      }

      int i = d_lg_filter;
      int index = 0;
      double[] res = new double[lg_tab];

      double[] newvalue = new double[lg_filter];
      // Produces one output per original point. With weights [0.25, 0.5, 0.25] and values [1, 2,
      // 3], the padded sequence [1, 1, 2, 3, 3] yields 1.25, 2.0 and 2.75.
      while (i < lg_tab + d_lg_filter) {
         for (int j = 0; j < lg_filter; j++) {
            newvalue[j] = filter[j] * seq[i - d_lg_filter + j];
         }
         double sumnv = InlineMath.sum(newvalue);

         res[index] = sumnv;
         i++;
         index++;
      }

      XYSeries s = new XYSeries("Moving average");
      for (int r = 0; r < res.length; r++) {
         // The original x values are reused, so each averaged point lines up with its source
         // point.
         s.add(serie.getX(r), res[r]);
      }
      return s;
   }

   @Override
   public void stateChanged(ChangeEvent e) {
   }
}
