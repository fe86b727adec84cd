/*
 * Computes, for every sequence in the two sets seqA and seqB, the relative frequency of each
 * character and collects these values per character. countAminoAcids() fills vecHashA and
 * vecHashB, and run() calls it and then records an "engineN.run();" command. toString() dumps the
 * collected values as a tab-separated table. The tables are never cleared, so each further call of
 * countAminoAcids() appends another round of values.
 */
package prompt.engine.seqproperties;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.biojava.bio.seq.SequenceIterator;

import prompt.input.IInput;

import dorlelix.utils.SimpleHashFloat;

public class AaDistribution extends SeqCheck2 {

	private static final long serialVersionUID = -6849794470754667700L;

	/**
	 * Maps each character, as a one-character String, to a Vector of Float frequencies, one entry
	 * per set-A sequence containing it; vecHashB does the same for set B. A sequence lacking a
	 * character adds nothing rather than zero, so vector positions do not line up with sequence
	 * order.
	 */
	protected Hashtable vecHashA = new Hashtable();
	protected Hashtable vecHashB = new Hashtable();

	protected SequenceIterator iter1, iter2;

	public AaDistribution() {
	}

	public void init(IInput setA, IInput setB) throws Exception {

		super.init(setA, setB);
	}

	public void countAminoAcids() {

		Iterator iter1 = seqA.iterator();
		while (iter1.hasNext()) {

			String ssq = (String) iter1.next();
			if (ssq != null) {
				SimpleHashFloat tmpHash = new SimpleHashFloat();

				for (int i = 0; i < ssq.length(); i++) {

					// Newlines are skipped so text spread over several lines counts only its
					// residue characters.
					String sym = String.valueOf(ssq.charAt(i));

					// ignore newlines
					if (!sym.equals("\n"))
						tmpHash.inc(sym);
				}

				// Transform absolute frequency to relative frequency in form
				// from 0 to 1
				Enumeration enu = tmpHash.keys();

				// The divisor also drops newlines, so one sequence's frequencies add up to about
				// 1; e.g. "AAB\n" gives len 3, A 2/3 ≈ 0.667 and B 1/3 ≈ 0.333. len is 0 only when
				// no key was counted, so the division never runs on zero.
				float len = new Integer(ssq.replace("\n", "").length()).floatValue();

				while (enu.hasMoreElements()) {

					String thisKey = (String) enu.nextElement();
					float thisValue = tmpHash.get(thisKey);
					tmpHash.remove(thisKey); // keys are strings, objects are
												// floats!
					float frequency = thisValue / len;
					tmpHash.put(thisKey, frequency);

					if (vecHashA.containsKey(thisKey)) {
						((Vector) (vecHashA.get(thisKey)))
								.addElement(new Float(tmpHash.get(thisKey)));
					} else {
						vecHashA.put(thisKey, new Vector());
						((Vector) (vecHashA.get(thisKey)))
								.addElement(new Float(tmpHash.get(thisKey)));
					}
				}
				tmpHash.clear();
			}
		}

		// Same procedure for set B, writing into vecHashB.
		Iterator iter2 = seqB.iterator();
		while (iter2.hasNext()) {

			String ssq = (String) iter2.next();
			if (ssq != null) {

				SimpleHashFloat tmpHash = new SimpleHashFloat();

				for (int i = 0; i < ssq.length(); i++) {

					String sym = String.valueOf(ssq.charAt(i));

					// ignore newlines
					if (!sym.equals("\n"))
						tmpHash.inc(sym);
				}

				// Transform absolute frequency to relative frequency in form
				// from 0 to 1
				Enumeration enu = tmpHash.keys();

				float len = new Integer(ssq.replace("\n", "").length()).floatValue();

				while (enu.hasMoreElements()) {

					String thisKey = (String) enu.nextElement();
					float thisValue = tmpHash.get(thisKey);
					tmpHash.remove(thisKey); // keys are strings, objects are
												// floats!
					float frequency = thisValue / len;
					tmpHash.put(thisKey, frequency);

					if (vecHashB.containsKey(thisKey)) {
						((Vector) (vecHashB.get(thisKey)))
								.addElement(new Float(tmpHash.get(thisKey)));
					} else {
						vecHashB.put(thisKey, new Vector());
						((Vector) (vecHashB.get(thisKey)))
								.addElement(new Float(tmpHash.get(thisKey)));
					}

				}
				tmpHash.clear();
			}
		}
	} // count amino acids

	public String toString() {

		StringBuffer strBuff = new StringBuffer();

		// One row per stored value, all set-A rows before set-B rows; rows within a set follow
		// Hashtable enumeration order, not alphabetical order.
		strBuff.append("DATASET\tAA\tFREQ\n");

		Enumeration enu = vecHashA.keys();

		while (enu.hasMoreElements()) {
			String thisKey = (String) enu.nextElement();
			Vector actAA = (Vector) vecHashA.get(thisKey);
			for (int j = 0; j < actAA.size(); j++)
				strBuff.append("setA" + "\t" + thisKey + "\t"
						+ actAA.elementAt(j) + "\n");
		}

		enu = vecHashB.keys();

		while (enu.hasMoreElements()) {
			String thisKey = (String) enu.nextElement();
			Vector actAA = (Vector) vecHashB.get(thisKey);
			for (int j = 0; j < actAA.size(); j++)
				strBuff.append("setB" + "\t" + thisKey + "\t"
						+ actAA.elementAt(j) + "\n");
		}

		return strBuff.toString();

	} // toString

	public void run() throws Exception {

		countAminoAcids();

		logCount = getLogCount();
		// E.g. a log count of 3 records the command "engine3.run();".
		String engineId = "engine" + logCount + ".";
		addCommand(engineId + "run();");

	}

}
