/*
 * Compares one ontology-like string property from each of two generic XML inputs, reports the
 * features unique to either side plus a chi-square enrichment table for shared features, and then
 * opens an interactive window on the chosen pair. init stores both inputs. run picks the
 * properties, either from saved IDs when not interactive or by scanning each input for values with
 * dotted entries and asking the user when several qualify. It then logs macro commands that
 * recreate that choice and calls cmpSymbolic, which appends up to three IEngineResults to
 * allResults for getResultsAll to return.
 */
package prompt.engine.genericxml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.apache.commons.math.MathException;
import org.apache.commons.math.stat.inference.TestUtils;
import org.apache.log4j.Logger;
import org.jfree.ui.RefineryUtilities;

import prompt.engine.CountRes;
import prompt.engine.Counter;
import prompt.engine.Engine2;
import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IInput;
import prompt.ui.DialogFactory;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

/**
 * Class to perform symbolic comparisons.
 */

public class CmpOntoInteractive extends Engine2 {
	protected IGenericXML setA;
	protected IGenericXML setB;
	private Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Raw list of IEngineResults; run replaces it before each comparison, so results from an
	 * earlier run are dropped.
	 */
	ArrayList allResults = new ArrayList();
	
	
	/**
	 * When false, run looks the properties up by propertyIdA and propertyIdB instead of scanning
	 * and prompting; the logged macro sets it false so a replay shows no dialogs.
	 */
	private boolean interactive=true;
	/**
	 * The chosen properties are kept between runs; in interactive mode run only searches for one
	 * that is still null.
	 */
	IGenericProperty propA;
	IGenericProperty propB;
	private String propertyIdB;
	private String propertyIdA;

	
	private static final long serialVersionUID = 1L;
	
