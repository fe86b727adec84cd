package prompt.vis.seqproperties;

import prompt.engine.IEngineResults;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.RException;

public class AaFrequencesDiffPlot extends VisualisationR{

	private static final long serialVersionUID = 1L;
	protected String colorList;
	double alpha=0.05;

	/**
	 * Initializes the instance with the data and builds the color list
	 * from the p-values in the data.
	 *
	 * @param data The result data
	 */
    public void init(IEngineResults data){
    	super.init(data);
        colorList=constructColList(data);
    }
    
    /**
     * Builds an R colour vector with one entry per p-value in line index 6 (the seventh line),
     * skipping column 0; missing data or fewer than seven lines fall back to c("green").
     */
    private String constructColList(IEngineResults eRes){
    	  // get the result data as String
        String all = eRes.getData();
        String dummy="c(\"green\")";
        if(all==null) return dummy;
        // split into seperate lines
        String[] lines = all.split("\n",all.length());
        if(lines==null || lines.length<7) return dummy;
        // get the line with the p-values
        String line6=lines[6];
        if(line6==null) return dummy;
        // get the columns in this line
        String[] pVals=line6.split("\t", line6.length());
        if(pVals==null || pVals.length==0) return dummy;
        
        StringBuilder colList = new StringBuilder();
        
        // construct color list depending on level of significance
        colList.append("c(");
    	// Example: "p\t0.01\t0.2" with alpha 0.05 gives c("red","green").
    	for (int i=1; i<pVals.length; i++){
    		// A non-numeric cell throws NumberFormatException and aborts init.
    		double p=Double.parseDouble(pVals[i]);
    		if(p==Double.NaN) colList.append("\"blue\"");
    		else if (p < alpha) colList.append("\"red\"");
    		else if (p >= alpha) colList.append("\"green\"");
    		else colList.append("\"blue\"");
    		if (i!=pVals.length-1)colList.append(",");    	
    	}
    	colList.append(")");
    	
    	return colList.toString();
    }

    public String color = "green";

    public int hashCode(){
        return 0;
    }

    public void run() throws RException {
    	String legend = "legend(100,max(m)+0.2,c(\"significant\",\"not significant\",\"unasigned\"), fill=c(\"red\",\"green\",\"blue\"))";

    	// Without a per-bar list one colour is used and the three-colour legend is dropped.
    	if (colorList == null) {
    		colorList = "\"" + color + "\"";
    		legend="";
    	}

    	if (titleWindow == null) titleWindow = "";

    	// R row 5 is plotted; ylim reaches a third beyond min and max, e.g. min -6 and max 9 give
    	// c(-8, 12).
    	String rcmds="dataPlot=data[5,]\n" +
    			"m=as.matrix(dataPlot)\n" +
    			"barplot(m, beside=TRUE, main=\"" + titleWindow + "\", col=" + colorList + ", las=3, ylab=\"Difference in Frequency in %\",ylim=c(min(m)+(min(m)/3),max(m)+(max(m)/3)),width=c(5,.55),space=c(1.25,.75))\n" +legend + "\n";


    	performPlotting(rcmds);

    }
}
