package dorlelix.dbDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 
 * Thread class for getting jdbc Connection
 */
@SuppressWarnings("deprecation")
public class DialogThread extends Thread {
	public static Logger logger = Logger.getLogger(DialogThread.class);

	private String host;
	private String user;
	private String pwd;
	private String driver;
	
	private DBDialog dialog;

	/**
	 * Loads the class for given path
	 * @param className name of class to search for
	 * @return the class object
	 */
	public static Class getClass(String className)
	{
		Class classToRun=null;
		try {
			classToRun = Class.forName(className);
		}
		catch (ExceptionInInitializerError e) {
			logger.debug("the initialization failed loading class '"+className+"'.", e);
		}
		catch (LinkageError e) {
			logger.debug("the linkage failed loading class '"+className+"'.",e);
		}
		catch (ClassNotFoundException e) {
			logger.debug("the class '"+className+"' could not be found in the classpath. ");
		}
		if (classToRun==null){
			logger.debug("class '"+className+"' loading not successful  :-(");
		}
		return classToRun;
	}

	/**
	 * loads the class für given path and initializes it and returns the new object.
	 * aborts on failure.
	 * @param className name of the class for which to get the object
	 * @return new object of given class with constructor
	 */
	public static Object getNewObjWithEmptyConstructor(String className){

		// load class
		Class classToRun=getClass(className);
		if (classToRun==null){
			logger.error("class '"+className+"' loading not successful  :-(");
			return null;
		}

		// get constructor
		Constructor cons=null;
		try {
			// A null varargs array means no parameter types, which selects the no-argument
			// constructor.
			cons=classToRun.getConstructor(null);
		}
		catch (SecurityException e1) {
			logger.error("error getting constructor without parameters for class '"+className+"'",e1);
		}
		catch (NoSuchMethodException e1) {
			logger.error("error getting constructor without parameters for class '"+className+"'",e1);
		}
		if (cons==null){
			logger.fatal("Constructor not found. Your class '"+className+"' must implement an accessible constructor with no parameters");
			return null;
		}


		// get object
		Object obj =null;
		try {
			obj = cons.newInstance(null);
		}
		catch (IllegalArgumentException e2) {
			logger.error("error instantiating class '"+className+"'",e2);
		}
		catch (InstantiationException e2) {
			logger.error("error instantiating class '"+className+"'",e2);
		}
		catch (IllegalAccessException e2) {
			logger.error("error instantiating class '"+className+"'",e2);
		}
		catch (InvocationTargetException e2) {
			logger.error("error instantiating class '"+className+"'",e2);
		}

		return obj;
	}

	
	/**
	 * Constructor for Threadtask
	 * @param host db host path
	 * @param user user
	 * @param pwd password
	 * @param dialog reference to Dialog
	 * @param driver the db driver class
	 */
	public DialogThread(String host, String user, String pwd, DBDialog dialog, String driver) {
		this.host=host;
		this.user=user;
		this.pwd=pwd;
		this.dialog=dialog;
		this.driver=driver;
	}

	/**
	 * runs this thread by getting a new connection with the given parameters and passing it to the dialog
	 */
	public void run() {
		try {

			// This is null when the driver class cannot be loaded or instantiated. The cast then
			// passes, and drv.connect throws NullPointerException, which is reported as
			// "nullPointer".
			Object obj = getNewObjWithEmptyConstructor(driver);
			Driver drv=(Driver)obj;
			Properties info = new Properties();
			info.put("user",user);
			info.put("password",pwd);
			// Under the JDBC Driver contract, connect returns null when the driver does not accept
			// this URL, so the dialog can receive a null connection.
			Connection con=drv.connect(host,info);

			dialog.setConnection(con);

		} catch (SQLException e) {
			logger.error(e);
			dialog.gotException(e,"sql");
		} catch (ThreadDeath td){
			logger.error("ThreadDeath");
		} catch (NullPointerException npe){
			logger.error(npe);
			dialog.gotException(npe,"nullPointer");
		}

	}
}
