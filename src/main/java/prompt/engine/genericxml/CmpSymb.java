/*
 * Compares one string property from each of two generic XML inputs, without any window. It lists
 * the features found on only one side and builds a tab-separated chi-square enrichment table for
 * features found in both. run fixes the properties, either from saved IDs when not interactive or
 * through GenericHelper.getProperty otherwise. It then writes macro lines that recreate the call,
 * resets allResults and runs cmpSymbolic, which appends up to three IEngineResults. getResultsAll
 * copies them into an array, leaving out entries whose string form is "null".
 */
package prompt.engine.genericxml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.apache.commons.math.MathException;
import org.apache.commons.math.stat.inference.TestUtils;
import org.apache.log4j.Logger;

import prompt.engine.CountRes;
import prompt.engine.Counter;
import prompt.engine.Engine2;
import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IInput;

/**
 * Class to perform symbolic comparisons.
 */

public class CmpSymb extends Engine2 {
	protected IGenericXML setA;
	protected IGenericXML setB;
	private Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Reset at each run, so getResultsAll reports only the latest comparison.
	 */
	ArrayList allResults = new ArrayList();
	
	
	/**
	 * Defaults to true, so run asks GenericHelper for any property not already set; when false,
	 * both are loaded by propertyIdA and propertyIdB.
	 */
	private boolean interactive=true;
	IGenericProperty propA;
	IGenericProperty propB;
	private String propertyIdB;
	private String propertyIdA;

	
	private static final long serialVersionUID = 1L;
	
	public void init(IInput setA,IInput setB) throws Exception{
		super.init(setA,setB);
		this.setA = (IGenericXML) setA;
		this.setB = (IGenericXML) setB;
		
	}
	
	
	
	/**
	 * One result is added for each non-empty only-in list, and the enrichment table is added
	 * whether or not any feature is shared.
	 */
	public void cmpSymbolic(IGenericProperty property1, IGenericProperty property2) {
		HashMap ha = property1.getValues();
		HashMap hb = property2.getValues();
		HashMap<String,CountRes> frqRelA = Counter.countRelFrq(ha);
		HashMap<String,CountRes> frqRelB = Counter.countRelFrq(hb);
		LinkedList listOnly1 = Counter.keysOnlyInHashA(frqRelA,frqRelB);
		LinkedList listOnly2 = Counter.keysOnlyInHashB(frqRelA,frqRelB);
		if ((listOnly1 != null) && (listOnly1.size() > 0)) {
			IEngineResults res = new EngineResults();
			try {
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
				// The only-in-B result carries property2's ID, followed by set A's description,
				// the same labelling the enrichment result uses.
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
		// frq1 and frq2 are the shares of A and B in the combined unten total, taken from the
		// first shared key only; each row splits its own oben total by them to get expected
		// counts.
		double frq1 = -1;
		double frq2 = -1;
		StringBuilder buf = new StringBuilder();
		buf.append("feature"+"\t"+"diff_frqA_minus_B"+"\t"+"pval"+"\t"+"frqA"+"\t"+"fracA"+"\t"+"frqB"+"\t"+"fracB"+"\n");
		for (String key : frqRelA.keySet()) {
			CountRes frqA = frqRelA.get(key);
			CountRes frqB = frqRelB.get(key);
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
				long v1 = Math.round(frqA.oben);
				long v2 = Math.round(frqB.oben);
				// Example: frq1 0.25, frq2 0.75 and oben counts 10 and 10 give tot 20, expected
				// {5, 15} and observed {10, 10}, so the statistic is 25/5 + 25/15, about 6.67.
				double val1 = frq1*tot;
				double val2 = frq2*tot;
				double pval = Double.NaN;
				 
				double[] expected = {val1,val2};
				 long[] observed = {v1, v2};
				 try {
					// On invalid input or a failed test the row is still written, with NaN as
					// pval.
					pval= TestUtils.chiSquareTest(expected, observed);
				}
				catch (IllegalArgumentException ex) {
					logger.warn("can not test as input is invalid ",ex);
				} catch (MathException ex) {
					logger.warn("Chi Square failed",ex);
				}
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
	
	
	public void run() throws Exception {		
			
		String e = "engine" + logCount + ".";
		
		// Non-interactive runs overwrite both properties from the stored IDs; if a lookup yields
		// null, the run stops below.
		if (!interactive) {
		 propA = GenericHelper.getPropertyByID(this.setA, 1, this.getProperty1Id());
		 propB = GenericHelper.getPropertyByID(this.setB, 1, this.getProperty2Id());
		}
		
		if (interactive ) {
			
			if (propA == null) {
				propA = GenericHelper.getProperty(this.setA, 1);
			}
			if (propB == null) {
				propB = GenericHelper.getProperty(this.setB, 1);
			}
		}
		
		if (propA == null) return;
		if (propB == null) return;
			
		addCommand(e + "setInteractive(false);");
		addCommand(e + "setProperty1Id(\"" + propA.getId() + "\");");
		addCommand(e + "setProperty2Id(\"" + propB.getId() + "\");");
		//add command to log this engine

		allResults = new ArrayList();			
		// allResults was just replaced, so nothing from an earlier run survives; the run() macro
		// line is logged only after the comparison.
		this.cmpSymbolic(propA, propB);
		addCommand(e +"run();");
	}

	public IEngineResults[] getResultsAll() throws Exception {
		logger.debug("allResults.size():"+ allResults.size());
		ArrayList tmp = new ArrayList();
		for (int i = 0; i < allResults.size(); i++) {
			IEngineResults curRes = (IEngineResults) allResults.get(i);
			// Concatenating a null element gives "null", so this drops null entries, and also any
			// result whose toString returns "null".
			if (!(curRes+"").equals("null")) {
				tmp.add(curRes);
			}
		}
		logger.debug("tmp.size():"+ tmp.size());
		IEngineResults[] res = new IEngineResults[tmp.size()];
		for (int j = 0; j < tmp.size(); j++) {
			res[j] = (IEngineResults) tmp.get(j);
		}	
		return res;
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
	 * Macro lines go at info level to a logger named after this class with a "macro." prefix.
	 */
	public void addCommand(String s) {
		Logger macroLog =Logger.getLogger("macro." + this.getClass().getCanonicalName()); 
		macroLog.info(s);
	}
	
}
