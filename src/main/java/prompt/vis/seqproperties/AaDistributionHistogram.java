/*
 * Draws an R histogram of one acid's values in one chosen set, setA or setB, taken from the third
 * column of the R frame data. Both the acid and the set are asked for through dialogs when unset.
 * This happens whatever the scripting mode. Nothing is plotted until both are known.
 */
package prompt.vis.seqproperties;

import prompt.engine.IEngineResults;
import prompt.ui.AaDialog;
import prompt.vis.VisualisationR;

import dorlelix.rinterface.RException;

public class AaDistributionHistogram extends VisualisationR {
    private static final long serialVersionUID = 1L;
    protected String acidToPlot;
    /**
     * Zero means no set chosen yet. SETA and SETB are the chosen values.
     */
    protected int setToPlot = 0;
    public static final int SETA =1;
    public static final int SETB =2;
    
    
    public AaDistributionHistogram(){
        super();
    }

    /**
     * Initializes the instance with the data and sets the plot margins.
     * 
     * @param data The result data from the method
     */
    public void init(IEngineResults data){
    	super.init(data);
        // Wider bottom and left margins and a larger axis-title offset make room for the long axis
        // labels that run builds.
        par.setMar_bottom(7f);  
        par.setMar_left(6f);  
        par.setMgp_axis_title(4f); 
        
    }

    /**
     * Unlike the one-argument init, this leaves the par margins at their defaults.
     */
    public void init(IEngineResults data, String acidToPlot) throws Exception{
    	super.init(data);
    	this.acidToPlot = acidToPlot;
    }


    public int hashCode(){
        return 0;
    }

    
    public void run() throws RException {
        // Unlike the box plot, this check ignores the scriptingMode property, so a missing acid
        // always opens the dialog.
        if (acidToPlot == null){     
            String [] elements = AaDialog.getElementsFromDistribution(data);
            AaDialog aaDialog = new AaDialog();
            this.acidToPlot = aaDialog.showAaDialog(elements);

        }
       
        if (setToPlot == 0){
            AaDialog aaDialog = new AaDialog();
            // The dialog receives the two result descriptions. Its return value becomes setToPlot,
            // and a return of zero leaves the plot undrawn.
            this.setToPlot = aaDialog.showSelectSetDialog(data.getDesc1(),data.getDesc2());    
            
        }
        

       
        if (acidToPlot != null && setToPlot != 0){
            String ylab="% of sequences where " + this.acidToPlot + " occured with the given frequency";
            // In Java source "\\n" puts a backslash and n into the string. R reads that pair
            // inside its string literal as a line break.
            String xlab="Frequency of " + acidToPlot + "\\n (0% freq. not included)";
            String set = "";
            String des = "";
            // Any nonzero value other than SETA, including SETB, selects setB and the second
            // description.
            if (setToPlot == SETA ) {
                set="setA";
                des = data.getDesc1();
            }
            else {
                set="setB";
                des = data.getDesc2();
            }
            String title="Histogram of the frequency distribution of \\n" + this.acidToPlot +" in " + des;
            
            // Filters rows by AA and DATASET and histograms the third column, with the title and
            // axis labels quoted into the R call.
            String rcmds="hist(data[data$AA==\"" + acidToPlot + "\" & data$DATASET==\"" + set + "\",3],main=\"" + title + "\",ylab=\"" + ylab + "\",xlab=\"" + xlab +  "\" )"+'\n';
            performPlotting(rcmds);
        } 

    }

    public void setAcidToPlot(String acid){
        this.acidToPlot = acid;
    }

    public void setSetToPlot(int set){
        this.setToPlot = set;
    }
    
}
