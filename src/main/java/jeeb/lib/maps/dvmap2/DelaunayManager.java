/*
 * Builds and queries a Delaunay triangulation stored as darts of a MapDV2. Each dart has a next
 * dart in its face (getDelaunayA0), a previous one (getDelaunayB0) and a twin across its edge
 * (getDelaunayA1), and it carries its origin vertex. The make methods seed the map with one huge
 * triangle and then feed each site to insertSite. insertSite finds the face holding the site with
 * locateIncidentFace, splits that face into triangles with spliceEdge and connectEdge, and
 * restores the empty-circle property with swapEdge. The traversal methods walk faces or vertex
 * orbits breadth-first from the map reference, using a fresh map marker and the shared dartsList,
 * so they must not run interleaved on one manager.
 */
package jeeb.lib.maps.dvmap2;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeeb.lib.maps.geom.Geom2D;
import jeeb.lib.maps.geom.Point2;
import jeeb.lib.maps.geom.Polygon2;
import jeeb.lib.maps.map2.Dart2;
import jeeb.lib.maps.map2.Face2;
import jeeb.lib.maps.map2.Map2;
import jeeb.lib.maps.map2.Vertex2;

/**
 * Insertion of several points into a triangular subdivision (to create a Delaunay
 * triangulation) :
 * <li> fundamental operators are : locateIncidentFace(), and insertSite(),
 * <li> auxiliary operators are : makeDelaunay2D(), insertSites().
 */
public class DelaunayManager {

	/**
	 * Triangular subdivision related to the Voronoi diagram.
	 */
	private MapDV2 map;

	/**
	 * List of darts of the delaunay triangulation (used to traverse the map).
	 */
	private List<DartDV2> dartsList = new ArrayList<DartDV2>();

	/**
	 * Delaunay triangulation manager without initialised map.
	 * The sites must be inserted with makeDelaunay2D() or insertSites().
	 */
	public DelaunayManager() {
		// Leaves the map unset. Every operator reaches it through getMap(), so setMap must be
		// called before any make, insert or traversal method, or that method fails with a
		// NullPointerException.
		this.map = null;
	}

	/**
	 * Delaunay triangulation of an initialised map.
	 * No site must be inserted with makeDelaunay2D() or insertSite().
	 */
	public DelaunayManager(MapDV2 _map) {
		// The map is used as is: locateIncidentFace starts from its reference dart, so the map
		// must already hold a triangulation with a reference set.
		this.map = _map;
	}

	/**
	 * Return map.
	 */
	public MapDV2 getMap() {
		return map;
	}

	/**
	 * Set map.
	 */
	public void setMap(MapDV2 _map) {
		this.map = _map;
	}

	/* ---------- Basic operators ----------- */

	/**
	 * Update Delaunay vertices of all darts of orbit <_d>.
	 * @param _d beginning dart of orbit.
	 * @param _v new vertex.
	 */
	private void updateDelaunayVertexOrbit(DartDV2 _d, IndexedVertexDV2 _v) {
		// Walks the darts that share an origin: the previous dart in the face ends at that origin,
		// and its twin starts there again. The orbit must close back at _d, or the loop never
		// ends.
		DartDV2 d = _d;
		do {
			d.setDelaunayVertex(_v);
			d = d.getDelaunayB0().getDelaunayA1();
		} while (d != _d);
		// The vertex keeps _d as its entry dart into the orbit.
		_v.setDart(_d);
	}

	/**
 	 * Test if vertex _v1 has the same coordinates as vertex v2.
	 * @param _v1 vertex to test.
	 * @param _v2 vertex to test.
	 */
	private boolean areEqualVertices(IndexedVertexDV2 _v1, IndexedVertexDV2 _v2) {
		// Compares each coordinate separately with an absolute tolerance, so (0, 0) and (5e-11,
		// -5e-11) count as equal whatever the size of the coordinates.
		if (Math.abs(_v1.getX() - _v2.getX()) < 1e-10
			&& Math.abs(_v1.getY() - _v2.getY()) < 1e-10)
			return true;
		return false;
	}

	/**
	 * Test if the face containing _d is real, that is, if its three vertices are real.
	 * @param _d dart to test.
	 */
	public boolean isRealFace(DartDV2 _d) {
		// Reads only the origin, next and previous darts, so it assumes the face is a triangle.
		if (_d.getDelaunayVertex().isReal()
			&& _d.getDelaunayA0().getDelaunayVertex().isReal()
			&& _d.getDelaunayB0().getDelaunayVertex().isReal())
			return true;
		return false;
	}

	/* ---------- Geometric operators ----------- */

	/**
	 *   Return the squared value of the norm of vector (<_b>,<_a>).
	 * @param _a ending vertex.
	 * @param _b beginning vertex.
	 */
	private double getSquaredNorm(IndexedVertexDV2 _a, IndexedVertexDV2 _b) {
		// A null _a yields -1 as a marker value. A null _b measures from the origin, so (3, 4)
		// with null gives 25, and (3, 4) from (1, 1) gives 4 + 9 = 13.
		if (_a == null) {
			return (-1.0);
		} else {
			double x, y;
			if (_b == null) {
				x = _a.getX();
				y = _a.getY();
			} else {
				x = _a.getX() - _b.getX();
				y = _a.getY() - _b.getY();
			}
			return x * x + y * y;
		}
	}

	/**
	 * Return a value that is:
	 *	- zero if <_a>, <_b> and <_c> are collinear,
	 *	- positive if triangle <_a>,<_b>,<_c> is counterclockwise,
	 *	- negative if triangle <_a>,<_b>,<_c> is clockwise.
	 */
	private double getTriangleArea(
		IndexedVertexDV2 _a, IndexedVertexDV2 _b, IndexedVertexDV2 _c) {
		double xa = _a.getX();
		double ya = _a.getY();
		double xb = _b.getX();
		double yb = _b.getY();
		double xc = _c.getX();
		double yc = _c.getY();
		// Twice the signed area, from the cross product of b-a and c-a: for a=(0,0), b=(1,0),
		// c=(0,1) it gives 1*1 - 0*0 = 1, which is counterclockwise.
		return (xb - xa) * (yc - ya) - (yb - ya) * (xc - xa);
	}

	/**
	 * Return true if the circle whose boundary contains the three sites
	 * <_a> , <_b> and <_c> encloses site <_d>.
	 */
	private boolean inCircle(IndexedVertexDV2 _a, IndexedVertexDV2 _b,
		IndexedVertexDV2 _c, IndexedVertexDV2 _d) {
		// Expands the in-circle determinant along the column of squared norms, each multiplied by
		// the orientation of the other three points. With a=(1,0), b=(0,1), c=(-1,0)
		// counterclockwise and d=(0,0): 1*1 - 1*0 + 1*1 - 0 = 2 > 0, so d is inside. The sign
		// flips for a clockwise a, b, c, so callers must pass them counterclockwise.
		double v = getSquaredNorm(_a, null) * getTriangleArea(_b, _c, _d)
			- getSquaredNorm(_b, null) * getTriangleArea(_a, _c, _d)
			+ getSquaredNorm(_c, null) * getTriangleArea(_a, _b, _d)
			- getSquaredNorm(_d, null) * getTriangleArea(_a, _b, _c);
		// A point exactly on the circle gives 0 and is reported outside, so co-circular sites
		// cause no swap in insertSite.
		if (v > 0.0) {
			return true;
		}
		return false;
	}

