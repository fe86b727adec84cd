package prompt.engine.seqproperties.mapper.fm;

import javax.swing.table.AbstractTableModel;

import prompt.gui.simap.AbstractStep2bPanel;

/**
 * Step2bPanel visualizes the second panel shown in the SWizard. 
 * Should be reserved for genome databases searches
 *
 */

class Step2bPanel extends AbstractStep2bPanel {
   
    // MODEL
    MyTableModel myModel;
    // Wizard reference, used to get access to the next button
    SWizard sWiz;
    
    /**
     * Creates new form Step2bPanel
     */
    public Step2bPanel(SWizard sWiz, Object[][] tableContent) {
        // Just get the next button reference
        this.sWiz = sWiz;
        
        // Give jTable an internal model
        myModel = new MyTableModel(tableContent); 
        
        // The sorter wraps the model, so clicking a header reorders only the view. SWizard still
        // reads rows from myModel.
        TableSorter sorter = new TableSorter(myModel);
        
        sorter.setTableHeader(jTable1.getTableHeader());
        
        // Blend the boolflags, so the user dont sees them any longer
        jTable1.getColumnModel().getColumn(2).setWidth(0);
       
        // The table shows the sorter, so view row numbers may differ from model row numbers.
        jTable1.setModel(sorter);

    }
    
    
    class MyTableModel extends AbstractTableModel {
    
        private Object[][] data;
        
        private String[] columnNames = {"Name", 
                        "Description", 
                       "Select"};

       
        public MyTableModel(Object[][] content) {
            // Only columns 0 to 2 are used, since getColumnCount returns 3. Each content row needs
            // at least two entries, and column 2 starts as false for every row.
            Object[][] newContent = new Object[content.length][4];
            for (int i = 0; i < newContent.length; i++) {
                newContent[i][0] = content[i][0];
                newContent[i][1] = content[i][1];
                newContent[i][2] = new Boolean(false);
            }
            data = newContent;
        }
        
        public int getColumnCount() {
            return columnNames.length;
        }
        
        public int getRowCount() {
            return data.length;
        }
        
        @Override
        public String getColumnName(int col) {
            return columnNames[col];
        }
        
        
        public Object getValueAt(int row, int col) {
            return data[row][col];
        }
        
        @Override
        public Class getColumnClass(int column) {
            // The Boolean class of column 2 makes JTable draw it as a check box.
            return getValueAt(0, column).getClass();
        }
        
        // Denies that comlumn 1 and 2 are editable (per default)
        @Override
        public boolean isCellEditable(int row, int col) {
        // Only the "Select" column can be changed by the user.
        if (col < 2) {
            return false;
             } else {
            return true;
                   }
        }
        
        @Override
        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
            fireTableCellUpdated(row, col);
            boolean isSelected = false;
            
            // All rows are rescanned after each change, so Next is on exactly when at least one
            // row is checked.
            for (int i=0;i<myModel.getRowCount();i++){
                isSelected = ((Boolean) myModel.getValueAt(i,2)).booleanValue();
                if (isSelected) break;
            }
            
            if (!isSelected) { sWiz.nextButton.setEnabled(false); }
            else { sWiz.nextButton.setEnabled(true); }
        }

    }
    
   
}
