/*
 * Cuts every sequence of setA with trypsin and keeps the peptides whose mass lies strictly between
 * 799 and 2800. The peptides are stored as keys of a HashMap, so each distinct peptide appears
 * once. run fills the map and toString writes its keys, so run must be called first. Output order
 * follows the map's iteration order, not the order of the input sequences.
 */
package prompt.engine.seqproperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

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
 * digests the sequences of setA with trypsin and keeps each distinct peptide
 * with a mass between 799 and 2800 once
 */
public class DigestTrypticNoDoubles extends SeqCheck1 {
    private static final long serialVersionUID = -6849794470754667700L;

    protected List digestedSeq;

    /**
     * Initialized at declaration, so the digester already exists when the constructor body calls
     * setMaxMissedCleavages.
     */
    protected Digest digester = new Digest();

    protected Protease protease = ProteaseManager.getTrypsin();

    protected HashMap ret;

    public DigestTrypticNoDoubles() {
        setMaxMissedCleavages(0);
    }

    public void init( IInput setA ) throws Exception {
        super.init(setA);
        this.seqA = null;

        // Resets to zero missed cleavages on every init, overriding any earlier setting.
        setMaxMissedCleavages(0);
    }

    /**
     * @param maxMissedCleavages
     *            number of missed cleavages allowed by the digester
     */
    public void setMaxMissedCleavages( int maxMissedCleavages ) {
        digester.setMaxMissedCleavages(maxMissedCleavages);
    }

    public void run() throws Exception {
        digester.setProtease(protease);
        ret = new HashMap();
        digestedSeq = new LinkedList();
        List list = setA.getSequences();

        for( Iterator iter = list.iterator(); iter.hasNext(); ) {
            String seq = (String) iter.next();

            seq = seq.replaceAll("\\\n", ""); //to be sure

            // TODO seq id not yet done
            Sequence proteinSym = ProteinTools.createProteinSequence(seq,
                    "name");

            digester.setSequence(proteinSym);
            digester.addDigestFeatures();

            proteinSym = digester.getSequence();

            for( Iterator fi = proteinSym.features(); fi.hasNext(); ) {
                Feature f = (Feature) fi.next();

                RangeLocation loc = (RangeLocation) f.getLocation();
                String peptid = proteinSym.subStr(loc.getMin(), loc.getMax());

                double mw = SeqProperties.mass(peptid);
                if( ( mw > 799.0d ) && ( mw < 2800.0d ) ) {
                    // Putting a peptide that is already a key only replaces its value, so
                    // duplicates within or across sequences collapse to one entry; the stored
                    // Integer is never read.
                    ret.put(peptid, new Integer(1));
                }

            }
        }

    }

    /**
     * returns the distinct peptides, one per line
     */
    public String toString() {
        StringBuffer str = new StringBuffer();
        // The output has a trailing newline after the last peptide and is empty if no peptide
        // passed the mass filter.
        Set set = ret.keySet();
        for( Iterator iter = set.iterator(); iter.hasNext(); ) {
            String element = (String) iter.next();
            str.append(element);
            str.append("\n");
        }
        return str.toString();
    }
}
