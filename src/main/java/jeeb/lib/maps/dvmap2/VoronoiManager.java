/*
 * Builds a Voronoi diagram on top of a Delaunay dart map and reads it back. makeVoronoi2D gives
 * each triangle a circumcentre vertex that all darts of that triangle share. The other methods
 * turn those vertices into cell areas, cell polygons or a separate Map2. Every walk starts at the
 * map's reference dart, raises the map's marker and queues unmarked a1 neighbours on the shared
 * dartsList, so each orbit is handled once per call. makeVoronoi2D, or remakeVoronoi2D after
 * edits, must run before the readers.
 */
package jeeb.lib.maps.dvmap2;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jeeb.lib.maps.geom.Geom2D;
import jeeb.lib.maps.geom.Polygon2;
import jeeb.lib.maps.map2.Dart2;
import jeeb.lib.maps.map2.Face2;
import jeeb.lib.maps.map2.Map2;
import jeeb.lib.maps.map2.Vertex2;

//---------------------------------------------------------------------------
// class VoronoiManager
//---------------------------------------------------------------------------

public class VoronoiManager {

    //========================= Data

    private MapDV2 map; //--- pointer to the base Delaunay map
    /**
     * Work queue reused by every traversal. It is cleared at the start of each one, and it may
     * hold the same dart twice; entries that already carry the current marker are skipped.
     */
    private List<DartDV2> dartsList = new ArrayList<DartDV2>();

    //========================= Methods

    public VoronoiManager() {
        this.map = null;
    }

    public VoronoiManager(MapDV2 _map) {
        this.map = _map;
    }

    public MapDV2 getMap() {
        return this.map;
    }

    public void setMap(MapDV2 _map) {
        this.map = _map;
    }
    
    //----------------------------------------------------------------------
    // NOTE : if no previous Voronoi vertex computation, use following
    // - VoronoiManager.makeVoronoi2D() to perform Voronoi maps computation (2DMap only)
    //----------------------------------------------------------------------

    void updateVoronoiVertexOrbit(DartDV2 _d, VertexDV2 _v) {
        DartDV2 d;

        d = _d;
        // Sets _v on every dart of the a0 orbit of _d, the darts of one Delaunay face, so any dart
        // of that face later reads the same vertex object. The orbit must close back on _d, or
        // this loop never ends.
        do {
            d.setVoronoiVertex(_v);
            d = d.getDelaunayA0();
        } while (d != _d);
        _v.setDart(_d);
    }

    /**
     * Returns the area of the Voronoi cell around the Delaunay vertex of _d, or -1 when
     * isIncidentToSignificantVoronoiFace rejects that cell.
     */
    public double getArea(DartDV2 _d) {
        int n = 0;
        // Flat x,y buffer. The cell may have at most 999 corners, so that the closing copy of the
        // first corner still fits in the 2000 slots.
        double[] pts = new double[2000];
        VertexDV2 v;
        DartDV2 dd;
        
        // All vertices must be inside the triangulation
        if (_d.isIncidentToSignificantVoronoiFace()) {
            dd = _d;
            // Walks the Voronoi a0 orbit from _d and takes one Voronoi vertex per dart, so the
            // corners come in orbit order.
            do {
                v = dd.getVoronoiVertex();
                pts[2 * n] = v.getX();
                pts[2 * n + 1] = v.getY();
                n++;
                dd = dd.getVoronoiA0();
            } while (dd != _d);
            // Repeats the first corner to close the ring, and n counts it: a three-corner cell
            // passes 4 points to getPositivePolygonArea.
            pts[2 * n] = pts[0];
            pts[2 * n + 1] = pts[1];
            n++;
            return Geom2D.getPositivePolygonArea(pts, n);
        } else {
            return -1;
        }
    }

    /**
     * Maps the identifiant of each real Delaunay vertex to its getArea result, which may be -1.
     * Virtual vertices get no entry.
     */
    public Map getAreas() {
        Map areas = new HashMap();
        DartDV2 d, dd;
        IndexedVertexDV2 v;
        short marker;
        int n;

        // A new marker value makes every dart read as unvisited without a reset pass.
        getMap().increaseMarker();
        marker = getMap().getMarker();
        dartsList.clear();
        dartsList.add(getMap().getReference());

        n = 0;
        // dartsList grows while it is being read, so this is a breadth-first walk that ends when
        // no unmarked neighbour is left.
        while (n < dartsList.size()) {
            d = dartsList.get(n);
            // A dart can be queued twice before its orbit gets marked; the later copy fails this
            // test and is skipped.
            if (d.getMarker() != marker) {
                v = d.getDelaunayVertex();
                if (v.isReal()) {
                    areas.put(v.getIdentifiant(), Double.valueOf(getArea(d)));
                }
                dd = d;
                // Steps b0 then a1 around the Delaunay vertex and marks the whole orbit, so each
                // vertex is reported once. Queuing the a1 darts reaches the orbits of neighbouring
                // vertices.
                do {
                    dd.setMarker(marker);

                    if (dd.getDelaunayA1().getMarker() != marker) {
                        dartsList.add(dd.getDelaunayA1());
                    }

                    dd = dd.getDelaunayB0().getDelaunayA1();
                } while (dd != d);
            }
            n++;
        }
        return areas;
    }

