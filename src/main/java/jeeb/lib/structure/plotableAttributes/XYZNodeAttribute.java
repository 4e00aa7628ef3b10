/*
 * Node attribute holding an XYZ dataset, which starts empty, drawn with the XY base's argument
 * list of title, axis labels, dataset, vertical orientation and three flags.
 */
package jeeb.lib.structure.plotableAttributes;

import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.XYZDataset;

public class XYZNodeAttribute extends AbstractXYNodeAttribute implements PlotableNodeAttribute {
	private static final Class<XYZDataset> COMPATIBLE_DATASET = XYZDataset.class;
	private static final long serialVersionUID = -2923888752585818082L;
	/**
	 * Protected, so subclasses can reach the dataset directly as well as through getValue.
	 */
	protected DefaultXYZDataset xyzDataset;
	
	public XYZNodeAttribute(String key) {
		super(key);
		xyzDataset = new DefaultXYZDataset();
	}
	
	@Override
	public DefaultXYZDataset getValue() {
		return xyzDataset;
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
