package prompt.vis;

import java.io.IOException;

import prompt.engine.IEngineResults;

/**
 * Draws a result. VisualisationThread creates it, then calls init, run and showGraphic; run does
 * all the work (dialogs included), showGraphic only shows.
 */
public interface IVisualisation {

	public void init(IEngineResults dataToPlot);

	public void run() throws Exception;

	public void showGraphic();

	public int getLogCount();

	public void setLogCount(int count);

	public String getProcessingMessages();

	public void cleanUp();

	public IEngineResults getData();

	public void saveDataToFile(String filename) throws IOException;

	public void saveToEps(String filename);

	public void saveToPng(String filename);

	public void saveToEmf(String filename);

	/**
	 * Returns the commands that draw the graphic into the given file.
	 */
	public String getCmdAll(String filename);

	default void loadDataFromFile(String filename) throws Exception {
		throw new UnsupportedOperationException(getClass().getName() + " can not load data");
	}

}
