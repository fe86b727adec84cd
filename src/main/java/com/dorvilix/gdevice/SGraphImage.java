/*
 * Draws a grid of colour numbers as one image stretched between two corners given in user units,
 * and reads and writes that grid as an IMAGE element. display builds the AWT image from the cells
 * through the canvas's image colours and reuses it on later calls. graphSizeChanged drops the
 * cached image, so the next display rebuilds it. writeXMLProperties and createFromXML agree on
 * WIDTH, HEIGHT and AREA as "x1,y1,x2,y2", with the cells as CELLS data.
 */
package com.dorvilix.gdevice;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.io.PrintWriter;

import nanoxml.XMLElement;

/**
 * An image of width x height cells, row by row from the top, each an image colour number of the
 * colour scheme, stretched over the user rectangle (x1, y1) to (x2, y2).
 */
class SGraphImage extends SGraphCommand {

    private int m_width, m_height;
    private float[] m_cells;
    private float m_x1, m_y1, m_x2, m_y2;
    /**
     * Cached rendering of m_cells, left out of the XML form; null means display must rebuild it.
     */
    private transient Image m_image;

    SGraphImage(int width, int height, float[] cells, float x1, float y1, float x2, float y2) {
        m_width = width;
        m_height = height;
        m_cells = cells;
        m_x1 = x1;
        m_y1 = y1;
        m_x2 = x2;
        m_y2 = y2;
    }

    void display(SCanvasAWT canvas, Graphics g) {
        if (m_image == null) {
            // Only the shorter of pixels and cells is copied, so missing cells leave pixels at 0
            // (alpha 0 in the default ARGB model) and extra cells are ignored; each cell value is
            // truncated to an int, so 2.7 picks image colour 2.
            int[] pixels = new int[m_width * m_height];
            for (int i = 0; i < Math.min(pixels.length, m_cells.length); i++)
                pixels[i] = canvas.getImageColor((int) m_cells[i]).getRGB();
            m_image = createImage(new MemoryImageSource(m_width, m_height, pixels, 0, m_width));
        }
        Rectangle clip = setParClip(canvas, g);
        int x1 = valToWindowX(canvas, m_x1), y1 = valToWindowY(canvas, m_y1);
        int x2 = valToWindowX(canvas, m_x2), y2 = valToWindowY(canvas, m_y2);
        // min and abs let the corners come in either order: window y1 300 and y2 100 draw at y 100
        // with height 200.
        g.drawImage(m_image, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), null);
        resetClip(canvas, g, clip);
    }

    void graphSizeChanged() {
        m_image = null;
    }

    public String getXMLTag() {
        return "IMAGE";
    }

    public void writeXMLProperties(PrintWriter out) {
        XML.writeProperty(out, "WIDTH", m_width);
        XML.writeProperty(out, "HEIGHT", m_height);
        XML.writeProperty(out, "AREA", m_x1 + "," + m_y1 + "," + m_x2 + "," + m_y2);
    }

    public void writeXMLContents(PrintWriter out) {
        XML.writeData(out, "CELLS", m_cells);
    }

    public static SGraphCommand createFromXML(XMLElement e, IDHash hash) {
        // A missing AREA falls back to the unit square; an AREA with fewer than four numbers
        // throws when indexed.
        String[] area = e.getProperty("AREA", "0,0,1,1").split(",");
        return new SGraphImage(e.getProperty("WIDTH", 0), e.getProperty("HEIGHT", 0), SGraphLinesAWT.data(e, "CELLS"),
                               Float.parseFloat(area[0]), Float.parseFloat(area[1]),
                               Float.parseFloat(area[2]), Float.parseFloat(area[3]));
    }
}
