/*
 * Node attribute holding a Gantt task collection, which starts empty, and describing a seven-entry
 * argument list for drawing it.
 */
package jeeb.lib.structure.plotableAttributes;

import org.jfree.data.category.IntervalCategoryDataset;
import org.jfree.data.gantt.TaskSeriesCollection;

public class GanttNodeAttribute extends AbstractXYNodeAttribute implements PlotableNodeAttribute{
	private static final Class<IntervalCategoryDataset> COMPATIBLE_DATASET = IntervalCategoryDataset.class;
	private static final long serialVersionUID = -7415077527931933958L;
	/**
	 * TaskSeriesCollection implements IntervalCategoryDataset, so the value returned by getValue
	 * fits the declared compatible class.
	 */
	protected TaskSeriesCollection intervalCategoryDataset;
	
	public GanttNodeAttribute(String key) {
		super(key);
		intervalCategoryDataset = new TaskSeriesCollection();
	}

	@Override
	public TaskSeriesCollection getValue() {
		return intervalCategoryDataset;
	}
	
	@Override
	public String toString() {
		throw new UnsupportedOperationException("Not implemented !!!");
	}

	@Override
	public Class<?> getCompatibleDatasetClass() {
		return COMPATIBLE_DATASET;
	}
	
	@Override
	public Class<?>[] getArgumentsClasses() {
		// Replaces the XY layout and leaves out the PlotOrientation entry: title, the two axis
		// labels, the dataset, then three boolean flags; getArgumentsValues must keep this same
		// order.
		return new Class<?>[]{String.class,String.class,String.class,getCompatibleDatasetClass(),boolean.class,boolean.class,boolean.class};
	}
	
	@Override
	public Object[] getArgumentsValues() {
		return new Object[]{title,xLabel,yLabel,getValue(),true,false,false};
	}
}
