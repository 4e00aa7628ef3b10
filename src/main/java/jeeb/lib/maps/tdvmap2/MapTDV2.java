/*
 * Builds a Delaunay triangulation and its Voronoi dual from a point list, both as Map2 views over
 * one shared MapDV2, and lets callers clip either map to an outer polygon or cut polygonal holes
 * out of it. The Delaunay map is built first, since the Voronoi manager then works on the same
 * dual structure. Border and object methods do nothing until their target map exists. The area,
 * neighbourhood and polygon accessors hand back per-face results from the underlying Map2.
 */
package jeeb.lib.maps.tdvmap2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jeeb.lib.maps.dvmap2.DelaunayManager;
import jeeb.lib.maps.dvmap2.MapDV2;
import jeeb.lib.maps.dvmap2.VoronoiManager;
import jeeb.lib.maps.geom.Point2;
import jeeb.lib.maps.geom.Polygon2;
import jeeb.lib.maps.map2.Map2;

public class MapTDV2 {
	
	/* The dual Voronoi and Delaunay maps */
	private MapDV2 dv2;
	
	/* The Delaunay map */
	private Map2 del2;
	
	/* The Voronoi map */
	private Map2 vor2;
	
	/* The external border */
	Polygon2 eborder;
	
	/* The list of polygon internal borders */
	private List <Polygon2> iborders;
	
	public MapTDV2() {
		iborders = new ArrayList <Polygon2>();
		dv2 = null;
		del2 = null;
		vor2 = null;
		eborder = null;
	}
	
	/**
	 * A null point list leaves every map null, which turns later border and object calls into
	 * no-ops.
	 */
	public MapTDV2(List <Point2> _points) throws Exception {
		this();
		if (_points == null)
			return;
		dv2 = new MapDV2();
		DelaunayManager del = new DelaunayManager(dv2);
		// An exception from triangulation reaches the caller, so no map is built on a failed one.
		del.makeDelaunay2D(_points);
		del2 = new Map2(del);
		VoronoiManager vor = new VoronoiManager(dv2);
		vor.makeVoronoi2D();
		vor2 = new Map2(vor);
		// Only the Voronoi map is flagged as not counter-clockwise.
		vor2.setCounterClockwise(false);
	}
	
	public MapTDV2(List<Point2> _points,List<Point2> _borderpoints) 
		throws Exception {
			this(_points);
			// vor2 is null only when no points were given; the border is then ignored and eborder
			// stays null.
			if (vor2 == null)
				return;
			if (_borderpoints == null)
				return;
			eborder = new Polygon2(_borderpoints);
			if (eborder != null)
				vor2.suppressExternalPartTo(eborder);

	}
	
	public MapTDV2(List <Point2> _points,Polygon2 _border) throws Exception {
		this(_points);
		if (vor2 == null)
			return;
		if (_border == null)
			return;
		eborder = _border;
		vor2.suppressExternalPartTo(eborder);
	}
	
	/**
	 * Clips only the Delaunay map, yet still replaces the shared eborder.
	 */
	public void addBorderInDelaunay(List<Point2> _points) {
		if (del2 == null)
			return;
		if (_points == null)
			return;
		Polygon2 poly = new Polygon2(_points);
		if (poly != null) {
			eborder = poly;
			del2.suppressExternalPartTo(poly);
		}
	}
	
	public void addBorderInDelaunay(Polygon2 _poly) {
		if (del2 == null)
			return;
		if (_poly == null)
			return;
		eborder = _poly;
		del2.suppressExternalPartTo(_poly);
	}
	
	/**
	 * Each call adds one more hole; earlier holes stay in iborders.
	 */
	public void addObjectInDelaunay(List<Point2> _points) {
		if (del2 == null)
			return;
		if (_points == null)
			return;
		Polygon2 poly = new Polygon2(_points);
		if (poly != null) {
			iborders.add(poly);
			del2.suppressInternalPartTo(poly);
		}
	}
	
	public void addObjectInDelaunay(Polygon2 _poly) {
		if (del2 == null)
			return;
		if (_poly == null)
			return;
		iborders.add(_poly);
		del2.suppressInternalPartTo(_poly);
	}
	
	public void addBorderInVoronoi(List<Point2> _points) {
		if (vor2 == null)
			return;
		if (_points == null)
			return;
		Polygon2 poly = new Polygon2(_points);
		if (poly != null) {
			eborder = poly;
			vor2.suppressExternalPartTo(poly);
		}
	}
	
	public void addBorderInVoronoi(Polygon2 _poly) {
		if (vor2 == null)
			return;
		if (_poly == null)
			return;
		eborder = _poly;
		vor2.suppressExternalPartTo(_poly);
	}
	
	public void addObjectInVoronoi(List<Point2> _points) {
		if (vor2 == null)
			return;
		if (_points == null)
			return;
		Polygon2 poly = new Polygon2(_points);
		if (poly != null) {
			iborders.add(poly);
			vor2.suppressInternalPartTo(poly);
		}
	}
	
	public void addObjectInVoronoi(Polygon2 _poly) {
		if (vor2 == null)
			return;
		if (_poly == null)
			return;
		iborders.add(_poly);
		vor2.suppressInternalPartTo(_poly);
	}
	
	public Polygon2 getExternalBorder() {
		return eborder;
	}
	
	public List <Polygon2> getInternalBorders() {
		return iborders;
	}
	
	public Map2 getDelaunay() {
		return del2;
	}
	
	/*
	 * Return the areas of the Delaunay map faces, by face index
	 */
	public Map <Integer, List <Double>> getDelaunayAreas() {
		// Needs a Delaunay map: with del2 null this call throws NullPointerException.
		return del2.getAreas();
	}
	
	/*
	 * Return the neighbour faces indices of the Delaunay map faces, by face index
	 */
	public Map <Integer, List <Integer>> getDelaunayNeighbourhoods() {
		return del2.getNeighbourhoods();
	}
	
	/*
	 * Return the polygons of the Delaunay map faces, by face index
	 */
	public Map<Integer,List<Polygon2>> getDelaunayPolygons() {
		return del2.getPolygons();
	}
	
	public MapDV2 getMapDV2() {
		return dv2;
	}
	
	public Map2 getVoronoi() {
		return vor2;
	}
	
	/*
	 * Return the areas of the Voronoi map faces, by face index
	 */
	public Map <Integer, List <Double>> getVoronoiAreas() {
		// Needs a Voronoi map: with vor2 null this call throws NullPointerException.
		return vor2.getAreas();
	}
	
	/*
	 * Return the neighbour faces indices of the Voronoi map faces, by face index
	 */
	public Map <Integer, List <Integer>> getVoronoiNeighbourhoods() {
		return vor2.getNeighbourhoods();
	}
	
	/*
	 * Return the polygons of the Voronoi map faces, by face index
	 */
	public Map<Integer,List<Polygon2>> getVoronoiPolygons() {
		return vor2.getPolygons();
	}
	
	/**
	 * Replaces only the Delaunay view; dv2 and the Voronoi map are left as they were.
	 */
	public void setDelaunay(Map2 _map) {
		del2 = _map;
	}
	
	public void setVoronoi(Map2 _map) {
		vor2 = _map;
	}

}
