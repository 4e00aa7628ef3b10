/*
 * Checks that each plotable attribute gives argument classes and values that fit a static
 * ChartFactory method, and that series attributes store added values under their key.
 */
package jeeb.lib.structure.plotableAttributes;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.junit.jupiter.api.Test;

class PlotableAttributesChartTest {

	static Object chart(String factory, PlotableNodeAttribute a) throws Exception {
		// Looks up the static factory by name and the attribute's parameter types, then invokes it
		// with a null target. A type mismatch makes getMethod throw NoSuchMethodException and
		// fails the test.
		return ChartFactory.class.getMethod(factory, a.getArgumentsClasses()).invoke(null, a.getArgumentsValues());
	}

	@Test
	void eachAttributeBuildsItsChartThroughChartFactory() throws Exception {
		List<Object[]> cases = List.of(
				new Object[] {"createPieChart", new PieNodeAttribute("k")},
				new Object[] {"createMultiplePieChart", new MultiplePieNodeAttribute("k")},
				new Object[] {"createWaferMapChart", new WaferNodeAttribute("k")},
				new Object[] {"createHistogram", new HistogramNodeAttribute("k")},
				new Object[] {"createXYBarChart", new XYIntervalNodeAttribute("k")},
				new Object[] {"createBubbleChart", new XYZNodeAttribute("k")},
				new Object[] {"createStackedXYAreaChart", new XYTableNodeAttribute("k")},
				new Object[] {"createBarChart", new XYCategoryNodeAttribute("k")},
				new Object[] {"createXYLineChart", new XYNodeAttribute("k")},
				new Object[] {"createPolarChart", new PolarXYNodeAttribute("k")},
				new Object[] {"createGanttChart", new GanttNodeAttribute("k")});
		for (Object[] c : cases) {
			// The factory name is the failure message, so a broken case can be told apart inside
			// the loop.
			assertInstanceOf(JFreeChart.class, chart((String) c[0], (PlotableNodeAttribute) c[1]), (String) c[0]);
		}
	}

	@Test
	void seriesHoldTheAddedValuesUnderTheKey() {
		TimeSeriesNodeAttribute t = new TimeSeriesNodeAttribute("temp");
		t.addValue(0L, 1.5);
		t.addValue(1000L, 2.25);
		// Two added points give one series, keyed by the constructor's name, holding two items.
		assertEquals(1, t.getValue().getSeriesCount());
		assertEquals("temp", t.getValue().getSeriesKey(0));
		assertEquals(2, t.getValue().getItemCount(0));
		XYNodeAttribute xy = new XYNodeAttribute("k");
		xy.addValue(1, 2);
		xy.addValue(3, 4);
		assertEquals("k", xy.getValue().getSeriesKey(0));
		assertEquals(2, xy.getValue().getItemCount(0));
		// mergeSeries does not take null; it throws NullPointerException.
		assertThrows(NullPointerException.class, () -> xy.mergeSeries(null));
	}
}
