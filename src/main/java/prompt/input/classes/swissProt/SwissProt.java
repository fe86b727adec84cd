/*
 * Loads protein entries in flat text or XML form from a single file, from the matching files of a
 * folder, or by fetching accessions from the UniProt service. It exposes their sequences and
 * parsed sections. run asks by dialog only for what setters left unset, collects the files, and
 * hands them to the reader chosen by the format. It then copies the reader's sections into fields
 * and logs the setter calls that replay the same load. Set the format before run, because it picks
 * the extension, the folder filter, the fetched suffix and the reader.
 */
package prompt.input.classes.swissProt;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import prompt.IDescription;
import prompt.IScriptingLog;
import prompt.input.IInput;
import prompt.input.classes.SeqProperties;
import prompt.input.classes.swissProt.internals.Description;
import prompt.input.classes.swissProt.internals.Domain;
import prompt.input.classes.swissProt.internals.FeatureTable;
import prompt.input.classes.swissProt.internals.Keywords;
import prompt.input.classes.swissProt.internals.Organelle;
import prompt.input.classes.swissProt.internals.OrganismClassification;
import prompt.input.classes.swissProt.internals.OrganismSpecies;
import prompt.input.classes.swissProt.internals.Reference;
import prompt.input.classes.swissProt.internals.SwissProtFileReader;
import prompt.input.classes.swissProt.internals.SwissProtXMLFileReader;
import prompt.input.swissProt.ISwissProt;
import prompt.input.swissProt.ISwissProtFileReader;
import prompt.ui.DialogFactory;
import prompt.ui.SaveUI;

import dorlelix.iter.TupelIter;
import dorlelix.utils.JMessage;
import dorlelix.utils.ValidLocation;
import dorlelix.utils.StringUtils;

