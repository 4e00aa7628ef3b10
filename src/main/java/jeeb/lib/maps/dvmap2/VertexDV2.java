/*
 * Holds a point of a MapDV2 and one dart attached to it. As a Voronoi vertex it is the
 * circumcentre of a Delaunay face; IndexedVertexDV2 extends it for the Delaunay sites.
 */
package jeeb.lib.maps.dvmap2;

//---------------------------------------------------------------------------
// class VertexDV2
//---------------------------------------------------------------------------

public class VertexDV2 {

    //========================= Data

    private double x;
    private double y;
    private DartDV2 dart;

    //========================= Methods

    public VertexDV2(double _x, double _y) {
        this.x = _x;
        this.y = _y;
        this.dart = null;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public void setDart(DartDV2 _d) {
        this.dart = _d;
    }

}
