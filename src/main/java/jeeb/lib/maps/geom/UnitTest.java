/*
 * Tests polygon geometry and writes a pass/fail report to a text file. The checks cover signed
 * area, point containment with and without the boundary, orientation queries and reversal,
 * self-intersection detection, and filtering a point list against polygons. Each test method
 * builds its own fixed polygons from parallel x and y lists, computes its results, then opens the
 * report file. It writes a header block, one line per failed check or a single "test ok", and a
 * separator. The only shared state is initfile: the first report an instance writes truncates the
 * file and every later one appends, so all() gathers the reports in one file in call order.
 */
package jeeb.lib.maps.geom;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/******************************************************************************
 * Class UnitTest : Unit test utilities
 *****************************************************************************/
public class UnitTest {
	
	//
	// Flag indicating the first test (thereby creating the error file).
	private boolean initfile = true;
	
	/**
	 * Checks signed area on the same L-shaped outline listed in both windings. The L is the 100 by
	 * 100 square from -50 to 50 with its lower-left 50 by 50 quadrant cut out, so its size is
	 * 10000 - 2500 = 7500. The test expects the sign to follow the winding: -7500 for clockwise
	 * and +7500 for counter-clockwise.
	 */
	public void polygonArea(String _filename) {
		
		// -- flag
		boolean error = false;

		// -- Create a polygon in Clockwise
		List<Double> ptsx1 = new ArrayList<Double>();	
		// Parallel coordinate lists: the x at index i pairs with the y at index i, so both lists
		// must get the same number of adds in the same order.
		List<Double> ptsy1 = new ArrayList<Double>();	
		ptsx1.add(-50.0);			ptsy1.add(+50.0);
		ptsx1.add(+50.0);			ptsy1.add(+50.0);
		ptsx1.add(+50.0);			ptsy1.add(-50.0);
		ptsx1.add(0.0);				ptsy1.add(-50.0);
		ptsx1.add(0.0);				ptsy1.add(0.0);
		ptsx1.add(-50.0);			ptsy1.add(0.0);
		// With y pointing up, this order runs right along the top edge, down the right side, then
		// back left around the notch, which is the clockwise winding.
		Polygon2 poly1 = new Polygon2(ptsx1,ptsy1);	

		// -- Create a polygon in counter Clockwise
		List<Double> ptsx2 = new ArrayList<Double>();	
		// Holds the same six vertices as poly1 in reverse order, starting at the same corner
		// (-50,50) but going down first.
		List<Double> ptsy2 = new ArrayList<Double>();	
		ptsx2.add(-50.0);			ptsy2.add(+50.0);
		ptsx2.add(-50.0);			ptsy2.add(0.0);
		ptsx2.add(0.0);				ptsy2.add(0.0);
		ptsx2.add(0.0);				ptsy2.add(-50.0);
		ptsx2.add(+50.0);			ptsy2.add(-50.0);
		ptsx2.add(+50.0);			ptsy2.add(+50.0);
		Polygon2 poly2 = new Polygon2(ptsx2,ptsy2);	

		// -- Compute polygon area 
		double area1 = poly1.getArea();
		double area2 = poly2.getArea();
				
		// -- Write errors in text file
		try {
			BufferedWriter out;
			
			// The first report an instance writes opens the file with append set to false, which
			// discards any earlier content; every later report appends. If the FileWriter
			// constructor throws, initfile is not cleared, so the next test tries the truncating
			// open again.
			if ( initfile ) {
				out = new BufferedWriter((new FileWriter(_filename,false)));
				initfile = false;
			} else { 
				out = new BufferedWriter((new FileWriter(_filename,true)));
			}
			
			// Each report is framed by "#" lines and closed by a dashed separator and blank lines,
			// so reports from successive tests stay apart in the shared file.
			out.newLine();out.write("#");out.newLine();
			out.write("#   UnitTest : polygon Area");out.newLine();
			out.write("#");out.newLine();
			
			// Exact comparison: every vertex is a whole number, so an exact 7500 is expected and
			// any drift counts as a failure.
			if ( area1 != -7500.0 ) {
				out.write("   -> test 1 (polygon defined in Clockwise - area = -7500) : error");out.newLine();
				error = true;
			}
			if ( area2 != +7500.0 ) {
				out.write("   -> test 2 (polygon defined in Clockwise - area = +7500) : error");out.newLine();
				error = true;
			}
			// The error flag only decides whether "test ok" is printed; each failing check has
			// already written its own line above.
			if ( !error ) { out.write("   -> test ok");out.newLine(); }
			out.write("#");out.newLine();out.write("#------------------------------------------------------");
			out.newLine();out.newLine();out.newLine();
			out.close();
		} catch (IOException e) { System.out.println("ssm.tools >> UnitTest - polygonArea() : file not created"); }
		
	}
	
	
	/**
	 * Checks the boundary-inclusive containment test on the clockwise L. The points cover two
	 * interior points, one point in the cut-out quadrant, all six corners, one point on each of
	 * the six edges, and one point just inside an edge. Every group except the cut-out point must
	 * report true.
	 */
	public void polygonInclosing(String _filename) {
		
		// -- flag
		boolean error = false;

		// -- Create a polygon in Clockwise
		List<Double> ptsx = new ArrayList<Double>();	
		List<Double> ptsy = new ArrayList<Double>();	
		ptsx.add(-50.0);			ptsy.add(+50.0);
		ptsx.add(+50.0);			ptsy.add(+50.0);
		ptsx.add(+50.0);			ptsy.add(-50.0);
		ptsx.add(0.0);				ptsy.add(-50.0);
		ptsx.add(0.0);				ptsy.add(0.0);
		ptsx.add(-50.0);			ptsy.add(0.0);
		Polygon2 poly = new Polygon2(ptsx,ptsy);	
		
		// -- point in polygon
		Point2 pt1 = new Point2(25.0,40.0);
		boolean rep1 = poly.contains(pt1);

		// -- point in polygon
		Point2 pt2 = new Point2(25.0,-40.0);
		// The point (25,-40) lies in the lower-right arm. The segment from it to the corner
		// (-50,0) crosses the edge x=0 at about y=-26.7, so not every vertex can be reached in a
		// straight line from inside.
		boolean rep2 = poly.contains(pt2);

		// -- point out polygon
		Point2 pt3 = new Point2(-25.0,-25.0);
		// The point (-25,-25) is the centre of the removed quadrant. It is outside the polygon
		// even though it lies inside the bounding square, so a bounding-box check alone would
		// wrongly accept it.
		boolean rep3 = poly.contains(pt3);
		
		// -- point on polygon (corners)
		// -- no error because Inclosing must be true
		Point2 pt4a = new Point2(-50.0,50.0);	// corner
		boolean rep4a = poly.contains(pt4a);
		Point2 pt4b = new Point2(50.0,50.0);	// corner
		boolean rep4b = poly.contains(pt4b);
		Point2 pt4c = new Point2(50.0,-50.0);	// corner
		boolean rep4c = poly.contains(pt4c);
		Point2 pt4d = new Point2(0.0,-50.0);	// corner
		boolean rep4d = poly.contains(pt4d);
		Point2 pt4e = new Point2(0.0,0.0);	// corner
		boolean rep4e = poly.contains(pt4e);
		Point2 pt4f = new Point2(-50.0,0.0);	// corner
		boolean rep4f = poly.contains(pt4f);
		
		// -- point on polygon (on border)  
		// -- no error because Inclosing must be true
		Point2 pt5a = new Point2(0.0,50.0);
		// Each border point is the midpoint of one edge: (0,50) on the top, (50,0) on the right,
		// (25,-50) on the bottom of the arm, (0,-25) on the inner vertical edge, (-25,0) on the
		// inner horizontal edge and (-50,25) on the left edge.
		boolean rep5a = poly.contains(pt5a);
		Point2 pt5b = new Point2(50.0,0.0);
		boolean rep5b = poly.contains(pt5b);
		Point2 pt5c = new Point2(25.0,-50.0);
		boolean rep5c = poly.contains(pt5c);
		Point2 pt5d = new Point2(0.0,-25.0);
		boolean rep5d = poly.contains(pt5d);
		Point2 pt5e = new Point2(-25.0,0.0);
		boolean rep5e = poly.contains(pt5e);
		Point2 pt5f = new Point2(-50.0,25.0);
		boolean rep5f = poly.contains(pt5f);
		
		// -- point on (near the border) - no error 
		Point2 pt6 = new Point2(-25.0,+1.0E-5);
		// The point (-25, 0.00001) sits 1e-5 above the inner horizontal edge, so it is inside.
		// Both containment tests are expected to return true for it.
		boolean rep6 = poly.contains(pt6);
		
		// -- containment of points very close to the border and corners (results not checked)
		Point2 pt0001 = new Point2(50.000000001,0.0);
		boolean rep0001 = poly.contains(pt0001);
		Point2 pt0002 = new Point2(49.9999,0.0);
		boolean rep0002 = poly.contains(pt0002);
		Point2 pt0003 = new Point2(0.0,0.0);
		boolean rep0003 = poly.contains(pt0003);
		Point2 pt0004 = new Point2(50.0,50.0);
		boolean rep0004 = poly.contains(pt0004);
		Point2 pt0005 = new Point2(-1.0E-5,-1.0E-5);
		boolean rep0005 = poly.contains(pt0005);
		
		
		// -- Write errors in text file
		try {
			BufferedWriter out;
			
			if ( initfile ) {
				out = new BufferedWriter((new FileWriter(_filename,false)));
				initfile = false;
			} else { 
				out = new BufferedWriter((new FileWriter(_filename,true)));
			}
			
			out.newLine();out.write("#");out.newLine();
			out.write("#   UnitTest : polygon Inclosing (1)");out.newLine();
			out.write("#");out.newLine();

			// Tests 1 and 2 fail on false and test 3 fails on true; from test 4 on, each line
			// names the coordinates that gave the wrong answer.
			if ( !rep1 ) {
				out.write("   -> test 1 (point in polygon, seing all polygon vertices) : error");out.newLine();
				error = true;
			}
			if ( !rep2 ) {
				out.write("   -> test 2 (point in polygon, seing only some polygon vertices) : error");out.newLine();
				error = true;
			}
			if ( rep3 ) {
				out.write("   -> test 3 (point out polygon) : error");out.newLine();
				error = true;
			}
			if ( !rep4a ) {
				out.write("   -> test 4 (point on polygon) : -50,50 is not corner of the polygon");out.newLine();
				error = true;
			}
			if ( !rep4b ) {
				out.write("   -> test 4 (point on polygon) : 50,50 is not corner of the polygon");out.newLine();
				error = true;
			}
			if ( !rep4c ) {
				out.write("   -> test 4 (point on polygon) : 50,-50 is not corner of the polygon");out.newLine();
				error = true;
			}
			if ( !rep4d ) {
				out.write("   -> test 4 (point on polygon) : 0,-50 is not corner of the polygon");out.newLine();
				error = true;
			}
			if ( !rep4e ) {
				out.write("   -> test 4 (point on polygon) : 0,0 is not corner of the polygon");out.newLine();
				error = true;
			}
			if ( !rep4f ) {
				out.write("   -> test 4 (point on polygon) : -50,0 is not corner of the polygon");out.newLine();
				error = true;
			}
			if ( !rep5a ) {
				out.write("   -> test 5 (point on polygon) : 0,50 is not on the border of the polygon");out.newLine();
				error = true;
			}
			if ( !rep5b ) {
				out.write("   -> test 5 (point on polygon) : 50,0 is not on the border of the polygon");out.newLine();
				error = true;
			}
			if ( !rep5c ) {
				out.write("   -> test 5 (point on polygon) : 25,-50 is not on the border of the polygon");out.newLine();
				error = true;
			}
			if ( !rep5d ) {
				out.write("   -> test 5 (point on polygon) : 0,-25 is not on the border of the polygon");out.newLine();
				error = true;
			}
			if ( !rep5e ) {
				out.write("   -> test 5 (point on polygon) : -25,0 is not on the border of the polygon");out.newLine();
				error = true;
			}
			if ( !rep5f ) {
				out.write("   -> test 5 (point on polygon) : -50,25 is not on the border of the polygon");out.newLine();
				error = true;
			}
			if ( !rep6 ) {
				out.write("   -> test 6 (point on polygon, near the border) : error");out.newLine();
				error = true;
			}
			if ( !error ) { out.write("   -> test ok");out.newLine(); }
			out.write("#");out.newLine();out.write("#------------------------------------------------------");
			out.newLine();out.newLine();out.newLine();
			out.close();
		} catch (IOException e) { System.out.println("ssm.tools >> UnitTest - polygonInclosing() : file not created"); }
		
	}
	
	
	/**
	 * Uses the same fixture and points as polygonInclosing but calls the strict test, so the
	 * expectations flip for boundary points. Corners and edge midpoints must give false, while the
	 * interior points and the point 1e-5 inside an edge must still give true.
	 */
	public void polygonInclosingStrictly(String _filename) {
		
		// -- flag
		boolean error = false;
				
		// -- Create a polygon in Clockwise
		List<Double> ptsx = new ArrayList<Double>();	
		List<Double> ptsy = new ArrayList<Double>();	
		ptsx.add(-50.0);			ptsy.add(+50.0);
		ptsx.add(+50.0);			ptsy.add(+50.0);
		ptsx.add(+50.0);			ptsy.add(-50.0);
		ptsx.add(0.0);				ptsy.add(-50.0);
		ptsx.add(0.0);				ptsy.add(0.0);
		ptsx.add(-50.0);			ptsy.add(0.0);
		Polygon2 poly = new Polygon2(ptsx,ptsy);	
				
		// -- point in polygon
		Point2 pt1 = new Point2(25.0,40.0);
		boolean rep1 = poly.containsStrictly(pt1);

		// -- point in polygon
		Point2 pt2 = new Point2(25.0,-40.0);
		boolean rep2 = poly.containsStrictly(pt2);

		// -- point out polygon
		Point2 pt3 = new Point2(-25.0,-25.0);
		boolean rep3 = poly.containsStrictly(pt3);
				
		// -- point on polygon (corners)
		// -- error if strict Inclosing is true
		Point2 pt4a = new Point2(-50.0,50.0);	// corner
		boolean rep4a = poly.containsStrictly(pt4a);
		Point2 pt4b = new Point2(50.0,50.0);	// corner
		boolean rep4b = poly.containsStrictly(pt4b);
		Point2 pt4c = new Point2(50.0,-50.0);	// corner
		boolean rep4c = poly.containsStrictly(pt4c);
		Point2 pt4d = new Point2(0.0,-50.0);	// corner
		boolean rep4d = poly.containsStrictly(pt4d);
		Point2 pt4e = new Point2(0.0,0.0);	// corner
		boolean rep4e = poly.containsStrictly(pt4e);
		Point2 pt4f = new Point2(-50.0,0.0);	// corner
		boolean rep4f = poly.containsStrictly(pt4f);
				
		// -- point on polygon (on border)  
		// -- error if strict Inclosing is true
		Point2 pt5a = new Point2(0.0,50.0);
		boolean rep5a = poly.containsStrictly(pt5a);
		Point2 pt5b = new Point2(50.0,0.0);
		boolean rep5b = poly.containsStrictly(pt5b);
		Point2 pt5c = new Point2(25.0,-50.0);
		boolean rep5c = poly.containsStrictly(pt5c);
		Point2 pt5d = new Point2(0.0,-25.0);
		boolean rep5d = poly.containsStrictly(pt5d);
		Point2 pt5e = new Point2(-25.0,0.0);
		boolean rep5e = poly.containsStrictly(pt5e);
		Point2 pt5f = new Point2(-50.0,25.0);
		boolean rep5f = poly.containsStrictly(pt5f);
				
		// -- point on (near the border) - no error 
		Point2 pt6 = new Point2(-25.0,+1.0E-5);
		boolean rep6 = poly.containsStrictly(pt6);

		// -- containment of points very close to the border and corners (results not checked)
		Point2 pt0001 = new Point2(50.000000001,0.0);
		boolean rep0001 = poly.containsStrictly(pt0001);
		Point2 pt0002 = new Point2(49.9999,0.0);
		boolean rep0002 = poly.containsStrictly(pt0002);
		Point2 pt0003 = new Point2(0.0,0.0);
		boolean rep0003 = poly.containsStrictly(pt0003);
		Point2 pt0004 = new Point2(50.0,50.0);
		boolean rep0004 = poly.containsStrictly(pt0004);
		Point2 pt0005 = new Point2(-1.0E-5,-1.0E-5);
		boolean rep0005 = poly.containsStrictly(pt0005);

		
		// -- Write errors in text file
		try {
			BufferedWriter out;
			
			if ( initfile ) {
				out = new BufferedWriter((new FileWriter(_filename,false)));
				initfile = false;
			} else { 
				out = new BufferedWriter((new FileWriter(_filename,true)));
			}
			
			out.newLine();out.write("#");out.newLine();
			out.write("#   UnitTest : polygon Strictly Inclosing (1)");out.newLine();
			out.write("#");out.newLine();

			if ( !rep1 ) {
				out.write("   -> test 1 (point in polygon, seing all polygon vertices) : error");out.newLine();
				error = true;
			}
			if ( !rep2 ) {
				out.write("   -> test 2 (point in polygon, seing only some polygon vertices) : error");out.newLine();
				error = true;
			}
			if ( rep3 ) {
				out.write("   -> test 3 (point out polygon) : error");out.newLine();
				error = true;
			}
			// Here a true on a corner or edge point is the failure, the opposite of the inclusive
			// test.
			if ( rep4a ) {
				out.write("   -> test 4 (point on polygon) : -50,50 is corner of the polygon");out.newLine();
				error = true;
			}
			if ( rep4b ) {
				out.write("   -> test 4 (point on polygon) : 50,50 is corner of the polygon");out.newLine();
				error = true;
			}
			if ( rep4c ) {
				out.write("   -> test 4 (point on polygon) : 50,-50 is corner of the polygon");out.newLine();
				error = true;
			}
			if ( rep4d ) {
				out.write("   -> test 4 (point on polygon) : 0,-50 is corner of the polygon");out.newLine();
				error = true;
			}
			if ( rep4e ) {
				out.write("   -> test 4 (point on polygon) : 0,0 is corner of the polygon");out.newLine();
				error = true;
			}
			if ( rep4f ) {
				out.write("   -> test 4 (point on polygon) : -50,0 is corner of the polygon");out.newLine();
				error = true;
			}
			if ( rep5a ) {
				out.write("   -> test 5 (point on polygon) : 0,50 is on the border of the polygon");out.newLine();
				error = true;
			}
			if ( rep5b ) {
				out.write("   -> test 5 (point on polygon) : 50,0 is on the border of the polygon");out.newLine();
				error = true;
			}
			if ( rep5c ) {
				out.write("   -> test 5 (point on polygon) : 25,-50 is on the border of the polygon");out.newLine();
				error = true;
			}
			if ( rep5d ) {
				out.write("   -> test 5 (point on polygon) : 0,-25 is on the border of the polygon");out.newLine();
				error = true;
			}
			if ( rep5e ) {
				out.write("   -> test 5 (point on polygon) : -25,0 is on the border of the polygon");out.newLine();
				error = true;
			}
			if ( rep5f ) {
				out.write("   -> test 5 (point on polygon) : -50,25 is on the border of the polygon");out.newLine();
				error = true;
			}
			if ( !rep6 ) {
				out.write("   -> test 6 (point on polygon, near the border) : error");out.newLine();
				error = true;
			}
			if ( !error ) { out.write("   -> test ok");out.newLine(); }
			out.write("#");out.newLine();out.write("#------------------------------------------------------");
			out.newLine();out.newLine();out.newLine();
			out.close();
		} catch (IOException e) { System.out.println("ssm.tools >> UnitTest - polygonInclosing() : file not created"); }
		
	}
	
	
	/**
	 * Checks orientation queries and in-place reversal on the clockwise and counter-clockwise L
	 * outlines used for the area test. Each polygon is queried once as built and once after being
	 * reversed.
	 */
	public void polygonOrientation(String _filename) {
		
		// -- flag
		boolean error = false;
		
		// -- Create a polygon in Clockwise
		List<Double> ptsx1 = new ArrayList<Double>();	
		List<Double> ptsy1 = new ArrayList<Double>();	
		ptsx1.add(-50.0);			ptsy1.add(+50.0);
		ptsx1.add(+50.0);			ptsy1.add(+50.0);
		ptsx1.add(+50.0);			ptsy1.add(-50.0);
		ptsx1.add(0.0);				ptsy1.add(-50.0);
		ptsx1.add(0.0);				ptsy1.add(0.0);
		ptsx1.add(-50.0);			ptsy1.add(0.0);
		Polygon2 poly1 = new Polygon2(ptsx1,ptsy1);	

		// -- Create a polygon in counter Clockwise
		List<Double> ptsx2 = new ArrayList<Double>();	
		List<Double> ptsy2 = new ArrayList<Double>();	
		ptsx2.add(-50.0);			ptsy2.add(+50.0);
		ptsx2.add(-50.0);			ptsy2.add(0.0);
		ptsx2.add(0.0);				ptsy2.add(0.0);
		ptsx2.add(0.0);				ptsy2.add(-50.0);
		ptsx2.add(+50.0);			ptsy2.add(-50.0);
		ptsx2.add(+50.0);			ptsy2.add(+50.0);
		Polygon2 poly2 = new Polygon2(ptsx2,ptsy2);	
		
		// -- Test 
		boolean rep1 = poly1.isClockwise();
		boolean rep2 = poly2.isCounterClockwise();
		// orientInCCW changes poly1 itself, so rep1 must be read before this call and rep3 after
		// it. Moving these lines would test an already reversed polygon.
		poly1.orientInCCW();
		boolean rep3 = poly1.isCounterClockwise();
		poly2.orientInCW();
		boolean rep4 = poly2.isClockwise();
		
		// -- Write errors in text file
		try {
			BufferedWriter out;
			
			if ( initfile ) {
				out = new BufferedWriter((new FileWriter(_filename,false)));
				initfile = false;
			} else { 
				out = new BufferedWriter((new FileWriter(_filename,true)));
			}
			
			out.newLine();out.write("#");out.newLine();
			out.write("#   UnitTest : polygon Orientation");out.newLine();
			out.write("#");out.newLine();
			
			if ( !rep1 ) {
				out.write("   -> test 1 (polygon defined in Clockwise) : error");out.newLine();
				error = true;
			}
			if ( !rep2 ) {
				out.write("   -> test 2 (polygon defined in counter Clockwise) : error");out.newLine();
				error = true;
			}
			if ( !rep3 ) {
				out.write("   -> test 3 (reverse polygon orientation : from CW to CCW) : error");out.newLine();
				error = true;
			}
			if ( !rep4 ) {
				out.write("   -> test 4 (reverse polygon orientation : from CCW to CW) : error");out.newLine();
				error = true;
			}
			if ( !error ) { out.write("   -> test ok");out.newLine(); }
			out.write("#");out.newLine();out.write("#------------------------------------------------------");
			out.newLine();out.newLine();out.newLine();
			out.close();
		} catch (IOException e) { System.out.println("ssm.tools >> UnitTest - polygonOrientation() : file not created"); }
		
	}
	
	
	/**
	 * Checks self-intersection detection on three outlines: a 150 by 100 rectangle that must be
	 * simple, and two outlines that must not be.
	 */
	public void polygonSimplicity(String _filename) {
		
		// -- flag
		boolean error = false;
		
		// -- Create a polygon without intersection
		List<Double> ptsx1 = new ArrayList<Double>();	
		List<Double> ptsy1 = new ArrayList<Double>();	
		ptsx1.add(-50.0);			ptsy1.add(+50.0);
		ptsx1.add(+100.0);			ptsy1.add(+50.0);
		ptsx1.add(+100.0);			ptsy1.add(-50.0);
		ptsx1.add(-50.0);			ptsy1.add(-50.0);
		Polygon2 poly1 = new Polygon2(ptsx1,ptsy1);	
				
		// -- Create a polygon with intersection
		List<Double> ptsx2 = new ArrayList<Double>();	
		// This outline moves one corner to (-100,-50). The edge from (100,50) to (-100,-50)
		// follows y = x/2 and meets the closing edge x=-50 at (-50,-25), which lies between y=-50
		// and y=50, so two edges cross.
		List<Double> ptsy2 = new ArrayList<Double>();	
		ptsx2.add(-50.0);			ptsy2.add(+50.0);
		ptsx2.add(+100.0);			ptsy2.add(+50.0);
		ptsx2.add(-100.0);			ptsy2.add(-50.0);
		ptsx2.add(-50.0);			ptsy2.add(-50.0);
		Polygon2 poly2 = new Polygon2(ptsx2,ptsy2);		
		
		// -- Create a polygon with overlapping
		List<Double> ptsx3 = new ArrayList<Double>();	
		// The middle vertex (-50,0) lies on this outline's own closing edge from (-50,-50) to
		// (-50,50). The boundary touches itself without crossing, and it must still be reported as
		// not simple.
		List<Double> ptsy3 = new ArrayList<Double>();	
		ptsx3.add(-50.0);			ptsy3.add(+50.0);
		ptsx3.add(+100.0);			ptsy3.add(+50.0);
	    	ptsx3.add(-50.0);			ptsy3.add(0.0);
		ptsx3.add(+100.0);			ptsy3.add(-50.0);
		ptsx3.add(-50.0);			ptsy3.add(-50.0);
		Polygon2 poly3 = new Polygon2(ptsx3,ptsy3);	
				
		// -- Test 
		boolean rep1 = poly1.isSimple();
		boolean rep2 = poly2.isSimple();
		boolean rep3 = poly3.isSimple();;

		// -- Write errors in text file
		try {
			BufferedWriter out;
			
			if ( initfile ) {
				out = new BufferedWriter((new FileWriter(_filename,false)));
				initfile = false;
			} else { 
				out = new BufferedWriter((new FileWriter(_filename,true)));
			}
			
			out.newLine();out.write("#");out.newLine();
			out.write("#   UnitTest : polygon Simplicity");out.newLine();
			out.write("#");out.newLine();
			
			if ( !rep1 ) {
				out.write("   -> test 1 (polygon without intersection) : error");out.newLine();
				error = true;
			}
			if ( rep2 ) {
				out.write("   -> test 2 (polygon with intersection) : error");out.newLine();
				error = true;
			}
			if ( rep3 ) {
				out.write("   -> test 3 (polygon with overlapping : error");out.newLine();
				error = true;
			}
			if ( !error ) { out.write("   -> test ok");out.newLine(); }
			out.write("#");out.newLine();out.write("#------------------------------------------------------");
			out.newLine();out.newLine();out.newLine();
			out.close();
		} catch (IOException e) { System.out.println("ssm.tools >> UnitTest - polygonSimplicity() : file not created"); }
		
	}
	
	
	/**
	 * Checks ListOfPoint2.filterWih against two polygons: the clockwise L and a rectangle spanning
	 * x 25..75 and y -100..-25. The test expects the points inside either polygon (ids 20, 22 and
	 * 30) to be removed and the five outside (ids 10 to 14) to remain, including some that miss a
	 * polygon by tiny margins.
	 */
	public void pointsFiltering(String _filename) {
		
		// -- flag
		boolean error = false;

		// -- Create a polygon in Clockwise
		List<Double> ptsx1 = new ArrayList<Double>();	
		List<Double> ptsy1 = new ArrayList<Double>();	
		ptsx1.add(-50.0);			ptsy1.add(+50.0);
		ptsx1.add(+50.0);			ptsy1.add(+50.0);
		ptsx1.add(+50.0);			ptsy1.add(-50.0);
		ptsx1.add(0.0);				ptsy1.add(-50.0);
		ptsx1.add(0.0);				ptsy1.add(0.0);
		ptsx1.add(-50.0);			ptsy1.add(0.0);
		Polygon2 poly1 = new Polygon2(ptsx1,ptsy1);	

		// -- Create a polygon in counter Clockwise
		List<Double> ptsx2 = new ArrayList<Double>();	
		List<Double> ptsy2 = new ArrayList<Double>();	
		ptsx2.add(25.0);			ptsy2.add(-25.0);
		ptsx2.add(25.0);			ptsy2.add(-100.0);
		ptsx2.add(75.0);			ptsy2.add(-100.0);
		ptsx2.add(75.0);			ptsy2.add(-25.0);
		Polygon2 poly2 = new Polygon2(ptsx2,ptsy2);	

		// -- Create a list of points
		List<Double> ptsx3 = new ArrayList<Double>();	
		List<Double> ptsy3 = new ArrayList<Double>();	
		// The identifiers are later used directly as indexes into a 50-element array, so every id
		// added here must lie in 0..49.
		List<Integer> id3  = new ArrayList<Integer>();
		ptsx3.add(-50.0);		ptsy3.add(-50.0);		id3.add(10);	// out of polygons
		ptsx3.add(-25.0);		ptsy3.add(+25.0);		id3.add(20);	// inside of poly1
		ptsx3.add(+60.0);		ptsy3.add(+0.0);		id3.add(12);	// out of polygons
		ptsx3.add(0.0);			ptsy3.add(+51.0);		id3.add(11);  	// out of poly1
		// This point sits 1e-5 up and to the right of the reflex corner (0,0), inside the top band
		// of the L, so it must be removed.
		ptsx3.add(+0.00001);		ptsy3.add(+0.00001);		id3.add(22);  	// inside of poly1
		// At x = 50.00000000001 this point is outside poly1's right edge by 1e-11, and at y=-20 it
		// is above poly2's top edge at y=-25. The test requires that it survive.
		ptsx3.add(+50.00000000001);	ptsy3.add(-20.0);		id3.add(14);  	// just out of poly1
		// The point (50,-75) is outside poly1, whose lowest y is -50, but inside poly2. Its
		// expected removal shows that being inside any one polygon is enough to drop a point.
		ptsx3.add(+50.0);		ptsy3.add(-75.0);		id3.add(30);  	// inside of poly2
		ptsx3.add(-50.050);		ptsy3.add(+50.050);		id3.add(13);  	// out of poly1
		
		List<Polygon2> polygons = new ArrayList<Polygon2>();
		polygons.add(poly1);
		polygons.add(poly2);
		
		ListOfPoint2 points = new ListOfPoint2(ptsx3,ptsy3,id3);
		points.filterWih(polygons);
		
		// found records, by identifier, which points survived the filter; unused identifiers stay
		// false.
		boolean[] found = new boolean[50];
		for (int npt = 0 ; npt < 50 ; npt++ ) { found[npt] = false; }
		// After filterWih, points.size() counts only the surviving points, so this loop marks
		// survivors alone.
		for (int npt = 0 ; npt < points.size() ; npt++ ) { Point2 pt = points.get(npt); found[pt.getIdentifiant()] = true; }
		// The check runs both ways: a missing expected id (10..14) or a present unexpected id sets
		// error. Each offending id is printed to standard output, while the report file gets only
		// one summary line.
		for (int npt = 0 ; npt < 50 ; npt++ ) { 
			if ( ( ( npt == 10 ) || ( npt == 11 ) || ( npt == 12 ) || ( npt == 13 ) || ( npt == 14 ) ) && !found[npt] ) { System.out.println("ssm.tools >> UnitTest - pointsFiltering() : "+npt+" "+found[npt]); error = true; } 
			else if ( ( ( npt != 10 ) && ( npt != 11 ) && ( npt != 12 ) && ( npt != 13 ) && ( npt != 14 ) ) && found[npt] ) { System.out.println("ssm.tools >> UnitTest - pointsFiltering() : "+npt+" "+found[npt]); error = true; }
		}

		// -- Write errors in text file
		try {
			BufferedWriter out;
			
			if ( initfile ) {
				out = new BufferedWriter((new FileWriter(_filename,false)));
				initfile = false;
			} else { 
				out = new BufferedWriter((new FileWriter(_filename,true)));
			}
			
			out.newLine();out.write("#");out.newLine();
			out.write("#   UnitTest : points filtering");out.newLine();
			out.write("#");out.newLine();
			
			// Unlike the other tests, the report has a single line for the whole filtering check,
			// so the console output above is the only place that names the failing ids.
			if ( error ) {
				out.write("   -> test (bad exclusion of points) : error");out.newLine();
			} else { 
				out.write("   -> test ok");out.newLine(); 
			}
			out.write("#");out.newLine();out.write("#------------------------------------------------------");
			out.newLine();out.newLine();out.newLine();
			out.close();
		} catch (IOException e) { System.out.println("ssm.tools >> UnitTest - pointsFiltering() : file not created"); }
		
	}


	/**
	 * Runs every test in a fixed order against one file. Because initfile is shared, only
	 * polygonArea, the first call, truncates the file and the rest append, so the report reads in
	 * this order. Calling all twice on the same instance appends a second set of reports instead
	 * of starting over.
	 */
	public void all(String _filename) {
		polygonArea(_filename);
		polygonSimplicity(_filename);
		polygonInclosing(_filename);
		polygonInclosingStrictly(_filename);
		polygonOrientation(_filename);
		pointsFiltering(_filename);
	}

	
}
