/*
 * Holds a weighted Delaunay triangulation and its Voronoi dual as darts: the reference dart every
 * walk starts from, the marker stamp of the current walk, the bounds of the inserted sites, and
 * the weight data the DelaunayManager uses to draw weight circles (reference weight and radius,
 * weights corrector).
 */
package jeeb.lib.maps.dwvmap2;

//---------------------------------------------------------------------------
// class MapDWV2
//---------------------------------------------------------------------------

public class MapDWV2 {

    //========================= Data

    private DartDWV2 reference;
    /**
     * Stamp of the current walk; darts start at Short.MIN_VALUE, so the first stamp given by
     * increaseMarker differs from it.
     */
    private short marker;
    private double xmin, xmax, ymin, ymax;

    /**
     * Set by DelaunayManager.getReferenceValues(): a site of this weight gets a circle of this
     * radius.
     */
    private double reference_weight;
    private double reference_radius;

    /**
     * Factor from weight to radius for circles whose radius is linked to the weight; nothing
     * stores another value, so a weight gives a radius of the same value.
     */
    private double weights_corrector;

    //========================= Methods

    public MapDWV2() {
        this.reference = null;
        this.marker = Short.MIN_VALUE;
        this.reference_weight = 0.0;
        this.reference_radius = 0.0;
        this.weights_corrector = 1.0;
    }

    public DartDWV2 getReference() {
        return this.reference;
    }

    public void setReference(DartDWV2 _d) {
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

    public double getReferenceRadius() {
        return this.reference_radius;
    }

    public double getReferenceWeight() {
        return this.reference_weight;
    }

    public double getWeightsCorrector() {
        return this.weights_corrector;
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

    public void setReferenceRadius(double _r) {
        this.reference_radius = _r;
    }

    public void setReferenceWeight(double _w) {
        this.reference_weight = _w;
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
