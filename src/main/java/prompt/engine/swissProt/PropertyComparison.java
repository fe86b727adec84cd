package prompt.engine.swissProt;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.apache.log4j.Logger;

import prompt.engine.Engine2;
import prompt.engine.IEngineResults;
import prompt.input.IInput;
import prompt.input.classes.swissProt.SwissProt;
import prompt.input.classes.swissProt.internals.SortHashtable;
import prompt.input.swissProt.ISwissProt;
import prompt.util.graph.Graph;
import prompt.util.graph.Graph2;

/**
 * This engine searches the intersecting set of the two given SwissProt objects.
 * Each entry of the result represents a certain property. This property is an
 * element of the corresponding list of each SwissProt property that had been
 * created in a SwissProt object. Some examples would be OC
 * (Organim Classifications), OS (Organism Species), etc. for each protein. To
 * find differences between the SwissProt objects, the absolute frequencies are
 * received for each property entry. After an optional filtering for properties
 * that appear in both SwissProt objects, concrete nominal quotients are
 * calculated. If one of the entries is 0 (so it has appeared in one SwissProt
 * object but not in the other), the relative frequency of the solely appearance
 * is calculated.
 * This engine is based on the two-dimensional, memory internal, hash structure
 * "Hashtable". This structure consists of key/value pairs: Each value (Object)
 * is associated with an unique element of the key set. Both, key elements and
 * values, may be of any type.
 * When a key/value pair is stored, this structure examines the unique hashCode
 * value field of the corresponding key object. Immediately after that, the
 * found value of the key object decides where internally to store the value.
 * This technique (search for the node instead of the value itself) permits
 * amazingly faster retrievals.
 */
public class PropertyComparison extends Engine2 implements Serializable
{

	private static final long serialVersionUID = 1L;

	/**
	 * Enable/disable printing the result table to the console/logFile.
	 */
	private boolean printToConsole = true;

	//SwissProt hashtable strings

	/**
	 * A string version of the dehash, built by "differenceAnalysis", reloaded by
	 * EngineResult.
	 */
	private String de;

	/**
	 * A string version of the oshash, built by "differenceAnalysis", reloaded by
	 * EngineResult.
	 */
	private String os;

	/**
	 * A string version of the ochash, built by "differenceAnalysis", reloaded by
	 * EngineResult.
	 */
	private String oc;

	/**
	 * A string version of the oghash, built by "differenceAnalysis", reloaded by
	 * EngineResult.
	 */
	private String og;

	/**
	 * A string version of the medlinehash, built by "differenceAnalysis",
	 * reloaded by EngineResult.
	 */
	private String medline;

	/**
	 * A string version of the pubmedhash, built by "differenceAnalysis",
	 * reloaded by EngineResult.
	 */
	private String pubmed;

	/**
	 * A string version of the kwhash, built by "differenceAnalysis", reloaded bye
	 * EngineResult;
	 */
	private String kw;

	/**
	 * A string version of the fthash, built by "differenceAnalysis", reloaded by
	 * EngineResult.
	 */
	private String ft;

	/**
	 * A string version of the domhash, built by "differenceAnalysis", reloaded by
	 * EngineResult.
	 */
	private String dom;

	//SwissProt hash-tables:

	/**
	 * Hashtable containing the joined EC numbers of the SwissProt files.
	 */
	private Hashtable deHash;

	/**
	 * Hashtable containing the joined OS of the SwissProt files.
	 */
	private Hashtable osHash;

	/**
	 * Hashtable containing the joined OC of the SwissProt files.
	 */
	private Hashtable ocHash;

	/**
	 * Hashtable containing the joined OG of the SwissProt files.
	 */
	private Hashtable ogHash;

	/**
	 * Hashtable containing the joined MEDLINE RXs of the SwissProt files.
	 */
	private Hashtable medlineHash;

	/**
	 * Hashtable containing the joined PubMed RXs of the SwissProt files.
	 */
	private Hashtable pubmedHash;

	/**
	 * Hashtable containing the joined KW fields of the SwissProt files.
	 */
	private Hashtable kwHash;

	/**
	 * Hashtable containing the joined FT fields of the SwissProt files.
	 */
	private Hashtable ftHash;

	/**
	 * Hashtable containing the joined DOM fields of the SwissProt files.
	 */
	private Hashtable domHash;

	/**
	 * Joined EC numbers filtered by difference analysis.
	 */
	private Hashtable deFilteredHash;

	/**
	 * Joined OS filtered by difference analysis.
	 */
	private Hashtable osFilteredHash;

	/**
	 * Joined OC filtered by difference analysis.
	 */
	private Hashtable ocFilteredHash;

	/**
	 * Joined OG filtered by difference analysis.
	 */
	private Hashtable ogFilteredHash;

	/**
	 * Joined MEDLINE RXs filtered by difference analysis.
	 */
	private Hashtable medlineFilteredHash;

	/**
	 * Joined PubMed RXs filtered by difference analysis.
	 */
	private Hashtable pubmedFilteredHash;

	/**
	 * Joined KW fields filtered by difference analysis.
	 */
	private Hashtable kwFilteredHash;

	/**
	 * Joined FT fields filtered by difference analysis.
	 */
	private Hashtable ftFilteredHash;

	/**
	 * Joined DOM fields filtered by difference analysis.
	 */
	private Hashtable domFilteredHash;

	//SwissProt data:

	/**
	 * First SwissProt object.
	 */
	private ISwissProt setA;

	/**
	 * Second SwissProt object.
	 */
	private ISwissProt setB;

	/**
	 * The size of the first SwissProt object.
	 */
	private int sizeSetA;

	/**
	 * The size of the second SwissProt object.
	 */
	private int sizeSetB;

	/**
	 * The Description of the first SwissProt object.
	 */
	private String descA;

