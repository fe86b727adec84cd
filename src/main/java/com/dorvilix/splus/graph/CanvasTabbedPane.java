/*
 * A tabbed pane where each SCanvas is itself the tab component, titled with its getTitle().
 */
package com.dorvilix.splus.graph;

import javax.swing.JTabbedPane;

import com.dorvilix.gdevice.SCanvas;

/**
 * Shows graph pages of the engine, one tab per page.
 */
public class CanvasTabbedPane extends JTabbedPane {

    private static final long serialVersionUID = 1L;

    public CanvasTabbedPane(boolean tabsAtBottom) {
        // tabsAtBottom places the tabs at BOTTOM; otherwise they go at TOP.
        super(tabsAtBottom ? BOTTOM : TOP);
    }

    public void removeAllTabs() {
        removeAll();
    }

    public void addCanvasTab(SCanvas canvas) {
        addTab(canvas.getTitle(), canvas);
    }

    public void setActiveCanvas(SCanvas canvas) {
        // A canvas not in the pane is ignored, because setSelectedComponent throws
        // IllegalArgumentException for a component that is not in the pane.
        if (indexOfComponent(canvas) >= 0)
            setSelectedComponent(canvas);
    }
}
