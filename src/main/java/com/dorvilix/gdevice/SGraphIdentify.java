/*
 * Holds invisible clickable regions for a graph: either rectangles given by two corner arrays, or
 * polygons whose vertices are stored in x1/y1 and split into separate shapes by NaN entries, each
 * region with an optional label and action string. Normal display draws nothing; instead the
 * regions are lazily converted to window coordinates (cached rectangles, polygons and total
 * bounds) and used to find the region within 10 pixels of a point, to fill regions whose SELECT
 * action tag is active, and to collect tags under a selection rectangle. graphSizeChanged drops
 * the window-coordinate caches so the next use recomputes them. createFromXML reads back the same
 * element names that writeXMLContents writes and hands them to the constructor, which normalizes
 * array lengths.
 */
package com.dorvilix.gdevice;

import nanoxml.XMLElement;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Identify region drawable item.
 */
class SGraphIdentify extends SGraphCommand {

    /**
     * @param isPolygons true for polygons, false for rectangles.
     * @param isOneRegion true to treat whole thing as one region.
     * <p>For polygons, the number of regions is 1 + the number of
     *    NaNs in the x or y array.  Labels and actions are truncated
     *    as needed.</p>
     */
    SGraphIdentify(float[] x1, float[] y1, float[] x2, float[] y2,
                   String[] labels, String[] actions,
                   boolean isPolygons, boolean isOneRegion) {
        // The length of x1 sets the point count; the other coordinate arrays are padded or cut to
        // match it.
        m_isPolygons = isPolygons;
        m_isOneRegion = isOneRegion;
        m_x1 = x1 == null ? (new float[0]) : x1;
        // A y1 shorter than x1 is padded with NaN, so those extra points become polygon separators
        // or invalid rectangles; a null y1 becomes zeros instead.
        m_y1 = resizeFloatArray(y1, m_x1.length);
        // For polygons only x1/y1 hold vertices, so x2 and y2 become zero-length arrays and are
        // written to XML empty.
        m_x2 = resizeFloatArray(x2, m_isPolygons ? 0 : m_x1.length);
        m_y2 = resizeFloatArray(y2, m_isPolygons ? 0 : m_x1.length);
        m_numRegions = m_x1.length;
        m_polyRuns = null;
        if (m_isPolygons) {
            // Every NaN in x or y closes a run, so k separators give k+1 runs; e.g. x =
            // {0,1,2,NaN,5,6,7} gives 2 regions, and adjacent or trailing NaNs add runs with no
            // points.
            m_numRegions = 1;
            for (int i = 0; i < m_x1.length; i++) {
                if (Float.isNaN(m_x1[i]) || Float.isNaN(m_y1[i])) {
                    m_numRegions += 1;
                }
            }
            // Each row is {start index, point count}; for the example above the rows are {0,3} and
            // {4,3}.
            m_polyRuns = new int[m_numRegions][2];
            int region = 0;
            int start = 0;
            for (int i = 0; i < m_x1.length; i++) {
                if (Float.isNaN(m_x1[i]) || Float.isNaN(m_y1[i])) {
                    m_polyRuns[region][0] = start;
                    m_polyRuns[region][1] = i - start;
                    region += 1;
                    start = i + 1;
                }
            }
            // The last run covers everything after the final separator; an x1 ending in NaN, or an
            // empty x1, leaves a final run of length 0.
            m_polyRuns[region][0] = start;
            m_polyRuns[region][1] = m_x1.length - start;
        }
        // This runs after m_polyRuns is built, so every polygon piece is kept while labels,
        // actions and tags shrink to a single entry.
        if (m_isOneRegion) {
            m_numRegions = 1;
        }
        // Labels and actions may end up shorter than m_numRegions because trailing empty entries
        // are cut; getRegionLabel and getRegionAction return "" past their end.
        m_labels = resizeStringArrayCutTrailing(labels, m_numRegions);
        m_actions = resizeStringArrayCutTrailing(actions, m_numRegions);
        // The window-coordinate caches start empty and are filled on first use by updateRects,
        // updatePolygons, getBounds and updateTags.
        m_rects = null;
        m_polygons = null;
        m_astrTags = null;
        m_totalBounds = null;
    }