	/**
	 * The Description of the second SwissProt object.
	 */
	private String descB;

	//Threshold data: set default values of the hash parameters

	/**
	 * Property entries with a maxRelRatio value above this threshold get
	 * discarded while performing a filtering.
	 */
	private float ratioThreshold = 0.5f;

	/**
	 * Property entries with an abundance value below this threshold get
	 * discarded while performing a filtering.
	 */
	private float abundanceThreshold = 0.01f;

	/**
	 * Property entries with a minRelRatio value below this threshold get
	 * discarded while performing a filtering.
	 */
	private float infinityThreshold = 0.01f;

	/**
	 * Defines how many property entries are reported in the results.
	 */
	private int kBest = Integer.MAX_VALUE;

	/**
	 * The length of the "key column" filling the space for the printed properties
	 * entry texts.
	 */
	private int keyColumnLength = 95;

	/**
	 * The criteria for the comparison. 0: absA 1: absB 2: relA 3: relB 4:
	 * absRatio 5: relRatio 6: logRatio
	 */
	private int compareColumn = 6;

	/**
	 * The parameter setup form of the PropertyComparison method.
	 */
	private ThresholdSetupForm setupForm;

	/**
	 * Initialize the PropertyComparisonEngineeInterface with two SwissProt objects=files.
	 * 
	 * @param inputA
	 * @param inputB
	 */
	@Override
	public void init(IInput inputA, IInput inputB)
	{
		try
		{
			setA = (ISwissProt) inputA;
		}
		catch (ClassCastException exce)
		{
			String errmsg = "<b>The input \'" + inputA.getDescription() +
					" must of the type SWISS-PROT or UNIPROT</b>";
			throw new ClassCastException(errmsg);
		}

		try
		{
			setB = (ISwissProt) inputB;
		}
		catch (ClassCastException exce)
		{
			String errmsg = "<b>The input \'" + inputB.getDescription() +
					" must be type SWISS-PROT or UNIPROT</b>";
			throw new ClassCastException(errmsg);
		}

		setA = (ISwissProt) inputA;
		setB = (ISwissProt) inputB;

		//get the Size of the two inputs
		sizeSetA = setA.getSequencesNames().size();
		sizeSetB = setB.getSequencesNames().size();

		// Rejecting empty inputs keeps sizeSetA and sizeSetB nonzero for the divisions in
		// joinTables and differenceAnalysis. This case is reported with the same exception type as
		// a wrong input type.
		if (sizeSetA == 0)
		{
			String errmsg = "<b>The input \'" + inputA.getDescription() +
					"' does not contain any proteins</b>";
			throw new ClassCastException(errmsg);
		}

		if (sizeSetB == 0)
		{
			String errmsg = "<b>The input \'" + inputB.getDescription() +
					"' does not contain any proteins</b>";
			throw new ClassCastException(errmsg);
		}

		//get the Description of the two inputs
		descA = inputA.getDescription();
		descB = inputB.getDescription();

		//Join the hash tables for each property:
		initHashtable();

		//initialize the Threshold values:
		ratioThreshold = 0.5f;
		// Each init resets the thresholds to their defaults. 2147483647 equals Integer.MAX_VALUE
		// and means no kBest limit.
		abundanceThreshold = 0.01f;
		infinityThreshold = 0.01f;
		kBest = 2147483647;
	}

	/**
	 * Join and filter the two hash tables created by the two SwissProt files.
	 */
	private void initHashtable()
	{
		// This depends on init having set sizeSetA and sizeSetB first, because joinTables divides
		// by them. The summaries are cloned because joinTables removes keys from its second
		// argument.
		deHash = this.joinTables((Hashtable) setA.getDE().getDESummary().clone(),
				(Hashtable) setB.getDE().getDESummary().clone());
		osHash = this.joinTables((Hashtable) setA.getOS().getOSSummary().clone(),
				(Hashtable) setB.getOS().getOSSummary().clone());
		ocHash = this.joinTables((Hashtable) setA.getOC().getOCSummary().clone(),
				(Hashtable) setB.getOC().getOCSummary().clone());
		ogHash = this.joinTables((Hashtable) setA.getOG().getOGSummary().clone(),
				(Hashtable) setB.getOG().getOGSummary().clone());
		medlineHash = this.joinTables((Hashtable) setA.getRX().getMedlineSummary()
				.clone(), (Hashtable) setB.getRX().getMedlineSummary().clone());
		pubmedHash = this.joinTables((Hashtable) setA.getRX().getPubMedSummary()
				.clone(), (Hashtable) setB.getRX().getPubMedSummary().clone());
		kwHash = this.joinTables((Hashtable) setA.getKW().getKWSummary().clone(),
				(Hashtable) setB.getKW().getKWSummary().clone());
		ftHash = this.joinTables((Hashtable) setA.getFT().getFTSummary().clone(),
				(Hashtable) setB.getFT().getFTSummary().clone());
		domHash = this.joinTables((Hashtable) setA.getDOM().getDOMSummary()
				.clone(), (Hashtable) setB.getDOM().getDOMSummary().clone());
	}

	/**
	 * Start the execution of the PropertyComparisonEngine on two SwissProt files (flat .txt or
	 * UniProt .xml) and print its result tables.
	 */
	public static void main(String[] args) throws Exception
	{
		SwissProt[] sets = new SwissProt[2];
		for (int i = 0; i < 2; i++)
		{
			sets[i] = new SwissProt();
			sets[i].setFormat(args[i].endsWith(".xml") ? SwissProt.FORMAT_XML : SwissProt.FORMAT_FLAT);
			sets[i].setInputType(SwissProt.INPUT_TYPE_FILE);
			sets[i].setFilename(args[i]);
			sets[i].setDescription(new java.io.File(args[i]).getName());
			sets[i].run();
		}
		PropertyComparison tet = new PropertyComparison();
		tet.init(sets[0], sets[1]);
		tet.run();
		for (IEngineResults result : tet.getResultsAll())
			System.out.println(result.getData() + "\n");
	}

