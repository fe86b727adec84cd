/*
 * Picks one symbolic property (type 1) of a generic XML data set: by the preset id in
 * non-interactive mode, or through GenericHelper's choice dialog otherwise. It logs macro lines
 * that replay that choice without dialogs. It then stores the string that
 * Counter.buildResStringSimple builds from the property's value map, which toString returns.
 */
package prompt.engine.genericxml;

import java.util.HashMap;

import org.apache.log4j.Logger;

import prompt.engine.Counter;
import prompt.engine.Engine1;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IInput;

public class FeatFrq extends Engine1  {
	protected IGenericXML set; 
	private static final long serialVersionUID = 1L;	
	
	String resultStr=null;
	boolean interactive = true;
	IGenericProperty property = null;

	@Override
	public void init(IInput set) throws Exception {
		super.init(set);
		this.set= (IGenericXML)set;
		

	}

	@Override
	public void run() throws Exception {
		String e = "engine"+(logCount)+".";
		if(interactive == false) {
			// 1: symbolic properties
			property = GenericHelper.getPropertyByID(set,1,getPropertyId());
		}
		// The property field is not cleared between runs, so an interactive run after an earlier
		// run reuses that property without a dialog.
		if (property == null && interactive == true) {
			property = GenericHelper.getProperty(set,1);
		} 
		// When nothing was found or chosen, no macro lines are logged and resultStr keeps its
		// earlier value.
		if (property==null)  {
			return;
		} else {
			//setting properties for macro			
			desc2 = property.getId();
			HashMap ids = property.getValues();
			addCommand(e+"setInteractive(false);");
			addCommand(e+"setPropertyId(\""+desc2+"\");");
			addCommand(e+"run();");
			// normal run
			resultStr= Counter.buildResStringSimple(ids);
		} 
	}
	

	@Override
	public String toString() {
		return resultStr;
	}
	public void setPropertyId(String p) {
		this.propertyId = p;
	}
	public String getPropertyId() {
		return this.propertyId;
	}
		
	public boolean getInteractive() {
		return interactive;
	}
	public void setInteractive(boolean b) {
		interactive = b;
	}
	private String propertyId;
	
	
	//////////////////////////////////////////
	/**
	 * adds the command to the macro logger (macrowindow)
	 * @param s
	 */
	public void addCommand(String s) {
		Logger macroLog = Logger.getLogger("macro."+this.getClass().getCanonicalName());
		macroLog.info(s);
	}

}
