package jeeb.lib.structure;

import jeeb.lib.defaulttype.Type;

/**
 * The type of a node of the plant tree; each type lives at one scale: a plant at scale 1, its axes at scale 2, their
 * internodes at scale 3.
 */
public class ArchiType extends Type {

	private static final long serialVersionUID = 1L;

	public static final ArchiType PLANT = new ArchiType("PLANT", 1);
	public static final ArchiType AXIS = new ArchiType("AXIS", 2);
	public static final ArchiType INTERNODE = new ArchiType("INTERNODE", 3);

	private int scale;

	public ArchiType(String name, int scale) {
		super(name);
		this.scale = scale;
	}

	/**
	 * @return the scale of the nodes of this type, 1 for a plant, greater for finer nodes
	 */
	public int getScale() {
		return scale;
	}
}
