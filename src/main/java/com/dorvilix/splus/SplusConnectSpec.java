package com.dorvilix.splus;

import java.io.Serializable;

/**
 * Where a new remote session is bound: rmi://host:port/<session id>.
 */
public class SplusConnectSpec implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sessionID;

    public SplusConnectSpec(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSessionID() {
        return sessionID;
    }
}
