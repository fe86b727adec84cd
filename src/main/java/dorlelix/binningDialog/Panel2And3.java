/*
 * A Swing panel where the user picks how a value range is cut into intervals: automatically, by
 * interval width, or by number of intervals, plus decimal places and the minimum and maximum. The
 * three radio buttons share one ButtonGroup, and each button's item listener enables the fields
 * its mode uses and disables the rest. The lazy getters build every component during initialize,
 * and the listeners reach the text fields and labels through the fields, so those must exist
 * before any listener runs. Callers read the choice through whichSelectionPanel2 and the getters,
 * while testInput and testInputPanel2 report bad input in an error dialog and return false.
 */
package dorlelix.binningDialog;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

public class Panel2And3 extends JPanel {


	private static final long serialVersionUID = 1L;
	private JLabel labelDecimalPlaces = null;
	private JLabel labelNumber = null;
	private JLabel labelWidth = null;
	private JLabel labelAutomatic = null;
	private JPanel panelCenter = null;
	private JLabel labelType = null;
	private JTextField textNumber = null;
	private JTextField textWidth = null;
	private JTextField textDecimalPlaces = null;
	private JRadioButton checkBoxAutomatic = null;
	private JRadioButton checkBoxWidth = null;
	private JRadioButton checkBoxNumber = null;
	private ButtonGroup group = null;
	private JTextField textMax = null;
	private JTextField textMin = null;
	private JLabel labelMax = null;
	private JLabel labelMin = null;
	/**
	 * Text of the heading label; it is read only in initialize, so a later setType leaves the
	 * label as it was.
	 */
	private String type = null;

