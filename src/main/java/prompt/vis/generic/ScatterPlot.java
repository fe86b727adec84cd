package prompt.vis.generic;

import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.RExceptionNotEnoughData;
import dorlelix.rinterface.vis.Plot;

/**
 * Scatter plot drawn through R. The array overloads build a tab-separated table with the header
 * COL0 to COLn-1 and pass it on to init(IEngineResults).
 */
public class ScatterPlot extends VisualisationR {

	/**
	 * serialisation UID
	 */
	private static final long serialVersionUID = 1L;

	public Plot plot = new Plot();
	
	/**
	 * Assumes columns named COL0 and COL1, as the array overloads write them. Axis labels go on
	 * the title, and the plot's own labels are blanked so only the title carries them.
	 */
	@Override
	public void init(IEngineResults data) {
		super.init(data);
		par.setLas(0);
		plot.setFirst("data$COL0, data$COL1");
		title.setXlab(data.getDesc1());
		title.setYlab(data.getDesc2());
		plot.setXlab("");
		plot.setYlab("");

	}

	/**
	 * 
	 * @param data
	 *            the results to plot
	 * @param colNrXAxis column index in the R data frame
	 * @param colNrYAxis column index in the R data frame
	 */
	public void init(IEngineResults data, int colNrXAxis, int colNrYAxis) {
		// Same as init(data) but plots the given columns. The columns are set last, so they
		// replace any earlier choice.
		super.init(data);
		par.setLas(0);
		title.setXlab(data.getDesc1());
		title.setYlab(data.getDesc2());
		plot.setXlab("");
		plot.setYlab("");
		setColsToPlot(colNrXAxis, colNrYAxis);
	}

	/**
	 * 
	 * @param colNrXAxis column index in the R data frame
	 * @param colNrYAxis column index in the R data frame
	 */
	public void setColsToPlot(int colNrXAxis, int colNrYAxis) {
		// R indices start at 1, so setColsToPlot(1, 2) plots COL0 against COL1.
		plot.setFirst("data[,"+colNrXAxis+"],data[,"+colNrYAxis+"]");
	}
	/**
	 * Use this if you want to draw a scatter plot without using the local data
	 * tables.
	 * 
	 * Throws if the array is null or empty.
	 * 
	 * @param values
	 *            values array of the number values to plot
	 * @param descA
	 *            label for values array - first plot column
	 * @param descB
	 *            label for values array - second plot column
	 */
	public void init(int[][] values, String descA, String descB)
			throws Exception {
		// set the data for this visualisation
		if (values == null) {
			throw new RExceptionNotEnoughData("values is null");
		}
		if (values.length == 0) {
			throw new RExceptionNotEnoughData("values is empty");
		}
		// Header width comes from the first row only, and every row must have that many entries
		// for the columns to line up. A null first row throws NullPointerException.
		int anzCols = values[0].length;
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < anzCols; i++) {
			if (i > 0) {
				str.append("\t");
			}
			str.append("COL" + i);
		}
		str.append("\n");
		// Example: {{1,2},{3,4}} gives the tab-separated lines COL0 COL1, 1 2 and 3 4.
		for (int j = 0; j < values.length; j++) {
			int[] numbers = values[j];
			for (int i = 0; i < numbers.length; i++) {
				int number = numbers[i];
				if (i > 0) {
					str.append("\t");
				}
				if (number == number) {
					str.append(number);
				} else {
					str.append("NaN");
				}
			}
			str.append("\n");
		}

