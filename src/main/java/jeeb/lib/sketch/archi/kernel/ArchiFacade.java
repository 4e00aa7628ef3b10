/*
 * Subclasses the sketch facade so its model is created lazily as an ArchiModel and cached in the
 * inherited field.
 */
package jeeb.lib.sketch.archi.kernel;

import java.awt.Window;

import jeeb.lib.sketch.kernel.SketchFacade;

public class ArchiFacade extends SketchFacade {

	public ArchiFacade(Window topWindow) throws Exception {
		super(topWindow);
	}

	public ArchiModel getSketchModel() throws Exception {
		if (model == null)
			model = new ArchiModel(this);
		return (ArchiModel) model;
	}

}