	/**
	 * Return true if the triangle <_a>, <_b> and <_c>
	 * is defined in counterclockwise order.
	 */
	private boolean inCounterClockwise(IndexedVertexDV2 _a,
		IndexedVertexDV2 _b, IndexedVertexDV2 _c) {
		// Collinear points give 0 and count as not counterclockwise.
		double v = getTriangleArea(_a, _b, _c);
		if (v > 0.0)
			return true;
		return false;
	}

	/**
	 * Return true if site <_v>lies in the triangle of dart <_d> or on its boundary,
	 * false otherwise.
	 */
	public boolean inTriangle(IndexedVertexDV2 _v, DartDV2 _d) {
		// Steps through the face by next darts and rejects the site as soon as it is strictly
		// right of one edge. The test therefore holds for faces whose darts run counterclockwise.
		// Points on an edge are accepted, because atRightOf returns false for them.
		DartDV2 d = _d;
		do {
			if (atRightOf(_v, d))
				return false;
			d = d.getDelaunayA0();
		} while (d != _d);
		return true;
	}

	/**
	 * Return true if site _v lies on the boundary of edge
	 * whose origin is <_d>, false otherwise.
	 */
	private boolean onEdge(IndexedVertexDV2 _v, DartDV2 _d) {
		IndexedVertexDV2 v_bgn = _d.getDelaunayOrigin();
		IndexedVertexDV2 v_end = _d.getDelaunayDestination();
		double t1 = getSquaredNorm(_v, v_bgn);
		double t2 = getSquaredNorm(_v, v_end);
		// Accepts at once any point within a squared distance of 1e-10 of either endpoint.
		if ((t1 < 1e-10) || (t2 < 1e-10))
			return true;

		double t3 = getSquaredNorm(v_bgn, v_end);
		// A point farther from either endpoint than the edge is long lies beyond the segment, even
		// if it sits on the supporting line.
		if ((t1 > t3) || (t2 > t3))
			return false;

		// If the projection of site <_v> on the line (<v_end>,<v_bgn>) is at a
		// distance of <v_bgn> less than |(<v_end>,<v_bgn>)|,
		// then site <_v> must lie on the boundary of edge
		// (<v_bgn>,<v_end>), else it is outside.
		double xv = _v.getX();
		double yv = _v.getY();
		double x_bgn = v_bgn.getX();
		double y_bgn = v_bgn.getY();
		double x_end = v_end.getX();
		double y_end = v_end.getY();

		// Line through the endpoints written as a*x + b*y + c = 0, with (a, b) normal to the edge.
		// For bgn=(0,0) and end=(2,0): a=0, b=-2, c=0.
		double a = y_end - y_bgn;
		double b = x_bgn - x_end;
		double c = -(a * x_bgn + b * y_bgn);

		// Distance from the site to that line. With the edge above, (1,0) gives 0 and is on the
		// edge. (1,1) passes the range tests (t1 = t2 = 2 <= t3 = 4) but gives |-2|/2 = 1 and is
		// rejected.
		double norm_proj = Math.abs(a * xv + b * yv + c) / Math.sqrt(a * a + b * b);
		if (norm_proj < 1e-10)
			return true;
		return false;
	}

	/**
	 * Return true if site <_v> lies on the right of the line support of edge
	 * of dart <_d> and false else.
	 */
	private boolean atRightOf(IndexedVertexDV2 _v, DartDV2 _d) {
		if (onEdge(_v, _d))
			return false;
		// The order (site, destination, origin) is counterclockwise exactly when the site is
		// strictly right of origin-to-destination. Points on the edge were excluded above, so
		// collinear points beyond the segment are neither right nor left.
		return inCounterClockwise(_v, _d.getDelaunayDestination(), _d.getDelaunayOrigin());
	}

	/**
	 * Return true if site <_v> lies on the left of the line support of edge
	 * of dart <_d> and false else.
	 */
	private boolean atLeftOf(IndexedVertexDV2 _v, DartDV2 _d) {
		if (onEdge(_v, _d))
			return false;
		// Same test with the edge in its own direction, so it detects the left side.
		return inCounterClockwise(_v, _d.getDelaunayOrigin(), _d.getDelaunayDestination());
	}

	/* ---------- Localisation operator ----------- */

	/**
	 * Return a dart <_d> of a triangle incident to site <_v>.
	 * To locate the triangle containing site <_v>, we use the Guibas and
	 * Stolfi's O(sqrt(<nbVertices>) expected time procedure.
	 */
	public DartDV2 locateIncidentFace(IndexedVertexDV2 _v) {
		// Bound on walk steps; going past it prints the message and throws instead of looping
		// forever.
		final int SECURITY = 100000000;
		int k = 1;

		// The walk starts at the reference dart, which insertSite moves to its newest edge.
		DartDV2 d = getMap().getReference();

		while (true) {
			if (k++ > SECURITY) {
				String message = "DelaunayManager.locateIncidentFace() detected an infinite"
					+ " loop (greater than " + SECURITY +
					"), aborted with a RuntimeException";
				System.out.println(message);
				throw new RuntimeException(message);
			}

			// Test the intersection between site <_v> and endpoints of
			// <d> or edge of <d>.
			if (areEqualVertices(_v, d.getDelaunayOrigin())
				|| areEqualVertices(_v, d.getDelaunayDestination())
				|| onEdge(_v, d)) {
				// A site equal to an endpoint of d, or lying on its edge, stops the walk at once.
				// insertSite relies on this to detect duplicates and edge splits.
				return d;
			}

			if (atRightOf(_v, d)) {
				// The site is across d's edge, so move to the twin, which lies in the neighbouring
				// face.
				d = d.getDelaunayA1();
				continue;
			}

			// Next dart around the origin of d: the twin of the previous dart in d's face.
			DartDV2 d_onext = d.getDelaunayB0().getDelaunayA1();
			// If the site is not right of that edge either, rotating around the origin brings the
			// walk closer to it.
			if (!atRightOf(_v, d_onext)) {
				d = d_onext;
				continue;
			}

			// Now that <St_Org(d)> and <St_Org(St_onext(_d))> have been tested,
			// testing <St_Dest(St_dprev(_d))> results in better performance.
			DartDV2 d_dprev = d.getDelaunayA0().getDelaunayA1();
			if (atRightOf(_v, d_dprev)) {
				// Here the site is not right of d and is strictly left of the face's other two
				// edges (being right of their twins), so d's face contains it.
				break;
			}
			// Otherwise continue across the next edge of the face.
			d = d_dprev;
		}
		return d;
	}

