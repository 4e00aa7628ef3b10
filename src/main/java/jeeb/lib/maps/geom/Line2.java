/*
 * A 2D line stored as an origin point and a direction vector, both kept by reference exactly as
 * passed in. The no-argument constructor leaves both null, so setOrigin and setVector must be
 * called before intersect, or before the Point2 distance and projection methods use the line.
 */
package jeeb.lib.maps.geom;

public class Line2 {


    private Point2  orig   ;
    private Vector2 vector ;


    public Line2() {
        orig = null ;
        vector = null ;
    }


    public Line2( Point2 _orig , Vector2 _vc ) {
        orig     = _orig ;
        vector   = _vc ;
    }


    public Line2( Point2 _pt1 , Point2 _pt2 ) {
        orig     = _pt1 ;
        vector   = new Vector2( _pt1 , _pt2 ) ;
    }


    public Line2( double[] _pt1 , double[] _pt2 ) {
        orig    = new Point2( _pt1[0] ,  _pt1[1] ) ;
        vector  = new Vector2( orig , new Point2( _pt2[0] , _pt2[1] ) ) ;
    }


    public Point2 getOrigin() {
        return orig ;
    }


    public Vector2 getVector() {
        return vector ;
    }


    public void setOrigin( Point2 _orig ) {
        orig = _orig ;
    }


    public void setVector( Vector2 _vector ) {
        vector = _vector ;
    }


    // Returns null when the lines are (nearly) parallel
    public static Point2  intersect( Line2 _l1 , Line2 _l2 ) {

        double ox1 = _l1.getOrigin().getX() ;
        double oy1 = _l1.getOrigin().getY() ;

        double vx1 = _l1.getVector().getX() ;
        double vy1 = _l1.getVector().getY() ;

        double ox2 = _l2.getOrigin().getX() ;
        double oy2 = _l2.getOrigin().getY() ;

        double vx2 = _l2.getVector().getX() ;
        double vy2 = _l2.getVector().getY() ;

        double delta = vy1 * vx2 - vx1 * vy2 ;

        // Solves origin1 + l*vector1 = origin2 + m*vector2 for l by Cramer's rule. Example: origin
        // (0,0) with vector (1,0), against origin (2,-1) with vector (0,1), gives delta=-1, l=2
        // and point (2,0). The 1e-5 bound is absolute, so whether two lines count as parallel
        // depends on the lengths of their vectors.
        if ( Math.abs( delta ) > 1.e-5 ) {
            double l = ( ( oy2 - oy1 ) * vx2 - ( ox2 - ox1 ) * vy2 ) / delta ;
            return new Point2( ox1 + l * vx1 , oy1 + l * vy1 ) ;
        }

        return null ;

    }


    public Point2 intersect( Line2 _l ) {

        return intersect( this , _l ) ;

    }


}
