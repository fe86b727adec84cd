package prompt.ui;

import java.io.Serializable;

public class JeksCell implements Serializable,Comparable{
	
	private static final long serialVersionUID = 1L;
	private int row;
	private int column;
	public JeksCell(int row, int column){
		this.row = row;
		this.column = column;
	}
	
	/**
	 * Get row index
	 */
	public final int getRow(){return row;}
	
	/**
	 * Get column index
	 */
	public final int getColumn(){return column;}
	
	/**
	 * Check if two cells are equal
	 */
	public boolean equals(Object object){
		if (object instanceof JeksCell
			&& ((JeksCell)object).row == row
			&& ((JeksCell)object).column == column
			){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns 0 for equal cells and otherwise orders cells by row, then by column.
	 */
	public int compareTo(Object o){
		if (equals(o))
			return 0;
		JeksCell cell = (JeksCell)o;
		if (row != cell.row)
			return row < cell.row ? -1 : 1;
		return column < cell.column ? -1 : 1;
	}

	public int hashCode(){
		// Row in the low 16 bits, column shifted left by 16: row 3, column 2 gives 3 | 131072 =
		// 131075.
		return (row % 65535) | (column % 65535 << 16);
	}
	
	public String toString(){
		return row + " " + column;
	}
	
}
