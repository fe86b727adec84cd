/*
 * Each method builds an S expression, evaluates it through the engine query handler, and turns the
 * returned strings into ServerFile objects. Paths sent to the engine are quoted with '/'
 * separators. The helper query treats a result with no string data as an empty array.
 */
package com.dorvilix.splus.client;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

import com.dorvilix.splus.SplusDataResult;
import com.dorvilix.splus.SplusSystem;

/**
 * The files of the engine's machine, listed and made through engine queries.
 */
public class ServerFileSystemView extends FileSystemView {

    private static String[] query(String expression) {
        SplusDataResult result = SplusSystem.getEngineQueryHandler().processDataQuery(expression);
        String[] data = result.getStringData();
        return data == null ? new String[0] : data;
    }

    private static String quote(File f) {
        // Backslashes become '/' and quotes are escaped. For example, C:\a"b becomes "C:/a\"b".
        return "\"" + f.getPath().replace("\\", "/").replace("\"", "\\\"") + "\"";
    }

    public File createNewFolder(File containingDir) throws IOException {
        // The folder name is always NewFolder in the given folder.
        File dir = new ServerFile(containingDir.getPath().replace("\\", "/") + "/NewFolder");
        String[] ok = query("dir.create(" + quote(dir) + ")");
        // Anything other than a first value of TRUE throws, including an empty result.
        if (ok.length == 0 || !ok[0].equals("TRUE"))
            throw new IOException("can not create " + dir);
        return dir;
    }

    public File[] getFiles(File dir, boolean useFileHiding) {
        // When hidden files are to be hidden, all.files=FALSE is passed; otherwise all.files=TRUE.
        String[] names = query("list.files(" + quote(dir) + ", full.names=TRUE, all.files=" + (useFileHiding ? "FALSE" : "TRUE") + ")");
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++)
            files[i] = new ServerFile(names[i]);
        return files;
    }

    public File getHomeDirectory() {
        String[] home = query("path.expand(\"~\")");
        // If the engine returns nothing, the client's own home folder is used.
        return home.length == 0 ? super.getHomeDirectory() : new ServerFile(home[0]);
    }
}