	/* ---------- Euler operators ----------- */

	/**
	 * Add an edge from the destination of dart _a to the origin of dart _b,
	 * splitting their common face.
	 * Return the dart of the new edge whose origin is the destination of _a.
	 */
	private DartDV2 connectEdge(DartDV2 _a, DartDV2 _b) {
		// Precondition: _a and _b lie in the same face. The face's loop is cut into two: _a -> d1
		// -> _b, and the old predecessor of _b -> d2 -> the old successor of _a.
		DartDV2 a = _a;
		DartDV2 a_a0 = a.getDelaunayA0();
		DartDV2 b = _b;
		DartDV2 b_b0 = b.getDelaunayB0();

		DartDV2 d1 = new DartDV2();
		DartDV2 d2 = new DartDV2();
		d1.setA1(d2);
		d2.setA1(d1);

		a.setA0(d1);
		d1.setA0(b);
		b.setB0(d1);
		d1.setB0(a);

		b_b0.setA0(d2);
		d2.setA0(a_a0);
		a_a0.setB0(d2);
		d2.setB0(b_b0);

		// d1 starts where _a ends and d2 starts at _b's origin. The vertices' entry darts are left
		// as they were.
		d1.setDelaunayVertex(a_a0.getDelaunayVertex());
		d2.setDelaunayVertex(b.getDelaunayVertex());

		return d1;
	}

	/**
	 * Delete edge whose origin is dart <_d>.
	 * The darts of the origin and destination vertices of the edge
	 * are updated ; the voronoi vertices of the adjacent darts are reset to null.
	 */
	private void deleteEdge(DartDV2 _d) {
		// Removes the edge by linking each face's previous dart to the other face's next dart,
		// which merges the two faces. d1 and d2 keep their old links, so callers must take a
		// surviving dart before calling, as insertSite does.
		DartDV2 d1 = _d;
		DartDV2 d1_a0 = d1.getDelaunayA0();
		DartDV2 d1_b0 = d1.getDelaunayB0();

		DartDV2 d2 = _d.getDelaunayA1();
		DartDV2 d2_a0 = d2.getDelaunayA0();
		DartDV2 d2_b0 = d2.getDelaunayB0();

		d1_b0.setA0(d2_a0);
		d2_a0.setB0(d1_b0);
		d2_b0.setA0(d1_a0);
		d1_a0.setB0(d2_b0);

		// The origin of d1 is also the origin of d2's successor (and likewise for d2), so those
		// darts replace the deleted ones as entry darts.
		d1.getDelaunayVertex().setDart(d2_a0);
		d2.getDelaunayVertex().setDart(d1_a0);

		// must be done after updating St_Org and St_Dest fields
		// since the voronoi darts are not necessarily on the same delaunay face
		if (d1.getVoronoiVertex() != null) {
			// The test reads the Voronoi vertex of the deleted dart, but only the remaining darts
			// of the merged face are cleared.
			d1_a0.setVoronoiVertex(null);
			d1_b0.setVoronoiVertex(null);
		}
		if (d2.getVoronoiVertex() != null) {
			d2_a0.setVoronoiVertex(null);
			d2_b0.setVoronoiVertex(null);
		}
	}

	/**
	 * Connect dart <_a> and <_b> origins together in a unique cluster,
	 * or separate them in two clusters (see splice() in QE procedure).
	 * If darts <_a> and <_b> share the same vertex,
	 * the orbit of <_b> gets a new copy of this vertex ;
	 * else, the orbit of <_b> gets the vertex of <_a>.
	 */
	private void spliceEdge(DartDV2 _a, DartDV2 _b) {
		// Exchanges the previous-dart links of _a and _b and fixes the next links of their old
		// predecessors. In insertSite, _a is the located dart and _b the isolated new edge d1. So
		// d1 ends up following _a's old predecessor, and its twin leads into _a: a dangling edge
		// from _a's origin to the new site.
		DartDV2 a = _a;
		DartDV2 a_b0 = a.getDelaunayB0();
		DartDV2 b = _b;
		DartDV2 b_b0 = b.getDelaunayB0();

		a.setB0(b_b0);
		b_b0.setA0(a);
		b.setB0(a_b0);
		a_b0.setA0(b);

		// Identical vertex objects mean the splice split one orbit, so _b's part gets its own copy
		// with the same coordinates. Otherwise _b's orbit, now joined to _a's, takes _a's vertex,
		// and no dart refers to its old vertex any more (in insertSite, the temporary w).
		if (a.getDelaunayVertex() == b.getDelaunayVertex()) {
			a.getDelaunayVertex().setDart(a);
			IndexedVertexDV2 v = new IndexedVertexDV2(
				a.getDelaunayVertex().getX(), a.getDelaunayVertex().getY());
			updateDelaunayVertexOrbit(b, v);
		} else {
			updateDelaunayVertexOrbit(b, a.getDelaunayVertex());
		}
	}

	/**
	 * Swap Delaunay edge of dart _d.
	 */
	private void swapEdge(DartDV2 _d) {
		// Turns the diagonal shared by two triangles. With d1 from p to q in triangle p,q,r and d2
		// from q to p in triangle q,p,s, d2 becomes r to s in triangle s,q,r, and d1 becomes s to
		// r in triangle r,p,s.
		DartDV2 d1 = _d;
		DartDV2 d1_a0 = d1.getDelaunayA0();
		DartDV2 d1_b0 = d1.getDelaunayB0();

		DartDV2 d2 = _d.getDelaunayA1();
		DartDV2 d2_a0 = d2.getDelaunayA0();
		DartDV2 d2_b0 = d2.getDelaunayB0();

		d2_b0.setA0(d1_a0);
		d1_a0.setA0(d2);
		d2.setA0(d2_b0);
		d2_b0.setB0(d2);
		d2.setB0(d1_a0);
		d1_a0.setB0(d2_b0);

		d1_b0.setA0(d2_a0);
		d2_a0.setA0(d1);
		d1.setA0(d1_b0);
		d1_b0.setB0(d1);
		d1.setB0(d2_a0);
		d2_a0.setB0(d1_b0);

		// p and q each lose a dart of the old diagonal, so they take d2_a0 and d1_a0, whose
		// origins they are, as entry darts.
		d2_a0.getDelaunayVertex().setDart(d2_a0);
		d1_a0.getDelaunayVertex().setDart(d1_a0);

		// The new origins come from the predecessors that now end at them: r for d2 and s for d1.
		d2.setDelaunayVertex(d1_b0.getDelaunayVertex());
		d2.getDelaunayVertex().setDart(d2);
		d1.setDelaunayVertex(d2_b0.getDelaunayVertex());
		d1.getDelaunayVertex().setDart(d1);

		// must be done after updating St_Org and St_Dest fields
		// since the voronoi darts are not necessarily on the same delaunay face

		// -- Maybe we should compute value of new voronoi vertex
		if (d1.getVoronoiVertex() != null) {
			// Each old triangle's three darts are cleared when its diagonal dart had a Voronoi
			// vertex. This runs after the relinking but uses the neighbour references captured
			// before it.
			d1.setVoronoiVertex(null);
			d1_a0.setVoronoiVertex(null);
			d1_b0.setVoronoiVertex(null);
		}
		if (d2.getVoronoiVertex() != null) {
			d2.setVoronoiVertex(null);
			d2_a0.setVoronoiVertex(null);
			d2_b0.setVoronoiVertex(null);
		}
	}

