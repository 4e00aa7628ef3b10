/*
 * Holds an ordered list of identified 2D points, built from parallel coordinate and id arrays or
 * lists. filterWih drops, in place, every point that falls inside any polygon of a given list.
 * Reads go through get and size, and points are only ever added by the constructors.
 */
package jeeb.lib.maps.geom;

import java.util.ArrayList;
import java.util.List;

public class ListOfPoint2 {


    private List<Point2> points = new ArrayList<Point2>() ;


    public ListOfPoint2() {

    }


    public ListOfPoint2( double[] _x ,
                         double[] _y ,
                         int   [] _id ,
                         int     _n ) {

        // Reads the first _n entries of each array, so all three arrays need at least _n elements.
        for ( int n = 0 ; n < _n ; n++ ) {
            Point2 pt = new Point2( _x[n] ,
                                    _y[n] ,
                                    _id[n] ) ;
            points.add( pt ) ;
        }

    }


    public ListOfPoint2( List<Double> _x ,
                         List<Double> _y ,
                         List<Integer> _id ) {

        // The count comes from _x, so _y and _id must be at least as long and must hold no null
        // elements, since each value is unboxed.
        for ( int n = 0 ; n < _x.size() ; n++ ) {
            Point2 pt = new Point2( _x.get(n).doubleValue(),
                                    _y.get(n).doubleValue(),
                                    _id.get(n).intValue() ) ;
            points.add( pt ) ;
        }
    }


    // Keeps only the points lying outside every polygon of the list
    public void filterWih( List<Polygon2> _polylist ) {

        boolean[] out = new boolean[points.size()] ;

        int npt ;
        for ( npt = 0 ; npt < points.size() ; npt++ ) out[npt] = true ;

        for ( npt = 0 ; npt < points.size() ; npt++ ) {

            Point2 pt2 = points.get(npt) ;

            for ( int npol = 0 ; npol < _polylist.size() ; npol++ ) {

                Polygon2 pol2 = _polylist.get(npol) ;

                // Once a point is marked inside, the check short-circuits and no further contains
                // calls are made for it. With an empty polygon list every point stays.
                if ( out[npt] && pol2.contains( pt2 ) ) out[npt] = false ;

            }

        }

        List<Point2> tmplist = new ArrayList<Point2>() ;

        // Kept points are copied out in their original order, then the same list object is
        // refilled with them.
        for ( npt = 0 ; npt < points.size() ; npt++ ) {
            if ( out[npt] ) tmplist.add( points.get(npt) ) ;
        }
        points.clear() ;
        for ( npt = 0 ; npt < tmplist.size() ; npt++ ) {
            points.add( tmplist.get(npt) ) ;
        }

    }


    public Point2 get( int _n ) {
        return points.get( _n ) ;
    }


    public int size() {
        return points.size() ;
    }


}
