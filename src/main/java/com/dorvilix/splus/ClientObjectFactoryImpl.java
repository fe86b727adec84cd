package com.dorvilix.splus;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The client's object factory, exported for a remote session.
 */
public class ClientObjectFactoryImpl extends UnicastRemoteObject implements ClientObjectFactory {

    private static final long serialVersionUID = 1L;

    public ClientObjectFactoryImpl() throws RemoteException {
        super();
    }
}