    ////////////////////////////////////////////////////////////////////////
    // Structures...
    ////////////////////////////////////////////////////////////////////////

    /**
     * Information needed for region highlighting.
     */
    protected class Hit implements SCanvasHitRegion {

        /**
         * equals compares this by identity, so hits with the same region number on different
         * commands are not equal.
         */
        public SGraphCommand getCmd() {
            return SGraphIdentify.this;
        }

        /**
         * The number is as chosen by getHit: 0 in one-region mode, otherwise an index into
         * m_polygons or m_rects.
         */
        Hit(int hitRegionNum) {
            m_hitRegionNum = hitRegionNum;
        }

        /**
         * Two hits are equal only when they name the same region number of the same command
         * instance.
         */
        public boolean equals(Object obj) {
            if (obj == null || ! (obj instanceof Hit)) {
                return false;
            }
            Hit info = (Hit) obj;
            return m_hitRegionNum == info.m_hitRegionNum &&
                   getCmd() == info.getCmd();
        }

        /**
         * In one-region mode the area is the union of all pieces; otherwise it is the cached shape
         * for this region number, after making sure the cache is built.
         */
        public Rectangle getRectangle(SCanvasAWT canvas) {
            Rectangle rect = null;
            if (m_isOneRegion) {
                // Copied so the grow below never changes the cached m_totalBounds.
                rect = new Rectangle(SGraphIdentify.this.getBounds(canvas));
            }
            else if (m_isPolygons) {
                updatePolygons(canvas);
                rect = new Rectangle(m_polygons[m_hitRegionNum].getBounds());
            }
            else {
                updateRects(canvas);
                rect = new Rectangle(m_rects[m_hitRegionNum]);
            }
            if (rect == null) {
                rect = new Rectangle();
            }
            // Pad the bounds a little.
            rect.grow(8, 8);
            return rect;
        }

        public String getLabel() {
            return SGraphIdentify.this.getRegionLabel(m_hitRegionNum);
        }

        public String getAction() {
            return SGraphIdentify.this.getRegionAction(m_hitRegionNum);
        }

        public void drawRegion(SCanvasAWT canvas, Graphics g) {
            // Passes fill=false; drawActiveRegion handles one-region mode by outlining every piece
            // when the region number is 0.
            SGraphIdentify.this.drawActiveRegion(canvas, g, m_hitRegionNum, 
                    /*fill*/false, /*grow to about 10x10 if width or height < 10*/true);
        }

        public void fillRegion(SCanvasAWT canvas, Graphics g) {
            // Same as drawRegion but filled, with small shapes enlarged to about 10 pixels.
            SGraphIdentify.this.drawActiveRegion(canvas, g, m_hitRegionNum, 
                    /*fill*/true, /*grow to about 10x10 if width or height < 10*/true);
        }

        public boolean drawRegionSupportsXOR() {
            // XOR is not good for polygons since the rectangular
            // bounds are larger than the polygons.
            // Also not good for "one" region, since we draw each
            // region individually.
            return (! m_isPolygons) && (! m_isOneRegion);
        }

        /**
         * Region number this hit refers to; see the constructor above.
         */
        int m_hitRegionNum = 0;
    };


    ////////////////////////////////////////////////////////////////////////
    // 
    ////////////////////////////////////////////////////////////////////////
    /**
     * Resize a float array,
     * with NaN padding if necessary.
     */
    private float[] resizeFloatArray(float[] in, int newSize) {
        // When the length already matches, the caller's array itself is kept, not a copy.
        if (in != null && in.length == newSize) {
            return in;
        }
        float[] out = new float[newSize];
        // A null input yields zeros, not NaN, so a missing y1 puts every point on y = 0.
        if (in == null) {
            return out;
        }
        int inSize = in.length;
        // E.g. {1,2} resized to 4 gives {1,2,NaN,NaN}; a longer input is truncated.
        for (int i = 0; i < newSize; i++) {
            out[i] = i < inSize ? in[i] : Float.NaN;
        }
        return out;
    }

