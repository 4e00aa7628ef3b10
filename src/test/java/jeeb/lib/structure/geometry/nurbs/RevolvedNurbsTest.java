/*
 * Revolves a straight profile, the line y = 1 from x = 0 to 1, about the x axis and checks the
 * resulting NURBS surface: control net size, degrees, weights and knots, and that sampled points
 * stay at distance 1 from the axis. A full turn and a half turn are tried, and a profile that is
 * too short must give no surface. A separate case checks global curve interpolation through five
 * points, and the inputs it rejects.
 */
package jeeb.lib.structure.geometry.nurbs;

import static org.junit.jupiter.api.Assertions.*;

import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector4f;

import org.junit.jupiter.api.Test;

import jeeb.lib.structure.geometry.nurbs.util.InterpolationException;
import jeeb.lib.structure.geometry.nurbs.util.NurbsCreator;
import jeeb.lib.structure.geometry.util.Axis3D;

class RevolvedNurbsTest {

	/**
	 * computeSurface must run after the profile points are added; its result is stored in
	 * nurbsSurface.
	 */
	private static RevolvedNurbs revolve(double theta) {
		RevolvedNurbs n = new RevolvedNurbs(Axis3D.xAxis(), theta);
		n.addGlobalTrajectoryControlPoint(new Point3f(0, 1, 0));
		n.addGlobalTrajectoryControlPoint(new Point3f(0.5f, 1, 0));
		n.addGlobalTrajectoryControlPoint(new Point3f(1, 1, 0));
		n.computeSurface();
		return n;
	}

	@Test
	void fullRevolutionLiesOnTheProfileRadius() {
		RevolvedNurbs n = revolve(2 * Math.PI);
		NurbsSurface s = n.nurbsSurface;
		// Nine control points around the axis (the rational circle's four 90° arcs sharing their
		// end points) times three along the profile.
		assertEquals(9, s.controlNet.length);
		assertEquals(3, s.controlNet[0].length);
		assertEquals(2, s.degreeU);
		assertEquals(2, s.degreeV);
		for (int i = 0; i < 9; i++)
			assertEquals(i % 2 == 0 ? 1 : Math.sqrt(2) / 2, s.controlNet[i][1].w, 1e-12);
		for (float u = 0; u <= 1; u += 0.05f)
			for (float v = 0; v <= 1; v += 0.1f) {
				Point3f p = s.pointOnSurface(u, v);
				assertEquals(1, Math.sqrt(p.y * p.y + p.z * p.z), 1e-6);
				assertTrue(p.x >= -1e-6 && p.x <= 1 + 1e-6);
			}
		// Position and frame along the axis: x = 0.3 on the x axis, with no rotation.
		assertEquals(new Vector4f(0.3f, 0, 0, 1), n.getPositionAt(0.3f));
		Matrix4f id = new Matrix4f();
		id.setIdentity();
		assertEquals(id, n.getLocalTransformationAt(0.3f));
	}

	@Test
	void halfRevolutionUsesTwoArcsOnOneSide() {
		NurbsSurface s = revolve(Math.PI).nurbsSurface;
		assertEquals(5, s.controlNet.length);
		// Two 90° arcs make five control points; the double knot at 0.5 is where they meet.
		assertArrayEquals(new double[] {0, 0, 0, 0.5, 0.5, 1, 1, 1}, s.knotsU);
		for (float u = 0; u <= 1; u += 0.05f) {
			Point3f p = s.pointOnSurface(u, 0.5f);
			assertTrue(p.z >= -1e-6);
			assertEquals(1, Math.sqrt(p.y * p.y + p.z * p.z), 1e-6);
		}
		// Half a turn carries the start y = 1 over to y = −1 while staying on the z ≥ 0 side.
		assertEquals(-1, s.pointOnSurface(1, 0.5f).y, 1e-6);
	}

	@Test
	void tooFewProfilePointsGiveNoSurface() {
		RevolvedNurbs n = new RevolvedNurbs();
		n.addGlobalTrajectoryControlPoint(new Point3f(0, 1, 0));
		n.addGlobalTrajectoryControlPoint(new Point3f(1, 1, 0));
		n.computeSurface();
		// Two profile points are too few, so neither the trajectory nor the surface is built.
		assertNull(n.trajectory);
		assertNull(n.nurbsSurface);
	}

	@Test
	void interpolationPassesThroughThePoints() throws InterpolationException {
		Point3f[] pts = {new Point3f(0, 0, 0), new Point3f(1, 1, 0), new Point3f(2, 0, 0),
				new Point3f(3, 1, 0), new Point3f(4, 0, 0)};
		NurbsCurve c = NurbsCreator.globalCurveInterpolation(pts, 2);
		// Each point is √2 from the next, so the chord-length parameters are 0, 0.25, 0.5, 0.75
		// and 1; averaging pairs for degree 2 gives the interior knots (0.25 + 0.5)/2 = 0.375 and
		// (0.5 + 0.75)/2 = 0.625.
		assertArrayEquals(new double[] {0, 0, 0, 0.375, 0.625, 1, 1, 1}, c.getKnots(), 1e-12);
		for (int k = 0; k < 5; k++)
			assertTrue(pts[k].epsilonEquals(c.pointOnCurve(k / 4f), 1e-5f), "point " + k);
		// Two points cannot carry a degree-2 curve.
		assertThrows(InterpolationException.class,
				() -> NurbsCreator.globalCurveInterpolation(new Point3f[] {pts[0], pts[1]}, 2));
		// Three points are enough in number, so here the repeated point is what throws.
		assertThrows(InterpolationException.class,
				() -> NurbsCreator.globalCurveInterpolation(new Point3f[] {pts[0], pts[1], pts[1]}, 2));
	}
}
