/*
 * Serves a local file to a remote caller over RMI in chunks. The stream opens in the constructor
 * and stays open across read calls until close, so each read continues where the last one stopped.
 */
package com.dorvilix.splus;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

/**
 * Exports a local file for reading.
 */
public class FileInputStreamProxyImpl extends UnicastRemoteObject implements FileInputStreamProxy {

    private static final long serialVersionUID = 1L;

    private FileInputStream in;

    public FileInputStreamProxyImpl(String filename) throws FileNotFoundException, RemoteException {
        super();
        in = new FileInputStream(filename);
    }

    public byte[] read(int max) throws IOException {
        // Reads into a max-sized buffer and trims the copy to the n bytes actually read; -1 at the
        // end becomes null, while max 0 returns an empty array, not null.
        byte[] buf = new byte[max];
        int n = in.read(buf);
        return n < 0 ? null : Arrays.copyOf(buf, n);
    }

    public void close() throws IOException {
        in.close();
    }
}
