/*
 * Base for node attributes that carry a JFreeChart dataset; it holds a chart title and by default
 * describes a five-entry chart argument list of title, dataset and three flags.
 */
package jeeb.lib.structure.plotableAttributes;

import jeeb.lib.structure.NodeAttribute;

public abstract class AbstractPlotableNodeAttribute extends NodeAttribute implements PlotableNodeAttribute {
	protected String title= "";
	
	private static final long serialVersionUID = 3084857682254252339L;

	
	/**
	 * 
	 * @param key Key of the attribute
	 */
	public AbstractPlotableNodeAttribute(String key) {
		super(key,0.0d);
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	/* (non-Javadoc)
	 * @see jeeb.lib.structure.plotableAttributes.PlotableNodeAttribute#getArgumentsClasses()
	 */
	@Override
	public Class<?>[] getArgumentsClasses() {
		return new Class<?>[]{String.class,getCompatibleDatasetClass(),boolean.class,boolean.class,boolean.class};
	}
	
	/* (non-Javadoc)
	 * @see jeeb.lib.structure.plotableAttributes.PlotableNodeAttribute#getArgumentsValues()
	 */
	@Override
	public Object[] getArgumentsValues() {
		// Entries line up by index with getArgumentsClasses: getValue() sits where the compatible
		// dataset class does, and the flags go in as true, false, false.
		return new Object[]{title,getValue(),true,false,false};
	}
}
