/*
 * Holds one dart of a Map2: its origin vertex, its face, the next (A0) and previous (B0) darts of
 * that face and its twin (A1) on the same edge running the other way. The destination is the
 * twin's vertex. The setters are raw: callers set each link in both directions. The marker is
 * compared with the map's marker to know whether a walk has visited the dart.
 */
package jeeb.lib.maps.map2;

import jeeb.lib.maps.geom.Point2;

public class Dart2 {
	
	/* Next dart of the face, previous dart of the face, twin dart */
	private Dart2 a0, b0, a1;
	
	/* The origin of the dart */
	private Vertex2 vertex;
	
	/* The face at the left of the dart */
	private Face2 face;
	
	/* Stamp of the last walk that visited this dart; below the first stamp of any map */
	private short marker;
	
	/* True when the dart lies on the polygon being merged into the map */
	private boolean borderOfInterest;
	
	/*
	 * Default constructor: no link, no vertex, no face
	 */
	public Dart2() {
		a0 = b0 = a1 = null;
		vertex = null;
		face = null;
		marker = Short.MIN_VALUE;
		borderOfInterest = false;
	}
	
	public Dart2 getA0() {
		return a0;
	}
	
	public Dart2 getA1() {
		return a1;
	}
	
	public Dart2 getB0() {
		return b0;
	}
	
	public Vertex2 getVertex() {
		return vertex;
	}
	
	/**
	 * Same as getVertex().
	 */
	public Vertex2 getOrigin() {
		return vertex;
	}
	
	/**
	 * The destination is read through a1, which must be set.
	 */
	public Vertex2 getDestination() {
		return a1.getVertex();
	}
	
	public Face2 getFace() {
		return face;
	}
	
	public short getMarker() {
		return marker;
	}
	
	public boolean isBorderOfInterest() {
		return borderOfInterest;
	}
	
	/**
	 * Walks the face of this dart along A0, starting with this dart, and returns the first dart
	 * whose origin matches the given point (see Vertex2.isEqualTo()), or null if none does.
	 */
	public Dart2 getDartIncidentTo(Point2 _p) {
		Vertex2 p = new Vertex2(_p.getX(), _p.getY());
		Dart2 d = this;
		do {
			if (d.getVertex().isEqualTo(p))
				return d;
			d = d.getA0();
		} while (d != this);
		return null;
	}
	
	/**
	 * Removes this dart and its twin from the map. The face cycles on both sides are joined into
	 * one, and the vertices that were represented by one of the two darts get another dart of the
	 * joined cycle. The faces are left as they are: Map2.mergeFaces() rebinds them afterwards.
	 */
	public void suppressEdge() {
		Dart2 a1a0 = a1.getA0();
		Dart2 a1b0 = a1.getB0();
		b0.setA0(a1a0);
		a1a0.setB0(b0);
		a1b0.setA0(a0);
		a0.setB0(a1b0);
		
		// a1a0 leaves the origin of this dart, a0 leaves its destination
		if (vertex != null && vertex.getDart() == this && a1a0 != this)
			vertex.setDart(a1a0);
		Vertex2 w = a1.getVertex();
		if (w != null && w.getDart() == a1 && a0 != a1)
			w.setDart(a0);
	}
	
	public void setA0(Dart2 _d) {
		a0 = _d;
	}
	
	public void setA1(Dart2 _d) {
		a1 = _d;
	}
	
	public void setB0(Dart2 _d) {
		b0 = _d;
	}
	
	public void setBorderOfInterest(boolean _b) {
		borderOfInterest = _b;
	}
	
	public void setFace(Face2 _f) {
		face = _f;
	}
	
	public void setMarker(short _m) {
		marker = _m;
	}
	
	public void setVertex(Vertex2 _v) {
		vertex = _v;
	}
}
