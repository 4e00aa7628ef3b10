/*
 * Holds one face of a Map2: an identifiant (-1 by default, which the map queries leave out) and
 * one dart of its cycle, from which the face's polygon is read along A0.
 */
package jeeb.lib.maps.map2;

import java.util.ArrayList;
import java.util.List;

import jeeb.lib.maps.geom.Point2;
import jeeb.lib.maps.geom.Polygon2;

public class Face2 {
	
	/* The face id (for algorithms) */
	private int id;
	
	/* One dart of the face cycle */
	private Dart2 d;
	
	/*
	 * Default constructor: id = -1, no dart
	 */
	public Face2() {
		id = -1;
		d = null;
	}
	
	public Face2(Dart2 _d) {
		this();
		d = _d;
	}
	
	public Face2(int _id, Dart2 _d) {
		id = _id;
		d = _d;
	}
	
	/**
	 * Get the positive area of the face, whatever its orientation.
	 */
	public double getArea() {
		return getPolygon().getPositiveArea();
	}
	
	public Dart2 getDart() {
		return d;
	}
	
	public int getIdentifiant() {
		return id;
	}
	
	/**
	 * Get the polygon of the vertices met along A0 from the face's dart, each point keeping the
	 * vertex id.
	 */
	public Polygon2 getPolygon() {
		List<Point2> points = new ArrayList<Point2>();
		Dart2 dd = d;
		do {
			Vertex2 v = dd.getVertex();
			points.add(new Point2(v.getX(), v.getY(), v.getIdentifiant()));
			dd = dd.getA0();
		} while (dd != d);
		return new Polygon2(points);
	}
	
	public void setDart(Dart2 _d) {
		d = _d;
	}
	
	public void setIdentifiant(int _id) {
		id = _id;
	}
}