	public Panel2And3(String type) {
		super();
		this.type= type;
		initialize();
		// Automatic is chosen at the start, so the fields it doesn't use start disabled.
		checkBoxAutomatic.getItemListeners()[0].itemStateChanged(null);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
				
		labelType = new JLabel();
		labelType.setBounds(new Rectangle(36, 10, 167, 22));
		labelType.setText(type + ":");
		labelDecimalPlaces = new JLabel();
		labelDecimalPlaces.setBounds(new Rectangle(36, 136, 167, 22));
		labelDecimalPlaces.setText("Number of decimal places:");
		labelNumber = new JLabel();
		labelNumber.setBounds(new Rectangle(73, 99, 130, 22));
		labelNumber.setText("Number of intervals:");
		labelWidth = new JLabel();
		labelWidth.setBounds(new Rectangle(73, 70, 130, 22));
		labelWidth.setText("Interval width: ");
		labelAutomatic = new JLabel();
		labelAutomatic.setBounds(new Rectangle(72, 40, 130, 22));
		labelAutomatic.setText("Automatic");
		panelCenter = new JPanel();
		panelCenter.setLayout(null);
		panelCenter.setBounds(new Rectangle(50, 22, 350, 178));
		panelCenter.setBorder(BorderFactory.createLineBorder(SystemColor.activeCaption, 2));
		// Components sit at fixed bounds because panelCenter has no layout manager. The width and
		// number text fields are built here, before the Automatic button; that button is selected
		// before its listener is added, so no listener fires while textDecimalPlaces is still
		// null.
		panelCenter.add(getJTextField3(), null); 
		panelCenter.add(getJTextField1(), null); 
		panelCenter.add(getJCheckBox2(), null); 
		panelCenter.add(getJCheckBox(), null); 
		panelCenter.add(getJCheckBox1(), null); 
		panelCenter.add(labelType, null); 
		panelCenter.add(labelNumber, null); 
		panelCenter.add(labelWidth, null); 
		panelCenter.add(labelAutomatic, null);
		panelCenter.add(labelDecimalPlaces, null); 
		panelCenter.add(getJTextField4(), null); 
		// getGroup finds the three buttons already built and joins them, so picking one deselects
		// the others; Automatic, selected first, stays the selection.
		group = getGroup();		
		labelMin = new JLabel();
		labelMin.setBounds(new Rectangle(73, 188, 130, 22));
		labelMin.setText("Minimum:");
		labelMax = new JLabel();
		labelMax.setBounds(new Rectangle(73, 218, 130, 22));
		labelMax.setText("Maximum: ");
		panelCenter.add(getJTextField2(), null); 
		panelCenter.add(getJTextField(), null); 
		panelCenter.add(labelMax, null); 
		panelCenter.add(labelMin, null); 
		this.setLayout(new BorderLayout());
		this.add(panelCenter);
	}

	
	/**
	 * Built once; later calls return the same group.
	 */
	private ButtonGroup getGroup(){
		if(group == null){
			group = new ButtonGroup();
			group.add(this.getJCheckBox2());
			group.add(this.getJCheckBox());
			group.add(this.getJCheckBox1());
		}
		return group;
	}
	/**
	 * This method initializes textNumber	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField3() {
		if (textNumber == null) {
			textNumber = new JTextField();
			textNumber.setBounds(new Rectangle(223, 99, 122, 21));
		}
		return textNumber;
	}

	/**
	 * This method initializes textWidth	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField1() {
		if (textWidth == null) {
			textWidth = new JTextField();
			textWidth.setBounds(new Rectangle(222, 70, 122, 21));
		}
		return textWidth;
	}

	/**
	 * This method initializes textDecimalPlaces	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField4() {
		if (textDecimalPlaces == null) {
			textDecimalPlaces = new JTextField();
			textDecimalPlaces.setBounds(new Rectangle(223, 137, 122, 21));
		}
		return textDecimalPlaces;
	}

	/**
	 * This method initializes checkBoxAutomatic	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJCheckBox2() {
		if (checkBoxAutomatic == null) {
			checkBoxAutomatic = new JRadioButton();
			checkBoxAutomatic.setBounds(new Rectangle(34, 40, 24, 20));
			// Selected before the listener is attached; the constructor runs the listener once.
			checkBoxAutomatic.setSelected(true);
			checkBoxAutomatic.addItemListener(new ItemListener(){
				public void itemStateChanged(final ItemEvent e) {
					// Acts only when this button is the one now selected, so the deselection event
					// sent to the previous button does nothing and the new button's listener alone
					// sets all seven components. The event argument is never read, which lets the
					// constructor call this with null.
					if(checkBoxAutomatic.isSelected()){
						textWidth.setEnabled(false);
						labelWidth.setEnabled(false);
						labelNumber.setEnabled(false);
						textNumber.setEnabled(false);
						labelAutomatic.setEnabled(true);
						labelDecimalPlaces.setEnabled(false);
						textDecimalPlaces.setEnabled(false);
					}				
				}
			});

		}
		return checkBoxAutomatic;
	}

	/**
	 * This method initializes checkBoxWidth	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJCheckBox(){
		if (checkBoxWidth == null) {
			checkBoxWidth = new JRadioButton();
			checkBoxWidth.setBounds(new Rectangle(34, 70, 24, 20));
			checkBoxWidth.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(final ItemEvent e) {
					// Width mode: only the width and decimal-places fields and labels are enabled.
					if(checkBoxWidth.isSelected()){
						textNumber.setEnabled(false);
						labelAutomatic.setEnabled(false);
						labelNumber.setEnabled(false);
						textWidth.setEnabled(true);
						labelWidth.setEnabled(true);
						labelDecimalPlaces.setEnabled(true);
						textDecimalPlaces.setEnabled(true);
					}

				}
			});

		}
		return checkBoxWidth;
	}

	/**
	 * This method initializes checkBoxNumber	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJCheckBox1() {
		if (checkBoxNumber == null) {
			checkBoxNumber = new JRadioButton();
			checkBoxNumber.setBounds(new Rectangle(33, 97, 24, 20));
			checkBoxNumber.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(final ItemEvent e) {
					// Number mode: only the number and decimal-places fields and labels are
					// enabled.
					if(checkBoxNumber.isSelected()){
						textWidth.setEnabled(false);
						labelAutomatic.setEnabled(false);
						labelWidth.setEnabled(false);
						textNumber.setEnabled(true);
						labelNumber.setEnabled(true);
						labelDecimalPlaces.setEnabled(true);
						textDecimalPlaces.setEnabled(true);
					}

				}
			});
		}
		return checkBoxNumber;
	}
	
	
	
	
	/**
	 * This method initializes textMax	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField() {
		if (textMax == null) {
			textMax = new JTextField();
			textMax.setBounds(new Rectangle(223, 218, 122, 21));
		}
		return textMax;
	}

	/**
	 * This method initializes textMin	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField2() {
		if (textMin == null) {
			textMin = new JTextField();
			textMin.setBounds(new Rectangle(223, 188, 122, 21));
		}
		return textMin;
	}
	
	/**
	 * Returns the raw text, untrimmed, unlike the getters further down; testInput checks the
	 * trimmed text.
	 */
	protected String getMax(){
		return textMax.getText();
	}
	
