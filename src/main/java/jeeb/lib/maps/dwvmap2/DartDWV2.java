/*
 * Holds one dart of a map that carries both a Delaunay and a Voronoi view. a0, b0 and a1 are
 * stored Delaunay links, the Delaunay vertex is the dart's origin, and a Voronoi vertex and edge
 * are attached to each dart. The Voronoi links are derived from the Delaunay ones on each call,
 * and the predicates test whether the surrounding vertices, faces or cells are real.
 */
package jeeb.lib.maps.dwvmap2;

//---------------------------------------------------------------------------
// class DartDWV2
//---------------------------------------------------------------------------

public class DartDWV2 {

    //========================= Data

    private                     short marker;
    private                     boolean real;
    
    /**
     * a0 and b0 lead to the darts holding the face's other two corners, and a1 leads to the dart
     * whose Delaunay vertex is this dart's destination.
     */
    private                     DartDWV2 a0;
    private                     DartDWV2 a1;
    private                     DartDWV2 b0;
    
    private                     IndexedVertexDWV2 delaunay_vertex;
    private                     VertexDWV2 voronoi_vertex;
    
    private                     EdgeDWV2 voronoi_edge;

    //========================= Methods

    public DartDWV2()
    {
        this.a0 = null;        
        this.a1 = null;
        this.b0 = null;        
        this.delaunay_vertex = null;
        this.voronoi_vertex = null;
        this.voronoi_edge = null;
        // A traversal treats a dart as visited only when this value equals its current marker.
        this.marker = Short.MIN_VALUE;
        this.real = true;
    }

    public DartDWV2(boolean _real)
    {
        this();
        this.real = _real;
    }

    public DartDWV2 getDelaunayA0()
    {
        return this.a0;
    }

    public DartDWV2 getDelaunayA1()
    {
        return this.a1;
    }

    public DartDWV2 getDelaunayB0()
    {
        return this.b0;
    }

    /**
     * The destination is read through a1, so a1 must be set before this is called.
     */
    public IndexedVertexDWV2 getDelaunayDestination()
    {
        return this.getDelaunayA1().getDelaunayVertex();
    }
    
    public IndexedVertexDWV2 getDelaunayOrigin()
    {
        return this.getDelaunayVertex();
    }

    public IndexedVertexDWV2 getDelaunayVertex()
    {
        return this.delaunay_vertex;
    }

    /**
     * Euclidean distance from origin to destination: origin (0,0) and destination (3,4) give 5.
     */
    public double getDelaunayLength()
    {
    	double vx = this.getDelaunayDestination().getX()-this.getDelaunayOrigin().getX();
    	double vy = this.getDelaunayDestination().getY()-this.getDelaunayOrigin().getY();
    	return Math.sqrt(vx*vx+vy*vy);
    }

    public short getMarker()
    {
        return this.marker;
    }
    
    /**
     * Derived as the a1 dart's a0. The Voronoi a1 is the same a1 as the Delaunay one, and the
     * Voronoi b0 is the b0 dart's a1.
     */
    public DartDWV2 getVoronoiA0()
    {
        return this.getDelaunayA1().getDelaunayA0();
    }

    public DartDWV2 getVoronoiA1()
    {
        return this.a1;
    }

    public DartDWV2 getVoronoiB0()
    {
        return this.getDelaunayB0().getDelaunayA1();
    }
    
    public EdgeDWV2 getVoronoiEdge() 
    {
        return this.voronoi_edge;
    }
    
    public VertexDWV2 getVoronoiVertex() {
        return this.voronoi_vertex;
    }

    public boolean isReal()
    {
        return this.real;
    }

    public boolean isIncidentToRealDelaunayEdge()
    {
        if (this.getDelaunayVertex().isReal() &&
            this.getDelaunayA1().getDelaunayVertex().isReal())
            return true;
        else
            return false;
    }

    public boolean isIncidentToRealDelaunayFace()
    {
        if (this.getDelaunayVertex().isReal() &&
            this.getDelaunayA0().getDelaunayVertex().isReal() &&
            this.getDelaunayB0().getDelaunayVertex().isReal())
            return true;
        else
            return false;
    }
    
    public boolean isIncidentToRealDelaunayVertex()
    {
        if (this.getDelaunayVertex().isReal())
            return true;
        else
            return false;
    }

    /**
     * Returns false only when all three corners of the face are virtual.
     */
    public boolean isNotIncidentToEncapsulingDelaunayFace()
    {
        if (!this.getDelaunayVertex().isReal() &&
            !this.getDelaunayA0().getDelaunayVertex().isReal() &&
            !this.getDelaunayB0().getDelaunayVertex().isReal())
            return false;
        else
            return true;
    }

    /**
     * Checks the Voronoi vertices of this dart and of its a1 dart, which belong to the faces on
     * either side of this Delaunay edge. A null vertex counts as not real.
     */
    public boolean isIncidentToRealVoronoiEdge()
    {
    	if ((this.getVoronoiVertex()!=null) &&
    		(this.getDelaunayA1().getVoronoiVertex()!=null) &&
            this.getVoronoiVertex().isReal() &&
            this.getDelaunayA1().getVoronoiVertex().isReal())
            return true;
        else
            return false;
      }

    /**
     * Steps a1 then a0 around the Delaunay vertex and returns false at the first neighbour, read
     * as the a1 dart's vertex, that is virtual. True means every neighbour met is real.
     */
    public boolean isIncidentToSignificantVoronoiFace()
    {
        DartDWV2 dd = this;

        do {
            if (dd.getDelaunayA1().getDelaunayVertex().isReal() == false)
                return false;
            dd = dd.getDelaunayA1().getDelaunayA0();
        } while (dd != this);
        return true;
    }

    /**
     * The exact complement of isIncidentToSignificantVoronoiFace, using the same walk.
     */
    public boolean isIncidentToUnsignificantVoronoiFace()
    {
        DartDWV2 dd = this;

        do {
            if (dd.getDelaunayA1().getDelaunayVertex().isReal() == false)
                return true;
            dd = dd.getDelaunayA1().getDelaunayA0();
        } while (dd != this);
        return false;
    }

    /**
     * The complement of isIncidentToRealDelaunayFace.
     */
    public boolean isIncidentToVirtualDelaunayFace()
    {
        if (this.getDelaunayVertex().isReal() &&
            this.getDelaunayA0().getDelaunayVertex().isReal() &&
            this.getDelaunayB0().getDelaunayVertex().isReal())
            return false;
        else
            return true;
    }
    
    public void setA0(DartDWV2 _d)
    {
        this.a0 = _d;
    }

    public void setA1(DartDWV2 _d)
    {
        this.a1 = _d;
    }

    public void setB0(DartDWV2 _d)
    {
        this.b0 = _d;
    }

    public void setDelaunayVertex(IndexedVertexDWV2 _v)
    {
        this.delaunay_vertex = _v;
    }

    public void setMarker(short _marker)
    {
        this.marker = _marker;
    }

    public void setReal(boolean _v)
    {
        this.real = _v;
    }

    public void setVoronoiEdge(EdgeDWV2 _e) 
    {
        this.voronoi_edge = _e;
    }

    public void setVoronoiVertex(VertexDWV2 _v) {
        this.voronoi_vertex = _v;
    }

}
