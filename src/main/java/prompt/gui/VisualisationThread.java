/*
 * Runs one visualisation on its own thread. It loads the named class through DynamicLoading, plots
 * the result while a progress dialog and the main window's progress bar show activity, and then
 * shows the graphic. Each step that succeeds is also written to a "macro.*" logger as a BeanShell
 * line, so the GUI's script tab can replay it. The shared visLogCount in WindowMain.resultAdmin
 * numbers the script variables. Context hints are cleared before the run, and the best one
 * collected during it is shown as a small tip afterwards.
 */
package prompt.gui;

import org.apache.log4j.Logger;

import prompt.contexthints.HintList;
import prompt.engine.IEngineResults;
import prompt.gui.components.MiniTip;
import prompt.gui.components.SimpleProgressDialog;
import prompt.util.DynamicLoading;
import prompt.vis.IVisualisation;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

/**
 * visualisation backend thread.
 * Creates the visualisation object at runtime by dynamic class loading.
 *
 */

public class VisualisationThread extends Thread {

    Logger logger =  Logger.getLogger( VisualisationThread.class  );

    protected String className;
    protected IEngineResults res;
    protected WindowMain wm;

    /**
     * The constructor.
     *
     * @param wm         The main window.
     * @param className  The name of the visualisation class.
     * @param res			The result object to display.
     *
     */
    public VisualisationThread(WindowMain wm ,
    						   String className,
    						   IEngineResults res) {
		this.className = className;
		this.res=res;
		this.wm=wm;
    }

    @Override
    public void run(){

        // Cleared first so that only hints raised during this run compete at the end.
        HintList.clearList();
        try{
    	    IVisualisation vis=null;

    	    String linesep = System.getProperty("line.separator");
    	    if( linesep == null) linesep="\n";

    	    // Script variable name, e.g. a visLogCount of 3 gives "visualisation3".
    	    String vi = "visualisation"+WindowMain.resultAdmin.visLogCount;
    		vis = DynamicLoading.createVisualisationInstance(className , res);
    		if( vis == null ){
    			logger.fatal( "class cloud not be created dynamically");
    			return;
    		}else{

    		    logger.debug("created class of type: "+vis.getClass().getSimpleName());

    		    boolean worked=false;

    			SimpleProgressDialog spd = new SimpleProgressDialog(this);

        		try{

        		    String label="Plotting graphic '"+vis.getClass().getName()+"' of '"+res.getDescAll()+"'...";

        		    wm.progressLabel.setText(label);
        		    wm.progressBar.setIndeterminate(true);

        		    spd.setLabel(label);

        		    spd.showWin();

        		    addCommand(linesep+vi+" = new "+vis.getClass().getCanonicalName()+"();");

        		    vis.setLogCount(WindowMain.resultAdmin.visLogCount);
        			addCommand(vi+".init("+res.getFilename()+");");
        			vis.run();
        			addCommand(vi+".run();");
	        		worked=true;

        		}catch( Exception e ){
        			String errmsg="error running visualisation class '"+className+"'";
        			logger.error( errmsg, e );
        			JMessage.showMessageDialog(wm, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
        		}finally{
        		    try{
        		      spd.dispose();
        		    }catch( Exception e ){
        		        logger.debug("error disposing progresswindow", e );
        		    }
        			wm.progressBar.setIndeterminate(false);
        			wm.progressLabel.setText(" ");
        		}

        		// The graphic is shown only after a successful run. The counter is then set to
        		// vis.getLogCount()+1, e.g. 3 becomes 4 if vis leaves it unchanged, so the next
        		// recorded visualisation gets a new variable name.
        		if (worked){
        			vis.showGraphic();
        			addCommand(vi+".showGraphic();");
        			WindowMain.resultAdmin.setVisLogCount(vis.getLogCount()+1);
        		}
    		    }

        } catch (OutOfMemoryError outmem) {
        	String errmsg="Out of Memory!<br>Increase the JVM memory limit.<br>If this does not help contact us about caching modules,<br>that are planned for the next version of PROMPT.";
			logger.error( errmsg );
			JMessage.showMessageDialog(wm, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, outmem);
	    }
        String bestHitName = HintList.getBestHint();
        logger.debug("bestHint: "+bestHitName);
        if( bestHitName != null )
            new MiniTip( wm, bestHitName);

    }

    /**
     * The logger name "macro.prompt.gui.VisualisationThread" is a child of "macro". Through log4j
     * additivity each line therefore reaches the appenders that RunGUI attaches to "macro", which
     * include the shell area.
     */
    public void addCommand(String s){
        Logger macroLog = Logger.getLogger("macro."+this.getClass().getCanonicalName() );
        macroLog.info( s );
    }

}
