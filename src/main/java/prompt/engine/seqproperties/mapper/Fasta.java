/*
 * Maps one set of sequences against another with the external FASTA tools through MapFasta. run
 * first checks the FASTA installation and aborts with a message if the check fails, then rejects
 * empty inputs. While sequenceType is still UNKNOWN, it asks the user for the type, the query set
 * and the parameters. The chosen settings are logged as macro commands ahead of run(), so
 * replaying them fills sequenceType and skips the dialog. The sets may then be swapped, and each
 * result row is streamed into a tab-separated table kept in resultStr.
 */
package prompt.engine.seqproperties.mapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import prompt.engine.Engine2;
import prompt.input.IGenericXMLFile;
import prompt.input.IInput;
import prompt.input.ISeqProperties;

import dorlelix.iter.TupelIter;
import dorlelix.mapper.MapFasta;
import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

/**
 * Mapping two sets of sequences with the FASTA software. This class needs the
 * path to FASTA defined in PROMPT. See class TestFastaInstallation for further
 * information.
 * 
 */
public class Fasta extends Engine2 {

	private static final long serialVersionUID = 8078791463371642170L;

	private ISeqProperties seqA;

	private ISeqProperties seqB;

	String resultStr;

	/**
	 * A null value means run passes an empty parameter string to MapFasta.
	 */
	String fastaParam = null;

	/**
	 * UNKNOWN makes run show the settings dialog. Any other value skips it.
	 */
	int sequenceType = UNKNOWN;

	/**
	 * When true, set B becomes the query and set A the database.
	 */
	boolean switchSets = false;

	public static final int UNKNOWN = -1;

	public static final int PROTEIN = 1;

	public static final int NUCLEOTID = 2;

	public void init(IInput setA, IInput setB) throws Exception {
		super.init(setA, setB);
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
		
		Logger logger = Logger.getLogger(Fasta.class);
		// Prefix for the logged replay commands. With a logCount of 3, for example, the commands
		// read "engine3.setSequenceType(1);".
		String eng =  "engine" + logCount + "." ;
		/*
		 * Test Fasta Installation
		 */
		TestFastaInstallation testFasta = new TestFastaInstallation();
		testFasta.setSilent(true);
		testFasta.run();
		// A failed installation check ends run after a message, leaving resultStr unchanged.
		if (!testFasta.hasWorked()) {

			String errmsg = "<html>The Fasta Installation Test returned errors.<br>";
			errmsg += testFasta.getErrorMessage();
			errmsg += "</html>";

			logger.fatal(errmsg);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.INFORMATION_MESSAGE,
					JOptionPane.DEFAULT_OPTION);
			return;
		}

		MapFasta mapper = null;
		boolean type = true;