	/* ---------- Auxiliary operators ----------- */

	/**
	 * Construct an "infinite" triangle, that is, a triangle large enough so
	 * that it does not affect, in fact, the triangulation of the sites. <BR>
	 * The three vertices of this triangle must not be aligned.
	 * @param _left_downer_point, small point on the bottom-left part of the plane. <BR>
	 * @param _middle_upper_point, big point at the top of the plane. <BR>
	 * @param _right_downer_point, small point on the bottom-right part of the plane.
	 */
	private DartDV2 initTriangularMap(Point2D.Double _left_downer_point,
		Point2D.Double _middle_upper_point, Point2D.Double _right_downer_point) {

		// Builds two faces of three darts over three vertices: the inner triangle v1, v2, v3 and
		// its outer mirror.
		DartDV2 d1 = new DartDV2(false);
		DartDV2 d2 = new DartDV2(false);
		DartDV2 d3 = new DartDV2(false);
		DartDV2 d4 = new DartDV2(false);
		DartDV2 d5 = new DartDV2(false);
		DartDV2 d6 = new DartDV2(false);

		// Loop d1->d2->d3->d1 is on counterclockwise
		// Loop d6->d5->d4->d6 is on clockwise
		d1.setA0(d2);
		// Next and previous links are set in pairs, so every A0 link has a matching B0 link; every
		// later operator relies on this.
		d2.setB0(d1);
		d2.setA0(d3);
		d3.setB0(d2);
		d3.setA0(d1);
		d1.setB0(d3);
		d4.setA0(d5);
		d5.setB0(d4);
		d5.setA0(d6);
		d6.setB0(d5);
		d6.setA0(d4);
		d4.setB0(d6);
		// Twins: d1 (v1 to v2) pairs with d4 (v2 to v1), d2 (v2 to v3) with d6 (v3 to v2), and d3
		// (v3 to v1) with d5 (v1 to v3).
		d1.setA1(d4);
		d4.setA1(d1);
		d2.setA1(d6);
		d6.setA1(d2);
		d3.setA1(d5);
		d5.setA1(d3);

		// v2 takes the bottom-right point and v3 the top one, so v1, v2, v3 runs counterclockwise
		// and so does the inner loop d1, d2, d3.
		IndexedVertexDV2 v1 = new IndexedVertexDV2(_left_downer_point.getX(),
			_left_downer_point.getY(), false);
		IndexedVertexDV2 v2 = new IndexedVertexDV2(_right_downer_point.getX(),
			_right_downer_point.getY(), false);
		IndexedVertexDV2 v3 = new IndexedVertexDV2(_middle_upper_point.getX(),
			_middle_upper_point.getY(), false);
		v1.setDart(d1);
		d1.setDelaunayVertex(v1);
		d5.setDelaunayVertex(v1);
		v2.setDart(d2);
		d2.setDelaunayVertex(v2);
		d4.setDelaunayVertex(v2);
		v3.setDart(d3);
		d3.setDelaunayVertex(v3);
		d6.setDelaunayVertex(v3);
		// d1 lies in the inner triangle, so the first walk starts inside it.
		return d1;
	}

	/* ---------- Topology-making operators ----------- */

	/**
	 * Check if the edge between two sites is present or not.
	 */
	 public boolean includesEdge(IndexedVertexDV2 _orig, IndexedVertexDV2 _dest) {
		 // find the dart incident to vertex _orig
		 DartDV2 d = locateIncidentFace(_orig);

		 // if origin of dart <d> is not _orig, find a dart which origin is _orig
		 if (!(d.getDelaunayVertex().isEqualTo(_orig))) {
			 // locateIncidentFace may return a dart of the face that does not start at _orig, so
			 // the next and previous darts are checked too. If none matches, the orbit below is
			 // that of d's own origin.
			 if (d.getDelaunayA0().getDelaunayVertex().isEqualTo(_orig)) {
				 d = d.getDelaunayA0();
			 }
			 else if (d.getDelaunayB0().getDelaunayVertex().isEqualTo(_orig)) {
				 d = d.getDelaunayB0();
			 }
		 }
		 // find the darts of orbit <d> whose destination is a neighbour vertex
		 DartDV2 dd = d;
		 do {
			 // The twin's origin is this dart's destination, so each neighbour of the orbit's
			 // vertex is compared with _dest.
			 if (dd.getDelaunayA1().getDelaunayVertex().isEqualTo(_dest)) {
				return true;
			}
			// Rotate to the next dart with the same origin.
			dd = dd.getDelaunayB0().getDelaunayA1();
		 } while (dd != d);
		 return false;
	 }

