/*
 * Draws an R histogram of the result data, treated as a matrix, with axis labels for |pI-7|. init
 * must run before run, because run uses the hist settings that init creates.
 */
package prompt.vis.seqproperties;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.vis.Hist;

public class PIabsHist extends VisualisationR {
    private static final long serialVersionUID = 1L;
    public Hist hist = new Hist();
    
    
    public void init(IEngineResults data) {
        super.init(data);	

        title.setXlab("|pI-7|");
        title.setYlab("Relative Frequency");
        // probability=T plots densities instead of counts. The histogram's own labels are left
        // empty, and the title object supplies the axis text.
        hist.setFirst( "m, probability=T," +
                "breaks=7, xlab=\"\", " +
                " ylab=\"\", " +
                " main=\"\" ");
    }	
    
	public int hashCode() {
		return 0;
	}	

	public void run() throws Exception {
	    Logger logger =  Logger.getLogger(getClass());
	    logger.debug("par:" +par);
	    logger.debug("title:"+title);
	    logger.debug("hist:"+hist);
	    String rcmds = "m=as.matrix(data)\n"+
	    ""+hist+"\n";
	    performPlotting(rcmds);	
	}
}
