/*
 * Base for inputs holding protein sequences: subclasses supply the parallel lists of names and
 * sequences, and this class measures each sequence with BioJava and a Kyte-Doolittle scale. A null
 * or unmeasurable sequence yields null or NaN, so every list stays aligned with the names.
 * getProperties() wraps each measure in a SeqPropertiesProxy that recomputes its values on every
 * getValues() call. It also carries the description and the script recording shared by the inputs:
 * a log count names the instance in recorded commands, which go to a logger under the "macro."
 * prefix.
 */
package prompt.input.classes;

import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.biojava.bio.BioException;
import org.biojava.bio.proteomics.IsoelectricPointCalc;
import org.biojava.bio.proteomics.MassCalc;
import org.biojava.bio.seq.ProteinTools;
import org.biojava.bio.symbol.IllegalAlphabetException;
import org.biojava.bio.symbol.IllegalSymbolException;
import org.biojava.bio.symbol.SymbolPropertyTable;

import prompt.IDescription;
import prompt.IScriptingLog;
import prompt.engine.genericxml.GenericHelper;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.ISeqProperties;

import dorlelix.scales.HphobKyteDoolite;
import dorlelix.scales.Scale;
import dorlelix.utils.ValidLocation;

/**
 * Base of the inputs that hold protein sequences. It derives the numeric properties of each
 * sequence (length, mass, pI, hydrophobicity...) and offers them as generic properties. All
 * lists have one element per sequence, in the order of getSequencesNames(); a sequence that
 * can't be measured gives NaN.
 */
public abstract class SeqProperties implements ISeqProperties, IGenericXML, IScriptingLog, IDescription, Serializable {

	private static final long serialVersionUID = -6849794470754667700L;

	/**
	 * Number that makes the instance name in recorded commands, e.g. 3 gives "input3".
	 */
	public int logCount;

	protected String inputDescription;

	/**
	 * Path of the loaded file, set by subclasses.
	 */
	protected String filename;

	/** ids of the properties that every sequence input offers */
	public static final String[] PROPERTY_IDS = { "mass", "length", "pI", "pIawayFromNeutral",
			"HydrophobicityAvg", "HydrophobicitySum", "AlternatingHPhobHPhil" };

	public String getDescription() {
		return inputDescription;
	}

	public void setDescription(String description) {
		this.inputDescription = description;
	}

	public String getLabel() {
		// The label is the description unless a subclass overrides it.
		return getDescription();
	}

	public int getLogCount() {
		return logCount;
	}

	public void setLogCount(int count) {
		logCount = count;
	}

	public String getInstanceName() {
		return "input" + logCount;
	}

	public void addCommand(String command) {
		// Recorded commands are logged at info level to a logger named "macro." plus the class
		// name, e.g. "macro.prompt.input.classes.GenericXMLFile".
		Logger.getLogger("macro." + getClass().getCanonicalName()).info(command);
	}

	public String getClassDescription(Object sender) {
		// Looks for an HTML page named after the class beside its class file, e.g.
		// GenericXMLFile.html.
		URL url = getClass().getResource(getClass().getSimpleName() + ".html");
		if (url == null)
			return "No description found :-(";
		return ValidLocation.readFromUrl(url);
	}

	public int getSize() {
		return getSequencesNames().size();
	}

	/**
	 * Average mass of a peptide in Dalton, NaN if it holds letters that are no amino acids.
	 */
	public static double mass(String peptide) {
		try {
			// createProtein rejects letters that are no amino acids with IllegalSymbolException,
			// which turns into NaN below.
			return MassCalc.getMass(ProteinTools.createProtein(peptide), SymbolPropertyTable.AVG_MASS, false);
		} catch (IllegalSymbolException e) {
			return Double.NaN;
		}
	}

	public List getLength() {
		List ret = new LinkedList();
		for (Iterator it = getSequences().iterator(); it.hasNext();) {
			String seq = (String) it.next();
			// A null sequence stays null, so positions still line up with the names.
			ret.add(seq == null ? null : Integer.valueOf(seq.length()));
		}
		return ret;
	}

	public List getMass() throws IllegalSymbolException {
		List ret = new LinkedList();
		for (Iterator it = getSequences().iterator(); it.hasNext();) {
			String seq = (String) it.next();
			// NaN instead of null keeps every element a number while keeping the position.
			ret.add(Double.valueOf(seq == null ? Double.NaN : mass(seq)));
		}
		return ret;
	}

	public List getPI() throws IllegalAlphabetException, BioException {
		List ret = new LinkedList();
		// One calculator is reused for all sequences.
		IsoelectricPointCalc calc = new IsoelectricPointCalc();
		for (Iterator it = getSequences().iterator(); it.hasNext();) {
			String seq = (String) it.next();
			double pI = Double.NaN;
			try {
				// Both termini are treated as free; a sequence with unknown letters is logged at
				// debug level and keeps NaN.
				if (seq != null)
					pI = calc.getPI(ProteinTools.createProtein(seq), true, true);
			} catch (IllegalSymbolException e) {
				Logger.getLogger(SeqProperties.class).debug("no pI for " + seq, e);
			}
			ret.add(Double.valueOf(pI));
		}
		return ret;
	}

