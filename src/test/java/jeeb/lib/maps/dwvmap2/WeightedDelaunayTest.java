/*
 * Checks the weighted Delaunay manager on a square with its centre where sites carry weights,
 * covering weight circles, export to Delaunay and Voronoi maps, and the checker's counts and
 * printout. getReferenceValues is called before the reference weight and radius are read.
 */
package jeeb.lib.maps.dwvmap2;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jeeb.lib.maps.geom.Point2;
import jeeb.lib.maps.map2.Map2;
import jeeb.lib.maps.map2.PlanarMapEditingTest;

/** Weighted Delaunay (dwvmap2): weight circles, checker, export as Delaunay and Voronoi maps. */
class WeightedDelaunayTest {

	/**
	 * Triples of x, y and weight: corners 0 and 2 weigh 1, corners 1 and 3 weigh 4, and the centre
	 * site 4 weighs 0.
	 */
	static DelaunayManager weighted() throws Exception {
		DelaunayManager del = new DelaunayManager(new MapDWV2());
		del.makeDelaunay2D(new double[] { 0, 0, 1, 10, 0, 4, 10, 10, 1, 0, 10, 4, 5, 5, 0 }, 5);
		return del;
	}

	@Test
	void weightCirclesAroundWeightedSites() throws Exception {
		DelaunayManager del = weighted();
		assertEquals(List.of(25.0, 25.0, 25.0, 25.0), del.getAreas());
		del.getReferenceValues();
		assertEquals(1.0, del.getMap().getReferenceWeight());
		assertEquals(0.95 * 10 / 3, del.getMap().getReferenceRadius(), 1e-12);
		List<Point2> c = del.getWeightCercles(true);
		// Only the four sites of non-zero weight get circle points, 40 in all.
		assertEquals(40, c.size());
		// site 1 (10,0) of weight 4 gets radius sqrt(4/1)*3.1667
		Point2 p = c.stream().filter(q -> q.getIdentifiant() == 1).findFirst().get();
		assertEquals(2 * 0.95 * 10 / 3, p.getDistanceTo(new Point2(10, 0)), 1e-9);
		assertTrue(c.stream().noneMatch(q -> q.getIdentifiant() == 4)); // weight 0
		// radius linked to weight: the map's corrector is 1
		p = del.getWeightCercles(false).stream().filter(q -> q.getIdentifiant() == 3).findFirst().get();
		assertEquals(4, p.getDistanceTo(new Point2(0, 10)), 1e-9);
	}

	@Test
	void exportKeepsSiteIdsAndVoronoiCells() throws Exception {
		DelaunayManager del = weighted();
		Map2 d = new Map2(del);
		// The export keeps the given site ids: centre 4 neighbours all four corners.
		List<Integer> n = new ArrayList<Integer>(d.getNeighbourhoods().get(4));
		Collections.sort(n);
		assertEquals(List.of(0, 1, 2, 3), n);
		assertEquals(5, d.getNeighbourhoods().size());
		PlanarMapEditingTest.assertConsistent(d);

		Map2 v = new Map2(new VoronoiManager(del.getMap()));
		assertEquals(5, v.getAreas().size());
		assertEquals(List.of(50.0), v.getAreas().get(4));
		PlanarMapEditingTest.assertConsistent(v);
		// Inserting a weighted site returns true; a new VoronoiManager is built to read the
		// changed map.
		assertTrue(del.insertSite(5, 2, 2.0));
		v = new Map2(new VoronoiManager(del.getMap()));
		assertEquals(5, v.getAreas().size()); // the new site has id -1 and is left out
		// the bisector y=3.5 with (5,2) cuts a triangle of base 7 and height 3.5 off cell 4
		assertEquals(50 - 12.25, v.getAreas().get(4).get(0), 1e-9);
		PlanarMapEditingTest.assertConsistent(v);
	}

	@Test
	void checkerCountsAndPrints(@TempDir Path dir) throws Exception {
		DelaunayManager del = weighted();
		DelaunayChecker c = new DelaunayChecker(del.getMap());
		// Both orbit checks run before the counts are read; the sum of every bad or null reference
		// count is expected to be zero.
		c.checkVerticesOrbit();
		c.checkFacesOrbit();
		assertEquals(8, c.getVerticesNumber());
		assertEquals(36, c.getDartsNumber());
		assertEquals(4, c.getRealFacesNumber());
		assertEquals(8, c.getVirtualFacesNumber());
		assertEquals(0, c.getBadVertexReferencesNumber() + c.getBadCrossedReferencesNumber()
				+ c.getNullDartReferencesNumber() + c.getNullVertexReferencesNumber());
		Path f = dir.resolve("d.txt");
		// Printing twice to the same path appends rather than overwrites, since the file then
		// holds two "NF : 4" lines and eight lone "{" lines.
		c.printDelaunay(f.toString());
		c.printDelaunay(f.toString());
		List<String> lines = Files.readAllLines(f);
		assertEquals(8, lines.stream().filter(s -> s.trim().equals("{")).count());
		assertEquals(2, lines.stream().filter(s -> s.equals("NF : 4")).count());
	}
}
