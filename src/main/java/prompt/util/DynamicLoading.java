package prompt.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

import prompt.engine.IEngine;
import prompt.engine.IEngine1;
import prompt.engine.IEngine2;
import prompt.engine.IEngineN;
import prompt.engine.IEngineResults;
import prompt.input.IInput;
import prompt.statistic.ITest;
import prompt.vis.IVisualisation;

/**
 * 
 * A class offering functionality to load classes manually in the JVM and
 * having some methods to test for loaded classes or instances whether they implement
 * certain interfaces.
 * 
 *
 */
public class DynamicLoading {
	 
	public static Logger logger = Logger.getLogger( DynamicLoading.class );
	
	/**
	 * CLASSNOTFOUND is returned only by getType(String) when loading fails. UNKNOWNTYPE means a
	 * null class, or a class that matches none of the known interfaces.
	 */
	public static final int CLASSNOTFOUND = 100;
	public static final int UNKNOWNTYPE = 0;
	public static final int INPUT = 10;
	public static final int ENGINE1 = 20;
	public static final int ENGINE2 = 21;
	public static final int ENGINEN = 22;
	public static final int ENGINE0 = 23;
	public static final int TEST = 30;
	public static final int VIS = 40;
	
	/**
	 * 
	 * loads the class via Class.forName(), returns null if that fails
	 * 
	 * @param className
	 * @return
	 */
	public static Class<?> getClass( String className ){
		// Class.forName also initializes the class, so its static initializers run here.
		// ExceptionInInitializerError is a LinkageError, so it must be caught first. Every failure
		// is logged at debug level and returns null.
		Class<?> classToRun = null;
		try {
			classToRun = Class.forName( className );
		} 
		catch( ExceptionInInitializerError e ){
			logger.debug( 
					"the initialization failed loading class '"+ className +"'.", e );
		}
		catch( LinkageError e ){
			logger.debug( 
					"the linkage failed loading class '"+ className +"'.", e );
		} 
		catch( ClassNotFoundException e ){
			logger.debug( 
					"the class '"+ className +"' could not be found in the classpath. " );
		}
		if( classToRun == null  ){
			logger.debug(  "class '"+ className +"' loading not successful  :-(");
		}
		
		return classToRun;
	}
	
	
	/**
	 * test if you can get a valid reference with the given name
	 * Used to test of support of interfaces
	 * 
	 * 
	 * @param myClass
	 * @param interfaceName
	 * @return
	 */
	public static boolean implementsInterface( Class<?> myClass, String interfaceName ){
		// Only interfaces a class declares directly are compared, by fully qualified name, so the
		// named interface does not have to be loaded. A class whose interface merely extends the
		// named one returns false. Superclasses are checked recursively until Object's null
		// superclass is reached.
		Class<?>[] interfaces = myClass.getInterfaces();
		for( int i = 0; i < interfaces.length; i++ ){
			if( interfaces[i].getName().equals( interfaceName ))
				return true;
		}
		Class<?> superClass = myClass.getSuperclass();
		if( superClass != null )
			return implementsInterface( superClass, interfaceName );
	
		return false;
	}
	
	
	/**
	 * gives the constant describing the class type
	 * 
	 * @param clazz
	 * @return
	 */
	public static int getType( Class<?> clazz ){
		// The order decides the result when a class matches several interfaces: the first match
		// wins. IEngine is tested last, so ENGINE0 covers only engines that match none of the
		// checks above.
		if( clazz == null )
			return UNKNOWNTYPE;
		else if( IEngineN.class.isAssignableFrom( clazz ) )
			return ENGINEN;
		else if( IEngine2.class.isAssignableFrom( clazz ) )
			return ENGINE2;
		else if( IEngine1.class.isAssignableFrom( clazz ) )
			return ENGINE1;
		else if( ITest.class.isAssignableFrom( clazz ) )
			return TEST;
		else if( IVisualisation.class.isAssignableFrom( clazz ) )
			return VIS;
		else if( IInput.class.isAssignableFrom( clazz ) )
			return INPUT;
		else if( IEngine.class.isAssignableFrom( clazz ) )
			return ENGINE0;
		else
			return UNKNOWNTYPE;
		

	}
		
