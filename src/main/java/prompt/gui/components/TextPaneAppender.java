/*
 * Routes log4j events into a Swing text pane. append formats each event with the configured
 * layout, which log4j supplies because requiresLayout returns true. It adds the stack trace when
 * the layout leaves it out, chooses a colour, and queues the insertion on the event dispatch
 * thread. The queued task reads the textPane field when it runs, so a pane set through setTextPane
 * also receives lines that were logged earlier but not yet inserted.
 */
package prompt.gui.components;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * log4j appender that writes into a text pane of the GUI. In fancy mode warnings and errors are
 * coloured.
 */
public class TextPaneAppender extends AppenderSkeleton {

	private JTextPane textPane = new JTextPane();

	private boolean fancy = true;

	public JTextPane getTextPane() {
		return textPane;
	}

	public void setTextPane(JTextPane textPane) {
		this.textPane = textPane;
	}

	public void setFancy(boolean fancy) {
		this.fancy = fancy;
	}

	protected void append(LoggingEvent event) {
		StringBuilder text = new StringBuilder(layout.format(event));
		// When the layout ignores throwables its output has no stack trace, so each trace line is
		// added here with its own newline.
		if (layout.ignoresThrowable() && event.getThrowableStrRep() != null)
			for (String line : event.getThrowableStrRep())
				text.append(line).append('\n');
		final String msg = text.toString();
		final SimpleAttributeSet attr = new SimpleAttributeSet();
		// For example, WARN is shown orange and ERROR or FATAL red. INFO, and every level when
		// fancy is off, keeps the default attributes.
		if (fancy && event.getLevel().isGreaterOrEqual(Level.WARN))
			StyleConstants.setForeground(attr, event.getLevel().isGreaterOrEqual(Level.ERROR) ? Color.RED : Color.ORANGE);
		// Swing documents must be changed on the event thread, but append may be called from any
		// thread that logs.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JTextPane pane = textPane;
				Document doc = pane.getDocument();
				try {
					doc.insertString(doc.getLength(), msg, attr);
					// Moving the caret to the new end scrolls the pane to the latest line.
					pane.setCaretPosition(doc.getLength());
				} catch (BadLocationException e) {
					// the document changed meanwhile; the line is dropped
				}
			}
		});
	}

	public boolean requiresLayout() {
		return true;
	}

	public void close() {
	}
}
