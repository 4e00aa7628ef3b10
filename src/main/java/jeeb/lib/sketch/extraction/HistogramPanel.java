/*
 * Draws a JFreeChart histogram of one numeric column of a JTable. createHistogramPanel must be
 * called first: it records the column, derives a starting bin width, min and max from the column's
 * values, builds the controls, and draws. After that, every spinner change, refresh click or
 * histogram-type change calls createHistogram with the current spinner values, which replaces the
 * previous chart panel. When a group-by column is chosen, one series is plotted per distinct group
 * value; otherwise a single series covers the whole column.
 */
package jeeb.lib.sketch.extraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jeeb.lib.dataseteditor.factories.gui.layouts.GridLayouts;
import jeeb.lib.math.InlineMath;
import jeeb.lib.util.Check;
import jeeb.lib.util.IconLoader;
import jeeb.lib.util.LinePanel;
import jeeb.lib.util.Translator;

import org.apache.commons.lang.ArrayUtils;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;

public class HistogramPanel extends JPanel implements ChangeListener, ActionListener, MouseListener {

    private JSpinner sizeSpinner;
    private JSpinner minValue;
    private JSpinner maxValue;
    /**
     * Numeric values of the selected column, re-read from the table on every redraw, so later
     * table edits are picked up.
     */
    private double[] dataHistogram;
    private JComboBox groupByComboBox;
    private JButton computeSeries;
    private JTable table;
    /**
     * Column index passed to table.getValueAt; set only by createHistogramPanel.
     */
    private int selectedColumn;
    private ChartPanel chartPanel;
    private String title;
    private JComboBox histoType;

    public HistogramPanel(JTable table) {
        this.table = table;
        createUI();
    }

    private void createUI() {
        // Placeholder layout; createHistogramPanel switches to BorderLayout before adding any
        // controls.
        setLayout(GridLayouts.create1x1GridLayout());
    }

