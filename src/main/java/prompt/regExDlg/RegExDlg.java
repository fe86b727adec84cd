/*
 * Runs a two-page wizard that applies a regular expression to one column of a given JTable. Page
 * one (panel1) picks the column from the table's header names. Page two (panel2) takes the
 * pattern, the replacement and a match-or-replace choice, and previews the result on a five-row
 * copy of the table. Preview and finish both go through applyRegEx, which enables the finish
 * button only when some row matched, so finishing requires a successful preview first. Finishing
 * rewrites every row of the original table and logs a replay line that calls the static
 * applyRegExBsh, which repeats the same work without the dialog.
 */
package prompt.regExDlg;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

import prompt.gui.dlgs.AbstractRegExDialog;
import prompt.vis.genericxml.CompareNumericInteractive;
import dorlelix.utils.StringUtils;

public class RegExDlg extends AbstractRegExDialog
{	
	static Logger logger = Logger.getLogger(CompareNumericInteractive.class);
	private static final long serialVersionUID = 7682794656880445878L;
	
	/**
	 * Page one; its selected index is the column that every regex run in this class works on.
	 */
	private Step1Panel panel1 = new Step1Panel();
	
	private Step2Panel panel2 = new Step2Panel();
	
	/**
	 * The table passed in; loadData copies from it for the preview, and finish edits it in place.
	 */
	private JTable saveTab;
	
	private boolean replaceYes = false;
	
	
	/**
	 * Stored before init because init reads this table's headers and rows at once.
	 */
	public RegExDlg( JTable table )
	{
		saveTab = table;
		
		init();
	}	

	
	public void init()
	{	
		loadData();
		
		// Must run before any applyRegEx call, because the radio choice is read back only through
		// these action commands.
		setRadioButtons();
		
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
				
		
		String[] columns = getHeaders(saveTab);
		panel1.availableList.setListData(columns);	
		panel1.availableList.setSelectedIndex(0);
		
		// The add order matters: next and back switch pages by component index, 0 for panel1 and 1
		// for panel2.
		jPanel1.add(panel1);
		jPanel1.add(panel2);
		jPanel1.getComponent(0).setVisible(true);
		jPanel1.getComponent(1).setVisible(false);
	}
	
	
	
   /**
    * Shows page two and copies the chosen column's name into its label; finish stays off until a
    * preview matches.
    */
   public void nextButtonActionPerformed( ActionEvent evt )
    {
        jPanel1.getComponent(0).setVisible(false);
        
        jPanel1.getComponent(1).setVisible(true);
        
        backButton.setEnabled( true );
        previewButton.setEnabled( true );
        nextButton.setEnabled( false );
        
        String colSelected = (String)panel1.availableList.getSelectedValue();
        panel2.columnShow.setText( colSelected );
    }
    
    
    /**
     * Turning finish off here means that after changing the column or pattern, the user must
     * preview again before finishing.
     */
    public void backButtonActionPerformed( ActionEvent evt )
    {
    	jPanel1.getComponent(0).setVisible(true);
        
    	jPanel1.getComponent(1).setVisible(false);
        
        backButton.setEnabled( false );
        previewButton.setEnabled( false );
        nextButton.setEnabled( true );
        finishButton.setEnabled( false );
    }    
    
    
    /**
     * Works on the preview table only, over its first five rows, which loadData fixed as its row
     * count; the original table is untouched, so reset can restore the preview.
     */
    public void previewButtonActionPerformed(ActionEvent evt)
    {
    	applyRegEx( panel2.regExField.getText(), 
    				panel2.replaceText.getText(), 
    				panel2.previewTable, 
    				5 );
    	resetButton.setEnabled( true );
    }	
    
    
    public void cancelButtonActionPerformed( ActionEvent evt )
    {
    	dispose();
    }
  
    
    /**
     * Rebuilds the preview from the original table, undoing any earlier preview edits.
     */
    public void resetButtonActionPerformed( ActionEvent evt )
    {
    	loadData();
    	resetButton.setEnabled( false );
    }
    
    
    public void finishButtonActionPerformed( ActionEvent evt )
    {
    	// Disabled first so the check below sees only what this applyRegEx run decides: the button
    	// comes back on only when at least one row matched.
    	finishButton.setEnabled( false );
    	applyRegEx( panel2.regExField.getText(), 
    				panel2.replaceText.getText(), 
    				saveTab,
    				saveTab.getRowCount() );
    	// No match means no cell changed, so nothing is recorded and the dialog stays open.
    	if( !finishButton.isEnabled() )
    	{
    		return;
    	}
    	
   	
    	// Records a replay line calling applyRegExBsh with the same pattern, replacement (null when
    	// the matches are only selected) and column index, on the table dataTable.tab. Pattern and
    	// replacement go between the quotes with backslashes and double quotes escaped.
    	boolean replace = panel2.buttonGroup1.getSelection().getActionCommand().equals( "replace" );
    	// With pattern ab, match mode and the third column selected, the recorded line is
    	// RegExDlg.applyRegExBsh("ab", null, dataTable.tab, 2);.
    	addCommand("RegExDlg.applyRegExBsh(\"" + StringUtils.escapeQuoted( panel2.regExField.getText() ) + 
    			"\", " + (replace ? "\"" + StringUtils.escapeQuoted( panel2.replaceText.getText() ) + "\"" : "null") + ", " + 
    			"dataTable.tab" + ", " + panel1.availableList.getSelectedIndex() + ");");
  
    	
    	dispose();
    }

    
    
