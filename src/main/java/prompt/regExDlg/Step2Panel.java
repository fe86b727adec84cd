/*
 * Subclasses RegExStep2Panel, adding only a serialization version id; RegExDlg uses it as page
 * two.
 */
package prompt.regExDlg;

import prompt.gui.dlgs.RegExStep2Panel;

public class Step2Panel extends RegExStep2Panel
{
	private static final long serialVersionUID = 5713824432673730837L;
}
