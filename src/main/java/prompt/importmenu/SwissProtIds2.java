package prompt.importmenu;

import prompt.input.classes.swissprot2.SPFlat;

/**
 * SwissProtIds2.java
 * 
 * A class to handle SwissProt ids
 * 
 */

public class SwissProtIds2 extends SPFlat {

	/**
	 * Default constructor.
	 */
	public SwissProtIds2() {
		// Differs from SwissProtFile2 only in input type, which is 0 instead of 2.
		this.setFormat(0);
		this.setInputType(0);
	}

}