		List listA = seqA.getSequences();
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
		 * do dialog
		 */
		String params = "";
		// After the dialog sets the type, a later run on the same instance skips the dialog and
		// reuses the stored choices.
		if (sequenceType == UNKNOWN) {
			BlastDialogReturn ret = FastaDialog.showDialog(seqA.getDescription(), seqB.getDescription());
			if (ret.canceled) {
				String errmsg = "Canceled by the user";
				logger.fatal(errmsg);
				JMessage.showMessageDialog(null, errmsg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return;
				
			}
			setSequenceType(ret.sequenceType);
			// Choosing query set 1 swaps the sets below.
			if (ret.choosenQuerySet == 1) {
				setSwitchSets(true);
			
			}
			
			// A null paramStr from the dialog is stored as "", so getFastaParam is non-null after
			// the dialog.
			if (ret.paramStr != null) {
				setFastaParam(ret.paramStr);
			} else {
				setFastaParam(params);
			}

		}
		
		// These commands are logged before mapping starts, so they are recorded even if mapping
		// later fails.
		addCommand(eng + "setFastaParam(\"" + getFastaParam() + "\");");
		addCommand(eng + "setSequenceType(" + getSequenceType() + ");");
		addCommand(eng + "setSwitchSets(" + getSwitchSets() + ");");
		addCommand(eng + "run();");
		
		// Any type other than NUCLEOTID, including UNKNOWN set by a caller, runs MapFasta in
		// protein mode.
		if (getSequenceType() == NUCLEOTID) {
			type = false;
		}
		// Both the inputs and their already-fetched lists are swapped, so names, sequences and
		// descriptions stay paired.
		if (switchSets) {
			ISeqProperties tmp = seqA;
			seqA = seqB;
			seqB = tmp;
			List tmpList = listA;
			listA = listB;
			listB = tmpList;
			
		}
		if (getFastaParam() != null) {
			params = getFastaParam();
		}
		logger.debug("Choosen parameters : '" + params + "'");
		mapper = new MapFasta(type, params);

		// desc1 and desc2 receive the descriptions after any swap, so they follow query and
		// database order.
		desc1 = seqA.getDescription();
		desc2 = seqB.getDescription();

		/*
		 * Sequences are converted to TupelIter
		 */
		logger.debug("start data retrieval");
		TupelIter inputA = new TupelIter(seqA.getSequencesNames(), listA);
		mapper.setSequenceIteratorQuery(inputA);
		TupelIter inputB = new TupelIter(seqB.getSequencesNames(), listB);
		// An IOException whose message mentions formatdb ends run after a message. Any other
		// IOException is rethrown.
		try {
			mapper.setSequenceIteratorDatabase(inputB);
		} catch (IOException e) {
			if (e.getMessage().contains("formatdb")) {
				String errmsg = "The program <b>formatdb</b> could not executed";
				errmsg += "<br>Check that it is in your path and has permissions to run";
				logger
						.fatal(errmsg);
				JMessage.showMessageDialog(null, errmsg,
						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);

				return;
			} else {
				throw e;
			}
		}
		/*
		 * Start fetching data
		 */
		logger.debug("start mapping");
		StringBuffer sb = new StringBuffer();
		// The header names 11 columns. Each row writes res.get(0) followed by the remaining
		// elements, so the actual column count follows the mapper's row size.
		sb.append("QUERY_ID\tSUBJECT_ID\tALIGNMENT_SIZE\tSCORE\tE_VALUE\t");
		sb
				.append("PERCENTAGE_IDENTITY\tNUMBER_OF_IDENTITIES\tQ_START\t");
		sb.append("Q_END\tS_START\tS_END");
		sb.append("\n");
		Iterator resIter = mapper.getResultIterator();
		int i = 0;
		long checktime = System.currentTimeMillis();
		while (resIter.hasNext()) {
			i++;
			try {
				ArrayList res = (ArrayList) resIter.next();
				if (res == null) {
					// A null row still produces a line, for example "3#null" for the third result.
					logger.warn("result gleich null, input error");
					sb.append(i + "#null\n");
				} else {
					/*
					 * With n as Number of corresponding elements query_id
					 * corr_id_1
					 * 
					 * corr_id_2
					 * 
					 * corr_id_3 ... corr_id_n
					 */
					sb.append(String.valueOf(res.get(0)));
					if (res.size() > 1) {

						for (int j = 1; j < res.size(); j++) {
							// Elements after the first are cast to String.
							String field = (String) res.get(j);
							sb.append("\t" + field);
						}
					}
					sb.append("\n");
				}
				// When more than a minute has passed since the last progress message, another is
				// logged and the timer resets. i counts result rows read so far.
				long dur = System.currentTimeMillis() - checktime;
				if (dur > 1000 * 60) {
					// every minute give Info
					logger
							.info("FASTA finished until query protein " + i
									+ " of " + seqA.getDescription() + " vs. "
									+ seqB.getDescription());
					checktime = System.currentTimeMillis();
				}

			} catch (Exception e) {
				logger
						.error("Error at query number " + i, e);
			}
		}

		/*
		 * Present result
		 */
		resultStr = sb.toString();
		logger.debug("finished mapping");
		return;
	}

	

	public int getSequenceType() {
		return sequenceType;
	}

	public void setSequenceType(int sequenceType) {
		this.sequenceType = sequenceType;
	}

	public String getFastaParam() {
		return fastaParam;
	}

	public void setFastaParam(String param) {
		this.fastaParam = param;
	}

	public boolean getSwitchSets() {
		return switchSets;
	}
	
	
	public void setSwitchSets(boolean b) {
		switchSets = b;
		
	}
	/**
	 * Add a single macro command to the log4j macro logging system Each macro
	 * command is logged by a macro prefix and the canonical classname
	 * 
	 * @param s
	 */
	public void addCommand(String s) {
		// Logs at info level to a logger named "macro." plus the canonical class name of the
		// running class.
		Logger macroLog = Logger.getLogger("macro." + getClass().getCanonicalName());
		macroLog.info(s);
	}

}
