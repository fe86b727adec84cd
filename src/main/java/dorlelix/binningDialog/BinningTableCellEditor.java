package dorlelix.binningDialog;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits a bin boundary as text: a number, or -INF / +INF.
 */
public class BinningTableCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public BinningTableCellEditor() {
		super(new JTextField());
		setClickCountToStart(1);
	}
}
