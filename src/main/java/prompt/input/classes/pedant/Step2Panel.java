/*
 * Collects GI ids for Pedant retrieval, either typed into a text area or read line by line from a
 * chosen file. Two radio buttons pick the source, and their names steer the action handler.
 * Switching source enables one input and disables the other, and getIds reads whichever source is
 * selected. Pressing Enter in the text area expands the first range line, such as "GI:7-GI:9",
 * into one id per line; fillRange and splitId split the prefix from the number and keep the zero
 * padding of the start id.
 */
package prompt.input.classes.pedant;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.ToolTipManager;

import org.apache.log4j.Logger;

import prompt.gui.pedant.AStep2Panel;

/**
 * JPanel for choosing GI ids for Pedant-protein retrieval
 */
public class Step2Panel extends AStep2Panel implements
		ActionListener, KeyListener {

	Logger logger = Logger.getLogger(Step2Panel.class);

	String[] enteredIds;

	JWindow window;

	JLabel label;

	/**
	 * actionPerformed compares against the names set here, so renaming a button breaks the mode
	 * switch. The panel starts in typing mode, with the file field and browse button disabled.
	 */
	public Step2Panel() {
		enterIdRadioButton.setName("enter");
		ToolTipManager.sharedInstance().setInitialDelay(0);
		enterIdRadioButton.setToolTipText("Enter GI ids. (eg GI:123)");
		loadIdRadioButton.setName("load");

		buttonGroup.add(enterIdRadioButton);
		buttonGroup.add(loadIdRadioButton);

		enterIdRadioButton.addActionListener(this);
		loadIdRadioButton.addActionListener(this);
		enterIdRadioButton.setSelected(true);
		loadIdTextField.setEnabled(false);
		browseButton.setEnabled(false);

		enterIdTextArea.addKeyListener(this);
		enterIdTextArea.setText("");

	}

	public void loadIdRadioButtonClicked() {
		enterIdTextArea.setEnabled(false);
		loadIdTextField.setEnabled(true);
		browseButton.setEnabled(true);

	}

	public void enterIdRadioButtonClicked() {
		enterIdTextArea.setEnabled(true);
		loadIdTextField.setEnabled(false);
		browseButton.setEnabled(false);
	}

	/**
	 * A cancelled or closed chooser leaves the path field as it was.
	 */
	@Override
	public void browseButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		JFileChooser fc = new JFileChooser();
		int retValue = fc.showOpenDialog(this);
		if (retValue == JFileChooser.APPROVE_OPTION) {
			File f = fc.getSelectedFile();
			loadIdTextField.setText(f.getAbsolutePath());
		}
	}

	/**
	 * Only the two radio buttons are registered here, so the cast holds; any other name is
	 * ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		String s = ((JRadioButton) e.getSource()).getName();

		if (s.equals("load"))
			loadIdRadioButtonClicked();
		if (s.equals("enter"))
			enterIdRadioButtonClicked();

	}

	/**
	 * Typed ids come back trimmed and lower-cased, while file lines come back exactly as read. An
	 * empty path gives an empty array, and a missing file gives null after an error dialog; null
	 * is also returned when neither button is selected.
	 */
	public String[] getIds() {
		if (enterIdRadioButton.isSelected()) {
			String s = enterIdTextArea.getText();
			return createIdArray(s);
		} else if (loadIdRadioButton.isSelected()) {
			if (loadIdTextField.getText().equals(""))
				return new String[0];
			return readIdsFromFile(new File(loadIdTextField.getText()));
		}
		return null;

	}

	/**
	 * Returns true if "invers" is checked
	 */
	public boolean isInvers() {
		return inversCheck.isSelected();
	}

	/**
	 * Example: "GI:1 \nGI:2" gives ["gi:1", "gi:2"]. split drops trailing empty lines but keeps
	 * blank lines in the middle as empty strings.
	 */
	String[] createIdArray(String s) {
		if (s.length() < 1)
			return new String[0];
		// devide String to an array of strings
		String[] tmp = s.split("\n");
		// delete surrounding whitespace and convert to lower case
		for (int i = 0; i < tmp.length; i++)
			tmp[i] = tmp[i].trim().toLowerCase();
		return tmp;
	}

	/**
	 * Read errors are only logged, so the caller gets the lines read before the failure, possibly
	 * none.
	 */
	String[] readIdsFromFile(File f) {

		if (!f.exists()) {
			JOptionPane.showMessageDialog(this, "File '" + f.getName()
					+ "' does not exist!", "File not found",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		ArrayList<String> al = new ArrayList<String>();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(f));

			String thisLine = null;

			while ((thisLine = br.readLine()) != null)
				al.add(thisLine);

		} catch (FileNotFoundException e) {
			logger.error("File '" + f.getAbsolutePath() + "' not found");
		} catch (IOException e) {
			logger.error("Error while reading file '" + f.getAbsolutePath()
					+ "'");
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					logger.error("Error while closing file '" + f.getAbsolutePath()
							+ "'");
				}
		}
		String[] ret = new String[al.size()];
		for (int i = 0; i < al.size(); i++)
			ret[i] = al.get(i);
		return ret;
	}

	/**
	 * Returns null unless the text has exactly one '-', both sides share a prefix, and both
	 * numbers parse as int; the result ends with a newline. Example: "GI:007-GI:010" yields
	 * "GI:007\nGI:008\nGI:009\nGI:010\n", and a descending range yields null. The star in the
	 * pattern also accepts an empty number, which then fails in parseInt and gives null.
	 */
	String fillRange(String range) {

		String[] startEnd = range.split("-");

		if (startEnd.length != 2)
			return null;

		String[] startId = splitId(startEnd[0].trim());
		String[] endId = splitId(startEnd[1].trim());

		// check, if prefixes and numbers are valid
		String prefix = startId[0];
		Pattern p = Pattern.compile("[0-9]*");
		Matcher m = p.matcher(startId[1]);
		if (!m.matches())
			return null;
		m = p.matcher(endId[1]);
		if (!m.matches())
			return null;
		if (!prefix.equals(endId[0]))
			return null;

		// The digit count of the start number alone sets the padding, so "7-010" yields 7, 8, 9,
		// 10 unpadded.
		int strLength = startId[1].length();

		int start, end;
		try {
			start = Integer.parseInt(startId[1]);
			end = Integer.parseInt(endId[1]);
		} catch (NumberFormatException e) {
			return null;
		}

		int diff = end - start;

		if (diff < 0)
			return null;

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i <= diff; i++) {
			int act = start + i;
			String actStr = String.valueOf(act);
			int lengthDiff = strLength - actStr.length();

			if (lengthDiff > 0)
				for (int j = 0; j < lengthDiff; j++)
					actStr = "0" + actStr;

			sb.append(prefix);
			sb.append(actStr);
			sb.append("\n");

		}
		return sb.toString();
	}

	/**
	 * The regex marks the first non-digit that is followed by a digit, and the prefix ends just
	 * after that non-digit. Example: "GI:007" becomes "GI@X07", the mark sits at 2, so the split
	 * is "GI:" and "007". An id that starts with a digit, or has no digits, gets an empty prefix.
	 */
	String[] splitId(String id) {

		String tmp = id.replaceAll("[^0-9][0-9]", "@X");
		int pos = tmp.indexOf("@X") + 1;

		return new String[] { id.substring(0, pos), id.substring(pos, id.length()) };
	}

	/**
	 * Both empty handlers are required by KeyListener; only keyReleased does work.
	 */
	public void keyTyped(KeyEvent e) {

	}

	public void keyPressed(KeyEvent e) {

	}

	/**
	 * Wenn eine ID mit einem '-' gefolgt von einer weiteren, gleichformatigen
	 * ID eingegeben wird, soll die Range bei Eingabe von Newline aufgefüllt
	 * werden.
	 */
	public void keyReleased(KeyEvent e) {

		// Each Enter expands at most one line. A matching line that fillRange rejects, for example
		// one with different prefixes, is skipped and the search goes on; with no expandable line
		// the text is not rewritten.
		if (e.getSource() instanceof JTextArea
				&& e.getKeyCode() == KeyEvent.VK_ENTER) {

			String content = enterIdTextArea.getText();
			String split[] = content.split("\n");
			String foundLine = null;
			Pattern p = Pattern.compile("[^0-9]*[0-9]+-[^0-9]*[0-9]+");

			// try to find the line
			String replacement = null;
			for (int i = 0; i < split.length; i++) {
				Matcher m = p.matcher(split[i]);
				if (m.matches()) {
					replacement = fillRange(split[i]);
					if (replacement != null) {
						split[i] = null;
						break;
					}
				}
			}
			
			if (replacement == null)
				return;

			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < split.length; i++) {
				if (split[i] == null) {
					// No newline follows the replacement because fillRange already ends with one.
					// Trailing empty lines were dropped by split, so "GI:1-GI:3\n" becomes
					// "GI:1\nGI:2\nGI:3\n".
					sb.append(replacement);
				} else {
					sb.append(split[i]);

					// if not last line, append '\n'
					if (i != split.length - 1)
						sb.append("\n");
				}
			}

			// write new content back to the text area
			enterIdTextArea.setText(sb.toString());
		}

	}
}
