package prompt.gui;

import prompt.engine.IEngineResults;

/**
 * Reaches the workspace of the main window from tests of other packages.
 */
public class ResultAdminAccess {

	public static ResultAdmin admin() {
		return WindowMain.resultAdmin;
	}

	public static void add(WindowMain wm, IEngineResults res) {
		WindowMain.resultAdmin.addResultObject(res);
		wm.updateViewResult();
	}

	public static IEngineResults last() {
		return (IEngineResults) WindowMain.resultAdmin.getVector().lastElement();
	}
}
