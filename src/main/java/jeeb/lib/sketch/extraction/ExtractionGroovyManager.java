/*
 * Runs a Groovy filter script over the nodes of an archi model (depth first). The script is compiled once, then
 * evaluated for each node with the variables "node" (the node), "model" and "table" bound; the
 * nodes for which it gives true (Groovy truth) are selected, e.g. "node.getScale() == 3".
 */
package jeeb.lib.sketch.extraction;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.ArrayList;

import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.util.Log;

public class ExtractionGroovyManager {

    private ArchiModel model;
    private TableExtractionView table;

    public ExtractionGroovyManager(ArchiModel model, TableExtractionView table) {
        this.model = model;
        this.table = table;
    }

    /**
     * Returns the nodes of the model selected by the script, or null if the
     * script does not compile or fails on a node.
     */
    public ArrayList<ArchiNode> runFilterScripts(String scriptText) {
        try {
            Binding binding = new Binding();
            binding.setVariable("model", model);
            binding.setVariable("table", table);
            Script script = new GroovyShell(binding).parse(scriptText);
            ArrayList<ArchiNode> nodes = new ArrayList<ArchiNode>();
            for (Item node : model.getItems()) {
                binding.setVariable("node", node);
                if (DefaultTypeTransformation.castToBoolean(script.run()))
                    nodes.add((ArchiNode) node);
            }
            return nodes;
        } catch (Exception e) {
            Log.println(Log.ERROR, "ExtractionGroovyManager.runFilterScripts ()",
                    "Could not run the filter script", e);
            return null;
        }
    }
}
