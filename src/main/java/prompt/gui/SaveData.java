package prompt.gui;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * POJO class to store project data.
 * The method testSerializable() should be called before a project
 * is saved to the disk. This guarantees the user to a certain degree to be
 * able to load a stored file.
 *
 * Warning: Sub-Classes have to implement Serializable for all contained data !
 * Note: data in WindowMain has to either be static or
 * else all contained classes must be serializable
 *
 */
public class SaveData implements Serializable {

    /**
     * Saved project files depend on this value. Changing it stops existing files from loading.
     */
    private static final long serialVersionUID = -6849794470754667700L;

    protected ResultAdmin resultAdmin;
    protected InputAdmin inputAdmin;

	public SaveData(InputAdmin inputAdmin , ResultAdmin resultAdmin){
	   	this.inputAdmin = inputAdmin;
	   	this.resultAdmin = resultAdmin;
	}

    public InputAdmin getInputAdmin() {
		return inputAdmin;
	}

	public ResultAdmin getResultAdmin() {
		return resultAdmin;
	}

	/**
	 * Each cell is written to an in-memory stream on its own. The first object that cannot be
	 * serialized throws and ends the test. Nothing is written to disk.
	 */
	public void testSerializable( Object[][] d2 ) throws Exception {
	    Logger logger = Logger.getLogger(getClass().getName());
	    for( int i=0; i<d2.length;i++)
	    	for( int j=0;j<d2[i].length;j++){
	    		Object o = d2[i][j];
	    		logger.info("Test Ser. "+i+";"+j+" "+o.getClass().getName());
	    	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    	    ObjectOutputStream oos = new ObjectOutputStream(out);
	    	    oos.writeObject(o);
	    	    oos.close();
	    	}
	}

	/**
	 * Row i of d2 holds the type and description for the i-th object of v. A missing row is
	 * tolerated at lookup.
	 */
	public void testSerializable( Vector v, Object[][] d2 ) throws Exception {
	    Logger logger = Logger.getLogger(getClass().getName());
	    int i=0;
	    for (Iterator iter = v.iterator(); iter.hasNext();) {
	    	Object o1=null;
	    	Object o2=null;
	    	try{
	    		o1 = d2[i][0];
	    		o2 = d2[i][1];
	    	}catch( Exception e ){// do not fail
	    		
	    	}
		    Object o = iter.next();
		    logger.info("Test Ser. "+i+","+o1+","+o2+":  "+o.getClass().getName());
		    
		    try{
	    	ByteArrayOutputStream out = new ByteArrayOutputStream();
	    	ObjectOutputStream oos = new ObjectOutputStream(out);
	    	oos.writeObject(o);
	    	oos.close();
	    	// i advances only after a successful write, so the error message names the failing
	    	// row.
	    	i++;
		    }catch( Exception e2 ){
		    	logger.info("error serializing", e2);
		    	throw new Exception( "Serialization testing error of row="+i+", type='"+o1+"' descr='"+o2+":  "+o.getClass().getName());
		    }
	    }
	}

	/**
	 * Inputs are tested first. A failure there throws before the results are tested.
	 */
	public void testSerializable( ) throws Exception {
	    Logger logger = Logger.getLogger(getClass().getName());
	    // test input settings
	    logger.info("Test if all INPUT objects are serializable");
	    testSerializable( inputAdmin.inputObjects, inputAdmin.getLines());

	    // test result settings
	    logger.info("Test if all RESULT objects are serializable");
	    testSerializable( resultAdmin.resultObjects, resultAdmin.getLines());
	    logger.info("Testing for serializablility finished without exceptions");
	}

}
