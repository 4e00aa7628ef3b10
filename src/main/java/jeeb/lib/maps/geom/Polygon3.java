package jeeb.lib.maps.geom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a 3-d polygon.
 * <p>
 * This class provides methods to calculate the area of a polygon, the
 * right-handed norm of the face defined by the polygon (see getUnitVector())
 * and the contribution of the face to the volume of a polyhedron whose this
 * polygon is a face.
 */
public class Polygon3 implements Serializable {

	private List<Point3>	pts;
	private int				id;

	/**
	 * Builds an empty polygon.
	 */
	public Polygon3() {
		pts = new ArrayList<Point3>();
		id = -1;
	}

	/**
	 * Builds a polygon from coordinates vectors.
	 * 
	 * @param _x
	 *           Vector of x-coordinates
	 * @param _y
	 *           Vector of y-coordinates
	 * @param _z
	 *           Vector of z-coordinates
	 */
	public Polygon3(List<Double> _x, List<Double> _y, List<Double> _z) {
		this();
		for (int n = 0; n < _x.size(); n++)
			pts.add(new Point3(_x.get(n).doubleValue(), _y.get(n).doubleValue(), _z
					.get(n).doubleValue()));
		id = -1;
	}

	/**
	 * Builds a polygon from coordinates vectors and point identifiants.
	 * 
	 * @param _x
	 *           Vector of x-coordinates
	 * @param _y
	 *           Vector of y-coordinates
	 * @param _z
	 *           Vector of z-coordinates
	 * @param _id
	 *           Vector of point identifiants
	 */
	public Polygon3(List<Double> _x, List<Double> _y, List<Double> _z,
			List<Integer> _id) {
		this();
		for (int n = 0; n < _x.size(); n++)
			pts.add(new Point3(_x.get(n).doubleValue(), _y.get(n).doubleValue(), _z
					.get(n).doubleValue(), _id.get(n).intValue()));
		id = -1;
	}

	/**
	 * Builds a polygon from a list of points.
	 * 
	 * @param _points
	 *           List of points
	 */
	public Polygon3(List<Point3> _points) {
		this();
		pts = new ArrayList<Point3>(_points);
		id = -1;
	}

	/**
	 * Builds and identifies a polygon from a list of points.
	 * 
	 * @param _points
	 *           List of points
	 * @param _id
	 *           Polygon identifiant
	 */
	public Polygon3(List<Point3> _points, int _id) {
		this();
		pts = new ArrayList<Point3>(_points);
		id = _id;
	}

	/**
	 * Builds a polygon from another Polygon3
	 * 
	 * @param _poly
	 *           Polygon3 to copy
	 */
	public Polygon3(Polygon3 _poly) {
		this();
		for (int n = 0; n < _poly.size(); n++)
			pts.add(new Point3(_poly.getX(n), _poly.getY(n), _poly.getZ(n), _poly
					.getPoint(n).getIdentifiant()));
	}

	/**
	 * Returns the absolute value of the area of the polygon. The polygon is
	 * closed implicitly between the last and the first point.
	 * 
	 * @return Absolute value of the area
	 */
	public double getArea() {
		double sxy = 0;
		double syx = 0;
		double sxz = 0;
		double szx = 0;
		double syz = 0;
		double szy = 0;

		int N = size() - 1;
		for (int n = 0; n < N; n++) {
			sxy += getX(n) * getY(n + 1);
			syx += getY(n) * getX(n + 1);
			sxz += getX(n) * getZ(n + 1);
			szx += getZ(n) * getX(n + 1);
			syz += getY(n) * getZ(n + 1);
			szy += getZ(n) * getY(n + 1);
		}
		sxy += getX(N) * getY(0);
		syx += getY(N) * getX(0);
		sxz += getX(N) * getZ(0);
		szx += getZ(N) * getX(0);
		syz += getY(N) * getZ(0);
		szy += getZ(N) * getY(0);
		return
		Math.abs(getUnitVector().getScalarProduct(new Vector3(syz-szy,szx-sxz,sxy-syx)))/2;
	}

	/**
	 * Returns the ith point
	 * 
	 * @param _n
	 *           Index from 0 to size()-1
	 * @return Point at location n in the list of points
	 */
	public Point3 getPoint(int _n) {
		return pts.get(_n);
	}

	/**
	 * Returns the polygon identifiant named with setIdentifiant(int)
	 * 
	 * @return Polygon identifier
	 */
	private int getIdentifiant() {
		return id;
	}

	/**
	 * Returns the unitary vector starting at origin and normal to the plane in which lies
	 * the polygon, oriented right-handed with regard to the points of the polygon.
	 * 
	 * @return Unitary vector perpendicular to the face defined by the polygon.
	 */
	public Vector3 getUnitVector() {
		Vector3 v = null;
		Vector3 w = null;
		Vector3 u = null;
		boolean notfound = true;
		int ipt = 0;
		int npt = this.size() - 2;
		while (notfound && ipt < npt) {
			v =
					new Vector3(new Point3(this.getX(ipt), this.getY(ipt), this.getZ(ipt)),
							new Point3(this.getX(ipt + 1), this.getY(ipt + 1),
									this.getZ(ipt + 1)));
			w =
					new Vector3(
							new Point3(this.getX(ipt + 1), this.getY(ipt + 1), this.getZ(ipt + 1)),
							new Point3(
									this.getX(ipt + 2), this.getY(ipt + 2), this.getZ(ipt + 2)));
			u = v.getCrossProduct(w).getUnit();
			if (u.getNorm() > 0.8)
				notfound = false;
			else
				ipt++;
		}
		if (notfound) {
			v =
					new Vector3(
							new Point3(
									this.getX(ipt), this.getY(ipt), this.getZ(ipt)),
							new Point3(
									this.getX(ipt + 1), this.getY(ipt + 1), this.getZ(ipt + 1)));
			w =
					new Vector3(
							new Point3(
									this.getX(ipt + 1), this.getY(ipt + 1), this.getZ(ipt + 1)),
							new Point3(this.getX(0), this.getY(0), this.getZ(0)));
			u = v.getCrossProduct(w).getUnit();
		}
		return u;
	}

