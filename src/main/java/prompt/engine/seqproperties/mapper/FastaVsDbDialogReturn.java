package prompt.engine.seqproperties.mapper;

import java.io.File;

/** Return value of the FASTA dialog (FastaVsDbDialog) */
class FastaVsDbDialogReturn extends Object
{
    /** public constructor */
    public FastaVsDbDialogReturn()
    {
    }
    
    /**
     * Stays -1 unless a sequence type button is selected; otherwise it is PROTEIN or NUCLEOTID.
     */
    public int sequenceType = -1;
    public String paramStr = null;
    public File dbFile = null;
    public static final int PROTEIN=1;
    public static final int NUCLEOTID=2;
    
    /**
     * dbFile must be set before this is called; FastaVsDbDialog.showDialog always sets it.
     */
    public String toString() {
        return 
        "filepath="+dbFile.getPath() +"\n" +
        "sequenceType="+sequenceType +"\n" +
        "paramStr='"+paramStr +"'\n" +
        "canceled="+canceled +""
        ;
    }
    
    /**
     * May be "" when the user entered no parameters.
     */
    public String getParameters() {
        return paramStr;
    }
    
    /** true if OK was not pressed */
    public boolean canceled=true;

}
