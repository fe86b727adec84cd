package prompt.importmenu;

import prompt.input.classes.FlatFile;

/**
 * FastaFile.java
 * 
 * A class to handle the input of Fasta flatfiles.
 * 
 */

public class FastaFile extends FlatFile {

	/**
	 * Default constructor. Set format to "fasta"
	 */
	public FastaFile() {
		// Passes the format "fasta" to FlatFile. All other behaviour is inherited.
		this.setFormat("fasta");
	}

}