    private void createHistogram(Double categorySize, double min, double max) {

        dataHistogram = getData();
        if (dataHistogram != null) {
            if (chartPanel != null) {
                remove(chartPanel);
            }
            String seriesName = table.getColumnName(selectedColumn);
            HistogramDataset histogram = new HistogramDataset();
            histogram.setType((HistogramType) histoType.getSelectedItem());
            // Truncates to whole bins, at least one; for example, min 0, max 48 and width 4 give 12
            // bins.
            int bins = Math.max((int) ((max - min) / categorySize), 1);

            int rowCount = table.getRowCount();
            // Index 0 of the combo means no grouping, and index k selects table column k-1.
            if (groupByComboBox.getSelectedIndex() > 0) {
                HashSet<Comparable> groupBySet = new HashSet<Comparable>();
                Comparable[] data = new Comparable[rowCount];
                for (int r = 0; r < rowCount; r++) {
                    Comparable value = (Comparable) table.getValueAt(r, groupByComboBox.getSelectedIndex() - 1);
                    if (value != null) {
                        data[r] = value;
                    }
                }
                // Null cells leave null entries in the array, so the set then contains null and
                // the check below adds no series at all.
                groupBySet.addAll(Arrays.asList(data));
                if (!groupBySet.isEmpty() && !groupBySet.contains(null)) {
                    for (Comparable group : groupBySet) {
                        ArrayList<Double> sdata = new ArrayList<Double>();
                        for (int r = 0; r < rowCount; r++) {
                            Object value = table.getValueAt(r, selectedColumn);
                            // Null, empty and non-numeric cells are skipped, as in getData, so they
                            // count in no group.
                            if (value != null && !value.toString().isEmpty()) {
                                Object v = table.getValueAt(r, groupByComboBox.getSelectedIndex() - 1);
                                if (v.equals(group)) {
                                    if (Check.isDouble(value.toString()) || Check.isInt(value.toString())) {
                                        sdata.add(Double.valueOf(value.toString()));
                                    } else if (Check.isInt(value.toString())) {
                                        sdata.add(Double.valueOf(value.toString()));
                                    }
                                }
                            }
                        }
                        Double[] doubledata = new Double[sdata.size()];
                        sdata.toArray(doubledata);
                        double[] ddata = ArrayUtils.toPrimitive(doubledata);
                        // Every group shares the same bin count and range, so their bars line up
                        // bin by bin and can be clustered.
                        histogram.addSeries(group, ddata, bins, min, max);
                    }
                }
            } else {
                histogram.addSeries(seriesName, dataHistogram, bins, min, max);
            }

            title = seriesName + " " + Translator.swap("HistogramPanel.distribution");
            String xaxis = Translator.swap("HistogramPanel.classes");
            String yaxis = Translator.swap("HistogramPanel.N");
            PlotOrientation orientation = PlotOrientation.VERTICAL;
            boolean show = true;
            boolean toolTips = true;
            boolean urls = false;
            // The false argument keeps the x axis numeric rather than a date axis.
            JFreeChart chart = ChartFactory.createXYBarChart(title, xaxis, false,
                    yaxis, histogram, orientation, show, toolTips, urls);
            chart.setBackgroundPaint(null);
            final XYPlot plot = (XYPlot) chart.getPlot();
            NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
            // Ticks are spaced one bin width apart, so they fall on bin edges when min is a
            // multiple of the width.
            domainAxis.setTickUnit(new NumberTickUnit(categorySize));

            // The clustered renderer places the group series side by side within each bin; the
            // first five series get fixed colours, and later ones keep the renderer's defaults.
            XYBarRenderer renderer = new ClusteredXYBarRenderer();
            plot.setRenderer(renderer);
            renderer.setBarPainter(new StandardXYBarPainter());
            renderer.setMargin(0.1);
            renderer.setSeriesPaint(0, Color.BLUE);
            renderer.setSeriesPaint(1, Color.RED);
            renderer.setSeriesPaint(2, Color.GREEN);
            renderer.setSeriesPaint(3, Color.MAGENTA);
            renderer.setSeriesPaint(4, Color.ORANGE);

            chart.setTitle(new TextTitle(title, new Font("SansSerif", Font.ITALIC, 14)));
            chartPanel = new ChartPanel(chart, false);
            // The previous chart was removed above, so only one chart ever occupies the centre.
            add(chartPanel, BorderLayout.CENTER);
        }
        // Called even when no data was read, so the layout still refreshes.
        revalidate();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Double value = (Double) sizeSpinner.getValue();
        // A new bin width becomes the step of the min and max spinners, so they then move by whole
        // bins.
        if (e.getSource().equals(sizeSpinner)) {
            ((SpinnerNumberModel) minValue.getModel()).setStepSize(value);
            ((SpinnerNumberModel) maxValue.getModel()).setStepSize(value);
        }
        Double min = (Double) minValue.getValue();
        Double max = (Double) maxValue.getValue();
        createHistogram(value, min, max);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Double value = (Double) sizeSpinner.getValue();
        Double min = (Double) minValue.getValue();
        Double max = (Double) maxValue.getValue();
        createHistogram(value, min, max);
    }

    /**
     * Parses integers first, then doubles, and skips null, empty and non-numeric cells; the array
     * is trimmed to the count kept, so cells "3", "", "x", "2.5" give [3.0, 2.5].
     */
    private double[] getData() {
        int rowCount = table.getRowCount();
        double[] xdata = new double[rowCount];
        int i = 0;
        for (int r = 0; r < rowCount; r++) {
            Object value = table.getValueAt(r, selectedColumn);
            if (value != null && !value.toString().isEmpty()) {
                if (Check.isInt(value.toString())) {
                    xdata[i] = Integer.valueOf(value.toString());
                    i++;
                } else if (Check.isDouble(value.toString())) {
                    xdata[i] = Double.valueOf(value.toString());
                    i++;
                }
            }
        }
        xdata = Arrays.copyOf(xdata, i);
        return xdata;
    }