	/**
	 * The distance of the pI from 7.
	 */
	public List getPIawayFromNeutral() throws IllegalAlphabetException, BioException {
		List ret = new LinkedList();
		for (Iterator it = getPI().iterator(); it.hasNext();)
			ret.add(Double.valueOf(Math.abs(7.0 - ((Double) it.next()).doubleValue())));
		return ret;
	}

	/**
	 * True if the residue at pos has a positive Kyte-Doolittle hydropathy.
	 */
	public boolean isHydrophobic(String seq, int pos) {
		// Throws StringIndexOutOfBoundsException if pos is outside seq.
		return KYTE_DOOLITTLE.isHydrophobic(seq.charAt(pos));
	}

	/**
	 * One shared scale instance for isHydrophobic.
	 */
	private static final Scale KYTE_DOOLITTLE = new HphobKyteDoolite();

	/**
	 * The number of stretches of at least five residues that alternate between hydrophobic and
	 * hydrophilic.
	 */
	public List getAlternatingHPhobHPhil() {
		List ret = new LinkedList();
		for (Iterator it = getSequences().iterator(); it.hasNext();) {
			String seq = (String) it.next();
			if (seq == null) {
				ret.add(null);
				continue;
			}
			// Spaces and other non-word characters are removed first so they do not split an
			// alternation.
			seq = seq.replaceAll("\\W", "").toUpperCase();
			int amountConsec = 0;
			// counterConsec is the length of the current alternating run, which starts with the
			// first residue; amountConsec counts the finished runs of 5 or more.
			int counterConsec = 1;
			for (int i = 1; i < seq.length(); i++) {
				// Two neighbours of the same class end the run: it is counted if long enough and a
				// new run starts at residue i. E.g. with H hydrophobic and P not, HPHPHH
				// alternates up to i=4 (run 5), so i=5 counts 1 and restarts.
				if (isHydrophobic(seq, i) == isHydrophobic(seq, i - 1)) {
					if (counterConsec >= 5)
						amountConsec++;
					counterConsec = 1;
				} else {
					counterConsec++;
				}
			}
			// The last run has no closing pair, so it is checked here; an empty or one-residue
			// sequence gives 0.
			if (counterConsec >= 5)
				amountConsec++;
			ret.add(Integer.valueOf(amountConsec));
		}
		return ret;
	}

	public List getHydrophobicityAvg(Scale scale) {
		List ret = new LinkedList();
		for (Iterator it = getSequences().iterator(); it.hasNext();) {
			String seq = (String) it.next();
			// The scale is chosen by the caller; non-word characters are stripped before
			// averaging, and a null sequence gives NaN.
			ret.add(Float.valueOf(seq == null ? Float.NaN : scale.avgValue(seq.replaceAll("\\W", ""))));
		}
		return ret;
	}

	public List getHydrophobicitySum(Scale scale) {
		List ret = new LinkedList();
		for (Iterator it = getSequences().iterator(); it.hasNext();) {
			String seq = (String) it.next();
			ret.add(Float.valueOf(seq == null ? Float.NaN : scale.sumValue(seq.replaceAll("\\W", ""))));
		}
		return ret;
	}

	/**
	 * The numeric properties of the sequences, none if there are no sequences.
	 */
	public IGenericProperty[] getProperties() {
		if (getSequences().isEmpty())
			return new IGenericProperty[0];
		IGenericProperty[] props = new IGenericProperty[PROPERTY_IDS.length];
		for (int i = 0; i < props.length; i++)
			props[i] = new SeqPropertiesProxy(this, PROPERTY_IDS[i], 0);
		return props;
	}

	/**
	 * A numeric property of the sequences; its values are computed when they are asked for.
	 */
	public static class SeqPropertiesProxy implements IGenericProperty, Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The input whose lists are measured; serializing a proxy serializes this input with it.
		 */
		SeqProperties backref;
		String id;
		int type;

		public SeqPropertiesProxy(SeqProperties backref, String id, int type) {
			this.backref = backref;
			this.id = id;
			this.type = type;
		}

		public String getId() {
			return id;
		}

		public int getType() {
			return type;
		}

		public HashMap getValues() {
			try {
				List values = null;
				// Dispatch on the id; an id outside PROPERTY_IDS leaves values null, so null is
				// returned. Both hydrophobicity measures use a fresh Kyte-Doolittle scale.
				if (id.equals("mass"))
					values = backref.getMass();
				else if (id.equals("length"))
					values = backref.getLength();
				else if (id.equals("pI"))
					values = backref.getPI();
				else if (id.equals("pIawayFromNeutral"))
					values = backref.getPIawayFromNeutral();
				else if (id.equals("HydrophobicityAvg"))
					values = backref.getHydrophobicityAvg(new HphobKyteDoolite());
				else if (id.equals("HydrophobicitySum"))
					values = backref.getHydrophobicitySum(new HphobKyteDoolite());
				else if (id.equals("AlternatingHPhobHPhil"))
					values = backref.getAlternatingHPhobHPhil();
				// The list, in sequence order, goes with the input to GenericHelper.makeHash to
				// build the returned map.
				return values == null ? null : GenericHelper.makeHash(backref, values);
			} catch (Exception e) {
				// Any failure of a calculation is logged and gives null instead of propagating.
				Logger.getLogger(SeqPropertiesProxy.class).error("can not compute property " + id, e);
				return null;
			}
		}
	}
}