	protected String getMin(){
		return textMin.getText();
	}
	
	
	/**
	 * Both fields must be non-empty after trimming, so whitespace-only counts as empty. Both are
	 * then parsed even if the first fails, so two bad fields give two error dialogs, one per
	 * field.
	 */
	protected boolean testInput(){
		if(!textMin.getText().trim().equalsIgnoreCase("") && !textMax.getText().trim().equalsIgnoreCase("")){
			boolean min = this.testDouble(textMin.getText().trim());
			boolean max = this.testDouble(textMax.getText().trim());
			if(min && max){
				return true;
			}else{
				return false;
			}
		}else{
			JMessage.showMessageDialog(null, "Field 'Maximum' or 'Minimum' is empty.\nFill in a value.",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
			return false;
		}
	}
	
	/**
	 * Parses with Double.valueOf only to see whether it throws; the value is discarded. Text such
	 * as "1e3", "NaN" or "Infinity" passes.
	 */
	private boolean testDouble(String number){
		boolean valid = true;
		String input = number;
		try{
			double tmp = Double.valueOf(input).doubleValue();
			return valid;
		}catch(NumberFormatException ex){
			JMessage.showMessageDialog(null, "Your input in field 'Minimum' or 'Maximum' is not a number.\n",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,ex);
			return false;
		}catch(Exception ex1){
			JMessage.showMessageDialog(null, "Error in field 'Minimum' or 'Maximum'.",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,ex1);
			return false;
		}
	}
	
	/**
	 * Returns "Automatic", "Width" or "Intervals" for the selected button, or an empty string if
	 * none is selected; the ButtonGroup keeps at most one selected, so at most one branch matches.
	 */
	protected String whichSelectionPanel2(){
		String selection = "";
		if(checkBoxAutomatic.isSelected()){
			selection = "Automatic";
		}
		if(checkBoxWidth.isSelected()){
			selection = "Width";
		}
		if(checkBoxNumber.isSelected()){
			selection = "Intervals";
		}
		return selection;
	}
	
	private boolean testDoublePanel2(String number, String type){
		boolean valid = true;
		String input = number;
		try{
			double tmp = Double.valueOf(input).doubleValue();
			return valid;
		}catch(NumberFormatException ex){
			JMessage.showMessageDialog(null, "Your input in field '"+type+"' is not a number.\n",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,ex);
			return false;
		}catch(Exception ex1){
			JMessage.showMessageDialog(null, "Error in field '"+ type + "'.",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,ex1);
			return false;
		}
	}
	
	/**
	 * Integer.valueOf rejects decimals and values outside the int range, so "5.0" or "3000000000"
	 * lead to the 'not a number' dialog.
	 */
	private boolean testIntPanel2(String number, String type){
		boolean valid = true;
		String input = number;
		try{
			int tmp = Integer.valueOf(input).intValue();
			return valid;
		}catch(NumberFormatException ex){
			JMessage.showMessageDialog(null, "Your input in field '"+type+"' is not a number.\n" +
											 "Or must be an Integer",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,ex);
			return false;
		}catch(Exception ex1){
			JMessage.showMessageDialog(null, "Error in field '"+ type + "'.",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION,ex1);
			return false;
		}
	}
	
	
	
	/**
	 * The empty check uses the untrimmed text, so a field holding only spaces passes it and then
	 * fails the integer parse of the trimmed text instead.
	 */
	private boolean checkDecimalsPanel2(){
		if(textDecimalPlaces.getText().equalsIgnoreCase("")){
			JMessage.showMessageDialog(null, "The field 'Number of decimal places' is empty.\nFill in a value.",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);	
			return false;
		}else{
			return this.testIntPanel2(textDecimalPlaces.getText().trim(), "Number of decimal places");
		}
	}
	
	
	
	
	/**
	 * Checks only the fields of the selected mode: width must parse as a double and number of
	 * intervals as an int, and either then needs an integer in decimal places. Automatic mode
	 * returns true without reading any field. Sign is not checked, so 0 or -3 pass. The method
	 * stops at the first failing field and shows one dialog for it.
	 */
	protected boolean testInputPanel2(){
		boolean valid;
		if(checkBoxWidth.isSelected()){
			if(textWidth.getText().equalsIgnoreCase("")){
				JMessage.showMessageDialog(null, "The field 'Interval width' is empty.\nFill in a value.",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
				return false;
			}else{
				valid = this.testDoublePanel2(textWidth.getText().trim(), "Interval width");
				if(valid){
					return this.checkDecimalsPanel2();
				}else{
					return false;
				}
			}					
		}else if(checkBoxNumber.isSelected()){
			if(textNumber.getText().equalsIgnoreCase("")){
				JMessage.showMessageDialog(null, "The field 'Number of intervals' is empty.\nFill in a value.",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
				return false;
			}else{
				valid = this.testIntPanel2(textNumber.getText().trim(), "Number of intervals");
				if(valid){
					return this.checkDecimalsPanel2();
				}else{
					return false;
				}
			}
		}else{
			return true;
		}
	}	
	
	/**
	 * These getters trim, so callers get the same text that testInputPanel2 parsed.
	 */
	protected String getWidthText(){
		return textWidth.getText().trim();
	}
	
	protected String getIntervals(){
		return textNumber.getText().trim();
	}
	
	protected String getDecimalPlaces(){
		return textDecimalPlaces.getText().trim();
	}
	
	
	
	/**
	 * Changes only the stored value; labelType keeps the text set during initialize.
	 */
	public void setType(String type){
		this.type = type;
	}
	

}
