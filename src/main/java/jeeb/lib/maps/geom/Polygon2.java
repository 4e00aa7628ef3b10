package jeeb.lib.maps.geom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jeeb.lib.maps.dvmap2.DartDV2;
import jeeb.lib.maps.dvmap2.DelaunayManager;
import jeeb.lib.maps.dvmap2.IndexedVertexDV2;
import jeeb.lib.maps.dvmap2.MapDV2;
import jeeb.lib.maps.map2.Dart2;
import jeeb.lib.maps.map2.Face2;
import jeeb.lib.maps.map2.Map2;
import jeeb.lib.maps.map2.Vertex2;

/**
 * Closed polygon in the plane.
 * 
 * This class provides a set of tools to calculate the area of a polygon, to
 * know if a point is inside this polygon, to know if a polygon is simple, to
 * decompose a polygon in triangles, and to create a "map of the polygon".
 * 
 * @see Segment2
 * @see Point2
 * @see Vector2
 */
public class Polygon2 implements Serializable {

	private List<Point2>	pts;					// list of points
	private int					id;
	private boolean			ccw;					// true if counterclockwise
	private boolean			known_orientation;	// true if orientation is
	// calculated

	/**
	 * Builds an empty polygon.
	 */
	public Polygon2() {
		pts = new ArrayList<Point2>();
		ccw = true;
		known_orientation = false;
		id = -1;
	}

	/**
	 * Builds a polygon from coordinates vectors.
	 * 
	 * @param _x
	 *           Vector of x-coordinates
	 * @param _y
	 *           Vector of y-coordinates
	 */
	public Polygon2(List<Double> _x, List<Double> _y) {
		this();
		for (int n = 0; n < _x.size(); n++)
			pts.add(new Point2(_x.get(n).doubleValue(), _y.get(n).doubleValue()));
		id = -1;
	}

	/**
	 * Builds a polygon from coordinates vectors and names it.
	 * 
	 * @param _x
	 *           Vector of x-coordinates
	 * @param _y
	 *           Vector of y-coordinates
	 * @param _id
	 *           Polygon identifier
	 */
	public Polygon2(List<Double> _x, List<Double> _y, int _id) {
		this();
		for (int n = 0; n < _x.size(); n++)
			pts.add(new Point2(_x.get(n).doubleValue(), _y.get(n).doubleValue()));
		id = _id;
	}

	/**
	 * Builds a polygon from a list of points.
	 * 
	 * @param _points
	 *           List of points
	 */
	public Polygon2(List<Point2> _points) {
		this();
		pts = new ArrayList<Point2>(_points);
		id = -1;
	}

	/**
	 * Builds and names a polygon from a list of points.
	 * 
	 * @param _points
	 *           List of points
	 * @param _id
	 *           Polygon identifier
	 */
	public Polygon2(List<Point2> _points, int _id) {
		this();
		pts = new ArrayList<Point2>(_points);
		id = _id;
	}

	/**
	 * Builds a polygon from another Polygon2
	 * 
	 * @param _poly
	 *           Polygon2 to copy
	 */
	public Polygon2(Polygon2 _poly) {
		this();
		for (int n = 0; n < _poly.size(); n++)
			pts.add(new Point2(_poly.getX(n), _poly.getY(n), _poly.getPoint(n)
					.getIdentifiant()));
	}

	/**
	 * Returns the area of the polygon, negative or positive depending on the
	 * orientation
	 * 
	 * @return Signed area
	 */
	public double getArea() {
		double sxy = 0;
		double syx = 0;
		int N = size() - 1;
		for (int n = 0; n < N; n++) {
			sxy += getX(n) * getY(n + 1);
			syx += getY(n) * getX(n + 1);
		}
		sxy += getX(N) * getY(0);
		syx += getY(N) * getX(0);
		return (sxy - syx) / 2;
	}