	/**
	 * Insert a new site <_v> into a delaunay triangulation stored in map <map>.
	 * The algorithm is based on the Lawson's incremental insertion algorithm.
	 * The vertex gets the identifier -1.
	 */
	public boolean insertSite(double _x, double _y) {
		// Used by the polygon and grid builders, so all their sites share -1 as identifier.
		return insertSite(_x, _y, -1);
	}
	/**
	 * Insert a new site <_v> into a delaunay triangulation stored in map <map>.
	 * The algorithm is based on the Lawson's incremental insertion algorithm.
	 */
	private boolean insertSite(double _x, double _y, int _id) {
		// Locate the site before inserting it.
		IndexedVertexDV2 v = new IndexedVertexDV2(_x, _y, _id);
		// Returns false without changing the map when the site equals an existing vertex within
		// the tolerance of areEqualVertices.
		DartDV2 d = locateIncidentFace(v);

		// if site <_v> already exists, do not insert it and return false
		if (areEqualVertices(v, d.getDelaunayOrigin()))
			return false;
		if (areEqualVertices(v, d.getDelaunayDestination()))
			return false;

		// if <_v> is on the boundary of an edge, delete this edge
		if (onEdge(v, d)) {
			DartDV2 t = d;
			// Take the dart after the twin of the split edge. It survives deleteEdge and belongs
			// to the merged quadrilateral, so the fan below connects all four of its corners.
			d = d.getDelaunayA1().getDelaunayA0();
			deleteEdge(t);
		}

		// reset Voronoi vertices to null
		// (we should compute the value of the new Voronoi vertex)
		if (d.getVoronoiVertex() != null) {
			// Clears the Voronoi vertices of the face about to be split.
			d.setVoronoiVertex(null);
			d.getDelaunayA0().setVoronoiVertex(null);
			d.getDelaunayB0().setVoronoiVertex(null);
		}

		// Make an edge, and connect it to the site
		DartDV2 d1 = new DartDV2();
		DartDV2 d2 = new DartDV2();
		// An isolated edge: each dart is the other's next, previous and twin, so each dart's orbit
		// is just itself.
		d1.setA0(d2);
		d1.setA1(d2);
		d1.setB0(d2);
		d2.setA0(d1);
		d2.setA1(d1);
		d2.setB0(d1);
		// d2 starts at the new site v.
		updateDelaunayVertexOrbit(d2, v);

		// temporary vertex for the other end of the new edge
		IndexedVertexDV2 w = new IndexedVertexDV2(_x, _y);
		updateDelaunayVertexOrbit(d1, w);

		// Use the new edge as the map reference
		getMap().setReference(d1);

		// Connect this edge to have a new triangle
		// Then, a splice() is performed for each edge of the delaunay face
		// in order to separate it into three new faces.
		spliceEdge(d, d1);
		// The fan loop joins the destination of the current face edge to v on each pass, then
		// moves to the next edge of the original face. It stops when the edge ahead is followed by
		// the first spoke. That gives two passes for a triangle, since the first spoke was spliced
		// in, and three for a quadrilateral.
		DartDV2 starting_dart = d1;
		do {
			d1 = connectEdge(d, d1.getDelaunayA1());
			// The new spoke's twin runs from v to the corner just reached, and its next dart is
			// the following edge of the original face.
			d = d1.getDelaunayA1().getDelaunayA0();
		} while (d.getDelaunayA0() != starting_dart);

		// Lawson's incremental insertion algorithm
		// If the insertion of site <_v> inside a triangle crashes the
		// delaunay empty-circle property then swap this triangle's edge
		while (true) {
			// Get the inferior delaunay triangle to the edge
			DartDV2 t = d.getDelaunayA1().getDelaunayA0();
			// t is the dart after d's twin, so its destination is the apex of the triangle across
			// d. The edge is swapped when that apex is right of d and v falls inside the circle
			// through origin, apex and destination (counterclockwise in that order). Otherwise the
			// walk moves to the previous edge around v, and it ends once the spoke back to the
			// first one is reached.
			if ((t != null)
				&& atRightOf(t.getDelaunayDestination(), d)
				&& inCircle(d.getDelaunayOrigin(), t.getDelaunayDestination(),
				d.getDelaunayDestination(), v)) {
				// Swap edge
				swapEdge(d);
				// After the swap, the twin's next dart is an edge of a new triangle opposite v,
				// which must be checked in turn.
				d = d.getDelaunayA1().getDelaunayA0();
			}
			// We are out of the delaunay face
			// if the two triangle's edges have already been examined
			else if (d.getDelaunayB0().getDelaunayA1() == starting_dart)
				break;
			else
				d = d.getDelaunayB0().getDelaunayA1().getDelaunayB0();
		}
		// The site is in the map, and the reference dart is its first spoke.
		return true;
	}

	/**
	 * Insert the sites of list _list into map.
	 */
	public void insertSites(List<Point2> _list)
		throws Exception {

		// Extends an existing triangulation: the map must already have a reference dart, for
		// instance from a make method.
		if (_list == null) {
			throw new Exception("DelaunayManager needs a list of points");
		}
		if (_list.size() < 1) {
			throw new Exception("DelaunayManager needs at least 1 point");
		}

		// Starts from the map's current bounds, so they can only grow.
		double xmin = getMap().getXmin();
		double xmax = getMap().getXmax();
		double ymin = getMap().getYmin();
		double ymax = getMap().getYmax();
		for (int n = 0; n < _list.size(); n++) {
			Point2 p = _list.get(n);
			int id = p.getIdentifiant();
			double x = p.getX();
			double y = p.getY();
			if (x < xmin)
				xmin = x;
			if (x > xmax)
				xmax = x;
			if (y < ymin)
				ymin = y;
			if (y > ymax)
				ymax = y;
			// Duplicates are skipped without notice, since insertSite's result is ignored.
			insertSite(x, y, id);
		}
		getMap().setXmin(xmin);
		getMap().setXmax(xmax);
		getMap().setYmin(ymin);
		getMap().setYmax(ymax);
	}

	/**
	 * 2D delaunay triangulation procedure.
	 * @param _pts data points positions ([x0, y0, x1, y1,...]).
 	 * @param _npts number of data points.
	 */
	public void makePseudoDelaunay2D(double[] _pts, int _npts)
		throws Exception {

		if (_pts == null) {
			throw new Exception("DelaunayManager needs a not emplty list of points");
		}
		if (_npts < 3) {
			throw new Exception("DelaunayManager needs at least 3 points");
		}

		// The seed triangle has corners (-5e9,-5e9), (5e9,-5e9) and (0,5e9), in the
		// counterclockwise order initTriangularMap expects.
		Point2D.Double left_downer_point = new Point2D.Double(-5e9,-5e9);
		Point2D.Double middle_upper_point = new Point2D.Double(0,5e9);
		Point2D.Double right_downer_point = new Point2D.Double(5e9,-5e9);

		// Every later insertion and traversal starts from this reference.
		getMap().setReference(initTriangularMap(
			left_downer_point, middle_upper_point, right_downer_point));

		// Bounds start inverted at the seed extent, so the first point sets both ends. For [1,2,
		// 3,-1, 0,0] they become x 0..3 and y -1..2.
		double xmin = 5.e9, xmax = -5.e9, ymin = 5.e9, ymax = -5.e9;
		for (int n = 0; n < _npts; n++) {
			if (_pts[2 * n] < xmin)
				xmin = _pts[2 * n];
			if (_pts[2 * n] > xmax)
				xmax = _pts[2 * n];
			if (_pts[2 * n + 1] < ymin)
				ymin = _pts[2 * n + 1];
			if (_pts[2 * n + 1] > ymax)
				ymax = _pts[2 * n + 1];

			// The site's identifier is its index n.
			insertSite(_pts[2 * n], _pts[2 * n + 1], n);
		}
		getMap().setXmin(xmin);
		getMap().setXmax(xmax);
		getMap().setYmin(ymin);
		getMap().setYmax(ymax);
	}

