package jeeb.lib.structure.plotableAttributes;

public interface PlotableNodeAttribute {

	/**
	 * Returns the Class compatible with the dataset references in the plotable Nodeattribute
	 * @return The dataset compatible Class
	 */
	public Class<?> getCompatibleDatasetClass();
	
	/**
	 * Returns the list of Classes passed to the JfreeChart chart constructor for drawing 
	 * this plotable Nodeattribute. Beware this order depends on the constructor used.
	 * @return A Class[] array containing the used Classes in the constructor 
	 */
	public Class<?>[] getArgumentsClasses();
	
	/**
	 * Returns the list of Objects passed to the JfreeChart chart constructor for drawing 
	 * this plotable Nodeattribute. Beware this order depends on the constructor used
	 * and therefore it should match the result from the getArgumentsClasses method.
	 * @return A Object[] array containing the used values in the constructor 
	 */
	public Object[] getArgumentsValues();
	
}
