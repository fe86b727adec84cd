package prompt;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import prompt.engine.IEngine;
import prompt.engine.IEngineResults;
import prompt.input.IFlatFile;
import prompt.input.IInput;
import prompt.util.DynamicLoading;

/**
 * Helpers for the tests that drive the GUI under Xvfb.
 */
public class GuiHelper {

	public static String data(String name) {
		return new File("src/test/resources/data/" + name).getAbsolutePath();
	}

	/**
	 * Creates an input of a menu class the way the menu does, set up as a macro script would.
	 */
	public static IFlatFile flatFile(String cls, String file, String format, String alphabet, String desc) throws Exception {
		IFlatFile input = (IFlatFile) DynamicLoading.createInputInstance(cls);
		input.init(data(file), format, alphabet);
		input.setDescription(desc);
		return input;
	}

	/**
	 * Runs an engine the way EngineThread does and returns the data of its results.
	 */
	public static String[] runEngine(String cls, IInput... inputs) throws Exception {
		IEngine engine;
		if (inputs.length == 2)
			engine = DynamicLoading.createEngineInstance(cls, inputs[0], inputs[1]);
		else if (inputs.length == 1)
			engine = DynamicLoading.createEngineInstance(cls, inputs[0]);
		else
			engine = DynamicLoading.createEngineInstance(cls);
		engine.run();
		IEngineResults[] results = engine.getResultsAll();
		String[] data = new String[results.length];
		for (int i = 0; i < data.length; i++)
			data[i] = results[i] == null ? null : results[i].getData();
		return data;
	}

	/**
	 * Collects from now on the messages of the logger and its children, a line each (the "macro"
	 * logger's are the script of the "Beanshell Macro" tab).
	 */
	public static StringBuilder log(String logger) {
		final StringBuilder script = new StringBuilder();
		org.apache.log4j.Logger.getLogger(logger).addAppender(new org.apache.log4j.AppenderSkeleton() {
			protected void append(org.apache.log4j.spi.LoggingEvent e) {
				script.append(e.getRenderedMessage()).append("\n");
			}

			public boolean requiresLayout() {
				return false;
			}

			public void close() {
			}
		});
		return script;
	}

	/**
	 * Waits up to 30 s for the condition.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++)
			Thread.sleep(100);
		if (!condition.call())
			throw new AssertionError("condition not met in time");
	}

	/**
	 * Clicks, from a background thread, the button with this text in the next window that shows
	 * one (a dialog the code under test opens and waits on).
	 */
	public static Thread click(final String text) {
		Thread t = new Thread() {
			public void run() {
				for (int i = 0; i < 300; i++) {
					for (Window w : Window.getWindows()) {
						final AbstractButton b = w.isShowing() ? find(w, text) : null;
						if (b != null) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									b.doClick();
								}
							});
							// the next answer is for the next dialog
							for (int k = 0; k < 200 && b.isShowing(); k++)
								try {
									Thread.sleep(50);
								} catch (InterruptedException e) {
									return;
								}
							return;
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return t;
	}

	/**
	 * Answers the next dialogs one after another: a String clicks the button of that text, a
	 * File is chosen in the file chooser.
	 */
	public static Thread clickAll(final Object... answers) {
		Thread t = new Thread() {
			public void run() {
				try {
					for (Object answer : answers) {
						if (answer instanceof File)
							choose((File) answer);
						else if (answer instanceof Path)
							type((Path) answer);
						else if (answer instanceof StringBuilder)
							fill(answer.toString());
						else
							click((String) answer).join();
						Thread.sleep(500);
					}
				} catch (InterruptedException e) {
					// test over
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return t;
	}

	static void choose(final File file) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				final JFileChooser fc = w.isShowing() ? findChooser(w) : null;
				if (fc != null) {
					// approved again each second until the dialog closes: an approval before the
					// dialog's event loop runs is lost
					for (int k = 0; k < 200 && fc.isShowing(); k++) {
						if (k % 20 == 0)
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									fc.setSelectedFile(file);
									fc.approveSelection();
								}
							});
						Thread.sleep(50);
					}
					return;
				}
			}
			Thread.sleep(100);
		}
	}

	/**
	 * Types the path into the next native file dialog (java.awt.FileDialog) with xdotool.
	 */
	static void type(Path path) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof FileDialog && w.isShowing()) {
					Thread.sleep(1500);
					try {
						new ProcessBuilder("xdotool", "key", "ctrl+a", "type", "--delay", "20", path.toString()).start().waitFor();
						new ProcessBuilder("xdotool", "key", "Return").start().waitFor();
					} catch (java.io.IOException e) {
						throw new RuntimeException(e);
					}
					return;
				}
			Thread.sleep(100);
		}
	}

	/**
	 * Writes the text into the first text area of the next dialog that has one.
	 */
	static void fill(final String text) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				final JTextArea area = w.isShowing() ? findArea(w) : null;
				if (area != null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							area.setText(text);
						}
					});
					return;
				}
			}
			Thread.sleep(100);
		}
	}

	public static JTextArea findArea(Container c) {
		for (Component x : c.getComponents()) {
			if (x instanceof JTextArea && x.isShowing())
				return (JTextArea) x;
			if (x instanceof Container && findArea((Container) x) != null)
				return findArea((Container) x);
		}
		return null;
	}

	static JFileChooser findChooser(Container c) {
		for (Component x : c.getComponents()) {
			if (x instanceof JFileChooser)
				return (JFileChooser) x;
			if (x instanceof Container && findChooser((Container) x) != null)
				return findChooser((Container) x);
		}
		return null;
	}

	public static AbstractButton find(Container c, String text) {
		for (Component x : c.getComponents()) {
			if (x instanceof AbstractButton && x.isShowing() && text.equals(((AbstractButton) x).getText()))
				return (AbstractButton) x;
			if (x instanceof Container) {
				AbstractButton b = find((Container) x, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