	/**
	 * 2D delaunay triangulation procedure.
	 * @param _pts data points positions ([x0, y0, x1, y1,...]).
 	 * @param _npts number of data points.
	 */
	public void makeDelaunay2D(double[] _pts, int _npts)
		throws Exception {

		if (_pts == null) {
			throw new Exception("DelaunayManager needs a not emplty list of points");
		}
		if (_npts < 3) {
			throw new Exception("DelaunayManager needs at least 3 points");
		}

		Point2D.Double left_downer_point = new Point2D.Double(-5e9,-5e9);
		Point2D.Double middle_upper_point = new Point2D.Double(0,5e9);
		Point2D.Double right_downer_point = new Point2D.Double(5e9,-5e9);

		getMap().setReference(initTriangularMap(
			left_downer_point, middle_upper_point, right_downer_point));

		double xmin = 5.e9, xmax = -5.e9, ymin = 5.e9, ymax = -5.e9;
		for (int n = 0; n < _npts; n++) {
			if (_pts[2 * n] < xmin)
				xmin = _pts[2 * n];
			if (_pts[2 * n] > xmax)
				xmax = _pts[2 * n];
			if (_pts[2 * n + 1] < ymin)
				ymin = _pts[2 * n + 1];
			if (_pts[2 * n + 1] > ymax)
				ymax = _pts[2 * n + 1];

			// _npts, not the array length, decides how many pairs are read, so _pts must hold at
			// least 2*_npts values.
			insertSite(_pts[2 * n], _pts[2 * n + 1], n);
		}
		getMap().setXmin(xmin);
		getMap().setXmax(xmax);
		getMap().setYmin(ymin);
		getMap().setYmax(ymax);
	}

	/**
	 * 2D delaunay triangulation procedure.
	 * @param _list data points positions.
	 */
	public void makeDelaunay2D(List<Point2> _list)
		throws Exception {

		if (_list == null) {
			throw new Exception("DelaunayManager needs a list of points");
		}
		if (_list.size() < 3) {
			throw new Exception("DelaunayManager needs at least 3 points");
		}

		Point2D.Double left_downer_point = new Point2D.Double(-5e9,-5e9);
		Point2D.Double middle_upper_point = new Point2D.Double(0,5e9);
		Point2D.Double right_downer_point = new Point2D.Double(5e9,-5e9);

		getMap().setReference(initTriangularMap(
			left_downer_point, middle_upper_point, right_downer_point));

		double xmin = 5.e9, xmax = -5.e9, ymin = 5.e9, ymax = -5.e9;
		for (int n = 0; n < _list.size(); n++) {
			Point2 p = _list.get(n);
			int id = p.getIdentifiant();
			double x = p.getX();
			double y = p.getY();
			if (x < xmin)
				xmin = x;
			if (x > xmax)
				xmax = x;
			if (y < ymin)
				ymin = y;
			if (y > ymax)
				ymax = y;
			// Sites keep the identifiers returned by getIdentifiant().
			insertSite(x, y, id);
		}
		getMap().setXmin(xmin);
		getMap().setXmax(xmax);
		getMap().setYmin(ymin);
		getMap().setYmax(ymax);
	}

	/**
	 * 2D delaunay triangulation procedure.
	 * @param _xlist data points x positions.
	 * @param _ylist data points y positions.
	 * @param _idlist data points indices.
	 */
	public void makeDelaunay2D(List<Double> _xlist, List<Double> _ylist, List<Integer> _idlist)
		throws Exception {

		if ((_xlist == null) || (_ylist == null) || (_idlist == null)) {
			throw new Exception("DelaunayManager needs three data lists");
		}
		// The three lists are read in step at the same index, hence the size check.
		if ((_xlist.size() != _ylist.size()) ||(_xlist.size() != _idlist.size())) {
			throw new Exception("DelaunayManager needs three lists with same size");
		}
		if (_xlist.size() < 3) {
			throw new Exception("DelaunayManager needs at least 3 points");
		}

		Point2D.Double left_downer_point = new Point2D.Double(-5e9,-5e9);
		Point2D.Double middle_upper_point = new Point2D.Double(0,5e9);
		Point2D.Double right_downer_point = new Point2D.Double(5e9,-5e9);

		getMap().setReference(initTriangularMap(
			left_downer_point, middle_upper_point, right_downer_point));

		double xmin = 5.e9, xmax = -5.e9, ymin = 5.e9, ymax = -5.e9;
		for (int n = 0; n < _xlist.size(); n++) {
			// Identifier n goes with x n and y n.
			int id = _idlist.get(n).intValue();
			double x = _xlist.get(n).doubleValue();
			double y = _ylist.get(n).doubleValue();
			if (x < xmin)
				xmin = x;
			if (x > xmax)
				xmax = x;
			if (y < ymin)
				ymin = y;
			if (y > ymax)
				ymax = y;
			insertSite(x, y, id);
		}
		getMap().setXmin(xmin);
		getMap().setXmax(xmax);
		getMap().setYmin(ymin);
		getMap().setYmax(ymax);
	}

	/**
	 * 2D delaunay triangulation procedure.
 	 * @param _poly data points polygon.
	 */
	public void makeDelaunay2D(Polygon2 _poly)
		throws Exception {

		if (_poly == null) {
			throw new Exception("DelaunayManager needs a not emplty polygon");
		}
		if (_poly.size() < 3) {
			throw new Exception("DelaunayManager needs at least 3 points");
		}

		Point2D.Double left_downer_point = new Point2D.Double(-5e9,-5e9);
		Point2D.Double middle_upper_point = new Point2D.Double(0,5e9);
		Point2D.Double right_downer_point = new Point2D.Double(5e9,-5e9);

		getMap().setReference(initTriangularMap(
			left_downer_point, middle_upper_point, right_downer_point));

		double xmin = 5.e9, xmax = -5.e9, ymin = 5.e9, ymax = -5.e9;
		for (int n = 0; n < _poly.size(); n++) {
			double x = _poly.getX(n);
			double y = _poly.getY(n);
			if (x < xmin)
				xmin = x;
			if (x > xmax)
				xmax = x;
			if (y < ymin)
				ymin = y;
			if (y > ymax)
				ymax = y;
			// Polygon vertices get identifier -1 through the two-argument insertSite.
			insertSite(x, y);
		}
		getMap().setXmin(xmin);
		getMap().setXmax(xmax);
		getMap().setYmin(ymin);
		getMap().setYmax(ymax);
	}

	/**
	 * 2D delaunay triangulation procedure. Generates a set of points on a 2D regular
	 * grid, with coordinates centered on zero.
 	 * @param _sizex x axis size of the network.
 	 * @param _sizey y axis size of the network.
	 */
	public void makeDelaunay2D(int _sizex, int _sizey)
		throws Exception {

		// The product counts the grid points, so a 1 by 2 grid is rejected.
		if (_sizex * _sizey < 3) {
			throw new Exception("DelaunayManager needs at least 3 points");
		}

		Point2D.Double left_downer_point = new Point2D.Double(-5e9,-5e9);
		Point2D.Double middle_upper_point = new Point2D.Double(0,5e9);
		Point2D.Double right_downer_point = new Point2D.Double(5e9,-5e8);

		getMap().setReference(initTriangularMap(
			left_downer_point, middle_upper_point, right_downer_point));

		for (int i = 0; i < _sizex; i++) {
			// Integer division centres the grid. For _sizex = 3, i - 1 gives x = -10, 0, 10; for
			// _sizex = 4, x runs from -20 to 10.
			double x = 10.0 * (i - _sizex / 2);
			for (int j = 0; j < _sizey; j++) {
				double y = 10.0 * (j - _sizey / 2);
				insertSite(x, y);
			}
		}
		// Bounds are half the size times the spacing of 10 on each side. So 3 columns give
		// -15..15, wider than the points, and 4 columns give -20..20.
		getMap().setXmin(-10.0 * _sizex / 2.0);
		getMap().setXmax(10.0 * _sizex / 2.0);
		getMap().setYmin(-10.0 * _sizey / 2.0);
		getMap().setYmax(10.0 * _sizey / 2.0);
	 }