	/**
	 * Start the execution of the PropertyComparisonEngine.
	 */
	@Override
	public void run()
	{
		System.getProperty("scriptingMode");

		// The engine+logCount prefix names this instance in the replayed commands.
		String eng = "engine" + logCount + ".";

		// The constructor shows a modal dialog and returns only after it closes, unless
		// scriptingMode is set. The commands logged below therefore record the values chosen in
		// the dialog.
		setupForm = new ThresholdSetupForm();

		// These logged commands replay the run: they restore the thresholds, create the form again
		// and apply it through perform().
		addCommand(eng + "setKbest(" + kBest + ");");
		addCommand(eng + "setAbundanceThreshold(" + abundanceThreshold + "f);");
		addCommand(eng + "setRatioThreshold(" + ratioThreshold + "f);");
		addCommand(eng + "setInfinityThreshold(" + infinityThreshold + "f);");
		addCommand(eng + "setCompareColumn(" + compareColumn + ");");
		addCommand(eng + "run();");
		addCommand(eng + "getSetupForm().perform();");
	}

	/**
	 * Returns an array of engine results for this method.
	 */
	@Override
	public IEngineResults[] getResultsAll() throws Exception
	{
		ArrayList<String> descriptions = new ArrayList<String>();
		descriptions.add(setA.getDescription());
		descriptions.add(setB.getDescription());

		// The filtered tables and result strings stay null until perform() has succeeded once.
		SwissProtEngineResult output[] =
		{
				new SwissProtEngineResult("EC (Enzyme Commission) numbers", de, deFilteredHash, descriptions, getClass().getName() + ":ec"),
				new SwissProtEngineResult("OS (Organism Species)", os, osFilteredHash, descriptions, getClass().getName() + ":os"),
				new SwissProtEngineResult("OC (Organism Classification)", oc, ocFilteredHash, descriptions, getClass().getName() + ":oc"),
				new SwissProtEngineResult("OG (Organelle)", og, ogFilteredHash, descriptions, getClass().getName() + ":og"),
				new SwissProtEngineResult("MEDLINE IDs", medline, medlineFilteredHash, descriptions, getClass().getName() + ":medline"),
				new SwissProtEngineResult("PubMed IDs", pubmed, pubmedFilteredHash, descriptions, getClass().getName() + ":pubmed"),
				new SwissProtEngineResult("KW (Keywords)", kw, kwFilteredHash, descriptions, getClass().getName() + ":kw"),
				new SwissProtEngineResult("FT (Feature Table) key names", ft, ftFilteredHash, descriptions, getClass().getName() + ":ft"),
				new SwissProtEngineResult("DOM (Domains)", dom, domFilteredHash, descriptions, getClass().getName() + ":dom")
		};

		return output;
	}


	/**
	 * Returns a constant hash code.
	 */
	@Override
	public int hashCode()
	{
		return 0;
	}

	/**
	 * Not implemented; always returns null.
	 *
	 * @param tree1 The first tree.
	 * @param tree2 The second tree.
	 * @return Always null.
	 */
	public Graph2 joinTrees(Graph tree1, Graph tree2)
	{
		Graph2 result = new Graph2();

		//put nodes of tree1 into treeresult
		tree1.getNodes();
		return null;
	}

	/**
	 * Join two hash tables to one hash table. The resulting table contains property entries
	 * with float elements each containing the information of a property entry
	 * of the two intersecting SwissProt objects. Otherwise this table contains
	 * property entries with float elements each containing the information of
	 * one of the remaining disjunkt elements of the two sets.
	 * {absA,absB,relA,relB,absRatio,relRatio,logRatio}.
	 *
	 * @param group1 The first hash table.
	 * @param group2 The second hash table.
	 * @return Returns one joined hash table.
	 */
	protected Hashtable joinTables(Hashtable group1, Hashtable group2)
	{
		Hashtable joined = new Hashtable();
		Iterator keys = group1.keySet().iterator();
		while (keys.hasNext())
		{
			String curKey = (String) keys.next();
			// If the second group also contains this property:
			if (group2.containsKey(curKey))
			{
				float absA = ((Integer) group1.get(curKey)).floatValue();
				float absB = ((Integer) group2.get(curKey)).floatValue();
				float relA = absA / sizeSetA;
				float relB = absB / sizeSetB;
				float absRatio;
				// absRatio and relRatio always divide the smaller value by the larger, so they lie
				// in (0,1], and 1 means equal frequency. logRatio keeps the direction that these
				// two lose.
				if (absA < absB)
					absRatio = absA / absB;
				else
					absRatio = absB / absA;
				float relRatio;
				if (relA < relB)
					relRatio = relA / relB;
				else
					relRatio = relB / relA;
				// Example: absA=3 of sizeSetA=10 and absB=6 of sizeSetB=40 give relA=0.3 and
				// relB=0.15. That makes absRatio 0.5, relRatio 0.5 and logRatio log2(2)=1. A
				// positive logRatio means the entry is relatively more frequent in A.
				float logRatio = (float) (Math.log((double) relA / relB) / Math.log(2));

				// Store float elements of both:
				joined.put(curKey, new float[]
				{ absA, absB, relA, relB, absRatio, relRatio, logRatio });
				// Shared keys are removed from the second table, so the loop over group2 below
				// sees only keys missing from group1. This mutates group2, which is why callers
				// pass clones.
				group2.remove(curKey);
			}
			else
			// This property is only contained in the first group.
			{
				float absA = ((Integer) group1.get(curKey)).floatValue();
				float relA = absA / sizeSetA;
				joined
						.put(curKey, new float[]
						{ absA, 0, relA, 0, Float.NEGATIVE_INFINITY,
								Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY });
			}
		}
		keys = group2.keySet().iterator();
		while (keys.hasNext())
		{
			String curKey = (String) keys.next();
			float absB = ((Integer) group2.get(curKey)).floatValue();
			float relB = absB / sizeSetB;
			joined
					.put(curKey, new float[]
					{ 0, absB, 0, relB, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY,
							Float.NEGATIVE_INFINITY });
		}
		return joined;
	}

