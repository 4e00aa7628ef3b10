/*
 * Checks that DelaunayManager triangulates points given as a flat coordinate array, a point list,
 * parallel lists or a grid, that inserted sites and face queries follow the updated triangulation,
 * and that the result exports to a consistent Map2. fivePoints builds the shared fixture, a 10 by
 * 10 square with its centre, which the Voronoi tests reuse. randomPointsGiveEmptyCircumcircles
 * checks the Delaunay property itself on seeded random input.
 */
package jeeb.lib.maps.dvmap2;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;

import jeeb.lib.maps.geom.Geom2D;
import jeeb.lib.maps.geom.Point2;
import jeeb.lib.maps.geom.Polygon2;
import jeeb.lib.maps.map2.Map2;
import jeeb.lib.maps.map2.PlanarMapEditingTest;

/** Delaunay triangulation of a point set with dvmap2.DelaunayManager. */
class DelaunayTriangulationTest {

	/**
	 * Coordinates come as x, y pairs; the centre (5,5) is the fifth point and gets id 4, as the
	 * neighbourhood checks show, so the square splits into four triangles of 0.5 * 10 * 5 = 25.
	 */
	static DelaunayManager fivePoints() throws Exception {
		DelaunayManager del = new DelaunayManager(new MapDV2());
		del.makeDelaunay2D(new double[] { 0, 0, 10, 0, 10, 10, 0, 10, 5, 5 }, 5);
		return del;
	}

	/**
	 * Sorts a copy, so neighbour and area lists can be compared whatever order the manager returns
	 * them in, without changing them.
	 */
	static List<Double> sorted(List<Double> l) {
		List<Double> s = new ArrayList<Double>(l);
		Collections.sort(s);
		return s;
	}

	@Test
	void squareWithCentreGivesFourTriangles() throws Exception {
		DelaunayManager del = fivePoints();
		assertEquals(List.of(25.0, 25.0, 25.0, 25.0), del.getAreas());
		Map<?, ?> n = del.getNeighbourhoods();
		assertEquals(List.of(0, 1, 2, 3), sorted((List) n.get(4)));
		// Each corner touches its two neighbouring corners and the centre, hence three neighbours.
		assertEquals(3, ((List<?>) n.get(0)).size());
		// The flag picks the orientation: the same triangles come out with area 25 one way and -25
		// the other.
		for (Polygon2 p : del.getPolygons(true)) assertEquals(25, p.getArea(), 1e-12);
		for (Polygon2 p : del.getPolygons(false)) assertEquals(-25, p.getArea(), 1e-12);
		assertEquals(10, del.getMap().getXmax());
		Map2 m = new Map2(del);
		assertEquals(Map.of(1, List.of(25.0), 2, List.of(25.0), 3, List.of(25.0), 4, List.of(25.0)), m.getAreas());
		assertEquals(4, m.getNeighbourhoods().get(4).size());
		PlanarMapEditingTest.assertConsistent(m);
	}

	@Test
	void siteInsertionAndQueries() throws Exception {
		DelaunayManager del = fivePoints();
		// A site on an existing one, or within 1e-11 of it, is refused and returns false.
		assertFalse(del.insertSite(10, 10));
		assertFalse(del.insertSite(10 + 1e-11, 10));
		assertTrue(del.insertSite(5, 0)); // on the hull edge (0,0)-(10,0)
		// The triangle (0,0),(10,0),(5,5) splits into (0,0),(5,0),(5,5) and (5,0),(10,0),(5,5),
		// each 0.5 * 5 * 5 = 12.5.
		assertEquals(List.of(12.5, 12.5, 25.0, 25.0, 25.0), sorted(del.getAreas()));
		assertTrue(del.includesEdge(new IndexedVertexDV2(5, 5), new IndexedVertexDV2(0, 0)));
		assertFalse(del.includesEdge(new IndexedVertexDV2(0, 0), new IndexedVertexDV2(10, 10)));
		// (6,2) lies in (5,0),(10,0),(5,5) since 6 + 2 < 10, so the located face is a real
		// triangle of area 12.5.
		DartDV2 d = del.locateIncidentFace(new IndexedVertexDV2(6, 2));
		assertTrue(del.isRealFace(d));
		assertTrue(del.inTriangle(new IndexedVertexDV2(6, 2), d));
		assertEquals(12.5, del.getArea(d), 1e-12);
		List<Point2> more = List.of(new Point2(2, 8, 7), new Point2(8, 8, 8));
		// Two interior sites each split one triangle into three, so 5 + 2 + 2 = 9 faces; the ids
		// given in Point2 are kept.
		del.insertSites(more);
		assertEquals(9, del.getAreas().size());
		assertTrue(del.getNeighbourhoods().containsKey(7));
	}

