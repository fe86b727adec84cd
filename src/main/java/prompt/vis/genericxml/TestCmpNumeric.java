/*
 * Runs CompareNumericInteractive on a saved result file, taken from the first argument or else a
 * fixed path, with calls in the order init, run, showGraphic.
 */
package prompt.vis.genericxml;

import org.apache.log4j.Logger;

import prompt.engine.EngineResults;
import prompt.vis.IVisualisation;

public class TestCmpNumeric {

	public TestCmpNumeric() {
	}

	public static void main(String[] args) throws Exception {
		Logger logger = Logger.getLogger(TestCmpNumeric.class.getName());

		EngineResults res = new EngineResults();
		// a saved result file given as argument, else the developer's file
		res.loadDataFromFile(args.length > 0 ? args[0] : "D:\\casestudies\\abundance_yeast\\dev\\hist.txt");

		IVisualisation vis=new CompareNumericInteractive();
		vis.init(res);
		vis.run();
		vis.showGraphic();

		logger.debug("fertig");

	}

}
