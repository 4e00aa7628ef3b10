/*
 * A serializable 3D point with an integer id that defaults to -1. It projects itself onto a Line3,
 * either as a point or as the parameter along the line's vector, and measures distance to lines
 * and points. isEqualTo compares coordinates only, each within 1e-10.
 */
package jeeb.lib.maps.geom;

import java.io.Serializable;

public class Point3 implements Serializable {

    private int id ;
    private double x ;
    private double y ;
    private double z ;


    public Point3() {

        x  = 0. ;
        y  = 0. ;
        z  = 0. ;
        id = -1 ;

    }


    public Point3( double _x , double _y , double _z ) {
        // this() sets the id to -1 before the coordinates are overwritten.
        this() ;
        x     = _x ;
        y     = _y ;
        z     = _z ;
    }



    public Point3( double _x , double _y , double _z , int _id ){
        x      = _x ;
        y      = _y ;
        z      = _z ;
        id     = _id ;
    }


    public double getDistanceTo( Line3 _l ) {

        // Needs a projection point, so the line's vector must have a squared length of at least
        // 1e-10.
        Point3 pp = getProjectionOnto( _l ) ;

        return  
            Math.sqrt( ( getX() - pp.getX() ) * ( getX() - pp.getX() ) + 
                       ( getY() - pp.getY() ) * ( getY() - pp.getY() ) +
                       ( getZ() - pp.getZ() ) * ( getZ() - pp.getZ() ) );

    }


    public double getDistanceTo( Point3 p ) {

        return  
            Math.sqrt( ( getX() - p.getX() ) * ( getX() - p.getX() ) + 
                       ( getY() - p.getY() ) * ( getY() - p.getY() ) +
                       ( getZ() - p.getZ() ) * ( getZ() - p.getZ() ) );

    }


    // Returns null for a degenerate (zero-length) direction vector
    public Point3 getProjectionOnto( Line3 _l ) {

        Point3 orig = _l.getOrigin() ;

        double vx = _l.getVector().getX() ;
        double vy = _l.getVector().getY() ;
        double vz = _l.getVector().getZ() ;

        double n2 = vx * vx + vy * vy + vz * vz ;

        if ( n2 < 1.e-10 ) return null ;

        // lambda counts whole direction vectors from the origin, not distance. Example: origin
        // (0,0,0), vector (2,0,0), point (3,1,0) give n2=4, lambda=1.5, foot (3,0,0) and distance
        // 1.
        double lambda = 
            ( 
             vx * ( getX() - orig.getX() ) + 
             vy * ( getY() - orig.getY() ) +
             vz * ( getZ() - orig.getZ() ) 
              ) / ( vx * vx + vy * vy + vz * vz ) ;


        Point3 pp = 
            new Point3( orig.getX() + lambda * vx , 
                        orig.getY() + lambda * vy ,
                        orig.getZ() + lambda * vz ) ;

        return pp ;

    }


    public double getPositionOfProjectionOnto( Line3 _l ) {

        Point3 orig = _l.getOrigin() ;

        double vx = _l.getVector().getX() ;
        double vy = _l.getVector().getY() ;
        double vz = _l.getVector().getZ() ;

        double n2 = vx * vx + vy * vy + vz * vz ;

        // A degenerate vector yields 0, the parameter of the origin itself, where
        // getProjectionOnto yields null instead.
        if ( n2 < 1.e-10 ) return 0. ;

        double lambda = 
            ( 
             vx * ( getX() - orig.getX() ) + 
             vy * ( getY() - orig.getY() ) +
             vz * ( getZ() - orig.getZ() ) 
              ) / ( vx * vx + vy * vy + vz * vz ) ;

        // No range check is applied here, so negative values and values above 1 are returned as
        // they are.
        return lambda ;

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


    public double getZ() {
        return z ;
    }


    public boolean isEqualTo ( Point3 _p ) {

        if ( ( Math.abs( x - _p.getX() ) < 1.e-10 ) &&
             ( Math.abs( y - _p.getY() ) < 1.e-10 ) &&
             ( Math.abs( z - _p.getZ() ) < 1.e-10 ) ) {
            return true ;
        } else {
            return false ;
        }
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


    public void setZ( double _z ) {
        z = _z ;
    }


    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")" ;
    }


}