		IEngineResults plotData = new EngineResults();
		plotData.setResult(str.toString(), descA, descB, false, this
				.getClass().getName());
		init(plotData);
	}

	/**
	 * Use this if you want to draw a scatter plot without using the local data
	 * tables.
	 * 
	 * Throws if the array is null or empty.
	 * 
	 * @param values
	 *            values array of the number values to plot
	 * @param descA
	 *            label for values array - first plot column
	 * @param descB
	 *            label for values array - second plot column
	 */
	public void init(double[][] values, String descA, String descB)
			throws Exception {
		// set the data for this visualisation
		if (values == null) {
			throw new RExceptionNotEnoughData("values is null");
		}
		if (values.length == 0) {
			throw new RExceptionNotEnoughData("values is empty");
		}
		// Header width comes from the first row only, and every row must have that many entries
		// for the columns to line up.
		int anzCols = values[0].length;
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < anzCols; i++) {
			if (i > 0) {
				str.append("\t");
			}
			str.append("COL" + i);
		}
		str.append("\n");
		for (int j = 0; j < values.length; j++) {
			double[] numbers = values[j];
			for (int i = 0; i < numbers.length; i++) {
				double number = numbers[i];
				if (i > 0) {
					str.append("\t");
				}
				// Only NaN fails this self-comparison, so NaN is written as the text NaN.
				if (number == number) {
					str.append(number);
				} else {
					str.append("NaN");
				}
			}
			str.append("\n");
		}

		IEngineResults plotData = new EngineResults();
		plotData.setResult(str.toString(), descA, descB, false, this
				.getClass().getName());
		init(plotData);
	}

	/**
	 * Use this if you want to draw a scatter plot without using the local data
	 * tables.
	 * 
	 * Throws if the array is null or empty; null values are written as NaN.
	 * 
	 * @param values
	 *            values array of the number values to plot
	 * @param descA
	 *            label for first plot column
	 * @param descB
	 *            label for second plot column
	 */
	public void init(Number[][] values, String descA, String descB)
			throws Exception {
		// set the data for this visualisation
		if (values == null) {
			throw new RExceptionNotEnoughData("values is null");
		}
		if (values.length == 0) {
			throw new RExceptionNotEnoughData("values is empty");
		}
		int anzCols = values[0].length;
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < anzCols; i++) {
			if (i > 0) {
				str.append("\t");
			}
			str.append("COL" + i);
		}
		str.append("\n");
		for (int j = 0; j < values.length; j++) {
			Number[] numbers = values[j];
			for (int i = 0; i < numbers.length; i++) {
				Number number = numbers[i];
				if (i > 0) {
					str.append("\t");
				}
				// Null entries become NaN so the row keeps its column count.
				if (number != null) {
					str.append(number);
				} else {
					str.append("NaN");
				}
			}
			str.append("\n");
		}

		IEngineResults plotData = new EngineResults();
		plotData.setResult(str.toString(), descA, descB, false, this
				.getClass().getName());
		init(plotData);
	}

	/**
	 * Use this if you want to draw a scatter plot without using the local data
	 * tables.
	 * 
	 * Throws if the array is null or empty; null values are written as NaN.
	 * 
	 * @param values
	 *            values array of the values to plot
	 * @param descA
	 *            label for first plot column
	 * @param descB
	 *            label for second plot column
	 */
	public void init(String[][] values, String descA, String descB)
			throws Exception {
		// set the data for this visualisation
		if (values == null) {
			throw new RExceptionNotEnoughData("values is null");
		}
		if (values.length == 0) {
			throw new RExceptionNotEnoughData("values is empty");
		}
		int anzCols = values[0].length;
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < anzCols; i++) {
			if (i > 0) {
				str.append("\t");
			}
			str.append("COL" + i);
		}
		str.append("\n");
		for (int j = 0; j < values.length; j++) {
			String[] strings = values[j];
			for (int i = 0; i < strings.length; i++) {
				String string = strings[i];
				if (i > 0) {
					str.append("\t");
				}
				// Strings are written verbatim, so a tab or newline inside one shifts the table's
				// columns or rows. Null entries become NaN.
				if (string != null) {
					str.append(string);
				} else {
					str.append("NaN");
				}
			}
			str.append("\n");
		}

		IEngineResults plotData = new EngineResults();
		plotData.setResult(str.toString(), descA, descB, false, this
				.getClass().getName());
		init(plotData);
	}


	public int hashCode() {
		return 0;
	}

	public void run() throws RException {
		String rcmds = plot.toString() + "\n";
		performPlotting(rcmds);

	}
}
