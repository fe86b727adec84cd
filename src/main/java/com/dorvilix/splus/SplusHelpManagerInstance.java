package com.dorvilix.splus;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The help window of the S engine, with help sets known by an alias.
 */
public interface SplusHelpManagerInstance extends Remote {

    public void createJhelp(String alias) throws RemoteException;

    public void createJhelp(String alias, int width, int height) throws RemoteException;

    public void addHelpSet(String alias, String helpsetURL) throws RemoteException;

    public void removeHelpSet(String alias) throws RemoteException;

    public void openJhelp() throws RemoteException;

    public void openJhelp(String alias) throws RemoteException;

    public void displayJhelp(String alias) throws RemoteException;

    public void closeJhelp() throws RemoteException;
}
