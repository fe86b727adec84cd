/*
 * Shows a modal dialog that lists strings as check entries and reports which ones were ticked. The
 * constructor wraps each string in a Data object and creates a selected array of the same length.
 * It then builds a null-layout panel with a header label, a scrollable list, and Cancel and Ok
 * buttons. The list gets a CheckListCellRenderer and a CheckListener built with this dialog.
 * recalcTotal copies each Data's isSelected state into selected by index. showDlg blocks until the
 * dialog is disposed, then returns selected, or null unless Ok was pressed.
 */
package prompt.ui;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * 
 * This is a dialog for choosing some properties which shall be used by the algorithm
 * with an selected algorithm
 */

public class CheckBoxDlg extends JDialog { 

	Logger logger = Logger.getLogger(getClass());
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	JList jList = null;
	private JButton jButtonCancel = null;
	private JButton jButtonOk = null;
	private JLabel jLabel = null;
	
	/**
	 * Stays true unless Ok is pressed, so Cancel and closing the window both count as cancelled.
	 */
	boolean canceled = true;
	
	/**
	 * options[i] wraps the i-th input string and selected[i] holds its tick flag; the constructor
	 * creates both arrays with the same length and order.
	 */
	protected Data options[]; // The Data[]array in which the list options
						// are stored
	protected boolean[] selected;
	
	/**
	 * Built lazily over options on the first call; a single CheckListener, given this dialog,
	 * receives both the mouse and the key events of the list.
	 */
	private JList getJList() {
		if (jList == null) {
			jList = new JList(options);
			jList.setAutoscrolls(true);
			CheckListCellRenderer renderer = new CheckListCellRenderer();
			jList.setCellRenderer(renderer);
			jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			CheckListener lst = new CheckListener(this);
			jList.addMouseListener(lst);
			jList.addKeyListener(lst);
		}
		return jList;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButtonCancel == null) {
			jButtonCancel = new JButton();
			jButtonCancel.setBounds(new Rectangle(239, 191, 78, 25));
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener() {
			
				public void actionPerformed(ActionEvent e) {				
                    // Disposes without touching canceled, so showDlg returns null.
                    CheckBoxDlg.this.dispose();
				}
			});
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jButton1	
	 * 	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton1() {
		if (jButtonOk == null) {
			jButtonOk = new JButton();
			jButtonOk.setBounds(new Rectangle(330, 190, 77, 25));
			jButtonOk.setText("Ok");
			jButtonOk.addActionListener(new ActionListener() {
			
				public void actionPerformed(ActionEvent e) {
					// Marks the result as accepted before the dialog closes and showDlg reads
					// canceled.
					canceled = false;
					CheckBoxDlg.this.dispose();
				}
			});
		}
		return jButtonOk;
	}

	private JScrollPane jScrollPane = null;
	String title;
	String header;
	/**
	 * After editing the List, this method updates the selection flags of the options
	 */
	protected void recalcTotal()
	{
		// Copies the flag of each non-null entry into selected at the same index; a null entry
		// leaves its flag unchanged.
		ListModel model = jList.getModel();
		for (int k=0;k<model.getSize();k++)
		{
			Data data=(Data)model.getElementAt(k);
			if(data!=null)
			{

				if (data.isSelected())
					selected[k] = true;
				else
					selected[k] = false;
			}
		}

	}
	/**
	 * Uses a fixed title and header; returns null unless Ok was pressed.
	 */
	public static boolean[] showDlg(String[] list)
	{
		
		CheckBoxDlg self = new CheckBoxDlg (list,"Property Chooser","Choose the properties that should be used by your method");
		// Modal is set before setVisible, so setVisible blocks until the dialog is disposed and
		// the flags are read only afterwards.
		self.setModal (true);
		self.setVisible(true);
		if (self.canceled)
			return null;
		
		
		// Returns the dialog's own array, whose flags are only as current as the last recalcTotal
		// call.
		return self.selected;
	}
	
	/**
	 * Same as the other showDlg but with a caller-given title and header; null values become empty
	 * strings.
	 */
	public static boolean[] showDlg(String[] list, String title, String header)
	{
		CheckBoxDlg self = new CheckBoxDlg (list, title, header);
		self.setModal (true);
		self.setVisible(true);
		if (self.canceled)
			return null;
		
		return self.selected;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(new Rectangle(15, 36, 389, 145));
			jScrollPane.setViewportView(getJList());
		}
		return jScrollPane;
	}

	/**
	 * Demo run with sample labels that logs each returned flag, or a note when the dialog was
	 * cancelled.
	 */
	public static void main(String[] args) {
        Logger logger = Logger.getLogger (CheckBoxDlg.class);
		boolean res[] = CheckBoxDlg.showDlg(new String[] { "aa", "bb", "cc", "j", "jj", "1", "3", "3", "5", "88", "hakdf", "a", "3d" });
        if (res != null)
        {
    		for (int i=0;i<res.length;i++)
    			logger.debug(res[i]);
        }
        else 
            logger.debug ("canceld");
        
	}
	/**
	 * Creates the dialog with the given options, title and header
	 */
	protected CheckBoxDlg(String[] data, String titlep, String headerp) {
		super();
		// A null title or header becomes an empty string, so setTitle and the label get empty text
		// instead.
		if (titlep == null)
			title = "";
		else
			title = titlep;
		if (headerp == null)
			header = "";
		else
			header = headerp;
		
		// A null data array throws NullPointerException here.
		options = new Data[data.length];
		selected = new boolean[data.length];
		for (int i=0;i<options.length;i++)
		{
			options[i]=new Data (data[i]);
		}

		// initialize runs last because the list it builds reads options, which must already be
		// filled.
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The fixed size fits the absolute bounds of the children, since the panel has no layout
		// manager.
		this.setSize(426, 257);
		this.setTitle(title);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(15, 6, 389, 18));
			jLabel.setText(header);
			jContentPane = new JPanel();
			// With a null layout, each child is placed only by its setBounds rectangle.
			jContentPane.setLayout(null);
			jContentPane.add(getJButton(), null);
			jContentPane.add(jLabel, null);
			jContentPane.add(getJButton1(), null);
			jContentPane.add(getJScrollPane(), null);
		}
		return jContentPane;
	}

}