	/**
	 * tries to find the class via Class.forName()
	 * if found it is checked which type it is. The appropriate integer value
	 * is returned.
	 * 
	 * 
	 * @param className
	 * @return
	 */
	public static int getType( String className ) {
		// Loads the class like getClass, but tells a failed load (CLASSNOTFOUND) apart from a
		// loaded class of unknown kind (UNKNOWNTYPE).
		Class<?> classToRun = null;
		try {
			classToRun = Class.forName( className );
		} 
		catch( ExceptionInInitializerError e ){
			logger.debug( "error in the static method of the class '"+ className +"'.", e );
		}
		catch( LinkageError e ){
			logger.debug( "the linkage failed loading the class '"+ className +"'.", e );
		} 
		catch( ClassNotFoundException e ){
			logger.debug( "the class '"+ className +"' could not be found in the classpath. " );
		}
		if( classToRun == null  ){
			logger.debug(  "class '"+ className +"' loading not successful  :-(");
			return CLASSNOTFOUND;
		}
		return getType( classToRun );

	}		
	  
	/**
	 * Manual check: logs the type constant found for one engine class.
	 */
	public static void main( String[] args ){
		
		logger.debug( getType( "prompt.engine.seqproperties.AaDistribution" ));

	}
	
	/**
	 * searches the public methods of the class, including inherited ones,
	 * for a method with given name. Note, only the name, no signature and
	 * no returntype are checked.
	 * 
	 * @param clazz
	 * @param methodName
	 * @return
	 */
	public static Method findMethod( Class<?> clazz, String methodName ){
		// getMethods includes inherited public methods, and its order is not specified, so with
		// overloads any one of them may be returned. Returns null if no method has that name.
		Method[] methods = clazz.getMethods();
		for( int i = 0; i < methods.length; i++ ){
			if( methods[i].getName().equals( methodName ))
				return methods[i];
		}
		
		return null;
	}

	
	/**
	 * 
	 * try to create a new object with empty constructor from the given className
	 * 
	 * 
	 * @param className
	 * @return
	 */
	public static Object getNewObjWithEmptyConstructor( String className ){
		// Returns null on any failure; the cause has already been logged.
		Class<?> classToRun = getClass( className );

		if( classToRun == null  ){
			logger.error(  "class '"+ className +"' loading not successful  :-(");
			return null;
		}

	
		Constructor<?> cons = null;
		try {
			// getConstructor finds public constructors only, so a class whose no-argument
			// constructor is not public fails here.
			cons = classToRun.getConstructor( new Class[0] );
		} 
		catch( SecurityException e ){
			logger.error( 
					"error getting constructor without parameters for class '"+ className +"'", e );
		} 
		catch( NoSuchMethodException e ){
			logger.error( 
					"error getting constructor without parameters for class '"+ className +"'", e );
		}

		if( cons == null ){
			logger.fatal( "Constructor not found. Your class '"+ className +
					"' must implement an accessible constructor with no parameters" );
			return null;
		}
		
		Object obj = null;
		try {
			// InvocationTargetException wraps an exception thrown inside the constructor; every
			// caught failure leaves obj null.
			obj = cons.newInstance( new Object[0] );
		} 
		catch( IllegalArgumentException e ){
			logger.error( "error instantiating class '"+ className +"'", e );
		} 
		catch( InstantiationException e ){
			logger.error( "error instantiating class '"+ className +"'", e );
		} 
		catch( IllegalAccessException e ){
			logger.error( "error instantiating class '"+ className +"'", e );
		} 
		catch( InvocationTargetException e ){
			logger.error( "error instantiating class '"+ className +"'", e );
		}
		return obj;
	}
	
	/**
	 * 
	 * try to create a new IVisualisation object with empty constructor from the given className
	 * 
	 * 
	 * @param className
	 * @param res
	 * @return
	 */
	public static IVisualisation createVisualisationInstance( 
			String className, IEngineResults res ){
		
		Object obj = getNewObjWithEmptyConstructor( className );
		if( obj == null )
			return null;

		IVisualisation vis = null;
		try {
			vis = (IVisualisation)obj;
		}
		catch( ClassCastException e ){
			logger.fatal( "class '"+ className +
			   "' must implement the interface " + 
			   IVisualisation.class.getName() +
			   " or its subs" );
			return null;
		}
				
		try {
			 // Only IllegalArgumentException from init is caught; other runtime exceptions reach
			 // the caller. The instance is returned even when init failed.
			 vis.init( res );
		} 
		catch( IllegalArgumentException e ){
			logger.error( "class '"+ className +
				"': error calling the init method with parameter IEngineResults", e );
		} 
		return vis;
	}
	
	
	
