package com.dorvilix.gdevice;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * STAND-IN for the web page that hosts the graph viewer applet SGui: a frame that holds it and
 * loads the graph file (the XML of SCanvasAWT.writeXML) given as argument.
 */
public class SGuiFrame {

    public static void main(String[] args) throws IOException {
        Frame frame = new Frame("Graphlet - " + args[0]);
        SGui gui = new SGui();
        frame.add(gui);
        frame.setSize(640, 520);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setVisible(true);
        InputStream in = new FileInputStream(args[0]);
        gui.loadInputStream(in);
        in.close();
    }
}
