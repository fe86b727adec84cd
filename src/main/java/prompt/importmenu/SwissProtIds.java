package prompt.importmenu;

import prompt.input.classes.swissProt.SwissProt;

/**
 * SwissProtIds.java
 * 
 * A class to handle SwissProt ids
 * 
 */

public class SwissProtIds extends SwissProt {

	/**
	 * Default constructor.
	 */
	public SwissProtIds() {
		// Differs from SwissProtFile only in input type, which is 0 instead of 2.
		this.setFormat(0);
		this.setInputType(0);
	}

}
