/*
 * Builds and queries an incremental Delaunay triangulation stored in a MapDWV2. Each dart links to
 * the next dart of its face (A0), the previous one (B0) and its twin on the same edge (A1), and
 * carries the vertex it leaves from. makeDelaunay2D seeds the map with a huge triangle of non-real
 * corners and then inserts every site through insertSite. insertSite finds the enclosing face by
 * walking, splits it into a fan around the new vertex, and swaps edges until the in-circle rule
 * holds again. The query methods walk the map breadth-first with a fresh map marker and the shared
 * dartsList queue, so none of them may start another traversal while it is running.
 */
package jeeb.lib.maps.dwvmap2;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeeb.lib.maps.geom.Geom2D;
import jeeb.lib.maps.geom.Point2;
import jeeb.lib.maps.geom.Polygon2;
import jeeb.lib.maps.map2.Dart2;
import jeeb.lib.maps.map2.Face2;
import jeeb.lib.maps.map2.Map2;
import jeeb.lib.maps.map2.Vertex2;

/** 
* This class allows to manage Delaunay triangulations treatments with MapDWV2 structure
*/
public class DelaunayManager
{

	/** MapDWV2 */
	private MapDWV2 map=null;

	/** List of DartDWV2 objects */
	private List<DartDWV2> dartsList = new ArrayList<DartDWV2>();

	/**
	* Constructor.
	*/
	public DelaunayManager()
	{
		map = null;
	}

	/**
	* Constructor.
	*
	* @param _map MapDWV2
	*/
	public DelaunayManager(MapDWV2 _map)
	{
		// The manager keeps this reference, so every later call reads and rewrites this MapDWV2's
		// reference dart, marker and bounds.
		map = _map;
	}

	/**
	* Get the MapDWV2 associate to this DelaunayManager.
	*
	* @return MapDWV2 structure
	*/
	public MapDWV2 getMap()
	{
		return map;
	}

	/**
	 * Set the MapDWV2 associate to this DelaunayManager.
	 *
	 * @param _map MapDWV2
	 */
	public void setMap(MapDWV2 _map)
	{
		map = _map;
	}

	/**
	* Update each Delaunay vertex.
	*
	* @param _d DartDWV2
	* @param _v IndexedVertexDWV2
	*/
	private void updateDelaunayVertexOrbit(DartDWV2 _d, IndexedVertexDWV2 _v)
	{
		// Walks the darts leaving one vertex: B0 steps back to the dart that ends at the vertex,
		// and A1 turns to its twin, which leaves the vertex again; the loop assumes the orbit
		// closes back on _d.
		DartDWV2 d = _d;
        	do
        	{
			d.setDelaunayVertex(_v);
            		d = d.getDelaunayB0().getDelaunayA1();
        	}
        	while (d != _d);

		// The vertex keeps _d as its entry dart, so later walks around it start from a dart that
		// really carries it.
		_v.setDart(_d);
	}

	/**
	* Check if two IndexedVertexDWV2's are similar.
	*
	* @param _v1 IndexedVertexDWV2
	* @param _v2 IndexedVertexDWV2
	*
	* @return true if the IndexedVertexDWV2's are similar
	*/
	private boolean areEqualVertices(IndexedVertexDWV2 _v1, IndexedVertexDWV2 _v2)
	{

		// Tolerance is per coordinate, not a distance: (0,0) and (5e-11, 9e-11) count as equal,
		// while two points 2e-10 apart on x do not.
		if ((Math.abs(_v1.getX() - _v2.getX()) < 1.e-10) && (Math.abs(_v1.getY() - _v2.getY()) < 1.e-10))
			return true;

		return false;
	}

	/**
	* Return true if the DartDWV2 is incident to a real Delaunay face
	*
	* @param _d DartDWV2
	* @return true if _d is incident to a real Delaunay face
	*/
	public boolean isRealFace(DartDWV2 _d)
	{
		// Only _d, its A0 and its B0 are checked, so the face is taken to be a triangle; any
		// corner built with the non-real flag, like those made by initTriangularMap, makes the
		// face non-real.
		if (!_d.getDelaunayVertex().isReal())
            		return false;
         	if (!_d.getDelaunayA0().getDelaunayVertex().isReal())
            		return false;
         	if (!_d.getDelaunayB0().getDelaunayVertex().isReal())
            		return false;

		return true;
	}

	/**
	* Compute the squared norm of the IndexedVertexDWV2's pair.
	*
	* @param _a IndexedVertexDWV2
	* @param _b IndexedVertexDWV2
	*
	* @return squared norm value
	*/
	private double getSquaredNorm(IndexedVertexDWV2 _a, IndexedVertexDWV2 _b)
	{
		// A null first point yields -1, which no squared distance can equal; a null second point
		// measures from the origin, which is how inCircle lifts each point to x²+y².
		if (_a == null)
			return -1.0;

		double x,y;
		if(_b==null)
		{
			x=_a.getX();
			y=_a.getY();
		}
		else
		{
			x=_a.getX()-_b.getX();
			y=_a.getY()-_b.getY();
		}
		return x*x+y*y;
	}

	/**
	* Compute the area of the oriented triangle formed by three IndexedVertexDWV2's.
	*
	* @param _a IndexedVertexDWV2
	* @param _b IndexedVertexDWV2
	* @param _c IndexedVertexDWV2
	*
	* @return oriented area
	*/
	private double getTriangleArea(IndexedVertexDWV2 _a, IndexedVertexDWV2 _b, IndexedVertexDWV2 _c)
	{
		double xa=_a.getX(), ya=_a.getY();
		double xb=_b.getX(), yb=_b.getY();
		double xc=_c.getX(), yc=_c.getY();
		// Cross product of b-a and c-a, i.e. twice the signed area, positive when a, b, c turn
		// counterclockwise; for a=(0,0), b=(1,0), c=(0,1) it returns 1.
		return (xb - xa) * (yc - ya) - (yb - ya) * (xc - xa);
	}

	/**
	* Check if an IndexedVertexDWV2 is included into the circle formed by three IndexedVertexDWV2's.
	*
	* @param _a IndexedVertexDWV2
	* @param _b IndexedVertexDWV2
	* @param _c IndexedVertexDWV2
	* @param _d IndexedVertexDWV2
	*
	* @return true if the IndexedVertexDWV2 is included into the circle
	*/
	private boolean inCircle(IndexedVertexDWV2 _a, IndexedVertexDWV2 _b, IndexedVertexDWV2 _c, IndexedVertexDWV2 _d)
	{
		// Expands the lifted in-circle determinant along its x²+y² column; with a, b, c
		// counterclockwise it is positive exactly when d lies inside their circle. Example:
		// a=(1,0), b=(0,1), c=(-1,0), d=(0,0) give 1·1 − 1·0 + 1·1 − 0 = 2, so true.
		double v = getSquaredNorm(_a, null) * getTriangleArea(_b, _c, _d)
             		- getSquaredNorm(_b, null) * getTriangleArea(_a, _c, _d)
             		+ getSquaredNorm(_c, null) * getTriangleArea(_a, _b, _d)
             		- getSquaredNorm(_d, null) * getTriangleArea(_a, _b, _c);
         	if (v > 0.0)
            		return true;
         	else
            		return false;
	}

