/*
 * Node attribute keeping timed values in the first series of a time-series collection, a series
 * that addValue or mergeSeries creates on first use; toString prints those values as text.
 */
package jeeb.lib.structure.plotableAttributes;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;

public class TimeSeriesNodeAttribute extends AbstractXYNodeAttribute implements PlotableNodeAttribute {
	private static final Class<XYDataset> COMPATIBLE_DATASET = XYDataset.class;
	private static final long serialVersionUID = 8627619965260346525L;
	TimeSeriesCollection timeSeriesCollection;
	
	public TimeSeriesNodeAttribute(String key) {
		super(key);
		timeSeriesCollection = new TimeSeriesCollection();
	}
	
	public void mergeSeries(TimeSeries series) throws NullPointerException {
		if(series==null){
			throw new NullPointerException("Null TimeSeries");
		}
		
		if(timeSeriesCollection.getSeriesCount() == 0){
			// Only the source key is copied; once series 0 exists, merged items join it regardless
			// of the source key.
			timeSeriesCollection.addSeries(new TimeSeries(series.getKey()));
		}
		
		List<TimeSeriesDataItem> list = series.getItems();
		for(TimeSeriesDataItem item: list){
			// Clones keep the two series from sharing items; JFreeChart's TimeSeries.add throws a
			// SeriesException if a period is already present.
			timeSeriesCollection.getSeries(0).add((TimeSeriesDataItem) item.clone());
		}
	}
	
	public void addValue(long time,double value){
		// The long is read as milliseconds since the epoch, so 1500 becomes the millisecond 1.5
		// seconds after it, in the default time zone.
		Millisecond period = new Millisecond(new Date(time));
	    addValue(period,value);
	}
	
	public void addValue(RegularTimePeriod period, double value){
		if(timeSeriesCollection.getSeriesCount() == 0){
			TimeSeries ts = new TimeSeries(key);
			timeSeriesCollection.addSeries(ts);
		}
		timeSeriesCollection.getSeries(0).add(period,value);
	}

	@Override
	public String toString(){
		DecimalFormat df = new DecimalFormat("0.00000");
		String data = "";
		
		if(timeSeriesCollection.getSeriesCount() == 0){
			return "";
		}
		
		List<TimeSeriesDataItem> list = timeSeriesCollection.getSeries(0).getItems();
		for(TimeSeriesDataItem item: list){
			// Values print with five decimals and are separated by single spaces, so 3 and 0.25
			// give "3.00000 0.25000".
			data += (data.length() == 0 ? "" : " ") + df.format(item.getValue());
		}
		
		return data;
	}
	
	@Override
	public TimeSeriesCollection getValue() {
		return timeSeriesCollection;
	}

	@Override
	public Class<?> getCompatibleDatasetClass() {
		return COMPATIBLE_DATASET;
	}
}
