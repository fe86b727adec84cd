package prompt.importmenu;

import prompt.input.classes.FlatFile;

/**
 * GenBankFile.java
 * 
 * A class to handle the input of GenBank flatfiles.
 * 
 */

public class GenBankFile extends FlatFile {

	/**
	 * Default constructor. Set format to "genbank"
	 */
	public GenBankFile() {
		// Passes the format "genbank" to FlatFile. All other behaviour is inherited.
		this.setFormat("genbank");
	}

}