	/**
	* Check if three IndexedVertexDWV2's are oriented counter clockwise.
	*
	* @param _a IndexedVertexDWV2
	* @param _b IndexedVertexDWV2
	* @param _c IndexedVertexDWV2
	*
	* @return true if the IndexedVertexDWV2's are oriented counter clockwise
	*/
	private boolean inCounterClockwise(IndexedVertexDWV2 _a, IndexedVertexDWV2 _b, IndexedVertexDWV2 _c)
	{
		double v = getTriangleArea(_a, _b, _c);
         	// Strict test: collinear points, with zero area, are reported as not counterclockwise.
         	if (v > 0.0)
            		return true;
         	else
            		return false;
	}

	/**
	* Check if an IndexedVertexDWV2 is within a Delaunay facet.
	*
	* @param _v IndexedVertexDWV2
	* @param _d DartDWV2
	*
	* @return true if the IndexedVertexDWV2 is into the Delaunay facet
	*/
	public boolean inTriangle(IndexedVertexDWV2 _v, DartDWV2 _d)
	{
		// Goes round the face through A0 and rejects as soon as the point is strictly right of one
		// edge; a point lying on an edge passes, so the boundary counts as inside.
		DartDWV2 d = _d;
        	do
        	{
			if (atRightOf(_v, d))
                		return false;
            		d = d.getDelaunayA0();
            	} 
		while (d != _d);

         	return true;
	}


	/**
	* Check if an IndexedVertexDWV2 is on a Delaunay edge.
	*
	* @param _v IndexedVertexDWV2
	* @param _d DartDWV2
	*
	* @return true if the IndexedVertexDWV2 is on the Delaunay edge of _d
	*/
	private boolean onEdge(IndexedVertexDWV2 _v, DartDWV2 _d)
	{

		IndexedVertexDWV2 v_bgn = _d.getDelaunayOrigin();
		IndexedVertexDWV2 v_end = _d.getDelaunayDestination();
 
         	double t1 = getSquaredNorm(_v, v_bgn);
         	double t2 = getSquaredNorm(_v, v_end);
         	// Points within the 1e-10 squared-distance tolerance of either endpoint count as on
         	// the edge.
         	if ((t1 < 1.e-10) || (t2 < 1.e-10))
            		return true;

         	// A point farther from either endpoint than the edge is long cannot lie between them,
         	// which rejects points on the line's extension: for edge (0,0)-(2,0) and v=(3,0), t1=9
         	// exceeds t3=4.
         	double t3 = getSquaredNorm(v_bgn, v_end);
         	if (t1 > t3 || t2 > t3)
            		return false;

		double xv=_v.getX(), yv=_v.getY();
		double x_bgn=v_bgn.getX(), y_bgn=v_bgn.getY();
		double x_end=v_end.getX(), y_end=v_end.getY();
		// Line through the endpoints as a·x + b·y + c = 0 with (a,b) normal to the edge, so
		// dividing by |(a,b)| gives the perpendicular distance. For edge (0,0)-(2,0), a=0, b=-2,
		// c=0: v=(1,1) gives 2/2=1 and fails, v=(1,0) gives 0 and passes.
		double a = y_end-y_bgn;
		double b = x_bgn-x_end;
		double c = -(a*x_bgn+b*y_bgn);
         	double norm_proj = Math.abs(a*xv+b*yv+c)/Math.sqrt(a*a+b*b);
         	if (norm_proj < 1.e-10)
            		return true;
         	else
            		return false;
	}

	/**
	* Check if an IndexedVertexDWV2 is at right of a Delaunay edge.
	*
	* @param _v IndexedVertexDWV2
	* @param _d DartDWV2
	*
	* @return true if the IndexedVertexDWV2 is at right of the Delaunay edge of _d
	*/
	private boolean atRightOf(IndexedVertexDWV2 _v, DartDWV2 _d)
	{
		// A point on the edge is neither right nor left; otherwise right means v, destination,
		// origin turn counterclockwise, i.e. origin, destination, v turn clockwise.
		if (onEdge(_v, _d))
            		return false;
         	else
            	return inCounterClockwise(_v, _d.getDelaunayDestination(), _d.getDelaunayOrigin());
	}

	/**
	* Check if an IndexedVertexDWV2 is at left of a Delaunay edge.
	*
	* @param _v IndexedVertexDWV2
	* @param _d DartDWV2
	*
	* @return true if the IndexedVertexDWV2 is at left of the Delaunay edge of _d
	*/
	private boolean atLeftOf(IndexedVertexDWV2 _v, DartDWV2 _d)
	{
		// Mirror of atRightOf with the endpoints in edge order; on-edge points again give false.
		if (onEdge(_v, _d))
            		return false;
         	else
            	return inCounterClockwise(_v, _d.getDelaunayOrigin(), _d.getDelaunayDestination());
	}


	/**
	* Get the dart which the IndexedVertexDWV2 is incident to a Delaunay face.
	*
	* @param _v IndexedVertexDWV2
	*
	* @return the dart which the IndexedVertexDWV2 is incident to a Delaunay face
	*/
	public DartDWV2 locateIncidentFace(IndexedVertexDWV2 _v)
	{

		// The walk starts from the map's reference dart, which insertSite moves onto each newly
		// inserted vertex.
		DartDWV2 d = getMap().getReference();
        	// Stops as soon as v coincides with an end of d or lies on d, so the returned dart may
        	// be an edge or vertex hit rather than a face strictly containing v.
        	while (!areEqualVertices(_v, d.getDelaunayOrigin()) &&
               		!areEqualVertices(_v, d.getDelaunayDestination()) &&
               		!onEdge(_v, d))
        	{
            		// v strictly right of d lies in the face on the other side, so the walk
            		// crosses to the twin.
            		if (atRightOf(_v, d))
                		d = d.getDelaunayA1();
            		else
            		{
                		// d_onext is the next dart leaving d's origin (the previous dart in the
                		// face, then its twin); the walk moves there unless v is strictly right of
                		// it.
                		DartDWV2 d_onext = d.getDelaunayB0().getDelaunayA1();
                		if (!atRightOf(_v, d_onext))
                    			d = d_onext;
                		else
                		{
                    			// d_dprev is the twin of the dart after d and ends at d's
                    			// destination. If v is strictly right of it too, v is left of all
                    			// three sides of d's triangle, so the walk ends with d on that
                    			// face.
                    			DartDWV2 d_dprev = d.getDelaunayA0().getDelaunayA1();
                    			if (atRightOf(_v, d_dprev))
                     				break;
                    			else
                    				d = d_dprev;
               	 		}
            		}
        	}

         	return d;

	}

