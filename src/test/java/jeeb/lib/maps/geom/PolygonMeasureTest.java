package jeeb.lib.maps.geom;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Polygon2: area, orientation, containment and simplicity. */
class PolygonMeasureTest {

	static Polygon2 poly(double... xy) {
		Point2[] p = new Point2[xy.length / 2];
		for (int i = 0; i < p.length; i++) p[i] = new Point2(xy[2 * i], xy[2 * i + 1], i);
		return new Polygon2(Arrays.asList(p));
	}

	static Polygon2 lShape() {
		return poly(-50, 50, 50, 50, 50, -50, 0, -50, 0, 0, -50, 0);
	}

	@Test
	void lShapedPolygonMeasuresAndContains() {
		Polygon2 l = lShape();
		assertTrue(l.contains(new Point2(25, 40)));
		assertFalse(l.contains(new Point2(-25, -25)));
		assertTrue(l.contains(new Point2(0, -25)));          // on an edge
		assertTrue(l.contains(new Point2(50, -50)));         // on a corner
		assertFalse(l.containsStrictly(new Point2(0, -25)));
		assertTrue(l.containsStrictly(new Point2(-25, 1e-5)));
		assertEquals(-7500, l.getArea(), 1e-9);
		assertEquals(7500, l.getPositiveArea(), 1e-9);
		assertTrue(l.isClockwise());
		assertEquals(-50, l.getXmin());
		assertEquals(50, l.getYmax());
		l.orientInCCW();
		assertTrue(l.isCounterClockwise());
		assertEquals(7500, l.getArea(), 1e-9);
		assertEquals(-50, l.getX(0));
		assertEquals(0, l.getY(0));
	}

	@Test
	void pointsOutsideAroundTheConcaveCornerAreNotContained() {
		// the winding angle sums to zero for points beside the notch, far away, or past a vertex
		Polygon2 l = lShape();
		assertFalse(l.contains(new Point2(-1, -1)));
		assertFalse(l.contains(new Point2(500, 0)));
		assertFalse(l.contains(new Point2(0, -60)));         // on the line of an edge, past it
		assertTrue(l.contains(new Point2(1, -1)));
	}

	@Test
	void simplicityRejectsCrossingAndTouchingEdges() {
		assertTrue(poly(-50, 50, 100, 50, 100, -50, -50, -50).isSimple());
		assertFalse(poly(-50, 50, 100, 50, -100, -50, -50, -50).isSimple());
		// a vertex lying on a non-adjacent edge
		assertFalse(poly(-50, 50, 100, 50, -50, 0, 100, -50, -50, -50).isSimple());
		assertTrue(lShape().isSimple());
	}
}
