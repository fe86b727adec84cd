package prompt.engine;

import de.tum.binfo.jdrm.JobTemplate;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;

import prompt.IDescription;
import prompt.input.IInput;
import prompt.input.filter.IFilterValue;
import prompt.util.ListTools;

import dorlelix.utils.ValidLocation;

/**
 * Abstract Engine class. Has methods that are common to 1- and 2-sets engines
 */
public abstract class Engine extends JobTemplate implements IEngine, IDescription {

	private static final long serialVersionUID = -6849794470754667700L;

	protected boolean rownames = false;

	// Description of setA
	protected String desc1 = null;

	// Description of setB
	protected String desc2 = null;
	
	public int logCount;

	public String getClassDescription(Object sender) {
		// Looks for "<SimpleName>.html" beside the concrete subclass on the classpath, so each
		// subclass needs its own file.
		URL url = this.getClass().getResource(this.getClass().getSimpleName() + ".html");
		if (url == null)
			return "No description found :-(";
		return ValidLocation.readFromUrl(url);
	}

	protected IFilterValue valFilter = null;

	public String writeResultsToTmpFile() throws Exception {
		File file = null;
		try {
			// With a null suffix the file gets the default ".tmp" suffix. It is not deleted here,
			// and the returned path is how callers find it.
			file = File.createTempFile("ASdat", null);
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			bw.write(toString());
			bw.close();
		} catch (IOException z) {
			throw new Exception("Can not write to file '" + file + "' ");
		}

		return file.toString();
	}

	public void setRownames() {
		rownames = true;
	}

	/**
	 * writes Anasimple result alle in eine String-Liste array string verpackt, erst result, dann description der analyse
	 * 
	 */
	public IEngineResults[] getResultsAll() throws Exception {
		// This always returns exactly one result, built fresh from toString() on every call.
		IEngineResults[] results = new EngineResults[1];

		results[0] = new EngineResults();
		results[0].setResult(toString(), desc1, desc2, rownames, getClass().getName());

		String desRes = "Error while reading default result description. More info in the log.";
		URL url = this.getClass().getResource(this.getClass().getSimpleName() + "_res.html");
		if (url == null) {
			desRes = "No default result description found :-(";
		} else {
			desRes = ValidLocation.readFromUrl(url);
			// Texts of four or fewer non-blank characters skip substitution. A null text from
			// readFromUrl is stored as is.
			if (desRes != null && desRes.trim().length() > 4) {
				// desc1 and desc2 are quoted as replacement strings, so '$' or '\' in them
				// is copied literally.
				if (desc1 != null)
					desRes = desRes.replaceAll("\\$SETA", Matcher.quoteReplacement(desc1));
				if (desc2 != null)
					desRes = desRes.replaceAll("\\$SETB", Matcher.quoteReplacement(desc2));
			}
		}

		results[0].setResultDescription(desRes);

		return results;
	}

	/**
	 * Removes objecs from the list that have a value of the value filter
	 * 
	 * @param list
	 */
	public void applyValFilterToList(List list) {
		ListTools.applyValFilterToList(list, valFilter);
	}

	/**
	 * writes results of an Analysis...i.e. wraps string to EngineResults()
	 */
	public IEngineResults getResults() throws Exception {

		// Each call builds a new EngineResults, so two calls never return the same object.
		return getResultsAll()[0];
	}

	/**
	 * Returns current valFilter
	 */
	public IFilterValue getFilterValue() {
		return valFilter;
	}

	/**
	 * Returns all Inputs an IEngineN can provide
	 */
	public IInput[] getInputsAll() throws Exception {

		return null;
	}

	/**
	 * Change Val Filter for Engine
	 */
	public void setFilterValue(IFilterValue filter) {
		this.valFilter = filter;
	}

	/**
	 * This is fixed per instance in 0..999999. equals is not overridden, so it stays consistent
	 * with identity equality, but distinct engines may share a code.
	 */
	private int hashcode = Math.abs((int) (Math.random() * 1E6));

	/**
	 * Returns a random hash code chosen when the instance is created.
	 */
	public int hashCode() {
		return hashcode;
	}

	public int getLogCount() {
		return logCount;
	}

	public void setLogCount(int count) {
		logCount = count;
	}

	public String getInstanceName() {
		String name = "engine";
		// logCount 3 gives "engine3".
		name += logCount;
		return name;
	}

}