public class SwissProt extends SeqProperties implements ISwissProt,
		Serializable, IDescription, IScriptingLog {

	private static final long serialVersionUID = 1;

	private String filePath;

	protected int format = -1;

	public static final int FORMAT_FLAT = 0;

	public static final int FORMAT_XML = 1;

	/**
	 * The result serves both as the extension of local files and as the suffix of fetched entries.
	 */
	public static String formatToString(int fmt) {
		switch (fmt) {
		case FORMAT_FLAT:
			return "txt";

		case FORMAT_XML:
			return "xml";

		default:
			return "unknown";
		}
	}

	private int inputType = -1;

	public static final int INPUT_TYPE_ACLIST = 0;

	public static final int INPUT_TYPE_FOLDER_OF_FILES = 1;

	public static final int INPUT_TYPE_FILE = 2;

	/**
	 * Values outside 0 to 2 are only logged at debug level and leave the previous type in place.
	 */
	public void setInputType(int type) {
		if (type < 3 && type >= 0) {
			this.inputType = type;
		} else {
			Logger logger = Logger.getLogger(this.getClass().getName());
			logger
					.debug("The value for the input type must be 0,1 or 2 !!!");
		}
	}

	public int getInputType() {
		return this.inputType;
	}

	private String description;

	@Override
	public String getDescription() {
		return description;
	}

	ArrayList<File> filesToParse = null;

	@Override
	public void setDescription(String string) {
		this.description = string;
	}

	/**
	 * The same HTML table is shown in an information dialog and returned; an unset path appears as
	 * "null".
	 */
	public String getMetaData() {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><table>");
		sb.append("<tr><td>input type</td><td>");
		switch (inputType) {
		case INPUT_TYPE_ACLIST:
			sb.append("list of identifiers");
			break;
		case INPUT_TYPE_FOLDER_OF_FILES:
			sb.append("folder with multiple data files");
			break;
		case INPUT_TYPE_FILE:
			sb.append("file (with or many entries)");
			break;
		default:
			sb.append("unknown");
		}
		sb.append("</td></tr>");

		sb.append("<tr><td>format</td><td>");
		switch (format) {
		case FORMAT_FLAT:
			sb.append("flat");
			break;
		case FORMAT_XML:
			sb.append("xml");
			break;
		default:
			sb.append("unknown");
		}
		sb.append("</td></tr>");
		sb.append("<tr><td>Path</td><td>" + filePath + "</td></tr>");
		sb.append("</table></html>");
		JMessage.showMessageDialog(null, sb.toString(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);

		return sb.toString();
	}

	/**
	 * Asks for what is not set yet (the file, the folder or the accessions, then the description),
	 * reads the entries and logs the calls that repeat it. A cancel or an error leaves the
	 * description null.
	 */
	@Override
	public void run() throws Exception {
		String ext = formatToString(format);
		// Only the value for the current input type is asked for, and a value already set, for
		// example by a replayed macro, skips its dialog.
		if (inputType == INPUT_TYPE_ACLIST && ids == null)
			ids = JOptionPane.showInputDialog(parentWin, "Accession numbers (separated by blanks, commas or semicolons):");
		else if (inputType == INPUT_TYPE_FOLDER_OF_FILES && filePath == null)
			filePath = SaveUI.loadDir("Choose a folder of SwissProt " + ext + " files");
		else if (inputType == INPUT_TYPE_FILE && filePath == null)
			filePath = SaveUI.load("Load a SwissProt " + ext + " file", "." + ext);
		// A cancelled dialog leaves that value null, so canceled becomes true and nothing is read
		// or logged.
		canceled = inputType == INPUT_TYPE_ACLIST ? ids == null : filePath == null;
		if (canceled)
			return;
		try {
			filesToParse = filesToParse(ext);
			parse(filesToParse);
		} catch (Exception e) {
			String errmsg = "Error reading the SwissProt entries";
			Logger.getLogger(getClass()).error(errmsg, e);
			JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
			description = null;
			return;
		}
		// A description set beforehand is kept, so a replay does not ask for it again.
		if (description == null)
			description = DialogFactory.showInputDescriptionDialogFile(inputType == INPUT_TYPE_ACLIST ? ids : filePath);
		String in = getInstanceName() + ".";
		// The replay sets format and type before the ids or file name and calls run last, so the
		// replayed run finds every value set. Example: ids "P1, P2;P3" are logged as "P1 P2 P3",
		// and backslashes in a path become forward slashes.
		addCommand(in + "setFormat(" + format + ");");
		addCommand(in + "setInputType(" + inputType + ");");
		addCommand(inputType == INPUT_TYPE_ACLIST ? in + "setIds(\"" + ids.trim().replaceAll("[\\s,;]+", " ") + "\");"
				: in + "setFilename(\"" + filePath.replace("\\", "/") + "\");");
		addCommand(in + "setDescription(\"" + StringUtils.escapeQuoted(description) + "\");");
		addCommand(in + "run();");
	}

	/**
	 * The file, the files of the format in the folder (sorted), or the entries of the accessions
	 * fetched from the UniProt service (system property uniprot.url) into temporary files.
	 */
	private ArrayList<File> filesToParse(String ext) throws IOException {
		ArrayList<File> files = new ArrayList<File>();
		if (inputType == INPUT_TYPE_FILE)
			files.add(new File(filePath));
		else if (inputType == INPUT_TYPE_FOLDER_OF_FILES) {
			File[] all = new File(filePath).listFiles();
			// Sorting gives a fixed file order. Only names ending in "." plus the format extension
			// are kept, compared case-sensitively.
			Arrays.sort(all);
			for (File f : all)
				if (f.getName().endsWith("." + ext))
					files.add(f);
		} else {
			// Without the system property, a built-in base address is used.
			String base = System.getProperty("uniprot.url", "https://rest.uniprot.org/uniprotkb");
			for (String ac : ids.trim().split("[\\s,;]+")) {
				// Example: accession P12345 in XML form is fetched from base + "/P12345.xml". One
				// missing entry throws and aborts the whole load, including accessions already
				// fetched.
				String entry = ValidLocation.readFromUrl(new URL(base + "/" + ac + "." + ext));
				if (entry == null)
					throw new IOException("No entry '" + ac + "' at " + base);
				// Each entry goes to its own temporary file named after the accession, written as
				// UTF-8 and removed when the JVM exits.
				File f = File.createTempFile(ac + "_", "." + ext);
				f.deleteOnExit();
				Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
				w.write(entry);
				w.close();
				files.add(f);
			}
		}
		return files;
	}

	/**
	 * Reads the files with the reader of the format and keeps what it found.
	 */
	protected void parse(ArrayList<File> files) throws Exception {
		// Any format other than XML, including the unset -1, uses the flat reader.
		readingResult = format == FORMAT_XML ? new SwissProtXMLFileReader() : new SwissProtFileReader();
		readingResult.parseSwissProtFileArray(files);
		// The getters below return these references, and all stay null until parse has run.
		de = readingResult.getDE();
		os = readingResult.getOS();
		og = readingResult.getOG();
		oc = readingResult.getOC();
		rx = readingResult.getRX();
		kw = readingResult.getKW();
		ft = readingResult.getFT();
		dom = readingResult.getDOM();
		seqIds = readingResult.getSequencesNames();
		seqs = readingResult.getSequences();
		seqDes = readingResult.getAnnotation();
	}

	private String ids;

	/**
	 * The accessions to fetch, separated by blanks, commas or semicolons.
	 */
	public void setIds(String ids) {
		this.ids = ids;
	}

	/**
	 * Neither setter checks its value, and both always return true.
	 */
	public boolean setFormat(int format) {
		this.format = format;
		return true;
	}

	public boolean setFilename(String filename) {
		this.filePath = filename;
		return true;
	}

	private Description de;

	private Organelle og;

	private OrganismClassification oc;

	private Keywords kw;

	private FeatureTable ft;

	private OrganismSpecies os;

	private Reference rx;

	private Domain dom;

	private ISwissProtFileReader readingResult;

	public Description getDE() {
		return de;
	}

	public void setDE(Description de) {
		this.de = de;
	}

	public FeatureTable getFT() {
		return ft;
	}

	public void setFT(FeatureTable ft) {
		this.ft = ft;
	}

	public Keywords getKW() {
		return kw;
	}

	public Domain getDOM() {
		return dom;
	}

	public void setKW(Keywords kw) {
		this.kw = kw;
	}

	public OrganismClassification getOC() {
		return oc;
	}

	public void setOC(OrganismClassification oc) {
		this.oc = oc;
	}

	public Organelle getOG() {
		return og;
	}

	public void setOG(Organelle og) {
		this.og = og;
	}

	public OrganismSpecies getOS() {
		return os;
	}

	public void setOS(OrganismSpecies os) {
		this.os = os;
	}

	public void setDOM(Domain dom) {
		this.dom = dom;
	}

	public Reference getRX() {
		return rx;
	}

	public void setRX(Reference rx) {
		this.rx = rx;
	}

	protected List<String> seqIds;

	protected List<String> seqs;

	protected List<String> seqDes;

	/**
	 * These raw lists come straight from the reader and are null before parse.
	 */
	public List getSequences() {
		return seqs;
	}

	public List getSequencesNames() {
		return seqIds;
	}

	public List getAnnotation() {
		return this.seqDes;
	}

	String file;

	@Override
	public String getClassDescription(Object sender) {
		// The HTML resource is looked up beside the class and named after its simple name, so a
		// subclass needs its own file.
		URL url = this.getClass().getResource(
				this.getClass().getSimpleName() + ".html");
		if (url == null)
			return "No description found :-(";
		final String desc = ValidLocation.readFromUrl(url);

		return desc;
	}

	private boolean canceled = false;

	/**
	 * Used only as the parent of the accession input dialog.
	 */
	public Component parentWin = null;

	public void setParentWindow(Component win) {
		this.parentWin = win;
	}

	/**
	 * Pairs Object[]{accession, sequence}.
	 */
	public Iterator iterator() {
		return new TupelIter(seqIds, seqs);
	}

	public void addCommand(String s) {
		// Commands go at info level to a logger named "macro." plus the canonical class name, so a
		// subclass logs under its own name.
		Logger macroLog = Logger.getLogger("macro." + this.getClass().getCanonicalName());
		macroLog.info(s);
	}

	public IInput[] getEngineInputsAll() {
		return null;
	}
}
