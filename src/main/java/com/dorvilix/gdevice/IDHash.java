package com.dorvilix.gdevice;

import java.util.Vector;

import nanoxml.XMLElement;

/**
 * What the elements of one graph document name by id: the commands whose CLIP, PLOT and USR
 * rectangles later commands take by REF, and colour schemes.
 */
public class IDHash {

    private Vector<XMLElement> rectDefinitions = new Vector<XMLElement>();

    /**
     * The colour scheme of the id; the documents that writeXML writes define none (a canvas only
     * names its scheme), so there is none and the canvas keeps the default scheme.
     */
    public ColorScheme getColorScheme(String id) {
        return null;
    }

    /** Notes an element that holds its own rectangles, in document order. */
    void defineRects(XMLElement e) {
        if (!rectDefinitions.contains(e))
            rectDefinitions.addElement(e);
    }

    /** the element whose rectangles a REF names, or null */
    XMLElement getRects(String ref) {
        for (int i = 0; i < rectDefinitions.size(); i++)
            if (XML.getDefineRectTag(i).equals(ref))
                return rectDefinitions.elementAt(i);
        return null;
    }
}
