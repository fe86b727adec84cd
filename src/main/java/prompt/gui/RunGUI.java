/*
 * Starts the PROMPT desktop application. main sets up a daily log file, checks the Java version
 * and heap size, and then takes one of two paths: it runs a BeanShell script given on the command
 * line and returns, or it builds the main window behind a splash screen. Once the window exists,
 * log4j output of the "prompt" and "macro" logger trees goes into two of its text areas, so the
 * second one records GUI steps as a replayable script. The static helpers compare version strings,
 * look for the configured R executable and bind the Alt+P screenshot key, and the main window is
 * kept in the public static field st.
 */
package prompt.gui;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import prompt.contexthints.HintStates;
import prompt.gui.cfg.GUIPreferences;
import prompt.gui.cfg.GuiCfg;
import prompt.gui.components.FirstTimeInfo;
import prompt.gui.components.MySplash;
import prompt.gui.components.TipOfTheDay;

import dorlelix.utils.JMessage;

public class RunGUI {


	/**
	 * adds key combination ALT+P to make a screenshot
	 * @param jp
	 */
	public static void addPrintAction(JComponent jp){
		Action printAction = new PrintAction(jp);
		// The key stroke and the action are linked through the shared name "printscreen".
		// WHEN_IN_FOCUSED_WINDOW makes the shortcut fire whenever the window holding jp has focus,
		// not only when jp itself does.
		KeyStroke k = javax.swing.KeyStroke.getKeyStroke("alt P");
		jp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, "printscreen");
		jp.getActionMap().put("printscreen",printAction);

	}

	/**
	 * Shows the missing-R warning as an HTML dialog with no parent window, blocking until it is
	 * dismissed, and logs the same HTML text.
	 */
	private static void showNewRMsg(){
		Logger logger = Logger.getLogger(RunGUI.class);
		String msg = "<html><b>R or S software not found!</b>"+
		"<br>You can continue to launch PROMPT, but some functions won't be available."+
		"<br>If you want to set the proper path to the executable, go to <b><i>File...Configuration</i></b> in the main menu bar."+
		"</html>";
		JOptionPane.showMessageDialog(null, (Object) msg, "R Check", JOptionPane.WARNING_MESSAGE);
		logger.info( msg);
	}

	/**
	 * check if the R or S executable in the configuration or system environment has been found or not
	 * @return true=exe found or false if no executable set
	 */
	public static boolean checkRPath(){
		// Only the rproject.rexe system property is consulted. The result is true when it names an
		// existing path, and File.exists also accepts a directory there.
		String fname = System.getProperty("rproject.rexe");
		boolean r=false;
		if( fname==null){
			r= false;
		}else{
			File f = new File(fname);
			if( f.exists() )
				r=true;
			else
				r=false;
		}
		return r;
	}


	/**
	 *
	 * @param verStr vm version string
	 * @return 1 = vmversion >= major.minor, 0 = vmversion < major.minor, -1 string could not be parsed
	 *
	 * @todo auslagern in Utility-Klasse
	 */
	public static int checkVerString( String verStr, int major, int minor){

		// tests if string is not empty or null
		if( verStr == null  ){
			logger.error( "err parsing java vm version from '"+verStr+"', it is NULL");
			return -1;
		}
		if( verStr.length() == 0 ){
			logger.error( "err parsing java vm version from '"+verStr+"', length null");
			return -1;
		}

		// split string into fields
        String[] fields = verStr.split("\\.");
		if( fields == null ){
			logger.error( "err parsing java vm version from '"+verStr+"', split returned null");
			return -1;
		}
		// Fewer than two dot-separated fields, e.g. "9" or "17", gives -1 instead of a comparison.
		// Fields past the second are never looked at.
		if( fields.length < 2 ){
			logger.error( "err parsing java vm version from '"+verStr+"', less than 2 fields");
			return -1;
		}


		String majorStr = fields[0];
		if( majorStr == null){
			logger.error( "err parsing java vm version from '"+verStr+"', majorStr is NULL");
			return -1;
		}
		if( majorStr.length() == 0){
			logger.error( "err parsing java vm version from '"+verStr+"', majorStr is empty");
			return -1;
		}

		int majorVM=-1;
		try{
			// Any parse failure returns -1 before the majors are compared, e.g. "1a.6".
			majorVM = Integer.parseInt(majorStr);
		}catch( Exception e ){
			logger.error( "error major version part '"+majorStr+"' not a number from '"+verStr+"'");
			return -1;
		}
		// The major version decides unless it equals the required one.
		if( majorVM < major )
			return 0;
		// Example with major=1: "11.0.2" returns 1 here without the minor part being read or
		// parsed.
		if( majorVM > major )
			return 1;

		// The minor field is only examined when the majors are equal. With major=1 and minor=5,
		// "1.4.2" gives 0 because 4 < 5, while "1.5.0_22" and "1.8" give 1.
		int minorVM=-1;
		String minorStr = fields[1];
		if( minorStr == null){
			logger.error( "err parsing java vm version from '"+verStr+"', minorStr is NULL");
			return -1;
		}
		if( minorStr.length() == 0){
			logger.error( "err parsing java vm version from '"+verStr+"', minorStr is empty");
			return -1;
		}

		try{
			minorVM = Integer.parseInt(minorStr);
		}catch( Exception e ){
			logger.error( "error minor version part '"+minorStr+"' not a number from '"+verStr+"'");
			return -1;
		}
		if( minorVM < minor )
			return 0;

		return 1;

	}

	/**
	 * checks the three java version properties against major.minor;
	 * true if any of them is new enough or none of them could be parsed
	 * @param major
	 * @param minor
	 */
	public static boolean isJvmAtLeast(int major, int minor){

	    // Results rank as follows: any 1 passes, otherwise any 0 fails, otherwise (all -1) passes.
	    // So "1.4.2", "1.6.0" and one unparsable string give true, while "1.4.2" with two
	    // unparsable strings gives false.
	    Logger logger = Logger.getLogger(RunGUI.class);
		String v1 = System.getProperty("java.vm.version");
		String v2 = System.getProperty("java.version");
		String v3 = System.getProperty("java.runtime.version");

		logger.info( "Java Version v1 = '"+v1+"'");
		logger.info( "Java Version v2 = '"+v2+"'");
		logger.info( "Java Version v3 = '"+v3+"'");

		int vmResult = checkVerString(v1, major, minor);
		int javaResult = checkVerString(v2, major, minor);
		int runtimeResult = checkVerString(v3, major, minor);

		if( vmResult == 1 )
			logger.info("Java Version v1 = '"+v1+"' -> TRUE");
		if( javaResult == 1 )
			logger.info("Java Version v2 = '"+v2+"' -> TRUE");
		if( runtimeResult == 1)
			logger.info("Java Version v3 = '"+v3+"' -> TRUE");

		if( vmResult == 1 || javaResult == 1  || runtimeResult == 1 ){
			logger.info("Java Version check succeeded");
			return true;

		}else{

			if( vmResult == 0 )
				logger.info("Java Version v1 = '"+v1+"' -> FALSE");
			if( javaResult == 0 )
				logger.info("Java Version v2 = '"+v2+"' -> FALSE");
			if( runtimeResult == 0)
				logger.info("Java Version v3 = '"+v3+"' -> FALSE");

			if( vmResult == 0 || javaResult == 0  || runtimeResult == 0 ){
				logger.info("Java Version check failed");
				return false;

			}else{

				if( vmResult == -1 )
					logger.info("Java Version v1 = '"+v1+"' -> ERROR");
				if( javaResult == -1 )
					logger.info("Java Version v2 = '"+v2+"' -> ERROR");
				if( runtimeResult == -1)
					logger.info("Java Version v3 = '"+v3+"' -> ERROR");


				// Reached only when all three strings gave -1, so an unreadable version does not
				// block startup.
				return true;
			}
		}

	}

	/**
	 * Shared by checkVerString and main. Static initialisation runs before main, so it is ready
	 * there.
	 */
	static Logger logger = Logger.getLogger(RunGUI.class);
	/**
	 * Appenders added to "prompt" and "macro" in main also receive events from their child
	 * loggers, such as "prompt.gui.RunGUI" or "macro.prompt.gui.VisualisationThread".
	 */
	static Logger rootLog = Logger.getLogger("prompt");
	static Logger macroLog = Logger.getLogger("macro");

	/**
	 * val2 goes into the daily log file name, and release is shown on the splash screen.
	 */
	public static String val2 = "1.0";
	/**
	 * Set in main once the window object is created. It stays null when a script is run instead.
	 */
	public static WindowMain st;

    public static String release = "0.9.8";
    public static boolean isBeta=false;

	public static void main(String[] args){

		Logger root = Logger.getRootLogger();
		// Defaults to "false". The script branch below switches it to "true" before it runs the
		// script.
		System.setProperty("scriptingMode","false");
		String dateFile = new SimpleDateFormat("yy.MM.dd").format( new Date() );

		String filename = System.getProperty("java.io.tmpdir");
		// A separator is appended only if missing, so "/tmp" and "/tmp/" both lead to
		// "/tmp/.prompt_1.0_" followed by the two-digit year, month and day.
		if(!( filename.endsWith("/") || filename.endsWith("\\") ) ){
		    logger.debug( "add "+File.separator+" to the tmp dir '"+filename+"'");
		    filename += File.separator;
		}else{
		    logger.debug( "tmp dir ends with / or \\");
		}

		filename += ".prompt_"+val2+"_"+dateFile;
		logger.info("Append to log file '"+filename+"'");

		Layout layout = new PatternLayout("%d{HH:mm} %p (%F:%L) - %m%n");
		Layout macroLayout = new PatternLayout("%m%n");

		FileAppender appender = null ;
		try {
		    // Opened in append mode, so all runs on the same day with the same val2 share one
		    // ".log" file. A failure to open it is silently ignored.
		    appender = new FileAppender(layout, filename+".log", true);
		} catch(Exception ex) {}
		root.addAppender(appender); // log gui and engine output to file
		Runtime.getRuntime().addShutdownHook(new ExitHandler());

		String date = new SimpleDateFormat("dd.MM.yy HH:mm:ss").format( new Date() );
		logger.debug("START '"+val2+"' at "+date);

		String runHost="";
		try{
		    InetAddress address =  InetAddress.getLocalHost();
		    runHost = address+"";
		}catch( Exception n ){
		    logger.debug("can not get computer name ", n);
		}

		logger.debug("running at machine: "+runHost);

		boolean vercheck = true;
		String skipV = System.getProperty("skipvercheck");
		logger.info("skipV='"+skipV+"'");
		// Only the text "true", in any letter case, disables the hard stop. Any other value leaves
		// vercheck on.
		if( skipV != null )
			if( "true".equalsIgnoreCase(skipV))
				vercheck = false;

        logger.info("vercheck="+vercheck);

        // The check always runs and is logged. skipvercheck only decides whether a failure shows a
        // dialog and ends the program with exit code 1.
        if( ! isJvmAtLeast(1,5) ){
            String msg = "You need at least a java virtual maschine version >= 1.5";
            System.err.println(msg);
            logger.error( msg );
            if( vercheck ){
                JOptionPane.showMessageDialog(null, msg, "Outdated java version installed", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            } else
            logger.info("Java version check skipped due to parameter setting");
        }

        boolean applyFancyLook=true;
		String script=null;
		// -no_buffer also skips setting the look and feel. A file name is a macro script to run.
		// Other arguments are only logged.
		if (args.length >= 1) {
			// Every argument is inspected. "-no_buffer" may appear anywhere, and if several
			// arguments are existing files, the last one becomes the script.
			for( int i=0;i<args.length;i++){
				String param = args[i];
				logger.debug("other params "+i+": '"+param+"'");
				String oput;
				if (param.equals("-no_buffer")){
        		  RepaintManager.currentManager(null).setDoubleBufferingEnabled(false);
        		  applyFancyLook=false;
        		  oput="Disabled SWING Double Buffering";
          		  logger.info(oput);
          	    }else if (new File(param).isFile()){
          	      script=param;
          	    }
			}
		}

		long maxMem=Runtime.getRuntime().maxMemory();
		// Whole megabytes: -Xmx256M gives maxMem 268435456 and 256 Mb.
		int memAvailable = Math.round((maxMem/(1024*1024)));

		logger.debug( "Maximum available memory: "+memAvailable+" Mb");

		// The limit is 500000000 bytes, so -Xmx512M (536870912) passes, while -Xmx256M stops with
		// exit code 100 unless ignoreMem is set to any value. This check comes before the script
		// branch, so scripts are held to it too.
		if( maxMem < 500000000 && System.getProperty("ignoreMem") == null ){
		    String msg="<html>Only "+memAvailable+" Mb memory can be allocated<br>"+
		    			"That's not enough!<br><b>Start the GUI with at least 500Mb</b><br>"+
			"Example: java -Xmx512M ...</html>";
		    logger.warn( msg );
		    JMessage.showMessageDialog(null, msg,JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		    System.exit(100);
		}

        // A script runs in scripting mode, without the main window.
        if( script != null ){
            System.setProperty("scriptingMode","true");
            logger.info("running script '"+script+"'");
            // Runs the whole script on this thread. Any exception ends the JVM with exit code 2.
            // On success, main returns without building a window.
            try{
                // BeanShell's "import *" looks for the rt.jar of Javas before 9, which have one.
                java.lang.reflect.Field boot = bsh.classpath.BshClassPath.class.getDeclaredField("bootClassPath");
                boot.setAccessible(true);
                // Set before the script is sourced, so it is already in place when the script's
                // imports are resolved.
                boot.set(null, new bsh.classpath.BshClassPath("Boot Class Path"));
                bsh.Interpreter interpreter = new bsh.Interpreter();
                bsh.Capabilities.setAccessibility(true);
                interpreter.source(script);
            }catch( Exception e ){
                logger.error("error running script '"+script+"'", e);
                System.err.println("error running script '"+script+"': "+e);
                System.exit(2);
            }
            return;
        }

        URL url = RunGUI.class.getResource("/res/icons/splash.png");

        MySplash splash = new MySplash(url,
                true, 	// showProgbar
                true, 	// showBottomLabel
                false,	// showCancelButton
                "ver "+release,
                null,
                null);
		splash.m_progress.setIndeterminate(true);

		GuiCfg.readCfgStudio();

		if( applyFancyLook )
			try{
			    String os=System.getProperty("os.name");
				// Windows and Mac get the platform look, and every other system gets Metal. This
				// must happen before WindowMain builds its components so that they pick up the
				// chosen look.
				if( os.matches(".*?Windows.*") || os.matches(".*?Mac.*") )
				    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				else
				    UIManager.setLookAndFeel(new MetalLookAndFeel());
			}catch( Exception e ){
				logger.error("applying look and feel ", e);
			}
		else
			logger.debug("fancy look disabled to speed up response time through remote X-connections");

		splash.splashOn();/* splash */
		splash.m_progress.setIndeterminate(true);
		st = new WindowMain();

		if( !runHost.equals("") )
		    st.runHost = "";
		// A failure while building or showing the window hides the splash, logs and reports the
		// error, and exits with code 1.
		try{
			st.createAndShowGUI();
			addPrintAction(st.frame.getRootPane());
		}catch( Exception e ){
			splash.splashOff();
			String msg="Error starting up the GUI, see log or command line for more information";
			logger.error(msg, e);
			JOptionPane.showMessageDialog(null, msg, "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

		/* lassen wir uns das Log direkt in die GUI schreiben, um mehr Übersicht zu haben */
		st.textArea.setFancy(false);
		st.textArea.setLayout(layout);
		// Everything logged under "prompt", including this class's logger, now also appears in the
		// window's text area, using the same pattern as the log file.
		rootLog.addAppender(st.textArea);

		logger.info("PROMPT GUI started");

		String linesep = System.getProperty("line.separator");
		if( linesep == null) linesep="\n";

		st.shellArea.setFancy(false);
		st.shellArea.setLayout(macroLayout);
		// Steps logged under "macro.*" while the GUI runs are appended after these header lines.
		// Together they form a BeanShell script that can be passed back to main as a file
		// argument.
		macroLog.addAppender(st.shellArea);
		macroLog.info("// In this tab a java beanshell script is automatically created for all the steps you make in the GUI.");
        macroLog.info("// Just save the text with right-click to a file and start PROMPT from the command line with the filename as a parameter.");
        macroLog.info("// Usage: PROMPT ScriptFilename"+linesep);
		macroLog.info("import *;");
		macroLog.info( "GuiCfg.readCfgStudio();");
		macroLog.info( "System.setProperty(\"scriptingMode\", \"true\");"+linesep);
		String tmp = System.getProperty("scriptingMode");
		// Recording is switched off by removing all "macro" appenders whenever scriptingMode reads
		// "true".
		if( tmp.equals("true") && tmp != null && tmp.length() != 0 )
			macroLog.removeAllAppenders();
		HintStates.setState("test",false);

		logger.debug("Hint states: "+HintStates.showState);

        splash.splashOff();

		// A missing R executable only produces a log warning here, and startup continues.
		if( !(checkRPath()) ){
		    String msg="R or S software not found!\n"+
			"You can continue to launch PROMPT, but some functions won't be available.\n"+
			"If you want to set the proper path to the executable, go to \"File -> Configuration\" "+
			"in the main menu bar.";
		logger.warn( msg );
	    }

		// First-time users get the introduction. Later starts may show the tip of the day, and
		// only if tips are enabled.
		if( GUIPreferences.isFirstTime() ){
		    new FirstTimeInfo(st);
		}else{
		    if( GUIPreferences.isShowTips() )
		        new TipOfTheDay(st);
		}

		// An unset chk4updates counts as true. Only a value that parses as true, ignoring case,
		// starts the update check thread.
		if( System.getProperty("chk4updates") == null )
			System.setProperty("chk4updates", "true");
		if( Boolean.parseBoolean(System.getProperty("chk4updates")) ){
			Chk4Updates upd = new Chk4Updates();
			upd.start();
		}
	}
}
