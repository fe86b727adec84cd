package com.dorvilix.splus;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
 * STAND-IN for the session server of the S engine host: an RMI registry on this machine with the
 * session factory "SplusSessionServer". A login with the right password starts an R-backed
 * SplusSessionImpl and binds it under a new session id.
 * Run: SplusSessionServer port password
 */
public class SplusSessionServer implements SplusSessionFactory {

    private final Registry registry;
    private final String password;
    private int sessions = 0;

    public SplusSessionServer(int port, String password) throws RemoteException {
        this.password = password;
        registry = LocateRegistry.createRegistry(port);
        registry.rebind("SplusSessionServer", UnicastRemoteObject.exportObject(this, 0));
    }

    public synchronized SplusConnectSpec getSession(String rmiPort, String user, String pw, String cwd,
                                                    String xDisplay, String helpHost, String prompt,
                                                    String telnetScript, String[] args) throws RemoteException {
        if (!password.equals(pw))
            throw new RemoteException("Bad login for " + user);
        String id = "session" + (++sessions);
        registry.rebind(id, UnicastRemoteObject.exportObject(new SplusSessionImpl(), 0));
        return new SplusConnectSpec(id);
    }

    public static void main(String[] args) throws Exception {
        new SplusSessionServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("S session server on port " + args[0]);
    }
}
