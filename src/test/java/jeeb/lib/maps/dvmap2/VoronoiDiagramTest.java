/*
 * Builds the Voronoi diagram over the five-point Delaunay fixture and checks cell areas, polygon
 * orientation, export to Map2 and rebuilding after a site is added. The VoronoiManager is built on
 * the Delaunay map, so remakeVoronoi2D is called after each change to it.
 */
package jeeb.lib.maps.dvmap2;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import jeeb.lib.maps.geom.Point2;
import jeeb.lib.maps.geom.Polygon2;
import jeeb.lib.maps.map2.Map2;
import jeeb.lib.maps.map2.PlanarMapEditingTest;

/** Voronoi diagram of a Delaunay map with dvmap2.VoronoiManager. */
class VoronoiDiagramTest {

	@Test
	void centreCellIsADiamondAndExportsAsAMap() throws Exception {
		DelaunayManager del = DelaunayTriangulationTest.fivePoints();
		VoronoiManager vor = new VoronoiManager(del.getMap());
		vor.makeVoronoi2D();
		// Hull sites have unbounded cells, reported as -1; the centre cell's corners are the
		// circumcentres (5,0), (10,5), (5,10), (0,5), a diamond with diagonals of 10, so 10 * 10 /
		// 2 = 50.
		assertEquals(Map.of(0, -1.0, 1, -1.0, 2, -1.0, 3, -1.0, 4, 50.0), vor.getAreas());
		Polygon2 cell = (Polygon2) vor.getPolygons(true).get(4);
		assertEquals(4, cell.size());
		assertEquals(50, cell.getArea(), 1e-9);
		for (Point2 p : new Point2[] { new Point2(5, 0), new Point2(10, 5), new Point2(5, 10), new Point2(0, 5) })
			assertTrue(cell.contains(p) && !cell.containsStrictly(p));
		assertEquals(-50, ((Polygon2) vor.getPolygons(false).get(4)).getArea(), 1e-9);
		DartDV2 d = del.locateIncidentFace(new IndexedVertexDV2(5, 5));
		// Steps from the located dart until it belongs to site 4, so getPolygon returns the centre
		// cell.
		while (d.getDelaunayVertex().getIdentifiant() != 4)
			d = d.getDelaunayA0();
		assertEquals(50, vor.getPolygon(d, true).getArea(), 1e-9);

		Map2 m = new Map2(vor);
		Map<Integer, ?> areas = m.getAreas();
		// The export holds all five cells, the hull ones included.
		assertEquals(5, areas.size());
		assertEquals(50.0, m.getAreas().get(4).get(0), 1e-9);
		assertEquals(5, m.getPolygons().size());
		PlanarMapEditingTest.assertConsistent(m);
	}

	@Test
	void remakeFollowsAnInsertedSite() throws Exception {
		DelaunayManager del = DelaunayTriangulationTest.fivePoints();
		VoronoiManager vor = new VoronoiManager(del.getMap());
		vor.makeVoronoi2D();
		del.insertSite(5, 0);
		vor.remakeVoronoi2D();
		// the bisector y=2.5 with (5,0) cuts the triangle (2.5,2.5),(5,0),(7.5,2.5) off the cell
		assertEquals(50 - 6.25, (Double) vor.getAreas().get(4), 1e-9);
	}
}
