/*
 * Turns an amino-acid code into its full name through one static method, which is called without
 * an instance.
 */
package prompt.util;

import java.io.Serializable;

public class AALetter1To3 implements Serializable {
		
	private static final long serialVersionUID = 1L;
	
	/**
	 * Accepts a one-letter or three-letter code in any letter case; for example "g", "G" and "gly"
	 * all give Glycine. Every test runs without returning early, but no two tests share a code, so
	 * at most one matches. A null argument throws NullPointerException at the first
	 * equalsIgnoreCase call.
	 */
	public static String getLongAminoAcidName( String acid ){
		String retValue = null;
		if( acid.equalsIgnoreCase("A") || acid.equalsIgnoreCase("ALA")) 
			retValue="Alanine";
		if( acid.equalsIgnoreCase("G") || acid.equalsIgnoreCase("GLY")) 
			retValue="Glycine";
		
		if( acid.equalsIgnoreCase("L") || acid.equalsIgnoreCase("LEU")) 
			retValue="Leucine";
		if( acid.equalsIgnoreCase("M") || acid.equalsIgnoreCase("MET")) 
			retValue="Methionine";

		if( acid.equalsIgnoreCase("F") || acid.equalsIgnoreCase("PHE")) 
			retValue="Phenyalanine";
		if( acid.equalsIgnoreCase("W") || acid.equalsIgnoreCase("TRP")) 
			retValue="Tryptophan";

		if( acid.equalsIgnoreCase("K") || acid.equalsIgnoreCase("LYS")) 
			retValue="Lysine";
		if( acid.equalsIgnoreCase("Q") || acid.equalsIgnoreCase("GLN")) 
			retValue="Glutamine";
		if( acid.equalsIgnoreCase("E") || acid.equalsIgnoreCase("GLU")) 	
			retValue="Glutamic Acid";
		
		if( acid.equalsIgnoreCase("S") || acid.equalsIgnoreCase("SER")) 
			retValue="Serine";
		if( acid.equalsIgnoreCase("P") || acid.equalsIgnoreCase("PRO")) 
			retValue="Proline";
		
		if( acid.equalsIgnoreCase("V") || acid.equalsIgnoreCase("VAL")) 
			retValue="Valine";
		if( acid.equalsIgnoreCase("I") || acid.equalsIgnoreCase("ILE")) 
			retValue="Isoleucine";

		if( acid.equalsIgnoreCase("C") || acid.equalsIgnoreCase("CYS")) 
			retValue="Cysteine";
		
		if( acid.equalsIgnoreCase("Y") || acid.equalsIgnoreCase("TYR")) 
			retValue="Tyrosine";
		
		if( acid.equalsIgnoreCase("H") || acid.equalsIgnoreCase("HIS")) 
			retValue="Histidine";
		if( acid.equalsIgnoreCase("R") || acid.equalsIgnoreCase("ARG")) 
			retValue="Arginine";
		
		if( acid.equalsIgnoreCase("N") || acid.equalsIgnoreCase("ASN")) 
			retValue="Asparagine";
		if( acid.equalsIgnoreCase("D") || acid.equalsIgnoreCase("ASP")) 
			retValue="Aspartic Acid";
		
		if( acid.equalsIgnoreCase("T") || acid.equalsIgnoreCase("THR")) 
			retValue="Threonine";
		
		// Null unless the input matched one of the twenty codes tested above; any other string,
		// including other one-letter symbols, returns null.
		return retValue;
	}

}
