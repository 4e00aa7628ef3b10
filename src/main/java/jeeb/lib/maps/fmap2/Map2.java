/*
 * Keeps a closed triangulated surface as a combinatorial map of darts and vertices, and refines it
 * until no edge is longer than a threshold. Each dart starts at a vertex and holds A0 and B0, the
 * next and previous dart around its face, and A1, the dart running the other way along the same
 * edge in the neighbouring face. Construction glues four points into a tetrahedron, then
 * divideFaces calls subdivideFaces repeatedly: each pass splits every too-long edge at its
 * midpoint and re-triangulates the faces it touched. Every traversal increments the shared short
 * marker and stamps the darts it visits with it, so darts need resetting only when it wraps;
 * degreeOfSubdivision depends on the stamp left by the phase just before it. Queries walk the map
 * breadth-first from the reference dart and return counts, points, polygons or a deep copy.
 */
package jeeb.lib.maps.fmap2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jeeb.lib.maps.geom.Point3;
import jeeb.lib.maps.geom.Polygon3;
import jeeb.lib.maps.geom.TaggedPoint3d;

/**
 * Define a map composed of combinatorial objects: darts and vertices.
 * The content of the map is described as a mesh of tetrahedra.
 */
public class Map2 implements Serializable {
 
  /**
   * Dart every traversal starts from; it is null in an empty map, so the traversal methods can be
   * used only after a tetrahedron is built or setDart is called.
   */
  private Dart2 ref;
  /**
   * Traversal stamp: each walk increments it and writes it into the darts it visits, so a dart
   * carrying another value has not yet been seen in the current walk.
   */
  private short marker;
  /**
   * Bounding box of the four initial vertices; it is written only at construction and by the
   * setters, and each midpoint is the average of two points already inside it.
   */
  private double xMin,xMax,yMin,yMax,zMin,zMax; 
  /**
   * Largest vertex identifier in use; subdivideEdge increments it before numbering each midpoint,
   * so new identifiers never repeat an initial one.
   */
  private int idMax;
  /**
   * Edges strictly longer than this are split; it must be positive, or every edge of non-zero
   * length qualifies again on every pass and divideFaces never ends.
   */
  private double lMax; //Maximal length of any arete.

  /**
   * Define a void map (with no darts).
   */
  public Map2() {
    ref = null;
    marker = -32767;
    // Each bound starts at the opposite extreme, so the first coordinate compared replaces it.
    xMin = Double.MAX_VALUE;
    xMax = -Double.MAX_VALUE;
    yMin = Double.MAX_VALUE;
    yMax = -Double.MAX_VALUE;
    zMin = Double.MAX_VALUE;
    zMax = -Double.MAX_VALUE;
    idMax = 0;
    // Default threshold of 1 distance unit when none is given.
    lMax = 1;
  }

  /**
   * Define a map from an initial set of tetrahedra.
   * @param x array of abscyssa coordinates.
   * @param y array of ordinate coordinates.
   * @param z array of height coordinates.
   * @param index array of vertices indices (unique number associated to each vertex).
   * @param lmax value of the maximal length of the edges.
   */
  public Map2(double[] x, double[] y, double [] z, boolean[] movable, int [] index, double lmax) {
    this();
    lMax = lmax;
    // Only the first four entries of each array are read, so all five arrays need at least four
    // elements; the tetrahedron is refined at once, so the constructor returns with no edge longer
    // than lmax.
    buildFirstTetra(x,y,z,movable,index);
    divideFaces();
  }

  /**
   * Define a map from an initial set of tetrahedra.
   * @param pts list of points without duplicates defining vertices of the map.
   * @param lmax value of the maximal length of the edges.
   */
  public Map2(List<TaggedPoint3d> pts, double lmax) {
    this();
    lMax = lmax;
    // Only the first four points of the list become vertices; further points are not read.
    buildFirstTetra(pts);
    divideFaces();
  }
  
  /**
   * Glues twelve darts into the four triangular faces of a tetrahedron over the first four points,
   * then records their bounding box and highest identifier.
   */
  private void buildFirstTetra(double[] x, double[] y, double [] z, boolean[] movable, int [] index) {
    Dart2 d01,d02,d03,d04,d05,d06,d07,d08,d09,d10,d11,d12;
    d01 = new Dart2();
    d02 = new Dart2();
    d03 = new Dart2();
    d04 = new Dart2();
    d05 = new Dart2();
    d06 = new Dart2();
    d07 = new Dart2();
    d08 = new Dart2();
    d09 = new Dart2();
    d10 = new Dart2();
    d11 = new Dart2();
    d12 = new Dart2();
    // Each block of six calls closes one triangle: A0 steps forward and B0 backward around it, so
    // three A0 steps return to the starting dart.
    d01.setA0(d02);
    d01.setB0(d03);
    d02.setA0(d03);
    d02.setB0(d01);
    d03.setA0(d01);
    d03.setB0(d02);

    d04.setA0(d05);
    d04.setB0(d06);
    d05.setA0(d06);
    d05.setB0(d04);
    d06.setA0(d04);
    d06.setB0(d05);

    d07.setA0(d08);
    d07.setB0(d09);
    d08.setA0(d09);
    d08.setB0(d07);
    d09.setA0(d07);
    d09.setB0(d08);

    d10.setA0(d11);
    d10.setB0(d12);
    d11.setA0(d12);
    d11.setB0(d10);
    d12.setA0(d10);
    d12.setB0(d11);

    // A1 pairs darts running along one edge in opposite directions in two faces, e.g. d01 goes
    // from vertex 1 to vertex 2 in the first face and d12 from vertex 2 to vertex 1 in the last,
    // giving 6 edges for 12 darts.
    d01.setA1(d12);
    d12.setA1(d01);
    d02.setA1(d07);
    d07.setA1(d02);
    d03.setA1(d04);
    d04.setA1(d03);
    d05.setA1(d09);
    d09.setA1(d05);
    d06.setA1(d10);
    d10.setA1(d06);
    d08.setA1(d11);
    d11.setA1(d08);
    
    // A dart's vertex is where it starts: vertex 1 starts d01, d04 and d10, one dart in each of
    // the three faces around it, and keeps d01 as its own dart.
    Vertex2 v1 = new Vertex2(index[0],movable[0],x[0],y[0],z[0],d01);
    d01.setVertex(v1);
    d04.setVertex(v1);
    d10.setVertex(v1);
    Vertex2 v2 = new Vertex2(index[1],movable[1],x[1],y[1],z[1],d02);
    d02.setVertex(v2);
    d08.setVertex(v2);
    d12.setVertex(v2);
    Vertex2 v3 = new Vertex2(index[2],movable[2],x[2],y[2],z[2],d03);
    d03.setVertex(v3);
    d05.setVertex(v3);
    d07.setVertex(v3);
    Vertex2 v4 = new Vertex2(index[3],movable[3],x[3],y[3],z[3],d06);
    d06.setVertex(v4);
    d09.setVertex(v4);
    d11.setVertex(v4);
    // d01 becomes the reference dart from which every later traversal starts.
    ref=d01;

    for (int i=0;i<4;i++) {
      if (x[i] < xMin) xMin = x[i];
      if (x[i] > xMax) xMax = x[i];
      if (y[i] < yMin) yMin = y[i];
      if (y[i] > yMax) yMax = y[i];
      if (z[i] < zMin) zMin = z[i];
      if (z[i] > zMax) zMax = z[i];
    }
    // Example: identifiers 3, 7, 2 and 5 give idMax 7, so the first midpoint created is numbered
    // 8.
    for (int i=0;i<4;i++) if (index[i] > idMax) idMax = index[i];

  }

