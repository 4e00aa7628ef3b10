/*
 * Builds Map2 planar maps from a polygon, or from a Delaunay triangulation of four corners, then
 * checks clipping by a polygon, splitting by merge, merging faces of the same id, point location
 * and dart sides. assertConsistent runs all three Orbit2 checks and then requires every counter to
 * be zero; it and square are public so tests in other packages can reuse them. Faces keep id -1
 * unless set, and getAreas leaves those out, so squareMap gives the square's face id 1 to make its
 * area appear under key 1.
 */
package jeeb.lib.maps.map2;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jeeb.lib.maps.dvmap2.DelaunayManager;
import jeeb.lib.maps.dvmap2.MapDV2;
import jeeb.lib.maps.geom.Point2;
import jeeb.lib.maps.geom.Polygon2;

/** Map2: clipping by a polygon, merging faces, point location; Orbit2 checks. */
public class PlanarMapEditingTest {

	public static Polygon2 square(double a, double b) {
		return new Polygon2(Arrays.asList(new Point2(a, a), new Point2(b, a), new Point2(b, b), new Point2(a, b)));
	}

	/** Asserts that every Orbit2 counter of a map is zero. */
	public static void assertConsistent(Map2 m) {
		Orbit2 o = new Orbit2(m);
		// The check methods fill the counters, so they must run before the getters read them.
		o.checkDartsOrbit();
		o.checkFacesOrbit();
		o.checkVerticesOrbit();
		int[] c = { o.getBadA0B0(), o.getBadA1A1(), o.getBadB0A0(), o.getBadFaceInDart(), o.getBadDartInFace(),
				o.getNullFaceInDart(), o.getNullDartInFace(), o.getBadVertexInDart(), o.getBadDartInVertex(),
				o.getNullVertexInDart(), o.getNullDartInVertex() };
		// new int[11] is eleven zeros, one for each counter read into c.
		assertArrayEquals(new int[11], c);
	}

	static Map2 squareMap() {
		Map2 m = new Map2(square(0, 10));
		m.getReference().getFace().setIdentifiant(1);
		return m;
	}

	/** Square (0,0),(10,0),(10,10),(0,10) split by one diagonal into faces 1 and 2. */
	static Map2 twoTriangles() throws Exception {
		DelaunayManager del = new DelaunayManager(new MapDV2());
		// The coordinates are flat x,y pairs, and 4 is the number of points.
		del.makeDelaunay2D(new double[] { 0, 0, 10, 0, 10, 10, 0, 10 }, 4);
		return new Map2(del);
	}

	@Test
	void polygonMapIsConsistentAndLocatesPoints() {
		Map2 m = new Map2(square(0, 10));
		assertConsistent(m);
		assertEquals(0, m.getXmin());
		assertEquals(10, m.getYmax());
		assertTrue(m.getAreas().isEmpty()); // both faces keep the default id -1
		Dart2 d = m.locateIncidentFace(new Vertex2(5, 5));
		assertSame(m.getReference().getFace(), d.getFace());
		// Making the reference dart its own a0 breaks one pairing, so exactly one bad count is
		// expected.
		m.getReference().setA0(m.getReference());
		Orbit2 o = new Orbit2(m);
		o.checkDartsOrbit();
		assertEquals(1, o.getBadA0B0());
		// a wrong face or vertex on a dart whose twin was stamped by an earlier cycle
		m = new Map2(square(0, 10));
		// One dart of the next cycle gets the reference's face and another gets its vertex, so
		// each check finds one mismatch.
		m.getReference().getA1().getA0().setFace(m.getReference().getFace());
		m.getReference().getA1().getB0().setVertex(m.getReference().getVertex());
		o = new Orbit2(m);
		o.checkFacesOrbit();
		o.checkVerticesOrbit();
		assertEquals(1, o.getBadFaceInDart());
		assertEquals(1, o.getBadVertexInDart());
	}

