package jeeb.lib.sketch.kernel.undo;

/**
 * Marks the end of a group of commands which are undone and redone as one step (see {@link BeginMark}).
 * Executing, undoing and redoing it do nothing.
 */
public class EndMark implements UndoableCommand {

	private int id;

	public int execute() throws Exception {
		return 0;
	}

	public char undo() throws Exception {
		return 'n';
	}

	public char redo() throws Exception {
		return 'n';
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
