package com.dorvilix.splus;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The server side of the remote login: it starts a session for a user and tells where it is
 * bound.
 */
public interface SplusSessionFactory extends Remote {

    public SplusConnectSpec getSession(String rmiPort, String user, String password, String cwd,
                                       String xDisplay, String helpHost, String prompt,
                                       String telnetScript, String[] args) throws RemoteException;
}