	@Test
	void clippingKeepsInsideOrCutsAHole() {
		Map2 m = squareMap();
		m.suppressExternalPartTo(square(5, 15));
		// The square 5..15 overlaps the map on 5..10 in both x and y, 5x5 = 25; cutting that part
		// out instead leaves 100 - 25 = 75.
		assertEquals(Map.of(1, List.of(25.0)), m.getAreas());
		assertConsistent(m);
		m = squareMap();
		m.suppressInternalPartTo(square(5, 15));
		assertEquals(Map.of(1, List.of(75.0)), m.getAreas());
		assertConsistent(m);
		// a polygon starting on a map vertex and running along map edges
		m = squareMap();
		m.suppressExternalPartTo(square(0, 5));
		assertEquals(25, m.getAreas().get(1).get(0), 1e-9);
		m = squareMap();
		m.suppressInternalPartTo(square(0, 5));
		assertEquals(75, m.getAreas().get(1).get(0), 1e-9);
		// a null polygon leaves the map as it is, even after an earlier merge
		m = squareMap();
		m.suppressExternalPartTo(null);
		assertEquals(Map.of(1, List.of(100.0)), m.getAreas());
		// Merging the square 5..15 splits face 1 into two pieces, and the later null clip keeps
		// both.
		m.mergeWith(square(5, 15));
		m.suppressExternalPartTo(null);
		assertEquals(2, m.getAreas().get(1).size());
	}

	@Test
	void mergeWithGivesEachPieceOfASplitFaceItsOwnArea() {
		Map2 m = squareMap();
		m.mergeWith(square(5, 15));
		List<Double> areas = m.getAreas().get(1);
		// Sort first, since the order of the pieces is not asserted.
		areas.sort(null);
		assertEquals(List.of(25.0, 75.0), areas);
		assertEquals(2, m.getPolygons().get(1).size());
		assertConsistent(m);
	}

	@Test
	void triangleMapAreasNeighbourhoodsAndLocation() throws Exception {
		Map2 m = twoTriangles();
		assertEquals(Map.of(1, List.of(50.0), 2, List.of(50.0)), m.getAreas());
		Map<Integer, List<Integer>> n = m.getNeighbourhoods();
		assertEquals(4, n.size());
		// the diagonal joins two opposite corners, which then have three neighbours
		assertEquals(10, n.get(0).size() + n.get(1).size() + n.get(2).size() + n.get(3).size());
		assertEquals(2, m.getPolygons().size());
		for (double[] p : new double[][] { { 8, 2 }, { 2, 8 } }) {
			Dart2 d = m.locateIncidentFace(new Vertex2(p[0], p[1]));
			assertTrue(d.getFace().getIdentifiant() > 0);
			assertTrue(d.getFace().getPolygon().contains(new Point2(p[0], p[1])));
		}
		assertNotEquals(m.locateIncidentFace(new Vertex2(8, 2)).getFace(), m.locateIncidentFace(new Vertex2(2, 8)).getFace());
		// (10,5) lies on the outer edge x=10, and the located dart lies along that edge and starts
		// on it.
		Dart2 e = m.locateIncidentFace(new Vertex2(10, 5));
		assertTrue(new Vertex2(10, 5).isOnEdge(e));
		assertEquals(10, e.getOrigin().getX());
	}

	@Test
	void mergeFacesRemovesOnlyEdgesBetweenFacesOfTheSameId() throws Exception {
		Map2 m = twoTriangles();
		m.mergeFaces();
		assertEquals(Map.of(1, List.of(50.0), 2, List.of(50.0)), m.getAreas());
		Dart2 d = m.getReference();
		// Walk with a0 to a dart whose a1 dart borders face 2, then relabel that face 1 so both
		// triangles share an id.
		while (d.getA1().getFace().getIdentifiant() != 2)
			d = d.getA0();
		d.getA1().getFace().setIdentifiant(1);
		m.mergeFaces();
		assertEquals(Map.of(1, List.of(100.0)), m.getAreas());
		// With the diagonal gone, corners 0 and 1 each keep just 2 neighbours.
		assertEquals(4, m.getNeighbourhoods().get(0).size() + m.getNeighbourhoods().get(1).size());
		assertConsistent(m);
	}

	@Test
	void vertexSidesOfADart() {
		Map2 m = new Map2(new Polygon2(Arrays.asList(new Point2(0, 0), new Point2(2, 0), new Point2(1, 5))));
		Dart2 d = m.getReference(); // (0,0) -> (2,0)
		assertTrue(new Vertex2(1, 1).isAtLeftOf(d));
		assertFalse(new Vertex2(1, 1).isAtRightOf(d));
		assertTrue(new Vertex2(1, -1).isAtRightOf(d));
		// A point 0.00005 off the edge still counts as on it, and then not as left of it.
		assertTrue(new Vertex2(1, 0.00005).isOnEdge(d));
		assertFalse(new Vertex2(1, 0.00005).isAtLeftOf(d));
		// Asked for its far end (2,0), the dart returns its a0 twin; a point at neither end gives
		// null.
		assertSame(d.getA0(), d.getDartIncidentTo(new Point2(2, 0)));
		assertNull(d.getDartIncidentTo(new Point2(3, 3)));
	}
}
