/*
 * Holds the settings for one remote session. The constructor sets host, RMI port and user name.
 * The other four fields start as "" and nothing in this class changes them, so their getters
 * return that default.
 */
package com.dorvilix.splus.client;

/**
 * The connection settings of a remote session. An empty value means the default.
 */
public class SessionProfile {

    private String serverHost = "";
    private String serverRmiport = "";
    private String userName = "";
    private String serverCwd = "";
    private String xserverDisplay = "";
    private String serverPrompt = "";
    private String serverTelnetScript = "";

    /**
     * Arguments are stored as given, so a null argument replaces the "" default.
     */
    public SessionProfile(String serverHost, String serverRmiport, String userName) {
        this.serverHost = serverHost;
        this.serverRmiport = serverRmiport;
        this.userName = userName;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getServerRmiport() {
        return serverRmiport;
    }

    public String getUserName() {
        return userName;
    }

    public String getServerCwd() {
        return serverCwd;
    }

    public String getXserverDisplay() {
        return xserverDisplay;
    }

    public String getServerPrompt() {
        return serverPrompt;
    }

    public String getServerTelnetScript() {
        return serverTelnetScript;
    }
}
