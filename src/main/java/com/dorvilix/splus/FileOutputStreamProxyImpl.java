/*
 * Receives bytes from a remote caller and writes them to a local file, appending each write in
 * call order. The file is opened in the constructor and finished by close.
 */
package com.dorvilix.splus;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Exports a local file for writing.
 */
public class FileOutputStreamProxyImpl extends UnicastRemoteObject implements FileOutputStreamProxy {

    private static final long serialVersionUID = 1L;

    private FileOutputStream out;

    public FileOutputStreamProxyImpl(String filename) throws FileNotFoundException, RemoteException {
        super();
        // FileOutputStream(String) creates the file or truncates an existing one.
        out = new FileOutputStream(filename);
    }

    public void write(byte[] data) throws IOException {
        out.write(data);
    }

    public void close() throws IOException {
        out.close();
    }
}