	 /**
	  * Gathers the face's vertex coordinates in face order, closes the ring by repeating the first
	  * point, and hands the ring to Geom2D; a triangle passes n = 4.
	  */
	 public double getArea(DartDV2 _d) {
		// get triangle coordinates
		int n = 0;
		// Room for 1000 points, that is 999 vertices plus the closing point.
		double pts[] = new double[2000];
		DartDV2 dd = _d;
		do {
			IndexedVertexDV2 v = dd.getDelaunayVertex();
			pts[2 * n] = v.getX();
			pts[2 * n + 1] = v.getY();
			n++;
			dd = dd.getDelaunayA0();
		} while (dd != _d);
		// put first point also at end of list
		pts[2 * n] = pts[0];
		pts[2 * n + 1] = pts[1];
		n++;

		return Geom2D.getPositivePolygonArea(pts, n);
	 }

	 /**
	  * Breadth-first walk over faces, with dartsList as the queue. Each face is handled at its
	  * first unmarked dart, all its darts are marked, and unmarked twins are queued. This reaches
	  * every face connected to the reference.
	  */
	 public List<Double> getAreas() {
		List<Double> areas = new ArrayList<Double>();
		// A new marker value makes marks left by earlier traversals count as unmarked.
		getMap().increaseMarker();
		short marker = getMap().getMarker();

		dartsList.clear();
		dartsList.add(getMap().getReference());
		for (int n = 0; n < dartsList.size(); n++) {
			DartDV2 d = dartsList.get(n);

			if (d.getMarker() != marker) {
				 // Only faces that the dart reports as real add an area; the others are still
				 // marked and crossed.
				 if (d.isIncidentToRealDelaunayFace()) {
					areas.add(Double.valueOf(getArea(d)));
				}

				// mark and save darts of the face whose one of the darts is <_d>
				DartDV2 dd = d;
				do {
					dd.setMarker(marker);

					// A twin may be queued more than once before it is marked; the marker test
					// when it is taken from the queue skips the repeats.
					if (dd.getDelaunayA1().getMarker() != marker) {
						dartsList.add(dd.getDelaunayA1());
					}
					dd = dd.getDelaunayA0();
				} while (dd != d);
			}
		}
		return areas;
	 }

	 /**
	  * Same breadth-first walk as getAreas, but over vertex orbits: each vertex is handled at its
	  * first unmarked dart.
	  */
	 public Map getNeighbourhoods() {
		Map neighbourhoods = new HashMap();
		getMap().increaseMarker();
		short marker = getMap().getMarker();

		dartsList.clear();
		dartsList.add(getMap().getReference());
		for (int n = 0; n < dartsList.size(); n++) {
			DartDV2 d = dartsList.get(n);

			if (d.getMarker() != marker) {
				 // get vertex
				IndexedVertexDV2 v = d.getDelaunayVertex();
				// Vertices that are not real get no entry, and they are left out of neighbour
				// lists.
				if (v.isReal()) {
					// get neighbours
					List<Integer> ids = new ArrayList<Integer>();
					DartDV2 dd = d;
					do {
						if (dd.getDelaunayA1().getDelaunayVertex().isReal()) {
							ids.add(
								dd.getDelaunayA1().getDelaunayVertex().getIdentifiant());
						}
						// Twin, then next: the following dart with the same origin.
						dd = dd.getDelaunayA1().getDelaunayA0();
					} while (dd != d);
					// Keyed by identifier, so vertices that share one (such as the -1 of
					// insertSite(x, y)) overwrite each other's entry.
					neighbourhoods.put(v.getIdentifiant(), ids);
				}

				// mark and save darts of the vertex orbit whose one of the darts is <_d>
				DartDV2 dd = d;
				do {
					dd.setMarker(marker);

					if (dd.getDelaunayA1().getMarker() != marker) {
						dartsList.add(dd.getDelaunayA1());
					}
					// Queues the twins, whose origins are the neighbouring vertices, so the walk
					// spreads from vertex to vertex.
					dd = dd.getDelaunayA1().getDelaunayA0();
				} while (dd != d);
			}
		}
		return neighbourhoods;
	 }

