/*
 * Checks Polygon3's area, unit normal and volume contribution on unit squares in each coordinate
 * plane, a tilted triangle, an outline with a repeated vertex and a closed tetrahedron; poly turns
 * a flat list of x,y,z triples into a polygon.
 */
package jeeb.lib.maps.geom;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Polygon3 area, unit normal and volume contribution. */
class Polygon3AreaTest {

	static Polygon3 poly(double... xyz) {
		Point3[] p = new Point3[xyz.length / 3];
		for (int i = 0; i < p.length; i++) p[i] = new Point3(xyz[3 * i], xyz[3 * i + 1], xyz[3 * i + 2]);
		return new Polygon3(Arrays.asList(p));
	}

	static void assertVector(double x, double y, double z, Vector3 v) {
		assertEquals(x, v.getX(), 1e-12);
		assertEquals(y, v.getY(), 1e-12);
		assertEquals(z, v.getZ(), 1e-12);
	}

	@Test
	void unitSquaresInEveryPlane() {
		Polygon3 xy = poly(0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0);
		assertVector(0, 0, 1, xy.getUnitVector());
		assertEquals(1, xy.getArea(), 1e-12);
		assertEquals(1, poly(0, 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1).getArea(), 1e-12);
		assertEquals(1, poly(0, 0, 0, 0, 0, 1, 1, 0, 1, 1, 0, 0).getArea(), 1e-12);
		// Going from +y toward +z around the square gives the normal +x, the cross product of y
		// and z.
		assertVector(1, 0, 0, poly(0, 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1).getUnitVector());
		// a tilted triangle: area of (0,0,0),(2,0,0),(0,2,2) is |(2,0,0)x(0,2,2)|/2 = sqrt(8)
		assertEquals(Math.sqrt(8), poly(0, 0, 0, 2, 0, 0, 0, 2, 2).getArea(), 1e-12);
	}

	@Test
	void normalFallsBackWhenConsecutivePointsAreCollinear() {
		// The repeated corner (1,0,0) makes the first two edges give a zero cross product, yet the
		// normal still comes out +z.
		assertVector(0, 0, 1, poly(0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 0).getUnitVector());
	}

	@Test
	void contributionsOfAClosedTetrahedronSumToSixTimesItsVolume() {
		// stretched along x, so the slanted face's normal is not symmetric in x and z
		Polygon3[] faces = { poly(0, 0, 0, 0, 1, 0, 2, 0, 0), poly(0, 0, 0, 2, 0, 0, 0, 0, 1),
				poly(0, 0, 0, 0, 0, 1, 0, 1, 0), poly(2, 0, 0, 0, 1, 0, 0, 0, 1) };
		double s = 0;
		for (Polygon3 f : faces) s += f.getVolumeContribution();
		// The faces bound legs 2, 1 and 1 from the origin, a volume of 2*1*1/6; the contributions
		// add up to 2, which is six times that.
		assertEquals(2.0 / 6, s / 6, 1e-12);
	}
}
