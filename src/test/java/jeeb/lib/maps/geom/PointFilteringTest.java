package jeeb.lib.maps.geom;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** ListOfPoint2.filterWih keeps the points outside every polygon. */
class PointFilteringTest {

	@Test
	void pointsInsideAnyPolygonAreDropped() {
		ListOfPoint2 l = new ListOfPoint2(new double[] { 5, 15, 10, 30, 0 }, new double[] { 5, 5, 5, 30, 0 },
				new int[] { 1, 2, 3, 4, 5 }, 5);
		l.filterWih(Arrays.asList(PolygonMeasureTest.poly(0, 0, 10, 0, 10, 10, 0, 10),
				PolygonMeasureTest.poly(25, 25, 35, 25, 35, 35, 25, 35)));
		assertEquals(1, l.size()); // (10,5) on an edge and (0,0) on a corner count as inside
		assertEquals(2, l.get(0).getIdentifiant());
		assertEquals(15, l.get(0).getX());
	}
}