	/**
	 * Returns the point at a (index) location in the list
	 * 
	 * @param _n
	 *           Index from 0 to size()-1
	 * @return Point at location n in the list of points
	 */
	public Point2 getPoint(int _n) {
		return pts.get(_n);
	}

	/**
	 * Returns the absolute value of the area of the polygon (see getArea()).
	 * 
	 * @return Absolute value of the area
	 */
	public double getPositiveArea() {
		return Math.abs(getArea());
	}

	/**
	 * Returns the polygon identifier named with setId(int)
	 * 
	 * @return Polygon identifier
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets polygon orientation
	 */
	private void computeOrientation() {

		double s = getArea();
		known_orientation = true;
		if (s > 0)
			ccw = true;
		else
			ccw = false;
	}

	/**
	 * Sets id of the polygon
	 * 
	 * @param _id
	 *           Index of the polygon
	 */
	public void setId(int _id) {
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
	private void setPoint(int _n, Point2 _pt) {
		pts.set(_n, _pt);
	}

	/**
	 * Returns the number of points of the polygon.
	 */
	public int size() {
		return pts.size();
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
	 * Returns whether a given point is inside the polygon
	 * 
	 * @param _p
	 *           Point to test
	 * @return True, if the point is inside the polygon (points on edges are
	 *         considered inside)
	 */
	public boolean contains(Point2 _p) {
		Point2 p0, p1, p2;
		Vector2 v1, v2;
		double ang;
		double twopi = 6.28318;
		double div;
		double rest;

		p0 = getPoint(0);
		// If the first point is equal to the point to test, test is true
		if (p0.isEqualTo(_p)) return true;

		// For each edge :
		ang = 0;
		p2 = p0;
		int N = size() - 1;
		for (int n = 0; n < N; n++) {
			p1 = p2;
			p2 = getPoint(n + 1);
			// If second point of the edge is equal to the point to test, test is
			// true
			if (p2.isEqualTo(_p)) return true;
			// If the point to test is on the current edge, test is true
			if (_p.isOn(new Segment2(p1, p2))) return true;
			// else calculates the signed angle produced by the current edge and the
			// point to test.
			v1 = new Vector2(_p, p1);
			v2 = new Vector2(_p, p2);
			ang += v1.getSignedAngleWith(v2);
		}
		// add the angle produced by the last edge (closing it)
		p1 = p2;
		p2 = p0;
		if (_p.isOn(new Segment2(p1, p2))) return true;
		v1 = new Vector2(_p, p1);
		v2 = new Vector2(_p, p2);
		ang += v1.getSignedAngleWith(v2);

		// If the angle is an even multiple of pi, the point to test is inside the
		// poly
		div = ang / twopi;
		rest = ang % twopi;

		if (Math.abs(div) > 0.5 && Math.abs(rest) < 0.00001) return true;
		return false;
	}

	/**
	 * Returns whether a given point is strictly inside the polygon
	 * 
	 * @param _p
	 *           Point to test
	 * @return Returns true if the point is inside the polygon and false in all
	 *         other cases
	 */

	public boolean containsStrictly(Point2 _p) {
		Point2 p0, p1, p2;
		Vector2 v1, v2;
		double ang;
		double twopi = 6.28318;
		double div;
		double rest;

		p0 = getPoint(0);
		// If the first point is equal to the point to test, test is false
		if (p0.isEqualTo(_p)) return false;

		// For each edge :
		ang = 0;
		p2 = p0;
		int N = size() - 1;
		for (int n = 0; n < N; n++) {
			p1 = p2;
			p2 = getPoint(n + 1);
			// If second point of the edge is equal to the point to test, test is
			// false
			if (p2.isEqualTo(_p)) return false;
			// If the point to test is on the current edge, test is false
			if (_p.isOn(new Segment2(p1, p2))) return false;
			// else calculates the signed angle produced by the current edge and the
			// point to test.
			v1 = new Vector2(_p, p1);
			v2 = new Vector2(_p, p2);
			ang += v1.getSignedAngleWith(v2);
		}
		// add the angle produced by the last edge (closing it)
		p1 = p2;
		p2 = p0;
		if (_p.isOn(new Segment2(p1, p2))) return false;
		v1 = new Vector2(_p, p1);
		v2 = new Vector2(_p, p2);
		ang += v1.getSignedAngleWith(v2);

		// If the angle is an even multiple of pi, the point to test is inside the
		// poly
		div = ang / twopi;
		rest = ang % twopi;

		if (Math.abs(div) > 0.5 && Math.abs(rest) < 0.00001) return true;
		return false;
	}

	/**
	 * Returns whether the polygon is counterclockwise, meaning that its area is
	 * positive (see getArea()).
	 * 
	 * @return True if the polygon is oriented counterclockwise.
	 */
	public boolean isCounterClockwise() {
		if (known_orientation)
			return ccw;
		else
			computeOrientation();
		return ccw;
	}

	/**
	 * Returns whether the polygon is clockwise. See isCounterClockwise().
	 * 
	 * @return True if the polygon is oriented clockwise.
	 */
	public boolean isClockwise() {
		if (known_orientation)
			return !ccw;
		else
			computeOrientation();
		return !ccw;
	}

	/**
	 * Returns true if the polygon is simple, i.e. no two non-adjacent edges
	 * intersect.
	 * 
	 * @return True if polygon is simple
	 */

	public boolean isSimple() {
		Segment2[] seg = new Segment2[this.size()];
		int i, j;
		int N = size() - 1;

		for (i = 0; i < N; i++) {
			seg[i] = new Segment2(getPoint(i), getPoint(i + 1));
		}
		seg[N] = new Segment2(getPoint(N), getPoint(0));

		// check dependence for the first segment (0) with all segments
		for (i = 2; i <= N - 1; i++) {
			if (seg[0].isSecantTo(seg[i])) return false;
		}

		// check dependence for all other segments
		for (i = 1; i <= N - 2; i++) {
			for (j = i + 2; j <= N; j++)
				if (seg[i].isSecantTo(seg[j])) return false;
		}
		return true;
	}

	/**
	 * Sets the polygon to counterclockwise orientation. See isCounterClockwise()
	 * 
	 */
	public void orientInCCW() {
		if (isClockwise()) {
			reverse();
			ccw = true;
		}
	}

	/**
	 * Sets the polygon to clockwise orientation. See isCounterClockwise()
	 */
	public void orientInCW() {
		if (isCounterClockwise()) {
			reverse();
			ccw = false;
		}
	}

	/**
	 * Reverse the order of polygon pts
	 */
	private void reverse() {
		int npts = size();
		Point2[] tpts = new Point2[size()];
		for (int n = 0; n < npts; n++)
			tpts[n] = getPoint(n);
		for (int n = npts; n > 0; n--)
			setPoint(npts - n, tpts[n - 1]);
	}

	/**
	 * Returns the identifier of the polygon point equal to the given point.
	 * 
	 * @param pt
	 *           Point to look for.
	 * @return Identifier of the matching point, or -1 if there is none.
	 */
	private int getIdentifiantOf(Point2 pt) {
		for (int i = 0; i < pts.size(); i++) {
			if (pt.isEqualTo(pts.get(i)))
				return pts.get(i).getIdentifiant();
		}
		return -1;
	}

	/**
	 * Decomposes a polygon in triangles. A call to this member returns a list of
	 * triangles of the polygon, add in the list of points the points necessary
	 * (see triangulate()).
	 * 
	 * @param _ccw
	 *           If true, the triangles are returned in direct trigonometric
	 *           orientation, otherwise in the opposite orientation.
	 * @return List of triangles.
	 */
	private List<Polygon2> decomposeInTriangles(boolean _ccw) {

		if (!this.isSimple()) return Collections.EMPTY_LIST;

		MapDV2 map = new MapDV2();

		DelaunayManager del = new DelaunayManager(map);
		try {
			del.makeDelaunay2D(this);
		} catch (Exception e) {
			return Collections.EMPTY_LIST;
		}

		List<Point2> newpt = new ArrayList<Point2>();
		List<Integer> after = new ArrayList<Integer>();
		boolean check_map = true;
		IndexedVertexDV2 orig;
		IndexedVertexDV2 dest;
		int newId = 0;

		while (check_map) {
			newpt.clear();
			after.clear();
			check_map = false;
			int N = size() - 1;
			for (int n = 0; n < N; n++) {
				orig = new IndexedVertexDV2(getX(n), getY(n), getPoint(n)
						.getIdentifiant());
				dest = new IndexedVertexDV2(getX(n + 1), getY(n + 1), getPoint(
						n + 1).getIdentifiant());
				if (!del.includesEdge(orig, dest)) {
					newpt.add(new Point2((getX(n) + getX(n + 1)) / 2, (getY(n) + getY(
							n + 1)) / 2, N + 1 + newId));
					newId++;
					after.add(Integer.valueOf(n));
					check_map = true;
				}
			}
			orig = new IndexedVertexDV2(getX(N), getY(N), getPoint(N).getIdentifiant());
			dest = new IndexedVertexDV2(getX(0), getY(0), getPoint(0).getIdentifiant());
			if (!del.includesEdge(orig, dest)) {
				newpt.add(new Point2((getX(N) + getX(0)) / 2, (getY(N) + getY(0)) / 2,
						N + 1 + newId));
				newId++;
				after.add(Integer.valueOf(N));
				check_map = true;
			}
			if (check_map) {
				N = newpt.size();
				for (int n = 0; n < N; n++) {
					del.insertSite(newpt.get(n).getX(), newpt.get(n).getY());
					pts.add(after.get(n).intValue() + 1 + n, newpt.get(n));
				}
			}
		}

		del.getMap().increaseMarker();
		short marker = del.getMap().getMarker();
		List<DartDV2> dartsList = new ArrayList<DartDV2>();
		dartsList.add(del.getMap().getReference());
		DartDV2 d, dd;

		List<Polygon2> polygons = new ArrayList<Polygon2>();
		Polygon2 poly;
		Point2 pt;
		List<Point2> qList;
		List<Double> newptx = new ArrayList<Double>();
		List<Double> newpty = new ArrayList<Double>();
		double xc, yc;

		for (int n = 0; n < dartsList.size(); n++) {
			d = dartsList.get(n);
			if (d.getMarker() != marker) {
				if (del.isRealFace(d)) {
					xc = (d.getDelaunayVertex().getX()
							+ d.getDelaunayA0().getDelaunayVertex().getX() + d.getDelaunayB0()
							.getDelaunayVertex().getX()) / 3;
					yc = (d.getDelaunayVertex().getY()
							+ d.getDelaunayA0().getDelaunayVertex().getY() + d.getDelaunayB0()
							.getDelaunayVertex().getY()) / 3;
					pt = new Point2(xc, yc);
					if (this.contains(pt)) {
						if (_ccw) {
							newptx.clear();
							newptx.add(Double.valueOf(d.getDelaunayVertex().getX()));
							newptx.add(Double
									.valueOf(d.getDelaunayA0().getDelaunayVertex().getX()));
							newptx.add(Double
									.valueOf(d.getDelaunayB0().getDelaunayVertex().getX()));
							newpty.clear();
							newpty.add(Double.valueOf(d.getDelaunayVertex().getY()));
							newpty.add(Double
									.valueOf(d.getDelaunayA0().getDelaunayVertex().getY()));
							newpty.add(Double
									.valueOf(d.getDelaunayB0().getDelaunayVertex().getY()));
						} else {
							newptx.clear();
							newptx.add(Double.valueOf(d.getDelaunayVertex().getX()));
							newptx.add(Double
									.valueOf(d.getDelaunayB0().getDelaunayVertex().getX()));
							newptx.add(Double
									.valueOf(d.getDelaunayA0().getDelaunayVertex().getX()));
							newpty.clear();
							newpty.add(Double.valueOf(d.getDelaunayVertex().getY()));
							newpty.add(Double
									.valueOf(d.getDelaunayB0().getDelaunayVertex().getY()));
							newpty.add(Double
									.valueOf(d.getDelaunayA0().getDelaunayVertex().getY()));
						}

						qList = new ArrayList<Point2>();
						for (int i = 0; i < 3; i++) {
							qList.add(new Point2(newptx.get(i).doubleValue(), newpty.get(i)
									.doubleValue()));
							qList.get(i).setIdentifiant(getIdentifiantOf(qList.get(i)));
						}
						poly = new Polygon2(qList);
						polygons.add(poly);
					}
				}
				dd = d;
				do {
					dd.setMarker(marker);
					if (dd.getDelaunayA1().getMarker() != marker) dartsList.add(dd
							.getDelaunayA1());
					dd = dd.getDelaunayA0();
				} while (dd != d);
			}
		}
		return polygons;
	}

	/**
	 * Decomposes a polygon in triangles.
	 * 
	 * @param _counter_clockwise
	 *           If true, the triangles are return in direct trigonometric
	 *           orientation.
	 * @return List of triangles.
	 */
	public List<Polygon2> triangulate(boolean _counter_clockwise) {
		Polygon2 poly = new Polygon2(this);
		return poly.decomposeInTriangles(_counter_clockwise);
	}

	/**
	 * Decomposes a polygon in triangles in direct trigonometric orientation
	 * (see also triangulate(boolean)).
	 * 
	 * @return List of triangles.
	 */
	public List<Polygon2> triangulate() {
		Polygon2 poly = new Polygon2(this);
		return poly.decomposeInTriangles(true);
	}

	/**
	 * Add the polygon to the map. All darts are added to create and external face
	 * corresponding to the polygon and a internal face.
	 * 
	 * @param _map
	 *           Map receiving the polygon
	 */
	public void toMap2(Map2 _map) {
		double xmin = Double.MAX_VALUE;
		double xmax = -Double.MAX_VALUE;
		double ymin = Double.MAX_VALUE;
		double ymax = -Double.MAX_VALUE;
		Dart2 f = new Dart2();
		Dart2 fa1 = new Dart2();
		f.setA1(fa1);
		fa1.setA1(f);
		Dart2 k, ka1;
		Dart2 d = f;
		Dart2 da1 = fa1;
		int N = this.size();
		for (int n = 1; n < N; n++) {
			k = new Dart2();
			ka1 = new Dart2();
			k.setA1(ka1);
			ka1.setA1(k);
			k.setB0(d);
			d.setA0(k);
			ka1.setA0(da1);
			da1.setB0(ka1);
			d = k;
			da1 = ka1;
		}
		d.setA0(f);
		f.setB0(d);
		da1.setB0(fa1);
		fa1.setA0(da1);
		Face2 fint = new Face2(f);
		Face2 fout = new Face2(fa1);
		d = f;
		for (int n = 0; n < N; n++) {
			Vertex2 v = new Vertex2(getX(n), getY(n), d);
			d.setVertex(v);
			d.getB0().getA1().setVertex(v);
			if (getX(n) < xmin) xmin = getX(n);
			if (getX(n) > xmax) xmax = getX(n);
			if (getY(n) < ymin) ymin = getY(n);
			if (getY(n) > ymax) ymax = getY(n);
			d.setFace(fint);
			d.getA1().setFace(fout);
			d = d.getA0();
		}
		_map.setReference(f);
		_map.setXmin(xmin);
		_map.setXmax(xmax);
		_map.setYmin(ymin);
		_map.setYmax(ymax);
	}

	public List<Point2> getPoints() {
		return this.pts;
	}
}
