/*
 * XY attribute whose series collection may be supplied at construction or replaced later; a null
 * argument to the constructor leaves it with an empty collection.
 */
package jeeb.lib.structure.plotableAttributes;

import org.jfree.data.xy.XYSeriesCollection;

public class MultipleXYNodeAttribute extends XYNodeAttribute implements
PlotableNodeAttribute {
	
	private static final long serialVersionUID = -8090386446184852055L;

	public MultipleXYNodeAttribute(String key) {
		super(key);
	}

	public MultipleXYNodeAttribute(String key, XYSeriesCollection dataset) {
		super(key);
		if(dataset != null){
			xySeriesCollection = dataset;
		}
		else{
			xySeriesCollection = new XYSeriesCollection();
		}
		
	}

	public void setXyDataset(XYSeriesCollection xyDataset) {
		if (xyDataset == null){
			// Null is refused so that later calls reading the collection always find an object.
			throw new NullPointerException("Null XYSeriesCollection");
		}
		xySeriesCollection = xyDataset;
	}

		
}
