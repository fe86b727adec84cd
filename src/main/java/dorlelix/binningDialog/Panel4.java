/*
 * Shows the bin boundaries computed from BinningProperties in an editable two-column table and
 * rebuilds a Binning from the edited cells. initialize builds the Binning by number of intervals
 * when the property type is 3 or by width when it is 2, then fills the table with start and end
 * values rounded to the property's decimal places. getTableEdited commits any pending edit, reads
 * rows up to the first empty start cell, and hands them to a new Binning; setBinningProperties
 * rebuilds the view for new properties.
 */
package dorlelix.binningDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import dorlelix.utils.Bin;
import dorlelix.utils.Binning;

public class Panel4 extends JPanel {


	private static final long serialVersionUID = 1L;
	private BinningProperties prop = null;
	private Binning binning = null;
	private JEditorPane intro = null;
	private JTable table = null;
	private String[][] data;
	private String type=null;
	
	
	public Panel4(BinningProperties binProp, String type) {
		super();
		this.type = type;
		this.prop = binProp;
		initialize();
	}
	
	
	/**
	 * Other type values leave the Binning as the no-argument constructor made it.
	 */
	public void initialize(){
		binning = new Binning();
		if(prop.getType() == 3){
			binning.initNumberOfBins(prop.getNumberofIntervals(), prop.getMin(), prop.getMax());			
		}
		if(prop.getType()==2){
			binning.initBinWidth(prop.getWidth(), prop.getMin(), prop.getMax());
		}
		JScrollPane scroll = new JScrollPane(getJTable());
		JPanel main = new JPanel();
		main.setLayout(new BorderLayout());
		main.add(this.getJEditorPaneIntro(),BorderLayout.NORTH);
		main.add(scroll,BorderLayout.CENTER);
		this.setLayout(new BorderLayout());
		this.setSize(300, 200);
		this.add(main,BorderLayout.CENTER);		
	}
	
	private JTable getJTable(){
		List<Bin> binningList = binning.getBinList();
		String line=null;
		String[] splitty = null;
		line = binning.toLabelString();
		line = line.replaceAll("\"", "");
		splitty = line.split("\\t");
		String columnNames[] = { "Start:",  "End:"};
		// The row count comes from the tab-separated pieces of the label string, not from the bin
		// list; rows the loop does not fill stay null and show as empty.
		data = new String[splitty.length][2];
		if(binningList != null){
			for(int i= 0; i< binningList.size();i++){
				Bin currentBin = binningList.get(i);
				data[i][0] = ""+roundValue(currentBin.getStartBoundary(),prop.getRound());
				data[i][1] = ""+roundValue(currentBin.getEndBoundary(),prop.getRound());
			}
		
		
		}
		
		table = new JTable(data,columnNames);
		TableColumn col1=table.getColumnModel().getColumn(0);
		TableColumn col2=table.getColumnModel().getColumn(1);
		col1.setCellEditor(new BinningTableCellEditor());
		col2.setCellEditor(new BinningTableCellEditor());
		return table;
	}
	
	private double roundValue(double number,int rounds){
		double r = number; 
		int decimalPlace=rounds;
		BigDecimal bd = BigDecimal.valueOf(r);
		// ROUND_UP rounds away from zero, on the decimal value of the double. With 2 places, 1.231
		// gives 1.24 and -1.231 gives -1.24; with 1 place, 1.1 stays 1.1. Infinite or NaN input
		// throws NumberFormatException.
		bd = bd.setScale(decimalPlace,BigDecimal.ROUND_UP);
		r = bd.doubleValue();
		return r;
	}
	
	
	
	protected Binning getTableEdited(){
		// Commits a cell still being typed into the table model; otherwise its new text would not
		// be read below.
		if (table.isEditing()){
		   table.getCellEditor().stopCellEditing();
		}
		
		Double[][] newData = new Double[table.getRowCount()][table.getColumnCount()];
		// rows are used up to the first one with an empty start value
		int tmpRows =0;
		boolean breaker = false;
		for(int i=0; i<table.getRowCount();i++){
			String tmp=table.getValueAt(i, 0)==null ? "" : String.valueOf(table.getValueAt(i, 0));
			if(tmp.equalsIgnoreCase("")){
				tmpRows=i;
				breaker = true;
				break;				
			}
			tmpRows= i;
		}
		// With no empty start cell the loop leaves tmpRows at the last index, so it is raised to
		// the row count: 5 full rows give 4, then 5, while an empty start in row 3 gives 3, using
		// rows 0 to 2.
		if(!breaker){
			tmpRows++;
		}
		newData = new Double[tmpRows][table.getColumnCount()];
		for(int i=0; i<tmpRows;i++){
			for(int j=0; j< table.getColumnCount();j++){
				String tmp = String.valueOf(table.getValueAt(i, j));
				double cellValue = Double.NaN;
				tmp = tmp.trim().toUpperCase();
				// Text is upper-cased, so any cell containing INF, like "-inf", "+INF" or
				// "Infinity", becomes an infinity that is negative if a minus sign appears
				// anywhere in it. Other text goes to Double.valueOf, whose NumberFormatException
				// is not caught here.
				if(tmp.contains("INF")){
					if(tmp.contains("-")){
						cellValue = Double.NEGATIVE_INFINITY;}
					else{
						cellValue = Double.POSITIVE_INFINITY;
					}
				}else{
					cellValue = Double.valueOf(tmp);
				}
				newData[i][j]=cellValue;
			}
		}
		Binning new_binning = new Binning();
		new_binning.createBinningbyArray(newData);
	
		return new_binning;
	}
	
	/**
	 * This method initializes intro	
	 * 	
	 * @return javax.swing.JEditorPane	
	 */
	private JEditorPane getJEditorPaneIntro(){
		// The intro is built once, so a type set later through setType does not change this text.
		if (intro == null) {
		  intro = new JEditorPane();
		  intro = new JEditorPane("text/html","");
		  intro.setEditable(false);
		  intro.setBackground(new Color(238, 238, 238));
		  intro.setText(this.type+":<br>" +
				"Here you can change the calculated intervals manually.<br>" +
		  		"-INF/+INF equals negative or positive Infinity");
		}
		return intro;
	}
	
	protected void setBinningProperties(BinningProperties binProp){
		this.prop=binProp;
		initialize();
	}
	
	
	public void setType(String type){
		this.type = type;
	}

}