    /**
     * Builds a fresh DefaultTableModel over a copy of every row of the original table, then cuts
     * it to five rows; setRowCount pads with null-valued rows when the table has fewer. Header
     * values are set again and every column is made resizable.
     */
    public void loadData()
    {
    	String[] columns = getHeaders(saveTab);
    	
        DefaultTableModel model = new DefaultTableModel(getData(saveTab), getHeaders(saveTab));
	    model.setRowCount(5);
	    panel2.previewTable.setModel(model);
    
	    for( int i = 0; i < saveTab.getColumnCount(); i++ )
	    {
	    	// columns[i] comes from the original table; the preview has the same column count
	    	// because its model was built from the same headers.
	    	panel2.previewTable.getColumnModel().getColumn(i).setHeaderValue(columns[i]);
		    if( panel2.previewTable.getColumnModel().getColumn(i).getResizable() == false )
		    {
		    	panel2.previewTable.getColumnModel().getColumn(i).setResizable(true);
		    }
	    }
    }
    	
    
    /**
     * Reads each column's header value through toString, in view order; a null header value throws
     * NullPointerException.
     */
    public String[] getHeaders( JTable table )
    {
        String[] headers = new String[table.getColumnCount()];
        
        for( int i = 0; i < table.getColumnCount(); i++ )
        {
            headers[i] = table.getColumnModel().getColumn(i).getHeaderValue().toString();
        }
        return headers;
    }
	
    
    /**
     * Copies every cell into a String grid; each cell must be a String or null, since any other
     * type fails the cast with ClassCastException.
     */
    public String[][] getData( JTable table )
	{
		String[][] data = new String[table.getRowCount()][table.getColumnCount()];
	
		for( int row = 0; row < table.getRowCount(); row++ )
		{
			for( int col = 0; col < table.getColumnCount(); col++ )
			{
				data[row][col] = (String)table.getValueAt(row,col);
			}
		}
		
		return data;
	}

    
    /**
     * Gives the two radio buttons the commands that applyRegEx and the finish handler compare
     * against.
     */
    public void setRadioButtons()
    {
   	 panel2.matchRadioButton.setActionCommand( "match" );
   	 panel2.replaceRadioButton.setActionCommand( "replace" );
    }
    
       
    
    public String adjustRegEx( String RegEx )
    {
    	String rep = "\\$";
    	RegEx.replace( "\\$" , rep );
    
    	return RegEx;
    	
    }
    
