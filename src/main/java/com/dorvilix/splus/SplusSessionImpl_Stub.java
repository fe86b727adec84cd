/*
 * Client-side proxy for a SplusSession object in another JVM. Each interface method packs its
 * arguments, sends them through the inherited RemoteRef `ref`, and returns the unpacked reply or
 * rethrows the failure. A static initializer runs once per class load and picks one of two calling
 * conventions, recorded in useNewInvoke and shared by all instances. If RemoteRef offers the
 * reflective invoke(Remote, Method, Object[], long), each call passes a cached Method and a
 * per-method long constant. Otherwise it opens a RemoteCall from the operations table, writes
 * arguments in declaration order, invokes, reads the reply and releases the call with done. Both
 * paths map failures the same way.
 */
package com.dorvilix.splus;

import java.io.FileNotFoundException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Implements SplusSession by forwarding every method to the remote object behind `ref`; it has no
 * per-instance fields, so its whole state is the inherited reference plus the static tables below.
 */
public final class SplusSessionImpl_Stub
    extends RemoteStub
    implements SplusSession, Remote 
{
    /**
     * Fixed serialization version; a serialized stub carries this value, and a class with a
     * different value would reject it when deserializing.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set once by the static initializer: true only when RemoteRef has the four-argument
     * reflective invoke and every interface lookup below succeeded; false sends every method down
     * the RemoteCall stream path.
     */
    private static boolean useNewInvoke;
    /**
     * Cached interface methods for the reflective path; they are read only when useNewInvoke is
     * true, so a set left partly filled by a failed lookup is never used.
     */
    private static java.lang.reflect.Method $method_Interrupt_0;
    /**
     * The eight evalDataQuery fields hold distinct overloads told apart only by the parameter
     * arrays built in the static block; each suffix must match the method whose invoke call passes
     * it.
     */
    private static java.lang.reflect.Method $method_evalDataQuery_1;
    private static java.lang.reflect.Method $method_evalDataQuery_2;
    private static java.lang.reflect.Method $method_evalDataQuery_3;
    private static java.lang.reflect.Method $method_evalDataQuery_4;
    private static java.lang.reflect.Method $method_evalDataQuery_5;
    private static java.lang.reflect.Method $method_evalDataQuery_6;
    private static java.lang.reflect.Method $method_evalDataQuery_7;
    private static java.lang.reflect.Method $method_evalDataQuery_8;
    private static java.lang.reflect.Method $method_getCertAccess_9;
    private static java.lang.reflect.Method $method_getCertFilename_10;
    private static java.lang.reflect.Method $method_getFileInputStream_11;
    private static java.lang.reflect.Method $method_getFileOutputStream_12;
    private static java.lang.reflect.Method $method_isRemote_13;
    private static java.lang.reflect.Method $method_readSplusErr_14;
    private static java.lang.reflect.Method $method_readSplusOut_15;
    /**
     * Two sessionExit overloads: suffix 16 is the no-argument form and suffix 17 takes a boolean.
     */
    private static java.lang.reflect.Method $method_sessionExit_16;
    private static java.lang.reflect.Method $method_sessionExit_17;
    private static java.lang.reflect.Method $method_setClientObjectFactory_18;
    private static java.lang.reflect.Method $method_startPollOutput_19;
    private static java.lang.reflect.Method $method_writeSplusData_20;
    private static java.lang.reflect.Method $method_writeSplusIn_21;

    // class-Object fields for marshalling types.
    static Class class$java$rmi$server$RemoteRef;
    /**
     * Class caches filled on first use through class$; the ternaries in the static block reuse a
     * cached value instead of loading the class again.
     */
    static Class class$java$rmi$Remote;
    static Class class$java$lang$reflect$Method;
    /**
     * Holds the Class for Object[], loaded by its binary name "[Ljava.lang.Object;", which
     * Class.forName accepts for array types.
     */
    static Class array$Ljava$lang$Object;
    /**
     * Whatever the field name, this cache ends up holding the SplusSession interface of this
     * package as loaded below; the ClientObjectFactory and SplusOutputHandler caches follow the
     * same pattern.
     */
    static Class class$com$insightful$splus$SplusSession;
    static Class class$java$lang$String;
    static Class class$com$insightful$splus$ClientObjectFactory;
    static Class class$com$insightful$splus$SplusOutputHandler;

    static {
	// A NoSuchMethodException from the probe or from any of the interface lookups lands in the
	// single catch at the end and switches the reflective path off.
	try {
	    // RemoteRef is loaded by name and kept in its cache so its methods can be probed.
	    Class logRef = (class$java$rmi$server$RemoteRef != null)
		? class$java$rmi$server$RemoteRef
		: (class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef"));
	    
	    // Parameter list of the probed invoke: the target Remote, the Method, the boxed arguments,
	    // and a long method identifier.
	    Class[] params = new Class[4];
	    params[0] = (class$java$rmi$Remote != null)
		? class$java$rmi$Remote
		: (class$java$rmi$Remote = class$("java.rmi.Remote"));
	    params[1] = (class$java$lang$reflect$Method != null)
		? class$java$lang$reflect$Method
		: (class$java$lang$reflect$Method = class$("java.lang.reflect.Method"));
	    params[2] = (array$Ljava$lang$Object != null)
		? array$Ljava$lang$Object
		: (array$Ljava$lang$Object = class$("[Ljava.lang.Object;"));
	    params[3] = long.class;
	    // The returned Method is discarded; only whether getMethod throws matters here.
	    logRef.getMethod("invoke", params);
	    
	    // Set before the interface lookups, so it stays true only if every getMethod call after it
	    // also succeeds; the catch resets it otherwise.
	    useNewInvoke = true;
	    // A zero-length array selects the no-argument Interrupt; goodParams is rebuilt for each
	    // lookup because getMethod matches the exact parameter list in order.
	    Class[] goodParams = new Class[0];
	    $method_Interrupt_0 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("Interrupt", goodParams);
	    
	    // evalDataQuery(String); overloads are matched by parameter types in order, so {String,
	    // int} below is a different method from {String, boolean, boolean}.
	    goodParams = new Class[1];
	    goodParams[0] = (class$java$lang$String != null)
		? class$java$lang$String
		: (class$java$lang$String = class$("java.lang.String"));
	    $method_evalDataQuery_1 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("evalDataQuery", goodParams);
	    
	    // evalDataQuery(String, int), paired with opnum 2.
	    goodParams = new Class[2];
	    goodParams[0] = (class$java$lang$String != null)
		? class$java$lang$String
		: (class$java$lang$String = class$("java.lang.String"));
	    goodParams[1] = int.class;
	    $method_evalDataQuery_2 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("evalDataQuery", goodParams);
	    
	    // evalDataQuery(String, int, boolean, boolean), paired with opnum 3.
	    goodParams = new Class[4];
	    goodParams[0] = (class$java$lang$String != null)
		? class$java$lang$String
		: (class$java$lang$String = class$("java.lang.String"));
	    goodParams[1] = int.class;
	    goodParams[2] = boolean.class;
	    goodParams[3] = boolean.class;
	    $method_evalDataQuery_3 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("evalDataQuery", goodParams);
	    
	    // evalDataQuery(String, boolean, boolean), paired with opnum 4.
	    goodParams = new Class[3];
	    goodParams[0] = (class$java$lang$String != null)
		? class$java$lang$String
		: (class$java$lang$String = class$("java.lang.String"));
	    goodParams[1] = boolean.class;
	    goodParams[2] = boolean.class;
	    $method_evalDataQuery_4 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("evalDataQuery", goodParams);
	    
	    // evalDataQuery with the String followed by five booleans, paired with opnum 5.
	    goodParams = new Class[6];
	    goodParams[0] = (class$java$lang$String != null)
		? class$java$lang$String
		: (class$java$lang$String = class$("java.lang.String"));
	    goodParams[1] = boolean.class;
	    goodParams[2] = boolean.class;
	    goodParams[3] = boolean.class;
	    goodParams[4] = boolean.class;
	    goodParams[5] = boolean.class;
	    $method_evalDataQuery_5 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("evalDataQuery", goodParams);
	    
	    // Same five booleans plus a trailing int, paired with opnum 6.
	    goodParams = new Class[7];
	    goodParams[0] = (class$java$lang$String != null)
		? class$java$lang$String
		: (class$java$lang$String = class$("java.lang.String"));
	    goodParams[1] = boolean.class;
	    goodParams[2] = boolean.class;
	    goodParams[3] = boolean.class;
	    goodParams[4] = boolean.class;
	    goodParams[5] = boolean.class;
	    goodParams[6] = int.class;
	    $method_evalDataQuery_6 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("evalDataQuery", goodParams);
	    
	    // Nine parameters with the int at position 6 and two booleans after it, paired with opnum
	    // 7.
	    goodParams = new Class[9];
	    goodParams[0] = (class$java$lang$String != null)
		? class$java$lang$String
		: (class$java$lang$String = class$("java.lang.String"));
	    goodParams[1] = boolean.class;
	    goodParams[2] = boolean.class;
	    goodParams[3] = boolean.class;
	    goodParams[4] = boolean.class;
	    goodParams[5] = boolean.class;
	    goodParams[6] = int.class;
	    goodParams[7] = boolean.class;
	    goodParams[8] = boolean.class;
	    $method_evalDataQuery_7 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("evalDataQuery", goodParams);
	    
	    // Eight parameters, all boolean after the String; this differs from the previous lookup
	    // only from position 6 onward, paired with opnum 8.
	    goodParams = new Class[8];
	    goodParams[0] = (class$java$lang$String != null)
		? class$java$lang$String
		: (class$java$lang$String = class$("java.lang.String"));
	    goodParams[1] = boolean.class;
	    goodParams[2] = boolean.class;
	    goodParams[3] = boolean.class;
	    goodParams[4] = boolean.class;
	    goodParams[5] = boolean.class;
	    goodParams[6] = boolean.class;
	    goodParams[7] = boolean.class;
	    $method_evalDataQuery_8 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("evalDataQuery", goodParams);
	    
	    // getCertAccess takes no parameters.
	    goodParams = new Class[0];
	    $method_getCertAccess_9 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("getCertAccess", goodParams);
	    
	    goodParams = new Class[0];
	    $method_getCertFilename_10 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("getCertFilename", goodParams);
	    
	    // getFileInputStream(String), paired with opnum 11.
	    goodParams = new Class[1];
	    goodParams[0] = (class$java$lang$String != null)
		? class$java$lang$String
		: (class$java$lang$String = class$("java.lang.String"));
	    $method_getFileInputStream_11 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("getFileInputStream", goodParams);
	    
	    // getFileOutputStream(String), paired with opnum 12.
	    goodParams = new Class[1];
	    goodParams[0] = (class$java$lang$String != null)
		? class$java$lang$String
		: (class$java$lang$String = class$("java.lang.String"));
	    $method_getFileOutputStream_12 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("getFileOutputStream", goodParams);
	    
	    goodParams = new Class[0];
	    $method_isRemote_13 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("isRemote", goodParams);
	    
	    goodParams = new Class[0];
	    $method_readSplusErr_14 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("readSplusErr", goodParams);
	    
	    goodParams = new Class[0];
	    $method_readSplusOut_15 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("readSplusOut", goodParams);
	    
	    // No-argument sessionExit; the boolean overload is looked up separately just below.
	    goodParams = new Class[0];
	    $method_sessionExit_16 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("sessionExit", goodParams);
	    
	    // sessionExit(boolean); getMethod matches the primitive boolean.class, not Boolean.class.
	    goodParams = new Class[1];
	    goodParams[0] = boolean.class;
	    $method_sessionExit_17 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("sessionExit", goodParams);
	    
	    // Resolved through class$, which throws NoClassDefFoundError if the class is absent; that
	    // Error isn't caught here and aborts class initialization.
	    goodParams = new Class[1];
	    goodParams[0] = (class$com$insightful$splus$ClientObjectFactory != null)
		? class$com$insightful$splus$ClientObjectFactory
		: (class$com$insightful$splus$ClientObjectFactory = class$("com.dorvilix.splus.ClientObjectFactory"));
	    $method_setClientObjectFactory_18 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("setClientObjectFactory", goodParams);
	    
	    // Parameter type for startPollOutput, resolved the same way as the factory type above.
	    goodParams = new Class[1];
	    goodParams[0] = (class$com$insightful$splus$SplusOutputHandler != null)
		? class$com$insightful$splus$SplusOutputHandler
		: (class$com$insightful$splus$SplusOutputHandler = class$("com.dorvilix.splus.SplusOutputHandler"));
	    $method_startPollOutput_19 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("startPollOutput", goodParams);
	    
	    goodParams = new Class[1];
	    goodParams[0] = (class$java$lang$String != null)
		? class$java$lang$String
		: (class$java$lang$String = class$("java.lang.String"));
	    $method_writeSplusData_20 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("writeSplusData", goodParams);
	    
	    goodParams = new Class[1];
	    goodParams[0] = (class$java$lang$String != null)
		? class$java$lang$String
		: (class$java$lang$String = class$("java.lang.String"));
	    $method_writeSplusIn_21 = ((class$com$insightful$splus$SplusSession != null)
		? class$com$insightful$splus$SplusSession
		: (class$com$insightful$splus$SplusSession = class$("com.dorvilix.splus.SplusSession")))
		.getMethod("writeSplusIn", goodParams);
	} catch (NoSuchMethodException e) {
	    // Falls back to the RemoteCall path for every method; the operations index and
	    // interfaceHash then identify the method instead of the cached Method objects.
	    useNewInvoke = false;
	}
    }
    
    /** identifiers for the methods in the remote interface */
    private static final Operation[] operations = {
	new Operation("void Interrupt()"),
	new Operation("com.dorvilix.splus.SplusDataResult evalDataQuery(java.lang.String)"),
	new Operation("com.dorvilix.splus.SplusDataResult evalDataQuery(java.lang.String, int)"),
	new Operation("com.dorvilix.splus.SplusDataResult evalDataQuery(java.lang.String, int, boolean, boolean)"),
	new Operation("com.dorvilix.splus.SplusDataResult evalDataQuery(java.lang.String, boolean, boolean)"),
	new Operation("com.dorvilix.splus.SplusDataResult evalDataQuery(java.lang.String, boolean, boolean, boolean, boolean, boolean)"),
	new Operation("com.dorvilix.splus.SplusDataResult evalDataQuery(java.lang.String, boolean, boolean, boolean, boolean, boolean, int)"),
	new Operation("com.dorvilix.splus.SplusDataResult evalDataQuery(java.lang.String, boolean, boolean, boolean, boolean, boolean, int, boolean, boolean)"),
	new Operation("com.dorvilix.splus.SplusDataResult evalDataQuery(java.lang.String, boolean, boolean, boolean, boolean, boolean, boolean, boolean)"),
	new Operation("char getCertAccess()[]"),
	new Operation("java.lang.String getCertFilename()"),
	new Operation("com.dorvilix.splus.FileInputStreamProxy getFileInputStream(java.lang.String)"),
	new Operation("com.dorvilix.splus.FileOutputStreamProxy getFileOutputStream(java.lang.String)"),
	new Operation("boolean isRemote()"),
	new Operation("java.lang.String readSplusErr()"),
	new Operation("java.lang.String readSplusOut()"),
	new Operation("void sessionExit()"),
	new Operation("void sessionExit(boolean)"),
	new Operation("void setClientObjectFactory(com.dorvilix.splus.ClientObjectFactory)"),
	new Operation("void startPollOutput(com.dorvilix.splus.SplusOutputHandler)"),
	new Operation("void writeSplusData(java.lang.String)"),
	new Operation("void writeSplusIn(java.lang.String)")
    };
    
    /**
     * Sent with every newCall on the fallback path so the remote side can check the caller's view
     * of the interface; it must stay paired with the operations table, whose positions 0 through
     * 21 are the opnums used below.
     */
    private static final long interfaceHash = -6290337522396055859L;
    
    // constructors
    public SplusSessionImpl_Stub() {
	// Leaves the superclass reference unset; every method dereferences ref, so a stub built this
	// way needs its reference restored before any call.
	super();
    }
    
    public SplusSessionImpl_Stub(RemoteRef ref) {
	// Binds the stub to the given reference, through which all remote methods travel.
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of Interrupt()
    public void Interrupt()
	throws RemoteException
    {
	// Catch order matters: RuntimeException and RemoteException are rethrown unchanged before the
	// final Exception clause wraps any other checked failure in UnexpectedException.
	try {
	    if (useNewInvoke) {
		// Null argument array because Interrupt has no parameters; the long constant identifies
		// this method on the reflective path and must stay paired with $method_Interrupt_0.
		ref.invoke(this, $method_Interrupt_0, null, 4663773195761320468L);
	    } else {
		// Opnum 0 selects the first entry of operations, "void Interrupt()".
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	    
		ref.invoke(call);
	    
		// Nothing is written or read because there are no arguments and no result; done is reached
		// only after invoke returns normally.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of evalDataQuery(String)
    public SplusDataResult evalDataQuery(String $param_String_1)
	throws SplusEngineBusyException, SplusIncompleteExpressionException,
	       RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Arguments travel in an Object array in parameter order; the reply comes back as Object
		// and is cast, so a reply of another type raises ClassCastException, which the
		// RuntimeException clause passes through.
		Object $result = ref.invoke(this, $method_evalDataQuery_1, new java.lang.Object[] {$param_String_1}, -1226637786855550991L);
		return ((SplusDataResult) $result);
	    } else {
		// Opnum 1 is the position of this signature in operations; reordering that array without
		// renumbering every call breaks the pairing.
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	    
		try {
		    // Arguments are written in declaration order, and the receiving side must consume them
		    // in the same order, so changing a parameter list means changing both ends.
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    // MarshalException is a RemoteException, so it leaves through the outer
		    // RemoteException clause unchanged rather than being wrapped.
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		// Sends the call and waits for the reply; an exception raised remotely is thrown from here
		// and reaches the outer clauses.
		ref.invoke(call);
	    
		SplusDataResult $result;
		try {
		    ObjectInput in = call.getInputStream();
		    // readObject can fail with IOException, or with ClassNotFoundException if the result
		    // class can't be loaded locally; both become UnmarshalException.
		    Object $result_tmp = in.readObject();
		    $result = (SplusDataResult) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // done runs in finally, so the call is released whether unmarshalling succeeds or
		    // fails.
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SplusEngineBusyException e) {
	    // Declared engine exceptions pass through as themselves; these clauses must come before
	    // Exception or the failure would be wrapped.
	    throw e;
	} catch (SplusIncompleteExpressionException e) {
	    throw e;
	} catch (Exception e) {
	    // Only checked exceptions this method doesn't declare get here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of evalDataQuery(String, int)
    public SplusDataResult evalDataQuery(String $param_String_1, int $param_int_2)
	throws SplusEngineBusyException, SplusIncompleteExpressionException,
	       RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The int is boxed to Integer for the reflective path, while the stream path writes it
		// raw; for example 5 travels as an Integer object here and as four bytes from writeInt
		// below.
		Object $result = ref.invoke(this, $method_evalDataQuery_2, new java.lang.Object[] {$param_String_1, new java.lang.Integer($param_int_2)}, 5738663650466043595L);
		return ((SplusDataResult) $result);
	    } else {
		// Opnum 2 matches the (String, int) entry in operations.
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    // Object and primitive writes share one stream, so writing the int after the String is
		    // part of the wire format.
		    out.writeInt($param_int_2);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		SplusDataResult $result;
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    $result = (SplusDataResult) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Released in finally, as in every method that reads a reply.
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SplusEngineBusyException e) {
	    throw e;
	} catch (SplusIncompleteExpressionException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of evalDataQuery(String, int, boolean, boolean)
    public SplusDataResult evalDataQuery(String $param_String_1, int $param_int_2, boolean $param_boolean_3, boolean $param_boolean_4)
	throws SplusEngineBusyException, SplusIncompleteExpressionException,
	       RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Boolean.valueOf reuses the two shared Boolean instances, while new Integer allocates a
		// fresh box on each call; the array order mirrors the parameter list.
		Object $result = ref.invoke(this, $method_evalDataQuery_3, new java.lang.Object[] {$param_String_1, new java.lang.Integer($param_int_2), java.lang.Boolean.valueOf($param_boolean_3), java.lang.Boolean.valueOf($param_boolean_4)}, 3755377514892914127L);
		return ((SplusDataResult) $result);
	    } else {
		// Opnum 3 matches the (String, int, boolean, boolean) entry.
		RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeInt($param_int_2);
		    out.writeBoolean($param_boolean_3);
		    // Each writeBoolean puts one byte, 1 for true and 0 for false, after the int's four
		    // bytes.
		    out.writeBoolean($param_boolean_4);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		SplusDataResult $result;
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    // The cast fails with ClassCastException if the reply isn't a SplusDataResult, and
		    // that exception leaves through the RuntimeException clause.
		    $result = (SplusDataResult) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SplusEngineBusyException e) {
	    throw e;
	} catch (SplusIncompleteExpressionException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of evalDataQuery(String, boolean, boolean)
    public SplusDataResult evalDataQuery(String $param_String_1, boolean $param_boolean_2, boolean $param_boolean_3)
	throws SplusEngineBusyException, SplusIncompleteExpressionException,
	       RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Constant paired with $method_evalDataQuery_4; each overload has its own.
		Object $result = ref.invoke(this, $method_evalDataQuery_4, new java.lang.Object[] {$param_String_1, java.lang.Boolean.valueOf($param_boolean_2), java.lang.Boolean.valueOf($param_boolean_3)}, 9046000894266907420L);
		return ((SplusDataResult) $result);
	    } else {
		// Opnum 4 is the (String, boolean, boolean) entry, which follows the four-argument int
		// overload in operations, so the numbering follows the array rather than the parameter
		// count.
		RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeBoolean($param_boolean_2);
		    out.writeBoolean($param_boolean_3);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		SplusDataResult $result;
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    $result = (SplusDataResult) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Released in finally so a failed read doesn't leave the call open.
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SplusEngineBusyException e) {
	    throw e;
	} catch (SplusIncompleteExpressionException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of evalDataQuery(String, boolean, boolean, boolean, boolean, boolean)
    public SplusDataResult evalDataQuery(String $param_String_1, boolean $param_boolean_2, boolean $param_boolean_3, boolean $param_boolean_4, boolean $param_boolean_5, boolean $param_boolean_6)
	throws SplusEngineBusyException, SplusIncompleteExpressionException,
	       RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Five flags, each boxed with Boolean.valueOf, in the same order as the parameters.
		Object $result = ref.invoke(this, $method_evalDataQuery_5, new java.lang.Object[] {$param_String_1, java.lang.Boolean.valueOf($param_boolean_2), java.lang.Boolean.valueOf($param_boolean_3), java.lang.Boolean.valueOf($param_boolean_4), java.lang.Boolean.valueOf($param_boolean_5), java.lang.Boolean.valueOf($param_boolean_6)}, 4176019931190795166L);
		return ((SplusDataResult) $result);
	    } else {
		// Opnum 5 matches the String plus five booleans entry.
		RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeBoolean($param_boolean_2);
		    out.writeBoolean($param_boolean_3);
		    out.writeBoolean($param_boolean_4);
		    out.writeBoolean($param_boolean_5);
		    // Five flags, one byte each, follow the serialized String; for example true, false,
		    // true, false, false writes the bytes 1, 0, 1, 0, 0.
		    out.writeBoolean($param_boolean_6);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		SplusDataResult $result;
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    $result = (SplusDataResult) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Released in finally whether or not the reply could be read.
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SplusEngineBusyException e) {
	    throw e;
	} catch (SplusIncompleteExpressionException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of evalDataQuery(String, boolean, boolean, boolean, boolean, boolean, int)
    public SplusDataResult evalDataQuery(String $param_String_1, boolean $param_boolean_2, boolean $param_boolean_3, boolean $param_boolean_4, boolean $param_boolean_5, boolean $param_boolean_6, int $param_int_7)
	throws SplusEngineBusyException, SplusIncompleteExpressionException,
	       RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The int comes last in the array, after the five boxed flags.
		Object $result = ref.invoke(this, $method_evalDataQuery_6, new java.lang.Object[] {$param_String_1, java.lang.Boolean.valueOf($param_boolean_2), java.lang.Boolean.valueOf($param_boolean_3), java.lang.Boolean.valueOf($param_boolean_4), java.lang.Boolean.valueOf($param_boolean_5), java.lang.Boolean.valueOf($param_boolean_6), new java.lang.Integer($param_int_7)}, -9160357472800627251L);
		return ((SplusDataResult) $result);
	    } else {
		// Opnum 6 matches the entry ending in int.
		RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeBoolean($param_boolean_2);
		    out.writeBoolean($param_boolean_3);
		    out.writeBoolean($param_boolean_4);
		    out.writeBoolean($param_boolean_5);
		    out.writeBoolean($param_boolean_6);
		    // Here the int is written last, after the five flags, unlike the (String, int, ...)
		    // overloads where it follows the String directly.
		    out.writeInt($param_int_7);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		SplusDataResult $result;
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    $result = (SplusDataResult) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Released in finally.
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SplusEngineBusyException e) {
	    throw e;
	} catch (SplusIncompleteExpressionException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of evalDataQuery(String, boolean, boolean, boolean, boolean, boolean, int, boolean, boolean)
    public SplusDataResult evalDataQuery(String $param_String_1, boolean $param_boolean_2, boolean $param_boolean_3, boolean $param_boolean_4, boolean $param_boolean_5, boolean $param_boolean_6, int $param_int_7, boolean $param_boolean_8, boolean $param_boolean_9)
	throws SplusEngineBusyException, SplusIncompleteExpressionException,
	       RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Nine boxed arguments: the String, five flags, the Integer, then two more flags.
		Object $result = ref.invoke(this, $method_evalDataQuery_7, new java.lang.Object[] {$param_String_1, java.lang.Boolean.valueOf($param_boolean_2), java.lang.Boolean.valueOf($param_boolean_3), java.lang.Boolean.valueOf($param_boolean_4), java.lang.Boolean.valueOf($param_boolean_5), java.lang.Boolean.valueOf($param_boolean_6), new java.lang.Integer($param_int_7), java.lang.Boolean.valueOf($param_boolean_8), java.lang.Boolean.valueOf($param_boolean_9)}, 6032548172323951439L);
		return ((SplusDataResult) $result);
	    } else {
		// Opnum 7 matches the nine-argument entry.
		RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeBoolean($param_boolean_2);
		    out.writeBoolean($param_boolean_3);
		    out.writeBoolean($param_boolean_4);
		    out.writeBoolean($param_boolean_5);
		    out.writeBoolean($param_boolean_6);
		    // The int sits between the flags here: five booleans, the int, then two more booleans.
		    out.writeInt($param_int_7);
		    out.writeBoolean($param_boolean_8);
		    out.writeBoolean($param_boolean_9);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		SplusDataResult $result;
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    $result = (SplusDataResult) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Released in finally.
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SplusEngineBusyException e) {
	    throw e;
	} catch (SplusIncompleteExpressionException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of evalDataQuery(String, boolean, boolean, boolean, boolean, boolean, boolean, boolean)
    public SplusDataResult evalDataQuery(String $param_String_1, boolean $param_boolean_2, boolean $param_boolean_3, boolean $param_boolean_4, boolean $param_boolean_5, boolean $param_boolean_6, boolean $param_boolean_7, boolean $param_boolean_8)
	throws SplusEngineBusyException, SplusIncompleteExpressionException,
	       RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Eight boxed arguments with no Integer among them.
		Object $result = ref.invoke(this, $method_evalDataQuery_8, new java.lang.Object[] {$param_String_1, java.lang.Boolean.valueOf($param_boolean_2), java.lang.Boolean.valueOf($param_boolean_3), java.lang.Boolean.valueOf($param_boolean_4), java.lang.Boolean.valueOf($param_boolean_5), java.lang.Boolean.valueOf($param_boolean_6), java.lang.Boolean.valueOf($param_boolean_7), java.lang.Boolean.valueOf($param_boolean_8)}, 5020564025835096655L);
		return ((SplusDataResult) $result);
	    } else {
		// Opnum 8 matches the all-boolean eight-argument entry.
		RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeBoolean($param_boolean_2);
		    out.writeBoolean($param_boolean_3);
		    out.writeBoolean($param_boolean_4);
		    out.writeBoolean($param_boolean_5);
		    out.writeBoolean($param_boolean_6);
		    out.writeBoolean($param_boolean_7);
		    // Seven flags and no int; this overload differs from opnum 7 from the seventh argument
		    // on, so the two must not be swapped.
		    out.writeBoolean($param_boolean_8);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		SplusDataResult $result;
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    $result = (SplusDataResult) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Released in finally.
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SplusEngineBusyException e) {
	    throw e;
	} catch (SplusIncompleteExpressionException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getCertAccess()
    public char[] getCertAccess()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the reply is cast to char[] and returned as received, with no copy made
		// here.
		Object $result = ref.invoke(this, $method_getCertAccess_9, null, 3667818455467250481L);
		return ((char[]) $result);
	    } else {
		// No arguments to marshal, so the output stream is never opened before invoke.
		RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
	    
		ref.invoke(call);
	    
		char[] $result;
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    // The reply is read as an object, since arrays are serialized as objects.
		    $result = (char[]) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getCertFilename()
    public String getCertFilename()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Constant paired with $method_getCertFilename_10.
		Object $result = ref.invoke(this, $method_getCertFilename_10, null, 1414264009088312725L);
		return ((String) $result);
	    } else {
		// Opnum 10 matches "java.lang.String getCertFilename()".
		RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
	    
		ref.invoke(call);
	    
		String $result;
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    // A null reply casts to null and is returned as such.
		    $result = (String) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getFileInputStream(String)
    public FileInputStreamProxy getFileInputStream(String $param_String_1)
	throws FileNotFoundException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The path String is the only argument, boxed as is.
		Object $result = ref.invoke(this, $method_getFileInputStream_11, new java.lang.Object[] {$param_String_1}, 2770795237473819696L);
		return ((FileInputStreamProxy) $result);
	    } else {
		// Opnum 11 matches the getFileInputStream entry.
		RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		FileInputStreamProxy $result;
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    // The reply is cast to FileInputStreamProxy; whether it arrives as a copy or a remote
		    // reference depends on that class.
		    $result = (FileInputStreamProxy) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (FileNotFoundException e) {
	    // A FileNotFoundException raised remotely is thrown by invoke, outside the inner
	    // IOException handler, so the caller receives it as itself rather than as
	    // UnmarshalException.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getFileOutputStream(String)
    public FileOutputStreamProxy getFileOutputStream(String $param_String_1)
	throws FileNotFoundException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Same shape as getFileInputStream, with its own Method and constant.
		Object $result = ref.invoke(this, $method_getFileOutputStream_12, new java.lang.Object[] {$param_String_1}, -4968408287969609353L);
		return ((FileOutputStreamProxy) $result);
	    } else {
		// Opnum 12 matches the getFileOutputStream entry.
		RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		FileOutputStreamProxy $result;
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    $result = (FileOutputStreamProxy) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (FileNotFoundException e) {
	    // Declared, so passed through before the final Exception clause can wrap it.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isRemote()
    public boolean isRemote()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_isRemote_13, null, 7869746950646424607L);
		// The reflective path returns a boxed Boolean, unwrapped here with booleanValue.
		return ((Boolean) $result).booleanValue();
	    } else {
		// Opnum 13 matches "boolean isRemote()".
		RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
	    
		ref.invoke(call);
	    
		boolean $result;
		try {
		    ObjectInput in = call.getInputStream();
		    // The primitive reply is read with readBoolean, not readObject, so
		    // ClassNotFoundException can't occur and only IOException is mapped.
		    $result = in.readBoolean();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Released in finally.
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of readSplusErr()
    public String readSplusErr()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Constant paired with $method_readSplusErr_14.
		Object $result = ref.invoke(this, $method_readSplusErr_14, null, -3895023927657114005L);
		return ((String) $result);
	    } else {
		// Opnum 14 matches "java.lang.String readSplusErr()".
		RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
	    
		ref.invoke(call);
	    
		String $result;
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    $result = (String) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Released in finally.
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of readSplusOut()
    public String readSplusOut()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Constant paired with $method_readSplusOut_15.
		Object $result = ref.invoke(this, $method_readSplusOut_15, null, 4411663832687906989L);
		return ((String) $result);
	    } else {
		// Opnum 15 matches "java.lang.String readSplusOut()".
		RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
	    
		ref.invoke(call);
	    
		String $result;
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    $result = (String) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Released in finally.
		    ref.done(call);
		}
	    
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of sessionExit()
    public void sessionExit()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments, and the void result is ignored.
		ref.invoke(this, $method_sessionExit_16, null, -3553802068154603932L);
	    } else {
		// Opnum 16 is the no-argument sessionExit; the boolean form is opnum 17.
		RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
	    
		ref.invoke(call);
	    
		// done follows invoke directly because there is no reply to read.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of sessionExit(boolean)
    public void sessionExit(boolean $param_boolean_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The flag is boxed with Boolean.valueOf; $method_sessionExit_17 and its constant tell
		// this overload apart from the no-argument one.
		ref.invoke(this, $method_sessionExit_17, new java.lang.Object[] {java.lang.Boolean.valueOf($param_boolean_1)}, 8421026828513288263L);
	    } else {
		// Opnum 17 matches "void sessionExit(boolean)".
		RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The single flag is written as one byte.
		    out.writeBoolean($param_boolean_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setClientObjectFactory(com.dorvilix.splus.ClientObjectFactory)
    public void setClientObjectFactory(ClientObjectFactory $param_ClientObjectFactory_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The factory object goes in the argument array as is; the RemoteRef handles its transfer.
		ref.invoke(this, $method_setClientObjectFactory_18, new java.lang.Object[] {$param_ClientObjectFactory_1}, 6304787659484527062L);
	    } else {
		// Opnum 18 matches the setClientObjectFactory entry.
		RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // Written with writeObject, so the factory must be serializable or a remote object; a
		    // failure while writing becomes MarshalException.
		    out.writeObject($param_ClientObjectFactory_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of startPollOutput(SplusOutputHandler)
    public void startPollOutput(SplusOutputHandler $param_SplusOutputHandler_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The handler is passed the same way as the factory in setClientObjectFactory.
		ref.invoke(this, $method_startPollOutput_19, new java.lang.Object[] {$param_SplusOutputHandler_1}, 1276281942435830118L);
	    } else {
		// Opnum 19 matches the startPollOutput entry.
		RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // A handler that can't be written makes this MarshalException path fire before any
		    // call is sent.
		    out.writeObject($param_SplusOutputHandler_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of writeSplusData(String)
    public void writeSplusData(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Constant paired with $method_writeSplusData_20.
		ref.invoke(this, $method_writeSplusData_20, new java.lang.Object[] {$param_String_1}, 6356446199454102084L);
	    } else {
		// Opnum 20 matches "void writeSplusData(java.lang.String)".
		RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The String is written as an object, so null is sent as a null reference.
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of writeSplusIn(String)
    public void writeSplusIn(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Constant paired with $method_writeSplusIn_21.
		ref.invoke(this, $method_writeSplusIn_21, new java.lang.Object[] {$param_String_1}, -4535537168685771828L);
	    } else {
		// Opnum 21 is the last entry in operations.
		RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
	    
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // Written as an object, like the other String arguments.
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
	    
		ref.invoke(call);
	    
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // Helper method to create a Class object given a fully-qualified
    // class name.
    static Class class$(String className) {
        try {
            // Class.forName without a loader argument uses the loader that defined this stub to
            // resolve each name.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns a missing class into NoClassDefFoundError, an Error, so the static
            // initializer's NoSuchMethodException catch doesn't intercept it and class
            // initialization fails.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
