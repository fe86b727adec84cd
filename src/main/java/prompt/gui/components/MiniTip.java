/*
 * Shows a non-modal hint dialog for one named tip. Its title holds the tip number taken from the
 * name, and its body is the HTML page HintList returns for that name. A checkbox mirrors the tip's
 * stored state in HintStates and saves the preferences on every toggle. Links in the page open in
 * the external browser. The close button, ok and cancel all just dispose the dialog.
 */
package prompt.gui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

import prompt.contexthints.HintList;
import prompt.contexthints.HintStates;
import prompt.gui.cfg.GUIPreferences;

import dorlelix.utils.BrowserControl;

public class MiniTip extends EnhancedDialog implements HyperlinkListener
{	
	Logger logger = Logger.getLogger(MiniTip.class);
	
	String nameGlobal;
	private JCheckBox showThisHintAlways;
	private JButton close;
	private JEditorPane tipText;
	
	/**
	 * The name must contain an underscore, and the text before the first one is used as the tip
	 * number; a name without one makes substring throw.
	 */
	public MiniTip(JFrame view, String name) 
	{
		super(view, "Hint based on last action", false);
		nameGlobal = name;
		URL url = getClass().getResource("/res/icons/programIcon.gif");
		// The program icon is set on the parent frame, not on this dialog.
		view.setIconImage(Toolkit.getDefaultToolkit().getImage(url));
        JPanel content = new JPanel(new BorderLayout(12,12));
        
        content.setBorder(new EmptyBorder(12, 12, 12, 12));
        setContentPane(content);
              
        int first = name.indexOf("_");
        String nr = name.substring(0, first);
        JLabel label = new JLabel("Tricky Tip # "+nr);
        label.setFont(new Font("SansSerif", Font.PLAIN, 24));
        label.setForeground(UIManager.getColor("Button.foreground"));
        
        // Picks the label color by tip number modulo the eight colors, so tip 10 gives index 2,
        // pink. A non-numeric number throws inside the try and keeps the default color. So does a
        // negative one, whose remainder is negative.
        Color[] cols = {Color.BLACK, Color.RED, Color.PINK, Color.ORANGE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.BLUE};
        try
        {
        	int num = Integer.parseInt(nr);
        	int rest = num % cols.length;
        	label.setForeground(cols[rest]);
        }
        catch(Exception e)
        {
        	// keep the default color if the tip number is not numeric
        }
        
        
        content.add(BorderLayout.NORTH, label);
        
        tipText = new JEditorPane();
        tipText.setEditable(false);
        tipText.setContentType("text/html");
        tipText.addHyperlinkListener(this);
        // This placeholder text stays when HintList has no URL for the name.
        tipText.setText("no text found");
        URL url2 = HintList.getURL(name);
        if (url2!=null)
        {
        	try{
        		tipText.setPage(url2);
        	}
        	catch(Exception e)
        	{
        		String errmsg = "error in reading hint msg '"+name+"'";
        		logger.error(errmsg, e);
        		tipText.setText(errmsg);
        	}
        }
        
        JScrollPane scroller = new JScrollPane(tipText);
        scroller.setPreferredSize(new Dimension(150,150));
        content.add(BorderLayout.CENTER, scroller);
        
        ActionHandler actionHandler = new ActionHandler();
        Box buttons = new Box(BoxLayout.X_AXIS);
        
        // Starts checked or unchecked from the stored state of this tip.
        showThisHintAlways = new JCheckBox("Show tip #"+nr+" always", HintStates.getState(name)); 
        showThisHintAlways.addActionListener(actionHandler);
        buttons.add(showThisHintAlways);
                
        buttons.add(Box.createHorizontalStrut(6));
        buttons.add(Box.createGlue());
        close = new JButton("Close");
        close.addActionListener(actionHandler);
        buttons.add(close);
        content.getRootPane().setDefaultButton(close);
        
        setPreferredSize(new Dimension(300,300));
        content.add(BorderLayout.SOUTH, buttons);
        
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(view);
        setVisible(true);
	}
	
	
	  @Override
	  public void ok() {
			dispose();
		}

		@Override
		public void cancel() {
			dispose();
		}
	  
	  class ActionHandler implements ActionListener {
			
		  	public void actionPerformed(ActionEvent evt) 
			{
				Object source = evt.getSource();
				if (source==showThisHintAlways)
				{
					// Stores the new state and writes the preferences at once, so the choice is
					// kept however the dialog is closed afterwards.
					HintStates.setState(nameGlobal, showThisHintAlways.isSelected());
					GUIPreferences.savePreferences();
				}
				else if (source==close)
				{
					dispose();
				}
			}			
		}
	  
	  
	  public void hyperlinkUpdate(HyperlinkEvent event) 
	  {
			// Only link clicks are handled; hover enter and exit events are ignored.
			if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
			{
				BrowserControl.displayURL(event.getURL().toString());
			}
	  }
}
