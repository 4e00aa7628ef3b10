/*
 * Checks how EllipticCylinder sorts points against an elliptic cylinder set by an axis point, an
 * axis vector and two full widths. It also checks that moving the vertex and changing the
 * direction re-frame later tests.
 */
package jeeb.lib.structure.geometry.util;

import static org.junit.jupiter.api.Assertions.*;

import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

class EllipticCylinderTest {

	@Test
	void positionOfPointsAgainstVerticalCylinder() {
		EllipticCylinder c = new EllipticCylinder(new Vector3d(0, 0, 0), new Vector3d(0, 0, 1), 2, 1);
		assertEquals(Position.IN, c.position(new Vector3d(0.9, 0, 5)));
		assertEquals(Position.OUTVERTICAL, c.position(new Vector3d(0, 0.9, 5)));
		assertEquals(Position.OUTHORIZONTAL, c.position(new Vector3d(1.1, 0, 0)));
		assertEquals(Position.OUT, c.position(new Vector3d(1.1, 0.6, 0)));
		// z = -3 lies below the vertex yet is IN, so the cylinder is not cut off along its axis.
		assertTrue(c.in(new Vector3d(0.4, 0.4, -3)));
		assertTrue(c.out(new Vector3d(0, 0.9, 5)));
		// With half-widths 1 and 0.5, (0.9/1)² + (0.4/0.5)² = 0.81 + 0.64 > 1, so the point is
		// OUT.
		assertEquals(Position.OUT, c.position(new Vector3d(0.9, 0.4, 5)));
	}

	@Test
	void tiltedAxisAfterMoving() {
		EllipticCylinder c = new EllipticCylinder(new Vector3d(0, 0, 0), new Vector3d(0, 0, 1), 2, 1);
		// axis along y through (5,0,0): horizontal (1,0,0), vertical (0,0,1)
		c.setVertexCoordinates(5, 0, 0);
		c.setDirection(new Vector3d(0, 4, 0));
		assertEquals(Position.IN, c.position(new Vector3d(5.5, 7, 0.4)));
		assertTrue(c.on(new Vector3d(5 + Math.cos(0.7), 7, 0.5 * Math.sin(0.7))));
		assertFalse(c.on(new Vector3d(5.5, 7, 0.4)));
		// y = -7 is behind the vertex along the axis, and only the vertical offset 0.6 > 0.5 makes
		// it fail.
		assertEquals(Position.OUTVERTICAL, c.position(new Vector3d(5, -7, 0.6)));
		assertEquals(Position.OUTHORIZONTAL, c.position(new Vector3d(3.9, 1, 0)));
	}
}
