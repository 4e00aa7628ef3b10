/*
 * Precomputes one polygon edge for scanline tests: its slope, its inverse slope and its endpoints
 * ordered by x.
 */
package jeeb.lib.structure.geometry.nurbs;

public class TrimmingCurveEdge {
	public static final double TOLERANCE = 1e-5;
	public double m;              // slope
	public double minv;           // inverse slope
	public double xmax, ymax, xmin, ymin;
	
	public TrimmingCurveEdge(double x0, double y0, double x1, double y1) 
	{
		// Near-flat edges get slope 0, checked first so a zero-length edge also gets 0;
		// near-vertical ones get 10000000 in place of infinity.
		if(Math.abs(y1 - y0) < TOLERANCE) {
			m = 0;
		}
		else {
			if(Math.abs(x1 - x0) < TOLERANCE) {
			   m = 10000000;
			}
			else {
			   m = (y1-y0)/(x1-x0);
			}
		}
		if(Math.abs(x1 - x0) < TOLERANCE) {
			minv = 10000000;
		}
		else {
			if(Math.abs(y1 - y0) < TOLERANCE) {
			   minv=0;
			}
			else {
			   minv=(x1-x0)/(y1-y0);
			}
		}
		// ymin and ymax follow their x values, not y order: (2,5)-(0,1) gives xmin=0, ymin=1,
		// xmax=2, ymax=5, m=2.
		if(x0 > x1) {                                // detection of right and left
			xmin = x1;
			ymin = y1;
			xmax = x0;
			ymax = y0;
		}
		else {
			xmin = x0;
			ymin = y0;
			xmax = x1;
			ymax = y1;
		}
	}	
}
