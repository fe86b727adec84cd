/*
 * Splits the text into lines once, then prints consecutive runs of lines per page at the page's
 * imageable origin. Both the page count and print use linesPerPage. The count assumes a default
 * PageFormat, while print uses the format it is given, so the two can disagree.
 */
package com.dorvilix.splus;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints text in its font, as many lines to a page as the page's printable height holds.
 */
public class TextPrinter implements Printable {

    private String[] lines;
    private Font font;

    public TextPrinter(String text, Font font) {
        // The -1 limit keeps trailing empty strings, so a final newline counts as an extra blank
        // line. Empty text gives one empty line, which is one page.
        this.lines = text.split("\n", -1);
        this.font = font;
    }

    private int linesPerPage(PageFormat format) {
        FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
        // Metrics come from an off-screen image, so no printer is needed. Math.max(1, ...) keeps
        // at least one line per page even when the font is taller than the page, which avoids
        // division by zero.
        return Math.max(1, (int) (format.getImageableHeight() / metrics.getHeight()));
    }

    /** the pages on the default page format */
    public int getNumberOfPages() {
        int perPage = linesPerPage(new PageFormat());
        // This is ceiling division. Example: 100 lines at 45 per page gives (100+44)/45 = 3.
        return (lines.length + perPage - 1) / perPage;
    }

    public int print(Graphics g, PageFormat format, int page) {
        int perPage = linesPerPage(format);
        if (page * perPage >= lines.length)
            return NO_SUCH_PAGE;
        g.setFont(font);
        FontMetrics metrics = g.getFontMetrics();
        // The first baseline is the ascent below the top of the printable area.
        int y = (int) format.getImageableY() + metrics.getAscent();
        for (int i = page * perPage; i < Math.min(lines.length, (page + 1) * perPage); i++, y += metrics.getHeight())
            g.drawString(lines[i], (int) format.getImageableX(), y);
        return PAGE_EXISTS;
    }
}
