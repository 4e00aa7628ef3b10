/*
 * Interval XY attribute that reuses the histogram dataset but reorders the argument list,
 * inserting a boolean true between the X label and the Y label for nine entries in all.
 */
package jeeb.lib.structure.plotableAttributes;

import org.jfree.chart.plot.PlotOrientation;

public class XYIntervalNodeAttribute extends HistogramNodeAttribute implements PlotableNodeAttribute  {

	private static final long serialVersionUID = -1976351601023149591L;

	public XYIntervalNodeAttribute(String key) {
		super(key);
	}

	@Override
	public Class<?>[] getArgumentsClasses() {
		return new Class<?>[]{String.class,String.class,boolean.class,String.class,getCompatibleDatasetClass(),PlotOrientation.class,boolean.class,boolean.class,boolean.class};
	}
	
	@Override
	public Object[] getArgumentsValues() {
		return new Object[]{title,xLabel,true,yLabel,getValue(),PlotOrientation.VERTICAL,true,false,false};
	}
}
