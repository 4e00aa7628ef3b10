package jeeb.lib.structure.plotableAttributes;

import org.jfree.chart.plot.PlotOrientation;

/**
 * General class for NodeAttributes containing data that can be drawn using Jfreechart XY plots
 *
 */
public abstract class AbstractXYNodeAttribute extends AbstractPlotableNodeAttribute implements PlotableNodeAttribute {
	private static final long serialVersionUID = -3025146012593788481L;

	protected String xLabel="X";
	protected String yLabel="Y";
	
	public AbstractXYNodeAttribute(String key) {
		super(key);
	}

	/**
	 * Returns the label of the X axis for the dataset of this attribute
	 * @return The displayed label of the X axis as a String
	 */
	public String getxLabel() {
		return xLabel;
	}
		
	/**
	 * Defines the label of the X axis for the dataset of this attribute 
	 * @param xLbl The String of the desired label 
	 */
	public void setxLabel(String xLbl) {
		xLabel=xLbl;
	}
	
	/**
	 * Returns the label of the Y axis for the dataset of this attribute
	 * @return The displayed label of the Y axis as a String
	 */
	public String getyLabel() {
		return yLabel;
	}

	/**
	 * Defines the label of the Y axis for the dataset of this attribute
	 * @param yLbl The String of the desired label 
	 */
	public void setyLabel(String yLbl) {
		yLabel=yLbl;
	}

	@Override
	public abstract Object getValue();
	
	@Override
	public Class<?>[] getArgumentsClasses() {
		return new Class<?>[]{String.class,String.class,String.class,getCompatibleDatasetClass(),PlotOrientation.class,boolean.class,boolean.class,boolean.class};
	}
	
	@Override
	public Object[] getArgumentsValues() {
		return new Object[]{title,xLabel,yLabel,getValue(),PlotOrientation.VERTICAL,true,false,false};
	}

}
