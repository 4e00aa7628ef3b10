package jeeb.lib.structure.geometry.nurbs;

/** Class to help trimming determination of trimming curves.
 * This class contains static methods in order to work with trimming curves.
 */
public class TrimmingCurveUtils {
	/** Conversion factor from radians to degrees */
	private static final double CONV_FACT_RAD_DEG = 180.0/Math.PI;
	
	/** Only static method, no instances needed */
	protected TrimmingCurveUtils() {
		super();
	}
	
	/** Sums the signed turning angles along the given trimming polygon to find
	 * its orientation.
	 * 
	 * @param points The array with the points of the trimming curve. 
	 * The first and last point must coincide.
	 * @return true if the trimming nurbs should be inverted.
	 */
	public static boolean isInverted(double[][] points) {
		double acumulado = 0;
		
		// The last point repeats the first: wrap over the distinct points only
		int n = points.length-1;
		for (int i=0; i<n; i++){
			int ni = (i+1)%n;
			int nni = (i+2)%n;
			
			// Z component of the cross product gives the turning direction
			double ax = points[ni][0]-points[i][0];
			double ay = points[ni][1]-points[i][1];
			double bx = points[nni][0]-points[ni][0];
			double by = points[nni][1]-points[ni][1];
			
			double prodExtZ = ax*by - ay*bx;
			double sign = Math.signum(prodExtZ);
			
			// Computes angle between
			double prodInt = ax*bx+ay*by;
			double normaA = Math.sqrt(ax*ax+ay*ay);
			double normaB = Math.sqrt(bx*bx+by*by);
			double cosTeta = prodInt/(normaA*normaB);
			double teta = Math.acos(cosTeta);
			teta = teta*sign;
			// Adds to acumulado
			acumulado += teta;
		}
		
		double sign = Math.signum(acumulado);
		boolean result = (sign>0);
		
		return result;
	}

	public static void invertPoints(double[][] points) {
		double[][] buffer = new double[points.length][points[0].length];
		for (int k = points.length-1; k>-1 ; k--){
			for (int j = 0; j<points[0].length; j++){
				buffer[k][j] = points[points.length-k-1][j];
			}
		}
		// Writes the reversed rows back into the caller's array
		System.arraycopy(buffer, 0, points, 0, buffer.length);
	}
	
	public static void scalePoints(double[][] p, double factor) {
		// Scales the trimming nurbs
		for (int k=0; k<p.length; k++) {
			for (int j=0; j<p[0].length; j++){
				p[k][j] = p[k][j]*factor;
			}
		}
	}
	
}
