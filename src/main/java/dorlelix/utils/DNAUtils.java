package dorlelix.utils;

import org.biojava.bio.seq.DNATools;
import org.biojava.bio.symbol.SymbolList;

/**
 * Reverse complement and translation of DNA sequences.
 */
public class DNAUtils {

	/**
	 * The reverse complement; the case of each base is kept, other letters (N) stay as they are.
	 */
	public static String reverseComplement(String dna) {
		StringBuilder rc = new StringBuilder(dna.length());
		for (int i = dna.length() - 1; i >= 0; i--) {
			int k = "ACGTacgt".indexOf(dna.charAt(i));
			rc.append(k < 0 ? dna.charAt(i) : "TGCAtgca".charAt(k));
		}
		return rc.toString();
	}

	/**
	 * The protein (one-letter codes, upper case, stop as *) of the whole sequence in frame 0, from
	 * its first base with the standard code; an incomplete last codon is left out. The two ints
	 * are not used. A sequence with other letters than bases gives "".
	 */
	public static String translate(String dna, int a, int b) {
		try {
			String bases = dna.replaceAll("\\W", "");
			SymbolList codons = DNATools.createDNA(bases.substring(0, bases.length() - bases.length() % 3));
			return DNATools.toProtein(codons).seqString().toUpperCase();
		} catch (Exception e) {
			return "";
		}
	}
}