    /**
     * Resize a string array,
     * with "" padding if necessary.  Also remove trailing
     * "empty" elements.
     */
    private String[] resizeStringArrayCutTrailing(String[] in, int newSize) {
        // remove trailing empty elements...
        int newSize2 = Math.min(newSize, in == null ? 0 : in.length);
        // Only the first newSize entries are looked at; e.g. {"a",null,""} with newSize 5 is
        // limited to 3 and then cut to 1, giving {"a"}.
        while (newSize2 > 0 && (in[newSize2-1] == null || in[newSize2-1].length() < 1)) {
            newSize2 -= 1;
        }
        newSize = newSize2;

        // Here the input array itself is returned, so any null entries before the last non-empty
        // one stay null rather than becoming "".
        if (in != null && in.length == newSize) {
            return in;
        }
        String[] out = new String[newSize];
        int inSize = in == null ? 0 : in.length;
        for (int i = 0; i < newSize; i++) {
            if (i < inSize) {
                out[i] = in[i];
            }
            // In the copied case, null entries inside the kept range become "".
            if (out[i] == null) {
                out[i] = "";
            }
        }
        return out;
    }

    /**
     * Gets the label for the given region number.
     * @return "" on error.
     */
    String getRegionLabel(int i) {
        // Out-of-range numbers, including numbers past the trimmed end of the labels, give "".
        return i < 0 || i >= m_labels.length ? "" : m_labels[i];
    }

    /**
     * Gets the action for the given region number.
     * @return "" on error.
     */
    String getRegionAction(int i) {
        return i < 0 || i >= m_actions.length ? "" : m_actions[i];
    }


    ////////////////////////////////////////////////////////////////////////
    // 
    ////////////////////////////////////////////////////////////////////////

    @Override
    void display(SCanvasAWT canvas, Graphics g) {
        // Nothing to draw; regions are only highlighted.
    }

    @Override
    void highlightActiveRegions(SCanvasAWT canvas, Graphics g, TagSet activeTags) {
        // getTag parses each region's action once and caches it; regions without a SELECT tag are
        // skipped, and matches are filled and enlarged so tiny ones stay visible.
        for (int i = 0; i < m_numRegions; i++) {
            String tag = getTag(i);
            if (tag != null && activeTags.contains(tag)) {
                drawActiveRegion(canvas, g, i, true, true);
            }
        }
    }

    private void drawActiveRegion(SCanvasAWT canvas, Graphics g, int regionNum,
                                 boolean isFill, boolean shouldMakeBigEnough) {
        // In one-region mode only region number 0 draws anything, and it draws every piece; other
        // numbers are ignored.
        if (m_isOneRegion) {
            if (regionNum != 0) {
                return;
            }
            // Instead of creating a huge polygon, just draw all
            // regions individually...
            int regionCount = m_isPolygons ? m_polyRuns.length : m_x1.length;
            for (int i = 0; i < regionCount; i++) {
                if (m_isPolygons) {
                    drawActiveRegionPoly(canvas, g, i, isFill, shouldMakeBigEnough);
                }
                else {
                    drawActiveRegionRect(canvas, g, i, isFill, shouldMakeBigEnough);
                }
            }
        }
        else if (m_isPolygons) {
            drawActiveRegionPoly(canvas, g, regionNum, isFill, shouldMakeBigEnough);
        }
        else {
            drawActiveRegionRect(canvas, g, regionNum, isFill, shouldMakeBigEnough);
        }
    }

