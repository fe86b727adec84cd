/*
 * Draws an engine result with R through RPiper. The result's text is written once to a temporary
 * file. Each drawing then submits a script that reads that file into the data frame data, opens a
 * device, emits par, the subclass's commands and the title, and closes the device with dev.off().
 * init must run first because it creates par and title, and performPlotting must run before
 * showGraphic, saves or getCmdAll. A drawing counts as successful only when its output file exists
 * and is non-empty.
 */
package prompt.vis;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.RPiper;
import dorlelix.rinterface.vis.Par;
import dorlelix.rinterface.vis.Title;

/**
 * Base of the visualisations drawn by R. The result's table is read into the R data frame
 * "data", then par, the subclass's commands and the title draw into a PNG file.
 */
public abstract class VisualisationR implements IVisualisation, IVisualisationR {

	private static Logger logger = Logger.getLogger(VisualisationR.class);

	protected IEngineResults data;
	/**
	 * Null until init, which replaces any earlier Par and Title with new ones.
	 */
	protected Par par;
	protected Title title;
	/**
	 * Window title used by showGraphic; when null, the class's simple name is used.
	 */
	protected String titleWindow;
	protected int logCount;

	private String rcmds;
	private File dataFile;
	private File png;
	private String messages = "";

	public void init(IEngineResults data) {
		this.data = data;
		par = new Par();
		title = new Title();
	}

	public Title getTitle() {
		return title;
	}

	public int getLogCount() {
		return logCount;
	}

	public void setLogCount(int count) {
		logCount = count;
	}

	public void addCommand(String command) {
		Logger.getLogger("macro." + getClass().getCanonicalName()).info(command);
	}

	/**
	 * Backslashes become forward slashes so a Windows path is not read as escapes inside the R
	 * string; for example C:\tmp\Rvis1.txt becomes C:/tmp/Rvis1.txt. The file is read
	 * tab-separated with a header. check.names=FALSE keeps column names as given, and
	 * comment.char="" keeps # as data. The first column becomes row names only when the result
	 * reports that it has row names.
	 */
	private String script(String device) throws IOException {
		if (dataFile == null) {
			dataFile = File.createTempFile("Rvis", ".txt");
			FileWriter fw = new FileWriter(dataFile);
			fw.write(data.getData());
			fw.close();
		}
		return "data <- read.table(\"" + dataFile.getPath().replace('\\', '/') + "\", header=TRUE, sep=\"\\t\", quote=\"\\\"\", "
				+ "comment.char=\"\", check.names=FALSE" + (data.hasRownames() ? ", row.names=1" : "") + ")\n"
				+ device + "\n" + par + "\n" + rcmds + "\n" + title + "\n" + "dev.off()\n";
	}

	/**
	 * An IOException from writing the data file is wrapped in RException, so callers handle a
	 * single exception type.
	 */
	private void draw(String device, File out) throws RException {
		try {
			messages = new RPiper().submitRCode(script(device));
		} catch (IOException e) {
			throw new RException(e);
		}
		if (!out.exists() || out.length() == 0)
			throw new RException("R drew no picture:\n" + messages);
	}

	/**
	 * Builds the R png device call at 800 by 600 pixels, for example png("/tmp/a.png", width=800,
	 * height=600).
	 */
	private static String png(String file) {
		return "png(\"" + file.replace('\\', '/') + "\", width=800, height=600)";
	}

	/**
	 * Draws the commands (which use the data frame "data") into a PNG picture.
	 */
	protected void performPlotting(String rcmds) throws RException {
		this.rcmds = rcmds;
		try {
			png = File.createTempFile("Rvis", ".png");
		} catch (IOException e) {
			throw new RException(e);
		}
		draw(png(png.getPath()), png);
	}

	public void showGraphic() {
		new PictureFrame(titleWindow != null ? titleWindow : getClass().getSimpleName(), png, this);
	}

	public String getCmdAll(String filename) {
		try {
			return script(png(filename));
		} catch (IOException e) {
			return e.toString();
		}
	}

	public void saveToPng(String filename) {
		try {
			draw(png(filename), new File(filename));
		} catch (RException e) {
			logger.error("can not save '" + filename + "'", e);
		}
	}

	public void saveToEps(String filename) {
		try {
			// paper="special" makes the page the 8 by 6 inch figure size, and onefile=FALSE with
			// horizontal=FALSE gives one portrait figure, the form EPS needs.
			draw("postscript(\"" + filename.replace('\\', '/') + "\", onefile=FALSE, horizontal=FALSE, paper=\"special\", width=8, height=6)",
					new File(filename));
		} catch (RException e) {
			logger.error("can not save '" + filename + "'", e);
		}
	}

	public void saveToEmf(String filename) {
		logger.warn("R draws no EMF pictures here");
	}

	public String getProcessingMessages() {
		return messages;
	}

	public void cleanUp() {
		if (png != null)
			png.delete();
		if (dataFile != null)
			dataFile.delete();
	}

	public IEngineResults getData() {
		return data;
	}

	public void saveDataToFile(String filename) throws IOException {
		data.saveDataToFile(filename);
	}
}
