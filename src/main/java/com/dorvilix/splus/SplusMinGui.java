package com.dorvilix.splus;

import com.dorvilix.gdevice.SCanvas;

/**
 * The smallest GUI of an engine session: it receives the graph pages the engine draws. A
 * subclass shows them.
 */
public class SplusMinGui {

    protected boolean visible;

    public SplusMinGui(boolean visible) {
        this.visible = visible;
    }

    public void showNewCanvas(SCanvas canvas) {
    }
}
