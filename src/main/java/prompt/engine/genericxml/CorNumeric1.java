/*
 * Correlates two numeric properties of a single generic XML input by passing them to
 * CorNumeric2.corNumeric and keeping the returned array. The properties come from
 * setPropertyA/setPropertyB, from stored IDs when not interactive, or from
 * GenericHelper.getProperty, and run logs macro lines that repeat the choice.
 */
package prompt.engine.genericxml;

import org.apache.log4j.Logger;

import prompt.engine.Engine1;
import prompt.engine.IEngineResults;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IInput;

public class CorNumeric1 extends Engine1 {

	protected IGenericXML setA;
	private Logger logger = Logger.getLogger(this.getClass());

	private static final long serialVersionUID = 1L;
	boolean interactive = true;
	private String propertyIdA;
	private String propertyIdB;
	IEngineResults[] res;
	IGenericProperty propA=null;
	IGenericProperty propB=null;

	public void init(IInput setA) throws Exception {
		super.init(setA);
		this.setA = (IGenericXML) setA;
		
	}
	
	/**
	 * Presetting a property makes an interactive run skip the prompt for it.
	 */
	public void setPropertyA(IGenericProperty p) {
		propA = p;
	}
	public void setPropertyB(IGenericProperty p) {
		propB = p;
	}
	
	@Override
	public void run() throws Exception {
		String e = "engine" + logCount + ".";

		// Both properties are looked up in setA, since this engine has only one input.
		if (!interactive) {
			 propA = GenericHelper.getPropertyByID(this.setA, 0, this.getProperty1Id());
			 propB = GenericHelper.getPropertyByID(this.setA, 0, this.getProperty2Id());
		}
		
		if (interactive ) {
			
			if (propA == null) {
				propA = GenericHelper.getProperty(this.setA, 0);
			}
			if (propB == null) {
				propB = GenericHelper.getProperty(this.setA, 0);
			}
		}
		
		if (propA == null) {
			return;
		}
		if (propB == null) {
			return;
		}
		
		addCommand(e + "setInteractive(false);");
		addCommand(e + "setProperty1Id(\"" + propA.getId() + "\");");
		addCommand(e + "setProperty2Id(\"" + propB.getId() + "\");");
		// Here the run() macro line is logged before the correlation is computed.
		addCommand(e +"run();");
		
		String comparisonName =this.getClass().getName();
		String descA = propA.getId();
		String descB = propB.getId();
		IEngineResults[] ret = CorNumeric2.corNumeric(propA,  propB, descA, descB, comparisonName);
		// A null result leaves res from any earlier run in place, and getResultsAll returns null
		// if no run has stored one.
		if (ret == null) {
			return;
		}
		
		this.res = ret;
	}

	
	public IEngineResults[] getResultsAll() throws Exception {				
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
	
	public void addCommand(String s) {
		Logger macroLog =Logger.getLogger("macro." + this.getClass().getCanonicalName()); 
		macroLog.info(s);
	}

}
