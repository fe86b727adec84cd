package com.dorvilix.splus.client;

import java.io.File;

/**
 * A file on the engine's machine, whose paths use '/' whatever the client's system is.
 */
public class ServerFile extends File {

    private static final long serialVersionUID = 1L;

    private String path;

    public ServerFile(String path) {
        super(path);
        this.path = path;
    }

    public String getParent() {
        int i = path.lastIndexOf('/');
        if (i < 0)
            return null;
        return i == 0 ? "/" : path.substring(0, i);
    }
}
