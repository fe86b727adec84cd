/*
 * Compares the numeric values of one property from each of two generic XML inputs. After init
 * casts and stores both inputs, run picks a property from each through GenericHelper and calls
 * cmpNumeric. cmpNumeric passes their value arrays to a CompareNumericDistributions run and
 * gathers the non-null results into allResults, which getResultsAll then returns as an array.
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

class CmpNumeric extends Engine2{

	protected IGenericXML setA;
	protected IGenericXML setB;
	private Logger logger = Logger.getLogger(getClass());
	private static final long serialVersionUID = 1L;
	/**
	 * Untyped list of IEngineResults; run replaces it on each full pass, so results from an
	 * earlier run are dropped.
	 */
	ArrayList allResults = new ArrayList();
	
	public CmpNumeric(){
		
	}
	
	public void init(IInput setA, IInput setB) throws Exception{
		super.init(setA, setB);
		this.setA=(IGenericXML)setA;
		this.setB=(IGenericXML)setB;
		
		
	}
	
	private void cmpNumeric(IGenericProperty property1, IGenericProperty property2) throws Exception{
		Object[] aArray = property1.getValues().values().toArray();
		Object[] bArray = property2.getValues().values().toArray();
		CompareNumericDistributions cmp = new CompareNumericDistributions();
		cmp.init("Compare:numeric", property1.getId() + " | " +setA.getDescription(), setB.getDescription(), aArray, bArray, null);
		
		cmp.run();
		
		IEngineResults[] res = cmp.getResultsAll();
		
		for(int i=0; i<(res.length); i++){
			IEngineResults curRes = res[i];
			// The string test is true for a null entry, because null concatenated with "" gives
			// "null", and also for any result whose toString returns "null".
			if (!(curRes+"").equals("null")){
				allResults.add(curRes);
			} else {
				logger.debug("i=" + i + " null result");
			}
		}

	}
	
	public void run() throws Exception{
		IGenericProperty propA = GenericHelper.getProperty(setA, 0);
		// If either input yields no property, run ends before allResults is reset, so results from
		// any earlier run stay in place.
		if (propA==null) return;
		IGenericProperty propB = GenericHelper.getProperty(setB, 0);
		if (propB==null) return;
		
		allResults= new ArrayList();
		cmpNumeric(propA, propB);
		
						
	}

	public void addCommand(String s){
		//do nothing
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
		// For example, if allResults holds three entries and one is null, this array has length
		// two and keeps list order.
		IEngineResults[] results = new IEngineResults[tmp.size()];
		for (int j=0; j<tmp.size(); j++){
			results[j] = (IEngineResults) tmp.get(j);
		}
		
		return results;
	}
	
}