	/**
	 * Do the differential analysis, using the individual thresholds.
	 *
	 * @param joined The previously joined hash table of both SwissProt objects.
	 * @param header The property entry description of the hash table.
	 * @param ratioThreshold The maximum allowed ratio between the non-trivial
	 *          quotients.
	 * @param abundanceThreshold The minimum abundance needed for comparing the two
	 *          hash tables.
	 * @param infinityThreshold The minimum abundance needed for comparing the two
	 *          hash tables, if one side equals zero.
	 * @param kBest The maximum number of entries to print.
	 * @param compareColumn Defines the sorting criterion to be applied.
	 * @return Returns all remaining property entries.
	 */
	protected String differenceAnalysis(Hashtable joined, String header,
			float ratioThreshold, float abundanceThreshold,
			float infinityThreshold, int kBest, int compareColumn)
	{
		// Apply a sorting criterion, given in the parameter:
		SortHashtable toSort = new SortHashtable(joined, compareColumn);
		TreeMap map = toSort.sort();

		Formatter formatter = new Formatter();
		if (printToConsole)
		{// Print the table header:
			// %1$-95.95s pads each key to the column width and cuts off longer ones.
			formatter.format(("%1$-" + keyColumnLength + "." + keyColumnLength + "s     %2$4s     %3$4s     %4$5s     %5$5s     %6$9s     %7$9s     %8$9s %n %n"),
					header, "absA", "absB", "relA", "relB", "absRatio", "relRatio",
					"logRatio");
		}
		// The returned text is tab-separated with one header row. It is kept apart from the
		// console table, so it is built even when printToConsole is false.
		String result = header + "\tabs " + descA + "\tabs " + descB + "\trel " +
				descA + "\trel " + descB + " \tabsRatio\trelRatio\tlogRatio\n";
		int count = 0;
		Iterator iterator = map.keySet().iterator();
		// count grows only for reported rows, so kBest limits output rows, not examined keys. Keys
		// come in the order given by the sorted map, and their values are read from joined.
		// Removing from joined during the loop does not disturb the iteration over map.
		while (iterator.hasNext() && count < kBest)
		{
			String key = (String) iterator.next();
			float[] calc = (float[]) joined.get(key);

			// Examine if the relative ratio is supposed to be printed:
			if (calc[5] <= ratioThreshold)
			{
				//If the value is zero (dev by 0, no quotient is defined)
				if (calc[5] == Float.NEGATIVE_INFINITY)
				{
					// The else below pairs with this if, not with the inner one. absA == 0 means
					// the entry exists only in B, so B's relative frequency is tested. Otherwise
					// it exists only in A and A's is tested. Example: absB=1 with sizeSetB=200
					// gives 0.005, which is dropped at the default 0.01.
					if (calc[0] == 0)
						//If the abundance of the organism in set B is above the threshold:
						if (((calc[1] / sizeSetB) >= infinityThreshold))
						{
							if (printToConsole)
							{
								formatter.format(
										("%1$-" + keyColumnLength + "." + keyColumnLength + "s     %2$4.0f     %3$4.0f     %4$5.3f     %5$5.3f     %6$9.3f     %7$9.3f     %8$9.3f %n"),
										key, new Float(calc[0]), new Float(calc[1]),
										new Float(calc[2]), new Float(calc[3]), new Float(
												calc[4]), new Float(calc[5]), new Float(calc[6]));
							}
							result += key + "\t" + calc[0] + "\t" + calc[1] + "\t" +
									calc[2] + "\t" + calc[3] + "\t" + calc[4] + "\t" +
									calc[5] + "\t" + calc[6] + "\n";
							count++;
						}
						else
						{// The key does not fulfill the abundance threshold, so discard it:
							joined.remove(key);
						}
					else if (((calc[0] / sizeSetA) >= infinityThreshold))
					{
						if (printToConsole)
						{
							formatter
									.format(
											("%1$-" + keyColumnLength + "." + keyColumnLength + "s     %2$4.0f     %3$4.0f     %4$5.3f     %5$5.3f     %6$9.3f     %7$9.3f     %8$9.3f %n"),
											key, new Float(calc[0]), new Float(calc[1]), new Float(
													calc[2]), new Float(calc[3]), new Float(calc[4]),
											new Float(calc[5]), new Float(calc[6]));
						}
						result += key + "\t" + calc[0] + "\t" + calc[1] + "\t" +
								calc[2] + "\t" + calc[3] + "\t" + calc[4] + "\t" +
								calc[5] + "\t" + calc[6] + "\n";
						count++;
					}
					else
					{
						joined.remove(key);
					}
				}
				else
				{
					// Abundance pools both sets. Example: (3+6)/(10+40)=0.18, which is kept at the
					// default 0.01.
					if (((calc[0] + calc[1]) / (sizeSetA + sizeSetB)) >= abundanceThreshold)
					{
						if (printToConsole)
						{
							formatter
									.format(
											("%1$-" + keyColumnLength + "." + keyColumnLength + "s     %2$4.0f     %3$4.0f     %4$5.3f     %5$5.3f     %6$9.3f     %7$9.3f     %8$9.3f %n"),
											key, new Float(calc[0]), new Float(calc[1]), new Float(
													calc[2]), new Float(calc[3]), new Float(calc[4]),
											new Float(calc[5]), new Float(calc[6]));
						}
						result += key + "\t" + calc[0] + "\t" + calc[1] + "\t" +
								calc[2] + "\t" + calc[3] + "\t" + calc[4] + "\t" +
								calc[5] + "\t" + calc[6] + "\n";
						count++;
					}
					else
					{
						joined.remove(key);
					}
				}
			}
			else
			{
				joined.remove(key);
			}
		}
		// Entries beyond kBest are removed too, so when this returns, joined holds exactly the
		// reported rows.
		while (iterator.hasNext())// possibly no elements remaining
		{
			joined.remove(iterator.next());
		}

		if (printToConsole)
		{
			formatter.format("%n %n");
			Logger logger = org.apache.log4j.Logger.getLogger(getClass());
			// The whole table goes out as one debug message built from the formatter's text.
			logger.debug(formatter);
		}

		// This removes only the final newline, so the text ends with the last row.
		result = result.replaceAll("\n$", ""); 
		return result;
	}

