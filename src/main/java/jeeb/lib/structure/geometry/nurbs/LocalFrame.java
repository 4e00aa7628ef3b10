package jeeb.lib.structure.geometry.nurbs;

import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/** A local frame: a centre and three unit axes. The default is the world frame. */
public class LocalFrame implements Serializable {
	private static final long serialVersionUID = 1L;

	public Point3d center;
	public Vector3d xVec;
	public Vector3d yVec;
	public Vector3d zVec;

	/** The world frame */
	public LocalFrame() {
		center = new Point3d(0, 0, 0);
		xVec = new Vector3d(1, 0, 0);
		yVec = new Vector3d(0, 1, 0);
		zVec = new Vector3d(0, 0, 1);
	}
}
