/*
 * Node attribute holding a table XY dataset, where all series share X values, which starts empty
 * and is drawn with the XY base's arguments: title, axis labels, dataset, vertical orientation and
 * three flags.
 */
package jeeb.lib.structure.plotableAttributes;

import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.TableXYDataset;

public class XYTableNodeAttribute extends AbstractXYNodeAttribute implements PlotableNodeAttribute {
	private static final Class<TableXYDataset> COMPATIBLE_DATASET = TableXYDataset.class;
	private static final long serialVersionUID = 5163560504313559751L;
	/**
	 * DefaultTableXYDataset implements TableXYDataset, matching the compatible class.
	 */
	private DefaultTableXYDataset defaultTableXYDataset;
	
	
	public XYTableNodeAttribute(String key) {
		super(key);
		defaultTableXYDataset = new DefaultTableXYDataset();
	}

	@Override
	public DefaultTableXYDataset getValue() {
		return defaultTableXYDataset;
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
