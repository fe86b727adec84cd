package com.dorvilix.gdevice;

import javax.swing.JComponent;

/**
 * A page of engine graphics, shown as a component.
 */
public class SCanvas extends JComponent {

    private static final long serialVersionUID = 1L;

    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
