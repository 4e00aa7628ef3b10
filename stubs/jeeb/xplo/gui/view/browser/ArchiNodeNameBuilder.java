/*
 * Stand-in for the node-label builder of the host application's browser (jeeb.xplo); not library code.
 * It labels a node with its type and id, e.g. "INTERNODE 3".
 */
package jeeb.xplo.gui.view.browser;

import jeeb.lib.structure.ArchiNode;

public class ArchiNodeNameBuilder {

    private static ArchiNodeNameBuilder instance;

    public static synchronized ArchiNodeNameBuilder getInstance() {
        if (instance == null)
            instance = new ArchiNodeNameBuilder();
        return instance;
    }

    public String getLabel(ArchiNode node) {
        return node.getName();
    }
}
