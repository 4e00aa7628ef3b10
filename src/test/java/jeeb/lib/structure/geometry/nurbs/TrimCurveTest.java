/*
 * Checks a polygonal trim curve in parameter space, for a double and a float polygon:
 * point-in-polygon, bounding box, nearest point, the scan-line crossings for a fixed u, and how
 * inversion swaps which side is trimmed.
 */
package jeeb.lib.structure.geometry.nurbs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TrimCurveTest {

	private static TrimCurve square() {
		return new TrimCurve(new UVCoord2d[] {new UVCoord2d(0.2, 0.2), new UVCoord2d(0.8, 0.2),
				new UVCoord2d(0.8, 0.8), new UVCoord2d(0.2, 0.8), new UVCoord2d(0.2, 0.2)});
	}

	@Test
	void pointInsideOrOutsideTheTrimmingPolygon() {
		TrimCurve t = square();
		// The repeated closing point gives five points but four edges.
		assertEquals(4, t.getEdges().length);
		assertTrue(t.isInside(0.5, 0.5));
		assertFalse(t.isInside(0.1, 0.5));
		assertFalse(t.isInBox(0.9, 0.5));
		assertEquals(new UVCoord2d(0.2, 0.2), t.getBoxMin());
		assertEquals(new UVCoord2d(0.8, 0.8), t.getBoxMax());
		assertEquals(new UVCoord2d(0.2, 0.2), t.nearestPoint(0.25, 0.21, 0, 1, 0, 1));
	}

	@Test
	void scanLineAndInversion() {
		TrimCurve t = square();
		t.setU(0.5);
		// At u = 0.5 the scan line crosses the bottom and top edges at v = 0.2 and 0.8, and values
		// of v between them are trimmed.
		assertEquals(Arrays.asList(0.2, 0.8), t.getVs());
		assertTrue(t.isTrimed(0.5));
		assertFalse(t.isTrimed(0.9));
		assertFalse(t.isTrimed(0.1));
		// Inversion swaps the sides: the inner span is kept and values outside it are trimmed.
		t.inverted(true);
		assertFalse(t.isTrimed(0.5));
		assertTrue(t.isTrimed(0.9));
	}

	@Test
	void floatTriangle() {
		TrimCurve t = new TrimCurve(new UVCoord2f[] {new UVCoord2f(0.2f, 0.2f), new UVCoord2f(0.8f, 0.2f),
				new UVCoord2f(0.8f, 0.8f), new UVCoord2f(0.2f, 0.2f)});
		// The long side runs along v = u, so (0.6, 0.3), with v < u, is inside and (0.3, 0.6) is
		// not.
		assertTrue(t.isInside(0.6, 0.3));
		assertFalse(t.isInside(0.3, 0.6));
	}
}
