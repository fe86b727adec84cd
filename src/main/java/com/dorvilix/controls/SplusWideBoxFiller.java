package com.dorvilix.controls;

import java.awt.Dimension;

import javax.swing.Box;

/**
 * Glue that keeps a pane at least two controls wide and takes up its spare space.
 */
public class SplusWideBoxFiller extends Box.Filler {

    public SplusWideBoxFiller() {
        super(new Dimension(SplusControlMetrics.getFullDimension().width * 2, 0),
              new Dimension(SplusControlMetrics.getFullDimension().width * 2, 0),
              new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    }
}
