package jeeb.lib.maps.fmap2;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jeeb.lib.maps.geom.Polygon3;
import jeeb.lib.maps.geom.TaggedPoint3d;

/** fmap2.Map2: closed triangulated surface refined until no edge exceeds a threshold. */
class SurfaceRefinementTest {

	static Map2 tetra(double s, double lmax) {
		return new Map2(new double[] { 0, s, 0, 0 }, new double[] { 0, 0, s, 0 }, new double[] { 0, 0, 0, s },
				new boolean[] { false, true, true, true }, new int[] { 3, 7, 2, 5 }, lmax);
	}

	static double longestEdge(Map2 m) {
		double l = 0;
		for (Polygon3 p : m.getPolygons())
			for (int i = 0; i < 3; i++)
				l = Math.max(l, p.getPoint(i).getDistanceTo(p.getPoint((i + 1) % 3)));
		return l;
	}

	static void assertClosedSurface(Map2 m) {
		assertEquals(3 * m.getFacesNumber(), m.getDartsNumber());
		// V - E + F = 2 with E = darts / 2
		assertEquals(2, m.getVerticesNumber() - m.getDartsNumber() / 2 + m.getFacesNumber());
		assertEquals(0, m.getNullEdges());
	}

	@Test
	void tetrahedronIsRefinedBelowTheThreshold() {
		Map2 m = tetra(1, 10);
		assertEquals(12, m.getDartsNumber());
		assertEquals(4, m.getFacesNumber());
		assertEquals(4, m.getVerticesNumber());
		m.setMaxLength(0.6);
		assertEquals(40, m.getFacesNumber());
		assertEquals(22, m.getVerticesNumber());
		assertClosedSurface(m);
		assertTrue(longestEdge(m) <= 0.6);
		Map<Integer, TaggedPoint3d> p = m.getMappedPoints();
		assertEquals(22, p.size());
		assertTrue(p.containsKey(8) && p.containsKey(25) && !p.containsKey(26)); // new ids from idMax + 1
		assertTrue(p.get(8).isMovable());
		assertFalse(p.get(3).isMovable());

		Map2 n = new Map2(List.of(new TaggedPoint3d(0, 0, 0, 3, false), new TaggedPoint3d(1, 0, 0, 7, true),
				new TaggedPoint3d(0, 1, 0, 2, true), new TaggedPoint3d(0, 0, 1, 5, true)), 0.6);
		assertEquals(120, n.getDartsNumber());
		assertEquals(m.getVolume(), n.getVolume(), 1e-12);
	}

	@Test
	void movedPointIsFollowedByRefinement() {
		Map2 m = tetra(1, 0.6);
		m.update(List.of(new TaggedPoint3d(3, 0, 0, 7, true)));
		TaggedPoint3d p = m.getMappedPoints().get(7);
		assertEquals(3, p.getX());
		assertTrue(p.isMovable());
		assertEquals(74, m.getFacesNumber());
		assertEquals(39, m.getVerticesNumber());
		assertClosedSurface(m);
		assertTrue(longestEdge(m) <= 0.6);
		// a vertex made fixed by an update leaves the movable points
		m.update(Map.of(7, new TaggedPoint3d(3, 0, 0, 7, false)));
		assertFalse(m.getMappedMovablePoints().containsKey(7));
		assertEquals(74, m.getFacesNumber());
	}

	@Test
	void pointsPolygonsAndVolume() {
		Map2 m = tetra(1, 10);
		assertEquals(4, m.getPoints().size());
		assertEquals(3, m.getMovablePoints().size());
		assertEquals(4, m.getPolygons().size());
		assertEquals(4, m.getMovablePolygons().size());
		m.update(List.of(new TaggedPoint3d(0, 1, 0, 2, false), new TaggedPoint3d(0, 0, 1, 5, false)));
		// only the faces holding the movable vertex 7 remain movable
		assertEquals(3, m.getMovablePolygons().size());
		for (Polygon3 p : m.getPolygons()) assertEquals(3, p.size());
		// faces point toward the inside for this point order, so the volume is negative
		assertEquals(-1.0 / 6, m.getVolume(), 1e-12);
		assertEquals(-8.0 / 6, tetra(2, 10).getVolume(), 1e-12);
		assertEquals(-8.0 / 6, tetra(2, 0.5).getVolume(), 1e-9); // refinement keeps the volume
	}

	@Test
	void refinementAndCountsGoOnWhenTheStampWraps() {
		// the stamp wraps at the second pass of the refinement, or between the edge and face phases
		// of its first pass
		for (int k : new int[] { 3, 2 }) {
			Map2 m = tetra(1, 10);
			while (m.getMarker() < Short.MAX_VALUE - k)
				m.getFacesNumber();
			m.setMaxLength(0.6);
			assertEquals(40, m.getFacesNumber());
			assertClosedSurface(m);
			assertTrue(longestEdge(m) <= 0.6);
		}
	}

	@Test
	void duplicateRefinesIndependently() {
		Map2 m = tetra(1, 0.6);
		m.update(List.of(new TaggedPoint3d(3, 0, 0, 7, true)));
		Map2 copy = m.duplicate();
		assertEquals(m.getXmax(), copy.getXmax());
		assertEquals(m.getFacesNumber(), copy.getFacesNumber());
		copy.setMaxLength(0.3);
		assertEquals(260, copy.getFacesNumber());
		assertEquals(74, m.getFacesNumber());
		assertClosedSurface(copy);
		assertTrue(longestEdge(copy) <= 0.3);
		// the copy numbers its new points after the original's highest id, and shares no vertex
		assertTrue(copy.getMappedPoints().keySet().containsAll(m.getMappedPoints().keySet()));
		copy.update(List.of(new TaggedPoint3d(0, 0, 0, 3, true)));
		assertFalse(m.getMappedPoints().get(3).isMovable());
		assertEquals(m.getVolume(), m.duplicate().getVolume(), 1e-12);
		assertNotSame(m.getDart(), m.duplicate().getDart());
	}
}
