/*
 * Checks distances, projections and intersections of the plane and space geometry types against
 * hand-worked values. It also checks what each method returns when there is no answer: -1 or null
 * for a projection past a segment's end, null for parallel lines or a zero direction, and an x of
 * 1e27 for collinear bisector input. Each test builds its own figures, so the tests share no
 * state.
 */
package jeeb.lib.maps.geom;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

/** Distances, projections and intersections of Point2/Line2/Segment2 and Point3/Line3; Geom2D. */
class GeometryMetricsTest {

	@Test
	void planeDistancesProjectionsAndIntersections() {
		Segment2 s = new Segment2(new Point2(0, 0), new Point2(4, 0));
		assertEquals(3, new Point2(1, 3).getDistanceTo(s), 1e-12);
		// Point (5,1) projects to x=5, which is past the segment's end at x=4, so the distance is
		// -1 rather than the distance to the nearest endpoint.
		assertEquals(-1, new Point2(5, 1).getDistanceTo(s));
		assertNull(new Point2(5, 1).getProjectionOnto(s));
		assertTrue(new Point2(1, 0).isOn(s));
		assertFalse(new Point2(1, 1).isOn(s));
		// (5,0) lies on the segment's line but beyond its end, so isOn also needs the point to
		// fall between the endpoints.
		assertFalse(new Point2(5, 0).isOn(s));

		Line2 x = new Line2(new Point2(0, 0), new Point2(1, 0));
		Point2 p = new Point2(5, 1).getProjectionOnto(x);
		assertTrue(p.isEqualTo(new Point2(5, 0)));
		assertEquals(1, new Point2(5, 1).getDistanceTo(x), 1e-12);
		// Built from a point and a direction from (0,0) to (0,1), this is the vertical line x=2.
		Line2 v = new Line2(new Point2(2, -1), new Vector2(new Point2(0, 0), new Point2(0, 1)));
		assertTrue(Line2.intersect(x, v).isEqualTo(new Point2(2, 0)));
		assertNull(x.intersect(new Line2(new Point2(0, 3), new Point2(5, 3))));
	}

	@Test
	void segmentsCrossTouchOrMiss() {
		Segment2 a = new Segment2(new Point2(0, 0), new Point2(4, 4));
		Segment2 b = new Segment2(new Point2(0, 4), new Point2(4, 0));
		assertTrue(Segment2.intersect(a, b).isEqualTo(new Point2(2, 2)));
		assertTrue(a.isSecantTo(b));
		Segment2 t = new Segment2(new Point2(2, 2), new Point2(5, 0)); // starts on a
		assertTrue(Segment2.areSecant(a, t));
		// far starts at x=5, so the point where its line meets b's line, (4,0), falls outside far.
		Segment2 far = new Segment2(new Point2(5, 0), new Point2(9, 0));
		assertFalse(Segment2.areSecant(b, far));
		assertNull(Segment2.intersect(b, far));               // lines cross at (4,0)... b ends there
		assertNull(Segment2.intersect(new Segment2(new Point2(0, 1), new Point2(1, 2)), a)); // parallel
		assertNull(Segment2.intersect(new Segment2(new Point2(3, 0), new Point2(3, 1)), a)); // beyond
	}

	@Test
	void spaceProjectionAndDistance() {
		Line3 l = new Line3(new Point3(0, 0, 0), new Vector3(2, 0, 0));
		Point3 q = new Point3(3, 1, 0);
		assertTrue(q.getProjectionOnto(l).isEqualTo(new Point3(3, 0, 0)));
		// The projection (3,0,0) is the origin plus 1.5 times the direction (2,0,0), so the
		// position counts direction lengths, not distance.
		assertEquals(1.5, q.getPositionOfProjectionOnto(l), 1e-12);
		assertEquals(1, q.getDistanceTo(l), 1e-12);
		assertEquals(Math.sqrt(10), q.getDistanceTo(new Point3()), 1e-12);
		// Both defining points are equal, so the direction is zero: the projection is null and its
		// position is 0.
		Line3 zero = new Line3(new Point3(1, 1, 1), new Point3(1, 1, 1));
		assertNull(q.getProjectionOnto(zero));
		assertEquals(0, q.getPositionOfProjectionOnto(zero));
	}

	@Test
	void geom2DHelpers() {
		// Corners (0,0), (2,0) and (2,2) form a right triangle, and (1,1) is the midpoint of its
		// long side, equally far from all three corners.
		Point2D.Double c = Geom2D.getIntersectionBissectorLines2D(0, 0, 2, 0, 2, 2);
		assertEquals(1, c.getX(), 1e-12);
		assertEquals(1, c.getY(), 1e-12);
		assertEquals(1e27, Geom2D.getIntersectionBissectorLines2D(0, 0, 1, 1, 2, 2).getX());
		// The expected (5,50005) is (5,5) moved 50000 along the perpendicular to the direction
		// (0,0)-(1,0).
		Point2D.Double e = Geom2D.getBissectorExtremity(0, 0, 1, 0, 5, 5);
		assertEquals(5, e.getX(), 1e-9);
		assertEquals(50005, e.getY(), 1e-9);
		// The ring repeats its first point to close, and the count 5 includes that repeat; walked
		// counter-clockwise, the unit square gives +1.
		double[] ring = { 0, 0, 1, 0, 1, 1, 0, 1, 0, 0 };
		assertEquals(1, Geom2D.getPolygonArea(ring, 5), 1e-12);
		double[] cw = { 0, 0, 0, 1, 1, 1, 1, 0, 0, 0 };
		assertEquals(-1, Geom2D.getPolygonArea(cw, 5), 1e-12);
		assertEquals(1, Geom2D.getPositivePolygonArea(cw, 5), 1e-12);
	}
}
