/*
 * Triangulates Polygon2 outlines and checks the triangle count, the total area, and that each
 * triangle stays inside the outline and keeps the input point ids. total sums signed areas, so
 * clockwise triangles give a negative sum.
 */
package jeeb.lib.maps.geom;

import static jeeb.lib.maps.geom.PolygonMeasureTest.poly;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Polygon2.triangulate through the dvmap2 Delaunay manager. */
class PolygonTriangulationTest {

	static double total(List<Polygon2> t) {
		double s = 0;
		for (Polygon2 p : t) s += p.getArea();
		return s;
	}

	@Test
	void squareGivesTwoTrianglesKeepingPointIds() {
		List<Polygon2> t = poly(0, 0, 10, 0, 10, 10, 0, 10).triangulate();
		assertEquals(2, t.size());
		for (Polygon2 p : t) {
			assertTrue(p.getArea() > 0);
			for (Point2 q : p.getPoints()) assertTrue(q.getIdentifiant() >= 0 && q.getIdentifiant() < 4);
		}
		assertEquals(100, total(t), 1e-9);
	}

	@Test
	void concavePolygonKeepsOnlyInnerTriangles() {
		Polygon2 l = poly(0, 0, 20, 0, 20, 10, 10, 10, 10, 20, 0, 20);
		List<Polygon2> t = l.triangulate();
		// The L is a 20x20 square less a 10x10 corner, 300 in all, and its six vertices give 6-2 =
		// 4 triangles.
		assertEquals(4, t.size());
		assertEquals(300, total(t), 1e-9);
		for (Polygon2 p : t) {
			double xc = (p.getX(0) + p.getX(1) + p.getX(2)) / 3, yc = (p.getY(0) + p.getY(1) + p.getY(2)) / 3;
			assertTrue(l.contains(new Point2(xc, yc)));
		}
		assertEquals(300, l.getPositiveArea(), 1e-9); // the polygon itself is left as it was
		assertEquals(6, l.size());
	}

	@Test
	void clockwiseResultAndMissingEdgesRecovered() {
		assertEquals(-7500, total(PolygonMeasureTest.lShape().triangulate(false)), 1e-6);
		// the inner edge (3,2)-(7,2) is not a Delaunay edge: its midpoint is inserted
		List<Polygon2> t = poly(0, 0, 5, 1.9, 10, 0, 10, 10, 7, 10, 7, 2, 3, 2, 3, 10, 0, 10).triangulate();
		// Nine vertices plus the inserted midpoint make ten, and ten vertices give 10-2 = 8
		// triangles.
		assertEquals(8, t.size());
		// 100, less the 4x8 slot over x=3..7, y=2..10, and less the sliver under (5,1.9), whose
		// base is 10 and height 1.9, giving 9.5.
		assertEquals(100 - 32 - 9.5, total(t), 1e-9);
	}

	@Test
	void nonSimplePolygonGivesNoTriangle() {
		assertTrue(poly(-50, 50, 100, 50, -100, -50, -50, -50).triangulate().isEmpty());
	}
}
