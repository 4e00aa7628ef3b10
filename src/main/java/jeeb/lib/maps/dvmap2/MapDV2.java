/*
 * Holds a Delaunay triangulation and its Voronoi dual as darts: the reference dart every walk
 * starts from, the marker stamp of the current walk and the bounds of the inserted sites. The
 * DelaunayManager and VoronoiManager do all the work on it.
 */
package jeeb.lib.maps.dvmap2;

//---------------------------------------------------------------------------
// class MapDV2
//---------------------------------------------------------------------------

public class MapDV2 {

    //========================= Data

    private DartDV2 reference;
    /**
     * Stamp of the current walk; darts start at Short.MIN_VALUE, so the first stamp given by
     * increaseMarker differs from it.
     */
    private short marker;
    private double xmin, xmax, ymin, ymax;

    //========================= Methods

    public MapDV2() {
        this.reference = null;
        this.marker = Short.MIN_VALUE;
    }

    public DartDV2 getReference() {
        return this.reference;
    }

    public void setReference(DartDV2 _d) {
        this.reference = _d;
    }

    public short getMarker() {
        return this.marker;
    }

    /**
     * Wraps from Short.MAX_VALUE to Short.MIN_VALUE, so each call gives a stamp that differs from
     * the last one.
     */
    public void increaseMarker() {
        if (this.marker == Short.MAX_VALUE)
            this.marker = Short.MIN_VALUE;
        else
            this.marker++;
    }

    public double getXmin() {
        return this.xmin;
    }

    public double getXmax() {
        return this.xmax;
    }

    public double getYmin() {
        return this.ymin;
    }

    public double getYmax() {
        return this.ymax;
    }

    public void setXmin(double _x) {
        this.xmin = _x;
    }

    public void setXmax(double _x) {
        this.xmax = _x;
    }

    public void setYmin(double _y) {
        this.ymin = _y;
    }

    public void setYmax(double _y) {
        this.ymax = _y;
    }

}
