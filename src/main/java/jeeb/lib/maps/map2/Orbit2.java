/*
 * Checks the consistency of a Map2 by walking, breadth-first from the map's reference dart, every
 * dart reachable through its links and counting the anomalies it meets. Each check bumps the map's
 * shared marker and stamps visited darts with it, so darts stamped by earlier runs count as
 * unvisited again. The dart walk tests that A1 is its own inverse and that A0 and B0 invert each
 * other. The face and vertex walks test that darts and their face or vertex point back to each
 * other. The queue dartsList is reused by every walk and grows while it is being read.
 */
package jeeb.lib.maps.map2;

import java.util.ArrayList;
import java.util.List;

public class Orbit2 {
	
	/* The array list of orbit darts */
	private List<Dart2> dartsList;
	
	/* The reference to the checked map */
	private Map2 map2;
	
	/* The number of bad A0B0 darts */
	private int bad_a0b0;
	
	/* The number of bad A1A1 darts */
	private int bad_a1a1;
	
	/* The number of bad B0A0 darts */
	private int bad_b0a0;
	
	/* The number of bad vertices in darts */
	private int bad_vertex_in_dart;
	
	/* The number of bad darts in vertices */
	private int bad_dart_in_vertex;
	
	/* The number of null vertices in darts */
	private int null_vertex_in_dart;
	
	/* The number of null darts in vertices */
	private int null_dart_in_vertex;
	
	/* The number of doubles in vertices checking */
	private int doubles_in_vertices_checking;
	
	/* The number of bad faces in darts */
	private int bad_face_in_dart;
	
	/* The number of bad darts in faces */
	private int bad_dart_in_face;
	
	/* The number of null faces in darts */
	private int null_face_in_dart;
	
	/* The number of null darts in faces */
	private int null_dart_in_face;
	
	/* The number of doubles in faces checking */
	private int doubles_in_faces_checking;
	
	/**
	 * All counters are set to zero only here and no check resets them, so running a check twice
	 * adds to the previous totals.
	 */
	public Orbit2(Map2 _map2) {
		dartsList = new ArrayList<Dart2>();
		map2 = _map2;
		bad_a1a1 = 0;
		bad_a0b0 = 0;
		bad_b0a0 = 0;
		bad_face_in_dart = 0;
		null_face_in_dart = 0;
		null_dart_in_face = 0;
		bad_dart_in_face = 0;
		doubles_in_faces_checking = 0;
		bad_dart_in_vertex = 0;
		bad_vertex_in_dart = 0;
		null_vertex_in_dart = 0;
		null_dart_in_vertex = 0;
		doubles_in_vertices_checking = 0;
	}
	
	/*
	 * Run the darts orbit and count bad displays
	 */
	public void checkDartsOrbit() {
		Dart2 d = null;
		// Incrementing before reading gives a value no dart carries yet: if the last run stamped
		// darts with 3, this run uses 4 and every dart reads as unvisited.
		map2.increaseMarker();
		short marker = map2.getMarker();
		dartsList.clear();
		dartsList.add(map2.getReference());
		// size() is re-read on each pass, so darts appended below are processed in the same loop;
		// a dart is stamped when queued, so it is queued and checked once.
		map2.getReference().setMarker(marker);
		for (int n=0;n<dartsList.size();n++) {
			d = dartsList.get(n);
			if (d.getA1().getA1() != d)
				bad_a1a1++;
			if (d.getA0().getB0() != d)
				bad_a0b0++;
			if (d.getB0().getA0() != d)
				bad_b0a0++;
			if (d.getA0().getMarker() != marker) {
				d.getA0().setMarker(marker);
				dartsList.add(d.getA0());
			}
			if (d.getB0().getMarker() != marker) {
				d.getB0().setMarker(marker);
				dartsList.add(d.getB0());
			}
			if (d.getA1().getMarker() != marker) {
				d.getA1().setMarker(marker);
				dartsList.add(d.getA1());
			}
		}
	}
	