    /**
     * Builds the Voronoi cell of the Delaunay vertex of _d as a Polygon2, from the Voronoi vertex
     * stored on each dart of that vertex's orbit. Returns null for a virtual vertex. _ccw chooses
     * between b0-then-a1 and a1-then-a0 steps, and the corner order follows that choice.
     */
    public Polygon2 getPolygon(DartDV2 _d, boolean _ccw) {
        DartDV2 d;
        IndexedVertexDV2 v = _d.getDelaunayVertex();
        Polygon2 poly = null;

        if (v.isReal()) {
            List<Double> newptx = new ArrayList<Double>();
            List<Double> newpty = new ArrayList<Double>();
            d = _d;
            if (_ccw) {
                do {
                    newptx.add(Double.valueOf(d.getVoronoiVertex().getX()));
                    newpty.add(Double.valueOf(d.getVoronoiVertex().getY()));
                    d = (d.getDelaunayB0()).getDelaunayA1();
                } while (d != _d);
            } else {
                do {
                    newptx.add(Double.valueOf(d.getVoronoiVertex().getX()));
                    newpty.add(Double.valueOf(d.getVoronoiVertex().getY()));
                    d = (d.getDelaunayA1()).getDelaunayA0();
                } while (d != _d);
            }
            poly = new Polygon2(newptx, newpty);
        }
        return poly;
    }

    /**
     * Applies the getPolygon construction to every real Delaunay vertex reachable from the
     * reference dart, keyed by identifiant, using the same walk as getAreas.
     */
    public Map getPolygons(boolean _ccw) {
        Map polygons = new HashMap();
        Polygon2 poly;
        DartDV2 d, dd;
        IndexedVertexDV2 v;
        short marker;
        int n;

        List<Double> newptx = new ArrayList<Double>();
		List<Double> newpty = new ArrayList<Double>();

        getMap().increaseMarker();
        marker = getMap().getMarker();
        dartsList.clear();
        dartsList.add(getMap().getReference());

        n = 0;
        while (n < dartsList.size()) {
            d = dartsList.get(n);
            if (d.getMarker() != marker) {
                v = d.getDelaunayVertex();
                if (v.isReal()) {
                    newptx.clear();
                    newpty.clear();
                    dd = d;
                    if (_ccw) {
                        do {
                            newptx.add(Double.valueOf(dd.getVoronoiVertex().getX()));
                            newpty.add(Double.valueOf(dd.getVoronoiVertex().getY()));
                            dd = (dd.getDelaunayB0()).getDelaunayA1();
                        } while (dd != d);
                    } else {
                        do {
                            newptx.add(Double.valueOf(dd.getVoronoiVertex().getX()));
                            newpty.add(Double.valueOf(dd.getVoronoiVertex().getY()));
                            dd = (dd.getDelaunayA1()).getDelaunayA0();
                        } while (dd != d);
                    }
                    poly = new Polygon2(newptx, newpty);
                    polygons.put(v.getIdentifiant(), poly);
                }
                // The orbit is marked and expanded whether or not the vertex is real, so the walk
                // still passes through virtual vertices to reach the rest of the map.
                dd = d;
                do {
                    dd.setMarker(marker);

                    if (dd.getDelaunayA1().getMarker() != marker) {
                        dartsList.add(dd.getDelaunayA1());
                    }

                    dd = dd.getDelaunayB0().getDelaunayA1();
                } while (dd != d);
            }
            n++;
        }
        return polygons;
    }

    private void addPolygon(Polygon2 _poygon) {
    }