  /**
   * Same wiring as the array version, reading identifier, movable flag and coordinates from the
   * first four points, so the list needs at least four. Called on a map that is already built, it
   * replaces the reference dart while the bounds and idMax keep their earlier extremes.
   */
  public void buildFirstTetra(List<TaggedPoint3d> pts) {
    Dart2 d01,d02,d03,d04,d05,d06,d07,d08,d09,d10,d11,d12;
    d01 = new Dart2();
    d02 = new Dart2();
    d03 = new Dart2();
    d04 = new Dart2();
    d05 = new Dart2();
    d06 = new Dart2();
    d07 = new Dart2();
    d08 = new Dart2();
    d09 = new Dart2();
    d10 = new Dart2();
    d11 = new Dart2();
    d12 = new Dart2();
    d01.setA0(d02);
    d01.setB0(d03);
    d02.setA0(d03);
    d02.setB0(d01);
    d03.setA0(d01);
    d03.setB0(d02);

    d04.setA0(d05);
    d04.setB0(d06);
    d05.setA0(d06);
    d05.setB0(d04);
    d06.setA0(d04);
    d06.setB0(d05);

    d07.setA0(d08);
    d07.setB0(d09);
    d08.setA0(d09);
    d08.setB0(d07);
    d09.setA0(d07);
    d09.setB0(d08);

    d10.setA0(d11);
    d10.setB0(d12);
    d11.setA0(d12);
    d11.setB0(d10);
    d12.setA0(d10);
    d12.setB0(d11);

    d01.setA1(d12);
    d12.setA1(d01);
    d02.setA1(d07);
    d07.setA1(d02);
    d03.setA1(d04);
    d04.setA1(d03);
    d05.setA1(d09);
    d09.setA1(d05);
    d06.setA1(d10);
    d10.setA1(d06);
    d08.setA1(d11);
    d11.setA1(d08);
    
    Vertex2 v1 = new Vertex2(pts.get(0).getIdentifiant(),pts.get(0).isMovable(),pts.get(0).getX(),pts.get(0).getY(),pts.get(0).getZ(),d01);
    d01.setVertex(v1);
    d04.setVertex(v1);
    d10.setVertex(v1);
    Vertex2 v2 = new Vertex2(pts.get(1).getIdentifiant(),pts.get(1).isMovable(),pts.get(1).getX(),pts.get(1).getY(),pts.get(1).getZ(),d02);
    d02.setVertex(v2);
    d08.setVertex(v2);
    d12.setVertex(v2);
    Vertex2 v3 = new Vertex2(pts.get(2).getIdentifiant(),pts.get(2).isMovable(),pts.get(2).getX(),pts.get(2).getY(),pts.get(2).getZ(),d03);
    d03.setVertex(v3);
    d05.setVertex(v3);
    d07.setVertex(v3);
    Vertex2 v4 = new Vertex2(pts.get(3).getIdentifiant(),pts.get(3).isMovable(),pts.get(3).getX(),pts.get(3).getY(),pts.get(3).getZ(),d06);
    d06.setVertex(v4);
    d09.setVertex(v4);
    d11.setVertex(v4);
    ref=d01;

    for (int i=0;i<4;i++) {
      if (pts.get(i).getX() < xMin) xMin = pts.get(i).getX();
      if (pts.get(i).getX() > xMax) xMax = pts.get(i).getX();
      if (pts.get(i).getY() < yMin) yMin = pts.get(i).getY();
      if (pts.get(i).getY() > yMax) yMax = pts.get(i).getY();
      if (pts.get(i).getZ() < zMin) zMin = pts.get(i).getZ();
      if (pts.get(i).getZ() > zMax) zMax = pts.get(i).getZ();
    }
    for (int i=0;i<4;i++) if (pts.get(i).getIdentifiant() > idMax) idMax = pts.get(i).getIdentifiant();

  }
 
  public Map<Integer,TaggedPoint3d> getMap(List<TaggedPoint3d> pts) {
    // Keys points by identifier; when two points share one, the later in the list replaces the
    // earlier.
    Map<Integer,TaggedPoint3d> mappedpts = new HashMap<Integer,TaggedPoint3d>();
    for (int n=0;n<pts.size();n++) {
      TaggedPoint3d pt = pts.get(n);
      mappedpts.put(pt.getIdentifiant(),pt);
    }
    return mappedpts;
  }

  /** 
   * Calculate the number of subdivided edges per face.
   * The couple of darts involved in the face is denoted by their anchor dart.
   * @param d anchor dart of the couple of darts involved in the face.
   * @return a value between 0 and 3.
   */
  public int degreeOfSubdivision(Dart2 d) {
    // Reads the stamp of the previous phase: in subdivideFaces the edge-splitting phase stamps
    // both darts of each split edge, then the face phase increments the marker before calling
    // here. Each split edge leaves exactly one stamped dart in each face along it, so a triangle
    // with two split sides has five darts, two of them stamped, and yields 2.
    short marker = getMarker();
    marker--;
    int n = 0;
    Dart2 dd = d;
    do {
      if (dd.getMarker() == marker) n++;
      dd = dd.getA0();
    } while (dd != d);
    return n;
  }
  
