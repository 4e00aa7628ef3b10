/*
 * Callback that OtTree.traverse calls once for every node of the tree.
 */
package jeeb.lib.util.pointoctree;

public interface OtVisitor {
	void visit(OtNode n);
}
