/*
 * Coordinates that a stored point must expose so node boxes can test it.
 */
package jeeb.lib.util.pointoctree;

public interface OtPoint {
	double getX();
	double getY();
	double getZ();
}
