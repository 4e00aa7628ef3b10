package jeeb.lib.sketch.scene.kernel;

/**
 * The ground of a scene: it gives the altitude z of each point (x, y). This terrain is flat, at a given altitude (0
 * by default).
 */
public class DigitalTerrainModel {

	private double altitude;

	/**
	 * A flat terrain at altitude 0.
	 */
	public DigitalTerrainModel() {
		this(0);
	}

	/**
	 * A flat terrain at the given altitude.
	 */
	public DigitalTerrainModel(double altitude) {
		this.altitude = altitude;
	}

	/**
	 * @return the altitude of the terrain at (x, y)
	 */
	public double getZ(double x, double y) {
		return altitude;
	}
}
