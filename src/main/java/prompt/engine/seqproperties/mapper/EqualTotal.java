/*
 * Finds sequences that appear in both of two input sets and reports them as pairs of identifiers.
 * init casts both inputs to ISeqProperties and must be called before run. run rejects empty
 * inputs, wraps each set's names and sequences in a TupelIter, and hands set A to MapEqualTotal as
 * the query and set B as the database. It then writes every result pair into a tab-separated
 * table, which becomes the value returned by toString.
 */
package prompt.engine.seqproperties.mapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import prompt.engine.Engine2;
import prompt.input.IGenericXMLFile;
import prompt.input.IInput;
import prompt.input.ISeqProperties;

import dorlelix.iter.TupelIter;
import dorlelix.mapper.IMapper;
import dorlelix.mapper.MapEqualTotal;

/**
 * Strategy to compare two sets of sequences (proteins or nucleotids) and find
 * identical sequences.
 * 
 */
public class EqualTotal extends Engine2 {

	private static final long serialVersionUID = 5044535467456884830L;

	Logger logger = Logger.getLogger(EqualTotal.class);

	private ISeqProperties seqA;
	private ISeqProperties seqB;

	/**
	 * Null until run completes, so toString returns null before that.
	 */
	String resultStr;

	public EqualTotal() {
		super();
	}

	/**
	 * Both inputs must implement ISeqProperties.
	 * 
	 * The input must be initialized after construction.
	 */
	public void init(IInput setA, IInput setB) throws Exception {
		super.init(setA, setB);
		// A failed cast is rethrown as a new ClassCastException that names the input. The original
		// exception is not attached.
		try {
			seqA = (ISeqProperties) setA;
		} catch (ClassCastException e) {
			String errmsg = "The input '" + setA.getDescription()
					+ " must be able to provide sequences";
			throw new ClassCastException(errmsg);
		}
		try {
			seqB = (ISeqProperties) setB;
		} catch (ClassCastException e) {
			String errmsg = "The input '" + setB.getDescription()
					+ " must be able to provide sequence information";
			throw new ClassCastException(errmsg);
		}
	}

	public String toString() {
		return resultStr;
	}

	public void run() throws Exception {
		
		IMapper mapper = new MapEqualTotal();

		List listA = seqA.getSequences();
		// A null or empty list aborts with an HTML-formatted message. The message gets an extra
		// hint when the input's class implements IGenericXMLFile.
		if (listA == null || listA.size() == 0) {
			String errmsg = "<b>The input '" + seqA.getDescription()
					+ "' does not contain any sequences</b>";
			if (IGenericXMLFile.class.isAssignableFrom(seqA.getClass())) {
				errmsg += "<br>The Generic XML file needs a <b>setdef</b> property that defines ";
				errmsg += "the proteins within the set,<br> and must contain sequences for this analysis";
			}
			throw new ClassCastException(errmsg);
		}

		List listB = seqB.getSequences();
		if (listB == null || listB.size() == 0) {
			String errmsg = "<b>The input '" + seqB.getDescription()
					+ "' does not contain any sequences</b>";
			if (IGenericXMLFile.class.isAssignableFrom(seqB.getClass())) {
				errmsg += "<br>The Generic XML file needs a <b>setdef</b> property that defines ";
				errmsg += "the proteins within the set,<br> and must contain sequences for this analysis";
			}
			throw new ClassCastException(errmsg);
		}

		/*
		 * Sequences are converted to TupelIter
		 */
		TupelIter inputA = new TupelIter(seqA.getSequencesNames(), listA);
		mapper.setSequenceIteratorQuery(inputA);
		TupelIter inputB = new TupelIter(seqB.getSequencesNames(), seqB
				.getSequences());
		mapper.setSequenceIteratorDatabase(inputB);

		/*
		 * Start fetching data
		 */
		logger.debug("start mapping");
		StringBuffer sb = new StringBuffer("ID1\tID2\n");
		Iterator resIter = mapper.getResultIterator();
		// Each result row contributes its first two elements as one line; for example, a row [p1,
		// p7] becomes "p1\tp7". Null rows are logged and skipped.
		while (resIter.hasNext()) {
			ArrayList res = (ArrayList) resIter.next();
			if (res == null) {
				logger.warn("result gleich null");
			} else {
				sb.append(res.get(0) + "\t" + res.get(1) + "\n");
			}
		}

		/*
		 * Present result
		 */
		resultStr = sb.toString();
		logger.debug("finished mapping");
		// The replay command is logged only after mapping succeeds, using the instance name
		// supplied by Engine2.
		addCommand(getInstanceName() + ".run();");
	}

	/**
	 * Add a single macro command to the log4j macro logging system Each macro
	 * command is logged by a macro prefix and the canonical classname
	 * 
	 * @param s
	 */
	public void addCommand(String s) {
		// Logs at info level to a logger named "macro." plus the canonical class name, for example
		// "macro.prompt.engine.seqproperties.mapper.EqualTotal".
		Logger macroLog = Logger.getLogger("macro." + getClass().getCanonicalName());
		macroLog.info(s);
	}


}
