package jeeb.lib.util;

/**
 * Delivers unique, increasing ids (tickets), starting at 1.
 */
public class TicketDispenser {

	private int current;

	public TicketDispenser() {
		current = 0;
	}

	/**
	 * @return a new id, greater than all the ids delivered before by this dispenser
	 */
	public synchronized int next() {
		return ++current;
	}
}
