package com.dorvilix.controls;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;

/**
 * Sizes of the dialog controls, from the default label font.
 */
public class SplusControlMetrics {

    private static final int LABEL_CHARS = 18;

    /** the size of a label: room for 18 characters, one line high */
    public static Dimension getLabelDimension() {
        FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()
            .getFontMetrics(UIManager.getFont("Label.font"));
        return new Dimension(metrics.charWidth('m') * LABEL_CHARS, metrics.getHeight() + 8);
    }

    /** the size of a whole control: a label and its field beside it */
    public static Dimension getFullDimension() {
        Dimension label = getLabelDimension();
        return new Dimension(label.width * 2, label.height);
    }
}
