package prompt.engine.swissProt;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;

import prompt.engine.EngineResults;

/**
 * 
 * Storage Class of a SwissProtAbstractEngine - Result Type
 * 
 *
 */

public class SwissProtEngineResult extends EngineResults implements Serializable { 

	
	
	/**
	 * Fixed version id; changing it stops previously serialized results from deserializing.
	 */
	private static final long serialVersionUID = 1L;


	private Hashtable resultTable;
	
	private ArrayList descriptions;


	/**
	 * Only the description is set here; resultTable and descriptions stay null.
	 */
	public SwissProtEngineResult(String description) {
		super.setDescription(description);
		
	}

	
	/**
	 * Constructs a SwissProtEngineResult
	 * 
	 * @param description
	 *            Specification of the EngineResult-Type
	 * @param resultTable
	 */
	public SwissProtEngineResult(String description, Hashtable resultTable) {		
		// Without the sets' descriptions, the two sets are named as in the EC charts.
		this.desc1 = "Set A";
		this.desc2 = "Set B";
		this.description = description;
		this.resultTable = resultTable;		
	}

	/**
	 * Constructs a SwissProtEngineResult
	 * 
	 * @param description
	 *            Specification of the EngineResult-Type
	 * @param resultString
	 */
	public SwissProtEngineResult(String description, String resultString) {
		this.desc1 = description;
		this.description = description;
		this.result = resultString;
	}

	/**
	 * Constructs a SwissProtEngineResult
	 * 
	 * @param description
	 * @param resultString
	 * @param resultTable
	 */
	public SwissProtEngineResult(String description, String resultString,
			Hashtable resultTable) {
		this.desc1 = description;
		this.description = description;
		this.result = resultString;
		this.resultTable = resultTable;		
	}


	/**
	 * Constructs a SwissProtEngineResult
	 * 
	 * @param description
	 * @param resultString
	 * @param resultTable
	 * @param descriptions
	 */
	public SwissProtEngineResult(String description, String resultString,
			Hashtable resultTable, ArrayList descriptions) {
		// The list needs at least two String elements, or get throws IndexOutOfBoundsException or
		// the cast fails. Only the first two go into desc1 and desc2; any further sets are
		// reachable only through descriptions.
		this.desc1 = (String) descriptions.get(0);
		this.desc2 = (String) descriptions.get(1);
		this.description = description;
		this.result = resultString;
		this.resultTable = resultTable;
		// The caller's list is stored by reference, so later changes to it show up here.
		this.descriptions = descriptions;
	}

	/**
	 * Constructs a SwissProtEngineResult
	 * 
	 * @param description
	 * @param resultString
	 * @param resultTable
	 * @param descriptions
	 * @param resultType
	 */
	public SwissProtEngineResult(String description, String resultString,
			Hashtable resultTable, ArrayList descriptions, String resultType) {
		this.desc1 = (String) descriptions.get(0);
		this.desc2 = (String) descriptions.get(1);
		this.description = description;
		this.result = resultString;
		this.resultTable = resultTable;
		this.descriptions = descriptions;
		this.resultType = resultType;		
		// Only this constructor sets the HTML explanation text; results built with the others
		// carry none from here.
		this.setResultDescription("<html><u><b><font color=red><font size=4>absolute frequency:</font></b></u><br>"
				+ "Specifies the <b>number of occurrences</b> of a property entry in its SwissProt object.<br>"
				+ "<br><u><b><font color=red><font size=4>relative frequency:</font></b></u><br>"
				+ "Specifies the <b>number of occurrences</b> of a property entry in its SwissProt object, <b>relative</b> to the total amount of entries of this property.<br>"
				+ "<br><u><b><font color=red><font size=4>absolute ratio:</font></b></u><br>"
				+ "The ratio is calculated by dividing the <b>smaller</b> absolute frequency value of a property entry by the <b>greater</b> absolute frequency "
				+ " value."
				+ "The result is a value between 0 and 1 wich describes the similarity of the occurrence of this property entry between the two SwissProt objects."
				+ "The <b>closer to 1</b> the value is, the property entry, focused on, appears in both SwissProt objects relatively <b>similar</b>."
				+ "The amount of appearences of this property entry is equal in both SwissProt objects, if the value equals 1."
				+ "The <b>closer to 0</b> the value is, the property entry, focused on, appears in both SwissProt objects relatively <b>dissimilar</b>."
				+ "If the absolute frequency value of one property entry of an SwissProt object equals 0, the absolute ratio is set to <b>-Infinity</b> to express maximum frequency difference."
				+ "<br><br><u><b><font color=red><font size=4>relative ratio:</font></b></u><br>"
				+ "The calculation equals that of the absolute ratio but instead of absolute frequency values, relative frequencies are used."
				+ "<br><br><u><b><font color=red><font size=4>log ratio:</font></b></u><br>"
				+ "The log ratio value is calculated by logarithmizing the relative ratios between SwissProt objects.</html>");
	}


	/**
	 * Set the resultTable
	 * @param resultTable
	 */
	public void setResultTable(Hashtable resultTable) {
		this.resultTable = resultTable;
	}


	/**
	 * Returns the resultTable
	 * @return resultTable
	 */
	public Hashtable getResultTable() {
		return resultTable;
	}

	/**
	 * Returns the descriptions
	 * 
	 * @return ArrayList(2)
	 */
	public ArrayList getDescriptions() {
		return descriptions;
	}


	/**
	 * Sets the descriptions
	 * @param descriptions
	 */
	public void setDescriptions(ArrayList descriptions) {
		this.descriptions = descriptions;
	}
	
	@Override
	public String getDescAll(){
		// Returns only the first set's description for the list-based constructors.
		return this.desc1;
	}
	
	
	/**
	 * Loads nothing from file; only writes a debug message
	 * 
	 * @throws IOException
	 */
	@Override
	public void loadDataFromFile(String fileName) throws IOException {
		// fileName is ignored and nothing is read, so this never throws IOException itself.
		Logger log = Logger.getLogger(this.getClass());

		log.debug("TESTER");

	}

}
