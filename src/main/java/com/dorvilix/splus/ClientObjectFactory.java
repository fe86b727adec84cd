package com.dorvilix.splus;

import java.rmi.Remote;

/**
 * Creates objects on the client for a remote session.
 */
public interface ClientObjectFactory extends Remote {
}
