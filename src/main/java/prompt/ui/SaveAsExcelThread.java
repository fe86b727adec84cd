/*
 * Writes the metadata string and a JTable's headers and cell values into a new single-sheet Excel
 * workbook using the jxl library, all inside run(). Column 0 gets one row per #-separated metadata
 * element, the next row holds the bold headers, and the cells follow below. Failures are logged
 * and shown in message dialogs rather than thrown to the caller.
 */
package prompt.ui;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;

public class SaveAsExcelThread extends Thread {

	private String metaData;
	private String filename;
	private JTable jTable;

    /**
     * Constructor.
     */
	public SaveAsExcelThread(String metaData, String filename, JTable jTable) {

		this.metaData = metaData;
		this.filename = filename;
		this.jTable = jTable;

	}

	@Override
	public void run() {
		WritableWorkbook workbook = null;
		try {

			// For example, "A#B" gives metadata rows 0 and 1, headers on row 2 and table row 0 on
			// sheet row 3; a null metaData throws here and ends in the outer catch.
			String metaArray[] = metaData.split("#");

		    workbook = Workbook.createWorkbook(new File(filename));
		    WritableSheet sheet = workbook.createSheet("Sheet a", 0);

		    for (int i=0; i<metaArray.length; i++){
		    	Label l = new Label(0,i,metaArray[i]);
			    sheet.addCell(l);
		    }

		    WritableFont ARIAL10font = new WritableFont(WritableFont.ARIAL, 10,WritableFont.BOLD, true);
		    WritableCellFormat ARIAL10format = new WritableCellFormat(ARIAL10font);

		    for (int i=0; i<jTable.getColumnCount(); i++){
		    	Label l = new Label(i,metaArray.length,jTable.getColumnModel().getColumn(i).getHeaderValue().toString(),ARIAL10format);
		    	sheet.addCell(l);
			}

		    for (int i=0; i<jTable.getColumnCount(); i++){
		    	for (int j=0; j<jTable.getRowCount(); j++){
		    		if ((String)jTable.getValueAt(j, i)!= null){

		    			// Values that NumberUtils accepts as numbers are stored as numeric cells
		    			// through Double.parseDouble; all other text becomes a label.
		    			if(NumberUtils.isNumber((String)jTable.getValueAt(j, i))){

			    			jxl.write.Number n = new jxl.write.Number((int)i,(int)j+metaArray.length+1,Double.parseDouble((String)jTable.getValueAt(j, i)));
						    try{
						    	sheet.addCell(n);
						    }
						    catch (Exception e){
						    	// Saving stops here; no further columns are attempted and no cell
						    	// data is written.
						    	JOptionPane.showMessageDialog(null,
						    			"Number of Rows of an ExcelWorksheet exceeded!\nTry to save as EngineResultsFile.\nSaving Failed!");
						    	// After this dialog the method returns without reaching the outer
						    	// catch, unless close() itself throws.
						    	workbook.close();
						    	return;
						    }
		    			}
		    			else{
		    				Label l = new Label(i,j+metaArray.length+1,(String)jTable.getValueAt(j, i));
		    				try{
						    	sheet.addCell(l);
						    }
						    catch (Exception e){
						    	JOptionPane.showMessageDialog(null,
						    	"Number of Rows of an ExcelWorksheet exceeded!\nTry to save as EngineResultsFile.\nSaving Failed!");
						    	workbook.close();
						    	return;
						    }
		    			}
		    		}
		    	}
			}

		    // Nothing reaches the file until write(); close() then finishes the workbook.
		    workbook.write();
		    workbook.close();

			Logger logger = Logger.getLogger(this.getClass().getName());
			logger.debug("File written: '"+filename+"'");

		}
		catch (Exception e){
			Logger logger = Logger.getLogger(SaveAsExcelThread.class);
			logger.error("(run) Error", e);
			JOptionPane.showMessageDialog(null, "Saving Failed!");
			if (workbook != null){
				try{
					workbook.close();
				}
				catch (Exception ce){
					logger.error("(run) Error", ce);
				}
			}
		}
	}
}
