package jeeb.lib.structure.geometry.mesh;

import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A closed planar section extruded along an axis path.
 * Each row of the axis path is {x, y, z, nx, ny, nz}: an axis point and the horizontal direction
 * of the section there. The section is a polygon of points {u, v}, u along the horizontal direction
 * and v along the horizontal direction crossed with the segment direction, and is swept along each segment of the path in the frame
 * of the segment's first point.
 */
public class ExtrudedMesh implements Cloneable, Serializable {

	private double[][] section;
	private double[][] axisPath;

	public ExtrudedMesh(double[][] section, double[][] axisPath) {
		this.section=section;
		this.axisPath=axisPath;
	}

	public double[][] getAxisPath() {
		return axisPath;
	}

	/**
	 * Return true if p lies inside the section swept along one of the segments of the axis path
	 */
	public boolean in(Point3d p) {
		for (int i=0; i<axisPath.length-1; i++){
			double[] a=axisPath[i];
			double[] b=axisPath[i+1];
			Vector3d dir=new Vector3d(b[0]-a[0], b[1]-a[1], b[2]-a[2]);
			double l=dir.length();
			dir.normalize();
			Vector3d op=new Vector3d(p.x-a[0], p.y-a[1], p.z-a[2]);
			double s=dir.dot(op);
			if (s<0 || s>l) continue;
			Vector3d ph=new Vector3d(op.x-s*dir.x, op.y-s*dir.y, op.z-s*dir.z);
			Vector3d vh=new Vector3d(a[3], a[4], a[5]);
			Vector3d vv=new Vector3d();
			vv.cross(vh, dir);
			if (inSection(ph.dot(vh), ph.dot(vv))) return true;
		}
		return false;
	}

	/**
	 * Even-odd test of the point (u,v) against the section polygon
	 */
	private boolean inSection(double u, double v) {
		boolean in=false;
		for (int i=0, j=section.length-1; i<section.length; j=i++){
			double[] s1=section[i];
			double[] s2=section[j];
			if ((s1[1]>v)!=(s2[1]>v) && u<(s2[0]-s1[0])*(v-s1[1])/(s2[1]-s1[1])+s1[0])
				in=!in;
		}
		return in;
	}

	public ExtrudedMesh clone() {
		try {
			ExtrudedMesh m=(ExtrudedMesh) super.clone();
			m.section=new double[section.length][];
			for (int i=0; i<section.length; i++) m.section[i]=section[i].clone();
			m.axisPath=new double[axisPath.length][];
			for (int i=0; i<axisPath.length; i++) m.axisPath[i]=axisPath[i].clone();
			return m;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
