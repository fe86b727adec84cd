/*
 * Draws a line through points in user units with a solid or dashed stroke, and reads and writes it
 * as a LINES element. display sets the clip, colour and stroke, builds one path, draws it, then
 * puts the stroke and the clip back. setStroke and the field layout are reused by
 * SGraphSegmentsAWT, and data is the float array reader the other commands share.
 */
package com.dorvilix.gdevice;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.io.PrintWriter;

import nanoxml.XMLElement;

/**
 * A line through points in user units, broken at NaN, in line type lty (1 solid, others dashed)
 * and width lwd.
 */
class SGraphLinesAWT extends SGraphCommand {

    /**
     * Package-visible so the segments subclass can read them; x and y pair by index, and the
     * shorter array sets the point count.
     */
    float[] m_x, m_y;
    int m_lty;
    float m_lwd;

    SGraphLinesAWT(float[] x, float[] y, int lty, float lwd) {
        m_x = x;
        m_y = y;
        m_lty = lty;
        m_lwd = lwd;
    }

    /** Sets the stroke of the line type and width; returns the one to put back. */
    Stroke setStroke(SCanvasAWT canvas, Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        Stroke old = g2.getStroke();
        // With no dashes, or an empty array, pattern stays null and the stroke is solid; otherwise
        // dash lengths scale with the width, so dashes {4, 2} at lwd 3 become {12, 6}, and widths
        // below 1 count as 1.
        int[] dashes = canvas.getLineDashes(m_lty);
        float[] pattern = null;
        for (int i = 0; dashes != null && i < dashes.length; i++) {
            pattern = pattern == null ? new float[dashes.length] : pattern;
            pattern[i] = dashes[i] * Math.max(1, m_lwd);
        }
        g2.setStroke(new BasicStroke(Math.max(1, m_lwd), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10, pattern, 0));
        return old;
    }

    void display(SCanvasAWT canvas, Graphics g) {
        Rectangle clip = setParClip(canvas, g);
        setColor(canvas, g);
        Stroke old = setStroke(canvas, g);
        Path2D.Float path = new Path2D.Float();
        boolean start = true;
        for (int i = 0; i < Math.min(m_x.length, m_y.length); i++) {
            // A NaN in either coordinate breaks the line: the next valid point starts a new piece
            // with moveTo, so (0,0), (1,1), (NaN,2), (3,3), (4,4) draw two separate pieces.
            if (Float.isNaN(m_x[i]) || Float.isNaN(m_y[i])) {
                start = true;
                continue;
            }
            if (start)
                path.moveTo(valToWindowX(canvas, m_x[i]), valToWindowY(canvas, m_y[i]));
            else
                path.lineTo(valToWindowX(canvas, m_x[i]), valToWindowY(canvas, m_y[i]));
            start = false;
        }
        ((Graphics2D) g).draw(path);
        ((Graphics2D) g).setStroke(old);
        resetClip(canvas, g, clip);
    }

    public String getXMLTag() {
        return "LINES";
    }

    public void writeXMLProperties(PrintWriter out) {
        XML.writeProperty(out, "LTY", m_lty);
        XML.writeProperty(out, "LWD", Float.toString(m_lwd));
    }

    public void writeXMLContents(PrintWriter out) {
        XML.writeData(out, "X", m_x);
        XML.writeData(out, "Y", m_y);
    }

    static float[] data(XMLElement e, String name) {
        float[] data = XML.getFloatArrayData(e, name);
        // A missing element gives an empty array, so callers loop zero times instead of checking
        // for null.
        return data == null ? new float[0] : data;
    }

    public static SGraphCommand createFromXML(XMLElement e, IDHash hash) {
        return new SGraphLinesAWT(data(e, "X"), data(e, "Y"), e.getProperty("LTY", 1),
                                  SGraphTextAWT.floatProperty(e, "LWD", 1));
    }
}
