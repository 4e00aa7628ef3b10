/*
 * Node attribute holding a pie dataset, which starts empty, drawn with the inherited five-entry
 * argument list of title, dataset and three flags.
 */
package jeeb.lib.structure.plotableAttributes;

import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class PieNodeAttribute extends AbstractPlotableNodeAttribute implements PlotableNodeAttribute{
	private static final long serialVersionUID = -74318725173899080L;
	/**
	 * DefaultPieDataset implements PieDataset, so getValue fits the declared compatible class.
	 */
	private DefaultPieDataset defaultPieDataset;
	private static final Class<PieDataset> COMPATIBLE_DATASET = PieDataset.class;
	
	public PieNodeAttribute(String key) {
		super(key);
		defaultPieDataset = new DefaultPieDataset();
	}

	@Override
	public String toString() {
		throw new UnsupportedOperationException("Not implemented !!!");
	}

	@Override
	public DefaultPieDataset getValue() {
		return defaultPieDataset;
	}
	

	@Override
	public Class<?> getCompatibleDatasetClass() {
		return COMPATIBLE_DATASET;
	}
}
