package prompt.importmenu;

/**
 * GenericXMLFile.java
 * 
 * A class to handle the input of generic XML files.
 * 
 */

public class GenericXMLFile extends prompt.input.classes.GenericXMLFile {

	/**
	 * Adds nothing to prompt.input.classes.GenericXMLFile. All behaviour is inherited.
	 */
	public GenericXMLFile() {

	}

}