    /**
     * Gives each Delaunay face that has no Voronoi vertex yet, and at least one real corner, a new
     * VertexDV2 at the intersection of the bisectors of its three corners. Faces whose three
     * corners are all virtual keep null.
     */
    public void makeVoronoi2D() {
        DartDV2 d, dd;
        short marker;
        int n;

        getMap().increaseMarker();
        marker = getMap().getMarker();
        dartsList.clear();
        dartsList.add(getMap().getReference());

        n = 0;
        while (n < dartsList.size()) {
            d = dartsList.get(n);
            if (d.getMarker() != marker) {
                // The null test keeps any vertex left by an earlier run, so this method alone does
                // not refresh a changed triangulation.
                if ((d.getVoronoiVertex() == null) && d.isNotIncidentToEncapsulingDelaunayFace()) {
                    Point2D.Double pt = Geom2D.getIntersectionBissectorLines2D(
                            d.getDelaunayA0().getDelaunayVertex().getX(),
                            d.getDelaunayA0().getDelaunayVertex().getY(),
                            d.getDelaunayB0().getDelaunayVertex().getX(),
                            d.getDelaunayB0().getDelaunayVertex().getY(),
                            d.getDelaunayVertex().getX(),
                            d.getDelaunayVertex().getY());

                    VertexDV2 v = new VertexDV2(pt.getX(), pt.getY());
                    updateVoronoiVertexOrbit(d, v);
                }

                dd = d;
                // Unlike getAreas, this loop steps by a0, so the walk visits face orbits.
                do {
                    dd.setMarker(marker);

                    if (dd.getDelaunayA1().getMarker() != marker) {
                        dartsList.add(dd.getDelaunayA1());
                    }

                    dd = dd.getDelaunayA0();
                } while (dd != d);
            }
            n++;
        }
    }

    /**
     * Clears the Voronoi vertex of every reachable dart, face by face, so that makeVoronoi2D,
     * which fills only nulls, recomputes all of them under a new marker.
     */
    public void remakeVoronoi2D() {
        DartDV2 d, dd;
        short marker;
        int n;

        getMap().increaseMarker();
        marker = getMap().getMarker();
        dartsList.clear();
        dartsList.add(getMap().getReference());

        n = 0;
        while (n < dartsList.size()) {
            d = dartsList.get(n);
            if (d.getMarker() != marker) {
                dd = d;
                do {
                    dd.setMarker(marker);
                    dd.setVoronoiVertex(null);

                    if (dd.getDelaunayA1().getMarker() != marker) {
                        dartsList.add(dd.getDelaunayA1());
                    }

                    dd = dd.getDelaunayA0();
                } while (dd != d);
            }
            n++;
        }

        makeVoronoi2D();

    }