	/**
	 * Returns the contribution of this face for the volume of the polyhedron
	 * defined by the list of faces of which this polygon is an element.
	 * 
	 * @return Volume contribution.
	 */
	public double getVolumeContribution() {
		double sxy = 0;
		double syx = 0;
		double sxz = 0;
		double szx = 0;
		double syz = 0;
		double szy = 0;

		int N = size() - 1;
		for (int n = 0; n < N; n++) {
			sxy += getX(n) * getY(n + 1);
			syx += getY(n) * getX(n + 1);
			sxz += getX(n) * getZ(n + 1);
			szx += getZ(n) * getX(n + 1);
			syz += getY(n) * getZ(n + 1);
			szy += getZ(n) * getY(n + 1);
		}
		sxy += getX(N) * getY(0);
		syx += getY(N) * getX(0);
		sxz += getX(N) * getZ(0);
		szx += getZ(N) * getX(0);
		syz += getY(N) * getZ(0);
		szy += getZ(N) * getY(0);
		Vector3 un = getUnitVector();
		double a =
				Math.abs(un.getScalarProduct(new Vector3(syz - szy, szx - sxz, sxy - syx)));
		double b = un.getScalarProduct(new Vector3(getX(0), getY(0), getZ(0)));
		return a * b;
	}

	/**
	 * Returns the x-coordinate of a location n in the list of points pts
	 * 
	 * @param _n
	 *           Index of the x-coordinate in the list of points pts
	 * @return x-coordinate of the point at location _n
	 */
	public double getX(int _n) {
		return getPoint(_n).getX();
	}

	/**
	 * Returns the y-coordinate of a location n in the list of points pts
	 * 
	 * @param _n
	 *           Index of the y-coordinate in the list of points pts
	 * @return y-coordinate of the point at location _n
	 */
	public double getY(int _n) {
		return getPoint(_n).getY();
	}

	/**
	 * Returns the z-coordinate of a location n in the list of points pts
	 * 
	 * @param _n
	 *           Index of the z-coordinate in the list of points pts
	 * @return z-coordinate of the point at location _n
	 */
	public double getZ(int _n) {
		return getPoint(_n).getZ();
	}

	/**
	 * Returns the maximum x-coordinate of all points
	 * 
	 * @return Maximum x-coordinate
	 */
	public double getXmax() {
		int N = size();
		double xmax = -Double.MAX_VALUE;
		for (int n = 0; n < N; n++) {
			double x = getX(n);
			if (x > xmax) xmax = x;
		}
		return xmax;
	}

	/**
	 * Returns the maximum y-coordinate of all points
	 * 
	 * @return Maximum y-coordinate
	 */
	public double getYmax() {
		int N = size();
		double ymax = -Double.MAX_VALUE;
		for (int n = 0; n < N; n++) {
			double y = getY(n);
			if (y > ymax) ymax = y;
		}
		return ymax;
	}

	/**
	 * Returns the maximum z-coordinate of all points
	 * 
	 * @return Maximum z-coordinate
	 */

	public double getZmax() {
		int N = size();
		double zmax = -Double.MAX_VALUE;
		for (int n = 0; n < N; n++) {
			double z = getZ(n);
			if (z > zmax) zmax = z;
		}
		return zmax;
	}

	/**
	 * Returns the minimum x-coordinate of all points
	 * 
	 * @return Minimum x-coordinate
	 */
	public double getXmin() {
		int N = size();
		double xmin = Double.MAX_VALUE;
		for (int n = 0; n < N; n++) {
			double x = getX(n);
			if (x < xmin) xmin = x;
		}
		return xmin;
	}

	/**
	 * Returns the minimum y-coordinate of all points
	 * 
	 * @return Minimum y-coordinate
	 */
	public double getYmin() {
		int N = size();
		double ymin = Double.MAX_VALUE;
		for (int n = 0; n < N; n++) {
			double y = getY(n);
			if (y < ymin) ymin = y;
		}
		return ymin;
	}

	/**
	 * Returns the minimum z-coordinate of all points
	 * 
	 * @return Minimum z-coordinate
	 */
	public double getZmin() {
		int N = size();
		double zmin = Double.MAX_VALUE;
		for (int n = 0; n < N; n++) {
			double z = getZ(n);
			if (z < zmin) zmin = z;
		}
		return zmin;
	}

	/**
	 * Sets polygon identifiant
	 * 
	 * @param _id
	 *           Identifiant of the polygon
	 */
	private void setIdentifiant(int _id) {
		id = _id;
	}

	/**
	 * Sets point n of the list of points pts
	 * 
	 * @param _n
	 *           Index from 0 to size()-1
	 * @param _pt
	 *           The point to set at location n
	 */
	private void setPoint(int _n, Point3 _pt) {
		pts.set(_n, _pt);
	}

	/**
	 * Returns the number of points of the polygon.
	 */
	public int size() {
		return pts.size();
	}

	public List<Point3> getPoints() {
		return this.pts;
	}

}
