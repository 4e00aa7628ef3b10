package jeeb.lib.util;

/**
 * A command which can be executed.
 */
public interface Command {

	/**
	 * @return 0 if the command was executed, another value to tell why it was not
	 */
	int execute() throws Exception;
}
