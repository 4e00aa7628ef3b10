/*
 * A serializable 2D point with an integer id that defaults to -1 when none is given. It measures
 * distance to points, lines and segments by projecting itself onto them. It also tests
 * near-equality and whether it lies on a segment, with 1e-10 tolerances throughout. Line2 and
 * Segment2 supply the geometry, and the id plays no part in any comparison.
 */
package jeeb.lib.maps.geom;

import java.io.Serializable;

public class Point2 implements Serializable {


    private int     id ;
    private double  x  ;
    private double  y  ;


    public Point2() {
        x  = 0. ;
        y  = 0. ;
        id = -1 ;

    }


    public Point2( double _x , double _y ){
        x      = _x ;
        y      = _y ;
        id     = -1 ;

    }


    public Point2( double _x , double _y , int _id ){
        x      = _x ;
        y      = _y ;
        id     = _id ;
    }


    // Returns -1 when the projection falls outside the segment
    public double getDistanceTo( Segment2 _s ) {

        Point2 pp = getProjectionOnto( _s ) ;

        if ( pp != null ) {
            return 
                Math.sqrt( ( getX() - pp.getX() ) * ( getX() - pp.getX() ) + 
                           ( getY() - pp.getY() ) * ( getY() - pp.getY() ) );        
        } else {        
            return -1. ;
        }
    }


    public double getDistanceTo( Line2 _l ) {

        Point2 pp = getProjectionOnto( _l ) ;

        return 
            Math.sqrt( ( getX() - pp.getX() ) * ( getX() - pp.getX() ) + 
                       ( getY() - pp.getY() ) * ( getY() - pp.getY() ) );        

    }


    public double getDistanceTo( Point2 p ) {
        
        return 
            Math.sqrt( ( getX() - p.getX() ) * ( getX() - p.getX() ) + 
                       ( getY() - p.getY() ) * ( getY() - p.getY() ) );        

    }


    public Point2 getProjectionOnto( Segment2 _s ) {

        Point2 dest = _s.getDest() ;
        Point2 orig = _s.getOrig() ;

        double a = dest.getX() - orig.getX() ;
        double b = dest.getY() - orig.getY() ;    

        // lambda is the position of the foot along orig->dest: 0 at orig and 1 at dest, with both
        // ends included. Example: for segment (0,0)-(4,0), point (1,3) gives lambda=0.25, foot
        // (1,0) and distance 3. Point (5,1) gives lambda=1.25, so the result is null and
        // getDistanceTo returns -1.
        double lambda = 
            ( a * ( getX() - orig.getX() ) + b * ( getY() - orig.getY() ) ) / ( a * a + b * b ) ;

        if ( ( lambda < 0 ) || ( lambda > 1 ) ) 
            return null ;
        else 
            {
                Point2 pp = new Point2( orig.getX() + lambda * a , orig.getY() + lambda * b ) ;
                return pp ;
            }

    }


    public Point2 getProjectionOnto( Line2 _l ) {

        Point2 orig = _l.getOrigin() ;

        double vx = _l.getVector().getX() ;
        double vy = _l.getVector().getY() ;

        // Same projection as for a segment, but lambda is unbounded, so the foot may lie anywhere
        // on the line. A zero direction vector makes lambda NaN.
        double lambda = 
            ( vx * ( getX() - orig.getX() ) + vy * ( getY() - orig.getY() ) ) / ( vx * vx + vy * vy ) ;

        Point2 pp = new Point2( orig.getX() + lambda * vx , orig.getY() + lambda * vy ) ;

        return pp ;

    }


    public int getIdentifiant() {
        return id ;
    }


    public double getX() {
        return x ;
    }


    public double getY() {
        return y ;
    }


    public boolean isEqualTo ( Point2 _p ) {

        // Uses an absolute tolerance per coordinate, so it does not scale with magnitude, and ids
        // are ignored.
        if ( ( Math.abs( x - _p.getX() ) < 1.e-10 ) &&
             ( Math.abs( y - _p.getY() ) < 1.e-10 ) ) {
            return true ;
        } else {
            return false ;
        }
    }


    public boolean isOn ( Segment2 _s ) {

        Point2 orig = _s.getOrig() ;
        Point2 dest = _s.getDest() ;

        Segment2 s1 = new Segment2( this , orig ) ;
        Segment2 s2 = new Segment2( this , dest ) ;

        double t1 = s1.getLength() ;
        double t2 = s2.getLength() ;

        if ( ( t1 < 1.e-10 ) || ( t2 < 1.e-10 ) ) return true ;

        double t3 = _s.getLength() ;

        // A point on the line but past one end is farther from the far end than the segment is
        // long, so it is rejected here before the line-distance test.
        if ( ( t1 > t3 ) || ( t2 > t3 ) ) return false ;

        double x = getX() ;
        double y = getY() ;
    
        double x_bgn = orig.getX() ;
        double y_bgn = orig.getY() ;

        double x_end = dest.getX() ;
        double y_end = dest.getY() ;

        double a = y_end - y_bgn ;
        double b = x_bgn - x_end ;
        double c = -( a*x_bgn +b*y_bgn ) ;

        // Perpendicular distance to the line a*x+b*y+c=0 through orig and dest. Example: segment
        // (0,0)-(2,0) gives a=0, b=-2, c=0. Point (1,0) then yields 0 and counts as on the
        // segment; point (1,1) yields 1 and does not.
        double norm_proj = Math.abs( a*x + b*y + c ) / Math.sqrt( a*a + b*b ) ;

        if ( norm_proj < 1.e-10 ) return true ;

        return false ;

    }


    public void setIdentifiant( int _id ) {
        id = _id ;
    }


    public void setX( double _x ) {
        x = _x ;
    }


    public void setY( double _y ) {
        y = _y ;
    }


    @Override
    public String toString() {
        return "(" + x + ", " + y + ")" ;
    }

}
