package jeeb.lib.sketch.kernel;

import java.util.EventObject;

/**
 * An event of a sketch model, known by its type (e.g. "model.initialized").
 */
public class SketchEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private String type;

	public SketchEvent(Object source, String type) {
		super(source);
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
