/*
 * Holds a point of a MapDWV2 and one dart attached to it. As a Voronoi vertex it is the
 * circumcentre of a Delaunay face and is real; IndexedVertexDWV2 extends it for the weighted
 * Delaunay sites, which may be virtual.
 */
package jeeb.lib.maps.dwvmap2;

//---------------------------------------------------------------------------
// class VertexDWV2
//---------------------------------------------------------------------------

public class VertexDWV2 {

    //========================= Data

    private double x;
    private double y;
    private boolean real;
    private DartDWV2 dart;

    //========================= Methods

    public VertexDWV2(double _x, double _y) {
        this(_x, _y, true);
    }

    protected VertexDWV2(double _x, double _y, boolean _real) {
        this.x = _x;
        this.y = _y;
        this.real = _real;
        this.dart = null;
    }

    public DartDWV2 getDart() {
        return this.dart;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public boolean isReal() {
        return this.real;
    }

    public void setDart(DartDWV2 _d) {
        this.dart = _d;
    }

}
