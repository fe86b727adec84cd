package prompt.engine.seqproperties.mapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import prompt.input.IGenericXMLFile;
import prompt.input.IInput;
import prompt.input.ISeqProperties;

import dorlelix.iter.TupelIter;
import dorlelix.mapper.IMapper;
import dorlelix.mapper.MapToSimapIdsByMd5;

/**
 * maps a Set of Sequences To SIMAP-Ids using MD5 sum
 * only ISeqProperties can be used (because we need the namings)
 * @deprecated
 */
@Deprecated
class SimapMd5 extends prompt.engine.Engine1 {


	private static final long serialVersionUID = -2954664105409004903L;
	
	private ISeqProperties setA;
	private String resultStr;

	/** sets ISeqObjects of this engine
	 * @param setA the set of sequences for analysis @throws ClassCastException if the input is not ISeqProperties
	 **/
	public void init(IInput setA) throws Exception
	{
		// A failed cast is rethrown with the input's description, and super.init runs only after
		// the cast succeeds.
		try {
			this.setA = ((ISeqProperties)setA);		
		} catch (ClassCastException e) {
			String errmsg = "The input '" +setA.getDescription()+" must be able to provide sequences"; 
			throw new ClassCastException(errmsg);
		}
		super.init(setA);
	}
	
	/** gets sequences from ISeqObjects
	 * and maps them
	 * 
	 * */
	public void run() throws Exception
	{
		Logger logger = Logger.getLogger(SimapMd5.class);
		
		logger.debug("start data retrieval");
		
		//get Sequences
		List listA = setA.getSequences();
		// A null or empty sequence list stops the run with an HTML message. For a generic XML
		// input, the message also explains the needed setdef property.
		if (listA==null || listA.size()==0) {
			String errmsg = "<b>The input '" +setA.getDescription()+"' does not contain any sequences</b>";
			if (IGenericXMLFile.class.isAssignableFrom(setA.getClass())) {
				errmsg += "<br>The Generic XML file needs a <b>setdef</b> property that defines " +
					      "the proteins within the set,<br> and must contain sequences for this analysis";
			}
			throw new ClassCastException(errmsg);
		}
		IMapper mapper = new MapToSimapIdsByMd5();
		
		// Names are passed along with the sequences, which is why only ISeqProperties inputs are
		// accepted.
		TupelIter inputA = new TupelIter(setA.getSequencesNames(),listA);
		
		mapper.setSequenceIteratorQuery(inputA);
		
		logger.debug("start mapping");
		
		// The header row makes the output tab-separated with one line per result.
		StringBuffer sb = new StringBuffer("QUERY_ID\tSIMAP_ID\n");
				
		Iterator resIter = mapper.getResultIterator();
		// i is the 1-based number of the current result; for example, a null third result is
		// written as "3#null".
		int i = 0;
		while ( resIter.hasNext()) {
			i++;
			try {
				ArrayList res = (ArrayList)resIter.next();
				if (res==null) {
					logger.warn("result gleich null, input error");
					sb.append(i+"#null\n");
					continue;
				}
				// The first field is written as is, and each further field follows a tab.
				sb.append(res.get(0)+"");
				if (res.size()>1) {
					for(int j=1;j<res.size();j++) {
						Object field = res.get(j) ;
						sb.append("\t"+field);
					}
				}
				
				sb.append("\n");
			} catch (Exception e) {
				// A failing result is logged with its number and left out, and the loop goes on
				// with the next one.
				logger.error("Error at query number " +i, e);
			}
		}		
		
		
		// resultStr stays null until run finishes, so toString returns null before that.
		resultStr = sb.toString();
		logger.debug("finished mapping");
		
	}
	
	/** returns the result in tab separated values (first row is descr,following rows are entries)
	 * @see java.lang.Object#toString() */
	public String toString() 
	{
		return resultStr;
	}
	
	
	/**
	 * Commands are ignored by this engine.
	 */
	public void addCommand(String s) {	
		// does nothing
	}
	
	
	
}
