/*
 * Spatial query driven by OtTree.traverse: intersects prunes nodes, evaluate inspects the reached
 * leaves, and contains tests single points.
 */
package jeeb.lib.util.pointoctree;

public interface OtShapePicker {
	boolean contains(OtPoint p);
	boolean intersects(OtNode n);
	void evaluate(OtNode n);
}
