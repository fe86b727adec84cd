/*
 * Compares one numeric property from each of two generic XML inputs and writes each step as a
 * macro command so the comparison can be replayed. run picks propA from setA and propB from setB,
 * either by stored IDs when interactive is off or through GenericHelper otherwise, then logs those
 * choices and calls cmpNumeric. cmpNumeric runs CompareNumericDistributions with any preset
 * binning, logs commands that rebuild the binning reported by getBinningWizReturn, and keeps the
 * non-null results for getResultsAll. Commands are replayed in the order addCommand receives them.
 */
package prompt.engine.genericxml;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import prompt.engine.CompareNumericDistributions;
import prompt.engine.Engine2;
import prompt.engine.IEngineResults;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IInput;

import dorlelix.scales.HphobKyteDoolite;
import dorlelix.scales.Scale;
import dorlelix.utils.Binning;

public class CmpNumeric2 extends Engine2{
	protected IGenericXML setA;
	protected IGenericXML setB;
	private Logger logger = Logger.getLogger(getClass());
	private static final long serialVersionUID = 1L;
	ArrayList allResults = new ArrayList();
	private Binning binning;
	IGenericProperty propA;
	IGenericProperty propB;
	private String propertyIdA;
	private String propertyIdB;
	/**
	 * When true, run keeps properties already held and fills only the null ones; the logged
	 * setInteractive(false) line switches a replay to lookup by ID.
	 */
	private boolean interactive = true;
	
	public void init(IInput setA, IInput setB) throws Exception{
		super.init(setA, setB);
		this.setA=(IGenericXML)setA;
		this.setB=(IGenericXML)setB;
	}
		
	/**
	 * Returns the getter text for a property ID, used in the autoInit command; for example,
	 * "HydrophobicitySum" gives "getHydrophobicitySum(scale)", and an unlisted ID gives an empty
	 * string.
	 */
	public String getMethodForProperty(IGenericProperty prop){
		String id = prop.getId();
		String method = "";
		if (id.equals("mass")) method = "getMass()";
		if (id.equals("length")) method = "getLength()";
		if (id.equals("pI")) method = "getPI()";
		if (id.equals("pIawayFromNeutral")) method = "getPIawayFromNeutral()";
		if (id.equals("HydrophobicityAvg")) method = "getHydrophobicityAvg(scale)";
		if (id.equals("HydrophobicitySum")) method = "getHydrophobicitySum(scale)";
		if (id.equals("AlternatingHPhobHPhil")) method = "getAlternatingHPhobHPhil()";
		return method;			
	}

	
	private void cmpNumeric(IGenericProperty property1, IGenericProperty property2) throws Exception{
		// Used only for its toString, which names the scale class in the logged command that the
		// (scale) getter texts depend on.
		Scale scale = new HphobKyteDoolite();
		
		Object[] aArray = property1.getValues().values().toArray();
		Object[] bArray = property2.getValues().values().toArray();
		Object[] aNames = property1.getValues().keySet().toArray();
		Object[] bNames = property2.getValues().keySet().toArray();
		
		CompareNumericDistributions cmp = new CompareNumericDistributions();
		// Each side's label joins its property ID with its own input's description.
		cmp.init("Compare:numeric", property1.getId() + " | " +setA.getDescription(), property2.getId() + " | " +setB.getDescription(), aArray, bArray, aNames, bNames, null);
		
		if (binning!=null){
			cmp.setBinning(binning);
		}
		
		cmp.run();
		
		// Refreshing the inherited logCount sets the prefix below; for example, logCount 5 gives
		// "engine5.setBinning(binning);".
		logCount = getLogCount();

		//automatic logging
		String e = "engine" + logCount + ".";
        
        // This is logged first so that later autoInit or getBinningFromArray lines have a binning
        // object to act on.
        addCommand("binning = new Binning();");
       	// The propA and propB fields are tested here rather than the parameters, so this depends
       	// on run having set them.
       	if (propA.getId().equals("HydrophobicitySum") || propA.getId().equals("HydrophobicityAvg") || propB.getId().equals("HydrophobicitySum") || propB.getId().equals("HydrophobicityAvg")){
       		//add the scale commands
       		addCommand("scale = new " + scale.toString() + "();");
       	}
        if ((cmp.getBinningWizReturn()!=null)&&(cmp.getBinningWizReturn().getType()==1)){//automatic binning
        	// propA's getter is called on setA's instance and propB's on setB's; for mass against
        	// length this logs binning.autoInit(a.getMass(), b.getLength()) for instances a and b.
        	addCommand("binning.autoInit(" + setA.getInstanceName() + "." + getMethodForProperty(propA) + ", " + setB.getInstanceName() + "." + getMethodForProperty(propB) + ");");
        	addCommand(e + "setBinning(binning);");
        }
        if ((cmp.getBinningWizReturn()!=null)&&(cmp.getBinningWizReturn().getType()==2)){
    		//log binning in custom format
        	String custom = cmp.getBinningWizReturn().getBinning().toCustomString();
        	addCommand("bins = new Double[][]" + custom + ";");
        	addCommand("binning = binning.getBinningFromArray(bins);");
        	addCommand(e + "setBinning(binning);");	
        }
        // This logs the same three lines as type 2; a null wizard return logs no binning line
        // beyond new Binning.
        if ((cmp.getBinningWizReturn()!=null)&&(cmp.getBinningWizReturn().getType()==3)){
    		//log binning in custom format
        	String custom = cmp.getBinningWizReturn().getBinning().toCustomString();
        	addCommand("bins = new Double[][]" + custom + ";");
        	addCommand("binning = binning.getBinningFromArray(bins);");	
        	addCommand(e + "setBinning(binning);");	
        }
		
		IEngineResults[] res = cmp.getResultsAll();
		
		for(int i=0; i<(res.length); i++){
			IEngineResults curRes = res[i];
			// True for a null entry, since null plus "" gives "null", and for any result whose
			// toString returns "null".
			if (!(curRes+"").equals("null")){
				allResults.add(curRes);
			} else {
				logger.debug("i=" + i + " null result");
			}
		}

	}
			
