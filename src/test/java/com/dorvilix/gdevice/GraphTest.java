/*
 * Tests the graph device end to end. read() parses the sample XML into a vector of canvases, which
 * the tests write back to XML, query for hit regions and tags, show in the SGuiFrame viewer driven
 * by synthetic mouse events and actions, and paint off screen through the session's graph panel.
 * Pixel checks use count, which tallies exact RGB matches. The GUI tests open frames and capture
 * the screen with Robot, so they need a display.
 */
package com.dorvilix.gdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.dorvilix.splus.SplusUserApp;
import com.dorvilix.splus.graph.CanvasTabbedPane;

import prompt.GuiHelper;

/**
 * The graph device: graphs in their XML form (src/test/resources/data/graph/sample.xml was
 * written by SCanvasAWT.writeXML), their active regions, the viewer SGui in its host's stand-in
 * frame, and the engine session's graph panel.
 */
public class GraphTest {

	static final String SAMPLE = GuiHelper.data("graph/sample.xml");

	/**
	 * Parses the file afresh on each call, so each test gets canvases of its own. The stream is
	 * closed even when parsing fails.
	 */
	static Vector read() throws Exception {
		FileInputStream in = new FileInputStream(SAMPLE);
		try {
			return XML.readCanvasVector(in);
		} finally {
			in.close();
		}
	}

	@Test
	public void xmlRoundTripKeepsEveryCommand() throws Exception {
		Vector canvases = read();
		assertEquals(2, canvases.size());
		assertEquals(9, ((SCanvasAWT) canvases.get(0)).getNumberCommands());
		StringWriter text = new StringWriter();
		PrintWriter out = new PrintWriter(text);
		Vector context = new Vector();
		out.println("<GRAPHS>");
		for (Object canvas : canvases)
			((SCanvasAWT) canvas).writeXML(out, "default", context);
		out.println("</GRAPHS>");
		out.flush();
		assertEquals(new String(Files.readAllBytes(Paths.get(SAMPLE))), text.toString());
	}

	@Test
	public void activeRegionsAreHitAndSelectedByTheirTags() throws Exception {
		SCanvasAWT canvas = (SCanvasAWT) read().get(0);
		// At 500 pixels, user (3, 3) maps to x = (0.12 + 0.3·0.8)·500 = 180 and y = (0.88 −
		// 0.3·0.76)·500 = 326.
		canvas.setSize(500, 500);
		// user (3, 3) of the plot area 0.12..0.92 x 0.88..0.12 over 0..10
		SCanvasHitRegion hit = (SCanvasHitRegion) canvas.getHit(180, 326);
		assertEquals("third point", hit.getLabel());
		assertTrue(hit.getAction().startsWith("<menu"));
		// within 10 pixels of a rectangle still hits it; farther does not
		assertEquals("third point", ((SCanvasHitRegion) canvas.getHit(180, 345)).getLabel());
		assertNull(canvas.getHit(180, 360));
		assertEquals("square", ((SCanvasHitRegion) canvas.getHit(400, 100)).getLabel());
		// The rectangle spans user x 0.75..1.75 and y about 1.84..2.89, which covers the first
		// point at (1, 2) and no other tagged region.
		assertEquals("[p1]", Arrays.toString(canvas.getIntersectingTags(new Rectangle(90, 330, 40, 40))));
		assertEquals(0, canvas.getIntersectingTags(new Rectangle(300, 300, 40, 40)).length);
		// (260, 250) maps back to the user centre: (0.52 − 0.12)/0.8·10 = 5 and (0.88 −
		// 0.5)/0.76·10 = 5.
		SCanvasPoint value = canvas.getValueFromPoint(260, 250);
		assertEquals(5, value.getX(), 0.01);
		assertEquals(5, value.getY(), 0.01);
	}

	/**
	 * Counts pixels whose packed ARGB equals the colour's exactly, so antialiased shades of the
	 * colour are not counted.
	 */
	static int count(BufferedImage image, Color color) {
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				n += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
		return n;
	}

