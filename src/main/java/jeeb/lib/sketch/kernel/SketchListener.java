package jeeb.lib.sketch.kernel;

/**
 * Listens to the events of a sketch model.
 */
public interface SketchListener {

	void sketchHappening(SketchEvent e);
}
