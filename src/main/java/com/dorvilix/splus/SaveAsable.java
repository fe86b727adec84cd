package com.dorvilix.splus;

import java.awt.Frame;
import java.io.File;

/**
 * A window whose content can be saved to a file.
 */
public interface SaveAsable {

    /** Asks for a file, starting in the folder, and saves to it; returns the folder last browsed. */
    public File saveAs(Frame frame, File currentDirectory);

    public void save();
}
