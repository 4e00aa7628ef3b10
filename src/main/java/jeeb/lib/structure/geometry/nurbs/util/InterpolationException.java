package jeeb.lib.structure.geometry.nurbs.util;

/** Thrown when a curve can not interpolate the given points
 * (too few points, coincident points or a singular system). */
public class InterpolationException extends Exception {
	private static final long serialVersionUID = 1L;

	public InterpolationException(String message) {
		super(message);
	}
}