    /**
     * Copies the Voronoi diagram into _map. It makes one Face2 per real Delaunay vertex, carrying
     * that vertex's identifiant, one Dart2 per DartDV2 reached, and one Vertex2 per VertexDV2,
     * with ids 1, 2, 3 in the order found. Darts of cells around virtual vertices are made only as
     * placeholders when a real cell links to them; the two later passes turn these placeholders
     * into the single outer hull face.
     */
    public void toMap2(Map2 _map) {
        // These lookups make each source dart or vertex map to exactly one target object,
        // whichever neighbour reaches it first.
        Map darts = new HashMap();
        Map vertices = new HashMap();

        Vertex2 v_2;

        Dart2 k_2, ka0_2, kb0_2, ka1_2;
        DartDV2 d_dv2, k_dv2;

        IndexedVertexDV2 v_dv2;

        Face2 f_2;

        short marker;
        int n, vid;

        vid = 0;
        f_2 = null;
        k_2 = null;
        Dart2 ref = null;

        getMap().increaseMarker();
        marker = getMap().getMarker();
        dartsList.clear();
        dartsList.add(getMap().getReference());

        n = 0;
        while (n < dartsList.size()) {
            d_dv2 = dartsList.get(n);
            if (d_dv2.getMarker() != marker) {
                v_dv2 = d_dv2.getDelaunayVertex();
                if (v_dv2.isReal()) {
                    f_2 = new Face2();
                    k_dv2 = d_dv2;
                    // Goes round the cell by Voronoi a0 and links each Dart2 to the counterparts
                    // of its Voronoi a0, b0 and a1 neighbours, creating any that are missing.
                    do {
                        k_dv2.setMarker(marker);
                        k_2 = (Dart2) (darts.get(k_dv2));
                        if (k_2 == null) {
                            k_2 = new Dart2();
                            if (ref == null) {
                                ref = k_2;
                            }
                            darts.put(k_dv2, k_2);
                        }
                        ka0_2 = (Dart2) (darts.get(k_dv2.getVoronoiA0()));
                        if (ka0_2 == null) {
                            ka0_2 = new Dart2();
                            darts.put(k_dv2.getVoronoiA0(), ka0_2);
                        }
                        k_2.setA0(ka0_2);
                        kb0_2 = (Dart2) (darts.get(k_dv2.getVoronoiB0()));
                        if (kb0_2 == null) {
                            kb0_2 = new Dart2();
                            darts.put(k_dv2.getVoronoiB0(), kb0_2);
                        }
                        k_2.setB0(kb0_2);
                        ka1_2 = (Dart2) (darts.get(k_dv2.getVoronoiA1()));
                        if (ka1_2 == null) {
                            ka1_2 = new Dart2();
                            darts.put(k_dv2.getVoronoiA1(), ka1_2);
                        }
                        k_2.setA1(ka1_2);
                        v_2 = (Vertex2) (vertices.get(k_dv2.getVoronoiVertex()));
                        if (v_2 == null) {
                            vid++;
                            v_2 = new Vertex2(vid,
                                    k_dv2.getVoronoiVertex().getX(),
                                    k_dv2.getVoronoiVertex().getY(),
                                    k_2);
                            vertices.put(k_dv2.getVoronoiVertex(), v_2);
                        }
                        k_2.setVertex(v_2);
                        k_2.setFace(f_2);

                        if (k_dv2.getVoronoiA1().getMarker() != marker) {
                            dartsList.add(k_dv2.getVoronoiA1());
                        }

                        k_dv2 = k_dv2.getVoronoiA0();
                    } while (k_dv2 != d_dv2);
                    f_2.setDart((Dart2) (darts.get(d_dv2)));
                    f_2.setIdentifiant(v_dv2.getIdentifiant());
                } else {
                    // A virtual cell is only marked and expanded. Any Dart2 made for its darts
                    // therefore keeps a null a1.
                    k_dv2 = d_dv2;
                    do {
                        k_dv2.setMarker(marker);

                        if (k_dv2.getVoronoiA1().getMarker() != marker) {
                            dartsList.add(k_dv2.getVoronoiA1());
                        }

                        k_dv2 = k_dv2.getVoronoiA0();
                    } while (k_dv2 != d_dv2);
                }
            }
            n++;
        }
        Iterator it = darts.values().iterator();

        while (it.hasNext()) {
            k_2 = (Dart2) (it.next());
            // k_2 has an a1 whose own a1 is null, so k_2 borders a placeholder and lies between a
            // real cell and the outside.
            if ((k_2.getA1() != null) && (k_2.getA1().getA1() == null)) {
                // Vertex setting
                ka0_2 = k_2.getA0();
                // Starting from k_2's a0 and stepping a1 then a0, this stops at the next dart
                // whose opposite is also a placeholder. The b0 loop below does the same in the
                // other direction.
                while (ka0_2.getA1().getA1() != null) {
                    ka0_2 = ka0_2.getA1().getA0();
                }
                kb0_2 = k_2.getB0();
                while (kb0_2.getA1().getA1() != null) {
                    kb0_2 = kb0_2.getA1().getB0();
                }
                // The placeholder opposite k_2 is chained to the opposites of those two boundary
                // darts, in reversed direction, and takes ka0_2's vertex.
                ka1_2 = k_2.getA1();
                ka1_2.setA0(kb0_2.getA1());
                ka1_2.setB0(ka0_2.getA1());
                ka1_2.setVertex(ka0_2.getVertex());
            }
        }

        // Hull face setting
        f_2 = new Face2();
        // This pass stays separate from the one above because it sets a1 on the placeholders.
        // After that, the a1.a1 == null tests the previous pass uses to find boundary darts would
        // no longer hold.
        it = darts.values().iterator();

        while (it.hasNext()) {
            k_2 = (Dart2) (it.next());
            if ((k_2.getA1() != null) && (k_2.getA1().getA1() == null)) {
                ka1_2 = k_2.getA1();
                // Closes the a1 pairing in both directions and puts every placeholder into the one
                // hull face.
                ka1_2.setA1(k_2);
                k_2.setA1(ka1_2);
                ka1_2.setFace(f_2);
                f_2.setDart(ka1_2);
            }
        }


        // The bounds are copied from the Delaunay map, not recomputed from the Voronoi vertices.
        _map.setReference(ref);
        _map.setXmin(this.getMap().getXmin());
        _map.setXmax(this.getMap().getXmax());
        _map.setYmin(this.getMap().getYmin());
        _map.setYmax(this.getMap().getYmax());
    }
}
