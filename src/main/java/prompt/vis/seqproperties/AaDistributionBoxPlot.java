/*
 * Draws an R box plot that sets an acid's values in setA beside its values in setB, using the two
 * result descriptions as box names. The acid comes from init, the setter, or, outside scripting
 * mode, a selection dialog. The choice is recorded as a script command before the plot commands
 * are sent.
 */
package prompt.vis.seqproperties;

import prompt.engine.IEngineResults;
import prompt.ui.AaDialog;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.RException;

public class AaDistributionBoxPlot extends VisualisationR {
   
    private static final long serialVersionUID = 1L;
    public String acidToPlot;
    

    

    public AaDistributionBoxPlot(){
        super();
    }

    /**
     * Initializes the instance with the data.
     * 
     * @param data - the result data from the method.
     */
    public void init(IEngineResults data){
    	super.init(data);
    }

    public void init(IEngineResults data, String acidToPlot) throws Exception{
    	super.init(data);
    	this.acidToPlot = acidToPlot;
    }


    public int hashCode(){
        return 0;
    }

    public void setAcidToPlot(String acid){
        this.acidToPlot = acid;
    }

    public void run() throws RException{
    	// Prefix that later commands use to call setters on this visualisation, keyed by logCount.
    	String vi = "visualisation"+logCount+".";
    	
    	String tmp = System.getProperty("scriptingMode");
    	// The dialog appears only when the scriptingMode property is missing, empty or "false" and
    	// no acid was set. In scripting mode the acid must come from init or setAcidToPlot.
    	if ((tmp == null || tmp.length() == 0  || tmp.equals("false")) && acidToPlot == null){     
            String [] elements = AaDialog.getElementsFromDistributionInBoth(data, 1);
            AaDialog aaDialog = new AaDialog();
            this.acidToPlot = aaDialog.showAaDialog(elements);

        }

        if (acidToPlot != null){
        	// Records the chosen acid so a replayed script can restore it without the dialog.
        	addCommand(vi+"setAcidToPlot(\""+acidToPlot+"\");");


            // Draws two boxes from the third column of the R frame data: rows whose AA matches the
            // acid and whose DATASET is setA, and then the same for setB.
            String rcmds="boxplot(data[data$AA==\"" + acidToPlot + "\" & data$DATASET==\"setA\",3]," +
            		"data[data$AA==\"" + acidToPlot + "\" & data$DATASET==\"setB\",3]," +
            		"main=\""+acidToPlot +"\", names=c(\"" + data.getDesc1() + "\",\"" + data.getDesc2() + "\"))\n";

            performPlotting(rcmds);
        } 

    }

}
