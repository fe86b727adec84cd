/*
 * Gives a stream whose writes go to a local temporary file; close then sends that file to the
 * engine through the session's output proxy in 8192-byte chunks and deletes it.
 */
package com.dorvilix.splus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Writes a file of the engine's machine: the data go to a local temporary file, which close()
 * sends to the engine.
 */
public class RemoteFileOutputStream extends FileOutputStream {

    private String fileName;
    private SplusSession session;
    private File local;

    public RemoteFileOutputStream(String fileName, SplusSession session) throws IOException {
        // The temporary file is created before the superclass constructor through the private
        // constructor, so the stream and the local field refer to the same file.
        this(File.createTempFile("remote", null), fileName, session);
    }

    private RemoteFileOutputStream(File local, String fileName, SplusSession session) throws IOException {
        super(local);
        this.local = local;
        this.fileName = fileName;
        this.session = session;
    }

    public void close() throws IOException {
        super.close();
        // local is null after the first close, so closing again neither uploads nor deletes a
        // second time.
        if (local == null)
            return;
        try {
            FileOutputStreamProxy out = session.getFileOutputStream(fileName);
            try {
                FileInputStream in = new FileInputStream(local);
                try {
                    byte[] buf = new byte[8192];
                    // Stops at -1; Arrays.copyOf sends exactly n bytes, so a shorter last chunk
                    // carries no stale buffer bytes.
                    for (int n = in.read(buf); n > 0; n = in.read(buf))
                        out.write(Arrays.copyOf(buf, n));
                } finally {
                    in.close();
                }
            } finally {
                out.close();
            }
        } finally {
            // The temporary file is deleted even when the upload fails, and any exception still
            // propagates to the caller.
            local.delete();
            local = null;
        }
    }
}