	/**
	 * Get the abundanceThreshold
	 * 
	 * @return abundanceThreshold
	 */
	public float getAbundanceThreshold()
	{
		return abundanceThreshold;
	}

	/**
	 * Set the abundanceThreshold
	 * 
	 * @param abundanceThreshold
	 */
	public void setAbundanceThreshold(float abundanceThreshold)
	{
		this.abundanceThreshold = abundanceThreshold;
	}

	/**
	 * Get the infinityThreshold
	 * 
	 * @return infinityThreshold
	 */
	public float getInfinityThreshold()
	{
		return infinityThreshold;
	}

	/**
	 * Set the infinityThreshold
	 * 
	 * @param infinityThreshold
	 */
	public void setInfinityThreshold(float infinityThreshold)
	{
		this.infinityThreshold = infinityThreshold;
	}

	/**
	 * Get the ratioThreshold
	 * 
	 * @return ratioThreshold
	 */
	public float getRatioThreshold()
	{
		return ratioThreshold;
	}

	/**
	 * Set the ratioThreshold
	 * 
	 * @param ratioThreshold
	 */
	public void setRatioThreshold(float ratioThreshold)
	{
		this.ratioThreshold = ratioThreshold;
	}

	/**
	 * Set the compareColumn
	 * 
	 * @param compareColumn
	 */
	public void setCompareColumn(int compareColumn)
	{
		this.compareColumn = compareColumn;
	}

	/**
	 * Set the kBest
	 * 
	 * @param kBest
	 */
	public void setKbest(int kBest)
	{
		this.kBest = kBest;
	}

	/**
	 * Get the setup form.
	 *
	 * @return the setup form
	 */
	public ThresholdSetupForm getSetupForm()
	{
		return setupForm;
	}

	/**
	 * The parameter setup form of the PropertyComparison Engine.
	 */
	public class ThresholdSetupForm extends javax.swing.JFrame
	{

		private static final long serialVersionUID = 1L;
		/**
		 * True, if the setup has been successfully finished.
		 */
		private boolean ready = false;

		/**
		 * User interface parts.
		 */
		private javax.swing.JTextField abundanceTextField;
		private JButton cancelButton;
		private javax.swing.JTextField infinityTextField;
		private javax.swing.JComboBox sortComboBox;
		private JDialog dialog;
		private javax.swing.JCheckBox kBestCheckBox;
		private javax.swing.JTextField kBestTextField;
		private JButton okButton;
		private javax.swing.JTextField ratioTextField;
		private javax.swing.JTextPane jTextPane1;
		private javax.swing.JScrollPane consoleScrollPane;
		private javax.swing.JEditorPane console;
		private javax.swing.JEditorPane abundanceDescription;
		private javax.swing.JEditorPane minRelDescription;
		private javax.swing.JEditorPane ratioDescription;
		private javax.swing.JEditorPane kBestDescription;

		/**
		 * Gets the status of the setup form.
		 *
		 * @return The setup form status.
		 */
		public boolean getStatus()
		{
			return ready;
		}

		/**
		 * Construct a new setup form.
		 */
		public ThresholdSetupForm()
		{
			initComponents();
		}

