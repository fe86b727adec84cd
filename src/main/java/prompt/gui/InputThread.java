/*
 * Loads one input off the event thread. It numbers the input, logs its creation as a macro line
 * and runs it while the progress bar spins. It then adds the input to the shared input admin
 * unless the input ended without a description. Errors, out of memory included, are logged and
 * shown, and the progress display is reset in every case.
 */
package prompt.gui;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import prompt.input.IInput;

import dorlelix.utils.JMessage;

/**
 * Runs an input chosen from the menu and adds it to the input table. An input whose description
 * stays null was cancelled by the user and is not added.
 */
public class InputThread extends Thread {

	private static Logger logger = Logger.getLogger(InputThread.class);

	private WindowMain wm;
	private IInput input;

	public InputThread(WindowMain wm, IInput input) {
		this.wm = wm;
		this.input = input;
	}

	public void run() {
		InputAdmin inputAdmin = WindowMain.inputAdmin;
		String linesep = System.getProperty("line.separator", "\n");
		input.setParentWindow(wm);
		// The lock keeps two loading threads from taking the same number; the number is used up
		// even if the input is cancelled later.
		synchronized (inputAdmin) {
			input.setLogCount(inputAdmin.inputLogCount++);
		}
		// Logged before run, so the macro contains this line even when the input fails or is
		// cancelled.
		addCommand(linesep + input.getInstanceName() + " = new " + input.getClass().getCanonicalName() + "();");
		try {
			wm.progressLabel.setText("Loading input '" + input.getClass().getSimpleName() + "'...");
			wm.progressBar.setIndeterminate(true);
			input.run();
			if (input.getDescription() != null) {
				inputAdmin.addInputObject(input);
				wm.updateViewInput();
			} else {
				logger.info("input canceled");
			}
		} catch (OutOfMemoryError outmem) {
			String errmsg = "Out of Memory!<br>Increase the JVM memory limit.";
			logger.error(errmsg);
			JMessage.showMessageDialog(wm, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, outmem);
		} catch (Exception e) {
			String errmsg = "Error in the run-method of the input";
			logger.error(errmsg, e);
			JMessage.showMessageDialog(wm, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
		} finally {
			wm.progressBar.setIndeterminate(false);
			wm.progressLabel.setText(" ");
		}
	}

	public void addCommand(String s) {
		Logger.getLogger("macro." + this.getClass().getCanonicalName()).info(s);
	}
}