  /**
   * Divide the couple of darts specified by the anchor dart d by inserting a vertex in the middle of the corresponding edge.
   * The inserted vertex is the midpoint of the 2 endpoints (i.e. a new vertex is created).
   * @param d anchor dart
   */
  public void subdivideEdge(Dart2 d) {
    Dart2 k1,k2,da0,da1,da1a0;
    k1 = new Dart2();
    k2 = new Dart2();
    Vertex2 v;
    da0 = d.getA0();
    da1 = d.getA1();
    da1a0 = da1.getA0();
    // The new dart k1 is spliced after d in its face and k2 after da1 in the opposite face, so
    // each face gains one dart starting at the midpoint.
    d.setA0(k1);
    k1.setB0(d);
    k1.setA0(da0);
    da0.setB0(k1);
    da1.setA0(k2);
    k2.setB0(da1);
    k2.setA0(da1a0);
    da1a0.setB0(k2);
    // A1 is re-paired crosswise: d now runs from its vertex to the midpoint and k2 from the
    // midpoint back to that vertex, while k1 and da1 share the other half.
    d.setA1(k2);
    k2.setA1(d);
    da1.setA1(k1);
    k1.setA1(da1);
    Vertex2 v1 = d.getVertex();
    Vertex2 v2 = da1.getVertex();
    // The midpoint takes the next unused identifier and is always movable, whatever the status of
    // the two endpoints.
    idMax++;
    double x = (v1.getX() + v2.getX())/2;
    double y = (v1.getY() + v2.getY())/2;
    double z = (v1.getZ() + v2.getZ())/2;
    // k1 is kept as the new vertex's own dart.
    v = new Vertex2(idMax,true,x,y,z,k1);
    k1.setVertex(v);
    k2.setVertex(v);
  }

  /**
   * Divide the couple of darts specified by the anchor dart d.
   * The anchor dart corresponds to the top of the face.
   * One of the edges of the face has been already divided. 
   * The couple of darts specified by the anchor dart is also subdivided.
   * @param d anchor dart
   */
  public void subdivideWithOneEdge(Dart2 d) {
    Dart2 k1,k2;
    Dart2 d1,d2,d3,d4;
    k1 = new Dart2();
    k2 = new Dart2();
    // The face has four darts: d1 is the stamped half starting at an original corner, d2 starts at
    // the midpoint, and d3 and d4 start at the two remaining corners.
    d1= d;
    d2 = d1.getA0();
    d3 = d2.getA0();
    d4 = d3.getA0();
    // k1 closes the triangle d1, k1, d4 and k2 closes d2, d3, k2, so the face is cut along the
    // segment from the midpoint to the opposite corner, with k1 and k2 as its two sides.
    d1.setA0(k1);
    k1.setB0(d1);
    k1.setA0(d4);
    d4.setB0(k1);
    d3.setA0(k2);
    k2.setB0(d3);
    k2.setA0(d2);
    d2.setB0(k2);
    k1.setA1(k2);
    k2.setA1(k1);
    k1.setVertex(d2.getVertex());
    k2.setVertex(d4.getVertex());
    // All four old darts get the current stamp, so later entries of the edge list that lie in this
    // face are skipped.
    short marker = getMarker();
    d1.setMarker(marker);
    d2.setMarker(marker);
    d3.setMarker(marker);
    d4.setMarker(marker);
  }

  /**
   * Divide the couple of darts specified by the anchor dart d.
   * The anchor dart corresponds to the top of the face.
   * Two of the edges of the face have been already divided. 
   * The couple of darts specified by the anchor dart is also subdivided.
   * @param d anchor dart
   */
  public void subdivideWithTwoEdges(Dart2 d) {
    Dart2 k1,k2,k3,k4;
    Dart2 d1,d2,d3,d4,d5;
    k1 = new Dart2();
    k2 = new Dart2();
    k3 = new Dart2();
    k4 = new Dart2();
    // d must be the stamped corner dart whose second A0 successor is also stamped, as chosen in
    // subdivideFaces; the five darts then start at corner, midpoint, corner, midpoint, corner, and
    // d5 is the unsplit side.
    d1 = d;
    d2 = d1.getA0();
    d3 = d2.getA0();
    d4 = d3.getA0();
    d5 = d4.getA0();
    //Test de la comparaison des aretes situees est-ouest pour faire le genre de division adequate.
    if (getLength(d1) < getLength(d4)) {
      d3.setA0(k1);
      k1.setB0(d3);
      k1.setA0(d2);
      d2.setB0(k1);
      d1.setA0(k2);
      k2.setB0(d1);
      k2.setA0(k3);
      k3.setB0(k2);
      k3.setA0(d1);
      d1.setB0(k3);
      d5.setA0(k4);
      k4.setB0(d5);
      k4.setA0(d4);
      d4.setB0(k4);
      // Here the triangles are d1, k2, k3 and d4, d5, k4, with k3 and k4 the two sides of the
      // diagonal.
      k1.setVertex(d4.getVertex());
      k2.setVertex(d2.getVertex());
      k3.setVertex(d4.getVertex());
      k4.setVertex(d1.getVertex());
    }
    else {
      d3.setA0(k1);
      k1.setB0(d3);
      k1.setA0(d2);
      d2.setB0(k1);
      d1.setA0(k4);
      k4.setB0(d1);
      k4.setA0(d5);
      d5.setB0(k4);
      k3.setA0(k2);
      k2.setB0(k3);
      k2.setA0(d4);
      d4.setB0(k2);
      d4.setA0(k3);
      k3.setB0(d4);
      // Here k3 starts at d5's corner and k4 at the first midpoint, giving the triangles d1, k4,
      // d5 and k3, k2, d4.
      k1.setVertex(d4.getVertex());
      k2.setVertex(d2.getVertex());
      k3.setVertex(d5.getVertex());
      k4.setVertex(d2.getVertex());
    }
    // Both branches use the same pairs, so only the start vertices of k3 and k4 tell the diagonals
    // apart.
    k1.setA1(k2);
    k2.setA1(k1);
    k3.setA1(k4);
    k4.setA1(k3);
    // The five old darts get the current stamp so the face is not processed again in this pass.
    short marker = getMarker();
    d1.setMarker(marker);
    d2.setMarker(marker);
    d3.setMarker(marker);
    d4.setMarker(marker);
    d5.setMarker(marker);
  }

