/*
 * Checks how EllipticCone sorts points against a cone set by a vertex, an axis vector and two
 * half-angles: IN, OUT, or OUTHORIZONTAL/OUTVERTICAL when only one transverse limit is passed. The
 * expected results treat the allowed half-width as axial distance times the tangent of the
 * matching angle. They also show that the angle and direction setters change later answers.
 */
package jeeb.lib.structure.geometry.util;

import static org.junit.jupiter.api.Assertions.*;

import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

class EllipticConeTest {

	@Test
	void positionOfPointsAgainstVerticalCone() {
		EllipticCone c = new EllipticCone(new Vector3d(0, 0, 0), new Vector3d(0, 0, 1), 45, 45);
		assertEquals(Position.IN, c.position(new Vector3d(0.5, 0, 1)));
		assertEquals(Position.OUTHORIZONTAL, c.position(new Vector3d(1.5, 0, 1)));
		assertEquals(Position.OUTVERTICAL, c.position(new Vector3d(0, 1.5, 1)));
		assertEquals(Position.OUT, c.position(new Vector3d(1.5, 1.5, 1)));
		assertEquals(Position.OUT, c.position(new Vector3d(0, 0, -1)));
		assertTrue(c.in(new Vector3d(0.6, 0.6, 1)));
		// Each coordinate 0.9 is under the limit 1 at height 1, yet 0.81 + 0.81 > 1, so the
		// cross-section is an ellipse, not a rectangle.
		assertEquals(Position.OUT, c.position(new Vector3d(0.9, 0.9, 1)));
		assertTrue(c.out(new Vector3d(0, 1.5, 1)));
	}

	@Test
	void tiltedLongDirectionUsesItsOwnFrameAndAngles() {
		// axis along x with length 3: horizontal (0,-1,0) limited by the secondary 45 degrees, vertical (0,0,-1) by the primary 10 degrees
		EllipticCone c = new EllipticCone(new Vector3d(1, 0, 0), new Vector3d(3, 0, 0), 10, 45);
		assertEquals(Position.IN, c.position(new Vector3d(3, 1.5, 0)));
		// At axial distance 2 the vertical limit is 2·tan 10° ≈ 0.35, so 1.5 is outside only
		// vertically, while 0.3 below is inside.
		assertEquals(Position.OUTVERTICAL, c.position(new Vector3d(3, 0, 1.5)));
		assertEquals(Position.IN, c.position(new Vector3d(3, 0, 0.3)));
		assertTrue(c.on(new Vector3d(3, 2 * Math.cos(0.7), 2 * Math.tan(Math.toRadians(10)) * Math.sin(0.7))));
		assertFalse(c.on(new Vector3d(3, 0, 0.3)));
		c.setPrimaryAngle(45);
		assertEquals(Position.IN, c.position(new Vector3d(3, 0, 1.5)));
		c.setDirectionCoordinates(0, 0, 2);
		assertEquals(Position.OUTHORIZONTAL, c.position(new Vector3d(3, 0, 1.5)));
		assertEquals(Position.IN, c.position(new Vector3d(1.5, 0, 1)));
	}
}