	/*
	 * Run the faces orbit and count bad displays
	 */
	public void checkFacesOrbit() {
		Dart2 d = null;
		Dart2 dd = null;
		Face2 f = null;
		map2.increaseMarker();
		short marker = map2.getMarker();
		dartsList.clear();
		dartsList.add(map2.getReference());
		for (int n=0;n<dartsList.size();n++) {
			d = dartsList.get(n);
			// A dart already stamped here was covered by an earlier face walk or was queued twice;
			// it is counted as a double instead of being walked again.
			if (d.getMarker() != marker) {
				f = d.getFace();
				if (f == null)
					null_face_in_dart++;
				else {
					dd = f.getDart();
					if (dd == null)
						null_dart_in_face++;
					else if (dd.getFace() != f)
						bad_dart_in_face++; 
				}
				dd = d;
				// Follows A0 from d until it comes back to d, stamping each dart of the face
				// cycle; the loop relies on A0 closing back on d.
				do {
					dd.setMarker(marker);
					if (dd.getA1().getMarker() != marker)
						dartsList.add(dd.getA1());
					if (dd.getFace() != f)
						bad_face_in_dart++;
					dd = dd.getA0();
				}
				while (dd != d);
			}
			else
				doubles_in_faces_checking++;
		}
	}
	
	/*
	 * Run the vertices orbit and count bad displays
	 */
	public void checkVerticesOrbit() {
		Dart2 d = null;
		Dart2 dd = null;
		Vertex2 v = null;
		map2.increaseMarker();
		short marker = map2.getMarker();
		dartsList.clear();
		dartsList.add(map2.getReference());
		for (int n=0;n<dartsList.size();n++) {
			d = dartsList.get(n);
			// Same double rule as the face walk, with the cycle taken around a vertex.
			if (d.getMarker() != marker) {
				v = d.getVertex();
				if (v == null)
					null_vertex_in_dart++;
				else {
					dd = v.getDart();
					if (dd == null)
						null_dart_in_vertex++;
					else if (dd.getVertex() != v)
						bad_dart_in_vertex++; 
				}
				dd = d;
				do {
					dd.setMarker(marker);
					if (dd.getA1().getMarker() != marker)
						dartsList.add(dd.getA1());
					if (dd.getVertex() != v)
						bad_vertex_in_dart++;
					// B0 then A1 steps to the next dart around the same vertex, and the loop
					// closes when it returns to d.
					dd = dd.getB0().getA1();
				}
				while (dd != d);
			}
			else
				doubles_in_vertices_checking++;
		}
	}
	
	/*
	 * Get the number of bad A0B0 displays
	 */
	public int getBadA0B0() {
		return bad_a0b0;
	}
	
	/*
	 * Get the number of bad A1A1 displays
	 */
	public int getBadA1A1() {
		return bad_a1a1;
	}
	
	/*
	 * Get the number of bad B0A0 displays
	 */
	public int getBadB0A0() {
		return bad_b0a0;
	}

	/*
	 * get the number of bad darts displays in faces
	 */
	public int getBadDartInFace() {
		return bad_dart_in_face;
	}
	
	
	/*
	 * get the number of bad darts displays in vertices
	 */
	public int getBadDartInVertex() {
		return bad_dart_in_vertex;
	}
	
	
	/*
	 * get the number of bad faces displays in darts
	 */
	public int getBadFaceInDart() {
		return bad_face_in_dart;
	}
	
	/*
	 * get the number of bad vertices displays in darts
	 */
	public int getBadVertexInDart() {
		return bad_vertex_in_dart;
	}
	
	/*
	 * get the number of doubles in faces checking
	 */
	public int getDoublesInFacesChecking() {
		return doubles_in_faces_checking;
	}
	
	/*
	 * get the number of doubles in vertices checking
	 */
	public int getDoublesInVerticesChecking() {
		return doubles_in_vertices_checking;
	}
	
	
	/*
	 * get the number of null darts in faces displays
	 */
	public int getNullDartInFace() {
		return null_dart_in_face;
	}
	
	/*
	 * get the number of null darts in vertices displays
	 */
	public int getNullDartInVertex() {
		return null_dart_in_vertex;
	}
	
	/*
	 * get the number of null faces in darts displays 
	 */
	public int getNullFaceInDart() {
		return null_face_in_dart;
	}
	
	/*
	 * get the number of null vertices in darts displays
	 */
	public int getNullVertexInDart() {
		return null_vertex_in_dart;
	}
	
	/*
	 * get the size of the executed orbit
	 */
	public int getSize() {
		// Counts every entry queued by the last walk, duplicates included.
		return dartsList.size();
	}
	
}