  /**
   * Divide the couple of darts specified by the anchor dart d.
   * The anchor dart corresponds to the top of the face.
   * All the edges of the face have been already divided. 
   * The couple of darts specified by the anchor dart is also subdivided.
   * @param d anchor dart
   */
  public void subdivideWithThreeEdges(Dart2 d) {
    Dart2 k1,k2,k3,k4,k5,k6;
    Dart2 d1,d2,d3,d4,d5,d6;
    k1 = new Dart2();
    k2 = new Dart2();
    k3 = new Dart2();
    k4 = new Dart2();
    k5 = new Dart2();
    k6 = new Dart2();
    // With all three sides split, the six darts alternate corner and midpoint, starting at the
    // stamped corner dart d.
    d1 = d;    
    d2 = d1.getA0();
    d3 = d2.getA0();
    d4 = d3.getA0();
    d5 = d4.getA0();
    d6 = d5.getA0();
    // Three splices cut off the corner triangles d1, k1, d6 and d4, d5, k2 and d2, d3, k3; k4, k5
    // and k6 form the middle triangle of the three midpoints, each paired by A1 with the
    // corner-triangle dart running the other way.
    d1.setA0(k1);
    k1.setB0(d1);
    k1.setA0(d6);
    d6.setB0(k1);
    d5.setA0(k2);
    k2.setB0(d5);
    k2.setA0(d4);
    d4.setB0(k2);
    d3.setA0(k3);
    k3.setB0(d3);
    k3.setA0(d2);
    d2.setB0(k3);
    k4.setA0(k5);
    k5.setB0(k4);
    k5.setA0(k6);
    k6.setB0(k5);
    k6.setA0(k4);
    k4.setB0(k6);
    k1.setA1(k4);
    k4.setA1(k1);
    k2.setA1(k6);
    k6.setA1(k2);
    k3.setA1(k5);
    k5.setA1(k3);
    // Each midpoint starts two new darts: d2's starts k1 and k5, d4's starts k3 and k6, d6's
    // starts k2 and k4.
    Vertex2 v;
    v = d2.getVertex();
    k1.setVertex(v);
    k5.setVertex(v);
    v = d4.getVertex();
    k3.setVertex(v);
    k6.setVertex(v);
    v = d6.getVertex();
    k2.setVertex(v);
    k4.setVertex(v);
    short marker = getMarker();
    d1.setMarker(marker);
    d2.setMarker(marker);
    d3.setMarker(marker);
    d4.setMarker(marker);
    d5.setMarker(marker);
    d6.setMarker(marker);
  }

  
  /**
   * Scan the complete map and subdivide the faces having an edge longer than the defined threshold.
   * @return true is an edge has been subdivided; false otherwise.
   */
  public boolean subdivideFaces()  {
    List<Dart2> dartsList = new ArrayList<Dart2>();
    List<Dart2> edgesList = new ArrayList<Dart2>();
    Dart2 d;
    double length;
    // Phase 1: a fresh stamp and a breadth-first walk from the reference dart visit every edge
    // once.
    increaseMarker();
    short marker = getMarker();
    dartsList.add(getReference());
    for (int n=0;n<dartsList.size();n++) {
      d = dartsList.get(n);
      // Any stamp lower than the current one counts as not yet visited.
      if (d.getMarker() < marker) {
        //Test de la longueur de l'arrete:
        length = getLength(d);
        // The test is strict: an edge exactly as long as lMax stays whole.
        if (length > lMax) {
          //Ajout de l'arete a la liste des aretes:
          edgesList.add(d);
          //Ajout de son a1:
          edgesList.add(d.getA1());
        }
        // Stamping d and its A1 twin together measures each edge only once, while queuing A0 and
        // A1.A0 reaches the rest of both faces along it.
        d.setMarker(marker);
        d.getA1().setMarker(marker);
        if (d.getA0().getMarker() < marker) dartsList.add(d.getA0());
        if (d.getA1().getA0().getMarker() < marker) dartsList.add(d.getA1().getA0());
      }
      // Beyond 500000 queued darts the walk stops early with a message, and only the long edges
      // found so far are split in this pass.
      if (dartsList.size()>500000) {
        System.out.println("#### subdivideFaces (1) : "+500000);
        n= dartsList.size()+1;
      }
    }
    //Si aucune arete n'a ete retenue, cela signifie qu'aucune modification n'a ete apportee.
    if (edgesList.size() == 0) return false;
    //Procedure de division des aretes:
    increaseMarker();
    // Phase 2: a new stamp marks both darts of an edge before it is split, so the twin entry added
    // in phase 1 is skipped; these are the stamps degreeOfSubdivision counts.
    marker = getMarker();
    int N = edgesList.size();
    for (int n=0;n<N;n++) {
      d = edgesList.get(n);
      if (d.getMarker() != marker) {
        d.setMarker(marker);
        d.getA1().setMarker(marker);
        //Division en 2 des aretes:
        subdivideEdge(d);
      }
    }
    //Parcours de l'ensemble du maillage pour n'etudier que les bords de quadrilateres.
    increaseMarker();
    // Phase 3: another stamp; the subdivide methods write it on a face's old darts, so each face
    // touching a split edge is re-triangulated once.
    marker = getMarker(); 
    int cpt1 = 0;
    int cpt2 = 0;
    int cpt3 = 0;
    for (int n=0;n<N;n++) {
      d = edgesList.get(n);
      if (d.getMarker() != marker) {
        //Calcul du degre de division (combien d'aretes ont ete subdivisees parmi les 3 presentes sur le bord d'une face:
        int degree = degreeOfSubdivision(d);
        switch(degree) {
        case 1:
          subdivideWithOneEdge(d);
          cpt1++;
          break;
        case 2:
          Dart2 k;
          // The two-split case needs the first of the two stamped corners: if d and its second A0
          // successor share a stamp d is that corner, otherwise two B0 steps back reach it. For
          // the cycle V1, M1, V2, M2, V3 entered at V2, two A0 steps land on V3, whose side was
          // not split, so k becomes the V1 dart.
          if (d.getMarker() == d.getA0().getA0().getMarker()) k = d;
          else k = d.getB0().getB0();
          subdivideWithTwoEdges(k);
          cpt2++;
          break;
        case 3:
          subdivideWithThreeEdges(d);
          cpt3++;
          break;
        default:
          break;
        }
      }
    }
    // Number of faces split with one, two and three sides in this pass.
    System.out.println("<<<        divideFaces (1)"+cpt1+" (2)"+cpt2+" (3)"+cpt3);
    return true;
  }
      

  
  /**
   * Divide map faces with edges longer than what is defined in lmax attribute.
   * This processing is carried out thanks to repeated calls of subdivideFaces.
   */
  public void divideFaces() {
    System.out.println("<<<<< divideFaces");
    /* Decoupage par intermediaires */
    boolean done = true;
    // Repeats passes until one finds no edge above lMax; a side of length 3 with lMax 1 is halved
    // to 1.5 in the first pass and to 0.75 in the second.
    while (done) {
      done = subdivideFaces();
    }
  }
  
