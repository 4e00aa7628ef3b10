/*
 * Builds the Voronoi map of the sites of a weighted Delaunay MapDWV2. toMap2 first gives each
 * Delaunay face with a real corner and no Voronoi vertex its circumcentre, shared by the face's
 * three darts, then copies the cells into a Map2: one face per real site, carrying the site's
 * identifiant, and one outer face. The weights do not change the cells.
 */
package jeeb.lib.maps.dwvmap2;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeeb.lib.maps.geom.Geom2D;
import jeeb.lib.maps.map2.Dart2;
import jeeb.lib.maps.map2.Face2;
import jeeb.lib.maps.map2.Map2;
import jeeb.lib.maps.map2.Vertex2;

//---------------------------------------------------------------------------
// class VoronoiManager
//---------------------------------------------------------------------------

public class VoronoiManager {

    //========================= Data

    private MapDWV2 map; //--- pointer to the base Delaunay map
    /**
     * Work queue reused by every traversal and cleared at the start of each one.
     */
    private List<DartDWV2> dartsList = new ArrayList<DartDWV2>();

    //========================= Methods

    public VoronoiManager(MapDWV2 _map) {
        this.map = _map;
    }

    /**
     * Gives each Delaunay face that has no Voronoi vertex yet, and at least one real corner, a new
     * VertexDWV2 at the intersection of the bisectors of its three corners, set on its three darts.
     */
    private void makeVoronoiVertices() {
        DartDWV2 d, dd;

        this.map.increaseMarker();
        short marker = this.map.getMarker();
        dartsList.clear();
        dartsList.add(this.map.getReference());

        for (int n = 0; n < dartsList.size(); n++) {
            d = dartsList.get(n);
            if (d.getMarker() != marker) {
                if ((d.getVoronoiVertex() == null) && d.isNotIncidentToEncapsulingDelaunayFace()) {
                    Point2D.Double pt = Geom2D.getIntersectionBissectorLines2D(
                            d.getDelaunayA0().getDelaunayVertex().getX(),
                            d.getDelaunayA0().getDelaunayVertex().getY(),
                            d.getDelaunayB0().getDelaunayVertex().getX(),
                            d.getDelaunayB0().getDelaunayVertex().getY(),
                            d.getDelaunayVertex().getX(),
                            d.getDelaunayVertex().getY());
                    VertexDWV2 v = new VertexDWV2(pt.getX(), pt.getY());
                    dd = d;
                    do {
                        dd.setVoronoiVertex(v);
                        dd = dd.getDelaunayA0();
                    } while (dd != d);
                    v.setDart(d);
                }

                // mark the face and queue its neighbours
                dd = d;
                do {
                    dd.setMarker(marker);
                    if (dd.getDelaunayA1().getMarker() != marker) {
                        dartsList.add(dd.getDelaunayA1());
                    }
                    dd = dd.getDelaunayA0();
                } while (dd != d);
            }
        }
    }