	public void init(IInput setA,IInput setB) throws Exception{
		super.init(setA,setB);
		// The casts throw ClassCastException if either input is not an IGenericXML.
		this.setA = (IGenericXML) setA;
		this.setB = (IGenericXML) setB;
		
	}
	
	
	/**
	 * symbolic comparison of two groups of a string- ontology properties
	 * 
	 */
	public void cmpSymbolic(IGenericProperty property1, IGenericProperty property2) {
		// Both value maps go through Counter.countRelFrq, giving one CountRes per feature; the
		// keys that differ between those maps feed the two only-in results, and the shared keys
		// feed the enrichment table.
		HashMap ha = property1.getValues();
		HashMap hb = property2.getValues();
		HashMap<String,CountRes> frqRelA = Counter.countRelFrq(ha);
		HashMap<String,CountRes> frqRelB = Counter.countRelFrq(hb);
		LinkedList listOnly1 = Counter.keysOnlyInHashA(frqRelA,frqRelB);
		LinkedList listOnly2 = Counter.keysOnlyInHashB(frqRelA,frqRelB);
		// A null or empty list adds no result, so allResults may end up holding only the
		// enrichment table.
		if ((listOnly1 != null) && (listOnly1.size() > 0)) {
			IEngineResults res = new EngineResults();
			try {
				// A failure while building this result is logged and skipped, and the remaining
				// results are still produced.
				res.setResult(Counter.buildStringFromList(listOnly1), property1.getId() + " | "+this.setA.getDescription(), setB.getDescription(), false,"Compare:symbolic:onlyInSetA");

				String resultDesc = "<html>Shows all features that occur only in '"+this.setA.getDescription()+"' and "+						
				"not in '"+setB.getDescription()+"'.<br> "+
				"The annotation feature analysed:<br>"+
				"'"+property1.getId()+"' in '"+this.setA.getDescription()+"' and <br>"+								
				"'"+property2.getId()+"' in '"+this.setB.getDescription()+"' and <br>"+
				"</html>";

				res.setResultDescription(resultDesc);
				allResults.add(res);
			}
			catch (Exception ex) {
				logger.error("setting result ONLY A of symbolic comparison failed ",ex);
			}

		}
		if ((listOnly2 != null) && (listOnly2.size() > 0)) {
			IEngineResults res = new EngineResults();			
			try {
				res.setResult(Counter.buildStringFromList(listOnly2), property2.getId() + " | "+this.setA.getDescription(), setB.getDescription(), false,"Compare:symbolic:onlyInSetB");

				String resultDesc = "<html>Shows all features that occur only in '"+setB.getDescription()+"' and "+						
				"not in '"+setA.getDescription()+"'.<br> "+
				"The annotation feature analysed:<br>"+
				"'"+property1.getId()+"' in '"+this.setA.getDescription()+"' and <br>"+								
				"'"+property2.getId()+"' in '"+this.setB.getDescription()+"' and <br>"+
				"</html>";

				res.setResultDescription(resultDesc);
				allResults.add(res);
			}
			catch (Exception ex) {
				logger.error("setting result ONLY B of symbolic comparison failed ",ex);
			}

		}

		//check relative enrichment
		double absAll = -1;
		// absAll == -1 marks the totals as not yet taken; frq1 and frq2 are set once, from the
		// first key found in both maps in HashMap iteration order, and are reused as the expected
		// split for every later key.
		double frq1 = -1;
		double frq2 = -1;
		StringBuilder buf = new StringBuilder();
		// Header of the tab-separated table; each shared feature adds one row in this column
		// order.
		buf.append("feature"+"\t"+"diff_frqA_minus_B"+"\t"+"pval"+"\t"+"frqA"+"\t"+"fracA"+"\t"+"frqB"+"\t"+"fracB"+"\n");
		for (String key : frqRelA.keySet()) {
			CountRes frqA = frqRelA.get(key);
			CountRes frqB = frqRelB.get(key);
			// Keys only in frqRelA are skipped here, and keys only in frqRelB are never visited
			// because the loop runs over frqRelA.
			if ((frqB != null) && (frqA != null)) {
				buf.append(key + "\t");
				double relv = frqA.freq - frqB.freq;

				buf.append(relv + "\t");
				double tot = frqA.oben + frqB.oben;
				if (absAll == -1) {
					absAll = frqA.unten + frqB.unten;
					logger.debug("absAll = "+absAll);
					frq1 = frqA.unten/absAll;
					logger.debug("frq1 = "+frq1);
					frq2= frqB.unten/absAll;
					logger.debug("frq2 = "+frq2);										
				}
				// TestUtils needs whole observed counts, so the oben values are rounded.
				long v1 = Math.round(frqA.oben);
				long v2 = Math.round(frqB.oben);
				// Example: if the first shared key gives unten 40 for A and 60 for B, absAll is
				// 100, frq1 is 0.4 and frq2 is 0.6; a feature with oben 5 and 15 then has tot 20,
				// expected {8, 12}, observed {5, 15} and a statistic of 9/8 + 9/12 = 1.875.
				double val1 = frq1*tot;
				double val2 = frq2*tot;
				double pval = Double.NaN;
				 
				double[] expected = {val1,val2};
				 long[] observed = {v1, v2};
				 try {
					// Commons Math throws IllegalArgumentException for expected values that are
					// not positive, for instance when tot is 0; pval then stays NaN and NaN is
					// written into the row.
					pval= TestUtils.chiSquareTest(expected, observed);
				}
				catch (IllegalArgumentException ex) {
					logger.warn("can not test as input is invalid ",ex);
				} catch (MathException ex) {
					logger.warn("Chi Square failed",ex);
				}
				// The sign is forced positive before writing; NaN fails this comparison and is
				// written unchanged.
				if(pval < 0) {
					pval = pval*-1;
				}
				buf.append(pval + "\t");
				buf.append(frqA.freq + "\t");
				buf.append(frqA.frac + "\t");
				buf.append(frqB.freq + "\t");
				buf.append(frqB.frac + "\n");

			}
		}
		String enri = buf.toString();
		IEngineResults res = new EngineResults();
		try {
			// The enrichment result is always attempted, even with only the header row when no
			// feature is shared.
			res.setResult(enri, property2.getId() + " | "+this.setA.getDescription(), setB.getDescription(), false,"Compare:symbolic:enrichment");

			String resultDesc = "<html>Enrichment of features that occur BOTH in '"+setB.getDescription()+"' and "+" in '"+setA.getDescription()+"'. <br>"+
			"The frequencies are relative to the number of proteins that have at least a annotation feature of the choosen type.<br> "+
			"The annotation feature analysed:<br>"+
			"'"+property1.getId()+"' in '"+this.setA.getDescription()+"' and <br>"+								
			"'"+property2.getId()+"' in '"+this.setB.getDescription()+"'. <br>"+
			"</html>";

			res.setResultDescription(resultDesc);
			allResults.add(res);
		}
		catch (Exception ex) {
			logger.error("setting result BOTH of symbolic comparison failed ",ex);
		}

		return; 
	}
	
	
	/**
	 * Returns the ontology-like property of set, asking the user only when more than one
	 * qualifies; returns null when GenericHelper offers no properties, none qualify, or the user
	 * cancels.
	 */
	public static IGenericProperty getPropertyOnto(IGenericXML set) {
		Logger logger = Logger.getLogger(GenericHelper.class.getName());
		Ret ret = GenericHelper.getPropsAvailable(set, 1);
		if (ret == null) {
			return null;
		}
			
		Ret ret2 = new Ret();
		for (String name : ret.props.keySet()) {
			
			logger.debug("key "+name);
			IGenericProperty prop = ret.props.get(name);
			HashMap hash = prop.getValues();
			int anz = 0;
			// A property counts as an ontology once 10 entries contain a dot; anz caps the scan by
			// rising once per non-null value and once per checked entry, so roughly 300 items are
			// examined per property.
			int minPositiveHits = 10;
			int anzPositiveHits = 0;
			boolean isOnto = false;
			
			for (Object val : hash.values()) {
				if (val == null) {
					continue;
				}
				anz ++;
				if (anz > 300) {
					break;
				}
				String valuesString = val+"";
				// Values under 3 characters are skipped; the rest are split on ';' and entries
				// under 2 characters are ignored.
				if (valuesString.length() < 3) continue;
				
				String[] entries = valuesString.split(";");
				if (entries == null) continue;
				if (entries.length == 0) continue;
				for(int i = 0; i < entries.length; i++) {
					String entry = entries[i];
					if (entry == null) continue;
					if (entry.length() < 2) continue;
					//entries containing a "." count as ontology hits
					if (entry.indexOf('.') > -1) {
						anzPositiveHits++;
					}
					anz++;
					if ( anzPositiveHits >= minPositiveHits ) {
						isOnto = true;
						// Setting anz to 400 stops the outer loop at its next non-null value,
						// because the next increment passes the 300 cap.
						anz = 400;
						break;
					}
		
				}
			}
			if (isOnto ) {
				ret2.pNamesA.add(name);
				ret2.props.put(name, prop);
				
				logger.info(set.getDescription() +" - Ontology found: '"+name+"'");
			
			}
		}
		String typeLabel = "symbolic";			

			String choosen = null;
			if (ret2.pNamesA.size() == 0) {
				return null;
			}
			// With a single candidate it is returned without any dialog.
			if (ret2.pNamesA.size() == 1) {
				logger.debug("only one choice, that will be returned automatically");
				return ret2.props.get(ret2.pNamesA.getAt(0));
			}
			
			choosen = DialogFactory.chooseDlg(set.getDescription(),
					"Choose a  " + typeLabel + "  property in '"
							+ set.getDescription()+"'", ret2.pNamesA.toArray(),
					ret2.pNamesA.getAt(0));

			// A null choice means the dialog was cancelled; a warning box is shown and null is
			// returned, which makes run stop.
			if (choosen == null) {
				String errmsg = "Canceled by User";
				logger.error(errmsg);
				JMessage.showMessageDialog(null, errmsg, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return null;
			}
			return ret2.props.get(choosen);
			
	}
	/**
	 * Resolves both properties, logs the macro that repeats this run, recomputes the results, and
	 * then opens the Interactive window.
	 */
	public void run() throws Exception {		
		
		// logCount comes from Engine2 and names this engine in the logged lines, e.g.
		// engine3.setProperty1Id("...").
		String e = "engine" + logCount + ".";
		if (!interactive) {
		 propA = GenericHelper.getPropertyByID(this.setA, 1, this.getProperty1Id());
		 propB = GenericHelper.getPropertyByID(this.setB, 1, this.getProperty2Id());
		}
		
		if (interactive ) {
			
			// Only missing properties are searched for, so properties from an earlier run are
			// reused.
			if (propA == null) {
				propA = getPropertyOnto(this.setA);
			}
			if (propB == null) {
				propB = getPropertyOnto(this.setB);
			}
		}
		
		// Without both properties, run ends with no commands logged and allResults left as it was.
		if (propA == null) return;
		if (propB == null) return;
		
		// The logged lines switch a replay to non-interactive mode with the chosen IDs before its
		// run call.
		addCommand(e + "setInteractive(false);");
		addCommand(e + "setProperty1Id(\"" + propA.getId() + "\");");
		addCommand(e + "setProperty2Id(\"" + propB.getId() + "\");");
		//add command to log this engine
				
		allResults = new ArrayList();
		this.cmpSymbolic(propA, propB);
		addCommand(e +"run();");
		
		logger.info(propA.getId()+" vs "+propB.getId());
		// The window is built after cmpSymbolic, so allResults is already filled when it appears.
		Interactive cor = new Interactive(propA.getId(),propA,propB);
		cor.pack();
		RefineryUtilities.centerFrameOnScreen(cor);
		cor.setVisible(true);		
	}
	
	
	
	
	
	/**
	 * Returns a new typed array each call, holding what the last cmpSymbolic added.
	 */
	public IEngineResults[] getResultsAll() throws Exception {
		return (IEngineResults[]) allResults.toArray(new IEngineResults[allResults.size()]);
	}

	public void setProperty1Id(String p) {
		this.propertyIdA = p;
	}

	public void setProperty2Id(String p) {
		this.propertyIdB = p;
	}
	public String getProperty1Id() {
		return this.propertyIdA;
	}
	public String getProperty2Id() {
		return this.propertyIdB;
	}

	public boolean getInteractive() {
		return this.interactive;
	}



	public void setInteractive(boolean b) {
		this.interactive = b;
	}

	/**
	 * Each call writes one info line to a logger named "macro." plus this class's canonical name,
	 * so log4j can route macro lines apart from normal logging.
	 */
	public void addCommand(String s) {
		Logger macroLog =Logger.getLogger("macro." + this.getClass().getCanonicalName()); 
		macroLog.info(s);
	}
	
}
