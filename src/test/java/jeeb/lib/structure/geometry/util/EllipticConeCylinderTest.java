/*
 * Builds an EllipticConeCylinder along a three-point axis up the z axis, with a square section of
 * half-width 1 extruded along the same path, and checks how points are classified. position()
 * sorts a point as IN, OUT or out along one direction and records sizes and margins.
 * findProjectionSegment picks the axis segment that is used. in() and out() follow the mesh
 * instead. A last case checks how ExtrudedMesh places a triangle section in each segment's frame.
 */
package jeeb.lib.structure.geometry.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import jeeb.lib.structure.geometry.mesh.ExtrudedMesh;

import org.junit.jupiter.api.Test;

class EllipticConeCylinderTest {

	private static final double[][] SQUARE = { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };

	/**
	 * Each axis-path row is a point followed by that segment's horizontal direction; SQUARE spans
	 * −1 to 1 on both section axes.
	 */
	private static EllipticConeCylinder build(Vector3d d, double b, double[][] axisPath) {
		EllipticConeCylinder e = new EllipticConeCylinder(new Vector3d(0, 0, 0), d, 45, b, 1);
		e.setAxisPoints(new ArrayList<>(Arrays.asList(new Vector3d(0, 0, 0), new Vector3d(0, 0, 1),
				new Vector3d(0, 0, 3))));
		e.setMesh(new ExtrudedMesh(SQUARE, axisPath));
		return e;
	}

	@Test
	void coneThenCylinderAlongPolylineAxis() {
		Vector3d d = new Vector3d(0, 0, 5);
		EllipticConeCylinder e = build(d, 45,
				new double[][] { { 0, 0, 0, 1, 0, 0 }, { 0, 0, 1, 1, 0, 0 }, { 0, 0, 3, 1, 0, 0 } });
		// The constructor normalizes the direction passed in, changing the caller's vector.
		assertEquals(new Vector3d(0, 0, 1), d);
		assertEquals(Position.IN, e.position(new Vector3d(0.3, 0, 0.5)));
		// The section's size grows by 1 per unit of z up to z = 1, so at z = 0.5 it is 0.5: 0.3
		// lies in and 0.8 lies out along x.
		assertEquals(Position.OUTHORIZONTAL, e.position(new Vector3d(0.8, 0, 0.5)));
		assertEquals(1, e.findProjectionSegment(new Vector3d(0, 0.8, 2)));
		assertEquals(Position.IN, e.position(new Vector3d(0, 0.8, 2)));
		assertEquals(Position.IN, e.getPos());
		// Past z = 1 the size is 1; the margin 0.2 is 1 − 0.8 from the point's y offset, and the
		// other margin is 1 because its x offset is zero.
		assertEquals(0.2, e.getDistanceh(), 1e-9);
		assertEquals(1, e.getSizeh(), 1e-9);
		assertEquals(1, e.getDistancev(), 1e-9);
		assertEquals(Position.OUTVERTICAL, e.position(new Vector3d(0, 1.2, 2)));
		// Beyond the edge the margin goes negative: 1 − 1.2 = −0.2.
		assertEquals(-0.2, e.getDistanceh(), 1e-9);
		assertEquals(Position.OUT, e.position(new Vector3d(1.2, 1.2, 2)));
		// Inside the square but outside the ellipse: 0.8² + 0.8² = 1.28 > 1, so the result is OUT
		// rather than out along one side.
		assertEquals(Position.OUT, e.position(new Vector3d(0.8, 0.8, 2)));
	}

	@Test
	void pointProjectedBeforeItsSegmentStartStaysInTheCone() {
		EllipticConeCylinder e = build(new Vector3d(0, 0, 5), 45,
				new double[][] { { 0, 0, 0, 1, 0, 0 }, { 0, 0, 1, 1, 0, 0 }, { 0, 0, 3, 1, 0, 0 } });
		// (0.7,0,0.6) is measured on the segment (0,0,1)-(0,0,3), whose start lies above it
		assertEquals(1, e.findProjectionSegment(new Vector3d(0.7, 0, 0.6)));
		assertEquals(Position.OUTHORIZONTAL, e.position(new Vector3d(0.7, 0, 0.6)));
		// The size comes from the height, 0.6 as in the cone, not from the segment's size of 1, so
		// 0.7 is out.
		assertEquals(0.6, e.getSizeh(), 1e-9);
	}