	public void run() throws Exception{
		
		String e = "engine" + logCount + ".";
		
		if (!interactive){
			propA = GenericHelper.getPropertyByID(setA, 0, getProperty1Id());
			// Each ID is looked up at index 0 in its own input; if an ID finds nothing, that
			// property stays null and run returns below.
			propB = GenericHelper.getPropertyByID(setB, 0, getProperty2Id());
		} 
		
		if (interactive){
			if (propA==null){
				propA = GenericHelper.getProperty(setA, 0);
			}
			if (propB==null) {
				propB = GenericHelper.getProperty(setB, 0);	
			}
		} 

		// An early return here leaves allResults from any earlier run untouched and logs no
		// commands.
		if (propA==null) return;
		if (propB==null) return;
				
		// These lines are logged before cmpNumeric's binning lines and run(); after them, so a
		// replay sets the IDs and binning before running.
		addCommand(e + "setInteractive(false);");
		addCommand(e + "setProperty1Id(\"" + propA.getId() +"\");");
		addCommand(e + "setProperty2Id(\"" + propB.getId() +"\");");
		
		allResults= new ArrayList();
		
		cmpNumeric(propA, propB);
		
		addCommand(e + "run();");
								
	}

	public IEngineResults[] getResultsAll() throws Exception {
		logger.debug("allResults.size():" + allResults.size());
		ArrayList tmp = new ArrayList();
		for (int i=0; i<allResults.size(); i++){
			IEngineResults curRes = (IEngineResults)allResults.get(i);
			if (!(curRes+"").equals("null")){
				tmp.add(curRes);
			}
		}
		logger.debug("tmp.size():" + tmp.size());
		
		// For example, three kept entries with one null yield an array of length two.
		IEngineResults[] results = new IEngineResults[tmp.size()];
		for (int j=0; j<tmp.size(); j++){
			results[j] = (IEngineResults) tmp.get(j);
		}
		
		return results;
	}
	
	public void setProperty1Id(String p){
		propertyIdA = p;
	}
	
	public void setProperty2Id(String p){
		propertyIdB = p;
	}
	
	public String getProperty1Id(){
		return propertyIdA;
	}
	
	public String getProperty2Id(){
		return propertyIdB;
	}
	
	public boolean getInteractive(){
		return interactive;
	}
	
	public void setInteractive(boolean b){
		interactive = b;
	}

	/**
	 * Creates and keeps a Binning on first call, so changes a caller makes to it are applied by
	 * the next cmpNumeric.
	 */
	public Binning getBinning(){
		if (binning == null){
			binning = new Binning();
		}
		return binning;
	}
	
	public void setBinning(Binning binning){
		this.binning = binning;
	}
	
    //Macro-related
    public void addCommand(String s){
        // The logger name is "macro." plus the canonical class name, here
        // macro.prompt.engine.genericxml.CmpNumeric2, and each command is written at info level.
        Logger macroLog = Logger.getLogger("macro." + this.getClass().getCanonicalName());
        macroLog.info(s);
    }
}