	/**
	* Connect two darts with a new dart
	*
	* @param _a DartDWV2
	* @param _b DartDWV2
	*
	* @return the new dart which connects _a and _b darts
	*/
	private DartDWV2 connectEdge(DartDWV2 _a, DartDWV2 _b)
	{
		// Splits a face: d1 runs from the destination of _a to the origin of _b and is linked
		// between them, while its twin d2 closes the other half between _b's old predecessor and
		// _a's old successor.
		DartDWV2 a = _a, a_a0 = a.getDelaunayA0();
		DartDWV2 b = _b, b_b0 = b.getDelaunayB0();
		DartDWV2 d1 = new DartDWV2(), d2 = new DartDWV2();
	
		d1.setA1(d2);
		d2.setA1(d1);
		a.setA0(d1);
		d1.setA0(b);
		b.setB0(d1);
		d1.setB0(a);
		b_b0.setA0(d2);
		d2.setA0(a_a0);
		a_a0.setB0(d2);
		d2.setB0(b_b0);
		// Each new dart takes the vertex it leaves from, d1 _a's destination and d2 _b's origin;
		// the vertices' own entry darts are left as they were.
		d1.setDelaunayVertex(a_a0.getDelaunayVertex());
		d2.setDelaunayVertex(b.getDelaunayVertex());

		return d1;
	} 

	/**
	* Delete a Delaunay edge
	*
	* @param _d the dart whose edge must be deleted
	*/
	private void deleteEdge(DartDWV2 _d)
	{

        	// Joins each side's neighbours across the edge, merging the two faces into one; _d and
        	// its twin keep their old links, which no longer describe the map.
        	DartDWV2 d1 = _d, d1_a0 = d1.getDelaunayA0(), d1_b0 = d1.getDelaunayB0();
         	DartDWV2 d2 = _d.getDelaunayA1(), d2_a0 = d2.getDelaunayA0(), d2_b0 = d2.getDelaunayB0();
         	d1_b0.setA0(d2_a0);
         	d2_a0.setB0(d1_b0);
         	d2_b0.setA0(d1_a0);
         	d1_a0.setB0(d2_b0);
         	// d2_a0 leaves the point d1 left from and d1_a0 the point d2 left from, so each
         	// endpoint gets an entry dart that outlives the deletion.
         	d1.getDelaunayVertex().setDart(d2_a0);
         	d2.getDelaunayVertex().setDart(d1_a0);

		// A Voronoi vertex cached on either old triangle belongs to a face that no longer exists,
		// so it is cleared on the remaining darts of that face.
		if (d1.getVoronoiVertex() != null)
		{
            		d1_a0.setVoronoiVertex(null);
            		d1_b0.setVoronoiVertex(null);
         	}

        	if (d2.getVoronoiVertex() != null)
        	{
            		d2_a0.setVoronoiVertex(null);
            		d2_b0.setVoronoiVertex(null);
         	}
	}

	/**
	* Connect two darts
	*
	* @param _a DartDWV2
	* @param _b DartDWV2
	*
	*/
	private void spliceEdge(DartDWV2 _a, DartDWV2 _b)
	{

         	// Exchanges the predecessors of _a and _b in their faces, which merges their two
         	// vertex orbits into one when their vertices differ.
         	DartDWV2 a = _a, a_b0 = a.getDelaunayB0();
         	DartDWV2 b = _b, b_b0 = b.getDelaunayB0();
         	a.setB0(b_b0);
         	b_b0.setA0(a);
         	b.setB0(a_b0);
         	a_b0.setA0(b);

		// A shared vertex means the exchange split one orbit in two: _a keeps the old vertex and
		// _b's orbit gets a new one with the same coordinates. Otherwise the orbits were merged
		// and _b's darts take _a's vertex, which is how insertSite hangs its new edge on a face
		// corner.
		if (a.getDelaunayVertex() == b.getDelaunayVertex())
        	{
            		a.getDelaunayVertex().setDart(a);
			IndexedVertexDWV2 v = new IndexedVertexDWV2(a.getDelaunayVertex().getX(),a.getDelaunayVertex().getY());
            		updateDelaunayVertexOrbit(b, v);
         	}
         	else
            	updateDelaunayVertexOrbit(b, a.getDelaunayVertex());

	}

	/**
	* Swap a Delaunay edge
	*
	* @param _d DartDWV2
	* 
	*/
	private void swapEdge(DartDWV2 _d)
	{
         	// Turns the edge inside the quadrilateral of its two triangles so it joins their
         	// opposite corners: d1 ends up leaving the apex of d2's triangle and d2 the apex of
         	// d1's, and both A0/B0 cycles are rebuilt around the new diagonal.
         	DartDWV2 d1 = _d, d1_a0 = d1.getDelaunayA0(), d1_b0 = d1.getDelaunayB0();
         	DartDWV2 d2 = _d.getDelaunayA1(), d2_a0 = d2.getDelaunayA0(), d2_b0 = d2.getDelaunayB0();
         	d2_b0.setA0(d1_a0);
         	d1_a0.setA0(d2);
         	d2.setA0(d2_b0);
         	d2_b0.setB0(d2);
         	d2.setB0(d1_a0);
         	d1_a0.setB0(d2_b0);
         	d1_b0.setA0(d2_a0);
         	d2_a0.setA0(d1);
         	d1.setA0(d1_b0);
         	d1_b0.setB0(d1);
         	d1.setB0(d2_a0);
         	d2_a0.setB0(d1_b0);
         	// The old endpoints lose d1 and d2 as leaving darts, so they point to d2_a0 and d1_a0,
         	// which still leave them; the apices get d1 and d2.
         	d2_a0.getDelaunayVertex().setDart(d2_a0);
         	d1_a0.getDelaunayVertex().setDart(d1_a0);
         	d2.setDelaunayVertex(d1_b0.getDelaunayVertex());
         	d2.getDelaunayVertex().setDart(d2);
         	d1.setDelaunayVertex(d2_b0.getDelaunayVertex());
         	d1.getDelaunayVertex().setDart(d1);

		 // Both triangles changed shape, so any Voronoi vertex cached on them is dropped.
		 if (d1.getVoronoiVertex() != null)
         	{
            		d1.setVoronoiVertex(null);
            		d1_a0.setVoronoiVertex(null);
            		d1_b0.setVoronoiVertex(null);
         	}
         	if (d2.getVoronoiVertex() != null)
         	{
            		d2.setVoronoiVertex(null);
            		d2_a0.setVoronoiVertex(null);
            		d2_b0.setVoronoiVertex(null);
         	}

	}

