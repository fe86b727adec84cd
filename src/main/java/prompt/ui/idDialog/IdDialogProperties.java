package prompt.ui.idDialog;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Container for properties of id dialog.
 */
public class IdDialogProperties {

    /**
     * Set only when file input was chosen and the file exists.
     */
    private File         idFile;

    /**
     * Set only when manual input was chosen; then idFile stays null.
     */
    private LinkedList   ids;

    private boolean      inverseSelection;

    public static final int PEDANT_ID = 1;

    public static final int PROTEIN_CODES = 2;

    private int type;

    /**
     * Sets the dialogs type. Intended values are PEDANT_ID and PROTEIN_CODES.
     * @param type Type of dialog.
     */
    public void setType(int type){
    	this.type = type;
    }

    /**
     * Sets the File containing ids.
     * @param file Id file.
     */
    public void setIdFile(File file) {
        this.idFile = file;
    }

    /**
     * Set whether you want to use the selected ids or all but the selected ids.
     * Parameter must be true when all but selected ids should be used.
     * @param bool true if you want to invert selection.
     */
    public void setInverseSelection(boolean bool) {
        this.inverseSelection = bool;
    }

    /**
     * Sets the LinkedList containing ids to use.
     * @param list Id list.
     */
    public void setIdList(LinkedList list) {
        this.ids = list;
    }

    /**
     * Returns the selected id file.
     * @return Id file.
     */
    public File getIdFile() {
        return idFile;
    }
    
    /**
     * Returns the id list.
     * @return Id list.
     */
    public LinkedList getIds() {
        return ids;
    }

    /**
     * Returns true if all but given ids should be used.
     * @return Inverse selection.
     */
    public boolean getInverseSelection() {
        return inverseSelection;
    }
    
    /**
     * Returns the selected type.
     * @return type.
     */
    public int getType(){
    	// Any value other than 1, including the default 0 when setType was never called, maps to
    	// PROTEIN_CODES.
    	if(type==1){
        	return PEDANT_ID;
    	} else {
        	return PROTEIN_CODES;
    	}
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString(){
    	// Writes the ids one per line, or the file path if a file is set, then the inverse flag
    	// and the raw type field. For example, ids [A, B], not inverted and unset type give
    	// "A\nB\nfalse\n0".
    	String result = "";
    	if(idFile==null){
    		Iterator iter = ids.iterator();
    		while(iter.hasNext()){
    			result = result+iter.next().toString()+"\n";
    		}
    	} else {
    		result = result+idFile.getPath()+"\n"; 
    	}    	
    	result = result+inverseSelection+"\n";
    	result = result+type;
    	return result;
    }
}
