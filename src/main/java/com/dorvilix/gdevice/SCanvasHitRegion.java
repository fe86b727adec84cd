package com.dorvilix.gdevice;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A hit on an active region: its label, its action and how it is highlighted.
 */
interface SCanvasHitRegion extends SCanvasHit {

    SGraphCommand getCmd();

    Rectangle getRectangle(SCanvasAWT canvas);

    String getLabel();

    String getAction();

    void drawRegion(SCanvasAWT canvas, Graphics g);

    void fillRegion(SCanvasAWT canvas, Graphics g);

    /** whether drawRegion may be drawn in XOR mode to be taken away again */
    boolean drawRegionSupportsXOR();
}
