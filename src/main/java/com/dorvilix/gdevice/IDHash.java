package com.dorvilix.gdevice;

import java.util.Hashtable;
import java.util.Vector;

import nanoxml.XMLElement;

/**
 * The objects that the elements of one graph document name by id: colour schemes, and the
 * commands whose CLIP, PLOT and USR rectangles later commands take by REF.
 */
public class IDHash {

    private Hashtable<String, Object> objects = new Hashtable<String, Object>();
    private Vector<XMLElement> rectDefinitions = new Vector<XMLElement>();

    public ColorScheme getColorScheme(String id) {
        Object o = id == null ? null : objects.get(id);
        return o instanceof ColorScheme ? (ColorScheme) o : null;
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