	@Test
	void eachSegmentIsMeasuredInItsOwnFrame() {
		EllipticConeCylinder e = build(new Vector3d(0, 0, 1), 10,
				new double[][] { { 0, 0, 0, 1, 0, 0 }, { 0, 0, 1, 0, 1, 0 }, { 0, 0, 3, 0, 1, 0 } });
		// Vertical = horizontal × axis: (0, 1, 0) × (0, 0, 1) = (1, 0, 0).
		assertEquals(new Vector3d(0, 1, 0), e.computeHorizontalDirection(1));
		assertEquals(new Vector3d(1, 0, 0), e.computeVerticalDirection(1));
		// With the horizontal along y and b = 10, the y offset 0.8 that was IN in the first test
		// is now out along the horizontal.
		assertEquals(Position.OUTHORIZONTAL, e.position(new Vector3d(0, 0.8, 2), 1));
	}

	@Test
	void inAndOutFollowTheMesh() {
		EllipticConeCylinder e = build(new Vector3d(0, 0, 1), 45,
				new double[][] { { 0, 0, 0, 1, 0, 0 }, { 0, 0, 1, 1, 0, 0 }, { 0, 0, 3, 1, 0, 0 } });
		// in() follows the square mesh, not the ellipse: (0.9, −0.9) is inside the square although
		// 0.81 + 0.81 > 1.
		assertTrue(e.in(new Vector3d(0.9, -0.9, 2)));
		// At z = 0.2 the cone is only 0.2 wide, yet the mesh spans the full square from z = 0.
		assertTrue(e.in(new Point3d(0.1, 0.5, 0.2)));
		assertTrue(e.in(new Point3f(-0.5f, 0.5f, 2.5f)));
		assertTrue(e.out(new Vector3d(1.1, 0, 2)));
		assertTrue(e.out(new Point3d(0, -1.2, 0.5)));
		// Points beyond the axis ends, z = 3.5 above the last point and z = −0.5 below the first,
		// are not in.
		assertFalse(e.in(new Point3f(0, 0, 3.5f)));
		assertFalse(e.in(new Vector3d(0, 0, -0.5)));
	}

	@Test
	void meshSectionIsPlacedInTheSegmentFrame() {
		// triangle u,v >= 0, u+v <= 1 swept along the bent axis (0,0,0)-(2,0,0)-(2,2,0), horizontal (0,0,1)
		double[][] tri = { { 0, 0 }, { 1, 0 }, { 0, 1 } };
		ExtrudedMesh m = new ExtrudedMesh(tri,
				new double[][] { { 0, 0, 0, 0, 0, 1 }, { 2, 0, 0, 0, 0, 1 }, { 2, 2, 0, 0, 0, 1 } });
		// first segment: vertical = (0,0,1) x (1,0,0) = (0,1,0)
		assertTrue(Inside.isInsideMesh(m, new Point3f(1, 0.2f, 0.5f)));
		assertFalse(Inside.isInsideMesh(m, new Point3f(1, -0.2f, 0.5f)));
		assertFalse(Inside.isInsideMesh(m, new Point3f(1, 0.2f, -0.5f)));
		// Section coordinates 0.8 and 0.4 sum to 1.2 > 1, past the triangle's long side.
		assertFalse(Inside.isInsideMesh(m, new Point3f(1, 0.4f, 0.8f)));
		// second segment: vertical = (0,0,1) x (0,1,0) = (-1,0,0)
		assertTrue(Inside.isInsideMesh(m, new Point3f(1.8f, 1, 0.5f)));
		// Relative to the axis at x = 2, the vertical coordinate is −(2.2 − 2) = −0.2 < 0, which
		// is outside; 1.8 gives +0.2, which is inside.
		assertFalse(Inside.isInsideMesh(m, new Point3f(2.2f, 1, 0.5f)));
	}
}
