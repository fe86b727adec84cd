/*
 * Draws independent segments, each from (x1, y1) to (x2, y2) in user units, with the stroke set up
 * by SGraphLinesAWT. The start points live in the inherited m_x and m_y and the end points in m_x2
 * and m_y2. The XML form keeps the parent's LTY, LWD, X and Y and adds X2 and Y2.
 */
package com.dorvilix.gdevice;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.io.PrintWriter;

import nanoxml.XMLElement;

/**
 * Separate line segments from (x1, y1) to (x2, y2) in user units, in a line type and width.
 */
class SGraphSegmentsAWT extends SGraphLinesAWT {

    float[] m_x2, m_y2;

    SGraphSegmentsAWT(float[] x1, float[] y1, float[] x2, float[] y2, int lty, float lwd) {
        super(x1, y1, lty, lwd);
        m_x2 = x2;
        m_y2 = y2;
    }

    void display(SCanvasAWT canvas, Graphics g) {
        Rectangle clip = setParClip(canvas, g);
        setColor(canvas, g);
        Stroke old = setStroke(canvas, g);
        // The shortest of the four arrays sets the segment count; extra entries in the longer ones
        // are ignored.
        int n = Math.min(Math.min(m_x.length, m_y.length), Math.min(m_x2.length, m_y2.length));
        for (int i = 0; i < n; i++)
            g.drawLine(valToWindowX(canvas, m_x[i]), valToWindowY(canvas, m_y[i]),
                       valToWindowX(canvas, m_x2[i]), valToWindowY(canvas, m_y2[i]));
        ((java.awt.Graphics2D) g).setStroke(old);
        resetClip(canvas, g, clip);
    }

    public String getXMLTag() {
        return "SEGMENTS";
    }

    public void writeXMLContents(PrintWriter out) {
        // The parent writes the start points as X and Y, so createFromXML reads them back under
        // those names.
        super.writeXMLContents(out);
        XML.writeData(out, "X2", m_x2);
        XML.writeData(out, "Y2", m_y2);
    }

    public static SGraphCommand createFromXML(XMLElement e, IDHash hash) {
        return new SGraphSegmentsAWT(data(e, "X"), data(e, "Y"), data(e, "X2"), data(e, "Y2"),
                                     e.getProperty("LTY", 1), SGraphTextAWT.floatProperty(e, "LWD", 1));
    }
}
