/*
 * Runs one engine off the event thread and records each step as a macro script line through a
 * logger named "macro." plus the class name. run creates the engine from the class name and
 * inputs, logs its creation and init call, and runs it while the main window's progress bar spins.
 * It then adds the non-empty results and any inputs the engine made to the admins and refreshes
 * both tables. Failures, out of memory included, are logged and shown in a dialog, and the
 * progress display is reset in every case.
 */
package prompt.gui;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import prompt.engine.IEngine;
import prompt.engine.IEngineResults;
import prompt.input.IInput;
import prompt.util.DynamicLoading;

import dorlelix.utils.JMessage;

/**
 * Creates an engine chosen from the menu, runs it on the selected inputs and adds its results
 * (and the inputs it makes, if any) to the workspace. The engine's number in the macro script
 * is the number of the next input, which converters give to the first input they make.
 */
public class EngineThread extends Thread {

	private static Logger logger = Logger.getLogger(EngineThread.class);

	private WindowMain wm;
	private String className;
	private IInput[] inputs;
	private ResultAdmin resultAdmin;
	/**
	 * May be null; run then uses the main window's shared input admin.
	 */
	private InputAdmin inputAdmin;

	public EngineThread(WindowMain wm, String className, IInput[] inputs, ResultAdmin resultAdmin, InputAdmin inputAdmin) {
		this.wm = wm;
		this.className = className;
		this.inputs = inputs;
		this.resultAdmin = resultAdmin;
		this.inputAdmin = inputAdmin;
	}

	public EngineThread(WindowMain wm, String className, IInput setA, IInput setB, ResultAdmin resultAdmin, InputAdmin inputAdmin) {
		this(wm, className, new IInput[] { setA, setB }, resultAdmin, inputAdmin);
	}

	public EngineThread(WindowMain wm, String className, IInput setA, ResultAdmin resultAdmin, InputAdmin inputAdmin) {
		this(wm, className, new IInput[] { setA }, resultAdmin, inputAdmin);
	}

	public EngineThread(WindowMain wm, String className, ResultAdmin resultAdmin, InputAdmin inputAdmin) {
		this(wm, className, new IInput[0], resultAdmin, inputAdmin);
	}

	public void run() {
		if (inputAdmin == null)
			inputAdmin = WindowMain.inputAdmin;
		String linesep = System.getProperty("line.separator", "\n");
		try {
			IEngine engine;
			int type = DynamicLoading.getType(className);
			// ENGINEN engines take all inputs as one array. Other engines get the factory call
			// that matches two, one or no inputs.
			if (type == DynamicLoading.ENGINEN)
				engine = DynamicLoading.createEngineInstance(className, inputs);
			else if (inputs.length == 2)
				engine = DynamicLoading.createEngineInstance(className, inputs[0], inputs[1]);
			else if (inputs.length == 1)
				engine = DynamicLoading.createEngineInstance(className, inputs[0]);
			else
				engine = DynamicLoading.createEngineInstance(className);
			// A null engine only logs and returns; the finally block still resets the progress
			// display.
			if (engine == null) {
				logger.fatal("class could not be created dynamically");
				return;
			}
			// The engine borrows the next input number without taking it, so a converter's first
			// made input shares the engine's number, e.g. engine5 and input5.
			engine.setLogCount(inputAdmin.inputLogCount);
			String e = "engine" + engine.getLogCount();
			StringBuffer args = new StringBuffer();
			for (int i = 0; i < inputs.length; i++)
				args.append(i == 0 ? "" : ", ").append(inputs[i].getInstanceName());
			// For an ENGINEN engine the names become an array literal, e.g. init(new IInput[]
			// {input1, input2}). An engine of another type that has no inputs gets no init line.
			if (type == DynamicLoading.ENGINEN)
				args.insert(0, "new IInput[] {").append("}");
			addCommand(linesep + e + " = new " + engine.getClass().getCanonicalName() + "();");
			if (inputs.length > 0 || type == DynamicLoading.ENGINEN)
				addCommand(e + ".init(" + args + ");");

			wm.progressLabel.setText("Running '" + engine.getClass().getSimpleName() + "'...");
			wm.progressBar.setIndeterminate(true);
			engine.run();

			IEngineResults[] results = engine.getResultsAll();
			if (results != null)
				for (int i = 0; i < results.length; i++) {
					// Results without data are neither stored nor logged.
					if (results[i] == null || results[i].getData() == null)
						continue;
					resultAdmin.addResultObject(results[i]);
					// A single result is read back with getResults(). Otherwise the line uses the
					// result's index in the full array, which also counts skipped entries, e.g.
					// result3 = engine5.getResultsAll()[1];
					addCommand(results[i].getInstanceName() + " = " + e
							+ (results.length == 1 ? ".getResults();" : ".getResultsAll()[" + i + "];"));
				}
			IInput[] made = engine.getInputsAll();
			if (made != null)
				for (int i = 0; i < made.length; i++) {
					// Made inputs without a description are skipped, the same rule InputThread
					// uses for cancelled inputs.
					if (made[i] == null || made[i].getDescription() == null)
						continue;
					inputAdmin.addInputObject(made[i]);
					// Moves the counter past the numbers the engine gave its made inputs: with
					// inputLogCount 5 and a made input numbered 5, the next input gets 6.
					inputAdmin.inputLogCount = Math.max(inputAdmin.inputLogCount, made[i].getLogCount() + 1);
				}
			wm.updateViewResult();
			wm.updateViewInput();
		} catch (OutOfMemoryError outmem) {
			String errmsg = "Out of Memory!<br>Increase the JVM memory limit.";
			logger.error(errmsg);
			JMessage.showMessageDialog(wm, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, outmem);
		} catch (Exception ex) {
			String errmsg = "Error running engine '" + className + "'";
			logger.error(errmsg, ex);
			JMessage.showMessageDialog(wm, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, ex);
		} finally {
			// Runs after success and failure alike, so the window does not stay in its busy state.
			wm.progressBar.setIndeterminate(false);
			wm.progressLabel.setText(" ");
		}
	}

	public void addCommand(String s) {
		Logger.getLogger("macro." + this.getClass().getCanonicalName()).info(s);
	}
}
