/*
 * Serializable per-user GUI state: first-start and tip flags, recent file lists and named boolean
 * states.
 */
package prompt.gui.cfg;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public class Info implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public boolean firstTime = true;
	
	public boolean showTips = true;
	public boolean showRMsg = true;
	public Vector recentWorkspaceFiles = new Vector();
	public Vector recentFiles = new Vector();
	public HashMap<String, Boolean> myStates = new HashMap<String, Boolean>();
	
}
