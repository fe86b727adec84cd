package com.dorvilix.gdevice;

/**
 * A rectangle in fractions of a canvas or in user units, as origin and size; the size may be
 * negative when the axis runs the other way.
 */
public class SCanvasRectangle {

    private final float x, y, width, height;

    public SCanvasRectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean contains(float px, float py) {
        return px >= Math.min(x, x + width) && px <= Math.max(x, x + width)
            && py >= Math.min(y, y + height) && py <= Math.max(y, y + height);
    }

    public boolean equals(Object o) {
        if (!(o instanceof SCanvasRectangle))
            return false;
        SCanvasRectangle r = (SCanvasRectangle) o;
        return x == r.x && y == r.y && width == r.width && height == r.height;
    }

    public int hashCode() {
        return Float.floatToIntBits(x) ^ 31 * Float.floatToIntBits(y) ^ 17 * Float.floatToIntBits(width)
            ^ 7 * Float.floatToIntBits(height);
    }
}
