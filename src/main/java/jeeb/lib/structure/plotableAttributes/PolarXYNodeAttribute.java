/*
 * Node attribute keeping polar-plot points in the first series of an XY collection, a series that
 * addValue or mergeSeries builds on first use; toString prints that series' Y values.
 */
package jeeb.lib.structure.plotableAttributes;

import java.text.DecimalFormat;
import java.util.List;

import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class PolarXYNodeAttribute extends AbstractPlotableNodeAttribute implements PlotableNodeAttribute{
	private static final Class<XYDataset> COMPATIBLE_DATASET = XYDataset.class;
	private static final long serialVersionUID = -7343516537472501065L;
	protected XYSeriesCollection xySeriesCollection;
	
	public PolarXYNodeAttribute(String key) {
		super(key);
		xySeriesCollection = new XYSeriesCollection();
	}
	
	public void mergeSeries(XYSeries series) throws NullPointerException {
		if(series==null){
			throw new NullPointerException("Null XYseries");
		}
		
		if(xySeriesCollection.getSeriesCount() == 0){
			// The first merge copies the source's key, auto-sort and duplicate-X settings; later
			// merges go into the existing series 0 under its own settings, whatever the source
			// key.
			xySeriesCollection.addSeries(new XYSeries(series.getKey(), series.getAutoSort(), series.getAllowDuplicateXValues()));
		}
		
		List<XYDataItem> list = series.getItems();
		try{
			for(XYDataItem item: list){

				// Items are cloned so this collection and the source series share no item objects.
				xySeriesCollection.getSeries(0).add((XYDataItem) item.clone());
			}
		}
		catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
	}
	
	public void addValue(double x,double y){
		if(xySeriesCollection.getSeriesCount() == 0){
			// A series created here uses the JFreeChart defaults, sorting by X and allowing
			// duplicate X values.
			XYSeries xy = new XYSeries(key);
			xySeriesCollection.addSeries(xy);
		}
		xySeriesCollection.getSeries(0).add(x,y);
	}

	@Override
	public String toString(){
		DecimalFormat df = new DecimalFormat("0.00000");
		String data = "";
		
		if(xySeriesCollection.getSeriesCount() == 0){
			return "";
		}
		
		List<XYDataItem> list = xySeriesCollection.getSeries(0).getItems();
		for(XYDataItem item: list){
			// Y values are joined by single spaces with five decimals, so Y values 2.5 and 1 give
			// "2.50000 1.00000"; X values are left out.
			data += (data.length() == 0 ? "" : " ") + df.format(item.getYValue());
		}
		
		return data;
	}
	
	@Override
	public XYDataset getValue() {
		return xySeriesCollection;
	}

	@Override
	public Class<?> getCompatibleDatasetClass() {
		return COMPATIBLE_DATASET;
	}
}