    private void drawActiveRegionRect(SCanvasAWT canvas, Graphics g, int regionNum,
                                 boolean isFill, boolean shouldMakeBigEnough) {
        // The cache is built on demand; entries are null where a corner had NaN, and those are
        // skipped.
        updateRects(canvas);
        if (regionNum >= 0 && regionNum < m_rects.length) {
            Rectangle rect = m_rects[regionNum];
            if (rect == null) {
                return;
            }
            // E.g. a width of 3 grows by (10-3)/2 = 3 on each side, giving 9; integer division can
            // leave the result one pixel short of 10.
            if (shouldMakeBigEnough && (rect.width < 10 || rect.height < 10)) {
                // Copied so the cached rectangle keeps its true size.
                rect = new Rectangle(rect);
                if (rect.width < 10) {
                    rect.grow((10 - rect.width) / 2, 0);
                }
                if (rect.height < 10) {
                    rect.grow(0, (10 - rect.height) / 2);
                }
            }
            if (isFill) {
                g.fillRect(rect.x, rect.y, rect.width, rect.height);
            }
            else {
                g.drawRect(rect.x, rect.y, rect.width, rect.height);
            }
        }
    }

    private void drawActiveRegionPoly(SCanvasAWT canvas, Graphics g, int regionNum,
                                 boolean isFill, boolean shouldMakeBigEnough) {
        // Entries are null for runs with no points, and those are skipped.
        updatePolygons(canvas);
        if (regionNum >= 0 && regionNum < m_polygons.length) {
            Polygon polygon = m_polygons[regionNum];
            if (polygon == null) {
                return;
            }
            Rectangle bounds = polygon.getBounds();
            // A thin or point-like polygon is drawn as its enlarged bounding rectangle instead of
            // its outline, so it stays visible.
            if (shouldMakeBigEnough && (bounds.width < 10 || bounds.height < 10)) {
                Rectangle rect = new Rectangle(bounds);
                if (rect.width < 10) {
                    rect.grow((10 - rect.width) / 2, 0);
                }
                if (rect.height < 10) {
                    rect.grow(0, (10 - rect.height) / 2);
                }
                if (isFill) {
                    g.fillRect(rect.x, rect.y, rect.width, rect.height);
                }
                else {
                    g.drawRect(rect.x, rect.y, rect.width, rect.height);
                }
            }
            else {
                if (isFill) {
                    g.fillPolygon(polygon);
                }
                else {
                    g.drawPolygon(polygon);
                }
            }
        }
    }

    @Override
    protected void updateTags() {
        // Computed once and kept for the life of the command; graphSizeChanged does not clear it,
        // since tags depend only on the actions.
        if (m_astrTags == null) {
            m_astrTags = new String[m_numRegions];
            for (int i = 0; i < m_numRegions; i++) {
                XMLElement tag = new XMLElement();
                String action = getRegionAction(i);
                // Empty actions, text that fails to parse as an XML element, and elements not
                // named SELECT in any letter case all give a null tag; a SELECT element gives its
                // TAG property.
                if (action == null || action.length() == 0) {
                    m_astrTags[i] = null;
                    continue;
                }
                try {
                    tag.parseString(action);
                } catch (Exception ex) {
                    m_astrTags[i] = null;
                    continue;
                }
                String tagName = tag.getTagName();
                if (tagName == null || ! tagName.equalsIgnoreCase("SELECT")) {
                    m_astrTags[i] = null;
                    continue;
                }
                String gotTag = tag.getProperty("TAG");
                m_astrTags[i] = gotTag;
            }
        }
    }

    @Override
    protected String getTag(int regionIndex) {
        // regionIndex must be below m_numRegions, which is the length of m_astrTags; no range
        // check is done here.
        updateTags();
        return m_astrTags[regionIndex];
    }

    /**
     * This command supports hit testing.
     */
    @Override
    public boolean canHit() {
        return true;
    }


