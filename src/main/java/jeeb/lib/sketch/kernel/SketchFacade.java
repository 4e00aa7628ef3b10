package jeeb.lib.sketch.kernel;

import java.awt.Window;

/**
 * The entry point of a sketcher: it gives its sketch model, created on the first call.
 */
public class SketchFacade {

	protected Window topWindow;
	protected SketchModel model;

	public SketchFacade(Window topWindow) throws Exception {
		this.topWindow = topWindow;
	}

	public SketchModel getSketchModel() throws Exception {
		if (model == null)
			model = new SketchModel();
		return model;
	}
}