	/**
	 * Runs regEx over the column selected on page one, for rows 0 to max_rows - 1 of table, and
	 * edits matching cells in place. In replace mode, pattern \d+ with replacement # turns
	 * abc12de3 into abc#de#; in match mode the same cell becomes only the first match, 12. The
	 * counter counts rows, not occurrences, so that cell adds 1. A dialog reports the count, and
	 * finish is enabled only when the count is above zero.
	 */
	public void applyRegEx( String regEx, String replace, JTable table, int max_rows )
	{
   	
	    String radioCommand = panel2.buttonGroup1.getSelection().getActionCommand();
   	
     	if( radioCommand.equals( "replace" ) )
     	{
	   		// An invalid pattern throws PatternSyntaxException here, outside the per-row try, so
	   		// it leaves the method before any cell changes.
	   		Pattern pattern = Pattern.compile( regEx );
	                   
	   		int colIndex = panel1.availableList.getSelectedIndex();
	   		
	   		int matchCounter = 0;

	   		for( int row = 0; row < max_rows; row++ )
	   		{
	   			// A null cell makes the equals call below throw NullPointerException, and a
	   			// non-String cell fails the cast; either way the catch logs at debug level and the
	   			// loop goes on with the next row.
	   			try
	   			{
	        		Object replaceCell = table.getValueAt( row, colIndex );
	        		String cellValue = (String)replaceCell;
	        		   		
	      			if( !cellValue.equals( null ) )
	        		{
	        			Matcher m = pattern.matcher( cellValue );
	            		
	            	    if( m.find() )
	            	    {
	            	    	// Matcher.replaceAll gives $ and backslash in the replacement special
	            	    	// meaning, so $1 inserts group one.
	            	    	table.setValueAt( m.replaceAll( replace ), row, colIndex );
	            	        matchCounter++;
	                    }
	              	}
	   			}
	    	    catch( Exception e )
	            {
	    	    	logger.debug( "exception catched in regExDlg!!" );
	            }
	     	}
	    
   			// Returning here skips enabling finish, and the finish handler relies on that to
   			// detect a run with no matches.
   			if( matchCounter == 0 )
    		{
   				String msg = "No Matches found!\n"+
    					"Go back and choose another column, or adjust your pattern.";
    			logger.info( msg );
    			JOptionPane.showMessageDialog(null, msg,
    				    "No Matches found!", 
    				    JOptionPane.WARNING_MESSAGE);
    			return;
    		}
   			else
   			{
   				String msg = "Your pattern replaced \n"+ 
   						matchCounter + " \n" +
   						"instances of the replacement String.";
   				logger.info( msg );
   				JOptionPane.showMessageDialog(null, msg,
   					    "Success!", 
   					    JOptionPane.INFORMATION_MESSAGE);
   			}
   		finishButton.setEnabled( true );
     	}
     	else if( radioCommand.equals( "match" ) )
     	{
   	
   		Pattern pattern = Pattern.compile( regEx );
                   
   		int colIndex = panel1.availableList.getSelectedIndex();
   		int matchCounter = 0;
    
   		for( int row = 0; row < max_rows; row++ )
   		{
   			try
   			{
    			Object replaceCell = table.getValueAt( row, colIndex );
    					String cellValue = (String)replaceCell;
    	    		   		
       			if( !cellValue.equals( null ) )
          		{
  
     				Matcher m = pattern.matcher( cellValue );

        			if( m.find() )
        			{ 
        				// Keeps only the text of the first match and drops the rest of the cell.
        				table.setValueAt( m.group(), row, colIndex );
        				matchCounter++;
        	        }
               	}
   			}
      		catch( Exception e )
         	{
      			logger.debug( "exception catched in regExDlg!!" );
         	}
       	}
    
    	if( matchCounter == 0 )
    	{
    		String msg = "No Matches found!\n"+
    				"Go back and choose another column, or adjust your pattern.";
    		logger.info( msg );
    		JOptionPane.showMessageDialog(null, msg,
    			    "No Matches found!", 
    			    JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    	else
    	{
    		String msg =  "Your pattern matched \n"+ 
    	   				matchCounter + " \n" +
    	   				"time(s) in the selected column.";
    		logger.info( msg );
    		JOptionPane.showMessageDialog(null, msg,
    			    "Success!", 
    			    JOptionPane.INFORMATION_MESSAGE);
    	}
    	finishButton.setEnabled( true );
      }
      else
      {
    	  // Reached when the selected button carries neither the match nor the replace command.
    	  String msg = "No radio button selected. \nPlease select standard pattern match or replace with.";
   		  logger.info( msg );
      	  JOptionPane.showMessageDialog(null, msg,
      			"Attention!", JOptionPane.ERROR_MESSAGE);
    	}
    }
	
	
	
	/**
	 * Static replay of applyRegEx for recorded lines: a null replace selects match mode, anything
	 * else selects replace mode. It walks every row of table in column selIndex with the same
	 * per-row rules and shows the same dialogs, but reads and changes no dialog state.
	 */
	public static void applyRegExBsh( String regEx, String replace, JTable table, int selIndex )
	{
		if( replace != null )
		{
	   		Pattern pattern = Pattern.compile( regEx );
	                   
	   		int colIndex = selIndex;
	   		int matchCounter = 0;

	   		for( int row = 0; row < table.getRowCount(); row++ )
	   		{
	   			try
	   			{
	        		Object replaceCell = table.getValueAt( row, colIndex );
	        		String cellValue = (String)replaceCell;
	        		   		
	      			if( !cellValue.equals( null ) )
	        		{
	        			Matcher m = pattern.matcher( cellValue );
	            		
	            	    if( m.find() )
	            	    {
	            	    	table.setValueAt( m.replaceAll( replace ), row, colIndex );
	            	        matchCounter++;
	                    }
	              	}
	   			}
	    	    catch( Exception e )
	            {
	    	    	logger.debug( "exception catched in regExDlg!!" );
	            }
	     	}
	    
   			if( matchCounter == 0 )
    		{
   				String msg = "No Matches found!\n"+
    					"Go back and choose another column, or adjust your pattern.";
    			logger.info( msg );
    			JOptionPane.showMessageDialog(null, msg,
    				    "No Matches found!", 
    				    JOptionPane.WARNING_MESSAGE);
    		}
   			else
   			{
   				String msg = "Your pattern replaced \n"+ 
   						matchCounter + " \n" +
   						"instances of the replacement String.";
   				logger.info( msg );
   				JOptionPane.showMessageDialog(null, msg,
   					    "Success!", 
   					    JOptionPane.INFORMATION_MESSAGE);
   			}
		}
		else
		{
			   	
	   		Pattern pattern = Pattern.compile( regEx );
	                   
	   		int colIndex = selIndex;
	   		int matchCounter = 0;
	    
	   		for( int row = 0; row < table.getRowCount(); row++ )
	   		{
	   			try
	   			{
	    			Object replaceCell = table.getValueAt( row, colIndex );
	    					String cellValue = (String)replaceCell;
	    	    		   		
	       			if( !cellValue.equals( null ) )
	          		{
	  
	     				Matcher m = pattern.matcher( cellValue );

	        			if( m.find() )
	        			{ 
	        				table.setValueAt( m.group(), row, colIndex );
	        				matchCounter++;
	        	        }
	               	}
	   			}
	      		catch( Exception e )
	         	{
	      			logger.debug( "exception catched in regExDlg!!" );
	         	}
	       	}
	    	if( matchCounter == 0 )
	    	{
	    		String msg = "No Matches found!\n"+
	    				"Go back and choose another column, or adjust your pattern.";
	    		logger.info( msg );
	    		JOptionPane.showMessageDialog(null, msg,
	    			    "No Matches found!", 
	    			    JOptionPane.WARNING_MESSAGE);
	    	}
	    	else
	    	{
	    		String msg =  "Your pattern matched \n"+ 
	    	   				matchCounter + " \n" +
	    	   				"time(s) in the selected column.";
	    		logger.info( msg );
	    		JOptionPane.showMessageDialog(null, msg,
	    			    "Success!", 
	    			    JOptionPane.INFORMATION_MESSAGE);
	    	}
      }
	}            
	
	

	
	/**
	 * Logs str at info level to a logger named macro. plus the runtime class's canonical name, for
	 * this class macro.prompt.regExDlg.RegExDlg.
	 */
	public void addCommand(String str) 
	{
		Logger macroLog = Logger.getLogger("macro."+getClass().getCanonicalName());
		macroLog.info(str);
	}

}
