package com.dorvilix.splus;

import java.awt.print.Printable;

/**
 * A window that prints itself on a known number of pages.
 */
public interface SplusPrintable extends Printable {

    public int getNumberOfPages();
}
