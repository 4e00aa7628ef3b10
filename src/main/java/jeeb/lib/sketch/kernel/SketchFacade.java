package jeeb.lib.sketch.kernel;

import java.awt.Window;

/**
 * The entry point of a sketcher: it holds its sketch model, which a subclass creates (see ArchiFacade).
 */
public class SketchFacade {

	protected Window topWindow;
	protected SketchModel model;

	public SketchFacade(Window topWindow) throws Exception {
		this.topWindow = topWindow;
	}
}
