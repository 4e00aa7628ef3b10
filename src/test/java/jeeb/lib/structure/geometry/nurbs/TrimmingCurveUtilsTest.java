/*
 * Checks the static helpers that tell a polygon's winding, reverse its points in place and scale
 * them, on a square and an L-shaped polygon.
 */
package jeeb.lib.structure.geometry.nurbs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TrimmingCurveUtilsTest {

	@Test
	void orientationInversionAndScaling() {
		double[][] ccw = {{0, 0}, {1, 0}, {1, 1}, {0, 1}, {0, 0}};
		double[][] cw = {{0, 0}, {0, 1}, {1, 1}, {1, 0}, {0, 0}};
		// Counter-clockwise counts as inverted, clockwise as not.
		assertTrue(TrimmingCurveUtils.isInverted(ccw));
		assertFalse(TrimmingCurveUtils.isInverted(cw));

		double[][] p = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
		// Reverses the point order in place; scaling then multiplies every coordinate by 2.
		TrimmingCurveUtils.invertPoints(p);
		assertArrayEquals(new double[][] {{0, 1}, {1, 1}, {1, 0}, {0, 0}}, p);
		TrimmingCurveUtils.scalePoints(p, 2);
		assertArrayEquals(new double[][] {{0, 2}, {2, 2}, {2, 0}, {0, 0}}, p);
	}

	@Test
	void concaveClosedPolygon() {
		// an L shape, counter-clockwise, with a reflex corner
		double[][] l = {{0, 0}, {2, 0}, {2, 1}, {1, 1}, {1, 2}, {0, 2}, {0, 0}};
		// The reflex corner at (1, 1) turns clockwise, yet the outline as a whole still reads
		// counter-clockwise.
		assertTrue(TrimmingCurveUtils.isInverted(l));
		TrimmingCurveUtils.invertPoints(l);
		assertFalse(TrimmingCurveUtils.isInverted(l));
	}
}
