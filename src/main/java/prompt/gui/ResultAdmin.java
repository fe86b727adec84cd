package prompt.gui;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;

/**
 * Holds the results of the workspace, in the order of the result table. Each result is named
 * "result<N>" (its file name, also its name in the macro script) and its data are kept in the
 * file of that name in java.io.tmpdir, where R reads them.
 */
public class ResultAdmin implements Serializable {

	private static final long serialVersionUID = -6849794470754667700L;

	private static Logger logger = Logger.getLogger(ResultAdmin.class);

	Vector resultObjects = new Vector();

	public boolean dataChanged = false;

	/** numbers of the next result, test and visualisation in the macro script */
	public int resultLogCount = 0;
	public int testLogCount = 0;
	public int visLogCount = 0;

	public void setVisLogCount(int count) {
		visLogCount = count;
	}

	public void setTestLogCount(int count) {
		testLogCount = count;
	}

	public Vector getVector() {
		return resultObjects;
	}

	public IEngineResults getResultObject(String desc, String file) {
		for (Iterator it = resultObjects.iterator(); it.hasNext();) {
			IEngineResults res = (IEngineResults) it.next();
			if (file != null && file.equals(res.getFilename())
					&& (desc == null || desc.equals(res.getDescription())))
				return res;
		}
		return null;
	}

	public String getType(String desc, String file) {
		IEngineResults res = getResultObject(desc, file);
		return res == null ? null : res.getResultType();
	}

	public void addResultObject(IEngineResults res) {
		res.setLogCount(resultLogCount);
		res.setFilename(res.getInstanceName());
		resultLogCount++;
		resultObjects.add(res);
		dataChanged = true;
		writeFile(res);
	}

	/**
	 * One row {type, file, description} per result, in the order of the results.
	 */
	public Object[][] getLines() {
		Object[][] lines = new Object[resultObjects.size()][];
		for (int i = 0; i < lines.length; i++) {
			IEngineResults res = (IEngineResults) resultObjects.get(i);
			String type = res.getResultType();
			if (type != null)
				type = type.substring(type.lastIndexOf('.') + 1);
			lines[i] = new Object[] { type, res.getFilename(), res.getDescription() };
		}
		return lines;
	}

	/**
	 * Drops the results whose rows were removed from the table.
	 */
	public void syncWithList(DefaultTableModel model) {
		Vector kept = new Vector();
		for (int row = 0; row < model.getRowCount(); row++) {
			IEngineResults res = getResultObject((String) model.getValueAt(row, 2), (String) model.getValueAt(row, 1));
			if (res != null)
				kept.add(res);
		}
		for (Iterator it = resultObjects.iterator(); it.hasNext();) {
			IEngineResults res = (IEngineResults) it.next();
			if (!kept.contains(res))
				getFile(res).delete();
		}
		if (kept.size() != resultObjects.size())
			dataChanged = true;
		resultObjects = kept;
	}

	public void setParentWin(java.awt.Component win) {
		for (Iterator it = resultObjects.iterator(); it.hasNext();)
			((IEngineResults) it.next()).setParentWindow(win);
	}

	/**
	 * Writes the data files again, e.g. after a workspace was loaded.
	 */
	public void restoreFiles() {
		for (Iterator it = resultObjects.iterator(); it.hasNext();)
			writeFile((IEngineResults) it.next());
	}

	/**
	 * Deletes the data files.
	 */
	public void cleanUp() {
		for (Iterator it = resultObjects.iterator(); it.hasNext();)
			getFile((IEngineResults) it.next()).delete();
	}

	static File getFile(IEngineResults res) {
		return new File(System.getProperty("java.io.tmpdir"), res.getFilename());
	}

	private void writeFile(IEngineResults res) {
		if (res.getData() == null)
			return;
		try {
			FileWriter fw = new FileWriter(getFile(res));
			try {
				fw.write(res.getData());
			} finally {
				fw.close();
			}
		} catch (IOException e) {
			logger.error("can not write the data of " + res.getFilename(), e);
		}
	}
}
