package prompt.input.classes;

import prompt.input.filter.IPedantFilter;

/**
 * Drops the view table of a PEDANT id filter when the program ends (a shutdown hook).
 */
public class ExitHandlerPFilter extends Thread {

	public IPedantFilter filter;

	public void run() {
		if (filter != null)
			filter.delViewTable();
	}
}
