/*
 * Turns an engine result into a gnuplot picture. performPlotting stores the subclass's commands
 * and draws them into a temporary PNG. Each draw writes a script that sets the terminal and output
 * file, then par, then those commands with "#datafile" replaced by a temporary file holding
 * data.getData(). The script is run with the program named by the system property gnuplot.exe.
 * init must come before the first drawing, and performPlotting before showGraphic, saves or
 * getCmdAll, because the script is built from the stored commands.
 */
package prompt.vis;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;

import dorlelix.ginterface.GCfgCheck;
import dorlelix.ginterface.vis.Par;

/**
 * Base of the visualisations drawn by gnuplot (setting gnuplot.exe): the subclass's commands
 * name the result's table "#datafile" and draw into a PNG file.
 */
public abstract class VisualisationGnuplot implements IVisualisation {

	private static Logger logger = Logger.getLogger(VisualisationGnuplot.class);

	protected IEngineResults data;
	protected Par par = new Par();
	protected int logCount;

	private String gcmds;
	/**
	 * Written on the first script call and reused by every later script, so PNG and EPS saves read
	 * the same table.
	 */
	private File dataFile;
	private File png;
	/**
	 * Merged standard output and error text of the last gnuplot run; it stays empty until
	 * something has been drawn.
	 */
	private String messages = "";

	public void init(IEngineResults data) {
		this.data = data;
	}

	public void setPar(Par par) {
		this.par = par;
	}

	public int getLogCount() {
		return logCount;
	}

	public void setLogCount(int count) {
		logCount = count;
	}

	private String script(String terminal, String file) throws IOException {
		// For a PNG to /tmp/a.png the script begins "set terminal png size 800,600;\nset output
		// '/tmp/a.png';\n", followed by par's text and the commands.
		if (dataFile == null) {
			dataFile = File.createTempFile("Gvis", ".txt");
			FileWriter fw = new FileWriter(dataFile);
			fw.write(data.getData());
			fw.close();
		}
		// with the output in a file, a replot would draw the picture a second time
		String cmds = gcmds.replace("#datafile", dataFile.getPath()).replaceAll("\\s*replot\\s*;?\\s*$", "");
		return "set terminal " + terminal + ";\nset output '" + file + "';\n" + par + cmds + "\n";
	}

	/**
	 * The output is read in full before waitFor, so gnuplot cannot stall on a full pipe. Success
	 * is judged only by a non-empty output file, not by the exit code. On failure the exception
	 * carries gnuplot's messages.
	 */
	private void draw(String terminal, File out) throws Exception {
		GCfgCheck.checkG();
		File script = File.createTempFile("Gvis", ".gp");
		FileWriter fw = new FileWriter(script);
		fw.write(script(terminal, out.getPath()));
		fw.close();
		Process p = new ProcessBuilder(System.getProperty("gnuplot.exe"), script.getPath()).redirectErrorStream(true).start();
		messages = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		script.delete();
		if (!out.exists() || out.length() == 0)
			throw new Exception("gnuplot drew no picture:\n" + messages);
	}

	/**
	 * Draws the gnuplot commands into a PNG picture.
	 */
	protected void performPlotting(String gcmds) throws Exception {
		// Kept so that later saves redraw the same commands with another terminal and output file.
		this.gcmds = gcmds;
		png = File.createTempFile("Gvis", ".png");
		draw("png size 800,600", png);
	}

	public void showGraphic() {
		// The window title is the subclass's simple name, and the picture is the temporary PNG
		// made by performPlotting.
		new PictureFrame(getClass().getSimpleName(), png, this);
	}

	/**
	 * Returns the script a PNG save to filename would run, without running it. An IOException from
	 * writing the data file comes back as its text.
	 */
	public String getCmdAll(String filename) {
		try {
			return script("png size 800,600", filename);
		} catch (IOException e) {
			return e.toString();
		}
	}

	/**
	 * Failures are logged, not thrown, so a caller learns of them only from the log.
	 */
	public void saveToPng(String filename) {
		try {
			draw("png size 800,600", new File(filename));
		} catch (Exception e) {
			logger.error("can not save '" + filename + "'", e);
		}
	}

	public void saveToEps(String filename) {
		try {
			draw("postscript eps color", new File(filename));
		} catch (Exception e) {
			logger.error("can not save '" + filename + "'", e);
		}
	}

	public void saveToEmf(String filename) {
		logger.warn("gnuplot draws no EMF pictures here");
	}

	public String getProcessingMessages() {
		return messages;
	}

	/**
	 * Deletes only the temporary files this object made; files written by saves stay.
	 */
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
