/*
 * Static 2D helpers that work on raw coordinates and share no state. They find where the
 * perpendicular bisectors of AB and BC cross, and a far point on the normal to AB through C. They
 * also give the signed or absolute area of an interleaved coordinate array.
 */
package jeeb.lib.maps.geom;

import java.awt.geom.Point2D;

public class Geom2D {




    /**
     * Each bisector is its midpoint plus a multiple l of AB or BC turned a quarter turn, and the
     * two are solved for l. Example A(0,0), B(2,0), C(2,2): v1=(0,2) from (1,0), v2=(-2,0) from
     * (2,1), delta=-4, l=0.5, giving (1,1), which is equidistant from all three points. Collinear
     * points make delta near zero, so (1e27,1e27) is returned instead and a message goes to
     * stderr.
     */
    public static Point2D.Double getIntersectionBissectorLines2D( double _ax , double _ay ,
                                                                  double _bx , double _by ,
                                                                  double _cx , double _cy ) {


        double vx1 = _ay - _by ;
        double vy1 = _bx - _ax ;

        double x1  = ( _ax + _bx ) / 2. ;
        double y1  = ( _ay + _by ) / 2. ;

        double vx2 = _by - _cy ;
        double vy2 = _cx - _bx ;

        double x2  = ( _bx + _cx ) / 2. ;
        double y2  = ( _by + _cy ) / 2. ;


        double dx = x2 - x1 ;
        double dy = y2 - y1 ;

        double delta = vx2 * vy1 - vx1 * vy2 ;

        Point2D.Double pt2d ;

        if ( Math.abs(delta) < 1.e-24 ) {
            pt2d = new Point2D.Double( 1.e27 , 1.e27 ) ;
            System.err.println("##### Geom2D - getIntersectionBissectorLines2D : delta trop petit");
        } else {
            double l = ( dy * vx2 - dx * vy2 ) / delta ;

            pt2d = new Point2D.Double( x1 + l * vx1 ,
                                       y1 + l * vy1  ) ;
        }
        return pt2d ;

    }



    public static Point2D.Double getBissectorExtremity( double _ax , double _ay ,
                                                        double _bx , double _by ,
                                                        double _cx , double _cy ) {



        double vx = _by - _ay ;
        double vy = _ax - _bx ;

        // Scales the normal (by-ay, ax-bx) of AB to length 50000, and the result steps back from C
        // along it. Example A(0,0), B(1,0), C(5,5) gives (5, 50005).
        double l = 50000. / Math.sqrt( vx * vx + vy * vy ) ;

        Point2D.Double pt2d = new Point2D.Double( _cx - l * vx ,
                                                  _cy - l * vy  ) ;

        return pt2d ;

    }



    // Signed area (shoelace formula) of points stored as interleaved x,y pairs
    public static double getPolygonArea( double[] _pts , int _npts ) {

        double sxy = 0.d ;
        double syx = 0.d ;
        double a   = 0.d ;

        int N = _npts - 1 ;
        // Pairs each point only with the next one, up to the last, and the last is not paired back
        // to the first. The square (0,0),(1,0),(1,1),(0,1),(0,0) with _npts=5 gives sxy=2, syx=0
        // and area 1; counterclockwise order comes out positive.
        for (int n = 0;n <N; n++) {
            sxy += _pts[ 2 * n          ] * _pts[ 2 * n + 3 ] ;
            syx += _pts[ 2 * n + 1      ] * _pts[ 2 * n + 2 ] ;
        }

        a = ( sxy - syx ) / 2.d ;

        return a ;

    }





    public static double getPositivePolygonArea( double[] _pts , int _npts ) {

        return Math.abs( getPolygonArea( _pts , _npts ) ) ;

    }





}
