/*
 * Subclasses RegExStep1Panel, adding only a serialization version id; RegExDlg uses it as page
 * one.
 */
package prompt.regExDlg;

import prompt.gui.dlgs.RegExStep1Panel;

public class Step1Panel extends RegExStep1Panel
{
	private static final long serialVersionUID = -9065833422336628180L;
	
}