		/**
		 * Build the graphical user interface for the setup form.
		 */
		private void initComponents()
		{
			// The frame only owns this modal dialog and holds the controls itself.
			// setVisible(true) on the dialog blocks the constructor until the dialog is closed.
			dialog = new JDialog(this, true);
			dialog.setModal(true);
			dialog.addWindowListener(new java.awt.event.WindowAdapter()
			{
				@Override
				public void windowClosing(java.awt.event.WindowEvent evt)
				{
					ThresholdSetupForm.this.dispose();
				}
			});

			//initialize the user interface items:
			kBestTextField = new javax.swing.JTextField();
			ratioTextField = new javax.swing.JTextField();
			abundanceTextField = new javax.swing.JTextField();
			infinityTextField = new javax.swing.JTextField();
			kBestCheckBox = new javax.swing.JCheckBox();
			okButton = new javax.swing.JButton();
			cancelButton = new javax.swing.JButton();
			sortComboBox = new javax.swing.JComboBox();
			jTextPane1 = new javax.swing.JTextPane();

			//Description area for kBest:
			kBestDescription = new javax.swing.JEditorPane();
			kBestDescription.setContentType("text/html");
			kBestDescription.setBounds(10, 120, 250, 60);
			kBestDescription.setText("<html>Specify kBest to display only the k best values.</html>");
			kBestDescription.setEditable(false);
			dialog.add(kBestDescription);
			//Description area for abundance:
			abundanceDescription = new javax.swing.JEditorPane();
			abundanceDescription.setContentType("text/html");
			abundanceDescription.setBounds(10, 185, 250, 60);
			abundanceDescription.setText("<html>Specify the minimum relative frequency for the combined SwissProt objects.</html>");
			abundanceDescription.setEditable(false);
			dialog.add(abundanceDescription);
			//Description area for ratio:
			ratioDescription = new javax.swing.JEditorPane();
			ratioDescription.setContentType("text/html");
			ratioDescription.setBounds(10, 250, 250, 60);
			ratioDescription.setText("<html>Specify the maximum relative ratio.</html>");
			ratioDescription.setEditable(false);
			dialog.add(ratioDescription);
			//Description area for infinity (minRel):
			minRelDescription = new javax.swing.JEditorPane();
			minRelDescription.setContentType("text/html");
			minRelDescription.setBounds(10, 315, 250, 60);
			minRelDescription.setText("<html>Specify the minimum relative frequency if an property entry only appears in one SwissProt object.</html>");
			minRelDescription.setEditable(false);
			dialog.add(minRelDescription);

			//Console area:
			consoleScrollPane = new javax.swing.JScrollPane();
			consoleScrollPane.setBounds(10, 385, 355, 175);
			console = new javax.swing.JEditorPane();
			console.setContentType("text/html");
			console.setBorder(new javax.swing.border.TitledBorder(
					new javax.swing.border.BevelBorder(
							javax.swing.border.BevelBorder.RAISED), "Information",
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(
							"Tahoma", 1, 12)));
			console.setEditable(false);
			consoleScrollPane.setViewportView(console);
			dialog.getContentPane().add(consoleScrollPane);

			setTitle("Setup");
			this.setState(JFrame.ICONIFIED);
			// With no layout manager, every control is placed by its setBounds call.
			dialog.setLayout(null);

			//User interface for kBest:
			kBestTextField.setEditable(false);
			kBestTextField.setBorder(new javax.swing.border.TitledBorder("kBest"));
			kBestTextField.setName("kBestTextField");
			dialog.add(kBestTextField);
			kBestTextField.setBounds(290, 120, 75, 60);
			kBestTextField.setFont(new java.awt.Font("Serif", 0, 16));
			kBestTextField.getAccessibleContext().setAccessibleDescription("kBest");
			kBestTextField.addMouseMotionListener(new MouseMotionListener()
			{

				public void mouseMoved(java.awt.event.MouseEvent evt)
				{
					console
							.setText("<html><font size=5 ; color=red><u><b>kBest Threshold</b></u></font><br>Specify the maximum number of results that shall be displayed "
									+ "(disable to show all results). The k best entries will be "
									+ "chosen depending on the sorting type selected below.</html>");
				}

				public void mouseDragged(MouseEvent e)
				{
				}
			});

			//User interface for maxRelRatio (ratio):
			ratioTextField.setBorder(new javax.swing.border.TitledBorder("maxRelRatio"));
			ratioTextField.setName("ratioTextField");
			dialog.add(ratioTextField);
			ratioTextField.setBounds(270, 250, 95, 60);
			// Text fields start with the current threshold values. Values set through the setters
			// before run() are therefore what perform() reads when no dialog is shown.
			ratioTextField.setText(ratioThreshold + "");//default value
			ratioTextField.setFont(new java.awt.Font("Serif", 0, 16));
			ratioTextField.addMouseMotionListener(new MouseMotionListener()
			{

				public void mouseMoved(java.awt.event.MouseEvent evt)
				{
					console
							.setText("<html><font size=5 ; color=red><u><b>maxRelRatio Threshold</b></u></font><br>"
									+ "The maximum relative frequency ratio (between 0 and 1)"
									+ " has to be satisfied.<br><br>In detail, the formula<br>"
									+ "<p><img src=\"file:../studioBase/src/bea/engine/swissProt/maxRelRatio.gif"
									+ "\", alt=\"maxRelRatio\"></p><br>" + "has to be true.</font></html>");
				}

				public void mouseDragged(MouseEvent e)
				{
				}
			});
			//User interface for abundance:
			abundanceTextField.setBorder(new javax.swing.border.TitledBorder(
					"abundance"));
			dialog.add(abundanceTextField);
			abundanceTextField.setBounds(270, 185, 95, 60);
			abundanceTextField.setText(abundanceThreshold + "");
			abundanceTextField.setFont(new java.awt.Font("Serif", 0, 16));
			abundanceTextField.addMouseMotionListener(new MouseMotionListener()
			{

				public void mouseMoved(java.awt.event.MouseEvent evt)
				{
					console
							.setText("<html><font size=5 ; color=red><u><b>abundance Threshold</b></u></font><br>"
									+ "The minimum relative frequency (between 0 an 1) that has to be "
									+ "satisfied of the accumulated absolute frequencies of an property"
									+ " entry in both SwissProt objects with respect to the number of "
									+ "property entries in both SwissProt objects.<br><br>In detail, the "
									+ "formula<br><p><img src=\"file:../studioBase/src/bea/engine/swissProt/abundance.gif"
									+ "\", alt=\"abundance\"></p><br>" + "has to be true.</html>");
				}

				public void mouseDragged(MouseEvent e)
				{
				}
			});
			//User interface for minRelRatio (infinity):
			infinityTextField.setBorder(new javax.swing.border.TitledBorder(
					"minRelRatio"));
			dialog.add(infinityTextField);
			infinityTextField.setBounds(270, 315, 95, 60);
			infinityTextField.setText(infinityThreshold + "");
			infinityTextField.setFont(new java.awt.Font("Serif", 0, 16));
			infinityTextField.addMouseMotionListener(new MouseMotionListener()
			{

				public void mouseMoved(java.awt.event.MouseEvent evt)
				{
					console
							.setText("<html><font size=5 ; color=red><u><b>minRelRatio Threshold</b></u></font><br>"
									+ "The minimum relative frequency (between 0 an 1) that has to be "
									+ "satisfied of an property entry in one SwissProt object if the"
									+ " relative frequency of the corresponding property entry in the other "
									+ "SwissProt object equals 0 "
									+ "(and therefore no meaningful ratios can be calculated).<br><br>In detail, the "
									+ "formula<br><p><img src=\"file:../studioBase/src/bea/engine/swissProt/minRelRatio.gif"
									+ "\", alt=\"minRelRatio\"></p><br>" + "has to be true.</html>");
				}

				public void mouseDragged(MouseEvent e)
				{
				}
			});

			kBestCheckBox.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					kBestCheckBoxActionPerformed(evt);
				}
			});
			kBestCheckBox.setBounds(270, 140, 20, 20);
			dialog.add(kBestCheckBox);
			okButton.setBounds(200, 585, 50, 30);
			okButton.setFont(new java.awt.Font("SansSerif", 1, 10));
			okButton.setText("Ok");
			okButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					okButtonActionPerformed(evt);
				}
			});

			dialog.add(okButton);

			cancelButton.setFont(new java.awt.Font("SansSerif", 1, 10));
			cancelButton.setText("Cancel");
			cancelButton.setPreferredSize(new java.awt.Dimension(46, 2));
			cancelButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					cancelButtonActionPerformed(evt);
				}
			});

			dialog.add(cancelButton);
			cancelButton.setBounds(270, 585, 70, 30);
			sortComboBox.setBorder(new javax.swing.border.TitledBorder("sort by"));
			dialog.add(sortComboBox);
			sortComboBox.setBounds(20, 570, 150, 50);
			sortComboBox
					.addItem(new String("absolute frequency (" + setA.getDescription() + ")"));
			sortComboBox
					.addItem(new String("absolute frequency (" + setB.getDescription() + ")"));
			sortComboBox
					.addItem(new String("relative frequency (" + setA.getDescription() + ")"));
			sortComboBox
					.addItem(new String("relative frequency (" + setB.getDescription() + ")"));
			sortComboBox.addItem(new String("absolute ratio"));
			sortComboBox.addItem(new String("relative ratio"));
			sortComboBox.addItem(new String("log ratio"));

			// Index 5 is the relative ratio entry.
			sortComboBox.setSelectedIndex(5);
			sortComboBox.setToolTipText("<html>Select the value which shall be used " + "to sort the results.</html>");

			//Enlarging the comboBox for longer items:
			sortComboBox.setRenderer(new BasicComboBoxRenderer()
			{
				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
				{
					if (isSelected)
					{
						setBackground(list.getSelectionBackground());
						setForeground(list.getSelectionForeground());
						if (-1 < index)
						{
							// The tooltip shows the full text of the highlighted item, because the
							// 150-pixel-wide combo box may cut it off.
							list.setToolTipText(sortComboBox.getItemAt(index).toString());
						}
					}
					else
					{
						setBackground(list.getBackground());
						setForeground(list.getForeground());
					}
					setFont(list.getFont());
					setText((value == null) ? "" : value.toString());
					return this;
				}
			});
			jTextPane1.setBorder(new javax.swing.border.TitledBorder(
					new javax.swing.border.BevelBorder(
							javax.swing.border.BevelBorder.RAISED), "Description",
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(
							"Tahoma", 1, 12)));
			jTextPane1
					.setText("This engine compares two sets of SwissProt files. To "
							+ "manipulate and configure the result of the comparison, you can "
							+ "configure the parameters below."
							+ "The values set at the start are the default values. Draw mouse over "
							+ "each parameter to see extra information, wich will be displayed in "
							+ "the information area.");
			jTextPane1.setEditable(false);
			JScrollPane jScrollTextPanel1 = new javax.swing.JScrollPane();
			jScrollTextPanel1.setBounds(10, 10, 355, 100);

			jScrollTextPanel1.setViewportView(jTextPane1);
			dialog.add(jScrollTextPanel1);

			dialog.setTitle("PropertyComparison Setup");
			setPreferredSize(new java.awt.Dimension(220, 300));

			org.jfree.ui.RefineryUtilities.centerFrameOnScreen(this);

			setExtendedState(JFrame.MAXIMIZED_BOTH);
			setAlwaysOnTop(true);
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);


			String tmp = System.getProperty("scriptingMode");

			// The dialog is shown only when scriptingMode is unset, empty or "false". Any other
			// value skips it, and perform() must then be called directly.
			if (tmp == null || tmp.length() == 0 || tmp.equals("false"))
			{
				dialog.setMinimumSize(new java.awt.Dimension(220, 300));
				dialog.setSize(385, 660);
				org.jfree.ui.RefineryUtilities.centerFrameOnScreen(dialog);
				dialog.setVisible(true);
			}
			else
			{
				sortComboBox.setSelectedIndex(compareColumn);
			}
		}

		/**
		 * Take the user input at the fields.
		 */
		private boolean getFieldInput()
		{
			boolean setupOk = true;
			//if the maximum number of results is to be limited:
			if (kBestTextField.isEditable())
			{

				String kBestString = kBestTextField.getText();
				if (kBestString.length() == 0)
				{
					setupOk = false;
				}
				else
				{
					// A non-numeric entry throws NumberFormatException here, which fieldInputValid
					// turns into false.
					kBest = new Integer(kBestString);
					// kBest is read only while its field is editable, which means the check box is
					// ticked. It must be at least 1.
					if (kBest < 1)
					{
						setupOk = false;
					}
				}
			}

			String infinityString = infinityTextField.getText();
			String abundanceString = abundanceTextField.getText();
			String ratioString = ratioTextField.getText();
			if ((infinityString.length() == 0) || (ratioString.length() == 0)
					|| (abundanceString.length() == 0))
			{
				setupOk = false;
			}
			else
			{
				// The engine fields are assigned before the range checks. After a false return
				// they keep the rejected values until the next accepted input.
				infinityThreshold = new Float(infinityString).floatValue();
				ratioThreshold = new Float(ratioString).floatValue();
				abundanceThreshold = new Float(abundanceString).floatValue();
				// The combo box index is used directly as the column index, so its items must stay
				// in the order absA, absB, relA, relB, absRatio, relRatio, logRatio.
				compareColumn = sortComboBox.getSelectedIndex();

				// All three thresholds must lie in [0,1], with both ends allowed.
				if (0 > infinityThreshold || infinityThreshold > 1)
				{
					setupOk = false;
				}
				if (0 > ratioThreshold || ratioThreshold > 1)
				{
					setupOk = false;
				}
				if (0 > abundanceThreshold || abundanceThreshold > 1)
				{
					setupOk = false;
				}
				Logger logger = org.apache.log4j.Logger.getLogger(getClass());
				logger.debug(compareColumn);
			}
			return setupOk;
		}

		/**
		 * Release this methods ressources.
		 *
		 * @param evt The triggered event that calls this method.
		 */
		private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)
		{
			// Cancel leaves ready false and leaves the filtered tables and result strings as they
			// were.
			dispose();
		}

		/**
		 * Perform this method.
		 *
		 * @param evt An event that triggers this function.
		 */
		private void okButtonActionPerformed(java.awt.event.ActionEvent evt)
		{
			perform();
		}

		/**
		 * Take the user input at the fields, treating non-numeric text as invalid.
		 */
		private boolean fieldInputValid()
		{
			try
			{
				return getFieldInput();
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}

		/**
		 * Run the difference analysis for all properties with the entered
		 * thresholds, or warn if the input is invalid.
		 */
		public void perform()
		{
			if(fieldInputValid())
			{// Do the difference analysis for each property entry:

				// Each joined table is cloned before filtering, because differenceAnalysis removes
				// entries from its argument. deHash and the other full tables therefore stay
				// intact, and a later perform() can filter again with other thresholds.
				deFilteredHash = (Hashtable) deHash.clone();
				de = differenceAnalysis(deFilteredHash, "EC (Enzyme Commission) numbers",
						ratioThreshold, abundanceThreshold, infinityThreshold, kBest,
						compareColumn);
				osFilteredHash = (Hashtable) osHash.clone();
				os = differenceAnalysis(osFilteredHash, "OS (Organism Species)",
						ratioThreshold, abundanceThreshold, infinityThreshold, kBest,
						compareColumn);
				ocFilteredHash = (Hashtable) ocHash.clone();
				oc = differenceAnalysis(ocFilteredHash, "OC (Organism Classification)",
						ratioThreshold, abundanceThreshold, infinityThreshold, kBest,
						compareColumn);
				ogFilteredHash = (Hashtable) ogHash.clone();
				og = differenceAnalysis(ogFilteredHash, "Organelle", ratioThreshold,
						abundanceThreshold, infinityThreshold, kBest, compareColumn);
				medlineFilteredHash = (Hashtable) medlineHash.clone();
				medline = differenceAnalysis(medlineFilteredHash, "MEDLINE IDs",
						ratioThreshold, abundanceThreshold, infinityThreshold, kBest,
						compareColumn);
				pubmedFilteredHash = (Hashtable) pubmedHash.clone();
				pubmed = differenceAnalysis(pubmedFilteredHash, "PubMed IDs",
						ratioThreshold, abundanceThreshold, infinityThreshold, kBest,
						compareColumn);
				kwFilteredHash = (Hashtable) kwHash.clone();
				kw = differenceAnalysis(kwFilteredHash, "KW (Keywords)", ratioThreshold,
						abundanceThreshold, infinityThreshold, kBest, compareColumn);
				ftFilteredHash = (Hashtable) ftHash.clone();
				ft = differenceAnalysis(ftFilteredHash, "FT (Feature Table) key names",
						ratioThreshold, abundanceThreshold, infinityThreshold, kBest,
						compareColumn);
				domFilteredHash = (Hashtable) domHash.clone();
				dom = differenceAnalysis(domFilteredHash, "DOM (Domains)", ratioThreshold,
						abundanceThreshold, infinityThreshold, kBest, compareColumn);

				this.ready = true;
				// Disposing the owner frame also disposes its modal dialog, which releases the
				// blocked constructor. ready is set only on this path.
				dispose();
			}
			else
			{
				javax.swing.JOptionPane
						.showMessageDialog(
								null,
								"At least one threshold field is empty or entered values are not in allowed range!",
								"Warning!", javax.swing.JOptionPane.ERROR_MESSAGE);
			}
		}

		/**
		 * Set the editable mode and description for this element.
		 *
		 * @param evt The triggered event.
		 */
		private void kBestCheckBoxActionPerformed(java.awt.event.ActionEvent evt)
		{
			if (kBestCheckBox.isSelected())
			{
				kBestTextField.setEditable(true);
			}
			else
			{
				kBestTextField.setText("");
				kBestTextField.setEditable(false);
				// Unticking restores the no-limit value, so all rows are reported.
				kBest = 2147483647;
			}
		}
	}

	/**
	 * Log a command to the macro log.
	 *
	 * @param command The command to log.
	 */
	public void addCommand(String command)
	{
		// Commands go to a logger named "macro." followed by this class's canonical name, at info
		// level.
		Logger macroLog = Logger.getLogger("macro." + this.getClass().getCanonicalName());
		macroLog.info(command);
	}
}
