package jeeb.lib.structure.visitors;

import jeeb.lib.structure.ArchiNode;

public interface NodeVisitor {
	
	/**
	 * Method called when visiting a node of the graph
	 * @param arch the visited node
	 */
	void visit(ArchiNode arch);
	
}
