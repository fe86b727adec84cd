package com.dorvilix.splus;

import java.io.IOException;
import java.rmi.Remote;

/**
 * Writes a file of the engine's machine from another machine.
 */
public interface FileOutputStreamProxy extends Remote {

    public void write(byte[] data) throws IOException;

    public void close() throws IOException;
}
