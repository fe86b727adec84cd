/*
 * Collects pattern values for seqA and seqB exactly as the dimer version does, but with pattern
 * length 3. Each sequence's map from PatternTools.countPattern is passed with the returned count
 * to HashTools.divHashMap, and each pattern's Double is appended to its Vector in vecHashA or
 * vecHashB. run() fills the tables and records an "engineN.run();" command. toString() builds the
 * tab-separated table and also writes the set-A rows to a file as it goes.
 */
package prompt.engine.seqproperties;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.biojava.bio.seq.SequenceIterator;

import prompt.input.IInput;

import dorlelix.utils.HashTools;
import dorlelix.utils.PatternTools;

public class AaDistributionTriplets extends SeqCheck2 {

	private static final long serialVersionUID = -6849794470754667700L;

	Logger logger = Logger.getLogger(AaDistribution.class);

	/**
	 * Pattern String to a Vector of Double, one entry per sequence containing the pattern;
	 * vecHashB holds set B.
	 */
	public Hashtable vecHashA = new Hashtable();
	public Hashtable vecHashB = new Hashtable();

	public SequenceIterator iter1, iter2;

	public AaDistributionTriplets() {
	}

	public void init(IInput setA, IInput setB) throws Exception {
		super.init(setA, setB);
	}

	public void countAminoAcids() {
		Iterator iter1 = seqA.iterator();
		while (iter1.hasNext()) {
			String ssq = (String) iter1.next();
			if (ssq != null) {

				HashMap tmphash = new HashMap();
				// The length argument 3 is the only difference from the counting in
				// AaDistributionDimer.
				int anzahl = (PatternTools.countPattern(tmphash, ssq, 3));
				HashTools.divHashMap(tmphash, anzahl);
				Iterator enu = tmphash.keySet().iterator();
				while (enu.hasNext()) {
					String thisKey = (String) enu.next();
					if (vecHashA.containsKey(thisKey)) {
						((Vector) (vecHashA.get(thisKey))).addElement(new Double(
								((Double) tmphash.get(thisKey)).doubleValue()));
					} else {
						vecHashA.put(thisKey, new Vector());
						((Vector) (vecHashA.get(thisKey))).addElement(new Double(
								((Double) tmphash.get(thisKey)).doubleValue()));
					}
				}
				tmphash.clear();
			}
		}

		Iterator iter2 = seqB.iterator();
		while (iter2.hasNext()) {
			String ssq = (String) iter2.next();
			if (ssq != null) {
				HashMap tmphash = new HashMap();
				int anzahl = (PatternTools.countPattern(tmphash, ssq, 3));
				HashTools.divHashMap(tmphash, anzahl);
				Iterator enu = tmphash.keySet().iterator();
				while (enu.hasNext()) {
					String thisKey = (String) enu.next();
					if (vecHashB.containsKey(thisKey)) {
						((Vector) (vecHashB.get(thisKey))).addElement(new Double(
								((Double) tmphash.get(thisKey)).doubleValue()));
					} else {
						vecHashB.put(thisKey, new Vector());
						((Vector) (vecHashB.get(thisKey))).addElement(new Double(
								((Double) tmphash.get(thisKey)).doubleValue()));
					}
				}
				tmphash.clear();
			}
		}
	}

	// count amino acids

	public String toString() {

		// Set-A rows are also written to "memtest.dat" in the working directory in the Cp850
		// encoding; if the file or encoding is unavailable, the error is logged and only the
		// string is built.
		FileOutputStream fos = null;
		Logger logger = Logger.getLogger(this.getClass());
		try {
			fos = new FileOutputStream("memtest.dat");
		} catch (FileNotFoundException e) {
			logger.error(e);
		}

		Writer writer = null;
		try {
			if (fos != null)
				writer = new BufferedWriter(new OutputStreamWriter(fos, "Cp850"));
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		}
		StringBuffer strBuff = new StringBuffer();
		int mb = 100;
		// Reserves 100 * 1,000,000 = 100,000,000 characters up front, whatever the number of rows.
		strBuff.ensureCapacity(mb * 1000000);

		strBuff.append("DATASET\tAA\tFREQ\n");

		try {
			if (writer != null)
				writer.write("DATASET\tAA\tFREQ\n");
		} catch (IOException e) {
			logger.error(e);
		}
		int all = 0;

		int maxlineLength = 0;
		Enumeration enu = vecHashA.keys();

		while (enu.hasMoreElements()) {
			String thisKey = (String) enu.nextElement();
			Vector actAA = (Vector) vecHashA.get(thisKey);
			for (int j = 0; j < actAA.size(); j++) {
				all++;
				String tmp = "setA" + "\t" + thisKey + "\t" + actAA.elementAt(j)
						+ "\n";
				if (maxlineLength < tmp.length())
					maxlineLength = tmp.length();

				try {
					if (writer != null)
						writer.write(tmp);
				} catch (IOException e) {
					logger.error(e);
				}
				// Flushing after every row keeps each row written so far in the file even if a
				// later step fails.
				try {
					if (writer != null)
						writer.flush();
				} catch (IOException e) {
					logger.error(e);
				}
				strBuff.append(tmp);
			}
		}
		// Set-B rows go only into the returned string, not into the file.
		enu = vecHashB.keys();
		while (enu.hasMoreElements()) {
			String thisKey = (String) enu.nextElement();
			Vector actAA = (Vector) vecHashB.get(thisKey);
			for (int j = 0; j < actAA.size(); j++) {
				all++;
				strBuff.append("setB" + "\t" + thisKey + "\t" + actAA.elementAt(j)
						+ "\n");
			}
		}
		// Closing the writer also closes fos; fos is closed directly only when the writer could
		// not be created.
		try {
			if (writer != null)
				writer.close();
			else if (fos != null)
				fos.close();
		} catch (IOException e) {
			logger.error(e);
		}
		return strBuff.toString();

	}

	// toString

	public void run() throws Exception {

		countAminoAcids();

		logCount = getLogCount();
		String engineId = "engine" + logCount + ".";
		addCommand(engineId + "run();");

	}

}
