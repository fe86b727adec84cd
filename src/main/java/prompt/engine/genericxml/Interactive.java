/*
 * Shows a Swing frame with a bar chart that counts, side by side for two properties, how often
 * each dot-separated category occurs in their ';'-delimited values, and zooms one level deeper
 * when a bar is clicked. count tallies the segment after the current prefix, createDataset merges
 * both tallies into a sorted two-series dataset, and createChart styles it with MyBarRenderer.
 * DemoPanel outlines the bar under the mouse and, on a click, extends the static prefix and puts a
 * new dataset into the static categoryplot. The properties, prefix and plot are static, so every
 * instance shares them.
 */
package prompt.engine.genericxml;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.event.RendererChangeEvent;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

import prompt.input.IGenericProperty;

class Interactive extends JFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Plot whose dataset is replaced on each zoom click; assigned in createDemoPanel.
     */
    static CategoryPlot categoryplot;

    static JFreeChart jfreechart;

    /**
     * Bar renderer that draws a yellow outline around one highlighted item; row and column -1 mean
     * no item is highlighted.
     */
    static class MyBarRenderer extends BarRenderer {

        MyBarRenderer() {
            // Zero margin lets the setA and setB bars of one category touch.
            setItemMargin(0);
        }

        private int highlightRow = -1;

        private int highlightColumn = -1;

        /**
         * Set the entity to be highlighted.
         * 
         * @param row the row index.
         * @param column the column index.
         */
        public void setHighlightedItem(int row, int column) {
            // Returning early on an unchanged item avoids a change event, and so a redraw, on
            // every mouse move within the same bar.
            if (this.highlightRow == row && this.highlightColumn == column) {
                return;
            }

            this.highlightRow = row;
            this.highlightColumn = column;
            // The change event makes the chart repaint so the new outline shows.
            notifyListeners(new RendererChangeEvent(this));
        }

        /**
         * Returns the outline paint for an item. Overrides the default method to use the
         * highlight paint if applicable.
         * 
         * @param row the row index (zero-based).
         * @param column the column index (zero-based).
         * 
         * @return The paint.
         */
        @Override
        public Paint getItemOutlinePaint(int row, int column) {
            // Outlines are drawn at all only because createChart calls setDrawBarOutline(true).
            if (row == this.highlightRow && column == this.highlightColumn) {
                return Color.yellow;
            } else {
                return super.getItemOutlinePaint(row, column);
            }
        }

    }

    /**
     * Panel that hosts the chart panel; as its mouse listener it drives hover highlighting and
     * drill-down clicks.
     */
    static class DemoPanel extends JPanel implements ChartMouseListener {

        private MyBarRenderer renderer;

        /**
         * Creates a new demo panel.
         * 
         * @param r the renderer of the bar chart
         */
        public DemoPanel(MyBarRenderer r) {
            super(new BorderLayout());
            this.renderer = r;
        }

        /**
         * Outlines the bar under the mouse.
         */
        public void chartMouseMoved(ChartMouseEvent event) {
            // The entity carries keys, so they are turned into dataset indices, which the renderer
            // compares in getItemOutlinePaint.
            if (event.getEntity() instanceof CategoryItemEntity) {
                CategoryItemEntity item = (CategoryItemEntity) event.getEntity();
                CategoryDataset data = item.getDataset();
                renderer.setHighlightedItem(data.getRowIndex(item.getRowKey()), data.getColumnIndex(item.getColumnKey()));
            } else {
                // Any other entity, such as an axis or the background, clears the highlight.
                renderer.setHighlightedItem(-1, -1);
            }
        }

        /**
         * Handles a chart mouse click.
         * 
         * @param event the event.
         */
        public void chartMouseClicked(ChartMouseEvent event) {
            // A click on a bar zooms into its category: the chart then counts its subcategories.
            if (event.getEntity() instanceof CategoryItemEntity) {
                String category = String.valueOf(((CategoryItemEntity) event.getEntity()).getColumnKey());
                // The clicked column key is appended after a dot, e.g. prefix "a" and a click on
                // "b" give "a.b"; an empty prefix takes the key alone.
                prefix = prefix.length() == 0 ? category : prefix + "." + category;
                // Only the dataset is swapped; the title, renderer and axes built in createChart
                // stay.
                categoryplot.setDataset(createDataset(propA, propB, prefix));
            }
        }

    }

    /**
     * Sorted category keys of the dataset built last.
     */
    static Object[] keys;

    /**
     * props becomes the frame title; propA and propB must be set before createDemoPanel because
     * createChart reads them for the axis label.
     */
    public Interactive(String props, IGenericProperty p, IGenericProperty p2) {
        super(props);

        propA = p;
        propB = p2;

        JPanel p1 = createDemoPanel(propA, propB, prefix);
        p1.setPreferredSize(new Dimension(500, 370));
        setContentPane(p1);

    }

    /**
     * Current zoom path; empty means the top level of the category hierarchy.
     */
    static String prefix = "";

    /**
     * Counts the categories in a hashmap whose values hold features delimited by ";".
     * 
     * @param m the hashmap containing strings with features delimited by ";"
     * @param optionalPrefix only count features that start with this optionalPrefix
     * @return the number of occurrences per category following the prefix
     */
    public static HashMap<String, Integer> count(HashMap m, String optionalPrefix) {
        // Example: prefix "a" becomes "a."; the value "a.b.c; a.d; x.y" yields tokens "a.b.c",
        // "a.d" and "x.y", counted as b=1 and d=1 while "x.y" is skipped.
        HashMap<String, Integer> ret = new HashMap();
        if (optionalPrefix == null) {
            optionalPrefix = "";
        }
        optionalPrefix = optionalPrefix.trim();

        // The trailing dot is added so "a" matches "a.b" but not "ab.c".
        if (optionalPrefix.length() > 0 && !optionalPrefix.endsWith(".")) {
            optionalPrefix = optionalPrefix + ".";
        }

        // Only the map values are read; a feature repeated within or across values is counted each
        // time.
        for (Object key : m.values()) {
            if (key == null) {
                continue;
            }
            String value = key + "";
            if (value.length() == 0) {
                continue;
            }
            String[] feats = value.split(";");
            if (feats == null || feats.length == 0) {
                continue;
            }
            for (int i = 0; i < feats.length; i++) {
                String token = feats[i];
                if (token == null) {
                    continue;
                }
                token = token.trim();
                if (token.length() == 0) {
                    continue;
                }
                // With no prefix every token counts under its first segment, e.g. "x.y" under x.
                if (optionalPrefix.equals("") || token.startsWith(optionalPrefix)) {
                    String postPrefix = "";
                    // Since the token starts with the prefix, the remainder begins right after it;
                    // a token equal to the prefix leaves an empty remainder, counted under the
                    // empty key.
                    if (token.length() > token.indexOf(optionalPrefix) + optionalPrefix.length()) {
                        postPrefix = token.substring(token.indexOf(optionalPrefix) + optionalPrefix.length());
                    }

                    int nextDot = postPrefix.indexOf(".");
                    String funcat = postPrefix;
                    // Only the next segment is kept; a remainder that begins with a dot (nextDot
                    // 0) is kept whole.
                    if (nextDot > 0) {
                        funcat = postPrefix.substring(0, nextDot);
                    }
                    Integer c = ret.get(funcat);
                    if (c == null) {
                        c = 0;
                    }
                    c = c + 1;
                    ret.put(funcat, c);
                }
            }
        }
        return ret;
    }

    static IGenericProperty propA, propB;

    /**
     * Builds one column per category seen in either property, with series setA and setB; e.g.
     * counts {b=1, d=1} and {d=3} give columns b and d with setA 1,1 and setB 0,3. Zeros fill
     * missing counts so both series cover every column.
     */
    private static CategoryDataset createDataset(IGenericProperty p1, IGenericProperty p2, String optionalPrefix) {
        HashMap h1 = p1.getValues();
        HashMap h2 = p2.getValues();

        HashMap<String, Integer> m1 = count(h1, optionalPrefix);
        HashMap<String, Integer> m2 = count(h2, optionalPrefix);

        HashMap all = new HashMap();
        // combine keys
        for (String k1 : m1.keySet()) {
            all.put(k1, 0);
        }
        for (String k2 : m2.keySet()) {
            all.put(k2, 0);
        }

        int size = all.size();

        keys = all.keySet().toArray();
        if (keys == null) {
            keys = new String[0];
        }

        // Sorting fixes the left-to-right order of the bars by natural string order.
        Arrays.sort(keys);

        String series1 = "setA";
        String series2 = "setB";

        // create the dataset...
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();

        for (Object k : keys) {
            Integer v = m1.get(k);
            if (v == null) {
                v = 0;
            }
            dataset.addValue(v, series1, k + "");
            v = m2.get(k);
            if (v == null) {
                v = 0;
            }
            dataset.addValue(v, series2, k + "");
        }
        return dataset;

    }

    /**
     * Styles a vertical bar chart of the dataset and installs a MyBarRenderer, which
     * createDemoPanel later fetches back by cast.
     */
    private JFreeChart createChart(CategoryDataset dataset) {

        // Two properties whose IDs are equal ignoring case get a single-name label.
        String title = propA.getId();
        if (!title.equalsIgnoreCase(propB.getId())) {
            title = "Categories: " + propA.getId() + " , " + propB.getId();
        } else {
            title = "Category: " + propA.getId();
        }

        // In createBarChart the instruction is the chart title, the computed text labels the
        // category axis and "Frequency" the value axis; legend and tooltips are on, URLs off.
        jfreechart = ChartFactory.createBarChart("Click on a bar to zoom in", title, "Frequency", dataset,
                PlotOrientation.VERTICAL, true, true, false);
        jfreechart.setBackgroundPaint(Color.white);
        // This local plot shadows the static field, which createDemoPanel assigns afterwards.
        CategoryPlot categoryplot = (CategoryPlot) jfreechart.getPlot();
        categoryplot.setBackgroundPaint(Color.lightGray);
        categoryplot.setDomainGridlinePaint(Color.white);
        categoryplot.setDomainGridlinesVisible(true);
        categoryplot.setRangeGridlinePaint(Color.white);
        NumberAxis numberaxis = (NumberAxis) categoryplot.getRangeAxis();
        // Counts are whole numbers, so only integer ticks are used.
        numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        MyBarRenderer myBarRenderer = new MyBarRenderer();
        myBarRenderer.setDrawBarOutline(true);
        categoryplot.setRenderer(myBarRenderer);

        GradientPaint gradientpaint = new GradientPaint(0.0F, 0.0F, Color.blue, 0.0F, 0.0F, new Color(0, 0, 64));
        GradientPaint gradientpaint1 = new GradientPaint(0.0F, 0.0F, Color.green, 0.0F, 0.0F, new Color(0, 64, 0));

        // Series 0 is setA in blue tones, series 1 is setB in green.
        myBarRenderer.setSeriesPaint(0, gradientpaint);
        myBarRenderer.setSeriesPaint(1, gradientpaint1);
        return jfreechart;
    }

    /**
     * Builds the chart for the given prefix and wraps it in a DemoPanel registered as the chart
     * panel's mouse listener, so hovers and clicks reach it.
     */
    public JPanel createDemoPanel(IGenericProperty p1, IGenericProperty p2, String optionalPrefix) {
        JFreeChart jfreechart = createChart(createDataset(p1, p2, optionalPrefix));
        categoryplot = (CategoryPlot) jfreechart.getPlot();
        // The cast holds because createChart installed a MyBarRenderer.
        MyBarRenderer r = (MyBarRenderer) categoryplot.getRenderer();
        DemoPanel d = new DemoPanel(r);
        ChartPanel chartpanel = new ChartPanel(jfreechart);
        chartpanel.addChartMouseListener(d);
        d.add(chartpanel);
        return d;

    }

    public static void main(String[] args) {
        System.out.println("test".indexOf(""));
    }

}