	/**
	* Init a Delaunay triangulation
	*
	* @param _left_downer_point Point2D.Double
	* @param _middle_upper_point Point2D.Double
	* @param _right_downer_point Point2D.Double
	*
	* @return a reference to the new triangulation
	*/
	private DartDWV2 initTriangularMap(Point2D.Double _left_downer_point, Point2D.Double _middle_upper_point, Point2D.Double _right_downer_point)
	{

		// Two faces on the same three edges: d1, d2, d3 chain through A0 as the inner face and d4,
		// d5, d6 as the outer one, twinned d1/d4, d2/d6 and d3/d5; all darts get the false flag,
		// like the corners below.
		DartDWV2 d1 = new DartDWV2(false), d2 = new DartDWV2(false), d3 = new DartDWV2(false);
         	DartDWV2 d4 = new DartDWV2(false), d5 = new DartDWV2(false), d6 = new DartDWV2(false);
         	d1.setA0(d2);
         	d2.setB0(d1);
         	d2.setA0(d3);
         	d3.setB0(d2);
         	d3.setA0(d1);
         	d1.setB0(d3);
         	d4.setA0(d5);
         	d5.setB0(d4);
         	d5.setA0(d6);
         	d6.setB0(d5);
         	d6.setA0(d4);
         	d4.setB0(d6);
         	d1.setA1(d4);
         	d4.setA1(d1);
         	d2.setA1(d6);
         	d6.setA1(d2);
         	d3.setA1(d5);
         	d5.setA1(d3);

		// v2 takes the right lower point and v3 the upper one, so d1, d2, d3 leave lower left,
		// lower right and top, a counterclockwise order for the ±5e9 corners used by
		// makeDelaunay2D.
		IndexedVertexDWV2 v1 = new IndexedVertexDWV2(_left_downer_point.getX(),_left_downer_point.getY(),false);
         	IndexedVertexDWV2 v2 = new IndexedVertexDWV2(_right_downer_point.getX(),_right_downer_point.getY(),false);
         	IndexedVertexDWV2 v3 = new IndexedVertexDWV2(_middle_upper_point.getX(),_middle_upper_point.getY(),false);
         	v1.setDart(d1);
         	d1.setDelaunayVertex(v1);
         	d5.setDelaunayVertex(v1);
         	v2.setDart(d2);
         	d2.setDelaunayVertex(v2);
         	d4.setDelaunayVertex(v2);
         	v3.setDart(d3);
         	d3.setDelaunayVertex(v3);
         	d6.setDelaunayVertex(v3);

		// The returned dart lies on the counterclockwise inner face.
		return d1;
	}

	/**
	* Check if the edge represented by its endpoints exists
	*
	* @param _orig IndexedVertexDWV2
	* @param _dest IndexedVertexDWV2
	* 
	* @return true if exists
	*/
	public boolean includesEdge(IndexedVertexDWV2 _orig, IndexedVertexDWV2 _dest)
	{
         	// The walk may stop on a dart leaving another corner of the face, so the darts after
         	// and before it, which leave the other two corners of a triangle, are tried.
         	DartDWV2 d = locateIncidentFace(_orig);
         	if (!d.getDelaunayVertex().isEqualTo(_orig))
         	{
            		if (d.getDelaunayA0().getDelaunayVertex().isEqualTo(_orig))
                		d = d.getDelaunayA0();
            		else if (d.getDelaunayB0().getDelaunayVertex().isEqualTo(_orig))
                		d = d.getDelaunayB0();
         	}

         	DartDWV2 dd = d;
         	// Turns around the origin vertex; each leaving dart's twin starts at its far end, so a
         	// twin whose vertex matches _dest proves the edge.
         	do
         	{
            		if (dd.getDelaunayA1().getDelaunayVertex().isEqualTo(_dest))
                		return true;
            		dd = dd.getDelaunayB0().getDelaunayA1();
         	}
         	while (dd != d);

         	return false;
	}

	/**
	* Insert a new site
	*
	* @param _x x-coordinate of the new site
	* @param _y y-coordinate of the new site
	*
	* @return true if the insertion succeed
	*/
	public boolean insertSite(double _x, double _y)
	{
		// -1 stands for a site without identifier and 0.0 for a site without weight, as in the
		// other short forms.
		return insertSite(_x,_y,-1,0.0);
	}

	/**
	* Insert a new site
	*
	* @param _x x-coordinate of the new site
	* @param _y y-coordinate of the new site
	* @param _w weight
	*
	* @return true if the insertion succeed
	*/
	public boolean insertSite(double _x, double _y, double _w)
	{
		return insertSite(_x,_y,-1,_w);
	}

	/**
	* Insert a new site
	*
	* @param _x x-coordinate of the new site
	* @param _y y-coordinate of the new site
	* @param _id identifier
	*
	* @return true if the insertion succeed
	*/
	public boolean insertSite(double _x, double _y, int _id)
	{
		return insertSite(_x,_y,_id,0.0);
	}

	/**
	* Insert a new site
	*
	* @param _x x-coordinate of the new site
	* @param _y y-coordinate of the new site
	* @param _id identifier
	* @param _w weight
	*
	* @return true if the insertion succeed
	*/
	private boolean insertSite(double _x, double _y, int _id, double _w)
	{
	         // v carries identifier and weight and is the vertex that ends up in the
	         // triangulation.
	         IndexedVertexDWV2 v = new IndexedVertexDWV2(_x,_y,_id,_w);

       	 	 // A site matching an end of the located dart within tolerance is a duplicate and is
       	 	 // rejected before the map is touched.
       	 	 DartDWV2 d = locateIncidentFace(v);
       	 	 if (areEqualVertices(v, d.getDelaunayOrigin()))
            		return false;
         	 if (areEqualVertices(v, d.getDelaunayDestination()))
            		return false;

		 DartDWV2 t;
		 // On an edge, the edge is deleted and d moves to the twin's next dart on the merged
		 // quadrilateral, so the fan below links v to all four corners.
		 if (onEdge(v, d))
		 {
            		 t = d;
            		 d = d.getDelaunayA1().getDelaunayA0();
            		 deleteEdge(t);
         	 }

		 // The face about to be split loses its cached Voronoi vertex.
		 if (d.getVoronoiVertex() != null)
         	 {
            		 d.setVoronoiVertex(null);
            		 d.getDelaunayA0().setVoronoiVertex(null);
            		 d.getDelaunayB0().setVoronoiVertex(null);
         	 }

		 // An isolated edge: d1 and d2 are each other's twin, next and previous, forming a
		 // two-dart face.
		 DartDWV2 d1 = new DartDWV2(), d2 = new DartDWV2();
         	 d1.setA0(d2);
         	 d1.setA1(d2);
         	 d1.setB0(d2);
         	 d2.setA0(d1);
         	 d2.setA1(d1);
         	 d2.setB0(d1);

		 // d2's orbit is d2 alone, so v becomes the far end of d1; w is only a placeholder for
		 // d1's origin, replaced by d's origin inside spliceEdge.
		 updateDelaunayVertexOrbit(d2, v);
         	 IndexedVertexDWV2 w = new IndexedVertexDWV2(_x,_y);
		 updateDelaunayVertexOrbit(d1, w);
		
		 // The reference moves to the new spoke before the map changes, so it never rests on an
		 // edge deleteEdge just removed, and the next walk starts at v.
		 getMap().setReference(d1);
         	 // Attaches d1 at d's origin, leaving a spike from that corner to v inside the face.
         	 spliceEdge(d, d1);
		 DartDWV2 starting_dart = d1;
		
		 // Each pass links v to d's destination and steps d along the old boundary; it ends when
		 // the next boundary dart is the first spoke, giving a triangle three spokes in all and a
		 // merged quadrilateral four.
		 do
         	 {
            		d1 = connectEdge(d, d1.getDelaunayA1());
            		d = d1.getDelaunayA1().getDelaunayA0();
         	 }
         	while (d.getDelaunayA0() != starting_dart);

		 // Restores the empty-circle rule around v: t, the dart after d's twin, ends at the far
		 // corner of the triangle across d. Without a swap, d steps back through the spoke at its
		 // origin to the previous boundary edge, and the loop ends when that spoke is the first
		 // one.
		 for (;;)
         	 {
            		t = d.getDelaunayA1().getDelaunayA0();
            		// Swaps only when the far corner is truly across d and v lies inside the
            		// circle through origin, far corner and destination, counterclockwise in that
            		// order; corners (1,0), (0,1), (-1,0) with v=(0,-0.5) force a swap.
            		if (t != null && atRightOf(t.getDelaunayDestination(), d) &&
                		inCircle(d.getDelaunayOrigin(), t.getDelaunayDestination(), d.getDelaunayDestination(), v))
            		{
                		// The new diagonal now leaves v, so d moves to the edge facing v in one of
                		// the two new triangles to test it in turn.
                		swapEdge(d);
                		d = d.getDelaunayA1().getDelaunayA0();
            		}
            		else if (d.getDelaunayB0().getDelaunayA1() == starting_dart)
                		break;
            		else
                		d = d.getDelaunayB0().getDelaunayA1().getDelaunayB0();
         	}

		// Every site that is not a duplicate ends here.
		return true;
	}

