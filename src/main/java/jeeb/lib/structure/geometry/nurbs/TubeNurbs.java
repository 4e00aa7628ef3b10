/*
 * An extruded surface whose default cross-section is the NurbsCreator full circle at origin with
 * 0.5f; copies share the source's projection object.
 */
package jeeb.lib.structure.geometry.nurbs;

import jeeb.lib.structure.geometry.nurbs.util.NurbsCreator;

public class TubeNurbs extends ExtrudedNurbs {

	/** Empty Constructor */
	public TubeNurbs() {
		super();
		
		projection = NurbsCreator.createFullCircleQuad9(origin, 0.5f);
	}
	
	/** Used by duplication */
	public TubeNurbs(TubeNurbs nurbs) {
		super(nurbs);
		
		this.projection = nurbs.projection;
	}
}
