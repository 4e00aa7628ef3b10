package jeeb.lib.structure.geometry.util;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import jeeb.lib.structure.geometry.mesh.ExtrudedMesh;

/**
 * Inclusion tests of points in meshes.
 */
public class Inside {

	/**
	 * Return true if p lies inside the volume of the mesh
	 */
	public static boolean isInsideMesh(ExtrudedMesh mesh, Point3f p) {
		return mesh.in(new Point3d(p));
	}
}
