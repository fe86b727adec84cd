/*
 * Draws a plotting symbol at each point in user units, sized with the canvas, and reads and writes
 * the points as a POINTS element. The symbol radius is worked out once per display and shared by
 * every point; pch picks a shape drawn with Graphics primitives or, for other values, a centred
 * character.
 */
package com.dorvilix.gdevice;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.PrintWriter;

import nanoxml.XMLElement;

/**
 * Plotting symbols at points in user units: S's pch 0 square, 1 circle, 2 triangle, 3 plus, 4
 * cross, 15 to 17 their filled forms; any other pch draws its character. cex scales them.
 */
class SGraphPoints extends SGraphCommand {

    private float[] m_x, m_y;
    private int m_pch;
    private float m_cex;

    SGraphPoints(float[] x, float[] y, int pch, float cex) {
        m_x = x;
        m_y = y;
        m_pch = pch;
        m_cex = cex;
    }

    void display(SCanvasAWT canvas, Graphics g) {
        Rectangle clip = setParClip(canvas, g);
        setColor(canvas, g);
        // Radius is 3 pixels per cex on a 512 by 384 canvas, scaled by the smaller size ratio and
        // never under 2: a 1024 by 768 canvas at cex 1 gives 6, a 256 by 192 one gives round(1.5)
        // = 2.
        int r = Math.max(2, Math.round(3 * m_cex * Math.min(canvas.getWidth() / 512f, canvas.getHeight() / 384f)));
        for (int i = 0; i < Math.min(m_x.length, m_y.length); i++) {
            if (Float.isNaN(m_x[i]) || Float.isNaN(m_y[i]))
                continue;
            int x = valToWindowX(canvas, m_x[i]), y = valToWindowY(canvas, m_y[i]);
            // Triangle vertices are built for every point: apex at y - r and base at y + r, since
            // window y grows downward.
            int[] tx = { x - r, x, x + r }, ty = { y + r, y - r, y + r };
            switch (m_pch) {
            case 0: g.drawRect(x - r, y - r, 2 * r, 2 * r); break;
            case 1: g.drawOval(x - r, y - r, 2 * r, 2 * r); break;
            case 2: g.drawPolygon(tx, ty, 3); break;
            case 3: g.drawLine(x - r, y, x + r, y); g.drawLine(x, y - r, x, y + r); break;
            case 4: g.drawLine(x - r, y - r, x + r, y + r); g.drawLine(x - r, y + r, x + r, y - r); break;
            case 15: g.fillRect(x - r, y - r, 2 * r, 2 * r); break;
            case 16: g.fillOval(x - r, y - r, 2 * r, 2 * r); break;
            case 17: g.fillPolygon(tx, ty, 3); break;
            default:
                // Any other pch draws the character with that code, for example 65 gives 'A',
                // centred on the point by the 0.5 adjustments in font number 1.
                g.setFont(canvas.getFont(m_cex, 1));
                SGraphTextAWT.paintTextPixels(g, String.valueOf((char) m_pch), x, y, 0.5f, 0.5f, false);
            }
        }
        resetClip(canvas, g, clip);
    }

    public String getXMLTag() {
        return "POINTS";
    }

    public void writeXMLProperties(PrintWriter out) {
        XML.writeProperty(out, "PCH", m_pch);
        XML.writeProperty(out, "CEX", Float.toString(m_cex));
    }

    public void writeXMLContents(PrintWriter out) {
        XML.writeData(out, "X", m_x);
        XML.writeData(out, "Y", m_y);
    }

    public static SGraphCommand createFromXML(XMLElement e, IDHash hash) {
        // Missing PCH gives 1, the circle; missing CEX gives 1.
        return new SGraphPoints(SGraphLinesAWT.data(e, "X"), SGraphLinesAWT.data(e, "Y"), e.getProperty("PCH", 1),
                                SGraphTextAWT.floatProperty(e, "CEX", 1));
    }
}
