/*
 * Time-series attribute whose collection can be swapped for one the caller supplies, which is then
 * used as given rather than copied.
 */
package jeeb.lib.structure.plotableAttributes;

import org.jfree.data.time.TimeSeriesCollection;

public class MultipleTimeSeriesNodeAttribute extends TimeSeriesNodeAttribute implements PlotableNodeAttribute {
	private static final long serialVersionUID = 5247108400098525577L;
	
	public MultipleTimeSeriesNodeAttribute(String key) {
		super(key);
	}
	
	public MultipleTimeSeriesNodeAttribute(String key, TimeSeriesCollection dataset) {
		super(key);
		if(dataset != null){
			timeSeriesCollection = dataset;
		}
		else{
			timeSeriesCollection = new TimeSeriesCollection();
		}
	}

	public void setXyDataset(TimeSeriesCollection xyDataset) {
		if (xyDataset == null){
			// Rejecting null keeps the collection non-null for getValue, toString and the add
			// methods.
			throw new NullPointerException("Null TimeSeriesCollection");
		}
		timeSeriesCollection = xyDataset;
	}
}