    /**
     * Copies the Voronoi diagram into _map. It makes one Face2 per real Delaunay vertex, carrying
     * that vertex's identifiant, one Dart2 per DartDWV2 reached, and one Vertex2 per VertexDWV2,
     * with ids 1, 2, 3 in the order found. Darts of cells around virtual vertices are made only as
     * placeholders when a real cell links to them, and are then joined into one outer face.
     */
    public void toMap2(Map2 _map) {
        makeVoronoiVertices();

        Map<DartDWV2, Dart2> darts = new HashMap<DartDWV2, Dart2>();
        Map<VertexDWV2, Vertex2> vertices = new HashMap<VertexDWV2, Vertex2>();
        Dart2 k_2, ka0_2, kb0_2, ka1_2, ref = null;
        DartDWV2 d_dwv2, k_dwv2;
        Face2 f_2;
        int vid = 0;

        this.map.increaseMarker();
        short marker = this.map.getMarker();
        dartsList.clear();
        dartsList.add(this.map.getReference());

        for (int n = 0; n < dartsList.size(); n++) {
            d_dwv2 = dartsList.get(n);
            if (d_dwv2.getMarker() == marker)
                continue;
            IndexedVertexDWV2 v_dwv2 = d_dwv2.getDelaunayVertex();
            if (v_dwv2.isReal()) {
                f_2 = new Face2();
                k_dwv2 = d_dwv2;
                // Goes round the cell by Voronoi a0 and links each Dart2 to the counterparts of
                // its Voronoi a0, b0 and a1 neighbours, creating any that are missing.
                do {
                    k_dwv2.setMarker(marker);
                    k_2 = getDart2(darts, k_dwv2);
                    if (ref == null)
                        ref = k_2;
                    k_2.setA0(getDart2(darts, k_dwv2.getVoronoiA0()));
                    k_2.setB0(getDart2(darts, k_dwv2.getVoronoiB0()));
                    k_2.setA1(getDart2(darts, k_dwv2.getVoronoiA1()));
                    Vertex2 v_2 = vertices.get(k_dwv2.getVoronoiVertex());
                    if (v_2 == null) {
                        vid++;
                        v_2 = new Vertex2(vid, k_dwv2.getVoronoiVertex().getX(),
                                k_dwv2.getVoronoiVertex().getY(), k_2);
                        vertices.put(k_dwv2.getVoronoiVertex(), v_2);
                    }
                    k_2.setVertex(v_2);
                    k_2.setFace(f_2);

                    if (k_dwv2.getVoronoiA1().getMarker() != marker)
                        dartsList.add(k_dwv2.getVoronoiA1());
                    k_dwv2 = k_dwv2.getVoronoiA0();
                } while (k_dwv2 != d_dwv2);
                f_2.setDart(darts.get(d_dwv2));
                f_2.setIdentifiant(v_dwv2.getIdentifiant());
            } else {
                // A virtual cell is only marked and crossed; Dart2s made for its darts keep a
                // null a1.
                k_dwv2 = d_dwv2;
                do {
                    k_dwv2.setMarker(marker);
                    if (k_dwv2.getVoronoiA1().getMarker() != marker)
                        dartsList.add(k_dwv2.getVoronoiA1());
                    k_dwv2 = k_dwv2.getVoronoiA0();
                } while (k_dwv2 != d_dwv2);
            }
        }

        // Chains the placeholders facing the real cells into the outer face. All links are read
        // before the next pass sets the placeholders' a1.
        for (Dart2 k : darts.values()) {
            if ((k.getA1() != null) && (k.getA1().getA1() == null)) {
                ka0_2 = k.getA0();
                while (ka0_2.getA1().getA1() != null)
                    ka0_2 = ka0_2.getA1().getA0();
                kb0_2 = k.getB0();
                while (kb0_2.getA1().getA1() != null)
                    kb0_2 = kb0_2.getA1().getB0();
                ka1_2 = k.getA1();
                ka1_2.setA0(kb0_2.getA1());
                ka1_2.setB0(ka0_2.getA1());
                ka1_2.setVertex(ka0_2.getVertex());
            }
        }

        // Hull face setting
        f_2 = new Face2();
        for (Dart2 k : darts.values()) {
            if ((k.getA1() != null) && (k.getA1().getA1() == null)) {
                ka1_2 = k.getA1();
                ka1_2.setA1(k);
                k.setA1(ka1_2);
                ka1_2.setFace(f_2);
                f_2.setDart(ka1_2);
            }
        }

        // The bounds are copied from the Delaunay map, not recomputed from the Voronoi vertices.
        _map.setReference(ref);
        _map.setXmin(this.map.getXmin());
        _map.setXmax(this.map.getXmax());
        _map.setYmin(this.map.getYmin());
        _map.setYmax(this.map.getYmax());
    }

    /**
     * Returns the Dart2 standing for _d, creating it on first use.
     */
    private Dart2 getDart2(Map<DartDWV2, Dart2> _darts, DartDWV2 _d) {
        Dart2 k = _darts.get(_d);
        if (k == null) {
            k = new Dart2();
            _darts.put(_d, k);
        }
        return k;
    }

}
