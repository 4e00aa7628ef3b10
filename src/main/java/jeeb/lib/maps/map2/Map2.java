/*
 * Builds and edits a planar subdivision stored as darts: each dart has a vertex (its origin), a
 * face, a successor A0 and a predecessor B0 along its face cycle, and a twin A1 on the same edge
 * running the other way. The queries (areas, polygons, neighbourhoods, point location) walk the
 * darts breadth-first from the reference dart. Each walk stamps darts with a fresh marker from
 * increaseMarker, so a dart is handled once per pass. mergeWith threads a simple polygon into the
 * map: it locates the face that holds the polygon's first vertex, then mutually recursive merge
 * handlers insert each polygon edge, splitting existing edges where they cross, until the walk
 * comes back to starting_dart, then gives each face cycle its own Face2. The suppress methods then
 * cut along the darts flagged as border of interest, giving the cut ring the face identifiant -1.
 */
package jeeb.lib.maps.map2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeeb.lib.maps.dvmap2.DelaunayManager;
import jeeb.lib.maps.dvmap2.VoronoiManager;
import jeeb.lib.maps.geom.Point2;
import jeeb.lib.maps.geom.Polygon2;
import jeeb.lib.maps.geom.Segment2;

/**
 * DCELs.
 * 
 * This class intends to construct and manipulate 2D Doubly-Connected Edge
 * Lists (DCELs) of any type of subdivision (Delaunay, Voronoi, etc).
 */
public class Map2 {
	/**
	 * Dart from which every traversal starts; getDart and getReference both return it, and
	 * cutOutFrom and mergeFaces move it.
	 */
	private Dart2	ref					= null;
	/**
	 * Stamp of the current traversal; every walk first calls increaseMarker, so darts stamped by
	 * an earlier walk count as unvisited.
	 */
	private short	marker				= Short.MIN_VALUE;
	/**
	 * Bounds of ±0.5e15 by default; in this class they are only written through the setters and
	 * read through the getters.
	 */
	private double	xmin				= -0.5e15;
	private double	xmax				= 0.5e15;
	private double	ymin				= -0.5e15;
	private double	ymax				= 0.5e15;
	/**
	 * Winding of the map; mergeWith orients an incoming polygon to match it, and the concave
	 * locators only accept faces wound the same way.
	 */
	private boolean	ccw					= true;
	/**
	 * True selects the walking locator in locateIncidentFace; mergeWith clears it, so later
	 * lookups test face polygons instead.
	 */
	private boolean	cx					= true;

	/**
	 * First polygon dart handled during a merge; the merge handlers stop when the recursion
	 * reaches it again, which closes the polygon ring. mergeWith resets it to null.
	 */
	private Dart2	starting_dart;
	/**
	 * First dart recorded on the polygon border during a merge (either a polygon dart or an
	 * existing dart the polygon overlaps); the suppress methods cut along it or its twin.
	 */
	private Dart2	boundary_dart;


	// CONSTRUCTORS
	// ================================================================================
	public Map2() {
	}


	/**
	 * Starts empty and lets the polygon fill this map through its toMap2; mergeWith builds a
	 * temporary map of the incoming polygon this way.
	 */
	public Map2(final Polygon2 _poly) {
		this();
		_poly.toMap2(this);
	}


	/**
	 * Like the polygon constructor, this one and the three below hand the empty map to the
	 * source's toMap2, which fills it.
	 */
	public Map2(final DelaunayManager _del) {
		this();
		_del.toMap2(this);
	}


	public Map2(final jeeb.lib.maps.dwvmap2.DelaunayManager _del) {
		this();
		_del.toMap2(this);
	}


	public Map2(final VoronoiManager _vor) {
		this();
		_vor.toMap2(this);
	}


	public Map2(final jeeb.lib.maps.dwvmap2.VoronoiManager _vor) {
		this();
		_vor.toMap2(this);
	}


	// ================================================================================
	public Map<Integer, List<Double>> getAreas() {
		// Groups face areas by face identifiant. A single face identifiant can label several face
		// cycles (updateFaces gives each cycle its own Face2 but keeps the identifiant), so each
		// identifiant maps to a list with one area per cycle.
		Map<Integer, List<Double>> areas = new HashMap<>();
		List<Dart2> dartsList = new ArrayList<>();

		increaseMarker();
		short marker = getMarker();
		dartsList.clear();
		dartsList.add(getReference());

		// dartsList grows while it is scanned, so it serves as a breadth-first queue; a face cycle
		// is handled once, when its first unvisited dart comes up.
		for (int n = 0; n < dartsList.size(); n++) {
			Dart2 d = dartsList.get(n);

			if (d.getMarker() != marker) {
				// This dart has not been visited. Handle it.

				// We add the area if it is bounded
				if (d.getFace() != null && d.getFace().getIdentifiant() > -1) {
					// Faces with identifiant -1, such as the ring left by cutOutFrom, and darts
					// without a face add nothing.
					List<Double> doubleList = areas.get(d.getFace().getIdentifiant());
					if (doubleList == null) {
						doubleList = new ArrayList<>();
					}
					doubleList.add(d.getFace().getArea());
					areas.put(d.getFace().getIdentifiant(), doubleList);
				}

				// Stamps the whole face cycle along A0 and queues each twin not yet stamped, which
				// carries the walk into the neighbouring faces.
				Dart2 dd = d;
				do {
					// mark this dart as 'visited'
					dd.setMarker(marker);

					// add A1 to the stack
					if (dd.getA1().getMarker() != marker) {
						dartsList.add(dd.getA1());
					}

					// move to A0
					dd = dd.getA0();
				} while (dd != d);
			}
		}
		return areas;
	}


	// ================================================================================
	public Dart2 getDart() {
		return ref;
	}


	// ================================================================================
	public short getMarker() {
		return marker;
	}


