/*
 * Digests each sequence of setA with trypsin and collects the resulting peptides whose mass lies
 * strictly between 799 and 2800. The constructor builds the digester and protease, init binds the
 * input, run fills the peptide list and toString prints it. run must come before toString because
 * the list is only created in run. Peptides are kept in digestion order, and repeats are kept.
 */
package prompt.engine.seqproperties;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.biojava.bio.proteomics.Digest;
import org.biojava.bio.proteomics.Protease;
import org.biojava.bio.proteomics.ProteaseManager;
import org.biojava.bio.seq.Feature;
import org.biojava.bio.seq.ProteinTools;
import org.biojava.bio.seq.Sequence;
import org.biojava.bio.symbol.RangeLocation;

import prompt.input.IInput;
import prompt.input.classes.SeqProperties;

/**
 * digests the sequences of setA with trypsin and keeps the peptides with a
 * mass between 799 and 2800
 */
public class DigestTryptic extends SeqCheck1 {
	private static final long serialVersionUID = -6849794470754667700L;

	protected List digestedSeq;

	protected Digest digester;

	protected Protease protease;

	protected List ret;

	public DigestTryptic() {
		digester = new Digest();
		protease = ProteaseManager.getTrypsin();

		setMaxMissedCleavages(0);
	}

	public void init(IInput setA) throws Exception {
		super.init(setA);
		this.seqA = null;

		// init resets missed cleavages to zero, so a value set before init is lost; call
		// setMaxMissedCleavages after init to change it.
		setMaxMissedCleavages(0);
	}

	/**
	 * @param maxMissedCleavages
	 *            number of missed cleavages allowed by the digester
	 */
	public void setMaxMissedCleavages(int maxMissedCleavages) {
		digester.setMaxMissedCleavages(maxMissedCleavages);
	}

	public void run() throws Exception {
		digester.setProtease(protease);
		ret = new LinkedList();
		digestedSeq = new LinkedList();
		List list = setA.getSequences();

		for (Iterator iter = list.iterator(); iter.hasNext();) {
			String seq = (String) iter.next();

			// Removes newline characters so a sequence stored over several lines becomes one
			// continuous protein string; a null entry in the list would throw here.
			seq = seq.replaceAll("\\\n", ""); // to be sure

			// TODO seq id not yet done
			Sequence proteinSym = ProteinTools.createProteinSequence(seq,
					"name");

			digester.setSequence(proteinSym);
			digester.addDigestFeatures();

			proteinSym = digester.getSequence();

			for (Iterator fi = proteinSym.features(); fi.hasNext();) {
				Feature f = (Feature) fi.next();

				RangeLocation loc = (RangeLocation) f.getLocation();
				String peptid = proteinSym.subStr(loc.getMin(), loc.getMax());

				double mw = SeqProperties.mass(peptid);
				// Both bounds are exclusive: a peptide of exactly 799.0 or 2800.0 is dropped.
				if (( mw > 799.0d ) && ( mw < 2800.0d )) {
					ret.add(peptid);
				}
			}
		}
	}

	/**
	 * returns the peptides, one per line
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		for (Iterator iter = ret.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			str.append(element);
			str.append("\n");
		}
		return str.toString();
	}
}
