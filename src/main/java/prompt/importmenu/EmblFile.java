package prompt.importmenu;

import prompt.input.classes.FlatFile;

/**
 * EmblFile.java
 * 
 * A class to handle the input of EMBL flatfiles.
 * 
 */

public class EmblFile extends FlatFile {

	/**
	 * Default constructor. Set format to "embl"
	 */
	public EmblFile() {
		// Passes the format "embl" to FlatFile. All other behaviour is inherited.
		this.setFormat("embl");
	}

}