    public void createHistogramPanel(int selectedColumn) {
        // Must be set before getData, which reads this column.
        this.selectedColumn = selectedColumn;
        removeAll();
        setLayout(new BorderLayout());

        double[] xdata = getData();
        double min = InlineMath.min(xdata);
        double max = InlineMath.max(xdata);

        // The start width is a tenth of the range, rounded, and never below 1; values 3 to 47 give
        // rint(4.4) = 4, while a range of 0.5 gives 0.05, which is raised to 1.
        double categorySize = 1;
        if (max - min > 1) {
            categorySize = Math.rint((max - min) / 10);
        } else {
            categorySize = (max - min) / 10;
        }

        if (categorySize < 1) {
            categorySize = 1;
        }

        // Snaps min down to a multiple of the width; 3 with width 4 becomes 0.
        min = Math.floor(min / categorySize) * categorySize;
        if (max - min >= 1) {

            // A max that is an exact multiple gets one more bin so it still falls inside a bin.
            // Max is then rounded up to whole bins from min: 47 with min 0 and width 4 becomes 48,
            // and 48 becomes 52.
            if (max % categorySize == 0) {
                max += categorySize;
            }
            max = min + (Math.max(Math.ceil((max - min) / categorySize), 1) * categorySize);
        }

        LinePanel l1 = new LinePanel();

        JLabel ls = new JLabel("Step");
        l1.add(ls);
        sizeSpinner = new JSpinner();
        // The width ranges from one step to half the span from min to max (at least the start
        // width), stepping by 0.1 for max below 1 and by 1 otherwise.
        double step = (max < 1) ? 0.1 : 1.;
        sizeSpinner.setModel(new SpinnerNumberModel(categorySize, step, Math.max((max - min) / 2., categorySize), step));
        sizeSpinner.addChangeListener(this);
        l1.add(sizeSpinner);

        JLabel lmin = new JLabel("Min");
        l1.add(lmin);
        minValue = new JSpinner();
        // SpinnerNumberModel rejects an initial value outside its bounds, so the derived min and
        // max must lie within the int range.
        minValue.setModel(new SpinnerNumberModel(min, (double) Integer.MIN_VALUE, (double) Integer.MAX_VALUE, categorySize));
        minValue.addChangeListener(this);
        l1.add(minValue);

        JLabel lmax = new JLabel("Max");
        l1.add(lmax);
        maxValue = new JSpinner();
        maxValue.setModel(new SpinnerNumberModel(max, (double) Integer.MIN_VALUE, (double) Integer.MAX_VALUE, categorySize));
        maxValue.addChangeListener(this);
        l1.add(maxValue);

        l1.add(new JLabel(" / "));

        groupByComboBox = new JComboBox(new ExtractionColumnComboBoxModel(table, true));
        // Hovering refreshes the column list (see mouseEntered), so columns added to the table
        // later become available for grouping.
        groupByComboBox.addMouseListener(this);
        l1.add(groupByComboBox);
        computeSeries = new JButton(IconLoader.getIcon("view-refresh.png"));
        computeSeries.addActionListener(this);
        l1.add(computeSeries);

        add(l1, BorderLayout.NORTH);

        final LinePanel chartConfigPanel = new LinePanel();
        chartConfigPanel.add(new JLabel(Translator.swap("HistogramPanel.mode") + " : "));
        HistogramType[] htype = new HistogramType[]{
            HistogramType.FREQUENCY,
            HistogramType.RELATIVE_FREQUENCY,
            HistogramType.SCALE_AREA_TO_1};
        histoType = new JComboBox(new DefaultComboBoxModel(htype));
        histoType.setSelectedItem(HistogramType.FREQUENCY);

        // Changing the mode (counts, relative frequency, or area scaled to 1) redraws through
        // actionPerformed.
        histoType.addActionListener(this);
        chartConfigPanel.add(histoType);
        add(chartConfigPanel, BorderLayout.SOUTH);

        // Draws once from the initial spinner values, so a chart appears without any user action.
        Double value = (Double) sizeSpinner.getValue();
        Double min_v = (Double) minValue.getValue();
        Double max_v = (Double) maxValue.getValue();
        createHistogram(value, min_v, max_v);
    }

    /**
     * Null until a chart has been drawn.
     */
    public String getTitle() {
        return title;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (e.getSource() instanceof JComboBox && e.getSource() == groupByComboBox) {
            // Installing a new model resets the selection, so the index is saved first and
            // restored afterwards.
            int index = groupByComboBox.getSelectedIndex();
            groupByComboBox.setModel(new ExtractionColumnComboBoxModel(table, true));
            groupByComboBox.setSelectedIndex(index);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }
}
