/*
 * Compares two sets of numeric values, A and B, by sorting them into a shared set of histogram
 * bins and testing whether the two sets differ. An init overload first loads the values, and
 * optionally per-value names, into the fields. run then filters both lists and builds the
 * histogram text with a chi-square p-value per bin (calcHist). It can also test the whole
 * distributions with Kolmogorov-Smirnov and Mann-Whitney (cmp) and run a Mann-Whitney test inside
 * each bin. getResultsAll packs everything run produced into one array, so it only holds data
 * after run. Each test uses an R-backed class when checkRPath finds the configured executable,
 * otherwise a Java implementation.
 */
package prompt.engine;

import java.io.File;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import org.apache.commons.math.MathException;
import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math.stat.inference.TestUtils;
import org.apache.log4j.Logger;

import prompt.input.filter.IFilterValue;
import prompt.statistic.KS;
import prompt.statistic.MannWhitney;
import prompt.statistic.jstat.KolmogorovSmirnov;
import prompt.statistic.jstat.MannWhitneyTest;
import prompt.util.ListTools;

import dorlelix.binningDialog.BinningDialog;
import dorlelix.binningDialog.BinningWizReturn;
import dorlelix.utils.Binning;
import dorlelix.utils.Binning2;
import dorlelix.utils.ValidLocation;

public class CompareNumericDistributions {

	private static final long serialVersionUID = -6849794470754667700L;

	private Logger logger = Logger.getLogger(CompareNumericDistributions.class);

	
	/**
	 * Holds the histogram text from calcHist, or "canceled" if the binning dialog was dismissed.
	 * run then prefixes it with a row of bin labels, and toString returns it.
	 */
	protected String results1;
	/**
	 * Tab-separated table with a "gene_id\tbin" header row, then one row per name counted into a
	 * bin, pairing the name with its zero-based bin index.
	 */
	protected String protNamesA;
	protected String protNamesB;
	protected IEngineResults testRes;
	/**
	 * One entry per bin, filled by run. An entry stays null when that bin's test threw or the Java
	 * test refused too many values.
	 */
	protected IEngineResults[] testBins;
	
	/**
	 * Created lazily by getBinning. calcHist replaces it when the dialog supplies its own binning.
	 */
	private Binning binning;
	
	private boolean testWholeDistribution = true;
	private boolean testEachBin = true;

	/**
	 * Elements are later turned into text and parsed as double in cmp, so their toString must
	 * yield a number.
	 */
	protected List valuesA = null;
	protected List valuesB = null;
	protected List seqNamesA = null;
	protected List seqNamesB = null;
	/**
	 * Per-set counters, both built from the same binning in calcHist, so bin i means the same
	 * range in each. run reads each bin's values from them.
	 */
	protected Binning2 binningA;
	protected Binning2 binningB;

	protected String comparisonName;
	protected String descA;
	protected String descB;
	
	protected IFilterValue valFilter;
	
