package jeeb.lib.sketch.kernel;

/**
 * Marker for the objects that change a sketch model (tools, views): each model change names its controller.
 */
public interface SketchController {
}
