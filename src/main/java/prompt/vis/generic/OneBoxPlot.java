package prompt.vis.generic;

import java.util.Iterator;
import java.util.List;

import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.RExceptionNotEnoughData;
import dorlelix.rinterface.vis.Boxplot;
import dorlelix.utils.StringUtils;

public class OneBoxPlot extends VisualisationR {

	/**
	 * serialisation UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the R boxplot call; run() renders it as text and plots it.
	 */
	public Boxplot boxplot = new Boxplot();
	
	/**
	 * Plots the first column and names the single box after getDesc1() of the given results.
	 */
	@Override
	public void init(IEngineResults data) {
		super.init(data);
		par.setLas(0);
		boxplot.setFirst("data[,1]");
		// label the box with the data description
		boxplot.setAdditional("names=c(\"" + StringUtils.escapeQuoted(data.getDesc1()) + "\")");

	}

	/**
	 * Use this if you want to draw a boxplot without using the local data
	 * tables.
	 * 
	 * Throws if the list is null or has less than 10 values.
	 * 
	 * @param listA
	 *            first list to put to the boxplot
	 * @param descA
	 *            label for first list
	 */
	public void init(List listA, String descA) throws Exception {
		// set the data for this visualisation
		if (listA == null) {
			throw new RExceptionNotEnoughData("listA is null");
		}

		// At least 10 values are required. With 9 or fewer, this throws before any table is built.
		if (listA.size() < 10) {
			throw new RExceptionNotEnoughData(
					"Less than 10 data values from setA");
		}

		StringBuffer str = new StringBuffer();

		// One-column table headed VALUE with one value per line. For example, 1 and 2 give the
		// lines VALUE, 1 and 2.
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
	 * Use this if you want to draw a boxplot without using the local data
	 * tables.
	 * 
	 * Throws if the array is null or has less than 10 values.
	 * 
	 * @param listA
	 *            first list to put to the boxplot
	 * @param descA
	 *            label for first list
	 */
	public void init(Number[] listA, String descA) throws Exception {
		// set the data for this visualisation
		if (listA == null) {
			throw new RExceptionNotEnoughData("listA is null");
		}

		if (listA.length < 10) {
			throw new RExceptionNotEnoughData(
					"Less than 10 data values from setA");
		}

		StringBuffer str = new StringBuffer();

		str.append("VALUE\n");
		for (int i = 0; i < listA.length; i++) {
			Number element = listA[i];
			// A null entry throws NullPointerException on toString.
			str.append(element.toString() + "\n");
		}

		IEngineResults testData = new EngineResults();
		testData.setResult(str.toString(), descA, "", false, this.getClass()
				.getName());
		init(testData);
	}

	/**
	 * Use this if you want to draw a boxplot without using the local data
	 * tables.
	 * 
	 * Throws if the array is null or has less than 10 values.
	 * 
	 * @param listA
	 *            first list to put to the boxplot
	 * @param descA
	 *            label for first list
	 */
	public void init(String[] listA, String descA) throws Exception {
		// set the data for this visualisation
		if (listA == null) {
			throw new RExceptionNotEnoughData("listA is null");
		}

		if (listA.length < 10) {
			throw new RExceptionNotEnoughData(
					"Less than 10 data values from setA");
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
		String rcmds = boxplot.toString() + "\n";
		performPlotting(rcmds);

	}
}
