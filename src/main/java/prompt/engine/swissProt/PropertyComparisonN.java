package prompt.engine.swissProt;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

import prompt.engine.IEngineN;
import prompt.engine.IEngineResults;
import prompt.input.IInput;
import prompt.input.classes.swissProt.internals.SortHashtable;
import prompt.input.filter.IFilterValue;
import prompt.input.swissProt.ISwissProt;

/**
 * 
 * Matches the property tables of N SwissProtObjects and compares the the number of corresponding occurrences to get a statement
 * about the data set
 * 
 * (n SwissProtObject)
 *
 */

public class PropertyComparisonN implements IEngineN {

	/**
	 * One column letter per input set, picked by set index in DifferenceAnalysis, so at most 26
	 * sets can be labelled.
	 */
	private final String[] ALPHABET = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };

	private String de;
	private String os;
	private String oc;
	private String og;
	private String medline;
	private String pubmed;
	private String kw;
	private String ft;

	
	private Hashtable deHash;
	private Hashtable osHash;
	private Hashtable ocHash;
	private Hashtable ogHash;
	private Hashtable medlineHash;
	private Hashtable pubmedHash;
	private Hashtable kwHash;
	private Hashtable ftHash;
	private Hashtable deFilteredHash;
	private Hashtable osFilteredHash;
	private Hashtable ocFilteredHash;
	private Hashtable ogFilteredHash;
	private Hashtable medlineFilteredHash;
	private Hashtable pubmedFilteredHash;
	private Hashtable kwFilteredHash;
	private Hashtable ftFilteredHash;

	private ISwissProt[] SPsets;
	private int[] SPsetsSize;
	private int nrSets;
	
	private int wholeSize = 0;
	// the threshold defines the threshold of minimal abundance of a certain
	// property in a given set. Only properties with relative abundances above
	// this threshold are considered in the output.

	private float abundanceThreshold = 0.01f;
	
	private ArrayList descriptions;

	/**
	 * Constructs the PropertyComparison instance
	 */
	public PropertyComparisonN() {

	}

	@Override
	public void init(IInput[] inputArray) throws Exception {
		descriptions = new ArrayList();
		// Each element must be an ISwissProt, or the copy throws ArrayStoreException.
		SPsets = java.util.Arrays.copyOf(inputArray, inputArray.length, ISwissProt[].class);
		nrSets = SPsets.length;
		SPsetsSize = new int[nrSets];

		for (int i = 0; i < nrSets; i++) {
			// This size is the divisor for every relative frequency of set i. An empty set gives
			// NaN or Infinity in float division rather than an exception.
			SPsetsSize[i] = SPsets[i].getSequencesNames().size(); // number of
																	// sequences
																	// in the set
			descriptions.add(SPsets[i].getDescription());
		}

		// total number of sequences over all sets
		for(int i=0;i<SPsetsSize.length;i++){
			// Denominator of the abundance threshold test. For example, sets of 40 and 60
			// sequences give 100.
			wholeSize += SPsetsSize[i];
		}



	}

	/**
	 * Initiates the HashTables containing the property data Each result of the
	 * different SwissProt objects is contained in an array
	 */
	private void initHashTables() {

////////////////////////////////////////////////////////////////////////////////////////////////////////////////////Hier wird eine Hashtable deHash erstellt aus den DE der SwissProt
		Hashtable[] propertyResults = new Hashtable[nrSets];


		// Every slot is overwritten before joinTables reads the array, so one array is reused for
		// all properties.
		for (int i = 0; i < nrSets; i++) {
			propertyResults[i] = SPsets[i].getDE().getDESummary();
		}
		deHash = joinTables(propertyResults);
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////Hier wird eine Hashtable ogHash erstellt aus den OG der SwissProt
		for (int i = 0; i < nrSets; i++) {
			propertyResults[i] = SPsets[i].getOG().getOGSummary();
		}
		ogHash = joinTables(propertyResults);

		// oc analysis
		for (int i = 0; i < nrSets; i++) {
			propertyResults[i] = SPsets[i].getOC().getOCSummary();
		}
		ocHash = joinTables(propertyResults);
		// kw analysis
		for (int i = 0; i < nrSets; i++) {
			propertyResults[i] = SPsets[i].getKW().getKWSummary();
		}
		kwHash = joinTables(propertyResults);
		// ft analysis
		for (int i = 0; i < nrSets; i++) {
			propertyResults[i] = SPsets[i].getFT().getFTSummary();
		}
		ftHash = joinTables(propertyResults);
		// os analysis
		for (int i = 0; i < nrSets; i++) {
			propertyResults[i] = SPsets[i].getOS().getOSSummary();
		}
		osHash = joinTables(propertyResults);
		// medline analysis
		for (int i = 0; i < nrSets; i++) {
			propertyResults[i] = SPsets[i].getRX().getMedlineSummary();
		}
		medlineHash = joinTables(propertyResults);
		// pubmed analysis
		for (int i = 0; i < nrSets; i++) {
			propertyResults[i] = SPsets[i].getRX().getPubMedSummary();
		}
		pubmedHash = joinTables(propertyResults);

	}
	

	/**
	 * Merges per-set count tables into key -> float[2*nrSets]. Absolute counts go at index i and
	 * relative ones at nrSets+i. A key missing from a set keeps 0 in both slots. Example with
	 * three sets: a key counted 4 times only in set 1 of 20 sequences gives [0,4,0, 0,0.2,0].
	 * Table values must be Integer and keys String.
	 */
	private Hashtable joinTables(Hashtable[] resultTables) {
		Hashtable output = new Hashtable();
		Iterator it = resultTables[0].keySet().iterator();
		// all the other results are supposed to be more or less heterogeneous
		
		//put the first table into the output table
		// each value array holds the absolute counts in the first half and
		// the relative ones in the second half
		while (it.hasNext()) {

			float[] valueArray = new float[2 * nrSets];
			String curKey = (String) it.next();

			float absA = ((Integer) resultTables[0].get(curKey)).floatValue();
			float relA = absA / SPsetsSize[0];
			
			valueArray[0] = absA;
			valueArray[nrSets] = relA;

			output.put(curKey, valueArray);
		}
		
		//now put all other tables dynamically into the output table
		
		for (int i = 1; i < nrSets; i++) {
			it = resultTables[i].keySet().iterator();
			while (it.hasNext()) {
				String curKey = (String) it.next();
				float absA = ((Integer) resultTables[i].get(curKey))
						.floatValue();
				float relA = absA / SPsetsSize[i];
				
				// The stored array is updated in place; putting it back stores the same reference
				// again.
				if (output.containsKey(curKey)) {
					float[] valueArray = (float[]) output.get(curKey);
					valueArray[i] = absA;
					valueArray[nrSets+i] = relA;

					output.put(curKey, valueArray);
				} else {
					// A key first seen in a later set leaves the slots of all earlier sets at
					// zero.
					float[] valueArray = new float[2 * nrSets];
					valueArray[i] = absA;
					valueArray[nrSets+i] = relA;

					output.put(curKey, valueArray);
				}

			}
		}

		return output;
	}


	@Override
	public String writeResultsToTmpFile() throws Exception {

		return null;
	}

	/**
	 * performs the difference analysis of the hash containing full propertyNames 
	 * and their counts, absolute in the first half and relative in the second half
	 * 
	 */
	protected String DifferenceAnalysis(Hashtable joined, String header,
			float abundanceThreshold) {

		String result = header;

		// Header columns follow the value array layout: all absolute columns first, then all
		// relative ones.
		for (int i = 0; i < nrSets; i++) {
			result = result + "\tabs" + ALPHABET[i];
		}
		for (int i = 0; i < nrSets; i++) {
			result = result + "\trel" + ALPHABET[i];
		}

		result += "\n";

		SortHashtable toSort = new SortHashtable(joined, 0);
		// the abundance threshold describes a minimum percentage
		// (abundanceThreshold * 100) of all sequences under consideration
		// the mean is a value between (0.0,max_count/seq_count), i.e.
		// there cannot be more than one count of a feature per sequence

		TreeMap map = toSort.sort();

		Iterator it = map.keySet().iterator();

		while (it.hasNext()) {

			float total_abundance = 0;

			String key = (String) it.next();

			float[] calc = (float[]) map.get(key);

			// Only the first half, the absolute counts, is summed across sets.
			for (int i = 0; i < calc.length / 2; i++) {
				total_abundance += calc[i];
			}

			// Uses the parameter, which shadows the field. Example: counts 3 and 2 over wholeSize
			// 100 give 0.05, which passes a 0.01 threshold.
			if (total_abundance / wholeSize >= abundanceThreshold) {
				result += key;

				for (int i = 0; i < calc.length; i++) {
					result = result + "\t" + calc[i];
				}

				result = result + "\n";

			} else {
				// Rows below the threshold are removed from the caller's table, so joined is
				// changed in place.
				joined.remove(key);
			}
		}
		return result;
	}

	public void setRownames() {

	}

	public IEngineResults getResults() throws Exception {

		return null;
	}

	public IEngineResults[] getResultsAll() throws Exception {
		// The four-argument result constructor reads descriptions.get(0) and get(1), so init must
		// have run with at least two sets.
		SwissProtEngineResult[] output = {
				new SwissProtEngineResult("Description", this.de, deFilteredHash,descriptions),
				new SwissProtEngineResult("OrganismSpecies", this.os, osFilteredHash,descriptions),
				new SwissProtEngineResult("OrganismClassification", this.oc, ocFilteredHash,descriptions),
                new SwissProtEngineResult("medline", this.medline, medlineFilteredHash,descriptions), 
				new SwissProtEngineResult("pubmed", this.pubmed,pubmedFilteredHash, descriptions), 
				new SwissProtEngineResult("Keyword", this.kw, kwFilteredHash,descriptions), 
				new SwissProtEngineResult("FeatureTable",this.ft, ftFilteredHash,descriptions),
				new SwissProtEngineResult("Organelle", this.og, ogFilteredHash,descriptions) };
		
		return output;
	}

	public IFilterValue getFilterValue() {
		return null;
	}

	public IInput[] getInputsAll() throws Exception {
		return null;
	}

	public int getLogCount() {
		return 0;
	}

	public void addCommand(String command) {

	}

	/**
	 * Joins the property tables of the sets and keeps the rows above the abundance threshold.
	 */
	public void run() throws Exception {
		initHashTables();
		de = DifferenceAnalysis(deFilteredHash = (Hashtable) deHash.clone(), "Description", abundanceThreshold);
		os = DifferenceAnalysis(osFilteredHash = (Hashtable) osHash.clone(), "OrganismSpecies", abundanceThreshold);
		oc = DifferenceAnalysis(ocFilteredHash = (Hashtable) ocHash.clone(), "OrganismClassification", abundanceThreshold);
		og = DifferenceAnalysis(ogFilteredHash = (Hashtable) ogHash.clone(), "Organelle", abundanceThreshold);
		medline = DifferenceAnalysis(medlineFilteredHash = (Hashtable) medlineHash.clone(), "medline", abundanceThreshold);
		pubmed = DifferenceAnalysis(pubmedFilteredHash = (Hashtable) pubmedHash.clone(), "pubmed", abundanceThreshold);
		kw = DifferenceAnalysis(kwFilteredHash = (Hashtable) kwHash.clone(), "Keyword", abundanceThreshold);
		ft = DifferenceAnalysis(ftFilteredHash = (Hashtable) ftHash.clone(), "FeatureTable", abundanceThreshold);
	}

	public void setFilterValue(IFilterValue filter) {

	}

	public void setLogCount(int count) {

	}

	public String getInstanceName() {
		return null;
	}

}
