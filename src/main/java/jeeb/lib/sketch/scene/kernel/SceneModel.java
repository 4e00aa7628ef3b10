package jeeb.lib.sketch.scene.kernel;

import jeeb.lib.sketch.kernel.SketchModel;

/**
 * A sketch model of a scene: items standing on a terrain.
 */
public class SceneModel extends SketchModel {

	private DigitalTerrainModel terrain;

	/**
	 * A scene on a flat terrain at altitude 0.
	 */
	public SceneModel() {
		this(new DigitalTerrainModel());
	}

	public SceneModel(DigitalTerrainModel terrain) {
		this.terrain = terrain;
	}

	/**
	 * @return the terrain, never null
	 */
	public DigitalTerrainModel getTerrain() {
		return terrain;
	}
}