  /**
   * Area of the triangle through d's vertex and the vertices of its A0 and B0 darts, computed by
   * Polygon3.
   */
  private double getArea(Dart2 _d) { 
    List<Point3> pts = new ArrayList<Point3>();
    Vertex2 v = _d.getVertex();
    pts.add(new Point3(v.getX(), v.getY(), v.getZ()));
    v = _d.getA0().getVertex();
    pts.add(new Point3(v.getX(), v.getY(), v.getZ()));
    v = _d.getB0().getVertex();
    pts.add(new Point3(v.getX(), v.getY(), v.getZ()));
    Polygon3 pol = new Polygon3(pts);
    return pol.getArea();
  }

  /**
   * Length of the edge d stands for: from d's start vertex to the start of its A0 successor, which
   * is where d ends.
   */
  private double getLength(Dart2 _d) {
    Vertex2 v1, v2;
    v1 = _d.getVertex();
    v2 = _d.getA0().getVertex();
    double x = v1.getX() - v2.getX();
    double y = v1.getY() - v2.getY();
    double z = v1.getZ() - v2.getZ();
    return Math.sqrt(x*x+y*y+z*z);
  }
  

  /**
   * Get the reference dart of the map.
   * @return Reference dart of the map.
   */
  public Dart2 getDart() {
    return ref;
  }
  
  /**
   * Get the number of edges with a null length
   * @return the number of edges
   */
  public int getNullEdges() {
    List<Dart2> dartsList = new ArrayList<Dart2>();
    int cpt = 0;
    double length;
    // Counts each edge once, stamping d and its A1 twin together, when its length is below 1e-6
    // rather than exactly zero.
    increaseMarker();
    short marker = getMarker();
    dartsList.add(getReference());
    for (int n=0;n<dartsList.size();n++) {
      Dart2 d = dartsList.get(n);
      if (d.getMarker()<marker) {
        length = getLength(d);
        if (length < 0.000001) cpt++;
        d.setMarker(marker);
        d.getA1().setMarker(marker);
        if (d.getA0().getMarker() < marker) dartsList.add(d.getA0());
        if (d.getA1().getA0().getMarker() < marker) dartsList.add(d.getA1().getA0());
      }
    }
    return cpt;
  }

  /**
   * Get the total number of darts in the map.
   * @return the number of darts
   */
  public int getDartsNumber() {
    List<Dart2> dartsList = new ArrayList<Dart2>();
    Dart2 d;
    int cpt = 0;
    // Walks A0 and A1 links from the reference dart and counts each dart at its first visit; a
    // freshly built tetrahedron gives 12.
    increaseMarker();
    short marker = getMarker();
    dartsList.add(getReference());
    for (int n=0;n<dartsList.size();n++) {
      d = dartsList.get(n);
      if (d.getMarker()<marker) {
        d.setMarker(marker);
        if (d.getA0().getMarker()<marker) dartsList.add(d.getA0());
        if (d.getA1().getMarker()<marker) dartsList.add(d.getA1());
        cpt++;
      }
    }
    return cpt;
  }
   
  /**
   * Get the number of faces in the map
   * @return the number of faces
   */
  public int getFacesNumber() {
    List<Dart2> dartsList = new ArrayList<Dart2>();
    Dart2 d,dd;
    int cpt = 0;
    // Each unvisited dart opens a face: its whole A0 cycle is stamped and counted once, and its A1
    // links queue the neighbouring faces; the initial tetrahedron gives 4.
    increaseMarker();
    short marker = getMarker();
    dartsList.add(getReference());
    for (int n=0;n<dartsList.size();n++) {
      d = dartsList.get(n);
      if (d.getMarker()<marker) {
        dd = d;
        do {
          dd.setMarker(marker);
          if (dd.getA1().getMarker()<marker) dartsList.add(dd.getA1());
          dd = dd.getA0();
        } while (dd!=d);
        cpt++;
      }
    }
    return cpt;
  }
  
  /**
   * Get the number of vertices in the map
   * @return the number of vertices
   */
  public int getVerticesNumber() {
    List<Dart2> dartsList = new ArrayList<Dart2>();
    Dart2 d,dd;
    int cpt = 0;
    // The step A1 then A0 turns around a dart's start vertex, since A1 runs the same edge
    // backwards and its successor leaves that vertex again, so each such cycle is one vertex; the
    // tetrahedron gives 4.
    increaseMarker();
    short marker = getMarker();
    dartsList.add(getReference());
    for (int n=0;n<dartsList.size();n++) {
      d = dartsList.get(n);
      if (d.getMarker()<marker) {
        dd = d;
        do {
          dd.setMarker(marker);
          // dd's A1 starts at the other end of the edge, so queuing it reaches the neighbouring
          // vertices.
          if (dd.getA1().getMarker()<marker) dartsList.add(dd.getA1());
          dd = dd.getA1().getA0();
        } while (dd!=d);
        cpt++;
      }
    }
    return cpt;    
  }
  
  /**
   * Get the current value of the internal map marker.
   * @return value of the marker.
   */
  public short getMarker() {
    return marker;
  }

  /**
   * Get the list of all the points defining all the vertices.
   * Points are distinct: if they are on several edges, they are only listed once.
   * @return list of crude points (no reference to dart and links to vertex): only identify, localisation and movable status are kept.
   */
  public List<TaggedPoint3d> getPoints() {
    List<Dart2> dartsList = new ArrayList<Dart2>();
    List<TaggedPoint3d> tpsList = new ArrayList<TaggedPoint3d>();
    Vertex2 v;
    Dart2 d,dd;
    int cpt;
    // One point per vertex cycle, taken from the first dart of that cycle reached, so each vertex
    // is listed once whatever its number of edges.
    increaseMarker();
    short marker = getMarker();
    dartsList.add(getReference());
    for (int n=0;n<dartsList.size();n++) {
      d = dartsList.get(n);
      if (d.getMarker() != marker) {
        v = d.getVertex();
        tpsList.add(new TaggedPoint3d(v.getX(),v.getY(),v.getZ(),v.getIdentifier(),v.getMovable()));
        cpt = 0;
        dd = d;
        do {
          dd.setMarker(marker);
          if (dd.getA1().getMarker() != marker) dartsList.add(dd.getA1());
          cpt++;
          dd = dd.getA1().getA0();
        } while (dd!=d && cpt<1000);
        // A cycle of 1000 darts or a queue beyond 500000 darts ends the walk early, and the list
        // returned is partial.
        if (cpt == 1000) {
          System.out.println(">>> getPoints: 1000");
          n= dartsList.size()+1;
        }
      }
      if (dartsList.size()>500000) {
        System.out.println("#### getPoints : "+500000);
        n= dartsList.size()+1;
      }
    }
    return tpsList;
  }

