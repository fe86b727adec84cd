package com.dorvilix.splus;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Receives what the engine prints.
 */
public interface SplusOutputHandler extends Remote {

    public void write(String text, boolean isError) throws RemoteException;
}
