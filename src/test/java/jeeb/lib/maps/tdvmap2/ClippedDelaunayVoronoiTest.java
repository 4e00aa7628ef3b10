/*
 * Builds MapTDV2 Delaunay and Voronoi maps from point sets, clips them to a square border, cuts
 * square holes, and checks each id's pieces of area. grid lays out n by n points from origin o at
 * the given step, with jitter from a Random seeded with 3, so every run gets the same points; each
 * point's id is its index, i*n+j. total adds every piece of every id.
 */
package jeeb.lib.maps.tdvmap2;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;

import jeeb.lib.maps.geom.Point2;
import jeeb.lib.maps.map2.PlanarMapEditingTest;

/** MapTDV2: Delaunay and Voronoi maps clipped to a border, with a hole cut out. */
class ClippedDelaunayVoronoiTest {

	static double total(Map<Integer, List<Double>> areas) {
		return areas.values().stream().flatMap(List::stream).mapToDouble(Double::doubleValue).sum();
	}

	static List<Point2> grid(int n, double o, double step, double jitter) {
		Random r = new Random(3);
		List<Point2> g = new ArrayList<Point2>();
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				g.add(new Point2(o + step * i + jitter * r.nextDouble(), o + step * j + jitter * r.nextDouble(), g.size()));
		return g;
	}

	@Test
	void voronoiCellsClippedToTheBorder() throws Exception {
		List<Point2> pts = List.of(new Point2(5, 5, 0), new Point2(15, 5, 1), new Point2(5, 15, 2), new Point2(15, 15, 3));
		MapTDV2 t = new MapTDV2(pts, PlanarMapEditingTest.square(0, 20));
		// Each point sits at the centre of a 10x10 quarter of the 20x20 border, so each cell has
		// area 100.
		assertEquals(Map.of(0, List.of(100.0), 1, List.of(100.0), 2, List.of(100.0), 3, List.of(100.0)),
				t.getVoronoiAreas());
		PlanarMapEditingTest.assertConsistent(t.getVoronoi());

		// Points at 3, 9 and 15 in an 18x18 border give 6x6 cells with edges at 6 and 12, 324 in
		// all.
		t = new MapTDV2(grid(3, 3, 6, 0), PlanarMapEditingTest.square(0, 18).getPoints());
		assertEquals(9, t.getVoronoiAreas().size());
		assertEquals(324, total(t.getVoronoiAreas()), 1e-9);
		// a hole covering the centre cell and a rim of its neighbours
		t.addObjectInVoronoi(PlanarMapEditingTest.square(5, 13));
		Map<Integer, List<Double>> a = t.getVoronoiAreas();
		assertFalse(a.containsKey(4));
		// Cell 0 covers 0..6 in both x and y, 36, less the 1x1 corner under the hole 5..13, giving
		// 35; cell 1 loses a 1x6 strip, giving 30; the centre cell 4 lies wholly in the hole.
		assertEquals(35, a.get(0).get(0), 1e-9);
		assertEquals(30, a.get(1).get(0), 1e-9);
		assertEquals(324 - 64, total(a), 1e-9);
		assertEquals(1, t.getInternalBorders().size());
	}

	@Test
	void delaunayClippedToABorderThenHoled() throws Exception {
		// A 5x5 grid from 0 with step 5 spans 20x20 = 400, and the tiny jitter is why the
		// tolerance is 0.1.
		MapTDV2 t = new MapTDV2(grid(5, 0, 5, 1e-3));
		assertEquals(400, total(t.getDelaunayAreas()), 0.1);
		assertEquals(25, t.getDelaunayNeighbourhoods().size());
		t.addBorderInDelaunay(PlanarMapEditingTest.square(2, 18));
		// The border 2..18 leaves 16x16 = 256, and the hole 8..12 takes 4x4 = 16 more, leaving
		// 240.
		assertEquals(256, total(t.getDelaunayAreas()), 1e-9);
		PlanarMapEditingTest.assertConsistent(t.getDelaunay());
		t.addObjectInDelaunay(PlanarMapEditingTest.square(8, 12));
		assertEquals(240, total(t.getDelaunayAreas()), 1e-9);
		PlanarMapEditingTest.assertConsistent(t.getDelaunay());
		// a triangulation failure reaches the caller
		Exception e = assertThrows(Exception.class,
				() -> new MapTDV2(List.of(new Point2(0, 0, 0), new Point2(1, 1, 1))));
		assertEquals("DelaunayManager needs at least 3 points", e.getMessage());
	}
}