	// ================================================================================
	public Map<Integer, List<Integer>> getNeighbourhoods() {
		// Maps each vertex identifiant to the identifiants of its neighbours. Stepping dd to
		// dd.A1.A0 stays on the same origin: the twin ends at that origin, and its successor
		// leaves from it. So the loop visits every edge around the vertex, and dd.A1's vertex is
		// the far endpoint. A later orbit with the same vertex identifiant replaces the earlier
		// list.
		Map<Integer, List<Integer>> neighbourhoods = new HashMap<>();
		List<Dart2> dartsList = new ArrayList<>();

		increaseMarker();
		short marker = getMarker();
		dartsList.clear();
		dartsList.add(getReference());

		for (int n = 0; n < dartsList.size(); n++) {
			Dart2 d = dartsList.get(n);

			if (d.getMarker() != marker) {
				// This dart has not been visited. Handle it.

				// We create a Neighbourhood
				Vertex2 v = d.getVertex();
				List<Integer> ids = new ArrayList<>();
				Dart2 dd = d;
				do {
					ids.add(dd.getA1().getVertex().getIdentifiant());

					// move around the vertex
					dd = dd.getA1().getA0();
				} while (dd != d);
				neighbourhoods.put(v.getIdentifiant(), ids);
			}

			// This loop runs for every dart taken from the queue, whether or not it was stamped
			// before. It stamps the vertex orbit rather than the face cycle, so one unstamped dart
			// per vertex starts a neighbourhood.
			Dart2 dd = d;
			do {
				// mark this dart as 'visited'
				dd.setMarker(marker);

				// add A1 to the stack
				if (dd.getA1().getMarker() != marker) {
					dartsList.add(dd.getA1());
				}

				// move around the vertex
				dd = dd.getA1().getA0();
			} while (dd != d);
		}
		return neighbourhoods;
	}


	// ================================================================================
	public Map<Integer, List<Polygon2>> getPolygons() {
		// Same face-cycle walk as getAreas, but it collects each bounded face's polygon under its
		// identifiant.
		Map<Integer, List<Polygon2>> polygons = new HashMap<>();
		List<Dart2> dartsList = new ArrayList<>();

		increaseMarker();
		short marker = getMarker();
		dartsList.clear();
		dartsList.add(getReference());

		for (int n = 0; n < dartsList.size(); n++) {
			Dart2 d = dartsList.get(n);

			if (d.getMarker() != marker) {
				if (d.getFace() != null && d.getFace().getIdentifiant() > -1) {
					List<Polygon2> polyList = polygons.get(d.getFace().getIdentifiant());
					if (polyList == null) {
						polyList = new ArrayList<>();
					}
					polyList.add(d.getFace().getPolygon());
					polygons.put(d.getFace().getIdentifiant(), polyList);
				}

				Dart2 dd = d;
				do {
					// mark this dart as 'visited'
					dd.setMarker(marker);

					// add A1 to the stack
					if (dd.getA1().getMarker() != marker) {
						dartsList.add(dd.getA1());
					}

					// move to A0
					dd = dd.getA0();
				} while (dd != d);
			}
		}
		return polygons;
	}




	// ================================================================================
	public Dart2 getReference() {
		return ref;
	}


	// ================================================================================
	public double getXmax() {
		return xmax;
	}


	// ================================================================================
	public double getXmin() {
		return xmin;
	}


	// ================================================================================
	public double getYmax() {
		return ymax;
	}


	// ================================================================================
	public double getYmin() {
		return ymin;
	}




	// ================================================================================
	public boolean isAllConvex() {
		return cx;
	}


	// ================================================================================
	public boolean isAtLeastConcave() {
		return !cx;
	}


	// ================================================================================
	public boolean isCounterClockwise() {
		return ccw;
	}


	// ================================================================================
	public boolean isClockwise() {
		return !ccw;
	}