	/**
	* Insert a set of sites
	*
	* @param _list list of points
	*
	*/
	public void insertSites(List<Point2> _list) throws Exception
	{
		if(_list==null)
			throw new Exception("DelaunayManager needs a list of points");
		if(_list.size()<1)
			throw new Exception("DelaunayManager needs at least 1 point");
		// Bounds start from the map's current extent and only grow; this inserts into the
		// triangulation the map already references without seeding one, and duplicates are skipped
		// silently since insertSite's result is ignored.
		double x,y,xmin=getMap().getXmin(),xmax=getMap().getXmax(),ymin=getMap().getYmin(),ymax=getMap().getYmax();
		for(int n=0;n<_list.size();n++)
		{
			Point2 p =_list.get(n);
			int id=p.getIdentifiant();
			x = p.getX();
			y = p.getY();
			if(x<xmin)
				xmin=x;
			if(x>xmax)
				xmax=x;
			if(y<ymin)
				ymin=y;
			if(y>ymax)
				ymax=y;
			insertSite(x,y,id);
		}
		getMap().setXmin(xmin);
		getMap().setXmax(xmax);
		getMap().setYmin(ymin);
		getMap().setYmax(ymax);
	}

	/**
	* Make the Delaunay triangulation
	*
	* @param _pts coordinates of the vertices to be inserted
	* @param _npts number of vertices
	*
	*/
	public void makeDelaunay2D(double[] _pts, int _npts) throws Exception
	{
		if(_pts == null)
			throw new Exception("DelaunayManager needs a not emplty list of points");
		if(_npts<3)
			throw new Exception("DelaunayManager needs at least 3 points");

		// Seed triangle with corners at ±5e9; its corners are built non-real, which is what
		// isRealFace uses to tell faces touching them apart.
		Point2D.Double left_downer_point = new Point2D.Double(-5.e9,-5.e9);
		Point2D.Double middle_upper_point = new Point2D.Double(0.,5.e9);
		Point2D.Double right_downer_point = new Point2D.Double(5.e9,-5.e9);
		getMap().setReference(initTriangularMap(left_downer_point,middle_upper_point,right_downer_point));
		// Bounds start inverted so the first site sets them; they include duplicates, being taken
		// before insertSite runs.
		double xmin = 5.e9,xmax = -5.e9,ymin = 5.e9,ymax = -5.e9;
		// Stride three: point n reads x, y and weight from _pts[3n], _pts[3n+1] and _pts[3n+2], so
		// point 1 uses indices 3 to 5; _pts needs at least 3·_npts entries, and n becomes the
		// identifier.
		for (int n=0;n<_npts;n++)
		{
			if(_pts[3*n]<xmin)
				xmin = _pts[3*n];
			if(_pts[3*n]>xmax)
				xmax = _pts[3*n];
			if(_pts[3*n+1]<ymin)
				ymin = _pts[3*n+1];
			if(_pts[3*n+1]>ymax)
				ymax = _pts[3*n+1];		
			insertSite(_pts[3*n],_pts[3*n+1],n,_pts[3*n+2]);
		}

		getMap().setXmin(xmin);
		getMap().setXmax(xmax);
		getMap().setYmin(ymin);
		getMap().setYmax(ymax);
	}

	/**
	* Make the Delaunay triangulation
	*
	* @param _points numeric point list
	* @param _weights numeric weight list
	*
	*/
	public void makeDelaunay2D(List<Point2> _points, List<Double> _weights) throws Exception
	{
		if(_points == null || _weights == null)
			throw new Exception("DelaunayManager needs a list of points and a list of weights");
		if(_points.size()!=_weights.size())
			throw new Exception("DelaunayManager needs two lists with same size");
		if(_points.size()<3)
			throw new Exception("DelaunayManager needs at least 3 points");

		Point2D.Double left_downer_point = new Point2D.Double(-5.e9,-5.e9);
		Point2D.Double middle_upper_point = new Point2D.Double(0.,5.e9);
		Point2D.Double right_downer_point = new Point2D.Double(5.e9,-5.e9);
		getMap().setReference(initTriangularMap(left_downer_point,middle_upper_point,right_downer_point));
		// As in the array form, except that identifiers come from each Point2 and the weight of
		// point n from _weights at index n.
		double x,y,w,xmin=5.e9,xmax=-5.e9,ymin=5.e9,ymax=-5.e9;
		for(int n=0;n<_points.size();n++)
		{
			Point2 p =_points.get(n);
			int id=p.getIdentifiant();
			x = p.getX();
			y = p.getY();
			w = _weights.get(n).doubleValue();
			if(x<xmin)
				xmin=x;
			if(x>xmax)
				xmax=x;
			if(y<ymin)
				ymin=y;
			if(y>ymax)
				ymax=y;
			insertSite(x,y,id,w);
		}

		getMap().setXmin(xmin);
		getMap().setXmax(xmax);
		getMap().setYmin(ymin);
		getMap().setYmax(ymax);
	}

