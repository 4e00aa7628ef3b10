/*
 * Voronoi edge attached to a DartDWV2. Darts only store and hand back a reference to it; it holds
 * no data of its own.
 */
package jeeb.lib.maps.dwvmap2;

//---------------------------------------------------------------------------
// class EdgeDWV2
//---------------------------------------------------------------------------

public class EdgeDWV2 {

}