	public void init(String comparisonName, String descA, String descB, List valuesA, List valuesB, IFilterValue valFilter) throws Exception {
		this.valuesA = valuesA;
		this.valuesB = valuesB;
		this.comparisonName = comparisonName;
		this.descA = descA;
		this.descB = descB;
		this.valFilter = valFilter;
	}
	public void init(String comparisonName, String descA, String descB, List valuesA, List valuesB, List seqNamesA, List seqNamesB, IFilterValue valFilter) throws Exception {
		this.valuesA = valuesA;
		this.valuesB = valuesB;
		this.seqNamesA = seqNamesA;
		this.seqNamesB = seqNamesB;
		this.comparisonName = comparisonName;
		this.descA = descA;
		this.descB = descB;
		this.valFilter = valFilter;
	}
	
	
	/**
	 * Each element is turned into text first. Entries whose text is "NaN" or "null" are dropped,
	 * and the rest are parsed with a US-locale NumberFormat, so "1,234.5" becomes 1234.5. Text
	 * that does not start with a number makes parse throw, ending init before the descriptions are
	 * stored.
	 */
	public void init(String comparisonName, String descA, String descB, Object[] numbersA, Object[] numbersB, IFilterValue valFilter) throws Exception {
		valuesA = new LinkedList();
		valuesB = new LinkedList();
		
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		
		for (int i = 0; i < numbersA.length; i++) {
			String string = numbersA[i] + "";
			if (!string.equals("NaN") && !string.equals("null")) {
				Number l = nf.parse(string);
				valuesA.add(l);
			}
		}
		for (int i = 0; i < numbersB.length; i++) {
			String string = numbersB[i] + "";
			if (!string.equals("NaN") && !string.equals("null")) {
				Number l = nf.parse(string);
				valuesB.add(l);
			}
		}
		
		this.comparisonName = comparisonName;
		this.descA = descA;
		this.descB = descB;
		this.valFilter = valFilter;
	}
	/**
	 * Names are kept paired with surviving values: the name at index i is skipped when the value
	 * at i was dropped. For example, numbersA {1, NaN, 3} with namesA {x, y, z} gives values [1,
	 * 3] and names [x, z]. Names past the end of the numbers array are always kept.
	 */
	public void init(String comparisonName, String descA, String descB, Object[] numbersA, Object[] numbersB, Object[] namesA, Object[] namesB, IFilterValue valFilter) throws Exception {
		valuesA = new LinkedList();
		valuesB = new LinkedList();
		seqNamesA = new LinkedList();
		seqNamesB = new LinkedList();
		
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		
		for (int i = 0; i < numbersA.length; i++) {
			String string = numbersA[i] + "";
			if (!string.equals("NaN") && !string.equals("null")) {
				Number l = nf.parse(string);
				valuesA.add(l);
			}
		}
		for (int i = 0; i < numbersB.length; i++) {
			String string = numbersB[i] + "";
			if (!string.equals("NaN") && !string.equals("null")) {
				Number l = nf.parse(string);
				valuesB.add(l);
			}
		}
		for (int i = 0; i < namesA.length; i++) {
			String string = namesA[i] + "";
			if (i < numbersA.length && ((numbersA[i] + "").equals("NaN") || (numbersA[i] + "").equals("null"))) continue;
			seqNamesA.add(string);
		}
		for (int i = 0; i < namesB.length; i++) {
			String string = namesB[i] + "";
			if (i < numbersB.length && ((numbersB[i] + "").equals("NaN") || (numbersB[i] + "").equals("null"))) continue;
			seqNamesB.add(string);
		}
		
		this.comparisonName = comparisonName;
		this.descA = descA;
		this.descB = descB;
		this.valFilter = valFilter;
	}

	
	
	/**
	 * No "NaN" or "null" filtering here: every string is parsed, so one unparseable entry throws
	 * and stops the whole init.
	 */
	public void init(String comparisonName, String descA, String descB, String numbersA[], String[] numbersB, IFilterValue valFilter) throws Exception {
		valuesA = new LinkedList();
		valuesB = new LinkedList();
		
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		
		for (int i = 0; i < numbersA.length; i++) {
			String string = numbersA[i];
			Number l = nf.parse(string);
			valuesA.add(l);
			
		}
		for (int i = 0; i < numbersB.length; i++) {
			String string = numbersB[i] ;
			Number l = nf.parse(string);
			valuesB.add(l);
		}
		
		
		this.comparisonName = comparisonName;
		this.descA = descA;
		this.descB = descB;
		this.valFilter = valFilter;
	}
	
	/**
	 * Each row gives one value to A from column colIndexA and one to B from column colIndexB, so
	 * both lists end with one entry per row.
	 */
	public void init(String comparisonName, String descA, String descB, String numbers[][], int colIndexA, int colIndexB, IFilterValue valFilter) throws Exception {
		valuesA = new LinkedList();
		valuesB = new LinkedList();
		
		
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		
		for (int i = 0; i < numbers.length; i++) {
			String[] string = numbers[i];
			
			Number l = nf.parse(string[colIndexA]);
			valuesA.add(l);
						
			Number l2 = nf.parse(string[colIndexB]);
			valuesB.add(l2);
			
		}		
		
		this.comparisonName = comparisonName;
		this.descA = descA;
		this.descB = descB;
		this.valFilter = valFilter;
	}
	
	
	@Override
	public String toString() {
		return results1;
	}
	
	BinningWizReturn retBin;