	/**
	* Make the Delaunay triangulation
	*
	* @param _xlist list of x-coordinate of the points
	* @param _ylist list of y-coordinate of the points
	* @param _idlist list of identifiers of the points
	* @param _wlist list of weights of the points
	*
	*/
	public void makeDelaunay2D(List<Double> _xlist, List<Double> _ylist, List<Integer> _idlist, List<Double> _wlist) throws Exception
	{
		if(_xlist == null || _ylist == null || _idlist == null || _wlist == null)
			throw new Exception("DelaunayManager needs four data lists");
		if((_xlist.size()!=_ylist.size()) || (_xlist.size()!=_idlist.size()) || (_xlist.size()!=_wlist.size()))
			throw new Exception("DelaunayManager needs four lists with same size");
		if(_xlist.size()<3)
			throw new Exception("DelaunayManager needs at least 3 points");

		// Same seeding as the other forms; entry n of all four lists describes one site.
		Point2D.Double left_downer_point = new Point2D.Double(-5.e9,-5.e9);
		Point2D.Double middle_upper_point = new Point2D.Double(0.,5.e9);
		Point2D.Double right_downer_point = new Point2D.Double(5.e9,-5.e9);
		getMap().setReference(initTriangularMap(left_downer_point,middle_upper_point,right_downer_point));
		double x,y,w,xmin=5.e9,xmax=-5.e9,ymin=5.e9,ymax=-5.e9;
		for(int n=0;n<_xlist.size();n++)
		{
			int id=_idlist.get(n).intValue();
			x = _xlist.get(n).doubleValue();
			y = _ylist.get(n).doubleValue();
			w = _wlist.get(n).doubleValue();
			if(x<xmin)
				xmin=x;
			if(x>xmax)
				xmax=x;
			if(y<ymin)
				ymin=y;
			if(y>ymax)
				ymax=y;
			insertSite(x,y,id,w);
		}

		getMap().setXmin(xmin);
		getMap().setXmax(xmax);
		getMap().setYmin(ymin);
		getMap().setYmax(ymax);
	}

	/**
	* Get the area of the Delaunay face of a dart
	*
	* @param _d DartDWV2
	*
	* @return the area of the Delaunay face of _d
	*/
	public double getArea(DartDWV2 _d)
	{
		int n=0;
		// Holds up to 1000 x,y pairs, the repeated first point included.
		double[] pts = new double[2000];
		DartDWV2 dd=_d;
		do
		{
			IndexedVertexDWV2 v = dd.getDelaunayVertex();
			pts[2*n] = v.getX();
			pts[2*n+1] = v.getY();
			n++;
			dd = dd.getDelaunayA0();
		}
		while (dd != _d);
		// The first point is repeated to close the ring and n counts it, so a triangle is passed
		// as 4 points.
		pts[2*n] = pts[0];
		pts[2*n+1] = pts[1];
		n++;
		return Geom2D.getPositivePolygonArea(pts,n);
		
	}

	/**
	* Get the list of areas contained into the structure
	*
	* @return the list of areas contained into the structure
	*/
	public List<Double> getAreas()
	{
		List<Double> areas = new ArrayList<Double>();

		// A new marker value makes every dart count as unvisited without clearing older marks.
		getMap().increaseMarker();
       		short marker = getMap().getMarker();

		dartsList.clear();
        	dartsList.add(getMap().getReference());
		// Breadth-first over faces: dartsList grows while being read, and a dart queued twice is
		// skipped on its second turn because its face is already marked.
		for(int n=0;n<dartsList.size();n++)
		{
			DartDWV2 d = dartsList.get(n);
			if(d.getMarker()!=marker)
			{
				if(d.isIncidentToRealDelaunayFace())
					areas.add(getArea(d));
				// Marks the whole face so it is handled once, and queues each twin, which lies on
				// a neighbouring face.
				DartDWV2 dd=d;
				do
                		{                	
					dd.setMarker(marker);

					if(dd.getDelaunayA1().getMarker() != marker)
						 dartsList.add(dd.getDelaunayA1());
	
					dd = dd.getDelaunayA0();
				}
				while (dd != d);
			}
		}
		return areas;
	}

	/**
	* Get the list of polygons contained into the structure
	*
	* @param _ccw place true for counter clock wise orientation (false for clock wise orientation)
	*
	* @return the list of polygons contained into the structure
	*/
	public List<Polygon2> getPolygons(boolean _ccw)
	{
		List<Polygon2> polygons = new ArrayList<Polygon2>();
		Polygon2 poly;
		List<Double> newptx = new ArrayList<Double>(), newpty = new ArrayList<Double>();

		getMap().increaseMarker();
       		short marker = getMap().getMarker();

		dartsList.clear();
        	dartsList.add(getMap().getReference());
		for(int n=0;n<dartsList.size();n++)
		{
			DartDWV2 d = dartsList.get(n);
			if(d.getMarker()!=marker)
			{
				if(d.isIncidentToRealDelaunayFace())
				{
					// The two coordinate lists are reused for every face and cleared first.
					newptx.clear();
					newpty.clear();
					DartDWV2 dd=d;
					// A0 lists the corners in face order and B0 in reverse; unlike getArea's ring,
					// the first corner is not repeated.
					if(_ccw)
					{
                				do
                				{                	
							newptx.add(dd.getDelaunayVertex().getX());
							newpty.add(dd.getDelaunayVertex().getY());
							dd = dd.getDelaunayA0();
						}
						while (dd != d);
					}
					else
					{
                				do
                				{                	
							newptx.add(dd.getDelaunayVertex().getX());
							newpty.add(dd.getDelaunayVertex().getY());
							dd = dd.getDelaunayB0();
						}
						while (dd != d);
					
					}
					poly = new Polygon2(newptx, newpty);
					polygons.add(poly);
				}

				DartDWV2 dd=d;
				do
                		{                	
					dd.setMarker(marker);

					if(dd.getDelaunayA1().getMarker() != marker)
						 dartsList.add(dd.getDelaunayA1());
	
					dd = dd.getDelaunayA0();
				}
				while (dd != d);
			}
		}
		return polygons;
	}

	/**
	* Get the weight circles defined by points which the radius are linked to their weight values
	*
	* @return the list of weight points
	*/
	private List<Point2> getWeightCerclesWhichRadiusAreLinkedToWeights()
	{
		List<Point2> points = new ArrayList<Point2>();
		getMap().increaseMarker();
       		short marker = getMap().getMarker();

		dartsList.clear();
        	dartsList.add(getMap().getReference());
		for(int n=0;n<dartsList.size();n++)
		{
			DartDWV2 d = dartsList.get(n);
			if(d.getMarker()!=marker)
			{
				if(d.isIncidentToRealDelaunayVertex())
				{
					if(d.getDelaunayOrigin().getWeight()>0.0)
					{
						double x = d.getDelaunayOrigin().getX();
						double y = d.getDelaunayOrigin().getY();
						int id = d.getDelaunayOrigin().getIdentifiant();
					
						// Radius is the weight times the corrector stored in the map;
						// getWeightsCorrector only returns its minimum and does not store it.
						double radius = getMap().getWeightsCorrector()*d.getDelaunayOrigin().getWeight();
						// Samples per circle follow the radius, clamped to 10..50: radius 3.7
						// gives 10 points 36° apart, radius 120 gives 50.
						int K = (int)radius;
						if(K<10) K = 10;
						if(K>50) K = 50;
						double a = 2.0*Math.PI/K;
						for(int k=0;k<K;k++)
						{
							// Every sample carries the site's identifier.
							Point2 pt = new Point2(x+radius*Math.cos(k*a),y+radius*Math.sin(k*a),id);
							points.add(pt);
						}
					}
				}

				// Twin-then-next turns around the origin vertex, so each vertex is handled once,
				// from the first of its darts dequeued, while the twins queue the neighbouring
				// vertices.
				DartDWV2 dd=d;
				do
                		{                	
					dd.setMarker(marker);

					if(dd.getDelaunayA1().getMarker() != marker)
						 dartsList.add(dd.getDelaunayA1());
	
					dd = dd.getDelaunayA1().getDelaunayA0();
				}
				while (dd != d);
			}
		}
		return points;
	}

