/*
 * Shows a modal welcome dialog over the main window with the bundled readme page and two buttons.
 * The demo button passes the demo workspace path to the main window and leaves the dialog open.
 * The close button clears the first-time flag and saves the preferences. Because the dialog is
 * modal and made visible in its constructor, the constructor returns only after the dialog is
 * dismissed.
 */
package prompt.gui.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

import prompt.gui.WindowMain;
import prompt.gui.cfg.GUIPreferences;
import prompt.gui.cfg.GuiCfg;

public class FirstTimeInfo extends JDialog 
{
	
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(FirstTimeInfo.class);
	
	private WindowMain wm;
	private JButton btn_demo;
	private JButton btn_close;
	private JEditorPane tipText;
	
	/**
	 * The frame passed in must be a WindowMain, since it is cast for use by the demo button.
	 */
	public FirstTimeInfo(JFrame view) 
	{
		super(view, "Welcome", true);
		wm = (WindowMain)view;
        JPanel content = new JPanel(new BorderLayout(12,12));
        
        content.setBorder(new EmptyBorder(12, 12, 12, 12));
        setContentPane(content);
    
        JLabel label = new JLabel("Welcome! Important information for starters:");
        label.setFont(new Font("SansSerif", Font.PLAIN, 24));
        label.setForeground(UIManager.getColor("Button.foreground"));
        content.add(BorderLayout.NORTH, label);
        
        tipText = new JEditorPane();
        tipText.setEditable(false);
        tipText.setContentType("text/html");
        // The readme is read from the classpath; if it is absent or fails to load, a short message
        // is shown in its place.
        URL url = getClass().getResource("/res/readme1st.html");
        if (url!=null)
        {
        	logger.debug(url);
        	try{
        		tipText.setPage(url);
        	}
        	catch(IOException e)
        	{
        		tipText.setText(e.getLocalizedMessage());
        	}
        }
        else 
        {
        	tipText.setText("readme1st.html not found");
        }
        JScrollPane scroller = new JScrollPane(tipText);
        scroller.setPreferredSize(new Dimension(450,550));
        content.add(BorderLayout.CENTER, scroller);
        
        ActionHandler actionHandler = new ActionHandler();
        Box buttons = new Box(BoxLayout.X_AXIS);
        buttons.add(Box.createHorizontalStrut(6));
        buttons.add(Box.createGlue());
        btn_demo = new JButton("Load demo workspace");
        Font font = btn_demo.getFont();
        font = font.deriveFont(Font.BOLD);
        btn_demo.setFont(font);
        btn_demo.addActionListener(actionHandler);
        buttons.add(btn_demo);
        buttons.add(Box.createHorizontalStrut(6));
        btn_close = new JButton("Close this window");
        btn_close.addActionListener(actionHandler);
        buttons.add(btn_close);
        content.getRootPane().setDefaultButton(btn_close);
        // Both buttons get the larger of their two preferred widths so they match in size.
        Dimension dim = btn_demo.getPreferredSize();
        dim.width = Math.max(dim.width, btn_close.getPreferredSize().width);
        btn_demo.setPreferredSize(dim);
        btn_close.setPreferredSize(dim);

        
        content.add(BorderLayout.SOUTH, buttons);
        
        // Closing through the window frame only disposes the dialog; ok is not called, so the
        // first-time flag and the preferences stay unchanged.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(view);
        setVisible(true);
	}
	
	
	  /**
	   * Disposes the dialog, then marks the first start as done and persists that.
	   */
	  public void ok() {
			dispose();
			GUIPreferences.setFirstTime(false);
			GUIPreferences.savePreferences();
		}
	  
	  /**
	   * Handles button clicks by comparing the event source with the two button fields.
	   */
	  class ActionHandler implements ActionListener {
			
		  	public void actionPerformed(ActionEvent evt) 
			{
				Object source = evt.getSource();
				if (source==btn_demo) 
				{
					logger.info("load demo workspace...");
					wm.menuLoadWorkspaceClicked(GuiCfg.DEMO_WORKSPACE);
					logger.info("finished loading demo workspace");
				}				
				else if (source==btn_close)
				{
					ok();
				}
			}			
		}
}
