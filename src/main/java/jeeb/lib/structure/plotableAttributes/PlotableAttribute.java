/*
 * Interface with no members; implementing it adds no methods.
 */
package jeeb.lib.structure.plotableAttributes;

public interface PlotableAttribute {
	
}
