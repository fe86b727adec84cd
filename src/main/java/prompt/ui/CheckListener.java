package prompt.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;

/**
 * Ticks or unticks the chosen entry of a check box list on a click or the space key.
 */
public class CheckListener implements MouseListener, KeyListener {

	private CheckBoxDlg dlg;

	public CheckListener(CheckBoxDlg dlg) {
		this.dlg = dlg;
	}

	private void toggle(JList list) {
		Object value = list.getSelectedValue();
		if (!(value instanceof Data))
			return;
		((Data) value).setSelected(!((Data) value).isSelected());
		list.repaint();
		dlg.recalcTotal();
	}

	public void mouseClicked(MouseEvent e) {
		JList list = (JList) e.getSource();
		int index = list.locationToIndex(e.getPoint());
		if (index >= 0) {
			list.setSelectedIndex(index);
			toggle(list);
		}
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyChar() == ' ')
			toggle((JList) e.getSource());
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
