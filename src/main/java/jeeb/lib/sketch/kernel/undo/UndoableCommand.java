package jeeb.lib.sketch.kernel.undo;

import jeeb.lib.util.Command;

/**
 * interface for commands used for undo/redo
 * 
 */
public interface UndoableCommand extends Command {

	/**
	 * Is called from {@link UndoManager#add}. The id is unique.
	 * 
	 * @param id
	 */
	void setId(int id);

	int getId();

	/**
	 * The command should be prepared in the constructor, and this constructor should call {@link UndoManager#add}
	 */
	@Override
	int execute() throws Exception;

	/**
	 * @return '0': nothing to undo, 'b' the last undone action is a {@link BeginMark}, 'n' the last undone action is not
	 *         a {@link BeginMark}
	 */
	char undo() throws Exception;

	/**
	 * @return 'e' the last redone action is an {@link EndMark}, 'n' the last redone action is not an {@link EndMark}
	 */
	char redo() throws Exception;
}
