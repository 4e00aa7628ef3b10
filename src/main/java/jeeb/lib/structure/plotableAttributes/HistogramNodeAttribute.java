/*
 * Node attribute holding an interval XY dataset, which starts empty, and inheriting the XY
 * argument list of title, X label, Y label, dataset, vertical orientation and three flags.
 */
package jeeb.lib.structure.plotableAttributes;

import org.jfree.data.xy.DefaultIntervalXYDataset;
import org.jfree.data.xy.IntervalXYDataset;

public class HistogramNodeAttribute extends AbstractXYNodeAttribute implements
		PlotableNodeAttribute {
	private static final Class<IntervalXYDataset> COMPATIBLE_DATASET = IntervalXYDataset.class;
	private static final long serialVersionUID = 8410315233686088783L;
	/**
	 * Private, so subclasses such as XYIntervalNodeAttribute reach it only through getValue.
	 */
	private DefaultIntervalXYDataset intervalXYDataset;
	
	
	public HistogramNodeAttribute(String key) {
		super(key);
		intervalXYDataset = new DefaultIntervalXYDataset();
	}

	@Override
	public IntervalXYDataset getValue() {
		return intervalXYDataset;
	}
	
	@Override
	public String toString() {
		throw new UnsupportedOperationException("Not implemented !!!");
	}

	@Override
	public Class<?> getCompatibleDatasetClass() {
		return COMPATIBLE_DATASET;
	}
}
