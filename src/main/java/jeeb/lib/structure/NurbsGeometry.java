package jeeb.lib.structure;

import java.util.List;

import javax.vecmath.Matrix3f;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * A geometry shaped by a NURBS curve (clamped uniform knots, unit weights). The control points
 * are given in a local frame of unit length; the curve is placed in the world by a rotation,
 * the position of the geometry and a length.
 */
public class NurbsGeometry extends SimpleGeometry {

	/** number of mesh points per knot span */
	private static final int STEPS = 8;

	private List<Point3f> controlPoints;
	private Matrix3f rotation;
	private float length;

	/**
	 * Creates a NURBS geometry.
	 *
	 * @param position
	 *            world point of the local origin
	 * @param rotation
	 *            orientation of the local frame
	 * @param length
	 *            scale from the unit local frame to the world
	 * @param controlPoints
	 *            the control points in the local frame, kept (not copied)
	 */
	public NurbsGeometry(Point3f position, Matrix3f rotation, float length, List<Point3f> controlPoints) {
		super(position);
		this.rotation = new Matrix3f(rotation);
		this.length = length;
		this.controlPoints = controlPoints;
	}

	/**
	 * Returns the control points in the local frame: the live list, which may be edited in place
	 * (then call getTransformedMesh ()).
	 */
	public List<Point3f> getControlPoints() {
		return controlPoints;
	}

	/**
	 * Returns the rigid transformation (rotation and translation) from the local frame to the world.
	 */
	public Matrix4f getTransformation() {
		return new Matrix4f(rotation, new Vector3f(getPosition()), 1f);
	}

	/**
	 * Returns the transformation from the local frame to the world, scale included.
	 */
	public Matrix4f getNonUniformTransformation() {
		return new Matrix4f(rotation, new Vector3f(getPosition()), length);
	}

	public float getLength() {
		return length;
	}

	/**
	 * Recomputes the mesh from the control points: points along the curve, in the world.
	 */
	public Point3f[] getTransformedMesh() {
		int n = controlPoints.size();
		if (n == 0) {
			return new Point3f[0];
		}
		int p = Math.min(3, n - 1);
		float[] knots = new float[n + p + 1];
		for (int i = 0; i < knots.length; i++)
			knots[i] = Math.min(1f, Math.max(0f, (float) (i - p) / (n - p)));

		int count = (n - p) * STEPS + 1;
		Matrix4f matrix = getNonUniformTransformation();
		Point3f[] points = new Point3f[count];
		for (int s = 0; s < count; s++) {
			points[s] = deBoor(knots, p, (float) s / (count - 1));
			matrix.transform(points[s]);
		}
		return points;
	}

	/**
	 * Evaluates the curve at u in [0, 1] (de Boor's algorithm).
	 */
	private Point3f deBoor(float[] knots, int p, float u) {
		int k = p;
		while (k < controlPoints.size() - 1 && u >= knots[k + 1])
			k++;
		Point3f[] d = new Point3f[p + 1];
		for (int j = 0; j <= p; j++)
			d[j] = new Point3f(controlPoints.get(j + k - p));
		for (int r = 1; r <= p; r++)
			for (int j = p; j >= r; j--) {
				float a = (u - knots[j + k - p]) / (knots[j + 1 + k - r] - knots[j + k - p]);
				d[j].interpolate(d[j - 1], d[j], a);
			}
		return d[p];
	}

}
