/*
 * A 3D line kept as an origin point and a direction vector, used by Point3 for projection and
 * distance. Constructors store the references they are given, and the two-point forms build the
 * vector with Vector3 from the two points. The no-argument constructor leaves both null, so both
 * setters must run before use.
 */
package jeeb.lib.maps.geom;

public class Line3 {


    private Point3  orig   ;
    private Vector3 vector ;


    public Line3() {
        orig = null ;
        vector = null ;
    }


    public Line3( Point3 _orig , Vector3 _vc ) {
        orig     = _orig ;
        vector   = _vc ;
    }


    public Line3( Point3 _orig , Point3 _dest ) {
        orig = _orig ;
        vector = new Vector3( _orig , _dest ) ;
    }


    public Line3( double[] _pt1 , double[] _pt2 ) {
        orig    = new Point3( _pt1[0] ,  _pt1[1] , _pt1[2] ) ;
        vector  = new Vector3( orig , new Point3( _pt2[0] , _pt2[1] , _pt2[2] ) ) ;
    }


    public Point3 getOrigin() {
        return orig ;
    }


    public Vector3 getVector() {
        return vector ;
    }


    public void setOrigin( Point3 _orig ) {
        orig = _orig ;
    }


    public void setVector( Vector3 _vector ) {
        vector = _vector ;
    }

}