    /**
     * Lazily computes m_rects in window coordinates.
     */
    void updateRects(SCanvasAWT canvas) {
        // In polygon mode m_rects stays null; callers only use it when m_isPolygons is false.
        if (m_rects != null || m_isPolygons) {
            // Already got rects, or they aren't used.
            return;
        }

        int n = m_x1.length;
        Rectangle[] r = new Rectangle[n];
        for (int i = 0; i < n; i++) {
            // Any NaN corner leaves a null entry, which drawing, hit testing, bounds and tag
            // lookup all skip.
            if (Float.isNaN(m_x1[i]) || Float.isNaN(m_y1[i]) ||
                Float.isNaN(m_x2[i]) || Float.isNaN(m_y2[i])) {
                r[i] = null;
                continue;
            }

            int x1 = valToWindowX(canvas, m_x1[i]);
            int y1 = valToWindowY(canvas, m_y1[i]);
            int x2 = valToWindowX(canvas, m_x2[i]);
            int y2 = valToWindowY(canvas, m_y2[i]);

            // Translate these to rects...
            // Make sure x1 <= x2 etc.

            if (x1 > x2) {
                // The corners may come in any order; swapping keeps width and height non-negative.
                int tmp = x1;
                x1 = x2;
                x2 = tmp;
            }
            if (y1 > y2) {
                int tmp = y1;
                y1 = y2;
                y2 = tmp;
            }

            // The +1 makes both corner pixels inclusive; e.g. x1 = 5 and x2 = 8 give width 4.
            r[i] = new Rectangle(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
        }
        m_rects = r;
    }

    /**
     * Lazily computes m_polygons in window coordinates.
     */
    void updatePolygons(SCanvasAWT canvas) {
        if (m_polygons != null || (! m_isPolygons)) {
            // Already got polygons, or they aren't used.
            return;
        }

        // One polygon per run, even in one-region mode, so indexes here follow m_polyRuns rather
        // than m_numRegions.
        int n = m_polyRuns.length;
        Polygon[] polys = new Polygon[n];
        for (int i = 0; i < n; i++) {
            int start = m_polyRuns[i][0];
            int length = m_polyRuns[i][1];
            // Runs with no points, from adjacent or trailing NaNs, leave null entries.
            if (length < 1) {
                polys[i] = null;
                continue;
            }

            int[] xs = new int[length];
            int[] ys = new int[length];
            for (int k = 0; k < length; k++) {
                xs[k] = valToWindowX(canvas, m_x1[start + k]);
                ys[k] = valToWindowY(canvas, m_y1[start + k]);
            }
            polys[i] = new Polygon(xs, ys, length /* n points */);
        }
        m_polygons = polys;
    }

    /**
     * True bounds of all our regions.
     */
    public Rectangle getBounds(SCanvasAWT canvas) {
        // Cached until graphSizeChanged clears it.
        if (m_totalBounds != null) {
            return m_totalBounds;
        }

        Rectangle totalRect = null;
        if (m_isPolygons) {
            updatePolygons(canvas);
            for (int i = 0; i < m_polygons.length; i++) {
                Polygon polygon = m_polygons[i];
                if (polygon != null) {
                    if (totalRect == null) {
                        totalRect = new Rectangle(polygon.getBounds());
                    }
                    else {
                        totalRect = totalRect.union(polygon.getBounds());
                    }
                }
            }
        }
        else {
            updateRects(canvas);
            for (int i = 0; i < m_rects.length; i++) {
                Rectangle rect = m_rects[i];
                if (rect != null) {
                    if (totalRect == null) {
                        totalRect = new Rectangle(rect);
                    }
                    else {
                        totalRect = totalRect.union(rect);
                    }
                }
            }
        }
        // With no usable shape the result is an empty rectangle at the origin, so getHit then
        // measures distance from (0,0).
        if (totalRect == null) {
            totalRect = new Rectangle();
        }
        m_totalBounds = totalRect;
        return totalRect;
    }

    public SCanvasHit getHit(SCanvasAWT canvas, int windowX, int windowY) {
        int closestRegion = -1;
        int closestDist = -1;

        // A point more than 10 pixels from the union of all regions cannot hit any region, so the
        // per-region checks are skipped.
        if (simpleDistanceToRect(windowX, windowY, getBounds(canvas)) > 10) {
            // early exit.
            return null;
        }

        // A containing polygon wins at once; outside polygons count only when their bounding box
        // is under 10 pixels wide or high, so a large polygon is hit only from inside.
        if (m_isPolygons) {
            updatePolygons(canvas);
            int n = m_polygons.length;
            for (int i = 0; i < n; i++) {
                Polygon poly = m_polygons[i];
                if (poly == null) {
                    continue;
                }
                if (poly.contains(windowX, windowY)) {
                    closestRegion = i;
                    closestDist = 0;
                    break;
                }
                else {
                    Rectangle rect = poly.getBounds();
                    if (rect.width < 10 || rect.height < 10) {
                        int newDist = simpleDistanceToRect(windowX, windowY, rect);
                        if (closestDist < 0 || newDist < closestDist) {
                            closestDist = newDist;
                            closestRegion = i;
                        }
                    }
                }
            }
        }
        else {
            updateRects(canvas);
            int n = m_rects.length;
            // The first containing rectangle wins at once; otherwise the nearest rectangle by
            // simpleDistanceToRect is remembered.
            for (int i = 0; i < n; i++) {
                Rectangle rect = m_rects[i];
                if (rect == null) {
                    continue;
                }
                if (rect.contains(windowX, windowY)) {
                    closestRegion = i;
                    closestDist = 0;
                    break;
                }
                else {
                    int newDist = simpleDistanceToRect(windowX, windowY, rect);
                    if (closestDist < 0 || newDist < closestDist) {
                        closestDist = newDist;
                        closestRegion = i;
                    }
                }
            }
        }
        // A nearest region counts only within 10 pixels; in one-region mode every piece reports
        // region 0, so all hits compare equal.
        if (closestRegion >= 0 && closestDist <= 10) {
            if (m_isOneRegion) {
                closestRegion = 0;
            }
            return new Hit(closestRegion);
        }
        return null;
    }

    /**
     * Adds the horizontal and vertical gaps, giving 0 inside or on the edge; e.g. point (0,0) and
     * a rectangle at (3,4) give 3 + 4 = 7.
     */
    private int simpleDistanceToRect(int x, int y, Rectangle rect) {
        int dist = 0;
        int minX = rect.x;
        int minY = rect.y;
        int maxX = minX + rect.width;
        int maxY = minY + rect.height;
        if (x < minX) {
            dist += minX - x;
        }
        if (x > maxX) {
            dist += x - maxX;
        }
        if (y < minY) {
            dist += minY - y;
        }
        if (y > maxY) {
            dist += y - maxY;
        }
        return dist;
    }

    /**
     * @param r rectangle in window coordinates.
     */
    public String[] getIntersectingTags(Rectangle r, SCanvasAWT canvas) {
        // Returns an empty array for a null or negative-size selection, and in one-region mode
        // when the single region has no tag.
        if (r == null || r.width < 0 || r.height < 0 || (m_isOneRegion && getTag(0) == null)) {
            return new String[0];
        }

        Vector<String> tags = new Vector<String>();

        if (m_isPolygons) {
            updatePolygons(canvas);
            // In one-region mode every piece is checked against tag 0 and the first hit returns
            // that tag alone; otherwise each region adds its own tag, so regions sharing a tag add
            // it more than once.
            for (int i = 0; i < (m_isOneRegion ? m_polygons.length : m_numRegions); i++) {
                String tag = getTag(m_isOneRegion ? 0 : i);
                Polygon poly = m_polygons[i];
                if (tag != null && poly != null && polygonIntersectsRectangle(poly, r)) {
                    if (m_isOneRegion) {
                        return new String[] { getTag(0) };
                    }
                    tags.addElement(tag);
                }
            }
        }
        else {
            updateRects(canvas);
            // Same loop as above for rectangles; null entries from NaN corners are skipped.
            for (int i = 0; i < (m_isOneRegion ? m_rects.length : m_numRegions); i++) {
                String tag = getTag(m_isOneRegion ? 0 : i);
                Rectangle r2 = m_rects[i];
                if (tag != null && r2 != null && r.intersects(r2)) {
                    if (m_isOneRegion) {
                        return new String[] { getTag(0) };
                    }
                    tags.addElement(tag);
                }
            }
        }

        String[] strs = new String[tags.size()];
        tags.copyInto(strs);

        return strs;
    }


    private boolean polygonIntersectsRectangle(Polygon poly, Rectangle rect) {
        // Easy rect intersection test just to be safe...
        if (! poly.getBounds().intersects(rect)) {
            return false;
        }

        int numPoints = poly.npoints;
        int[] xPoints = poly.xpoints;
        int[] yPoints = poly.ypoints;

        // check to see if any vertex is in the rectangle
        for (int i = 0; i < numPoints; i++) {
            // Any vertex inside the rectangle means they overlap.
            if (rect.contains(xPoints[i], yPoints[i])) {
                return true;
            }
        }

        //check to see if corners of rectangle in polygon
        if (poly.contains(rect.x, rect.y) ||
            poly.contains(rect.x + rect.width, rect.y) ||
            poly.contains(rect.x, rect.y + rect.height) ||
            poly.contains(rect.x + rect.width, rect.y + rect.height)) {
            return true;
        }

        // check for edge intersections
        int oldX = xPoints[numPoints - 1];
        int oldY = yPoints[numPoints - 1];
        for (int i = 0; i < numPoints; i++) {
            int newX = xPoints[i];
            int newY = yPoints[i];

            if (lineIntersectsRectangle(oldX, oldY, newX, newY, rect)) {
                return true;
            }

            oldX = newX;
            oldY = newY;
        }

        return false;
    }

    private boolean lineIntersectsRectangle(int startX, int startY, int endX, int endY,
                                            Rectangle rect) {
        //check to see if line end in rectangle
        if (rect.contains(startX, startY) || rect.contains(endX, endY)) {
            return true;
        }

        // check to see if lines cross
        if (!(rect.x > Math.max(startX, endX) ||
              rect.y > Math.max(startY, endY) ||
              (rect.x + rect.width) < Math.min(startX, endX) ||
              (rect.y + rect.height) < Math.min(startY,endY))) {
            //test rectangle edges
            if (lineIntersectsLine(startX, startY, endX, endY, rect.x, rect.y,
                                   rect.x, rect.y + rect.height) ||
                lineIntersectsLine(startX, startY, endX, endY, rect.x, rect.y,
                                   rect.x + rect.width, rect.y) ||
                lineIntersectsLine(startX, startY, endX, endY, rect.x + rect.width, rect.y,
                                   rect.x + rect.width, rect.y + rect.height) ||
                lineIntersectsLine(startX, startY, endX, endY, rect.x, rect.y + rect.height,
                                   rect.x + rect.width, rect.y + rect.height)) {
                return true;
            }
        }

        return false;
    }

    private boolean lineIntersectsLine(int startX1, int startY1, int endX1, int endY1, int startX2, int startY2, int endX2, int endY2) {
        // r and s are the fractions along the first and second segment where the lines meet; a
        // zero denominator means parallel or collinear segments, reported as not crossing.
        int denom = ((endX1 - startX1) * (endY2 - startY2)) - ((endY1 - startY1) * (endX2 - startX2));

        if (denom == 0) {
            return false;
        }

        int numer1 = ((startY1 - startY2) * (endX2 - startX2)) - ((startX1 - startX2) * (endY2 - startY2));
        int numer2 = ((startY1 - startY2) * (endX1 - startX1)) - ((startX1 - startX2) * (endY1 - startY1));

        // A zero numerator still requires s to lie on the second segment.
        if (numer1 == 0) {
            double s0 = numer2 / (double)denom;
            return s0 >= 0 && s0 <= 1;
        }

        // E.g. (0,0)-(2,2) against (0,2)-(2,0) gives denom -8, numer1 and numer2 -4, so r = s =
        // 0.5 and they cross.
        double r = numer1 / (double)denom;
        double s = numer2 / (double)denom;

        return (r >= 0 && r <= 1) && (s >= 0 && s <= 1);
    }


    ////////////////////////////////////////////////////////////////////////
    // 
    ////////////////////////////////////////////////////////////////////////

    /**
     * Recalc cached stuff.
     */
    @Override
    void graphSizeChanged() {
        // Window coordinates depend on the graph size, so all three caches are dropped and rebuilt
        // on next use.
        m_rects = null;
        m_polygons = null;
        m_totalBounds = null;
    }


    ////////////////////////////////////////////////////////////////////////
    // XML
    ////////////////////////////////////////////////////////////////////////

    public String getXMLTag() {
        return "IDENTIFY";
    }

    public void writeXMLContents(PrintWriter out) {
        // Booleans are stored as one-element string arrays, the form readXMLBoolean expects.
        writeXMLBoolean(out, "ONE.REGION", m_isOneRegion);
        writeXMLBoolean(out, "POLYGONS", m_isPolygons);
        XML.writeData(out, "X1", m_x1);
        XML.writeData(out, "Y1", m_y1);
        XML.writeData(out, "X2", m_x2);
        XML.writeData(out, "Y2", m_y2);
        XML.writeData(out, "LABELS", m_labels);
        XML.writeData(out, "ACTIONS", m_actions);
    }

    private void writeXMLBoolean(PrintWriter out, String tag, boolean value) {
        XML.writeData(out, tag, new String[] { value ? "true" : "false" });
    }

    private static boolean readXMLBoolean(XMLElement e, String tag, boolean defaultValue) {
        // Any value other than "true" or "false", in any letter case, or a missing element, gives
        // defaultValue.
        String[] astr = XML.getStringArrayData(e, tag);
        if (astr == null || astr.length < 1 || astr[0] == null) {
            return defaultValue;
        }

        String str = astr[0].toLowerCase();
        if (str.equals("true")) {
            return true;
        }
        if (str.equals("false")) {
            return false;
        }
        return defaultValue;
    }

    /**
     * Create from XML.
     */
    public static SGraphCommand createFromXML(XMLElement e, IDHash idHash) {
        // Missing flags mean rectangles with one region per rectangle.
        boolean isOneRegion = readXMLBoolean(e, "ONE.REGION", false);
        boolean isPolygons = readXMLBoolean(e, "POLYGONS", false);
        float[] x1 = XML.getFloatArrayData(e, "X1");
        float[] y1 = XML.getFloatArrayData(e, "Y1");
        float[] x2 = XML.getFloatArrayData(e, "X2");
        float[] y2 = XML.getFloatArrayData(e, "Y2");
        String[] labels = XML.getStringArrayData(e, "LABELS");
        String[] actions = XML.getStringArrayData(e, "ACTIONS");

        // Missing arrays come back as null and are turned into empty or padded arrays by the
        // constructor.
        return new SGraphIdentify(x1, y1, x2, y2, labels, actions, isPolygons, isOneRegion);
    }


    /*
     *  boolean isPolygons;  // else rectangles
     *  boolean isOneRegion; // else region for each polygon or rectangle .
     */
    private float[] m_x1, m_y1;
    /**
     * Second corners for rectangles; zero-length for polygons.
     */
    private float[] m_x2, m_y2;
    /**
     * May be shorter than m_numRegions after trailing empty entries are cut.
     */
    private String[] m_labels;
    private String[] m_actions;
    /**
     * Fixed at construction; they select which caches and loops the other methods use.
     */
    private boolean m_isPolygons, m_isOneRegion;

    // Cached window-coordinate regions, recomputed after resizing.
    private transient Rectangle[] m_rects;
    /**
     * One entry per run in m_polyRuns; null for runs with no points.
     */
    private transient Polygon[] m_polygons;

    private int[][] m_polyRuns;  // {{start, len}{start, len} ... } for polygons
    /**
     * For rectangles it is the rectangle count, for polygons the run count, and 1 in one-region
     * mode.
     */
    private int m_numRegions;    // depends on above and m_isOneRegion and m_isPolygons

    /**
     * Union of all cached shapes; cleared with the other window-coordinate caches.
     */
    private transient Rectangle m_totalBounds = null;
    /**
     * One tag per region, null where the action is not a SELECT element with a tag.
     */
    private transient String[] m_astrTags = null;  // don't write to XML

}