	/**
	* Get the weight circles defined by points which the areas are linked to their weight values
	*
	* @return the list of weight points
	*/
	private List<Point2> getWeightCerclesWhichAreasAreLinkedToWeights()
	{
		List<Point2> points = new ArrayList<Point2>();

		// Must run before this method bumps the marker and clears dartsList, since
		// getReferenceValues traverses with both.
		getReferenceValues();
		double rr = getMap().getReferenceRadius();
		double wr = getMap().getReferenceWeight();

		getMap().increaseMarker();
       		short marker = getMap().getMarker();

		dartsList.clear();
        	dartsList.add(getMap().getReference());
		for(int n=0;n<dartsList.size();n++)
		{
			DartDWV2 d = dartsList.get(n);
			if(d.getMarker()!=marker)
			{
				if(d.isIncidentToRealDelaunayVertex())
				{
					if(d.getDelaunayOrigin().getWeight()>0.0)
					{
						double x = d.getDelaunayOrigin().getX();
						double y = d.getDelaunayOrigin().getY();
						int id = d.getDelaunayOrigin().getIdentifiant();
					
						// Radius grows with the square root of the weight, so circle area is
						// proportional to weight: reference weight 4 and radius 2 make weight 16 a
						// radius of 4.
						double radius = Math.sqrt(d.getDelaunayOrigin().getWeight()/wr)*rr;
						int K = (int)radius;
						if(K<10) K = 10;
						if(K>50) K = 50;
						double a = 2.0*Math.PI/K;
						for(int k=0;k<K;k++)
						{
							Point2 pt = new Point2(x+radius*Math.cos(k*a),y+radius*Math.sin(k*a),id);
							points.add(pt);
						}
					}
				}

				DartDWV2 dd=d;
				do
                		{                	
					dd.setMarker(marker);

					if(dd.getDelaunayA1().getMarker() != marker)
						 dartsList.add(dd.getDelaunayA1());
	
					dd = dd.getDelaunayA1().getDelaunayA0();
				}
				while (dd != d);
			}
		}		
		return points;
	}

	/**
	* Get the weight circles tabulated every corrected values
	*
	* @param _areas_linked_to_weights boolean which indicates if the areas are linked to the weight values
	* or the radius are linked to the weight values
	*
	* @return the list of weight points
	*/
	public List<Point2> getWeightCercles(boolean _areas_linked_to_weights)
	{
		// Both branches walk the whole map and sample a circle around each positively weighted
		// real site.
		if(_areas_linked_to_weights)
			return getWeightCerclesWhichAreasAreLinkedToWeights();
		else
			return getWeightCerclesWhichRadiusAreLinkedToWeights();
	}

	/**
	* Get the weight corrector
	*
	* @return the weight corrector
	*/
	public double getWeightsCorrector()
	{
		// Stays Double.MAX_VALUE when no real edge has a positively weighted origin.
		double wcmin = Double.MAX_VALUE, wc;
		getMap().increaseMarker();
       		short marker = getMap().getMarker();

		dartsList.clear();
        	dartsList.add(getMap().getReference());
		for(int n=0;n<dartsList.size();n++)
		{
			DartDWV2 d = dartsList.get(n);
			if(d.getMarker()!=marker)
			{
				if(d.isIncidentToRealDelaunayEdge())
				{
					if(d.getDelaunayOrigin().getWeight()>0.0)
					{
						// Largest factor keeping this edge's two circles from overlapping: length
						// 10 with weights 2 and 3 gives 2, radii 4 and 6 summing to 10; the
						// minimum over all edges fits every edge.
						wc = d.getDelaunayLength()/(d.getDelaunayDestination().getWeight()+d.getDelaunayOrigin().getWeight());
						if(wc<wcmin)
							wcmin=wc;
					}
				}		
					// A dart and its twin are marked together, so each edge is measured once.
					d.setMarker(marker);
					d.getDelaunayA1().setMarker(marker);	
			}	
			// For every dequeued dart, the orbits of both endpoints are scanned and unmarked darts
			// queued; a dart may be queued several times before it is marked.
			DartDWV2 dd=d;
			do
                	{                	
				if(dd.getMarker() != marker)
					 dartsList.add(dd);
	
				dd = dd.getDelaunayA1().getDelaunayA0();
			}
			while (dd != d);
			dd=d.getDelaunayA1();
			do
                	{                	
				if(dd.getMarker() != marker)
					 dartsList.add(dd);
	
				dd = dd.getDelaunayA1().getDelaunayA0();
			}
			while (dd != d.getDelaunayA1());

		}
		return wcmin;
	}

	/**
	* Get the reference values
	* Compute the reference weight and radius and store them into the map
	*
	*/
	public void getReferenceValues()
	{
		// Both stay 0 when no qualifying edge exists.
		double  weight=0.0, radius=0.0;
		boolean empty=true;

		getMap().increaseMarker();
       		short marker = getMap().getMarker();

		dartsList.clear();
        	dartsList.add(getMap().getReference());
		for(int n=0;n<dartsList.size();n++)
		{
			DartDWV2 d = dartsList.get(n);
			if(d.getMarker()!=marker)
			{
				if(d.isIncidentToRealDelaunayEdge())
				{
					if(d.getDelaunayOrigin().getWeight()>0.0)
					{
						if(empty)
						{
							empty=false;
							weight = d.getDelaunayOrigin().getWeight();
							double wr = d.getDelaunayDestination().getWeight()/d.getDelaunayOrigin().getWeight();
							// Radii go with the square root of the weight and are scaled so this
							// edge's circles just touch: length 6 with weights 1 and 4 gives
							// radius 6/(1+2)=2, and 4 at the destination.
							radius = d.getDelaunayLength()/(1.0+Math.sqrt(wr));
						}
						else
						{
							// Radii the current reference gives this edge's endpoints; on overlap
							// the reference is rebased here, lowering the common scale
							// length/(√wo+√wd), so edges seen earlier still do not overlap.
							double wr = d.getDelaunayOrigin().getWeight()/weight;
							double ro = Math.sqrt(wr)*radius;
							wr = d.getDelaunayDestination().getWeight()/weight;
							double rd = Math.sqrt(wr)*radius;
							if(ro+rd>d.getDelaunayLength())
							{
								weight = d.getDelaunayOrigin().getWeight();
								wr = d.getDelaunayDestination().getWeight()/d.getDelaunayOrigin().getWeight();
								radius = d.getDelaunayLength()/(1.0+Math.sqrt(wr));
							}
						}
					}
				}		
				d.setMarker(marker);
				d.getDelaunayA1().setMarker(marker);	
			}	
			DartDWV2 dd=d;
			do
                	{                	
				if(dd.getMarker() != marker)
					 dartsList.add(dd);
	
				dd = dd.getDelaunayA1().getDelaunayA0();
			}
			while (dd != d);
			dd=d.getDelaunayA1();
			do
                	{                	
				if(dd.getMarker() != marker)
					 dartsList.add(dd);
	
				dd = dd.getDelaunayA1().getDelaunayA0();
			}
			while (dd != d.getDelaunayA1());

		}
		getMap().setReferenceWeight(weight);
		// The 0.95 factor pulls touching circles apart: radii 2 and 4 on a length-6 edge become
		// 1.9 and 3.8.
		getMap().setReferenceRadius(0.95*radius);
	}

