package prompt.engine.seqproperties;

import java.io.File;
import java.util.Hashtable;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;
import prompt.input.IInput;
import prompt.statistic.ext.MannWhitneyApp;
import prompt.statistic.jstat.MannWhitneyTestApp;

/**
 * Make aminoacid frequencies in setB comparable to some aminoacid frequencies
 * in setA and creates a mann whitney test for each amino acid
 */
public class AaFrequencesAndMannWhitneyTest extends SeqCheck2 {
	private static final long serialVersionUID = -910173741516372822L;
	
	Logger logger = Logger.getLogger(AaFrequencesAndMannWhitneyTest.class);
	
	public void init(IInput setA, IInput setB) throws Exception {
		super.init(setA, setB);
	}
	
	private IEngineResults resultDist;
	
	private String resultTest;
	
	private IEngineResults resultFreq;
	
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		
		strBuff.append(resultFreq);
		strBuff.append("\n");
		strBuff.append("pValue");
		
		// The first line of the frequency table is the header "AS" followed by the symbols. Index
		// 0 holds "AS", so it is excluded from the p-value loop, which follows the column order of
		// the table printed above.
		String[] lines = resultFreq.toString().split("\n");
		String[] aminoAlph = lines[0].split("\t", lines[0].length());
		
		Hashtable<String, String> resTest = resTabToHash(resultTest);
		for (int i = 1; i < aminoAlph.length - 0; i++) {
			double val;
			if (resTest.containsKey(aminoAlph[i])) {
				val = Double.parseDouble(resTest.get(aminoAlph[i]));
			} else {
				// A symbol with no test result prints NaN. This includes every symbol when the
				// Java test was skipped.
				val = Double.NaN;
			}
			strBuff.append("\t" + val);
		}
		setRownames();
		return strBuff.toString();
	}
	
	public void run() throws Exception {
		logCount = getLogCount();
		String engine = "engine" + logCount + ".";

		AaDistribution ad = new AaDistribution();
		ad.init(setA, setB);
		ad.run();
		resultDist = ad.getResults();

		if (checkRPath()) {
			logger.info("Using R version of Stat!!");
			MannWhitneyApp mwApp = new MannWhitneyApp();
			mwApp.init(resultDist);
			mwApp.run();
			resultTest = mwApp.toString();
		} else {
			String resText = resultDist.getData();
			String[] resLines = resText.split("\n", resText.length());
			int lineCount = resLines.length;
			// Above 14000 distribution lines the Java test is not run. The empty result then
			// yields an empty hash.
			if (lineCount > 14000) {
				logger
						.warn("Too many instances for Non-R Mann-Whitney statistics!"
								+ " Use R or lower number of instances to get around problem.");
				resultTest = "";
			} else {
				logger.warn("Using Java version of Stat!!");
				MannWhitneyTestApp mann = new MannWhitneyTestApp();
				mann.init(resultDist);
				resultTest = mann.result;
			}
		}

		AaFrequences af = new AaFrequences();
		af.init(setA, setB);
		af.run();
		resultFreq = af.getResults();
		
		addCommand(engine + "run();");
	}
	
	/**
	 * Get a Hashtable from given result table
	 */
	public Hashtable<String, String> resTabToHash(String text) {
		Hashtable<String, String> resTest = new Hashtable<String, String>();
		if (text != null) {
			String[] lines = text.split("\n", text.length());
			// Line 0 is a header. The last element is skipped, which after a trailing newline is
			// the empty remainder. A non-empty line without a tab would fail on cols[1].
			for (int i = 1; i < lines.length - 1; i++) {
				if (lines[i] != null && !lines[i].equals("")) {
					String[] cols = lines[i].split("\t");
					resTest.put(cols[0], cols[1]);
				}
			}
			return resTest;
		} else {
			return resTest;
		}
	}
	
	/**
	 * <b>TODO</b> duplicated code!!!
	 */
	public static boolean checkRPath() {
		// R is used only if this system property names an existing file.
		String fname = System.getProperty("rproject.rexe");
		boolean found = false;
		if (fname == null) {
			found = false;
		} else {
			File f = new File(fname);
			if (!f.exists()) {
				found = false;
			} else {
				found = true;
			}
		}
		return found;
	}
}
