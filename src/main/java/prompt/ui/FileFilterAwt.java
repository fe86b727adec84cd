/*
 * Applies the same case-insensitive suffix rule as FileFilter through the AWT FilenameFilter
 * interface, with a null format or one ending in * accepting every name. Unlike FileFilter it has
 * no directory exemption, since it sees only the name. getDescription is not part of the interface
 * and must be called directly.
 */
package prompt.ui;

import java.io.File;
import java.io.FilenameFilter;

public class FileFilterAwt implements FilenameFilter{
	protected String format;
	public FileFilterAwt(){}
	public FileFilterAwt(String format){
		this.format = format;
	}
	public boolean accept(File dir, String name) {
		if (format == null)
			return true;
		// For example, format ".csv" accepts "DATA.CSV".
		if (name.toUpperCase().endsWith(format.toUpperCase()))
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
		return format2.substring(0,1).toUpperCase() + format2.substring(1) + " (" + format2 + ")"; 
	}
	
	

}
