package com.dorvilix.controls;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * Glue that takes up the spare space of a box, along one axis or both.
 */
public class SplusBoxFiller extends Box.Filler {

    public SplusBoxFiller() {
        super(new Dimension(0, 0), new Dimension(0, 0), new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    }

    public SplusBoxFiller(int axis) {
        super(new Dimension(0, 0), new Dimension(0, 0),
              axis == BoxLayout.Y_AXIS ? new Dimension(0, Short.MAX_VALUE) : new Dimension(Short.MAX_VALUE, 0));
    }
}
