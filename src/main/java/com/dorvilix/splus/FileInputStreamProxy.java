package com.dorvilix.splus;

import java.io.IOException;
import java.rmi.Remote;

/**
 * Reads a file of the engine's machine from another machine.
 */
public interface FileInputStreamProxy extends Remote {

    /**
     * Returns up to max bytes, null at the end of the file.
     */
    public byte[] read(int max) throws IOException;

    public void close() throws IOException;
}
