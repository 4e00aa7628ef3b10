/*
 * Holds one vertex of a closed triangulated surface (fmap2.Map2): its identifier, its position in
 * space, whether an update may move it, and one dart starting from it.
 */
package jeeb.lib.maps.fmap2;

import java.io.Serializable;

public class Vertex2 implements Serializable {

  private int id;
  private boolean movable;
  private double x, y, z;
  /** One dart starting from this vertex; may be null. */
  private Dart2 dart;

  /**
   * Define a vertex.
   * @param id identifier of the vertex.
   * @param movable true if the vertex may be moved.
   * @param x abscyssa coordinate.
   * @param y ordinate coordinate.
   * @param z height coordinate.
   * @param dart one dart starting from the vertex (may be null).
   */
  public Vertex2(int id, boolean movable, double x, double y, double z, Dart2 dart) {
    this.id = id;
    this.movable = movable;
    this.x = x;
    this.y = y;
    this.z = z;
    this.dart = dart;
  }

  public Dart2 getDart() {
    return dart;
  }

  public int getIdentifier() {
    return id;
  }

  /**
   * Same as isMovable().
   */
  public boolean getMovable() {
    return movable;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  public boolean isMovable() {
    return movable;
  }

  public void setDart(Dart2 d) {
    dart = d;
  }

  public void setMovable(boolean m) {
    movable = m;
  }

  public void setX(double x) {
    this.x = x;
  }

  public void setY(double y) {
    this.y = y;
  }

  public void setZ(double z) {
    this.z = z;
  }
}
