package jeeb.lib.maps.geom;

/**
 * 3-d point with an identifier and a movable status.
 * <p>
 * Used by fmap2.Map2 to build, move and read the vertices of a refined
 * surface: movable points may be moved by an update, fixed ones are kept.
 * 
 * @see Point3
 */
public class TaggedPoint3d extends Point3 {

	private boolean	movable;

	/**
	 * Builds a tagged point.
	 * 
	 * @param _x
	 *           x-coordinate
	 * @param _y
	 *           y-coordinate
	 * @param _z
	 *           z-coordinate
	 * @param _id
	 *           Point identifier
	 * @param _movable
	 *           True if the point is movable
	 */
	public TaggedPoint3d(double _x, double _y, double _z, int _id, boolean _movable) {
		super(_x, _y, _z, _id);
		movable = _movable;
	}

	/**
	 * Returns the movable status of the point.
	 * 
	 * @return True if the point is movable
	 */
	public boolean isMovable() {
		return movable;
	}
}
