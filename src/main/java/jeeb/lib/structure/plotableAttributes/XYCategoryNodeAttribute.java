/*
 * Node attribute holding a category dataset, which starts empty, for charts that take a title, X
 * and Y axis labels, the dataset, an orientation and three flags, a layout inherited from the XY
 * base.
 */
package jeeb.lib.structure.plotableAttributes;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Contains data that can be drawn using Jfreechart XY plots
 *
 */
public class XYCategoryNodeAttribute extends AbstractXYNodeAttribute implements PlotableNodeAttribute {
	private static final Class<CategoryDataset> COMPATIBLE_DATASET = CategoryDataset.class;
	private static final long serialVersionUID = -8863036821605101378L;
	/**
	 * DefaultCategoryDataset implements CategoryDataset, matching the compatible class.
	 */
	private DefaultCategoryDataset defaultCategoryDataset;
	
	public XYCategoryNodeAttribute(String key) {
		super(key);
		defaultCategoryDataset = new DefaultCategoryDataset();
	}

	@Override
	public DefaultCategoryDataset getValue() {
		return defaultCategoryDataset;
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