  /**
   * Get the map of all the points defining all the vertices.
   * Points are distinct: if they are on several edges, they are only listed once.
   * @return map of crude points (no reference to dart and links to vertex; points are mapped by their identifier): only identify, localisation and movable status are kept.
   */
  public Map<Integer,TaggedPoint3d> getMappedPoints() {
    // Since the map is keyed by identifier, vertices sharing an identifier keep only the last
    // point listed.
    List<TaggedPoint3d> pts = getPoints();
    return getMap(pts);
  }

  /**
   * Get the example of internal map dart.
   * This dart can be used as a starting point for processing the overall map.
   * @return the reference dart of the map.
   */
  public Dart2 getReference() {
    return ref;
  }

  /**
   * Get the list of all the points associated to movable vertices.
   * Points are distinct: if they are on several edges, they are only listed once.
   * @return list of crude movable points (no reference to dart and links to vertex): only identify, localisation and movable status are kept.
   */
  public List<TaggedPoint3d> getMovablePoints() {
    List<Dart2> dartsList = new ArrayList<Dart2>();
    List<TaggedPoint3d> tpsList = new ArrayList<TaggedPoint3d>();
    Vertex2 v;
    Dart2 d,dd;
    int cpt;
    // Same vertex walk as getPoints; fixed vertices are still stamped and their neighbours queued,
    // only their points are left out.
    increaseMarker();
    short marker = getMarker();
    dartsList.add(getReference());
    for (int n=0;n<dartsList.size();n++) {
      d = dartsList.get(n);
      if (d.getMarker() != marker) {
        v = d.getVertex();
        if (v.isMovable())
          tpsList.add(new TaggedPoint3d(v.getX(),v.getY(),v.getZ(),v.getIdentifier(),v.getMovable()));
        cpt = 0;
        dd = d;
        do {
          dd.setMarker(marker);
          if (dd.getA1().getMarker() != marker) dartsList.add(dd.getA1());
          cpt++;
          dd = dd.getA1().getA0();
        } while (dd!=d && cpt<1000);
        if (cpt == 1000) {
          System.out.println(">>> getMovablePoints: 1000");
          n= dartsList.size()+1;
        }
      }
      if (dartsList.size()>500000) {
        System.out.println("#### getMovablePoints : "+500000);
        n= dartsList.size()+1;
      }
    }
    return tpsList;
  }

  /**
   * Get the map of all the points associated to movable vertices..
   * Points are distinct: if they are on several edges, they are only listed once.
   * Points of the map are mapped by their identifier
   * @return list of crude movable points (no link to dart and links to vertex): only identify, localisation and movable status are kept.
   */
  public Map<Integer,TaggedPoint3d> getMappedMovablePoints() {
    List<TaggedPoint3d> pts = getMovablePoints();
    return getMap(pts);
  }

  /**
   * Get the adjacent movable polygons of each movable faces.
   * Faces with a constant status are not processed.
   * A face is movable as soon as one of its vertices is movable.
   * @return  List of movable polygons (corresponding to movable faces)
   */
  public List<Polygon3> getMovablePolygons() {
    List<Dart2> dartsList = new ArrayList<Dart2>();
    List<Polygon3> polyList = new ArrayList<Polygon3>();
    List<Point3> pointList = new ArrayList<Point3>();
    Dart2 d,dd;
    Vertex2 v;
    Polygon3 polygon;
    int cpt;    
    increaseMarker();
    short marker = getMarker();
    dartsList.add(getReference());
    for (int n=0;n<dartsList.size();n++) {
      d = dartsList.get(n);
      if (d.getMarker() != marker) { 
        // Both branches stamp the whole face and queue its A1 neighbours, so the walk crosses
        // fixed faces to reach movable ones beyond them.
        if (isMovableFace(d)) {
          pointList.clear();
          dd = d;
          cpt = 0;
          do {
            v = dd.getVertex();
            // Corners are listed in A0 order with their vertex identifiers.
            pointList.add(new Point3(v.getX(),v.getY(),v.getZ(),v.getIdentifier()));
            dd.setMarker(marker);
            if (dd.getA1().getMarker()!=marker) dartsList.add(dd.getA1());
            cpt++;
            dd = dd.getA0();
          } while (dd!=d && cpt<1000);
          if (cpt == 1000) {
            System.out.println(">>> getMovablePolygons: 1000");
            n= dartsList.size()+1;
          }
          polygon = new Polygon3(pointList);
          polyList.add(polygon);
        }
        else {
          cpt = 0;
          dd = d;
          do {
            dd.setMarker(marker);
            if (dd.getA1().getMarker()!=marker) dartsList.add(dd.getA1());
            cpt++;
            dd = dd.getA0();
          } while (dd!=d && cpt<1000);
          if (cpt == 1000) {
            System.out.println(">>> getMovablePolygons: 1000");
            n= dartsList.size()+1;
          }
        }
      }
      if (dartsList.size()>500000) {
        System.out.println("#### getMovablePolygons : "+500000);
        n= dartsList.size()+1;
      }
    }
    return polyList;
  }

