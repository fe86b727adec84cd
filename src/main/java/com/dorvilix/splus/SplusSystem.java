package com.dorvilix.splus;

import java.awt.Frame;
import java.io.File;

/**
 * Where the client classes find the engine's handlers, the frame that owns their dialogs and
 * the working folder. Without handlers set, SplusUserApp is loaded, which sets itself.
 */
public class SplusSystem {

    private static SplusEngineQueryHandler engineQueryHandler;
    private static SplusServerFileHandler serverFileHandler;
    private static Frame defaultFrame;
    private static File cwd;

    public static void setEngineQueryHandler(SplusEngineQueryHandler handler) {
        engineQueryHandler = handler;
    }

    public static SplusEngineQueryHandler getEngineQueryHandler() {
        if (engineQueryHandler == null)
            loadUserApp();
        return engineQueryHandler;
    }

    public static void setServerFileHandler(SplusServerFileHandler handler) {
        serverFileHandler = handler;
    }

    public static SplusServerFileHandler getServerFileHandler() {
        if (serverFileHandler == null)
            loadUserApp();
        return serverFileHandler;
    }

    private static void loadUserApp() {
        try {
            Class.forName("com.dorvilix.splus.SplusUserApp");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The owner of the dialogs; a hidden frame while no other is set.
     */
    public static synchronized Frame getDefaultFrame() {
        if (defaultFrame == null)
            defaultFrame = new Frame();
        return defaultFrame;
    }

    public static synchronized void setDefaultFrame(Frame frame) {
        defaultFrame = frame;
    }

    public static File getCwd() {
        if (cwd == null)
            cwd = new File(System.getProperty("user.dir"));
        return cwd;
    }

    public static void setCwd(File dir) {
        cwd = dir;
    }
}
