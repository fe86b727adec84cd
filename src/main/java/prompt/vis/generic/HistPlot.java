package prompt.vis.generic;

import java.util.Iterator;
import java.util.List;

import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.RExceptionNotEnoughData;
import dorlelix.rinterface.vis.Hist;

public class HistPlot extends VisualisationR {

	/**
	 * serialisation UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the R hist call; run() renders it as text and plots it.
	 */
	public Hist histplot = new Hist();

	/**
	 * Each call resets the plotted column to the first one, so setColumToPlot must be called after
	 * init. Title and x label are left empty.
	 */
	@Override
	public void init(IEngineResults data) {
		super.init(data);
		par.setLas(0);
		histplot.setFirst("data[,1],main=\"\",xlab=\"\"");
	}

	/**
	 * colnr is an R column index, so it starts at 1: colnr 1 is the first column.
	 */
	public void setColumToPlot(int colnr) {
		histplot.setFirst("data[,"+colnr+"],main=\"\",xlab=\"\"");
	}
	
	/**
	 * Use this if you want to draw a histogram without using the local data
	 * tables.
	 * 
	 * @param listA
	 *            first list to put to the histogram
	 * @param descA
	 *            label for first list
	 */
	public void init(List listA, String descA) throws Exception {
		// set the data for this visualisation
		if (listA == null) {
			throw new RExceptionNotEnoughData("listA is null");
		}
		StringBuffer str = new StringBuffer();

		// Builds a one-column table headed VALUE. An empty list gives the header alone, because no
		// minimum count is checked here.
		str.append("VALUE\n");
		for (Iterator iter1 = listA.iterator(); iter1.hasNext();) {
			// An element that is not a Number throws ClassCastException, and a null one throws
			// NullPointerException.
			Number element = (Number) iter1.next();
			str.append(element.toString() + "\n");
		}

		IEngineResults testData = new EngineResults();
		testData.setResult(str.toString(), descA, "", false, this.getClass()
				.getName());
		init(testData);
	}

	/**
	 * Use this if you want to draw a histogram without using the local data
	 * tables.
	 * 
	 * @param listA
	 *            first list to put to the histogram
	 * @param descA
	 *            label for first list
	 */
	public void init(Number[] listA, String descA) throws Exception {
		// set the data for this visualisation
		if (listA == null) {
			throw new RExceptionNotEnoughData("listA is null");
		}
		StringBuffer str = new StringBuffer();

		str.append("VALUE\n");
		for (int i = 0; i < listA.length; i++) {
			// A null entry throws NullPointerException on toString.
			Number element = listA[i];
			str.append(element.toString() + "\n");
		}

		IEngineResults testData = new EngineResults();
		testData.setResult(str.toString(), descA, "", false, this.getClass()
				.getName());
		init(testData);
	}

	/**
	 * Use this if you want to draw a histogram without using the local data
	 * tables.
	 * 
	 * @param listA
	 *            first list to put to the histogram
	 * @param descA
	 *            label for first list
	 */
	public void init(String[] listA, String descA) throws Exception {
		// set the data for this visualisation
		if (listA == null) {
			throw new RExceptionNotEnoughData("listA is null");
		}
		StringBuffer str = new StringBuffer();

		str.append("VALUE\n");
		for (int i = 0; i < listA.length; i++) {
			String element = listA[i];
			// A null entry is written as the text null, through string concatenation.
			str.append(element + "\n");
		}

		IEngineResults testData = new EngineResults();
		testData.setResult(str.toString(), descA, "", false, this.getClass()
				.getName());
		init(testData);
	}

	public int hashCode() {
		return 0;
	}

	public void run() throws RException {
		String rcmds = histplot.toString() + "\n";
		performPlotting(rcmds);

	}
}
