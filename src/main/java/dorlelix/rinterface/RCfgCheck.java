package dorlelix.rinterface;

import org.apache.log4j.Logger;

public class RCfgCheck {

    private static final long serialVersionUID = -6849794470754667700L;
    private static Logger logger = Logger.getLogger(RCfgCheck.class);

    /**
     * Returns the full path of the program in the folders of PATH, or the name if it isn't there.
     */
    static String onPath(String name) {
	String path = System.getenv("PATH");
	if (path != null)
	    for (String dir : path.split(java.io.File.pathSeparator))
		if (new java.io.File(dir, name).canExecute())
		    return new java.io.File(dir, name).getPath();
	return name;
    }

    /**
     * Check if R is configured, falling back to a default executable name.
     *
     */
    public static void checkRS() {
	logger.debug("CHECK R,S-PLUS SETTINGS");

	logger.debug("R-executable is set to '"
			+ System.getProperty("rproject.rexe") + "'");

	if(System.getProperty("rproject.rexe") == null) {
	    logger.warn("System-property 'rproject.rexe' is NOT SET to an executable" +
				" binary of R");

	    String os = System.getProperty("os.name");
	    if(os.matches(".*?Windows.*"))
		System.setProperty("rproject.rexe","R.exe");
	    else
		System.setProperty("rproject.rexe",onPath("R"));

	    logger.debug("'rproject.rexe' has been set to '" +
			    System.getProperty("rproject.rexe") + "'");
	}

	if(System.getProperty("splus.shome") == null) {
	    logger.debug("System-property 'splus.shome' is NOT SET to the root " +
			    "folder of a S-PLUS installation.\n This is no problem " +
			    "but your calculations/plots will run much slower using R " +
			    "instead of S-PLUS");
	}
    }


}
