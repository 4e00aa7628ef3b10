/*
 * Holds one dart of a map that carries both a Delaunay and a Voronoi view. a0, b0 and a1 are
 * stored Delaunay links, the Delaunay vertex is the dart's origin, and the Voronoi vertex (the
 * circumcentre of the dart's Delaunay face) is attached to each dart. The Voronoi links are
 * derived from the Delaunay ones on each call, and the predicates test whether the surrounding
 * vertices or faces are real.
 */
package jeeb.lib.maps.dvmap2;

//---------------------------------------------------------------------------
// class DartDV2
//---------------------------------------------------------------------------

public class DartDV2 {

    //========================= Data

    private                     short marker;
    private                     boolean real;

    /**
     * a0 and b0 lead to the darts holding the face's other two corners, and a1 leads to the dart
     * whose Delaunay vertex is this dart's destination.
     */
    private                     DartDV2 a0;
    private                     DartDV2 a1;
    private                     DartDV2 b0;

    private                     IndexedVertexDV2 delaunay_vertex;
    private                     VertexDV2 voronoi_vertex;

    //========================= Methods

    public DartDV2()
    {
        this.a0 = null;
        this.a1 = null;
        this.b0 = null;
        this.delaunay_vertex = null;
        this.voronoi_vertex = null;
        // A traversal treats a dart as visited only when this value equals its current marker.
        this.marker = Short.MIN_VALUE;
        this.real = true;
    }

    public DartDV2(boolean _real)
    {
        this();
        this.real = _real;
    }

    public DartDV2 getDelaunayA0()
    {
        return this.a0;
    }

    public DartDV2 getDelaunayA1()
    {
        return this.a1;
    }

    public DartDV2 getDelaunayB0()
    {
        return this.b0;
    }

    /**
     * The destination is read through a1, so a1 must be set before this is called.
     */
    public IndexedVertexDV2 getDelaunayDestination()
    {
        return this.getDelaunayA1().getDelaunayVertex();
    }

    public IndexedVertexDV2 getDelaunayOrigin()
    {
        return this.getDelaunayVertex();
    }

    public IndexedVertexDV2 getDelaunayVertex()
    {
        return this.delaunay_vertex;
    }

    public short getMarker()
    {
        return this.marker;
    }

    /**
     * Derived as the a1 dart's a0. The Voronoi a1 is the same a1 as the Delaunay one, and the
     * Voronoi b0 is the b0 dart's a1.
     */
    public DartDV2 getVoronoiA0()
    {
        return this.getDelaunayA1().getDelaunayA0();
    }

    public DartDV2 getVoronoiA1()
    {
        return this.a1;
    }

    public DartDV2 getVoronoiB0()
    {
        return this.getDelaunayB0().getDelaunayA1();
    }

    public VertexDV2 getVoronoiVertex()
    {
        return this.voronoi_vertex;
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
     * Steps a1 then a0 around the Delaunay vertex and returns false at the first neighbour, read
     * as the a1 dart's vertex, that is virtual. True means every neighbour met is real.
     */
    public boolean isIncidentToSignificantVoronoiFace()
    {
        DartDV2 dd = this;

        do {
            if (dd.getDelaunayA1().getDelaunayVertex().isReal() == false)
                return false;
            dd = dd.getDelaunayA1().getDelaunayA0();
        } while (dd != this);
        return true;
    }

    public void setA0(DartDV2 _d)
    {
        this.a0 = _d;
    }

    public void setA1(DartDV2 _d)
    {
        this.a1 = _d;
    }

    public void setB0(DartDV2 _d)
    {
        this.b0 = _d;
    }

    public void setDelaunayVertex(IndexedVertexDV2 _v)
    {
        this.delaunay_vertex = _v;
    }

    public void setMarker(short _marker)
    {
        this.marker = _marker;
    }

    public void setVoronoiVertex(VertexDV2 _v)
    {
        this.voronoi_vertex = _v;
    }

}
