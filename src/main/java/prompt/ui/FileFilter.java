/*
 * Restricts a Swing file chooser to names ending in a format suffix, compared case-insensitively,
 * and names that choice for the chooser's list. A null format accepts every file, directories
 * always pass so the user can browse into them, and a format ending in * accepts everything.
 */
package prompt.ui;

import java.io.File;

public class FileFilter extends javax.swing.filechooser.FileFilter {
	protected String format;
	
	public FileFilter(){}
	public FileFilter(String format){
		this.format = format;
	}
	public boolean accept(File f){
		if (format == null)
			return true;
		if (f.isDirectory())
			return true;
		if (f.getName().toUpperCase().endsWith(format.toUpperCase()))
			return true;
		if (format.endsWith("*"))
			return true;
		return false;
	}
	public String getDescription(){
		if (format == null){
			return "PROMPT workspace files (.bsw)";
		}
		String format2 = format.toUpperCase();
		if (format2.endsWith("JAR")){
			return "JAR (.jar)";		
		} else if (format2.endsWith("DAT")){
			return "Data (.dat)";		
		} else if (format2.endsWith("ARFF")){
			return "WEKA ARFF file (.arff)";	
		} else if (format2.endsWith("TXT")){
			return "Tab delimited text format (.txt)";	
		} else if (format2.endsWith("SER")){
			return "Serialized objects (.ser)";	
		} else if (format2.endsWith("FASTA")){
			return "FASTA (.fasta)";	
		} else if (format2.endsWith("XML")){
			return "Generic XML (.xml)";	
		} else if (format2.endsWith("*")){
			return "All files (*)";	
		}
		// Unlisted suffixes are upper-cased and echoed, so "png" gives "PNG (PNG)".
		return format2.substring(0,1).toUpperCase() + format2.substring(1) + " (" + format2 + ")"; 
	}

}
