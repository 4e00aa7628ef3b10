package jeeb.lib.structure.geometry.util;

/**
 * Position of a point against a volume: inside, out along the vertical axis of the section,
 * out along its horizontal axis, or out along both (or off an elliptic section, near a corner).
 */
public enum Position {
	IN, OUT, OUTVERTICAL, OUTHORIZONTAL
}