 /**
   * Get the adjacent polygons of each faces.
   * @return  List of all polygons (corresponding to the whole faces)
   */
  public List<Polygon3> getPolygons() {
    List<Dart2> dartsList = new ArrayList<Dart2>();
    List<Polygon3> polyList = new ArrayList<Polygon3>();
    List<Point3> pointList = new ArrayList<Point3>();
    Dart2 d,dd;
    Vertex2 v;
    Polygon3 polygon;
    int cpt;    
    increaseMarker();
    short marker = getMarker();
    dartsList.add(getReference());
    for (int n=0;n<dartsList.size();n++) {
      d = dartsList.get(n);
      // One polygon per face, corners in A0 order starting from the first dart of that face
      // reached.
      if (d.getMarker() != marker) {
        pointList.clear();
        dd = d;
        cpt = 0;
        do {
          v = dd.getVertex();
          pointList.add(new Point3(v.getX(),v.getY(),v.getZ(),v.getIdentifier()));
          dd.setMarker(marker);
          if (dd.getA1().getMarker()!=marker) dartsList.add(dd.getA1());
          cpt++;
          dd = dd.getA0();
        } while (dd!=d && cpt<1000);
        if (cpt == 1000) {
          System.out.println(">>> getPolygons: 1000");
          n= dartsList.size()+1;
        }
        polygon = new Polygon3(pointList);
        polyList.add(polygon);
      }
      if (dartsList.size()>500000) {
        System.out.println("#### getPolygons : "+500000);
        n= dartsList.size()+1;
      }
    }
    return polyList;
  }

  /**
   * Get the volume of the mesh (supposedly closed).
   * Each facet is considered as a polygon. 
   * @return volume of the mesh
   */
  public double getVolume() {
    List<Dart2> dartsList = new ArrayList<Dart2>();
    List<Point3> pts = new ArrayList<Point3>();
    double volum = 0;
    Dart2 d,dd;
    Vertex2 v;
    Polygon3 pol;
    increaseMarker();
    short marker = getMarker();
    dartsList.add(getReference());
    for (int n=0;n<dartsList.size();n++) {
      d = dartsList.get(n);
      if (d.getMarker() != marker) {
        dd = d;
        pts.clear();
        do {
          v = dd.getVertex();
          pts.add(new Point3(v.getX(),v.getY(),v.getZ()));
          dd.setMarker(marker);
          if (dd.getA1().getMarker() != marker) dartsList.add(dd.getA1());
          dd = dd.getA0();
        } while (dd!=d);
        pol = new Polygon3(pts);
        volum += pol.getVolumeContribution();
      }
    }
    return volum/6d;
  }
  

  /**
   * Get the maximal value of the x coordinate for the map vertices
   * @return the maximal value (Xmax)
   */
  public double getXmax() {
    return xMax;
  }
  
  /**
   * Get the minimal value of the x coordinate for the map vertices
   * @return the minimal value (Xmin)
   */
  public double getXmin() {
    return xMin;
  }

  /**
   * Get the maximal value of the y coordinate for the map vertices
   * @return the maximal value (Ymax)
   */
  public double getYmax() {
    return yMax;
  }

  /**
   * Get the minimal value of the y coordinate for the map vertices
   * @return the minimal value (Ymin)
   */
  public double getYmin() {
    return yMin;
  }

  private void increaseMarker() { //At max short, every dart is set back below the next stamp.
    if (marker == Short.MAX_VALUE) {
      Set<Dart2> darts = new HashSet<Dart2>();
      List<Dart2> dartsList = new ArrayList<Dart2>();
      dartsList.add(getReference());
      for (int n=0;n<dartsList.size();n++) {
        Dart2 d = dartsList.get(n);
        if (darts.add(d)) {
          // The last stamp stays one below the next, as degreeOfSubdivision reads it.
          d.setMarker(d.getMarker() == marker ? (short) -32767 : Short.MIN_VALUE);
          dartsList.add(d.getA0());
          dartsList.add(d.getA1());
        }
      }
      marker = -32767;
    }
    marker++;
  }
  
  private boolean isMovableFace(Dart2 _d) {
    // Stops at the first movable corner; a face with only fixed corners is walked fully and yields
    // false.
    Dart2 dd = _d;
    boolean movable = false;
    do {
      if (dd.getVertex().isMovable()) movable = true;
      dd = dd.getA0();
    } while (dd!=_d && !movable);
    return movable;
  }
  
  /**
   * Set an externally calculated value to the map marker.
   * @param _m value of the marker.
   */
  public void setMarker(short _m) {
    // Traversals increment this before stamping; if the result equals a stamp already on some
    // darts, or in subdivideFaces and the counting methods is below it, those darts are taken as
    // visited.
    marker = _m;
  }
  
  /**
   * Set the threshold value for subdiving the faces (in distance unit).
   * The map is updated as long as there, within the faces, edges which are longer than the value defined by max.
   * @param max 
   */
  public void setMaxLength(double max) {
    // Lowering the threshold refines at once; raising it leaves existing small faces as they are,
    // since no method here merges faces.
    lMax = max;
    divideFaces();
  }

  /**
   * Update the map with the list of new points (which should correspond to the initial ones).
   * If edges become too long, new subdivisions are carried out.
   * @param pts List of new tagged points.
   */
  public void update(List<TaggedPoint3d> pts) {
    // Points are matched to vertices by identifier, and moved vertices that stretch edges beyond
    // lMax lead to further splits.
    Map<Integer,TaggedPoint3d> mpts = getMap(pts);
    updateTaggedPoints(mpts);
    divideFaces();
  }

  /**
   * Update the map with the list of new points (which should correspond to the initial ones).
   * If edges become too long, new subdivisions are carried out.
   * @param mpts Map of new tagged points.
   */
  public void update(Map<Integer,TaggedPoint3d> mpts) {
    // Same as the list form, using the caller's map directly.
    updateTaggedPoints(mpts);
    divideFaces();
  }

  private void updateTaggedPoints(Map<Integer,TaggedPoint3d> pts) {
    List<Dart2> dartsList = new ArrayList<Dart2>();
    Dart2 d,dd;
    int cpt;
    Vertex2 v;
    TaggedPoint3d pt;    
    increaseMarker();
    short marker = getMarker();
    dartsList.add(getReference());
    for (int n=0;n<dartsList.size();n++) {
      d = dartsList.get(n);
      // Each vertex cycle is visited once and its vertex changed in place, so every dart starting
      // there sees the new coordinates and movable flag.
      if (d.getMarker()!=marker) {
        v = d.getVertex();
        pt = pts.get(v.getIdentifier());
        // A vertex whose identifier is absent from the map keeps its position and status.
        if (pt != null) {
          v.setX(pt.getX());
          v.setY(pt.getY());
          v.setZ(pt.getZ());
          v.setMovable(pt.isMovable());
        }
        cpt = 0;
        dd = d;
        do {
          dd.setMarker(marker);
          if (dd.getA1().getMarker() != marker) dartsList.add(dd.getA1());
          dd = dd.getA1().getA0();
        } while (dd!=d && cpt<1000);
        if (cpt == 1000) {
          System.out.println(">>> updatetaggedPoints: 1000");
          n= dartsList.size()+1;
        }
      }
      if (dartsList.size()>500000) {
        System.out.println("#### updatedtaggedPoints : "+500000);
        n= dartsList.size()+1;
      }  
    }
  }