	/**
	 * The local binning shadows the field. Only the type-2 branch writes back to the field,
	 * through setBinning, while type 1 initialises the same object the field already refers to.
	 */
	protected String calcHist(){
		StringBuffer sb = new StringBuffer();
		Binning binning = getBinning();
		
		
		// The dialog appears only while no binning is initialised. Its title is the last
		// dot-separated part of comparisonName, e.g. "a.b.c" gives "c". On cancel the returned
		// "canceled" text is what getResultsAll checks to leave the histogram result empty.
		if (!binning.isInitAlready()) {
			String tmp[] = comparisonName.split("\\.");
			retBin = BinningDialog.showBinningDialog(null, tmp[tmp.length - 1]);
			if (retBin==null ){logger.debug("CANCELED HISTOGRAM CREATING");return "canceled";}
			// type 1: automatic binning, type 2: binning supplied by the dialog
			if (retBin.getType()  == 1) 
			{
				binning.autoInit(valuesA,valuesB);
				logger.debug("Try automatical binning since no binning was supplied");
			}
			if (retBin.getType()  == 2) {
				binning = retBin.getBinning();
				setBinning(binning);
			}
		}
		
		binningA = new Binning2(binning);
		binningB = new Binning2(binning);
		
		ArrayList<ArrayList<String>> resA = null;
		ArrayList<ArrayList<String>> resB = null;
		
		int[] MWabsA = null;
		int[] MWabsB = null;
		
		// count returns one list of names per bin, and each list's size becomes that bin's
		// absolute count. A failure here is only logged.
		try {
			resA = binningA.count(valuesA, seqNamesA);
			resB = binningB.count(valuesB, seqNamesB);
			MWabsA = new int[resA.size()];
			MWabsB = new int[resB.size()];
			StringBuffer proteinNamesA = new StringBuffer();
			proteinNamesA.append("gene_id\tbin\n");
			// Writes one "name<TAB>binIndex" row for each name in each bin.
			for (int i= 0; i < resA.size(); i++) {
				MWabsA[i] = resA.get(i).size();
				for (int j = 0; j < resA.get(i).size(); j++) {
					proteinNamesA.append(resA.get(i).get(j) + "\t");
					proteinNamesA.append(i + "\n");
				}
			}
			protNamesA = proteinNamesA.toString();
			StringBuffer proteinNamesB = new StringBuffer();
			proteinNamesB.append("gene_id\tbin\n");
			for (int i= 0; i < resB.size(); i++) {
				MWabsB[i] = resB.get(i).size();
				for (int j = 0; j < resB.get(i).size(); j++) {
					proteinNamesB.append(resB.get(i).get(j) + "\t");
					proteinNamesB.append(i+ "\n");
				}
			}
			protNamesB = proteinNamesB.toString();
			
		} catch (Exception e1) {
			logger.error("binning counting failed", e1);
		}
		
		
		

		// The rows that follow are absA, relA, absB, relB, relAMinusB and Chi2_p_value, each a
		// label followed by one tab-separated column per bin. The relative values come from
		// Binning.countRel, and relAMinusB is relA minus relB for each bin.
		int arraysize = binning.getNumberOfBins();
		
		float[] MWrelA = binning.countRel(MWabsA);
		float[] MWrelB = binning.countRel(MWabsB);
		float[] MWdiff = new float[arraysize];
		for (int i = 0; i < arraysize; i++) {
			MWdiff[i] = MWrelA[i] - MWrelB[i];
		}

		int totalA = 0;
		int totalB = 0;
		
		sb.append("absA");
		for (int i = 0; i < arraysize; i++) {
			sb.append("\t" + MWabsA[i]); 
			totalA += MWabsA[i]; 
		}
		sb.append("\n");
		
		sb.append("relA"); 
		for (int i = 0; i < arraysize; i++) {
			sb.append("\t" + MWrelA[i]);
		}
		sb.append("\n");
		
		

		
		sb.append("absB") ;
		for (int i = 0; i < arraysize; i++) {
			sb.append("\t" + MWabsB[i]); 
			totalB += MWabsB[i]; 
		}
		sb.append("\n");
		
		sb.append("relB");
		for (int i = 0; i < arraysize; i++) {
			sb.append("\t" + MWrelB[i]);
		}
		sb.append("\n");

		

		sb.append("relAMinusB");
		for (int i = 0; i < arraysize; i++) {
			sb.append("\t" + MWdiff[i]);
		}
		sb.append("\n");

		
		// When both sets are empty, no Chi2_p_value row is written and only a warning is logged.
		double total = (double)totalA + (double)totalB;
		if (total > 0) {
			double frqA = (double) totalA / total;
			double frqB = (double) totalB / total;
	
			sb.append("Chi2_p_value");

			// per bin chi square test of the observed counts against the overall set proportions
			for (int i = 0; i < arraysize; i++) {
				
				// For each bin, the expected counts split the bin's total by each set's overall
				// share. Example: totalA 60 and totalB 40 give shares 0.6 and 0.4, so a bin with
				// 10 A and 10 B has expected counts 12 and 8. A bin where either count is 0
				// reports "1.0" without testing. If the test throws, pval stays NaN and "NaN" is
				// written.
				long obsA = MWabsA[i];
				long obsB = MWabsB[i];
				double obsTotal = obsA + obsB;
				double exp1 = frqA * obsTotal;
				double exp2 = frqB * obsTotal;
				
				double pval = Double.NaN;
				
				if (obsB==0) {
					logger.info("obsB is 0, skipped");
					sb.append("\t" + "1.0");
				}
				else if (obsA==0) {
					logger.info("obsA is 0, skipped");
					sb.append("\t" + "1.0");
				}
				else {		
					
					logger.info("calc chiSq: " + exp1 + "," + exp2 +  ",  " + obsA + "," + obsB);
					
					double [] expected = {exp1,exp2};
					long[] observed = {obsA, obsB}; 
					try {
						pval = TestUtils.chiSquareTest(expected, observed);
					} catch (IllegalArgumentException e) {
						logger.debug("can not test as input is invalid ", e);
					} catch (MathException e) {
						logger.debug("Chi Square failed", e);
					}
					if (pval < 0) {
						pval = -1 * pval;
					}
					sb.append("\t" + pval);
				}
			}
		}
		else {
			logger.warn("total number of observations is 0");
		}
		
		return sb.toString();
	}

	
	/**
	 * Builds a two-column FIELD/VALUE table of KS and MW p-values, the set descriptions, and mean,
	 * std, median, min and max for each set. It returns the table as an EngineResults named
	 * comparisonName + ":statvalues". Any test that throws leaves its p-value as NaN in the table.
	 */
	public IEngineResults cmp(List valA, List valB) throws Exception {
		
		StringBuffer sb = new StringBuffer();
		sb.append("FIELD\tVALUE\n");

		
		
		double ksp = Double.NaN;		
		try {
			if (checkRPath()) {
				logger.info("Using R version of Stat!!");
				KS ks = new KS();
				ks.init(valA, valB);
				ks.run();
				ksp = ks.getPValue();
			}
			else {
				logger.warn("Using Java version of Stat!!");
				KolmogorovSmirnov ksJ = new KolmogorovSmirnov();
				ksJ.init(valA, valB);
				ksp = ksJ.getProb();
			}
		} catch (Exception e) {
			logger.debug("error testing whole distribution with KS ", e);
		}
		sb.append("KS_pvalue" + "\t" + ksp + "\n");

		
		double mwp = Double.NaN;		
		try {
			if (checkRPath()) {
				logger.info("Using R-project version of Stat!!");
				
				MannWhitney mw = new MannWhitney();
				mw.init(valA, valB, (float) 0); 
				mw.run();
				mwp = mw.getPValue();
			}
			else {
				Math.max(valA.size(), valB.size());
				// The Java Mann-Whitney is skipped when A and B together hold more than 3000
				// values, and NaN is reported instead. The R path has no such limit.
				int ges = (valA.size()+ valB.size());
				if (ges>3000) {
					logger.warn("Too many instances for Non-R Mann-Whitney statistics! Use R or lower number of instances to get around problem.");
					mwp = Float.NaN;
				}
				else {
					logger.warn("Using Java version of Stat!!");
					MannWhitneyTest mann = new MannWhitneyTest();
					mann.init(valA, valB);
					mwp = mann.getpVal();
				}
			}
		} catch (Exception e) {
			logger.debug("error testing whole distribution with MW ", e);
		}
		sb.append("MW_pvalue" + "\t" + mwp + "\n");

		
		
		sb.append("setA_Description" + "\t" + "\"" + descA + "\"" + "\n");
		sb.append("setB_Description" + "\t" + "\"" + descB + "\"" + "\n");

		
			
		
		// Values that are NaN or infinite are skipped with a warning giving their 1-based
		// position. An element whose text does not parse as double jumps to the catch, so no setA
		// statistics rows are written at all.
		try {
			
			DescriptiveStatistics stats = DescriptiveStatistics.newInstance();
			
			
			int i = 0;
			for (Iterator iter = valA.iterator(); iter.hasNext();) {
				i++;
				Object element = iter.next();
				double va = Double.parseDouble(element + "");
				if (Double.isNaN(va)) { 
					logger.warn(""+i+"-th entry is Not a Number (NaN)" ) ;
					continue;
				}
				else if (va==Double.POSITIVE_INFINITY) { 
					logger.warn(""+i+"-th entry is POSITIVE_INFINITY)" ) ;
					continue;
				}
				else if (va==Double.NEGATIVE_INFINITY){ 
					logger.warn(""+i+"-th entry is NEGATIVE_INFINITY)" ) ;
					continue;
				}
				stats.addValue(va);
			}
			
			double mean = stats.getMean();
			double min = stats.getMin();
			double max = stats.getMax();
			double std = stats.getStandardDeviation();
			double median = stats.getPercentile(50);
			
			sb.append("setA_mean" + "\t" + mean + "\n");
			sb.append("setA_std" + "\t" + std + "\n");
			sb.append("setA_median" + "\t" + median + "\n");
			sb.append("setA_min" + "\t" + min + "\n");
			sb.append("setA_max" + "\t" + max + "\n");
			
		} catch (Exception e) {
			logger.debug("error calculation descriptive stats for set A", e);
		}
		
		
		// Same procedure as for set A, writing setB_ rows. A parse failure likewise drops all setB
		// rows.
		try {
			DescriptiveStatistics stats = DescriptiveStatistics.newInstance();
			stats = DescriptiveStatistics.newInstance();
			int i = 0;
			for (Iterator iter = valB.iterator(); iter.hasNext();) {
				i++;
				Object element = iter.next();
				double va = Double.parseDouble(element + "");
				if (Double.isNaN(va)) { 
					logger.warn(""+i+"-th entry is Not a Number (NaN)" ) ;
					continue;
				}
				else if (va==Double.POSITIVE_INFINITY) { 
					logger.warn(""+i+"-th entry is POSITIVE_INFINITY)" ) ;
					continue;
				}
				else if (va==Double.NEGATIVE_INFINITY){ 
					logger.warn(""+i+"-th entry is NEGATIVE_INFINITY)" ) ;
					continue;
				}
				stats.addValue(va);
			}
			double mean = stats.getMean();
			double min = stats.getMin();
			double max = stats.getMax();
			double std = stats.getStandardDeviation();
			double median = stats.getPercentile(50);
			
			sb.append("setB_mean" + "\t" + mean + "\n");
			sb.append("setB_std" + "\t" + std + "\n");
			sb.append("setB_median" + "\t" + median + "\n");
			sb.append("setB_min" + "\t" + min + "\n");
			sb.append("setB_max" + "\t" + max + "\n");
			
		} catch (Exception e) {
			logger.debug("error calculation descriptive stats for set B", e);
		}
		

		// Looked up relative to the runtime class, so a subclass needs its own
		// "<SimpleName>_whole.html" resource.
		IEngineResults res = (IEngineResults)new EngineResults();
		res.setResult(sb.toString(), "", "", true, comparisonName + ":statvalues" );
		res.setDesc1(descA + " vs. " + descB);
		res.setDesc2("Comparison whole distribution and tests");
		
		String desRes = null;
		// The description is read from a resource named after the runtime class plus
		// "_whole.html". $SETA and $SETB are replaced only when the trimmed text is longer than 4
		// characters. The text of descA or descB is copied literally.
		URL url = getClass().getResource(getClass().getSimpleName()+"_whole.html");
		if (url == null) { 
			desRes = "No description found :-(";
		}
		else {
			desRes = ValidLocation.readFromUrl(url);
			if (desRes != null) {
				if (desRes.trim().length() > 4) {
					if (descA != null) {
						desRes = desRes.replaceAll("\\$SETA", Matcher.quoteReplacement(descA));
					}
					if (descB != null) {
						desRes = desRes.replaceAll("\\$SETB", Matcher.quoteReplacement(descB));
					}
				}
			} 
		}
		res.setResultDescription(desRes);
		
		
		return res;

	}
	
	
	/**
	 * Must follow one of the init overloads. The filter is handed both lists before calcHist and
	 * cmp read them, and the fields themselves are not reassigned. At the end, results1 holds the
	 * label row followed by the histogram rows.
	 */
	public void run() throws Exception{
		
		ListTools.applyValFilterToList(valuesA, valFilter);
		ListTools.applyValFilterToList(valuesB, valFilter);
		
		
		results1 = calcHist();
			
		
		if (isTestWholeDistribution()){
			testRes = cmp(valuesA,valuesB);
		}
		String labelstr = "";
		// Per-bin tests use the field binning, so they run only if calcHist left it initialised.
		// After a dialog cancel, the else branch is taken and only the plain labels from
		// binning.toLabelString() are used.
		if (isTestEachBin() && binning.isInitAlready()) {
			logger.debug("test each bin");
			
			testBins = new EngineResults[binningB.getNumberOfBins()];
			
			if (binningA.getNumberOfBins() != binningB.getNumberOfBins()) {
				throw new Exception("different number of bins for each set. This should never occur");
			}
			logger.debug("number of bins: " + testBins.length);
			StringBuffer label = new StringBuffer();
			// Every bin starts with p-value 1. The R path reads the p-value from the "$p.value"
			// entry of the test's result map. The Java path refuses bins with more than 3000
			// combined values, and any exception sets NaN.
			for (int i = 0; i < binningA.getNumberOfBins(); i++) {
				
				IEngineResults testBinRes = null;
				float pvalue = 1;
				
				
				try {
					
					if (checkRPath()) {
						MannWhitney testBin = new MannWhitney();
						testBin.init(binningA.getValues(i), binningB.getValues(i), (float) 0);
						testBin.run();
						testBinRes = testBin.getResults();
						pvalue = Float.parseFloat((String) testBin.getTestResults().get("$p.value"));
					}
					else {
						int ges = (binningA.getValues(i).size()+ binningB.getValues(i).size());
						if (ges>3000){
						logger.warn("Too many instances for Non-R Mann-Whitney statistics! "
									+"(More than "+ ges+".");
						logger.warn("Use R-project software or lower number of instances to get around problem.");	
						pvalue = Float.NaN;
						}
						else {
							logger.warn("Using Java version of Stat!!");
							
							MannWhitneyTest testBin = new MannWhitneyTest();
							testBin.init(binningA.getValues(i), binningB.getValues(i));
							testBinRes = testBin.getResults();
							pvalue = (float)testBin.getpVal();
							
						}
					}
					
				} catch (Exception e) {
					logger.debug("TEST distribution of bin "+i+": is null since there are too few samples");
					pvalue = Float.NaN;
				}
				
				// Each bin label is quoted and tab-separated from the next, with " [X]" when p <
				// 0.05 and " [?]" when p is NaN. Example: p = 0.01 gives "\"label [X]\"". Because
				// NaN < 0.05 is false, a NaN bin gets only [?].
				label.append("\"");
				
				label.append(binningA.toLabelString(i) );
				if (pvalue < 0.05F) {
					label.append(" [X]");
				}
				if (Float.isNaN(pvalue)) {
					label.append(" [?]");
				}
				label.append("\"");
				if (i < binningA.getNumberOfBins() - 1) {
					label.append("\t");
				}
				
				
				
				// Appends both description lines and a closing html tag to the test's existing
				// result description.
				if (testBinRes != null) {
					testBinRes.setDesc1(comparisonName + " : " + descA + " vs. " + descB);
					testBinRes.setDesc2("Test distribution of bin " + i + ": " + binning.toLabelString(i));
					String addon = "<br><br>Description line 1: " + testBinRes.getDesc1() + "<br>" + "Description line 2: " + testBinRes.getDesc2() + "<br></html>";
					testBinRes.setResultDescription(testBinRes.getResultDescription() +addon );
					logger.debug("TEST distribution of bin " + i + ": " + testBinRes);
					logger.debug(testBinRes.getMetaData());
				}
				
				
				testBins[i] = testBinRes;

			}
			labelstr = label.toString();
		}
		else {
			
			labelstr = binning.toLabelString();
		}
		logger.debug("labelstr '" + labelstr + "' ");
		
		// The label row becomes the first line of results1, above the absA row.
		results1 = labelstr + "\n" + results1;		
		
	}


