/*
 * Visitor that gathers the points of every leaf into one list; interior nodes are skipped because
 * splitting empties them.
 */
package jeeb.lib.util.pointoctree;

import java.util.ArrayList;
import java.util.Collection;

public class OtPointPicker implements OtVisitor {

	private Collection<OtPoint> points;
	
	public OtPointPicker() {
		points = new ArrayList<OtPoint>();
	}
	
	@Override
	public void visit(OtNode n) {
		if (n.isLeaf()) {
			points.addAll(n.getPoints());
		}
	}

	public Collection<? extends OtPoint> getPoints() {
		return points;
	}

}
