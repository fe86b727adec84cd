package com.dorvilix.splus;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * Reads and writes the files of the machine the engine runs on.
 */
public interface SplusServerFileHandler {

    public FileSystemView getServerFileSystemView();

    public FileInputStream getServerFileInputStream(String fileName) throws FileNotFoundException;

    public FileOutputStream getServerFileOutputStream(String fileName) throws FileNotFoundException, IOException;
}