	 /**
	  * Collects each real face once, in the breadth-first order of getAreas.
	  */
	 public List<Polygon2> getPolygons(boolean _ccw) {
		List<Polygon2> polygons = new ArrayList<Polygon2>();
		List<Double> newptx = new ArrayList<Double>();
		List<Double> newpty = new ArrayList<Double>();
		getMap().increaseMarker();
		short marker = getMap().getMarker();

		dartsList.clear();
		dartsList.add(getMap().getReference());
		for (int n = 0; n < dartsList.size(); n++) {
			DartDV2 d = dartsList.get(n);

			if (d.getMarker() != marker) {

				if (d.isIncidentToRealDelaunayFace()) {
					newptx.clear();
					newpty.clear();
					DartDV2 dd = d;
					// we keep the points in the order defined in the dart loop
					// ! maybe reverse the ccw difinition
					if (_ccw) {
						// Next-dart order, the order of the loops built by initTriangularMap.
						do {
							newptx.add(Double.valueOf(dd.getDelaunayVertex().getX()));
							newpty.add(Double.valueOf(dd.getDelaunayVertex().getY()));
							dd = dd.getDelaunayA0();
						} while (dd != d);
					}
					// otherwise the points are taken in the reverse order
					else {
						// Previous-dart order: the same vertices reversed, starting from the same
						// vertex.
						do {
							newptx.add(Double.valueOf(dd.getDelaunayVertex().getX()));
							newpty.add(Double.valueOf(dd.getDelaunayVertex().getY()));
							dd = dd.getDelaunayB0();
						} while (dd != d);
					}
					Polygon2 poly = new Polygon2(newptx, newpty);
					polygons.add(poly);
				}

				// mark and save darts of the face whose one of the darts is <_d>
				DartDV2 dd = d;
				do {
					dd.setMarker(marker);

					if (dd.getDelaunayA1().getMarker() != marker) {
						dartsList.add(dd.getDelaunayA1());
					}
					dd = dd.getDelaunayA0();
				} while (dd != d);
			}
		}
		return polygons;
	}
	/**
	 * Fill _map with the real faces of the delaunay triangulation,
	 * closed by a single outer face.
	 */
	public void toMap2(Map2 _map) {
		// Copies the real faces into a Map2 in two stages. The traversal creates one Dart2 per
		// DartDV2 it meets, creating neighbours on first use, and links them. Twins lying outside
		// the real faces become Dart2s with no links, and the two loops after the traversal turn
		// these into a closing outer face.
		Map<DartDV2, Dart2> darts = new HashMap<DartDV2, Dart2>();
		Map<IndexedVertexDV2, Vertex2> vertices = new HashMap<IndexedVertexDV2, Vertex2>();

		// Face identifiers start at 1 and follow traversal order.
		int fid = 0;
		double xmin = Double.MAX_VALUE;
		double xmax = - Double.MAX_VALUE;
		double ymin = Double.MAX_VALUE;
		double ymax = - Double.MAX_VALUE;
		// ref becomes the first Dart2 created, a dart of the first real face found; it stays null
		// when no face is real.
		Dart2 k_2 = null;
		Dart2 ref = null;

		getMap().increaseMarker();
		short marker = getMap().getMarker();

		dartsList.clear();
		dartsList.add(getMap().getReference());
		for (int n = 0; n < dartsList.size(); n++) {
			DartDV2 d_dv2 = dartsList.get(n);
			if (d_dv2.getMarker() != marker) {
				if (d_dv2.isIncidentToRealDelaunayFace()) {
					Face2 f_2 = new Face2();
					fid ++;
					f_2.setIdentifiant(fid);

					DartDV2 k_dv2 = d_dv2;
					do {
						k_dv2.setMarker(marker);
						// get dart k_2, create it if not yet created
						k_2 = darts.get(k_dv2);
						// Both maps are keyed by DartDV2 and IndexedVertexDV2 objects, so a dart
						// or vertex reached from several faces gets a single counterpart.
						if (k_2 == null) {
							k_2 = new Dart2();
							if (ref == null) {
								ref = k_2;
							}
							darts.put(k_dv2, k_2);
						}
						// get darts of k_2, create them if not yet created
						Dart2 ka0_2 = darts.get(k_dv2.getDelaunayA0());
						// The next and previous darts lie in the same real face, so these
						// counterparts are filled in when the loop reaches them.
						if (ka0_2 == null) {
							ka0_2 = new Dart2();
							darts.put(k_dv2.getDelaunayA0(), ka0_2);
						}
						k_2.setA0(ka0_2);
						Dart2 kb0_2 = darts.get(k_dv2.getDelaunayB0());
						if (kb0_2 == null) {
							kb0_2 = new Dart2();
							darts.put(k_dv2.getDelaunayB0(), kb0_2);
						}
						k_2.setB0(kb0_2);
						// For a border edge the twin lies in a face that is not real. Its Dart2 is
						// made here but never filled, so its own A1 stays null.
						Dart2 ka1_2 = darts.get(k_dv2.getDelaunayA1());
						if (ka1_2 == null) {
							ka1_2 = new Dart2();
							darts.put(k_dv2.getDelaunayA1(), ka1_2);
						}
						k_2.setA1(ka1_2);
						// get vertex incident to [k_2], create if not yet created
						Vertex2 v_2 = vertices.get(k_dv2.getDelaunayVertex());
						// The Vertex2 keeps the dart that first reached it as its dart.
						if (v_2 == null) {
							v_2 = new Vertex2(
								k_dv2.getDelaunayVertex().getIdentifiant(),
								k_dv2.getDelaunayVertex().getX(),
								k_dv2.getDelaunayVertex().getY(),
								k_2);
							vertices.put(k_dv2.getDelaunayVertex(), v_2);
						}
						k_2.setVertex(v_2);
						// set face incident to [k_2]
						k_2.setFace(f_2);

						if (k_dv2.getDelaunayA1().getMarker() != marker) {
							dartsList.add(k_dv2.getDelaunayA1());
						}
						k_dv2 = k_dv2.getDelaunayA0();
					} while (k_dv2 != d_dv2);
					// k_2 now holds the last dart of the loop, which becomes the face's dart.
					f_2.setDart(k_2);
				}
				// mark darts of faces that are not real
				else {
					// Faces that are not real are marked and crossed, so the walk still reaches
					// real faces beyond them, but they produce no Dart2 of their own.
					DartDV2 k_dv2 = d_dv2;
					do {
						k_dv2.setMarker(marker);
						if (k_dv2.getDelaunayA1().getMarker() != marker)
							dartsList.add(k_dv2.getDelaunayA1());
						k_dv2 = k_dv2.getDelaunayA0();
					} while (k_dv2 != d_dv2);
				}
			}
		}

		// set outer null darts on virtual darts (all darts with null a1)
		for (Dart2 value : darts.values()) {
			// A null A1 on the twin marks k_2 as a border dart of the real region. All links are
			// read before the second loop sets any twin back, which is why the two loops are
			// separate.
			k_2 = value;
			if (k_2.getA1() != null && k_2.getA1().getA1() == null) {
				// Rotates around k's destination (twin, then next) until it reaches a dart whose
				// twin is outside. That outer twin ends at this vertex and becomes ka1's previous
				// dart.
				Dart2 ka0_2 = k_2.getA0();
				while (ka0_2.getA1().getA1() != null)
					ka0_2 = ka0_2.getA1().getA0();
				// Likewise around k's origin, by previous darts: the outer twin found there starts
				// at k's origin and becomes ka1's next dart.
				Dart2 kb0_2 = k_2.getB0();
				while (kb0_2.getA1().getA1() != null)
					kb0_2 = kb0_2.getA1().getB0();

				Dart2 ka1_2 = k_2.getA1();
				ka1_2.setA0(kb0_2.getA1());
				ka1_2.setB0(ka0_2.getA1());
				// The outer dart runs from k's destination, the origin of ka0_2.
				ka1_2.setVertex(ka0_2.getVertex());
			}
		}
		// set outer null face to null darts (if a dart has a null a1, one of its
		// delaunay neighbours has a null a1)
		Face2 f_2 = new Face2();
		// All outer darts share one new face, whose dart ends up being the last one assigned.
		for (Dart2 value : darts.values()) {
			k_2 = value;
			if (k_2.getA1() != null && k_2.getA1().getA1() == null) {
				Dart2 ka1_2 = k_2.getA1();
				// Closing the twin links here means the outer dart no longer counts as a border
				// dart when the loop reaches it.
				ka1_2.setA1(k_2);
				k_2.setA1(ka1_2);
				ka1_2.setFace(f_2);
				f_2.setDart(ka1_2);
			}
		}

		// Bounds are copied from the map, as set by the last make method or insertSites.
		_map.setReference(ref);
		_map.setXmin(getMap().getXmin());
		_map.setXmax(getMap().getXmax());
		_map.setYmin(getMap().getYmin());
		_map.setYmax(getMap().getYmax());
	}

}
