/*
 * Drives a view of graph pages from mouse, scroll and paint events, keeping the pages, the
 * selected index, and the zoom, offset, rubber band and hit state that each paint reads. Changes
 * call repaint, which queues paint on the event thread. paint runs layout to size and place the
 * page, draws everything into an off-screen image, copies it to the canvas, then draws the tabs
 * and records their rectangles for tab clicks. A release that is not a drag parses the action of
 * the region under the mouse as one XML element and hands it to the view.
 */
package com.dorvilix.gdevice;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

/**
 * Shows the graph pages in a view: the selected page painted at the zoom, scrolled, with its
 * tabs below; the rubber band rectangle for zooming and selecting; the mouse position in user
 * units; the active regions highlighted under the mouse, whose click carries out their action:
 * a <LINK HREF= TARGET=/>, a <SELECT TAG=/> (toggles the tag's selection), a <MENU TITLE=> of
 * <ITEM LABEL=>action</ITEM> and nested menus, a <QUERY> of a web service, or an <EXEC LANGUAGE=>.
 */
public class SCanvasPaneController extends MouseAdapter implements AdjustmentListener, AWTEventListener {

    /**
     * These settings are static, so they apply to every controller at once; paint reads them each
     * time.
     */
    private static boolean showMouseLocation = false;
    private static boolean showActiveRegions = true;
    private static boolean backgroundBorders = true;
    /**
     * This is a palette number, resolved through the page's colour scheme when drawing.
     */
    private static int annotationTextColor = 1;
    private static int locatorFractionDigits = 3;

    private SCanvasPaneView2 view;
    private Component canvasComponent, tabComponent;
    private Vector<SCanvasAWT> pages = new Vector<SCanvasAWT>();
    /**
     * A value of -1 means no page; addCanvas selects index 0 once the first page arrives, and
     * removeAllPages resets it to -1.
     */
    private int selected = -1;
    /**
     * While this is true, layout uses the page's best-fit size and ignores scale.
     */
    private boolean autoZoom = true;
    /**
     * Once autoZoom is off, this multiplies the best-fit size; zoom and zoomToRect compound it, so
     * two zoom(2) calls give 4.
     */
    private double scale = 1;
    /**
     * This is where the page's top-left corner sits in the canvas; layout sets it and onPage
     * subtracts it, so mouse points are in page coordinates.
     */
    private Point offset = new Point();
    /**
     * mouse and dragStart are in page coordinates; click is the raw canvas point of the last
     * click, where menus open.
     */
    private Point dragStart, mouse, click = new Point();
    /**
     * The rubber band, in page coordinates, or null when none is drawn.
     */
    private Rectangle rect;
    private SCanvasHitRegion hit;
    /**
     * Alpha 128 makes the highlight half transparent over the page.
     */
    private Color highlightColor = new Color(255, 200, 0, 128);
    private boolean highlightOutline = false;
    /**
     * Each rectangle matches the page of the same index; paintTabs rebuilds them.
     */
    private Vector<Rectangle> tabs = new Vector<Rectangle>();

