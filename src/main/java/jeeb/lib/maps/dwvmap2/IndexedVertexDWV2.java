/*
 * Holds a weighted Delaunay site: a point with an identifiant (-1 when none is given), a weight
 * (0 when none is given) and a flag telling whether it is a real site or a corner of the virtual
 * seed triangle.
 */
package jeeb.lib.maps.dwvmap2;

//---------------------------------------------------------------------------
// class IndexedVertexDWV2
//---------------------------------------------------------------------------

public class IndexedVertexDWV2 extends VertexDWV2 {

    //========================= Data

    private int id;
    private double weight;

    //========================= Methods

    public IndexedVertexDWV2(double _x, double _y) {
        this(_x, _y, -1, 0.0);
    }

    public IndexedVertexDWV2(double _x, double _y, boolean _real) {
        super(_x, _y, _real);
        this.id = -1;
        this.weight = 0.0;
    }

    public IndexedVertexDWV2(double _x, double _y, int _id, double _weight) {
        super(_x, _y, true);
        this.id = _id;
        this.weight = _weight;
    }

    public int getIdentifiant() {
        return this.id;
    }

    public double getWeight() {
        return this.weight;
    }

    /**
     * Compares coordinates only, each within 1e-10; identifiants and weights are ignored.
     */
    public boolean isEqualTo(IndexedVertexDWV2 _v) {
        if ((Math.abs(this.getX() - _v.getX()) < 1.e-10) && (Math.abs(this.getY() - _v.getY()) < 1.e-10))
            return true;
        return false;
    }

}
