/*
 * Collects the tree's points that lie within a sphere. The constructor runs the query at once
 * through tree.traverse, so getPoints is filled when construction ends. Nodes are pruned against
 * the sphere's bounding cube, and each point in a reached leaf is kept if its distance from the
 * center is at most the radius.
 */
package jeeb.lib.util.pointoctree;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

import jeeb.lib.util.BBox3d;

public class OtSpherePicker implements OtShapePicker {

	private OtTree tree;
	private Point3d center;
	private double radius;
	private List<OtPoint> points;

	public OtSpherePicker(OtTree tree, Point3d center, double radius) {
		this.tree = tree;
		this.center = center;
		this.radius = radius;
		this.points = new ArrayList<OtPoint>();
		
		// The tree must already be built with init; the query runs only once, here.
		tree.traverse(this);
	}
	
	@Override
	public boolean contains(OtPoint p) {
		return contains(p.getX(), p.getY(), p.getZ());
	}

	public boolean contains(double x, double y, double z) {
		double distance = OtUtil.distance(center.x, center.y, center.z, x, y, z);
		return distance <= radius;
	}
	
	@Override
	public boolean intersects(OtNode n) {
		return getBbox().intersects(n.getBbox());
	}

	@Override
	public void evaluate(OtNode n) {
		if (n == null || n.size() == 0) return;
		for (OtPoint p : n.getPoints()) {
			if (contains(p)) {
				points.add(p);
			}
		}
	}

	public List<OtPoint> getPoints() {
		return points;
	}
	
	/**
	 * The cube is wider than the sphere: center (1,1,1) with radius 2 gives (-1,-1,-1)-(3,3,3), so
	 * corner leaves may be evaluated and their points then rejected by contains.
	 */
	private BBox3d getBbox() {
		return new BBox3d(
				center.x - radius,
				center.y - radius,
				center.z - radius,
				center.x + radius,
				center.y + radius,
				center.z + radius
		);
	}
}
