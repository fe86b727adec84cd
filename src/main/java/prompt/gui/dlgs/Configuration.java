/*
 * Builds the configuration dialog: four tabs, each laid out by form as a label column beside a
 * field column, with OK and Cancel underneath. OK, Cancel and the two Browse buttons call handler
 * methods. Those handlers are empty here except cancel, so a subclass supplies the loading, saving
 * and file choosing through the protected fields. The proxy checkbox listener enables or disables
 * the host and port controls together. It runs only on user clicks, because setSelected does not
 * fire action events, so code that sets the checkbox must set those controls' enabled state
 * itself.
 */
package prompt.gui.dlgs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Form of the configuration dialog: database, R and S-PLUS, proxy and other settings. The
 * subclass fills the fields and saves them; the handlers here do nothing but close on Cancel.
 */
public class Configuration extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The 30 is a column count used for the preferred width; it does not limit how much can be
	 * typed.
	 */
	protected JTextField dbHost = new JTextField(30);
	protected JTextField dbDriver = new JTextField(30);
	protected JTextField dbUser = new JTextField(30);
	protected JPasswordField dbPassword = new JPasswordField(30);
	protected JTextField pathR = new JTextField(30);
	protected JTextField pathS = new JTextField(30);
	protected JCheckBox chkProxy = new JCheckBox("Use a proxy server");
	protected JLabel proxy = new JLabel("Proxy host");
	protected JTextField proxyText = new JTextField(20);
	protected JLabel port = new JLabel("Port");
	protected JTextField portText = new JTextField(6);
	protected JCheckBox chk_update = new JCheckBox("Check for updates at start-up");
	protected JRadioButton colorScheme = new JRadioButton("Blue/green/red bars");
	protected JRadioButton colorScheme2 = new JRadioButton("Grey bars");

	public Configuration(Frame parent, boolean modal) {
		super(parent, "Configuration", modal);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Database", form(new String[] { "Host (JDBC URL)", "Driver", "User", "Password" },
				new Component[] { dbHost, dbDriver, dbUser, dbPassword }));
		JButton browseR = new JButton("Browse...");
		JButton browseS = new JButton("Browse...");
		// The empty labels put each Browse button alone on the row below its path field. The
		// result is row 0 "R executable" with pathR, row 1 browseR, row 2 "S-PLUS directory" with
		// pathS, and row 3 browseS.
		tabs.addTab("R / S-PLUS", form(new String[] { "R executable", "", "S-PLUS directory", "" },
				new Component[] { pathR, browseR, pathS, browseS }));
		// Each label and its field share a row panel, so they stay side by side, and the checkbox
		// listener disables both members of each pair.
		tabs.addTab("Proxy", form(new String[] { "", "", "" }, new Component[] { chkProxy,
				row(proxy, proxyText), row(port, portText) }));
		// The group makes the two colour choices exclusive. Neither starts selected here.
		ButtonGroup colors = new ButtonGroup();
		colors.add(colorScheme);
		colors.add(colorScheme2);
		tabs.addTab("Misc", form(new String[] { "", "Chart colours", "" }, new Component[] { chk_update,
				colorScheme, colorScheme2 }));

		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn_okActionPerformed(e);
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn_cancelActionPerformed(e);
			}
		});
		browseR.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn_browseRActionPerformed(e);
			}
		});
		browseS.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn_browseSActionPerformed(e);
			}
		});
		chkProxy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean on = chkProxy.isSelected();
				proxy.setEnabled(on);
				proxyText.setEnabled(on);
				port.setEnabled(on);
				portText.setEnabled(on);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in any field triggers OK.
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Uses a left-aligned FlowLayout with no vertical gap, so the pair takes about the height of a
	 * single field.
	 */
	private static JPanel row(Component a, Component b) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		p.add(a);
		p.add(b);
		return p;
	}

	/**
	 * Puts label i and field i on grid row i. labels needs at least as many entries as fields, or
	 * the loop throws. The same constraints object can be reused because GridBagLayout copies the
	 * constraints on each add.
	 */
	private static JPanel form(String[] labels, Component[] fields) {
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 6, 4, 6);
		c.anchor = GridBagConstraints.WEST;
		for (int i = 0; i < fields.length; i++) {
			c.gridy = i;
			c.gridx = 0;
			p.add(new JLabel(labels[i]), c);
			c.gridx = 1;
			p.add(fields[i], c);
		}
		return p;
	}

	public void btn_okActionPerformed(ActionEvent evt) {
	}

	public void btn_cancelActionPerformed(ActionEvent evt) {
		dispose();
	}

	public void btn_browseRActionPerformed(ActionEvent evt) {
	}

	public void btn_browseSActionPerformed(ActionEvent evt) {
	}

	public void chk_showRTipActionPerformed(ActionEvent evt) {
	}
}