	/**
	* Transform a MapDWV2 structure to a Map2 structure
	*
	* @param _map Map2
	*/
	public void toMap2(Map2 _map)
	{
		// Each DWV2 dart and vertex maps to one Map2 counterpart, so links made from either side
		// end on the same object.
		Map<DartDWV2,Dart2> darts = new HashMap<DartDWV2,Dart2>();
		Map<IndexedVertexDWV2, Vertex2> vertices = new HashMap<IndexedVertexDWV2, Vertex2>();
		Dart2 k_2 = null, ka0_2, ka1_2, kb0_2, ref = null;
		Face2 f_2;
		// Real faces are numbered from 1 in traversal order; the outer face gets no number.
		int fid=0;
		double xmin=Double.MAX_VALUE, xmax=-Double.MAX_VALUE, ymin=Double.MAX_VALUE, ymax=-Double.MAX_VALUE;

		getMap().increaseMarker();
       		short marker = getMap().getMarker();

		dartsList.clear();
        	dartsList.add(getMap().getReference());
		for(int n=0;n<dartsList.size();n++)
		{
			DartDWV2 d_dwv2 = dartsList.get(n);
			if(d_dwv2.getMarker()!=marker)
			{
				if(d_dwv2.isIncidentToRealDelaunayFace())
				{
					f_2 = new Face2();
					f_2.setIdentifiant(++fid);
					DartDWV2 k_dwv2=d_dwv2;
					do
					{
						k_dwv2.setMarker(marker);
						k_2 = darts.get(k_dwv2);
						// A Dart2 may already exist because a neighbour linked to it; ref is the
						// first one created, on the first real face reached, and becomes the Map2
						// reference.
						if(k_2 == null)
						{
							k_2 = new Dart2();
							if(ref==null)
								ref=k_2;
							darts.put(k_dwv2,k_2);
						}
						ka0_2=darts.get(k_dwv2.getDelaunayA0());
						if(ka0_2 == null)
						{
							ka0_2 = new Dart2();
							darts.put(k_dwv2.getDelaunayA0(),ka0_2);
						}
						k_2.setA0(ka0_2);
						kb0_2=darts.get(k_dwv2.getDelaunayB0());
						if(kb0_2 == null)
						{
							kb0_2 = new Dart2();
							darts.put(k_dwv2.getDelaunayB0(),kb0_2);
						}
						k_2.setB0(kb0_2);
						// A twin on a non-real face also gets a Dart2 here, with no links or
						// vertex; these stand for the outer boundary and are completed after the
						// traversal.
						ka1_2=darts.get(k_dwv2.getDelaunayA1());
						if(ka1_2 == null)
						{
							ka1_2 = new Dart2();
							darts.put(k_dwv2.getDelaunayA1(),ka1_2);
						}
						k_2.setA1(ka1_2);
						Vertex2 v_2 = vertices.get(k_dwv2.getDelaunayVertex());
						if(v_2 == null)
						{
							// Each vertex is created once, with the first dart reaching it as its
							// dart.
							v_2 = new Vertex2(k_dwv2.getDelaunayVertex().getIdentifiant(),k_dwv2.getDelaunayVertex().getX(),k_dwv2.getDelaunayVertex().getY(),k_2);
							vertices.put(k_dwv2.getDelaunayVertex(),v_2);
						}
						k_2.setVertex(v_2);
						k_2.setFace(f_2);

						if(k_dwv2.getDelaunayA1().getMarker() != marker)
							dartsList.add(k_dwv2.getDelaunayA1());
	
						k_dwv2 = k_dwv2.getDelaunayA0();
	

					}
					while (k_dwv2 != d_dwv2);
	
					// The face keeps the last dart of the walk, the one before d_dwv2.
					f_2.setDart(k_2);	
				}
				else
				{
					// Non-real faces produce nothing but are still marked and crossed, so real
					// faces beyond them are reached.
					DartDWV2 k_dwv2=d_dwv2;
					do
					{
						k_dwv2.setMarker(marker);

						if(k_dwv2.getDelaunayA1().getMarker() != marker)
								dartsList.add(k_dwv2.getDelaunayA1());
	
						k_dwv2 = k_dwv2.getDelaunayA0();
	
					}
					while (k_dwv2 != d_dwv2);
				}

			}
		}
		// Link the border darts of the outer face
		for (Map.Entry<DartDWV2, Dart2> mentry : darts.entrySet()) 
		{
			// Pass one: k_2 is a border dart when its twin has no twin yet, having been created
			// only as a link. Those twins stay unlinked until pass two, which keeps this test
			// valid for every entry.
			k_2 = mentry.getValue();
			if(k_2.getA1()!=null && k_2.getA1().getA1()==null)
			{		
				// Twin-then-next rotates around k_2's destination, and twin-then-previous around
				// its origin, until reaching a dart whose twin is also a bare border twin; those
				// twins precede and follow k_2's twin on the outer face.
				ka0_2=k_2.getA0();
					while(ka0_2.getA1().getA1()!=null)
						ka0_2=ka0_2.getA1().getA0();
				kb0_2=k_2.getB0();
				while(kb0_2.getA1().getA1()!=null)
					kb0_2=kb0_2.getA1().getB0();	
				ka1_2=k_2.getA1();
				ka1_2.setA0(kb0_2.getA1());
				ka1_2.setB0(ka0_2.getA1());
				// The outer dart leaves k_2's destination, the vertex ka0_2 leaves from.
				ka1_2.setVertex(ka0_2.getVertex());
			}
		}

		// Pass two puts all outer darts on one shared Face2 and closes their twin links in both
		// directions.
		f_2=new Face2();
		for (Map.Entry<DartDWV2, Dart2> mentry : darts.entrySet()) 
		{
			k_2 = mentry.getValue();
			if(k_2.getA1()!=null && k_2.getA1().getA1()==null)
			{	
				ka1_2=k_2.getA1();
				ka1_2.setA1(k_2);
				k_2.setA1(ka1_2);
				ka1_2.setFace(f_2);
				f_2.setDart(ka1_2);
			}
		}
		// The Map2 takes this map's bounds as they stand.
		_map.setReference(ref);
		_map.setXmin(getMap().getXmin());
		_map.setXmax(getMap().getXmax());
		_map.setYmin(getMap().getYmin());
		_map.setYmax(getMap().getYmax());
	}
}
