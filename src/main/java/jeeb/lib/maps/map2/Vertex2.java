/*
 * Holds a 2D point with an optional integer id and one linked dart, plus geometric predicates that
 * place the point relative to the edge a dart spans, read from its origin and destination
 * vertices. Position tests combine a signed-area orientation test with tolerance-based distance
 * tests.
 */
package jeeb.lib.maps.map2;

public class Vertex2 {
	
	/* The vertex id (for algorithms) */
	private int id;
	
	/* The dart that has this vertex as origin */
	private Dart2 d;
	
	/* x and y floating position of the vertex */
	private double x, y;
	
	/* 
	 * Default constructor: id = -1, no dart, x = 0 and y = 0
	 */
	public Vertex2() {
		id = -1;
		d = null;
		x = y = 0;
	}
	
	/**
	 * The integer coordinates become x and y; the id stays at the -1 set by this().
	 */
	public Vertex2(int _i,int _j, Dart2 _ref) {
		this();
		d = _ref;
		x = _i;
		y = _j;
	}
	
	public Vertex2(double _x,double _y) {
		this();
		x = _x;
		y = _y;
	}
	
	public Vertex2(double _x,double _y, Dart2 _ref) {
		this();
		d = _ref;
		x = _x;
		y = _y;
	}
	
	public Vertex2(int _id,double _x,double _y) {
		this();
		id = _id;
		x = _x;
		y = _y;
	}
	
	public Vertex2(int _id,double _x,double _y, Dart2 _ref) {
		this();
		id = _id;
		d = _ref;
		x = _x;
		y = _y;
	}
	
	/**
	 * Get the embedded dart.
	 * @return  The dart that has this vertex as 2D origin.
	 */
	public Dart2 getDart() {
		return d;
	}
	
	/**
	 * Get the identifiant.
	 * @return  The vertex id (for algorithms) if it has been set, -1 by default.
	 */
	public int getIdentifiant() {
		return id;
	}
	
	public double getX() {
		return x;
	}
	
	public double getY() {
		return y;
	}
	
	/*
	 * Compute twice the signed area of the triangle ABC
	 */
	private double getTriangleArea(Vertex2 _a,Vertex2 _b,Vertex2 _c) {
		double xa = _a.getX();
		double ya = _a.getY();
		double xb = _b.getX();
		double yb = _b.getY();
		double xc = _c.getX();
		double yc = _c.getY();
		// Cross product of AB and AC: for A(0,0), B(1,0), C(0,1) it gives 1*1-0*0 = 1, positive
		// for counter-clockwise order, negative for clockwise, zero when collinear.
		return ((xb-xa)*(yc-ya)-(yb-ya)*(xc-xa));
	}
	
	/*
	 * Compute if the orientation of the triangle ABC is counter-clockwise
	 */
	private boolean inCounterClockwise(Vertex2 _a,Vertex2 _b,Vertex2 _c) {
		double v = getTriangleArea(_a,_b,_c);
		// Zero area, meaning collinear points, also counts as counter-clockwise.
		if (v >= 0)
			return true;
		return false;
	}
	
	
	/*
	 * Compute if THIS vertex is at the right of a geometric edge
	 */
	public boolean isAtRightOf(Dart2 _d) {
		// Points on or near the edge are neither right nor left of it.
		if (isOnEdge(_d))
			return false;
		// Swapping origin and destination reverses the orientation, so the left test with reversed
		// ends detects the right side.
		return inCounterClockwise(this,_d.getDestination(),_d.getOrigin());
	}
	
	/*
	 * Compute if THIS vertex is at the left of a geometric edge
	 */
	public boolean isAtLeftOf(Dart2 _d) {
		if (isOnEdge(_d))
			return false;
		return inCounterClockwise(this,_d.getOrigin(),_d.getDestination());
	}
	
	/*
	 * Get the squared distance to the given vertex, or the squared norm of this vertex if null
	 */
	private double getSquaredNorm(Vertex2 _v) {
		double x, y;
		if (_v == null) {
			x = getX();
			y = getY();
		}
		else {
			x = getX() - _v.getX();
			y = getY() - _v.getY();
		}
		return (x*x + y*y);
	}
	
	/*
	 * Compute if this vertex matches the given vertex
	 */
	public boolean isEqualTo(Vertex2 _v) {
		// Each coordinate must differ by less than 1e-6 for the vertices to match.
		if (Math.abs(getX()-_v.getX()) < 0.000001d &&
		Math.abs(getY()-_v.getY()) < 0.000001d)
			return true;
		return false;
	}
	
	/*
	 * Compute if THIS vertex is around a geometric edge
	 */
	public boolean isOnEdge(Dart2 _d) {
		Vertex2 v_bgn = _d.getOrigin();
		Vertex2 v_end = _d.getDestination();
		double t1 = getSquaredNorm(v_bgn);
		double t2 = getSquaredNorm(v_end);
		// Lying within about 3.2e-4 of either endpoint, a squared distance below 1e-7, counts as
		// being on the edge.
		if ((t1 < .0000001d)||(t2 < .0000001d))
			return true;
		double t3 = v_bgn.getSquaredNorm(v_end);
		// If the point is farther from either endpoint than the edge is long, it lies beyond the
		// segment's span and is not on it.
		if ((t1 > t3)||(t2 > t3))
			return false;
		double xv = getX();
		double yv = getY();
		double x_bgn = v_bgn.getX();
		double y_bgn = v_bgn.getY();
		double x_end = v_end.getX();
		double y_end = v_end.getY();
		double a = y_end - y_bgn;
		double b = x_bgn - x_end;
		double c = - ((a*x_bgn)+(b*y_bgn));
		// Distance to the line a*x + b*y + c = 0 through both endpoints: for origin (0,0),
		// destination (2,0) and point (1,0.00005), a = 0, b = -2, c = 0, so the distance is
		// 0.0001/2 = 0.00005, under the 0.0001 tolerance.
		double norm_proj = Math.abs(a*xv + b*yv + c)/Math.sqrt(a*a + b*b);
		if (norm_proj < 0.0001d)
			return true;
		return false;
	}
	
	/**
	 * Set the dart as the one that has this vertex as 2D origin.
	 */
	public void setDart(Dart2 _d) {
		d = _d;
	}
	
	/**
	 * Set the vertex identifiant.
	 * @param  _id  The vertex id (for algorithms).
	 */
	public void setIdentifiant(int _id) {
		id = _id;
	}
	
	public void setX(double _x) {
		x = _x;
	}
	
	public void setY(double _y) {
		y = _y;
	}

	
}
