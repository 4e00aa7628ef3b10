/*
 * Checks the tube's fixed cross-section, a rational circle of diameter 1 in the y-z plane. It also
 * checks the surface that section sweeps along straight trajectories on the x and y axes, where
 * every sampled point must stay 0.5 from the trajectory.
 */
package jeeb.lib.structure.geometry.nurbs;

import static org.junit.jupiter.api.Assertions.*;

import javax.vecmath.Point3f;
import javax.vecmath.Point4d;

import org.junit.jupiter.api.Test;

class TubeNurbsTest {

	@Test
	void unitDiameterCircleSweptAlongTheTrajectory() {
		TubeNurbs tube = new TubeNurbs();
		NurbsCurve c = tube.projection;
		assertEquals(2, c.getDegree());
		// Doubled interior knots split the circle into four quadratic arcs.
		assertArrayEquals(new double[] {0, 0, 0, .25, .25, .5, .5, .75, .75, 1, 1, 1}, c.getKnots());
		Point4d[] pw = c.getControlPoints();
		assertEquals(9, pw.length);
		for (int i = 0; i < 9; i++)
			assertEquals(i % 2 == 0 ? 1 : Math.sqrt(2) / 2, pw[i].w, 1e-12);
		for (int k = 0; k <= 100; k++) {
			Point3f p = c.pointOnCurve(k / 100f);
			assertEquals(0, p.x);
			assertEquals(0.5, Math.sqrt(p.y * p.y + p.z * p.z), 1e-6);
		}
		// The copy constructor shares the same circle object.
		assertSame(tube.projection, new TubeNurbs(tube).projection);

		tube.addGlobalTrajectoryControlPoint(new Point3f(0, 0, 0));
		tube.addGlobalTrajectoryControlPoint(new Point3f(0.5f, 0, 0));
		tube.addGlobalTrajectoryControlPoint(new Point3f(1, 0, 0));
		tube.computeSurface();
		for (float u = 0; u <= 1; u += 0.05f)
			for (float v = 0; v <= 1; v += 0.1f) {
				Point3f p = tube.nurbsSurface.pointOnSurface(u, v);
				assertEquals(0.5, Math.sqrt(p.y * p.y + p.z * p.z), 1e-6);
				// v runs along the trajectory, from x = 0 to 1, and u goes around the section.
				assertEquals(v, p.x, 1e-6);
			}
	}

	@Test
	void sectionTurnsWithTheTrajectory() {
		// trajectory along +y: the section lies in the x-z plane
		TubeNurbs tube = new TubeNurbs();
		tube.addGlobalTrajectoryControlPoint(new Point3f(0, 0, 0));
		tube.addGlobalTrajectoryControlPoint(new Point3f(0, 1, 0));
		tube.addGlobalTrajectoryControlPoint(new Point3f(0, 2, 0));
		tube.computeSurface();
		for (float u = 0; u <= 1; u += 0.05f) {
			Point3f p = tube.nurbsSurface.pointOnSurface(u, 0.5f);
			// For every u the point keeps the same y at v = 0.5, so each section lies in one plane
			// across the trajectory.
			assertEquals(0.5, p.y, 1e-6);
			assertEquals(0.5, Math.sqrt(p.x * p.x + p.z * p.z), 1e-6);
		}
	}
}