	// ================================================================================
	private void insertBeforeInVertexOrbit(final Dart2 _d, final Dart2 _k) {
		// store B0 and A1
		Dart2 db0 = _d.getB0();
		// Splices _k into the orbit of _d's origin, just before _d: the dart arriving at that
		// origin (db0) now continues along _k, and _k's twin now continues along _d. Neither _k's
		// own successor nor ka1's predecessor is touched. Because ka1.A1 is _k, calling this with
		// a twin as _k overwrites the original dart's A0.
		Dart2 ka1 = _k.getA1();
		db0.setA0(_k);
		_k.setB0(db0);
		ka1.setA0(_d);
		_d.setB0(ka1);
		_k.setVertex(_d.getVertex());
		ka1.setFace(_d.getFace());
		_k.setFace(db0.getFace());
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsIntoFaceAndSegmentIntersectsEdge(final Dart2 _d, final Dart2 _k) {
		// The first polygon dart to reach any handler becomes the cut line used later by the
		// suppress methods.
		if (boundary_dart == null) {
			boundary_dart = _k;
		}

		Segment2 sg1 = new Segment2(new Point2(_d.getOrigin().getX(),
				_d.getOrigin().getY()), new Point2(_d.getDestination().getX(), _d.getDestination().getY()));
		Segment2 sg2 = new Segment2(new Point2(_k.getOrigin().getX(),
				_k.getOrigin().getY()), new Point2(_k.getDestination().getX(), _k.getDestination().getY()));
		// When Segment2.intersect finds no point, the method returns with nothing relinked and no
		// recursion, so the rest of the polygon is not merged.
		Point2 poi = Segment2.intersect(sg1, sg2);
		if (poi == null) {
			return;
		}

		// store A0 and A1's and intersections
		Dart2 da0 = _d.getA0();
		Dart2 da1 = _d.getA1();
		Dart2 da1a0 = da1.getA0();
		Dart2 ka0 = _k.getA0();
		Dart2 ka1 = _k.getA1();
		Dart2 ka1a0 = ka1.getA0();

		// Both edges are split at poi. _d keeps origin→poi and new_d1 runs poi→old destination,
		// with da1 and new_d2 as their twins. Likewise _k keeps k-origin→poi and new_k1 runs
		// poi→k-destination, with new_k2 and ka1 as twins.
		Dart2 new_d1 = new Dart2();
		Dart2 new_d2 = new Dart2();
		new_d1.setA1(da1);
		da1.setA1(new_d1);
		new_d2.setA1(_d);
		_d.setA1(new_d2);
		Dart2 new_k1 = new Dart2();
		Dart2 new_k2 = new Dart2();
		new_k1.setA1(ka1);
		ka1.setA1(new_k1);
		new_k2.setA1(_k);
		_k.setA1(new_k2);

		_k.setBorderOfInterest(true);
		ka1.setBorderOfInterest(true);
		new_k1.setBorderOfInterest(true);
		new_k2.setBorderOfInterest(true);

		// Relinks the four cycles around poi: _d turns back along new_k2, _k turns onto new_d1,
		// da1 turns onto new_k1, and ka1 turns onto new_d2. Each new dart then rejoins the dart
		// that followed its split edge.
		new_d1.setA0(da0);
		da0.setB0(new_d1);
		_k.setA0(new_d1);
		new_d1.setB0(_k);
		da1.setA0(new_k1);
		new_k1.setB0(da1);
		new_k1.setA0(ka0);
		// Only rewires ka0's back link if it still points at _k; the starting dart's links are
		// rewritten on the first call, so ka0 may already point elsewhere.
		if (ka0.getB0() == _k) {
			ka0.setB0(new_k1);
		}
		ka1.setA0(new_d2);
		new_d2.setB0(ka1);
		new_d2.setA0(da1a0);
		da1a0.setB0(new_d2);
		_d.setA0(new_k2);
		new_k2.setB0(_d);
		new_k2.setA0(ka1a0);
		ka1a0.setB0(new_k2);

		// poi becomes a new vertex shared by the four new darts, each leaving it; new_d1 is its
		// representative dart.
		Vertex2 new_v = new Vertex2(poi.getX(), poi.getY(), new_d1);
		new_d1.setVertex(new_v);
		new_d2.setVertex(new_v);
		new_k1.setVertex(new_v);
		new_k2.setVertex(new_v);

		new_d1.setFace(_d.getFace());
		new_d2.setFace(da1.getFace());
		new_k1.setFace(da1.getFace());
		new_k2.setFace(_d.getFace());
		_k.setFace(da0.getFace());
		ka1.setFace(da1a0.getFace());

		// The polygon continues from poi along new_k1, in the face on the far side of _d's edge,
		// which is new_d2's face.
		mergeWhenSegmentOriginIsIntoFace(new_d2, new_k1);
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsIntoFaceAndSegmentRunsThroughVertex(final Dart2 _d, final Dart2 _k) {
		// Handles a polygon dart _k that passes exactly through _d's destination. _k is split
		// there into _k (up to the vertex) and new_k1 (onward), with twins new_k2 and ka1, and the
		// split point reuses the existing vertex instead of creating one.
		if (boundary_dart == null) {
			boundary_dart = _k;
		}

		// store A0 and A1's
		Dart2 da0 = _d.getA0();
		Dart2 da1 = _d.getA1();
		Dart2 ka0 = _k.getA0();
		Dart2 ka1 = _k.getA1();
		Dart2 ka1a0 = ka1.getA0();

		Dart2 new_k1 = new Dart2();
		Dart2 new_k2 = new Dart2();
		new_k1.setA1(ka1);
		ka1.setA1(new_k1);
		new_k2.setA1(_k);
		_k.setA1(new_k2);

		_k.setBorderOfInterest(true);
		ka1.setBorderOfInterest(true);
		new_k1.setBorderOfInterest(true);
		new_k2.setBorderOfInterest(true);

		new_k1.setA0(ka0);
		if (ka0.getB0() == _k) {
			ka0.setB0(new_k1);
		}
		// _k now arrives at the shared vertex and continues along _d's successor, while _d turns
		// back along new_k2 toward the polygon's earlier vertex.
		_k.setA0(da0);
		da0.setB0(_k);
		new_k2.setA0(ka1a0);
		ka1a0.setB0(new_k2);
		_d.setA0(new_k2);
		new_k2.setB0(_d);

		new_k1.setVertex(da0.getVertex());
		new_k2.setVertex(da0.getVertex());

		new_k1.setFace(da1.getFace());
		new_k2.setFace(_d.getFace());
		_k.setFace(_d.getFace());
		ka1.setFace(da1.getFace());

		// _d.A1 leaves the shared vertex, so the rest of the polygon restarts as a dart whose
		// origin sits on an existing vertex.
		mergeWhenSegmentOriginIsOntoVertex(_d.getA1(), new_k1);
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsIntoFaceAndSegmentIsIncidentToEdge(final Dart2 _d, final Dart2 _k) {
		// Handles a polygon dart _k whose destination falls inside edge _d. _d is split at that
		// point into _d and new_d1, whose origin is the vertex of ka1, and _k's twin becomes part
		// of the edge chain.
		if (boundary_dart == null) {
			boundary_dart = _k;
		}

		// store A0 and A1's
		Dart2 da0 = _d.getA0();
		Dart2 da1 = _d.getA1();
		Dart2 da1a0 = da1.getA0();
		Dart2 ka0 = _k.getA0();
		Dart2 ka1 = _k.getA1();

		Dart2 new_d1 = new Dart2();
		Dart2 new_d2 = new Dart2();
		new_d1.setA1(da1);
		da1.setA1(new_d1);
		new_d2.setA1(_d);
		_d.setA1(new_d2);

		_k.setBorderOfInterest(true);
		ka1.setBorderOfInterest(true);

		new_d1.setA0(da0);
		da0.setB0(new_d1);
		_k.setA0(new_d1);
		new_d1.setB0(_k);
		da1.setA0(new_d2);
		new_d2.setB0(da1);
		new_d2.setA0(da1a0);
		da1a0.setB0(new_d2);
		// _d now ends at _k's destination and continues back along ka1, closing that side of the
		// split.
		_d.setA0(ka1);
		ka1.setB0(_d);

		new_d1.setVertex(ka1.getVertex());
		new_d2.setVertex(ka1.getVertex());

		new_d1.setFace(_d.getFace());
		new_d2.setFace(da1.getFace());
		_k.setFace(_d.getFace());
		ka1.setFace(_d.getFace());

		// After the split, _d.A1 is new_d2, which leaves _k's destination, so the next polygon
		// dart ka0 is merged from an existing vertex.
		mergeWhenSegmentOriginIsOntoVertex(_d.getA1(), ka0);
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsIntoFaceAndSegmentIsIncidentToVertex(final Dart2 _d, final Dart2 _k) {
		// Handles a polygon dart _k that ends exactly on _d's destination, by splicing _k's twin
		// into that vertex's orbit before _d.A0.
		if (boundary_dart == null) {
			boundary_dart = _k;
		}

		// store A0
		Dart2 ka0 = _k.getA0();

		// ATTENTION L'ORIENTATION DE B0 DOIT RESTER INTACTE !!!
		_k.setBorderOfInterest(true);
		_k.getA1().setBorderOfInterest(true);
		// This splice rewrites _k.A0 through the twin relation, which is why the polygon's next
		// dart was saved in ka0 beforehand.
		insertBeforeInVertexOrbit(_d.getA0(), _k.getA1());

		mergeWhenSegmentOriginIsOntoVertex(_d.getA1(), ka0);
	}


	// ================================================================================
	private void mergeWhenSegmentIsIntoFace(final Dart2 _d, final Dart2 _k) {
		// _k crosses no edge and touches no vertex of _d's face, so it only takes that face on
		// both sides before the walk moves to the next polygon dart.
		if (boundary_dart == null) {
			boundary_dart = _k;
		}
		_k.setBorderOfInterest(true);
		_k.getA1().setBorderOfInterest(true);
		_k.setFace(_d.getFace());
		_k.getA1().setFace(_d.getFace());
		mergeWhenSegmentOriginIsIntoFace(_d, _k.getA0());
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsIntoFace(final Dart2 _d, final Dart2 _k) {
		// Reaching the first polygon dart again means the whole polygon ring has been merged; this
		// ends the recursion.
		if (_k == starting_dart) {
			return;
		}

		// On the first call, _k's twin is linked straight back to _k, so at _k's origin the
		// polygon behaves as a loose end until the ring closes there.
		if (starting_dart == null) {
			starting_dart = _k;
			_k.setB0(_k.getA1());
			_k.getA1().setA0(_k);
			_k.getVertex().setDart(_k);
		}




		Point2 k_orig = new Point2(_k.getOrigin().getX(), _k.getOrigin().getY());
		Point2 k_dest = new Point2(_k.getDestination().getX(), _k.getDestination().getY());
		Segment2 k_sg = new Segment2(k_orig, k_dest);

		Point2 d_orig = new Point2(_d.getOrigin().getX(), _d.getOrigin().getY());
		Point2 d_dest = new Point2(_d.getDestination().getX(), _d.getDestination().getY());
		Segment2 d_sg = new Segment2(d_orig, d_dest);

		// Sends _d.B0 rather than _d because that handler splices before its argument's A0, which
		// is _d and leaves the vertex being hit.
		if (k_dest.isEqualTo(d_orig)) {
			mergeWhenSegmentOriginIsIntoFaceAndSegmentIsIncidentToVertex(_d.getB0(), _k);
			return;
		}
		// Walks _d's face cycle, checking each edge in order: edges touching k's origin are
		// skipped; then it tests k ending on the edge's destination, k ending inside the edge, and
		// finally k crossing the edge. The first case found hands off to its handler and returns.
		// If the walk ends without a match, k lies inside the face.
		Dart2 d = _d;
		do {
			// _k may already sit in this cycle after an earlier splice; jumping to its twin avoids
			// testing the polygon dart against itself.
			if (d == _k) {
				d = _k.getA1();
			}
			else if (k_orig.isEqualTo(d_orig) || k_orig.isEqualTo(d_dest)) {
				// $k_{org}$ is onto $d$. Continue.
			}
			else if (k_dest.isEqualTo(d_dest)) {
				// $k_{dst}$ is onto $d_{dst}$. We must merge $k$ to $d$'s vertex
				// orbit.
				mergeWhenSegmentOriginIsIntoFaceAndSegmentIsIncidentToVertex(d, _k);
				return;
			}
			else {
				d_sg = new Segment2(d_orig, d_dest);
				if (k_dest.isOn(d_sg)) {
					// $k_{dst}$ belongs to segment $d_{org}d_{dst}$. We must split $d_{org}d_{dst}$ in two darts and inserts $k$.
					mergeWhenSegmentOriginIsIntoFaceAndSegmentIsIncidentToEdge(d, _k);
					return;
				}
				else if (Segment2.areSecant(d_sg, k_sg)) {
					// When the crossing point is _d's origin, d.B0 is passed, since that dart ends
					// there and the handler works on its argument's destination.
					if (d_orig.isOn(k_sg)) {
						// $d_{org}$ belongs to segment $kk'$. Split.
						mergeWhenSegmentOriginIsIntoFaceAndSegmentRunsThroughVertex(d.getB0(), _k);
						return;
					}
					else if (d_dest.isOn(k_sg)) {
						mergeWhenSegmentOriginIsIntoFaceAndSegmentRunsThroughVertex(d, _k);
						return;
					}
					else {
						// $d_{org}d_{dst}$ and $kk'$ are secant.
						mergeWhenSegmentOriginIsIntoFaceAndSegmentIntersectsEdge(d, _k);
						return;
					}
				}
			}
			// d_orig reuses the previous destination because consecutive darts in a face cycle
			// share that point; the walk stops on the vertex it started from.
			d = d.getA0();
			d_orig = d_dest;
			d_dest = new Point2(d.getDestination().getX(), d.getDestination().getY());
		} while (d.getVertex() != _d.getVertex());
		// $k$ lies strictly inside the face.
		mergeWhenSegmentIsIntoFace(_d, _k);
	}




	// ================================================================================
	private void mergeWhenOriginOntoEdge(final Dart2 _d, final Dart2 _k) {
		// Handles a polygon whose first vertex lies inside edge _d. The edge is split at that
		// point, reusing the polygon's own vertex object, and the point is then treated as an
		// existing vertex.
		if (_k == starting_dart) {
			return;
		}

		// store A0 and A1's
		Dart2 da0 = _d.getA0();
		Dart2 da1 = _d.getA1();
		Dart2 da1a0 = da1.getA0();

		// _d keeps origin→split and new_d1 runs split→old destination; new_d2 is _d's new twin and
		// da1 becomes new_d1's twin.
		Dart2 new_d1 = new Dart2();
		Dart2 new_d2 = new Dart2();
		new_d1.setA1(da1);
		da1.setA1(new_d1);
		new_d2.setA1(_d);
		_d.setA1(new_d2);

		new_d1.setA0(da0);
		da0.setB0(new_d1);
		_d.setA0(new_d1);
		new_d1.setB0(_d);
		da1.setA0(new_d2);
		new_d2.setB0(da1);
		new_d2.setA0(da1a0);
		da1a0.setB0(new_d2);

		new_d1.setVertex(_k.getVertex());
		new_d2.setVertex(_k.getVertex());

		new_d1.setFace(_d.getFace());
		new_d2.setFace(da1.getFace());

		// new_d2 leaves the split point toward _d's origin, so it can seed the rotation of
		// onto-vertex matching.
		mergeWhenSegmentOriginIsOntoVertex(new_d2, _k);
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsOntoVertexAndSegmentIntersectsEdge(final Dart2 _d, final Dart2 _k) {
		// This and the three following handlers share one pattern. getDartIncidentTo looks up,
		// from _d, a dart q for _k's origin point, and nothing is merged when it returns null.
		// Otherwise _k is spliced into q's orbit, and the into-face handler of the same case
		// finishes the job, with _k already anchored at its origin.
		Dart2 q = _d.getDartIncidentTo(new Point2(_k.getVertex().getX(), _k.getVertex().getY()));
		if (q == null) {
			return;
		}

		insertBeforeInVertexOrbit(q, _k);
		mergeWhenSegmentOriginIsIntoFaceAndSegmentIntersectsEdge(_d, _k);
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsOntoVertexAndSegmentRunsThroughVertex(final Dart2 _d, final Dart2 _k) {
		Dart2 q = _d.getDartIncidentTo(new Point2(_k.getVertex().getX(), _k.getVertex().getY()));
		if (q == null) {
			return;
		}

		insertBeforeInVertexOrbit(q, _k);
		mergeWhenSegmentOriginIsIntoFaceAndSegmentRunsThroughVertex(_d, _k);
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsOntoVertexAndSegmentRunsThroughVertexWithOverlapping(final Dart2 _d, final Dart2 _k) {
		// Handles _k overlapping the existing dart q beyond q's destination. q is flagged as
		// border instead of adding a new edge, and _k is shortened to start at q's destination.
		Dart2 q = _d.getDartIncidentTo(new Point2(_k.getVertex().getX(), _k.getVertex().getY()));
		if (q == null) {
			return;
		}
		if (boundary_dart == null) {
			boundary_dart = q;
		}
		q.setBorderOfInterest(true);
		q.getA1().setBorderOfInterest(true);
		// Moving _k's origin onto q's far vertex leaves only the part of _k past q to merge from
		// that vertex.
		_k.setVertex(q.getA1().getVertex());
		mergeWhenSegmentOriginIsOntoVertex(q.getA1(), _k);
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsOntoVertexAndSegmentIsIncidentToEdge(final Dart2 _d, final Dart2 _k) {
		Dart2 q = _d.getDartIncidentTo(new Point2(_k.getVertex().getX(), _k.getVertex().getY()));
		if (q == null) {
			return;
		}

		insertBeforeInVertexOrbit(q, _k);
		mergeWhenSegmentOriginIsIntoFaceAndSegmentIsIncidentToEdge(_d, _k);
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsOntoVertexAndSegmentIsIncidentToVertex(final Dart2 _d, final Dart2 _k) {
		Dart2 q = _d.getDartIncidentTo(new Point2(_k.getVertex().getX(), _k.getVertex().getY()));
		if (q == null) {
			return;
		}

		insertBeforeInVertexOrbit(q, _k);
		mergeWhenSegmentOriginIsIntoFaceAndSegmentIsIncidentToVertex(_d, _k);
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsOntoVertexAndSegmentIsIncidentToVertexWithOverlapping(final Dart2 _d, final Dart2 _k) {
		// _k coincides exactly with the existing dart _d. _d and its twin become the border, _k is
		// never inserted, and merging resumes with the next polygon dart from _d's destination.
		if (boundary_dart == null) {
			boundary_dart = _d;
		}
		_d.setBorderOfInterest(true);
		_d.getA1().setBorderOfInterest(true);
		mergeWhenSegmentOriginIsOntoVertex(_d.getA1(), _k.getA0());
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsOntoVertexAndSegmentIsIntoFace(final Dart2 _d, final Dart2 _k) {
		// _k leaves an existing vertex into the interior of the face of _d. It is spliced into the
		// orbit and flagged, then the next polygon dart is merged starting inside that face.
		Dart2 q = _d.getDartIncidentTo(new Point2(_k.getVertex().getX(), _k.getVertex().getY()));
		if (q == null) {
			return;
		}
		_k.setBorderOfInterest(true);
		_k.getA1().setBorderOfInterest(true);
		insertBeforeInVertexOrbit(q, _k);
		mergeWhenSegmentOriginIsIntoFace(_d, _k.getA0());
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsOntoVertexAndSegmentIsIntoFaceWithOverlapping(final Dart2 _d, final Dart2 _k) {
		// _k runs along the existing dart q and ends inside it. q is split at _k's destination,
		// reusing the vertex of _k.A1, and the overlapping part of q becomes border.
		Dart2 q = _d.getDartIncidentTo(new Point2(_k.getVertex().getX(), _k.getVertex().getY()));
		if (q == null) {
			return;
		}
		if (boundary_dart == null) {
			boundary_dart = q;
		}




		Dart2 qa0 = q.getA0();
		Dart2 qa1 = q.getA1();
		Dart2 qa1a0 = qa1.getA0();

		Dart2 new_q1 = new Dart2();
		Dart2 new_q2 = new Dart2();
		new_q1.setA1(qa1);
		qa1.setA1(new_q1);
		new_q2.setA1(q);
		q.setA1(new_q2);

		q.setBorderOfInterest(true);
		// q.A1 here is already new_q2, so both halves of the overlapped stretch get flagged.
		q.getA1().setBorderOfInterest(true);

		new_q1.setA0(qa0);
		qa0.setB0(new_q1);
		q.setA0(new_q1);
		new_q1.setB0(q);
		qa1.setA0(new_q2);
		new_q2.setB0(qa1);
		new_q2.setA0(qa1a0);
		qa1a0.setB0(new_q2);

		new_q1.setVertex(_k.getA1().getVertex());
		new_q2.setVertex(_k.getA1().getVertex());
		// new_q1 leaves the split vertex and becomes its representative dart, so the next polygon
		// dart can be merged from an existing vertex.
		_k.getA1().getVertex().setDart(new_q1);

		new_q1.setFace(q.getFace());
		new_q2.setFace(qa1.getFace());

		mergeWhenSegmentOriginIsOntoVertex(new_q1, _k.getA0());
	}


	// ================================================================================
	private void mergeWhenSegmentOriginIsOntoVertex(final Dart2 _d, final Dart2 _k) {
		// Dispatcher for a polygon dart _k whose origin is the origin of _d; the same
		// starting_dart checks as the into-face dispatcher open the ring or end it.
		if (_k == starting_dart) {
			return;
		}

		if (starting_dart == null) {
			starting_dart = _k;
			_k.setB0(_k.getA1());
			_k.getA1().setA0(_k);
			_k.getVertex().setDart(_k);
		}




		Point2 k_orig = new Point2(_k.getOrigin().getX(), _k.getOrigin().getY());
		Point2 k_dest = new Point2(_k.getDestination().getX(), _k.getDestination().getY());
		Segment2 k_sg = new Segment2(k_orig, k_dest);
		Dart2 d = _d;
		Point2 d_orig = new Point2(_d.getOrigin().getX(), _d.getOrigin().getY());

		// Phase one: rotates around the shared origin with A1.A0 and looks for overlap with an
		// incident edge (same destination, _k running past the edge's end, or _k ending inside
		// it). d_orig stays fixed because every dart in the orbit has this origin.
		do {
			Point2 d_dest = new Point2(d.getDestination().getX(), d.getDestination().getY());
			if (k_dest.isEqualTo(d_dest)) {
				mergeWhenSegmentOriginIsOntoVertexAndSegmentIsIncidentToVertexWithOverlapping(d, _k);
				return;
			}
			if (d_dest.isOn(k_sg)) {
				mergeWhenSegmentOriginIsOntoVertexAndSegmentRunsThroughVertexWithOverlapping(d, _k);
				return;
			}
			Segment2 d_seg = new Segment2(d_orig, d_dest);
			if (k_dest.isOn(d_seg)) {
				mergeWhenSegmentOriginIsOntoVertexAndSegmentIsIntoFaceWithOverlapping(d, _k);
				return;
			}
			d = d.getA1().getA0(); // `next a1`
		} while (d != _d);

		// Phase two: walks the edges that surround the vertex without touching it, testing whether
		// _k ends on one of their vertices, ends inside one of them, or crosses one.
		Dart2 l = _d.getA0();
		Dart2 ll = l;
		Point2 l_orig = new Point2(l.getOrigin().getX(), l.getOrigin().getY());
		Point2 l_dest = new Point2(l.getDestination().getX(), l.getDestination().getY());
		do {
			if (k_dest.isEqualTo(l_dest)) {
				mergeWhenSegmentOriginIsOntoVertexAndSegmentIsIncidentToVertex(l, _k);
				return;
			}
			Segment2 l_sg = new Segment2(l_orig, l_dest);
			if (k_dest.isOn(l_sg)) {
				mergeWhenSegmentOriginIsOntoVertexAndSegmentIsIncidentToEdge(l, _k);
				return;
			}
			if (Segment2.areSecant(l_sg, k_sg)) {
				if (l_dest.isOn(k_sg)) {
					mergeWhenSegmentOriginIsOntoVertexAndSegmentRunsThroughVertex(l, _k);
					return;
				}
				mergeWhenSegmentOriginIsOntoVertexAndSegmentIntersectsEdge(l, _k);
				return;
			}
			l = l.getA0(); // `next b0`
			// When the next dart leads back to the centre vertex, the walk jumps to its twin's
			// successor. That dart leaves the same point into the next face, so l_orig = l_dest
			// remains right.
			if (l.getA1().getVertex() == _d.getVertex()) {
				l = l.getA1().getA0();
			}
			l_orig = l_dest;
			l_dest = new Point2(l.getDestination().getX(), l.getDestination().getY());
		} while (ll != l);


		// TODO: HERE : MADE IN QUICK 'N DIRTY FORM. NEED SOME OPTIMISATION WHEN TESTING VERY FEW POINTS. CHECK CONVEHHULL TO DO THAT.
		List<Point2> pointsList = new ArrayList<>();
		// Phase three: if _k neither overlaps nor reaches an edge, each face around the vertex is
		// rebuilt as a polygon. The first face wound like the map that contains _k's destination
		// receives _k.
		d = _d;
		do {
			pointsList.clear();
			l = d;
			do {
				pointsList.add(new Point2(l.getVertex().getX(), l.getVertex().getY()));
				l = l.getA0();
			} while (l != d);
			Polygon2 poly = new Polygon2(pointsList);

			if (this.isCounterClockwise() == poly.isCounterClockwise() && poly.contains(k_dest)) { // TODO: note that if both faces are CW, we have to invert comparisons.
				mergeWhenSegmentOriginIsOntoVertexAndSegmentIsIntoFace(d, _k);
				return;
			}

			d = d.getA1().getA0(); // `next a1`
		} while (d != _d);
	}


	// ================================================================================
	public void mergeWith(final Polygon2 _poly) {

		// Both merge anchors are cleared so that the first polygon dart handled defines them for
		// this merge, and a merge that does nothing leaves no boundary to cut along.
		starting_dart = null;
		boundary_dart = null;

		// Nothing happens for an empty map, a null polygon or a polygon that is not simple.
		if (this.getDart() == null) {
			return;
		}
		if (_poly == null) {
			return;
		}
		if (false == _poly.isSimple()) {
			return;
		}

		// Matching the polygon's winding to the map's keeps face and polygon orientation tests
		// consistent in the handlers.
		if (isCounterClockwise()) {
			_poly.orientInCCW();
		}
		else {
			_poly.orientInCW();
		}
		// After the merge, faces may be concave, so locateIncidentFace switches to the
		// polygon-testing locator.
		setConvex(false);

		Map2 polyMap = new Map2(_poly);

		// Dispatches on where the polygon's first vertex falls: on an endpoint of the located
		// dart, inside that edge, or strictly inside its face.
		Vertex2 v = polyMap.getDart().getOrigin();
		Dart2 d = locateIncidentFace(v);

		if (v.isEqualTo(d.getOrigin()) || v.isEqualTo(d.getDestination())) {
			mergeWhenSegmentOriginIsOntoVertex(d, polyMap.getDart());
		}
		else if (v.isOnEdge(d)) {
			mergeWhenOriginOntoEdge(d, polyMap.getDart());
		}
		else {
			mergeWhenSegmentOriginIsIntoFace(d, polyMap.getDart());
		}
		updateFaces();
	}


	// ================================================================================
	private void cutOutFrom(final Dart2 _d) {
		// Turns the border-of-interest darts reachable from _d into one face cycle with
		// identifiant -1, and makes _d the reference. Nothing happens for null or for a dart that
		// is not flagged.
		if (_d == null) {
			return;
		}

		if (!_d.isBorderOfInterest()) {
			return;
		}

		setReference(_d);
		Dart2 d = _d;
		_d.getFace().setIdentifiant(-1);
		_d.getFace().setDart(_d);

		do {
			// Traversal until finding a border of interest.

			Dart2 k = d.getA0(); // next b0
			// Rotates around d's destination with A1.A0 until it reaches the next flagged dart;
			// this loops forever if no flagged dart leaves that vertex.
			while (!k.isBorderOfInterest()) {
				k = k.getA1().getA0(); // next a1 next a0
			}
			// Linking d directly to k skips all darts between them, so they are no longer reached
			// by walks from the new reference.
			d.setA0(k);
			k.setB0(d);
			k.getVertex().setDart(k);
			k.setFace(_d.getFace());

			// moving to next border edge

			d = k;
		} while (d != _d);
	}


	// ================================================================================
	private void updateFaces() {
		// Gives every face cycle its own Face2. When a face's representative dart was already
		// stamped in this pass, the face belongs to an earlier cycle, so a new Face2 with the same
		// identifiant is created; otherwise the face is reused and repointed at d.
		List<Dart2> dartsList = new ArrayList<>();

		increaseMarker();
		short marker = getMarker();
		dartsList.clear();
		dartsList.add(getReference());
		for (int n = 0; n < dartsList.size(); n++) {
			Dart2 d = dartsList.get(n);

			// skip already visited darts
			if (d.getMarker() == marker) {
				continue;
			}

			// This dart has not been visited. Handle it.
			Face2 f;
			if (d.getFace().getDart().getMarker() == marker) {
				f = new Face2(d.getFace().getIdentifiant(), d);
			}
			else {
				f = d.getFace();
				f.setDart(d);
			}

			Dart2 dd = d;
			do {
				// mark this dart as 'visited'
				dd.setMarker(marker);

				dd.setFace(f);
				// add A1 to the stack
				if (dd.getA1().getMarker() != marker) {
					dartsList.add(dd.getA1());
				}
				dd = dd.getA0(); // `next b0`

			} while (dd != d);
		}
	}


	// ================================================================================
	public void suppressExternalPartTo(final Polygon2 _poly) {
		// Relies on mergeWith having set boundary_dart, and cuts from its twin, on the side
		// opposite to suppressInternalPartTo; a merge that did nothing leaves it null.
		mergeWith(_poly);

		cutOutFrom(boundary_dart == null ? null : boundary_dart.getA1());
	}


	// ================================================================================
	public void suppressInternalPartTo(final Polygon2 _poly) {
		mergeWith(_poly);

		cutOutFrom(boundary_dart);
	}


	// ================================================================================
	public Dart2 locateIncidentFaceFromConvexes(final Vertex2 _v) {
		// Point location by walking. _v right of d moves to the twin. onext (d.B0.A1) is another
		// dart leaving d's origin, and dprev (d.A0.A1) ends at d's destination. The walk stops on
		// a vertex, on an edge, or when _v is right of dprev.
		Dart2 d = getDart();
		// TODO: check orientation of the endogenous triangle.
		while (!_v.isEqualTo(d.getOrigin()) && !_v.isEqualTo(d.getDestination()) && !_v.isOnEdge(d)) {
			if (_v.isAtRightOf(d)) {
				d = d.getA1();
				continue;
			}
			Dart2 d_onext = d.getB0().getA1(); // `onext`
			if (!_v.isAtRightOf(d_onext)) {
				d = d_onext;
				continue;
			}
			Dart2 d_dprev = d.getA0().getA1(); // `dprev`
			if (_v.isAtRightOf(d_dprev)) {
				return d;
			}
			d = d_dprev;
		}
		return d;
	}


	// ================================================================================
	public Dart2 locateIncidentFaceFromConcaves(final Vertex2 _v) {
		// TODO: CHECK THIS FOR INFINITE FACES!!!
		double testpointx = _v.getX();
		// Scans every face cycle; a bounding box filter prunes cycles before the costlier polygon
		// test.
		double testpointy = _v.getY();
		Point2 testpoint = new Point2(testpointx, testpointy);
		double xmin;
		double ymin;
		double xmax;
		double ymax;

		List<Point2> pointsList = new ArrayList<>();
		List<Dart2> dartsList = new ArrayList<>();

		increaseMarker();
		short marker = getMarker();
		dartsList.clear();
		dartsList.add(getReference());
		for (int n = 0; n < dartsList.size(); n++) {
			Dart2 d = dartsList.get(n);
			// Box bounds start at the int limits, so each cycle's first vertex replaces them.
			xmin = Integer.MAX_VALUE;
			ymin = Integer.MAX_VALUE;
			xmax = Integer.MIN_VALUE;
			ymax = Integer.MIN_VALUE;
			// Compute the bounding box of this cell.
			Dart2 dd = d;
			do {
				// mark this dart as 'visited'
				dd.setMarker(marker);
				// add A1 to the stack
				if (dd.getA1().getMarker() != marker) {
					dartsList.add(dd.getA1());
				}
				double x = dd.getVertex().getX();
				double y = dd.getVertex().getY();
				if (xmin > x) {
					xmin = x;
				}
				if (xmax < x) {
					xmax = x;
				}
				if (ymin > y) {
					ymin = y;
				}
				if (ymax < y) {
					ymax = y;
				}
				// go to the next dart
				dd = dd.getA0();
			} while (dd != d);

			// only test the polygon if testpoint lies within its bounding box
			if (!(testpointx < xmin) && !(testpointx > xmax) && !(testpointy < ymin) && !(testpointy > ymax)) {
				// A point on the box border still counts as inside the box, so points on edges are
				// not filtered out.
				pointsList.clear();
				dd = d;
				do {
					pointsList.add(new Point2(dd.getVertex().getX(), dd.getVertex().getY()));
					dd = dd.getA0(); // next b0
				} while (dd != d);
				Polygon2 poly = new Polygon2(pointsList);
				// Cycles wound against the map are skipped. Within the chosen face, a matching
				// vertex is returned first, then a dart whose edge holds the point, else the
				// cycle's first dart.
				if (this.isCounterClockwise() == poly.isCounterClockwise() && poly.contains(testpoint)) {
					// TODO: note that if both faces are CW, we have to invert comparisons.


					// testpoint.isOnVertex
					dd = d;
					do {
						if (testpoint.isEqualTo(new Point2(dd.getVertex().getX(), dd.getVertex().getY()))) {
							return dd;
						}
						dd = dd.getA0(); // next b0
					} while (dd != d);

					// testpoint.isOnEdge
					dd = d;
					do {
						if (testpoint.isOn(new Segment2(new Point2(dd.getVertex().getX(), dd.getVertex().getY()),
								new Point2(dd.getA1().getVertex().getX(), dd.getA1().getVertex().getY())))) {
							return dd;
						}

						dd = dd.getA0(); // next b0
					} while (dd != d);

					// testpoint is strictly within polygon
					return d;
				}
			}
		}
		// If no face contains the point, the reference dart is returned.
		return getReference();
	}


	// ================================================================================
	public Dart2 locateIncidentFace(final Vertex2 _v) {
		if (isAllConvex()) {
			return locateIncidentFaceFromConvexes(_v);
		}
		return locateIncidentFaceFromConcaves(_v);
	}


	// ================================================================================
	public void setConvex(final boolean _cx) {
		cx = _cx;
	}


	// ================================================================================
	public void setCounterClockwise(final boolean _ccw) {
		ccw = _ccw;
	}


	// ================================================================================
	public void setMarker(final short _m) {
		marker = _m;
	}


	// ================================================================================
	public void setReference(final Dart2 _ref) {
		ref = _ref;
	}


	// ================================================================================
	public void setXmax(final double _x) {
		xmax = _x;
	}


	// ================================================================================
	public void setXmin(final double _x) {
		xmin = _x;
	}


	// ================================================================================
	public void setYmax(final double _y) {
		ymax = _y;
	}


	// ================================================================================
	public void setYmin(final double _y) {
		ymin = _y;
	}




	// ================================================================================
	// ATTENTION : repèrage fragile...
	public void increaseMarker() {
		// Wraps from 32767 to -32768 instead of overflowing, so each call yields a stamp that
		// differs from the last one.
		if (marker == Short.MAX_VALUE) {
			marker = Short.MIN_VALUE;
		}
		else {
			marker++;
		}
	}
	
	
	//========================================================================================================================================================================
	public void mergeFaces() {
		// FUSIONNER LES FACES ADJACENTES DE LA MAPPE 2D.
		// PUIS UNE FOIS FUSIONNÉS, DÉTRUIRE LES LIENS OU LA FACE EST LA MEME DES DEUX COTÉS.
		
		Dart2 ref = null;
		// The first pass visits each edge once by stamping a dart and its twin together. Edges
		// with the same face identifiant on both sides are queued for removal, and the first other
		// dart whose face identifiant is above 0 becomes the reference.
		List<Dart2> dartsList = new ArrayList<>();
		List<Dart2> killedList = new ArrayList<>();
		increaseMarker();
		short marker = getMarker();
		dartsList.clear();
		dartsList.add(getReference());
		for (int n = 0; n < dartsList.size(); n++) {
			Dart2 d = dartsList.get(n);
			if (d.getMarker() == marker)
				continue;

			// Here the dart d is not visited, lets visit it.
			d.setMarker(marker);
			d.getA1().setMarker(marker);
			if (d.getFace() != null && d.getA1().getFace()!=null) {
				if (d.getFace().getIdentifiant() == d.getA1().getFace().getIdentifiant()) {
					killedList.add(d);
				} else {
					if (ref == null && d.getFace().getIdentifiant() > 0) {
						ref = d;
						setReference(ref);
					}
				}
			}

			Dart2 dd = d;
			do {
				// add A1 to the stack
				if (dd.getA1().getMarker() != marker) {
					dartsList.add(dd.getA1());
				}
				dd = dd.getA0(); // `next b0`
			} while (dd != d);
		}

		// Edges are removed only after the scan, so the walk never follows links that suppressEdge
		// has changed.
		for (int n = 0; n < killedList.size(); n++) {
			Dart2 d = killedList.get(n);
			d.suppressEdge();
		}

		// rebind each remaining face to its darts
		increaseMarker();
		// The second pass stamps whole face cycles from the new reference and binds each dart to
		// the face of the cycle's first dart, which becomes that face's representative.
		marker = getMarker();
		dartsList.clear();
		dartsList.add(getReference());
		for (int n = 0; n < dartsList.size(); n++) {
			Dart2 d = dartsList.get(n);
			if (d.getMarker() == marker)
				continue;
			
			Dart2 dd = d;
			Face2 f2 = d.getFace();
			f2.setDart(d);
			do {
				dd.setMarker(marker);
				
				dd.setFace(f2);
				// add A1 to the stack
				if (dd.getA1().getMarker() != marker) {
					dartsList.add(dd.getA1());
				}
				dd = dd.getA0(); // `next b0`
			} while (dd != d);
		}
	}
}
