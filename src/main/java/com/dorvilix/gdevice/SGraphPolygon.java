/*
 * Fills a polygon through points in user units in the command's colour, optionally outlining it,
 * and reads and writes it as a POLYGON element. Points pair by index, with the shorter array
 * setting the vertex count.
 */
package com.dorvilix.gdevice;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.PrintWriter;

import nanoxml.XMLElement;

/**
 * A polygon through points in user units, filled in its colour, with a black border when border
 * is set.
 */
class SGraphPolygon extends SGraphCommand {

    private float[] m_x, m_y;
    private boolean m_border;

    SGraphPolygon(float[] x, float[] y, boolean border) {
        m_x = x;
        m_y = y;
        m_border = border;
    }

    void display(SCanvasAWT canvas, Graphics g) {
        Rectangle clip = setParClip(canvas, g);
        Polygon polygon = new Polygon();
        for (int i = 0; i < Math.min(m_x.length, m_y.length); i++)
            polygon.addPoint(valToWindowX(canvas, m_x[i]), valToWindowY(canvas, m_y[i]));
        setColor(canvas, g);
        // Fill comes before the border so the outline is drawn on top of it.
        g.fillPolygon(polygon);
        if (m_border) {
            // The border uses palette colour 1 rather than the command's colour, and leaves that
            // colour set on the Graphics.
            g.setColor(canvas.getPaletteColor(1));
            g.drawPolygon(polygon);
        }
        resetClip(canvas, g, clip);
    }

    public String getXMLTag() {
        return "POLYGON";
    }

    public void writeXMLProperties(PrintWriter out) {
        XML.writeProperty(out, "BORDER", Boolean.toString(m_border));
    }

    public void writeXMLContents(PrintWriter out) {
        XML.writeData(out, "X", m_x);
        XML.writeData(out, "Y", m_y);
    }

    public static SGraphCommand createFromXML(XMLElement e, IDHash hash) {
        // A missing BORDER gives null, and "true".equalsIgnoreCase(null) is false, so no border.
        return new SGraphPolygon(SGraphLinesAWT.data(e, "X"), SGraphLinesAWT.data(e, "Y"),
                                 "true".equalsIgnoreCase(e.getProperty("BORDER")));
    }
}
