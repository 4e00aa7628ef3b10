/*
 * Node attribute holding a wafer-map dataset and describing a six-entry argument list: title,
 * dataset, vertical orientation and three flags.
 */
package jeeb.lib.structure.plotableAttributes;

import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.general.WaferMapDataset;

public class WaferNodeAttribute extends AbstractPlotableNodeAttribute implements PlotableNodeAttribute {
	private static final Class<WaferMapDataset> COMPATIBLE_DATASET = WaferMapDataset.class;
	private WaferMapDataset waferMapDataset;
	private static final long serialVersionUID = -2267268652519102044L;	
	
	
	public WaferNodeAttribute(String key) {
		super(key);
		// WaferMapDataset takes the chip counts along X and Y, and both start at zero here.
		waferMapDataset = new WaferMapDataset(0,0);
	}

	@Override
	public String toString() {
		throw new UnsupportedOperationException("Not implemented !!!");
	}

	@Override
	public WaferMapDataset getValue() {
		return waferMapDataset;
	}
	
	@Override
	public Class<?> getCompatibleDatasetClass() {
		return COMPATIBLE_DATASET;
	}
	
	@Override
	public Class<?>[] getArgumentsClasses() {
		return new Class<?>[]{String.class,getCompatibleDatasetClass(),PlotOrientation.class,boolean.class,boolean.class,boolean.class};
	}
	
	@Override
	public Object[] getArgumentsValues() {
		// Same order as getArgumentsClasses, with PlotOrientation.VERTICAL after the dataset and
		// the flags true, false, false.
		return new Object[]{title,getValue(),PlotOrientation.VERTICAL,true,false,false};
	}
}
