/*
 * A session of the S engine. Every method declares RemoteException, so callers handle it for local
 * sessions as well as remote ones. The evalDataQuery overloads are told apart by how many booleans
 * they take and whether an int length follows. Each of them may also throw
 * SplusEngineBusyException while another expression is running, and
 * SplusIncompleteExpressionException for an unfinished expression. Output can be read with
 * readSplusOut and readSplusErr, or passed to an SplusOutputHandler given to startPollOutput.
 */
package com.dorvilix.splus;

import java.io.FileNotFoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A session of the S engine, local or reached over RMI. The six-flag evalDataQuery is
 * (expression, getCommands, getTypeInfo, getData, getOutput, getError).
 */
public interface SplusSession extends Remote {

    public void Interrupt() throws RemoteException;

    public SplusDataResult evalDataQuery(String cmd)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException;

    public SplusDataResult evalDataQuery(String cmd, int length)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException;

    /**
     * The two booleans are cacheData and deleteData. Passing two booleans picks this form or the
     * one below, not the flag forms.
     */
    public SplusDataResult evalDataQuery(String cmd, int length, boolean cacheData, boolean deleteData)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException;

    public SplusDataResult evalDataQuery(String cmd, boolean cacheData, boolean deleteData)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException;

    /**
     * Five booleans after the expression select this form.
     */
    public SplusDataResult evalDataQuery(String cmd, boolean getCommands, boolean getTypeInfo,
                                         boolean getData, boolean getOutput, boolean getError)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException;

    public SplusDataResult evalDataQuery(String cmd, boolean getCommands, boolean getTypeInfo,
                                         boolean getData, boolean getOutput, boolean getError, int length)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException;

    /**
     * This form combines the five flags, length, and the two cache booleans.
     */
    public SplusDataResult evalDataQuery(String cmd, boolean getCommands, boolean getTypeInfo,
                                         boolean getData, boolean getOutput, boolean getError, int length,
                                         boolean cacheData, boolean deleteData)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException;

    /**
     * This form has eight booleans. getAllForms comes right after getCommands, and getDim comes
     * after getTypeInfo, so the positions differ from the six-flag form. Swapped booleans still
     * compile.
     */
    public SplusDataResult evalDataQuery(String cmd, boolean getCommands, boolean getAllForms,
                                         boolean getTypeInfo, boolean getDim, boolean getData,
                                         boolean getOutput, boolean getError)
        throws RemoteException, SplusEngineBusyException, SplusIncompleteExpressionException;

    public char[] getCertAccess() throws RemoteException;

    public String getCertFilename() throws RemoteException;

    /**
     * Besides RemoteException, a missing file is reported as FileNotFoundException.
     */
    public FileInputStreamProxy getFileInputStream(String filename)
        throws FileNotFoundException, RemoteException;

    public FileOutputStreamProxy getFileOutputStream(String filename)
        throws FileNotFoundException, RemoteException;

    public boolean isRemote() throws RemoteException;

    public String readSplusErr() throws RemoteException;

    public String readSplusOut() throws RemoteException;

    public void sessionExit() throws RemoteException;

    public void sessionExit(boolean removeWS) throws RemoteException;

    public void setClientObjectFactory(ClientObjectFactory factory) throws RemoteException;

    public void startPollOutput(SplusOutputHandler handler) throws RemoteException;

    public void writeSplusData(String cmd) throws RemoteException;

    public void writeSplusIn(String cmd) throws RemoteException;
}