  /**
   * Copies each vertex once per vertex cycle, keyed by the original vertex; the copies get a null
   * dart, which duplicate fills in.
   */
  private Map<Vertex2,Vertex2> duplicateVertices() {
    List<Dart2> dartsList = new ArrayList<Dart2>();
    Dart2 d,dd;
    int cpt;
    Vertex2 v,nv;
    Map<Vertex2,Vertex2> mappedvertices = new HashMap<Vertex2,Vertex2>();
    increaseMarker();
    short marker = getMarker();
    dartsList.add(getReference());
    for (int n=0;n<dartsList.size();n++) {
      d = dartsList.get(n);
      if (d.getMarker()!=marker) {
        v = d.getVertex();
        nv = new Vertex2(v.getIdentifier(),v.getMovable(),v.getX(),v.getY(),v.getZ(),null);
        mappedvertices.put(v,nv);
        cpt = 0;
        dd = d;
        do {
          dd.setMarker(marker);
          if (dd.getA1().getMarker() != marker) dartsList.add(dd.getA1());
          cpt++;
          dd = dd.getA1().getA0();
        } while (dd!=d && cpt<1000);
        if (cpt == 1000) {
          System.out.println(">>> duplicateVertices: 1000");
          n= dartsList.size()+1;
        }
      }
      if (dartsList.size()>500000) {
        System.out.println("#### duplicatevertices : "+500000);
        n= dartsList.size()+1;
      }
    }
 
    return mappedvertices;
  }

  /**
   * Pairs every reachable dart with a fresh unlinked Dart2; duplicate fills in the links.
   */
  private Map<Dart2,Dart2> duplicateDarts() {
    List<Dart2> dartsList = new ArrayList<Dart2>();
    Dart2 d;
    Dart2 nd;
    Map<Dart2,Dart2> mappeddarts = new HashMap<Dart2,Dart2>();
    increaseMarker();
    short marker = getMarker();
    dartsList.add(getReference());
    for (int n=0;n<dartsList.size();n++) {
      d = dartsList.get(n);
      if (d.getMarker()!=marker) {
        nd = new Dart2();
        mappeddarts.put(d,nd);
        d.setMarker(marker);
      }
      // A0 and A1 are queued from every dequeued dart, even one already stamped, so a dart can be
      // queued more than once but is copied only at its first visit.
      if (d.getA0().getMarker() != marker) dartsList.add(d.getA0());
      if (d.getA1().getMarker() != marker) dartsList.add(d.getA1());
      if (dartsList.size() > 500000) {
        System.out.println("#### duplicatedarts : "+"50000");
        n= dartsList.size()+1;
      }
    }
    return mappeddarts;
  }
    
  /**
   * Duplicate the whole map (size and contents).
   * @return the duplicated map.
   */
  public Map2 duplicate() {
    Dart2 k;
    Vertex2 w;
    // All copies exist before any link is set, so a link to any dart or vertex can be resolved
    // through the two maps.
    Map<Dart2,Dart2> mappeddarts = duplicateDarts();
    Map<Vertex2,Vertex2> mappedvertices = duplicateVertices();
    for (Dart2 d : mappeddarts.keySet()) {
      k = mappeddarts.get(d);
      // Each link of an original dart is replaced by the copy of its target, so the copy has the
      // same structure but shares no darts with this map.
      k.setA0(mappeddarts.get(d.getA0()));
      k.setB0(mappeddarts.get(d.getB0()));
      k.setA1(mappeddarts.get(d.getA1()));
      k.setVertex(mappedvertices.get(d.getVertex()));
    }
    for (Vertex2 v : mappedvertices.keySet()) {
      w = mappedvertices.get(v);
      w.setDart(mappeddarts.get(v.getDart()));
    }
    Map2 map = new Map2();
    // Bounds, identifier counter and threshold are carried over, so the copy numbers its new
    // midpoints after this map's highest identifier.
    map.setXmin(xMin);
    map.setXmax(xMax);
    map.setYmin(yMin);
    map.setYmax(yMax);
    map.setZmin(zMin);
    map.setZmax(zMax);
    map.setIDmax(idMax);
    map.setLmax(lMax);
    map.setDart(mappeddarts.get(ref));
    return map;
  }

   /**
   * Set the minimal value of the x coordinate for the map vertices
   * @param xmin the minimal value (Xmin)
   */
  public void setXmin(double xmin) {
    xMin = xmin;
  }
  
  /**
   * Set the maximal value of the x coordinate for the map vertices
   * @param xmax the maximal value (Xmax)
   */
  public void setXmax(double xmax) {
    xMax = xmax;
  }

  /**
   * Set the minimal value of the y coordinate for the map vertices
   * @param ymin the minimal value (Ymin)
   */
   public void setYmin(double ymin) {
    yMin = ymin;
  }

  /**
   * Set the maximal value of the y coordinate for the map vertices
   * @param ymax the maximal value (Ymax)
   */
   public void setYmax(double ymax) {
    yMax = ymax;
  }

  /**
   * Set the minimal value of the z coordinate for the map vertices
   * @param zmin the minimal value (Zmin)
   */
   public void setZmin(double zmin) {
    zMin = zmin;
  }

  /**
   * Set the maximal value of the z coordinate for the map vertices
   * @param zmax the maximal value (Zmax)
   */
   public void setZmax(double zmax) {
    zMax = zmax;
  }

  /**
   * Set the maximal value of the vertices identifiers.
   * @param idmax the maximal value (max of IDs)
   */
   public void setIDmax(int idmax) {
    // New midpoints are numbered from this value plus one, so a value below an existing identifier
    // leads to repeated identifiers.
    idMax = idmax;
  }

  /**
   * Set the length threshold for dividing the faces of the map.
   * @param amax the length threshold.
   */
   public void setLmax(double amax) {
    // Unlike setMaxLength, this only stores the value; the map is refined at the next divideFaces
    // or update.
    lMax = amax;
  }

  /**
   * Set a new reference dart for the map.
   * No checking is carried out, use it be very carefull!
   * @param dart the dart
   */
  public void setDart(Dart2 dart) {
    // Every traversal starts from this dart, so it must belong to a closed map whose darts all
    // have A0, B0, A1 and a vertex set.
    ref = dart;
  }


}
