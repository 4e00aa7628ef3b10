/*
 * Node attribute holding a category dataset that is drawn as a grid of pies, with its own
 * six-entry argument list that adds a table order after the dataset.
 */
package jeeb.lib.structure.plotableAttributes;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.util.TableOrder;

public class MultiplePieNodeAttribute extends AbstractPlotableNodeAttribute implements PlotableNodeAttribute {
	private static final long serialVersionUID = 4377597556356120706L;
	private static final Class<CategoryDataset> COMPATIBLE_DATASET = CategoryDataset.class;
	/**
	 * DefaultCategoryDataset implements CategoryDataset, matching the declared compatible class.
	 */
	private DefaultCategoryDataset defaultPieDataset;
	
	public MultiplePieNodeAttribute(String key) {
		super(key);
		defaultPieDataset = new DefaultCategoryDataset();
	}

	@Override
	public String toString() {
		throw new UnsupportedOperationException("Not implemented !!!");
	}

	@Override
	public DefaultCategoryDataset  getValue() {
		return defaultPieDataset;
	}
	

	@Override
	public Class<?> getCompatibleDatasetClass() {
		return COMPATIBLE_DATASET;
	}
	
	@Override
	public Class<?>[] getArgumentsClasses() {
		return new Class<?>[]{String.class,getCompatibleDatasetClass(),TableOrder.class,boolean.class,boolean.class,boolean.class};
	}
	
	@Override
	public Object[] getArgumentsValues() {
		// TableOrder.BY_ROW makes each row of the dataset one pie and its columns the slices; the
		// order matches getArgumentsClasses entry for entry.
		return new Object[]{title,getValue(),TableOrder.BY_ROW,true,false,false};
	}
}
