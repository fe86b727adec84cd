package com.dorvilix.gdevice;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.PrintWriter;

import nanoxml.XMLElement;

/**
 * A string at a point in user units, rotated by rot degrees, with its horizontal adjustment adj
 * (0 starts, 0.5 centres, 1 ends the string at the point), scaled by cex, in S font number font.
 */
class SGraphTextAWT extends SGraphCommand {

    private String m_text;
    private float m_x, m_y, m_rot, m_adj, m_cex, m_font;

    SGraphTextAWT(String text, float x, float y, float rot, float adj, float cex, float font) {
        m_text = text;
        m_x = x;
        m_y = y;
        m_rot = rot;
        m_adj = adj;
        m_cex = cex;
        m_font = font;
    }

    void display(SCanvasAWT canvas, Graphics g) {
        Rectangle clip = setParClip(canvas, g);
        setColor(canvas, g);
        g.setFont(canvas.getFont(m_cex, m_font));
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(valToWindowX(canvas, m_x), valToWindowY(canvas, m_y));
        g2.rotate(-Math.toRadians(m_rot));
        paintTextPixels(g2, canvas.getFontText(m_text, m_font), 0, 0, m_adj, 0.5f, false);
        g2.dispose();
        resetClip(canvas, g, clip);
    }

    /**
     * Draws the string so that the point lies at hadj of its width and vadj of its height from
     * its upper left corner; vertical turns it a quarter left.
     */
    static void paintTextPixels(Graphics g, String s, int px, int py, float hadj, float vadj, boolean vertical) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(px, py);
        if (vertical)
            g2.rotate(-Math.PI / 2);
        FontMetrics metrics = g2.getFontMetrics();
        g2.drawString(s, -hadj * metrics.stringWidth(s), metrics.getAscent() * (1 - vadj));
        g2.dispose();
    }

    public String getXMLTag() {
        return "TEXT";
    }

    public void writeXMLProperties(PrintWriter out) {
        XML.writeProperty(out, "TEXT", m_text);
        XML.writeProperty(out, "X", Float.toString(m_x));
        XML.writeProperty(out, "Y", Float.toString(m_y));
        XML.writeProperty(out, "ROT", Float.toString(m_rot));
        XML.writeProperty(out, "ADJ", Float.toString(m_adj));
        XML.writeProperty(out, "CEX", Float.toString(m_cex));
        XML.writeProperty(out, "FONT", Float.toString(m_font));
    }

    static float floatProperty(XMLElement e, String name, float defaultValue) {
        String value = e.getProperty(name);
        return value == null ? defaultValue : Float.parseFloat(value);
    }

    public static SGraphCommand createFromXML(XMLElement e, IDHash hash) {
        return new SGraphTextAWT(e.getProperty("TEXT", ""), floatProperty(e, "X", 0), floatProperty(e, "Y", 0),
                                 floatProperty(e, "ROT", 0), floatProperty(e, "ADJ", 0),
                                 floatProperty(e, "CEX", 1), floatProperty(e, "FONT", 1));
    }
}
