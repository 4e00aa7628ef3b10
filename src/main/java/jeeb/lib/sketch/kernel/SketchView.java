package jeeb.lib.sketch.kernel;

/**
 * A view on a sketch model: a listener with a name.
 */
public interface SketchView extends SketchListener {

	String getName();
}
