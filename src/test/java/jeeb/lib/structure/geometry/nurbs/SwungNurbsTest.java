/*
 * Swings a straight vertical profile along a three-point trajectory. It checks the trajectory's
 * control points, its position and local frame, and the surface's control net and midpoint. A
 * trajectory without a profile must give no surface. The derivatives of the tube's rational circle
 * are checked against what a curve of constant radius about the origin must satisfy.
 */
package jeeb.lib.structure.geometry.nurbs;

import static org.junit.jupiter.api.Assertions.*;

import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Point4d;
import javax.vecmath.Vector4f;

import org.junit.jupiter.api.Test;

class SwungNurbsTest {

	@Test
	void profileSwungAlongTheTrajectory() {
		SwungNurbs n = new SwungNurbs();
		n.addGlobalTrajectoryControlPoint(new Point3f(0, 0, 0));
		n.addGlobalTrajectoryControlPoint(new Point3f(1, 1, 0));
		n.addGlobalTrajectoryControlPoint(new Point3f(2, 0, 0));
		float h = (float) (Math.sqrt(2) / 4), r = (float) (Math.sqrt(2) / 2);
		Point4d[] t = n.getTrajectory().getControlPoints();
		assertTrue(new Point4d(h, r, 0, 1).epsilonEquals(t[1], 1e-5));
		assertTrue(new Point4d(r, 0, 0, 1).epsilonEquals(t[2], 1e-5));
		assertTrue(new Vector4f(h, h, 0, 1).epsilonEquals(n.getPositionAt(0.5f), 1e-5f));

		// tangent (1,2,0) at the start: 63.435 degrees about +z
		Matrix4f m = n.getLocalTransformationAt(0);
		float c = (float) (1 / Math.sqrt(5)), s = 2 * c;
		// cos = 1/√5 and sin = 2/√5 for the (1, 2) direction; this rotation about z turns +x onto
		// the tangent.
		Matrix4f expected = new Matrix4f(c, -s, 0, 0, s, c, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
		assertTrue(expected.epsilonEquals(m, 1e-5f), m.toString());
		Matrix4f id = new Matrix4f();
		id.setIdentity();
		// At the middle the tangent points along +x, so the frame is the identity.
		assertTrue(id.epsilonEquals(n.getLocalTransformationAt(0.5f), 1e-5f));

		n.addGlobalProfileControlPoint(new Point3f(1, 0, 0));
		n.addGlobalProfileControlPoint(new Point3f(1, 0, 0.5f));
		n.addGlobalProfileControlPoint(new Point3f(1, 0, 1));
		n.computeSurface();
		NurbsSurface surface = n.nurbsSurface;
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++) {
				Point4d q = surface.controlNet[i][j];
				// Net rows follow the profile and columns the trajectory: each row copies the
				// trajectory's x and y and lifts them to the profile's heights 0, 0.5 and 1.
				assertEquals(t[j].x, q.x, 1e-6);
				assertEquals(t[j].y, q.y, 1e-6);
				assertEquals(i * 0.5, q.z, 1e-6);
			}
		// The trajectory's midpoint (h, h), at the profile's middle height.
		assertTrue(new Point3f(h, h, 0.5f).epsilonEquals(surface.pointOnSurface(0.5f, 0.5f), 1e-5f));
	}

	@Test
	void noProfileGivesNoSurface() {
		SwungNurbs n = new SwungNurbs();
		n.addGlobalTrajectoryControlPoint(new Point3f(0, 0, 0));
		n.addGlobalTrajectoryControlPoint(new Point3f(1, 1, 0));
		n.addGlobalTrajectoryControlPoint(new Point3f(2, 0, 0));
		n.computeSurface();
		// A trajectory alone is not enough; without profile points no surface is built.
		assertNull(n.nurbsSurface);
	}

	@Test
	void derivativesOfTheRationalCircle() {
		// unit-diameter circle in the y-z plane: C' is tangent, |C'| = 2 pi r
		NurbsCurve c = new TubeNurbs().projection;
		for (float u = 0.05f; u < 1; u += 0.1f) {
			// Index 0 is the point, 1 the first derivative and 2 the second.
			Point3f[] d = c.derivativesOnCurve(u, 2);
			assertEquals(3, d.length);
			// The circle is centred on the origin, so its constant |C| makes C·C' vanish.
			double dot = d[0].y * d[1].y + d[0].z * d[1].z;
			assertEquals(0, dot, 1e-4);
			// |C| constant: C.C'' = -|C'|^2
			double speed2 = d[1].y * d[1].y + d[1].z * d[1].z;
			assertTrue(speed2 > 1);
			// The tolerance scales with |C'|², which changes along a rational circle.
			assertEquals(-speed2, d[0].y * d[2].y + d[0].z * d[2].z, 1e-3 * speed2);
		}
	}
}
