/*
 * Holds no fields or methods beyond an empty public no-argument constructor.
 */
package jeeb.lib.maps.geom;

public class Geom3D {


    public Geom3D() {


    }

    


    
}
