package com.dorvilix.gdevice;

/**
 * A point in the user coordinates of a graph.
 */
public class SCanvasPoint {

    private final float x, y;

    public SCanvasPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
