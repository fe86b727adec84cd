package com.dorvilix.gdevice;

import java.awt.Color;
import java.io.Serializable;

/**
 * The colours of a canvas: a white background, a palette of 16 colours for the colour numbers of
 * the commands (1 is black; 0 is the background) and a grey ramp of 256 colours for images.
 */
public class ColorScheme implements Serializable {

    private static final Color[] PALETTE = {
        Color.black, Color.red, new Color(0, 160, 0), Color.blue, Color.cyan, Color.magenta,
        Color.orange, Color.gray, new Color(128, 0, 0), new Color(0, 96, 0), new Color(0, 0, 128),
        new Color(0, 128, 128), new Color(128, 0, 128), new Color(128, 128, 0), Color.pink, Color.darkGray };

    public Color getBackgroundColor() {
        return Color.white;
    }

    public Color getPaletteColor(int colorIndex) {
        return colorIndex < 1 ? getBackgroundColor() : PALETTE[(colorIndex - 1) % PALETTE.length];
    }

    public Color getImageColor(int colorIndex) {
        int grey = Math.max(0, Math.min(255, colorIndex));
        return new Color(grey, grey, grey);
    }
}