	/**
	 * Dispatches on the event thread and waits, so the next step sees the event already handled.
	 * The event is a single click with button 1 held.
	 */
	static void mouse(final Component c, final int id, final int x, final int y) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		GuiHelper.waitFor(condition);
	}

	@Test
	public void viewerShowsTheGraphsAndCarriesOutRegionActions() throws Exception {
		SGuiFrame.main(new String[] { SAMPLE });
		SGui gui = null;
		// The viewer is found afterwards as the showing frame whose first child is an SGui.
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getComponentCount() > 0 && f.getComponent(0) instanceof SGui)
				gui = (SGui) f.getComponent(0);
		final SGui viewer = gui;
		assertEquals(2, viewer.getTabCount());
		final Component page = viewer.getCanvasComponent();
		final Robot robot = new Robot();
		// Clicks only once more than 20 pure red pixels are on screen, meaning the graphs have
		// been painted.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Rectangle r = new Rectangle(page.getLocationOnScreen(), page.getSize());
				return count(robot.createScreenCapture(r), Color.red) > 20;
			}
		});
		// the page fills the window at 4:3, centred; the first point's region at user (1, 2)
		// selects tag p1
		int width = Math.min(page.getWidth(), page.getHeight() * 4 / 3), height = width * 3 / 4;
		// For an 800 by 500 page: width = min(800, 666) = 666, height = 499, left = 67, top = 0.
		int left = (page.getWidth() - width) / 2, top = (page.getHeight() - height) / 2;
		// 0.2 and 0.728 are user (1, 2) in the plot area: 0.12 + 0.1·0.8 and 0.88 − 0.2·0.76.
		mouse(page, MouseEvent.MOUSE_MOVED, left + (int) (width * 0.2), top + (int) (height * 0.728));
		mouse(page, MouseEvent.MOUSE_RELEASED, left + (int) (width * 0.2), top + (int) (height * 0.728));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return viewer.getSelectedTags().equals("p1");
			}
		});
		// the third point's region at (3, 3) opens its menu
		mouse(page, MouseEvent.MOUSE_MOVED, left + (int) (width * 0.36), top + (int) (height * 0.652));
		mouse(page, MouseEvent.MOUSE_RELEASED, left + (int) (width * 0.36), top + (int) (height * 0.652));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return viewer.m_canvasPopupMenu != null && viewer.m_canvasPopupMenu.getItemCount() == 2;
			}
		});
		assertEquals("Third point", viewer.m_canvasPopupMenu.getLabel());
		// Zooming in must show scroll bars 0 and 1; Fill must then hide scroll bar 0 again.
		viewer.actionPerformed(new ActionEvent(viewer, 0, SGui.BUTTON_ZOOMIN));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return viewer.getScrollVisible(0) && viewer.getScrollVisible(1);
			}
		});
		viewer.actionPerformed(new ActionEvent(viewer, 0, SGui.BUTTON_FILL));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !viewer.getScrollVisible(0);
			}
		});
		// Hides the viewer's frame so it does not stay open for later tests.
		viewer.getParent().setVisible(false);
	}

	@Test
	public void sessionGraphPanelShowsItsPages() throws Exception {
		// The page is added as a tab, laid out and painted into the image, all on the event
		// thread, because Swing components are not thread-safe.
		final CanvasTabbedPane pane = (CanvasTabbedPane) SplusUserApp.getGraph();
		final SCanvasAWT canvas = (SCanvasAWT) read().get(0);
		final BufferedImage image = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.addCanvasTab(canvas.createSCanvas());
				pane.setSize(600, 500);
				pane.doLayout();
				pane.paint(image.getGraphics());
			}
		});
		assertEquals("Scatter", pane.getTitleAt(0));
		// Blue must cover more than 1000 pixels, and at least one pure red pixel must appear.
		assertTrue(count(image, Color.blue) > 1000);
		assertFalse(count(image, Color.red) == 0);
	}
}