	@Test
	void gridAndOtherInputForms() throws Exception {
		DelaunayManager del = new DelaunayManager(new MapDV2());
		del.makeDelaunay2D(3, 3);
		assertEquals(8, del.getAreas().size());
		assertEquals(400, del.getAreas().stream().mapToDouble(Double::doubleValue).sum(), 1e-9);
		assertEquals(-15, del.getMap().getXmin());
		assertEquals(15, del.getMap().getYmax());
		del = new DelaunayManager(new MapDV2());
		// Parallel lists of x, y and ids: the right triangle with legs 4 and 3 has area 6, and
		// site 7 neighbours the other two.
		del.makeDelaunay2D(List.of(0.0, 4.0, 0.0), List.of(0.0, 0.0, 3.0), List.of(7, 8, 9));
		assertEquals(List.of(6.0), del.getAreas());
		assertEquals(List.of(8, 9), sorted((List) del.getNeighbourhoods().get(7)));
		del.makePseudoDelaunay2D(new double[] { 0, 0, 4, 0, 0, 3 }, 3);
		assertEquals(List.of(6.0), del.getAreas());
	}

	@Test
	void tooFewPointsAreRefused() {
		DelaunayManager del = new DelaunayManager(new MapDV2());
		// Two points, null input and a 1 by 2 grid all throw.
		assertThrows(Exception.class, () -> del.makeDelaunay2D(new double[] { 0, 0, 1, 1 }, 2));
		assertThrows(Exception.class, () -> del.makeDelaunay2D((double[]) null, 3));
		assertThrows(Exception.class, () -> del.makeDelaunay2D((List<Point2>) null));
		assertThrows(Exception.class, () -> del.makeDelaunay2D(1, 2));
	}

	@Test
	void randomPointsGiveEmptyCircumcircles() throws Exception {
		// The fixed seed keeps the input the same on each run; the four corners make the hull a
		// 100 by 100 square and the other 200 points lie strictly inside it.
		Random r = new Random(7);
		List<Point2> pts = new ArrayList<Point2>();
		pts.add(new Point2(0, 0, 0));
		pts.add(new Point2(100, 0, 1));
		pts.add(new Point2(100, 100, 2));
		pts.add(new Point2(0, 100, 3));
		for (int i = 4; i < 204; i++) pts.add(new Point2(1 + 98 * r.nextDouble(), 1 + 98 * r.nextDouble(), i));
		DelaunayManager del = new DelaunayManager(new MapDV2());
		del.makeDelaunay2D(pts);
		List<Polygon2> tri = del.getPolygons(true);
		// Triangles of n points with h on the hull number 2n - 2 - h: 2 * 204 - 2 - 4 = 402.
		assertEquals(2 * 204 - 2 - 4, tri.size());
		double total = 0;
		for (Polygon2 t : tri) {
			total += t.getArea();
			// The circumcentre is where the perpendicular bisectors meet; no site may lie closer
			// to it than the triangle's own vertices, less a 1e-9 tolerance.
			Point2D.Double c = Geom2D.getIntersectionBissectorLines2D(t.getX(0), t.getY(0), t.getX(1), t.getY(1),
					t.getX(2), t.getY(2));
			double r2 = c.distance(t.getX(0), t.getY(0));
			for (Point2 p : pts) assertTrue(c.distance(p.getX(), p.getY()) > r2 - 1e-9);
		}
		assertEquals(10000, total, 1e-6);
		assertEquals(204, del.getNeighbourhoods().size());
	}
}
