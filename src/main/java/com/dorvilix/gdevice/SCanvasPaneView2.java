package com.dorvilix.gdevice;

import java.awt.Adjustable;
import java.awt.Component;

import nanoxml.XMLElement;

/**
 * The window that shows graph pages for an SCanvasPaneController: its components, and what it
 * does for the actions of the active regions.
 */
public interface SCanvasPaneView2 {

    public Component getCanvasComponent();

    public Component getTabComponent();

    /** @param axis 0 for x, 1 for y */
    public Adjustable getScrollAdjustable(int axis);

    public boolean getScrollVisible(int axis);

    public void setScrollVisible(int axis, boolean visible);

    public void doHitURL(String url, String target);

    public void doHitMenu(STreeNode labelTree, STreeNode commandTree, int x, int y);

    public boolean doHitQueryWebService(XMLElement query, STreeNode labelTree, STreeNode commandTree,
                                        boolean showErrorMessage) throws Exception;

    public void doHitError(String actionString, String errorMessage);

    public void doExec(String execString, String language);
}
