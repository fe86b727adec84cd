package de.tum.binfo.jdrm;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Base of the jobs that the program runs (engines and tests).
 */
public abstract class JobTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract void run() throws Exception;

	/**
	 * Writes one macro script line to the logger "macro." plus the canonical class name.
	 */
	public void addCommand(String command) {
		Logger.getLogger("macro." + getClass().getCanonicalName()).info(command);
	}

}
