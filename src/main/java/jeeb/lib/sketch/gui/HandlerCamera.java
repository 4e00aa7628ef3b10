package jeeb.lib.sketch.gui;

/**
 * A saved point of view of a Panel3DHandler.
 */
public interface HandlerCamera {

	/**
	 * Writes the saved point of view back into the handler.
	 */
	public void restore(Panel3DHandler handler);
}