	/**
	 * 
	 * try to create a new IInput object with empty constructor from the given className
	 * 
	 * @param className
	 * @return
	 */	
	public static IInput createInputInstance( String className ){
		Object obj = getNewObjWithEmptyConstructor( className );
		if( obj == null )
			return null;
		
		IInput input = null;
		try {
			input = (IInput)obj;
		}
		catch( ClassCastException e ){
			logger.fatal( "class '"+ className +
			   "' must implement the interface " + 
			   IInput.class.getName() +
			   " or its subs" );
			return null;
		}
		return input;	
	}
	
	
	/**
	 * 
	 * try to instantiate a class with empty constructor to an IEngine
	 * 
	 * @param className
	 * @return
	 * @throws Exception
	 */
	public static IEngine createEngineInstance( String className ) 
				throws Exception {
		Object obj = getNewObjWithEmptyConstructor( className );
		if( obj == null )
			return null;

		IEngine engine = null;		
		try {
			engine = (IEngine)obj;
		}
		catch( ClassCastException e ){
			logger.fatal( "class '"+ className +
			   "' must implement the interface " + 
			   IEngine.class.getName() +
			   " or its subs" );
			return null;
		}
		return engine;
	}
	
	/**
	 * 
	 * try to instantiate a class with empty constructor to an IEngine1
	 * if successful try to call init method for one input
	 * 
	 * @param className
	 * @param setA
	 * @return
	 * @throws Exception
	 */
	public static IEngine1 createEngineInstance( String className, IInput setA ) 
				throws Exception {
		Object obj = getNewObjWithEmptyConstructor( className );
		if( obj == null )
			return null;

		IEngine1 engine = null;		
		try {
			engine = (IEngine1)obj;
		}
		catch( ClassCastException e ){
			logger.fatal( "class '"+ className +
			   "' must implement the interface " + 
			   IEngine1.class.getName() +
			   " or its subs" );
			return null;
		}
				
		try {
			 // As with the visualisation, the engine is returned even if init threw
			 // IllegalArgumentException.
			 engine.init( setA );
		} 
		catch( IllegalArgumentException e ){
			logger.error( "class '"+ className +
				"': error calling the init method with parameter IInput", e );
		} 
		return engine;
	}
	
	/**
	 * 
	 * try to instantiate a class with empty constructor to an IEngine2
	 * if successful try to call init method for two inputs
	 * 
	 * @param className
	 * @param setA
	 * @param setB
	 * @return
	 * @throws Exception
	 */
	public static IEngine2 createEngineInstance( String className, 
			IInput setA, IInput setB ) throws Exception {
		Object obj = getNewObjWithEmptyConstructor( className );
		if( obj == null )
			return null;

		IEngine2 engine = null;		
		try {
			engine = (IEngine2)obj;
		}
		catch( ClassCastException e ){
			logger.fatal( "class '"+ className +
			   "' must implement the interface " + 
			   IEngine2.class.getName() +
			   " or its subs" );
			return null;
		}
		
		try {
			 // init receives setA and setB in the given order; an IllegalArgumentException from it
			 // is logged, not rethrown.
			 engine.init( setA, setB );
		} 
		catch( IllegalArgumentException e ){
			logger.error( "class '"+ className +
				"': error calling the init method with parameter IInput x IInput", 
				e );
		} 
		return engine;
	}
	


	/**
	 * 
	 * try to instantiate a class with empty constructor to an IEngineN
	 * if successful try to call init method for all inputs
	 * 
	 * @param className
	 * @param inputs
	 * @return
	 * @throws Exception
	 */
	public static IEngineN createEngineInstance( String className, 
			IInput[] inputs ) throws Exception {
		Object obj = getNewObjWithEmptyConstructor( className );
		if( obj == null )
			return null;

		IEngineN engine = null;		
		try {
			engine = (IEngineN)obj;
		}
		catch( ClassCastException e ){
			logger.fatal( "class '"+ className +
			   "' must implement the interface " + 
			   IEngineN.class.getName() +
			   " or its subs" );
			return null;
		}
		
		try {
			 engine.init( inputs );
		} 
		catch( IllegalArgumentException e ){
			logger.error( "class '"+ className +
				"': error calling the init method with parameter IInput[]", 
				e );
		} 
		return engine;
	}
	
		
	/**
	 * 
	 * try to instantiate a class with empty constructor to an ITest
	 * 
	 * @param className
	 * @return
	 */

	public static ITest createTestInstance( String className ){
		
		Object obj = getNewObjWithEmptyConstructor( className );
		if( obj == null )
			return null;
		ITest test = null;
		try {
			// The catch of Exception also covers the ClassCastException from a wrong type.
			test = (ITest)obj;
		}
		catch( Exception e ){
			logger.fatal( "class '"+ className +
					   "' must implement the interface " + 
					   ITest.class.getName() +
					   " or its subs" );
			return null;
		}
		return test;
	}

}
