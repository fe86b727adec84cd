package prompt.gui;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ScaleDialog extends JFrame{
	private static final long serialVersionUID = 1L;
    protected String filename;
    
    /**
     * Shows a dialog to choose a scale.
     * @return the chosen scale or null if the dialog was cancelled
     */
    public String showScaleDialog(){
    	Object[] possibilities = {"Generic","Janin","KyteDoolite","Rose"};  
		String s = (String)JOptionPane.showInputDialog(  
		    this,
		    "Choose scale",  
		    "Scale",  
		    JOptionPane.PLAIN_MESSAGE,  
		    null,  
		    possibilities,  
		    "Generic");
		
		return(s);

    }
}