    public SCanvasPaneController(SCanvasPaneView2 view) {
        this.view = view;
        canvasComponent = view.getCanvasComponent();
        tabComponent = view.getTabComponent();
        canvasComponent.addMouseListener(this);
        canvasComponent.addMouseMotionListener(this);
        tabComponent.setPreferredSize(new Dimension(100, 22));
        tabComponent.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Tab rectangles come from the last paintTabs, so a click before the first paint
                // selects nothing.
                for (int i = 0; i < tabs.size(); i++)
                    if (tabs.elementAt(i).contains(e.getPoint()))
                        setSelectedTab(i);
            }
        });
        // Scrolling only repaints; layout reads the bars' values to place the page.
        view.getScrollAdjustable(0).addAdjustmentListener(this);
        view.getScrollAdjustable(1).addAdjustmentListener(this);
        // Watching every paint event lets the controller redraw after Swing paints over the canvas
        // or the tabs.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.PAINT_EVENT_MASK);
        canvasComponent.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                // Only a change of displayability matters: the paint listener is added when the
                // canvas can be shown and removed when it cannot.
                if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) == 0)
                    return;
                if (canvasComponent.isDisplayable())
                    Toolkit.getDefaultToolkit().addAWTEventListener(SCanvasPaneController.this, AWTEvent.PAINT_EVENT_MASK);
                else
                    Toolkit.getDefaultToolkit().removeAWTEventListener(SCanvasPaneController.this);
            }
        });
    }

    public static void setShowMouseLocation(boolean show) {
        showMouseLocation = show;
    }

    public static boolean getShowMouseLocation() {
        return showMouseLocation;
    }

    public static void setShowActiveRegions(boolean show) {
        showActiveRegions = show;
    }

    public static boolean getShowActiveRegions() {
        return showActiveRegions;
    }

    /** whether the space around the page is grey, else white */
    public static void setBackgroundBorders(boolean borders) {
        backgroundBorders = borders;
    }

    /** the palette colour of the mouse position and region labels */
    public static void setAnnotationTextColor(int color) {
        annotationTextColor = color;
    }

    public static int getLocatorFractionDigits() {
        return locatorFractionDigits;
    }

    public static void setLocatorFractionDigits(int digits) {
        // Negative counts become 0, which keeps the "%.Nf" format in paint valid.
        locatorFractionDigits = Math.max(0, digits);
    }

    /** a colour as "#RRGGBB" or "0xRRGGBB"; null or anything else keeps the default */
    public void setSelectionHighlightColor(String color) {
        try {
            // Color.decode goes through Integer.decode, so plain decimal numbers are accepted too;
            // any failure, including null, leaves the colour unchanged.
            Color c = Color.decode(color);
            // Only the red, green and blue are kept; alpha is set to 128 like the default.
            highlightColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), 128);
        } catch (RuntimeException e) {
            // the default stays
        }
    }

    /** "outline" outlines the region under the mouse; otherwise it is filled */
    public void setSelectionHighlightMode(String mode) {
        highlightOutline = "outline".equalsIgnoreCase(mode);
    }

    SCanvasAWT getPage() {
        // This is null when no page is selected; paint and the mouse handlers check for that.
        return selected < 0 ? null : pages.elementAt(selected);
    }

    public void addCanvas(SCanvasAWT canvas) {
        pages.addElement(canvas);
        // The first page added becomes the shown one; later pages leave the selection as it is.
        if (selected < 0)
            selected = 0;
        repaint();
    }

    public int getTabCount() {
        return pages.size();
    }

    public void removeAllPages() {
        pages.removeAllElements();
        selected = -1;
        hit = null;
        rect = null;
        repaint();
    }

    public void setSelectedTab(int index) {
        if (index >= 0 && index < pages.size()) {
            selected = index;
            // The old hit and rubber band belong to the previous page, so they are dropped.
            hit = null;
            rect = null;
            repaint();
        }
    }

    public void zoom(double factor) {
        autoZoom = false;
        // Factors compound with the current scale: zoom(2) followed by zoom(0.5) returns to 1.
        scale *= factor;
        repaint();
    }

    /** Fills the window with the page (true), or keeps the zoom. */
    public void setAutoZoom(boolean fill) {
        autoZoom = fill;
        // Returning to fill resets scale, so a later zoom starts again from the best fit.
        if (fill)
            scale = 1;
        repaint();
    }

    /** Zooms so that the rubber band rectangle fills the window. */
    public void zoomToRect() {
        // A band under 3 pixels on either side is not used as a zoom target.
        if (rect == null || rect.width < 3 || rect.height < 3 || getPage() == null)
            return;
        // The smaller ratio keeps the whole band visible: a 100x50 band in a 400x300 window gives
        // min(4, 6) = 4.
        double factor = Math.min(canvasComponent.getWidth() / (double) rect.width,
                                 canvasComponent.getHeight() / (double) rect.height);
        autoZoom = false;
        scale *= factor;
        // layout runs first, so the bars take the new page size as their maximum before their
        // values are set.
        layout();
        // The band's corner scales with the page, so scrolling to rect.x * factor puts it at the
        // window's edge: x = 50 with factor 4 scrolls to 200.
        view.getScrollAdjustable(0).setValue((int) (rect.x * factor));
        view.getScrollAdjustable(1).setValue((int) (rect.y * factor));
        rect = null;
        repaint();
    }

    /** Selects the tags of the active regions in the rubber band rectangle. */
    public void selectRect() {
        if (rect == null || getPage() == null)
            return;
        // The tags of the regions meeting the band replace the current selection rather than
        // adding to it.
        getPage().setSelectedTagArray(getPage().getIntersectingTags(rect));
        rect = null;
        repaint();
    }

    public String getSelectedTags() {
        StringBuilder tags = new StringBuilder();
        String[] selectedTags = getPage() == null ? new String[0] : getPage().getSelectedTagArray();
        for (int i = 0; i < selectedTags.length; i++)
            tags.append(i > 0 ? "," : "").append(selectedTags[i]);
        return tags.toString();
    }

    public void setSelectedTags(String tags) {
        if (getPage() != null)
            getPage().setSelectedTagArray(tags.trim().length() == 0 ? new String[0] : tags.trim().split("\\s*,\\s*"));
        repaint();
    }

    /**
     * Sizes the page for the zoom and the window and places it: centred when it fits, else at
     * the scroll bars' values.
     */
    private Dimension layout() {
        SCanvasAWT page = getPage();
        Dimension window = canvasComponent.getSize();
        Dimension fit = page.getBestFitSize(window);
        // For example, a fit of 400x300 at scale 1.5 gives 600x450, truncated to whole pixels.
        Dimension size = autoZoom ? fit : new Dimension((int) (fit.width * scale), (int) (fit.height * scale));
        page.setSize(size.width, size.height);
        int[] o = new int[2];
        for (int axis = 0; axis < 2; axis++) {
            int length = axis == 0 ? size.width : size.height;
            int visible = axis == 0 ? window.width : window.height;
            Adjustable bar = view.getScrollAdjustable(axis);
            // A scroll bar shows only on an axis where the page is longer than the window;
            // otherwise the page is centred, so a 300-pixel page in a 500-pixel window gets offset
            // 100.
            boolean scroll = length > visible;
            view.setScrollVisible(axis, scroll);
            if (scroll) {
                // The bar spans the page length with the window as its thumb.
                bar.setMaximum(length);
                bar.setVisibleAmount(visible);
                bar.setBlockIncrement(visible);
                bar.setUnitIncrement(Math.max(1, visible / 10));
                // Clamping to length - visible keeps a value left over from a larger page from
                // scrolling past the end: length 600, visible 400 and value 300 give offset -200.
                o[axis] = -Math.min(bar.getValue(), length - visible);
            } else
                o[axis] = (visible - length) / 2;
        }
        offset = new Point(o[0], o[1]);
        return size;
    }

    private void repaint() {
        // Each call queues its own paint on the event thread, and paint reads the state as it is
        // when it runs.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                paint();
            }
        });
    }

    /** Repaints after AWT has painted (cleared) the page or the tabs. */
    public void eventDispatched(AWTEvent e) {
        // Paint events of other components are ignored; a Swing paint of the canvas or tabs covers
        // what paint drew, so it is drawn again afterwards.
        if (e.getSource() == canvasComponent || e.getSource() == tabComponent)
            repaint();
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        repaint();
    }

    void paint() {
        int width = canvasComponent.getWidth(), height = canvasComponent.getHeight();
        // A canvas of zero size, or one with no Graphics, is skipped; a later paint event draws
        // it.
        if (width < 1 || height < 1)
            return;
        Graphics g = canvasComponent.getGraphics();
        if (g == null)
            return;
        // The whole frame is drawn off-screen first and then copied in one step, so a half-drawn
        // page is never shown.
        Image buffer = canvasComponent.createImage(width, height);
        Graphics b = buffer.getGraphics();
        // This colour shows around the page wherever the page does not fill the window.
        b.setColor(backgroundBorders ? Color.gray : Color.white);
        b.fillRect(0, 0, width, height);
        SCanvasAWT page = getPage();
        if (page != null) {
            Dimension size = layout();
            // The child Graphics is translated to the offset and clipped to the page, so the page,
            // mouse and rect all share page coordinates.
            Graphics c = b.create(offset.x, offset.y, size.width, size.height);
            page.paint(c);
            TagSet selectedTags = new TagSet();
            selectedTags.setSelectedTagArray(page.getSelectedTagArray());
            // c carries the highlight colour when paintSelections is called for the selected tags.
            c.setColor(highlightColor);
            page.paintSelections(c, selectedTags);
            if (showActiveRegions && hit != null) {
                if (highlightOutline)
                    hit.drawRegion(page, c);
                else
                    hit.fillRegion(page, c);
                c.setColor(page.getPaletteColor(annotationTextColor));
                // The label is drawn 12 pixels right of and 4 pixels below the pointer.
                if (mouse != null && hit.getLabel().length() > 0)
                    c.drawString(hit.getLabel(), mouse.x + 12, mouse.y + 4);
            }
            if (rect != null) {
                c.setColor(Color.black);
                c.drawRect(rect.x, rect.y, rect.width, rect.height);
            }
            SCanvasPoint value = showMouseLocation && mouse != null ? page.getValueFromPoint(mouse) : null;
            // A null from getValueFromPoint draws no location.
            if (value != null) {
                c.setColor(page.getPaletteColor(annotationTextColor));
                String format = "%." + locatorFractionDigits + "f, %." + locatorFractionDigits + "f";
                // Subtracting the offset puts the text 2 pixels from the window's top-left corner,
                // however the page is scrolled or centred.
                page.printString(c, String.format(format, value.getX(), value.getY()), 2 - offset.x, 2 - offset.y);
            }
            c.dispose();
        }
        g.drawImage(buffer, 0, 0, null);
        g.dispose();
        b.dispose();
        // Tabs are drawn last, straight onto the tab component without a buffer.
        paintTabs();
    }

    private void paintTabs() {
        Graphics g = tabComponent.getGraphics();
        if (g == null)
            return;
        g.setColor(Color.lightGray);
        g.fillRect(0, 0, tabComponent.getWidth(), tabComponent.getHeight());
        FontMetrics metrics = g.getFontMetrics();
        tabs.removeAllElements();
        int x = 2;
        for (int i = 0; i < pages.size(); i++) {
            String title = pages.elementAt(i).getTitle();
            // Each tab is the title width plus 8 pixels of padding per side, but at least 40: a
            // 50-pixel title gives 66.
            Rectangle tab = new Rectangle(x, 0, Math.max(40, metrics.stringWidth(title) + 16), tabComponent.getHeight() - 2);
            tabs.addElement(tab);
            g.setColor(i == selected ? Color.white : Color.lightGray);
            g.fillRect(tab.x, tab.y, tab.width, tab.height);
            g.setColor(Color.black);
            g.drawRect(tab.x, tab.y, tab.width, tab.height);
            g.drawString(title, tab.x + 8, tab.y + (tab.height + metrics.getAscent()) / 2 - 1);
            // Tabs run left to right with 2-pixel gaps and do not wrap.
            x += tab.width + 2;
        }
        g.dispose();
    }

    private Point onPage(MouseEvent e) {
        // This converts a canvas point to page coordinates: offset (100, 20) turns (150, 70) into
        // (50, 50).
        return new Point(e.getX() - offset.x, e.getY() - offset.y);
    }

    public void mouseMoved(MouseEvent e) {
        if (getPage() == null)
            return;
        mouse = onPage(e);
        // With regions hidden, no hit is looked up, so nothing highlights and clicks run no
        // action.
        SCanvasHit h = showActiveRegions ? getPage().getHit(mouse) : null;
        SCanvasHitRegion newHit = h instanceof SCanvasHitRegion ? (SCanvasHitRegion) h : null;
        canvasComponent.setCursor(Cursor.getPredefinedCursor(newHit == null ? Cursor.DEFAULT_CURSOR : Cursor.HAND_CURSOR));
        // This repaints only when the region under the mouse changes, or on every move while the
        // location is shown, since that text follows the pointer.
        if (showMouseLocation || newHit != hit && (newHit == null || !newHit.equals(hit))) {
            hit = newHit;
            repaint();
        }
    }

    public void mousePressed(MouseEvent e) {
        // A press starts a possible drag and clears any old rubber band.
        dragStart = onPage(e);
        if (rect != null) {
            rect = null;
            repaint();
        }
    }

    public void mouseDragged(MouseEvent e) {
        Point p = onPage(e);
        // Without a press on this canvas first, there is no start point and no band.
        if (dragStart == null)
            return;
        // The band is normalised, so its width and height are never negative whichever way the
        // mouse moves.
        rect = new Rectangle(Math.min(p.x, dragStart.x), Math.min(p.y, dragStart.y),
                             Math.abs(p.x - dragStart.x), Math.abs(p.y - dragStart.y));
        repaint();
    }

    /** A click, not a drag, carries out the action of the region under the mouse. */
    public void mouseReleased(MouseEvent e) {
        // A band wider or taller than 2 pixels is a drag: it stays for zoomToRect or selectRect,
        // and no action runs.
        if (rect != null && (rect.width > 2 || rect.height > 2))
            return;
        rect = null;
        // mouseMoved refreshes mouse and hit for the release point before the action is taken.
        mouseMoved(e);
        click = e.getPoint();
        if (hit != null)
            doHitAction(hit.getAction());
    }

    public void doHitAction(String action) {
        if (action == null || action.trim().length() == 0)
            return;
        try {
            XMLElement xe = new XMLElement();
            // The action is a single XML element whose tag name, in any case, picks what is done;
            // parse errors go to doHitError.
            xe.parseString(action);
            String tag = xe.getTagName().toUpperCase();
            // LINK hands HREF and TARGET to the view; EXEC, further down, runs the element's
            // contents in its LANGUAGE, which is S when none is given.
            if (tag.equals("LINK"))
                view.doHitURL(xe.getProperty("HREF"), xe.getProperty("TARGET"));
            else if (tag.equals("SELECT") && getPage() != null) {
                Vector<String> now = new Vector<String>(Arrays.asList(getPage().getSelectedTagArray()));
                // This toggles the tag: one already selected is removed, and otherwise it is added
                // at the end.
                if (!now.remove(xe.getProperty("TAG")))
                    now.addElement(xe.getProperty("TAG"));
                getPage().setSelectedTagArray(now.toArray(new String[now.size()]));
                repaint();
            } else if (tag.equals("MENU") || tag.equals("QUERY")) {
                // labels and commands are parallel trees: the child at each index of labels is the
                // text of the item whose action is the child at the same index of commands.
                STreeNode labels = new STreeNode(""), commands = new STreeNode("");
                if (tag.equals("MENU"))
                    buildMenu(xe, labels, commands);
                // A MENU opens at once; a QUERY first asks the view to fill both trees from the
                // web service, and the menu opens only when that returns true.
                if (tag.equals("MENU") || view.doHitQueryWebService(xe, labels, commands, true))
                    view.doHitMenu(labels, commands, click.x, click.y);
            } else if (tag.equals("EXEC"))
                view.doExec(xe.getContents(), xe.getProperty("LANGUAGE", "S"));
            else
                view.doHitError(action, "unknown action " + xe.getTagName());
        } catch (Exception e) {
            // Any failure, from parsing or from the view, is reported with the action text rather
            // than thrown to the event thread.
            view.doHitError(action, e.toString());
        }
    }

    private static void buildMenu(XMLElement menu, STreeNode labels, STreeNode commands) {
        // A menu without a TITLE gets an empty title.
        labels.setUserObject(menu.getProperty("TITLE", ""));
        for (Enumeration children = menu.enumerateChildren(); children.hasMoreElements();) {
            XMLElement child = (XMLElement) children.nextElement();
            // Tag names match in any case; children other than MENU and ITEM are skipped in both
            // trees alike.
            if (child.getTagName().equalsIgnoreCase("MENU")) {
                STreeNode subLabels = new STreeNode(""), subCommands = new STreeNode("");
                // The nested menu builds both of its subtrees before they are added, keeping the
                // two trees in step.
                buildMenu(child, subLabels, subCommands);
                labels.add(subLabels);
                commands.add(subCommands);
            } else if (child.getTagName().equalsIgnoreCase("ITEM")) {
                labels.add(new STreeNode(child.getProperty("LABEL", "")));
                Vector action = child.getChildren();
                // Only the item's first child element becomes its command, as that element's
                // string form; an item with no child gets an empty command.
                commands.add(new STreeNode(action.isEmpty() ? "" : action.elementAt(0).toString()));
            }
        }
    }
}
