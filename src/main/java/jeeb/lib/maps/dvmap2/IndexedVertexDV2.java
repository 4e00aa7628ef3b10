/*
 * Holds a Delaunay site: a point with an identifiant (-1 when none is given) and a flag telling
 * whether it is a real site or a corner of the virtual seed triangle.
 */
package jeeb.lib.maps.dvmap2;

//---------------------------------------------------------------------------
// class IndexedVertexDV2
//---------------------------------------------------------------------------

public class IndexedVertexDV2 extends VertexDV2 {

    //========================= Data

    private int id;
    private boolean real;

    //========================= Methods

    public IndexedVertexDV2(double _x, double _y) {
        this(_x, _y, -1);
    }

    public IndexedVertexDV2(double _x, double _y, int _id) {
        super(_x, _y);
        this.id = _id;
        this.real = true;
    }

    public IndexedVertexDV2(double _x, double _y, boolean _real) {
        this(_x, _y, -1);
        this.real = _real;
    }

    public int getIdentifiant() {
        return this.id;
    }

    public boolean isReal() {
        return this.real;
    }

    /**
     * Compares coordinates only, each within 1e-10; identifiants are ignored.
     */
    public boolean isEqualTo(IndexedVertexDV2 _v) {
        if ((Math.abs(this.getX() - _v.getX()) < 1.e-10) && (Math.abs(this.getY() - _v.getY()) < 1.e-10))
            return true;
        return false;
    }

}
