/*
 * Holds one dart of a closed triangulated surface (fmap2.Map2): the vertex it starts from, the
 * next (A0) and previous (B0) darts around its triangle and its twin (A1) running the other way
 * along the same edge in the neighbouring triangle. The setters are raw: callers set each link in
 * both directions. The marker starts below every stamp a map gives, so a new dart always counts
 * as not yet visited.
 */
package jeeb.lib.maps.fmap2;

import java.io.Serializable;

public class Dart2 implements Serializable {

  /** Next dart, previous dart and twin dart. */
  private Dart2 a0, b0, a1;

  /** Vertex the dart starts from. */
  private Vertex2 vertex;

  /** Stamp of the last traversal that visited the dart. */
  private short marker;

  /**
   * Define a dart with no link and no vertex.
   */
  public Dart2() {
    a0 = b0 = a1 = null;
    vertex = null;
    marker = Short.MIN_VALUE;
  }

  public Dart2 getA0() {
    return a0;
  }

  public Dart2 getA1() {
    return a1;
  }

  public Dart2 getB0() {
    return b0;
  }

  public short getMarker() {
    return marker;
  }

  public Vertex2 getVertex() {
    return vertex;
  }

  public void setA0(Dart2 d) {
    a0 = d;
  }

  public void setA1(Dart2 d) {
    a1 = d;
  }

  public void setB0(Dart2 d) {
    b0 = d;
  }

  public void setMarker(short m) {
    marker = m;
  }

  public void setVertex(Vertex2 v) {
    vertex = v;
  }
}