	/**
	 * Every instance hashes to 0. equals is not overridden, so hash-based collections still tell
	 * instances apart by identity.
	 */
	@Override
	public int hashCode() {
		return 0;
	}
	public Binning getBinning() {
		if (binning == null) {
			binning = new Binning();
		}
		return binning;
	}
	public void setBinning(Binning binning) {
		this.binning = binning;
	}
	
	
	/**
	 * The array holds 4 + testBins.length slots, e.g. 9 for five tested bins. Slot 0 is the
	 * histogram, left empty after a cancel. Slot 1 is the whole-distribution test, or null when
	 * that test is off or hasn't run. Slots 2 and 3 are the bin-membership tables of A and B.
	 * Slots from 4 onward hold the per-bin results, and an entry is null where that bin's test
	 * produced none.
	 */
	public IEngineResults[] getResultsAll()  throws Exception{

		int binTestRes = 0;
		if (testBins!= null ) {
			binTestRes = testBins.length;
		};
		
		IEngineResults[] results = new EngineResults[4 + binTestRes ];
		
		
		// first results is Historgram
		results[0] = new EngineResults();
		logger.debug("this.toString():'"+this.toString()+"'");
		if (results1 !=null && results1.indexOf("canceled")==-1) {
			logger.debug("FILL RESULT HISTOGRAM");
			results[0].setResult(this.toString(), descA, descB, true, comparisonName );
			// Resultdescription
			String desRes = null;
			// Same resource lookup and $SETA/$SETB substitution as in cmp, using the "_hist.html"
			// suffix.
			URL url = getClass().getResource(getClass().getSimpleName() + "_hist.html");
			if (url == null) {
				desRes = "No description found :-(";
			} else {
				desRes =  ValidLocation.readFromUrl(url);
				if (desRes != null) {
					if (desRes.trim().length() > 4) {
						if (descA != null) {
							desRes = desRes.replaceAll("\\$SETA", Matcher.quoteReplacement(descA));
						}
						if (descB != null) {
							desRes = desRes.replaceAll("\\$SETB", Matcher.quoteReplacement(descB));
						}
					}
				}
			}
			results[0].setResultDescription(desRes);
		}
		
		
		//2nd contains the test of the whole distribution
		if(isTestWholeDistribution() && testRes != null){
			results[1] = testRes;
		}
		
		// 3rd contains the proteins bins for SetA
		results[2] = new EngineResults();
		results[2].setResult(protNamesA, "SetA","Bins", true, comparisonName + ":protStatSetA" );
		results[2].setResultDescription("ProteinBinDistribution SetA");
		// 4th contains protein bins for setB
		results[3] = new EngineResults();
		results[3].setResult(protNamesB, "SetB","Bins", true, comparisonName + ":protStatSetB" );
		results[3].setResultDescription("ProteinBinDistribution SetB");
		
		
		
		// set all the rest with the binwise comparison
		if (isTestEachBin() && (testBins!= null) ) {
		
			for (int i = 0; i < testBins.length; i++) {
				
				IEngineResults currentBinRes = testBins[i];
				
				results[4 + i] = currentBinRes;
			}
		}
		return results;
	}
	
	public boolean isTestEachBin() {
		return testEachBin;
	}
	public void setTestEachBin(boolean testEachBin) {
		this.testEachBin = testEachBin;
	}
	public boolean isTestWholeDistribution() {
		return testWholeDistribution;
	}
	public void setTestWholeDistribution(boolean testWholeDistribution) {
		this.testWholeDistribution = testWholeDistribution;
	}
	/**
	 * Returns true only when the system property rproject.rexe is set and names a path that
	 * exists. It is checked before each test, so a change to the property takes effect on the next
	 * test.
	 */
	public static boolean checkRPath(){
		String fname = System.getProperty("rproject.rexe");
		boolean r = false;
		if (fname == null) {
			 r = false;
			 return r;
		}
		File f = new File(fname) ;
		if (!f.exists()) {
			 r = false;
			 return r;
		}
		r = true;
		return r;
	}
	/**
	 * Returns the dialog result from the last calcHist call that showed the dialog, or null if the
	 * dialog has never been shown.
	 */
	public  BinningWizReturn getBinningWizReturn() {
		return retBin;
	}
	
	

}
