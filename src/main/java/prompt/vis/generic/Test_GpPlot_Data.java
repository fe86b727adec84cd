/*
 * Builds ten tab-separated rows of random measurement data and shows them in a DataTable. It then
 * passes the same EngineResults to Gp_PlotData with a titled, labelled Par and displays the
 * resulting line chart. Errors from filling the results or from plotting are only logged, so the
 * later steps still run.
 */
package prompt.vis.generic;

import org.apache.log4j.Logger;

import prompt.engine.EngineResults;
import prompt.ui.DataTable;

import dorlelix.ginterface.GCfgCheck;
import dorlelix.ginterface.GException;
import dorlelix.ginterface.vis.Par;

public class Test_GpPlot_Data {

	/**
	 * Shows a line plot of generated test data.
	 */
	public static void main(String[] args) throws GException {
		Logger logger = Logger.getLogger(Test_GpPlot_Data.class);

		// generate test data - simulate a measurement
		StringBuffer data = new StringBuffer();
		data.append("col1\tcol2\n");
		for (int i=0;i<10;i++) {
			// Row i gets x = i*10, which runs from 0 to 90, and y = Math.random()*20, which lies
			// in [0, 20); for example, i=3 gives x 30.
			data.append(i*10+"\t" + (Math.random() * 20 + 0) + "\n");
		}

		EngineResults er = new EngineResults();
		try {
			er.setResult(data.toString(), null, null, false, "ResultType");
			er
					.setResultDescription("<html>Fancy new  Data from  TravianBacterium and the worlds most wanted and secretly hidden fantastic gigantic fabulous E.Coli</html>");
		} catch (Exception e1) {
			logger.error(e1);
		}
		DataTable dataTable = new DataTable(er, "Title");
		dataTable.showTable();

		// base configuration of gnuplot
		GCfgCheck.checkG();
		Par gpar = new Par();
		gpar.setTitle("GnuplotAutomatic");
		gpar.set_Labels("Ph-Value", "Amount");

		// create gnuplot objects
		{
			Gp_PlotData pd = new Gp_PlotData();
			pd.init(er);
			pd.setPar(gpar);
			try {
				pd.run();
			} catch (Exception e) {
				logger.error(e);
			}
			pd.showGraphic();
		}

	}

}
