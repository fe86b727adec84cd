/*
 * Makes a file on the engine's machine readable as a local stream. The constructor copies the
 * whole file through the session's proxy into a temporary file, then opens that file, so later
 * reads never touch the session.
 */
package com.dorvilix.splus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Reads a file of the engine's machine: it is copied into a local temporary file first.
 */
public class RemoteFileInputStream extends FileInputStream {

    public RemoteFileInputStream(String fileName, SplusSession session) throws FileNotFoundException {
        // fetch is static because it must run before the superclass constructor can open the file.
        super(fetch(fileName, session));
    }

    private static File fetch(String fileName, SplusSession session) throws FileNotFoundException {
        try {
            File local = File.createTempFile("remote", null);
            // Nothing else deletes the copy, so it is removed when the JVM exits.
            local.deleteOnExit();
            FileInputStreamProxy in = session.getFileInputStream(fileName);
            try {
                FileOutputStream out = new FileOutputStream(local);
                try {
                    // A null chunk from the proxy marks the end of the remote file.
                    for (byte[] buf = in.read(8192); buf != null; buf = in.read(8192))
                        out.write(buf);
                } finally {
                    out.close();
                }
            } finally {
                // The proxy is closed even when copying fails.
                in.close();
            }
            return local;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            // Other failures, such as RemoteException, are wrapped because the constructor
            // declares only FileNotFoundException; the message carries the file name and the
            // cause.
            throw new FileNotFoundException(fileName + ": " + e);
        }
    }
}
