package com.dorvilix.gdevice;

import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A page of engine graphics, shown as a component: it paints its graph commands at its size.
 */
public class SCanvas extends JComponent {

    private static final long serialVersionUID = 1L;

    private String title = "";
    private SCanvasAWT graph = new SCanvasAWT();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        graph.setTag(tag);
    }

    /** Adds graph commands (SGraphCommand) to the page. */
    public void add(Vector commands) {
        graph.add(commands);
        repaint();
    }

    protected void paintComponent(Graphics g) {
        graph.setSize(getWidth(), getHeight());
        graph.paint(g);
    }
}
