package com.dorvilix.gdevice;

import nanoxml.XMLElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** A scalable canvas implementation, contains a collection of 
 *  SGraphCommand objects, and provides a method for
 *  drawing itself.
 */
public class SCanvasAWT implements Serializable {

	/** Coordinates of the canvas in graphics coordinates, width
	 *  and height are the maximum graphics coordinates.
	 */
	public static final int SPLUS_DISPLAY_WIDTH  = 512;
	public static final int SPLUS_DISPLAY_HEIGHT = 384;
	private Rectangle m_graphRect = new Rectangle(0, 0, SPLUS_DISPLAY_WIDTH, SPLUS_DISPLAY_HEIGHT);

	/** The list of objects to be painted, both on screen and in print.
	 */
	Vector m_displayList = new Vector();

	/** A text title to associate with the graph.
	 */
	protected String m_title = "#";
	public String getTitle() {
		return m_title;
	}
	public void setTitle(String newTitle) {
		m_title = newTitle;		
	}

	/** A text tag to associate with the graph.
	 */
	protected String m_tag = "";	
	public String getTag() {
		return m_tag;
	}
	public void setTag(String newTag) {
		m_tag = newTag;
	}
	
	/** True if the canvas contains no paint commands.
	 */
	public boolean isEmpty() {
		return m_displayList.isEmpty();
	}

	/** Converts fraction-window units to pixel-graphics units.
	 *   @param fx[] Input fraction window X-position.
	 *   @return Output pixel X-position.
	 */
	int fracToGraphX(float fx) { return (int)(getWidth() * fx); }

	/** Converts fraction-window units to pixel-graphics units.
	 *   @param fy[] Input fraction window Y-position.
	 *   @return Output pixel Y-position.
	 */
	int fracToGraphY(float fy) { return (int)(getHeight() * fy); }

	/** Converts pixel-graphics units to fraction-window units.
	 *  @param px[] Input pixel X-position.
	 *  @return Output fraction-window X-position.
	 */
	float graphToFracX(int px) { return ((float)px/(float)getWidth()); }

	/** Converts pixel-graphics units to fraction-window units.
	 *  @param py[] Input pixel Y-position.
	 *  @return Output fraction-window Y-position.
	 */
	float graphToFracY(int py) { return ((float)py/(float)getHeight()); }
	
	/** Set the graphics pixel size of the canvas, this saves the
	 *  new size, and triggers a size-changed event for graph-command
	 *  objects contained within.  The syntax matches that of
	 *  java.awt.Component.
	 */
	public void setSize(int width, int height) {
		// A zero size falls back to the default 512x384. This keeps the pixel-to-fraction
		// conversions from dividing by zero.
		if (width == 0)
			width = SPLUS_DISPLAY_WIDTH;
		if (height == 0)
			height = SPLUS_DISPLAY_HEIGHT;
		
		boolean doResize = (
			(m_graphRect.width != width) ||
			(m_graphRect.height != height)
		);
		// Commands are only notified when the size actually changes.
		if (doResize) {
			m_graphRect.width = width;
			m_graphRect.height = height;
			graphSizeChanged();
		}
	}
	
	/** Notify all subcomponents of the canvas that the size has
	 *  changed.
	 */
	public void graphSizeChanged() {
		int len = m_displayList.size();
		for (int i=0; i<len; i++) {
			SGraphCommand gcom = (SGraphCommand)m_displayList.elementAt(i);
			gcom.graphSizeChanged();				
		}
	}
	
	/** Returns the current pixel width of the canvas. 
	 */
	public int getWidth() {
		return m_graphRect.width;
	}
	
	/** Returns the current pixel height of the canvas. 
	 */
	public int getHeight() {
		return m_graphRect.height;
	}
	
	/** Add a single graphics command object.
	 *  @param gcom[] Instance derived from SGraphCommand.
	 */
	public void add(SGraphCommand gcom) {
		synchronized(this) {
			m_displayList.addElement(gcom);
			m_uniqueRegionCommands = null;
		}
	}

	/** Add a vector of graphics command objects.
	 *  @param v[] Vector, the contents must all be derived from SGraphCommand.
	 */
	public void add(Vector v) {
		synchronized(this) {
			if (v == null)
				return;
			
			int len = v.size();
			// The extra 10 slots give some room for later single adds before the list has to grow.
			m_displayList.ensureCapacity( m_displayList.size() + len + 10);
			for (int i=0; i<len; i++) {
				SGraphCommand gcom = (SGraphCommand)( v.elementAt(i) );
				m_displayList.addElement(gcom);
			}
			// Any change to the display list must clear the region cache.
			m_uniqueRegionCommands = null; // Triggers creation at next use
		}
	}

	/** A count of the number of times a 'clear' operation is performed,
	 *  it is incremented if and only if the 'clear' method is used.
	 */
	protected int m_clearCount = 0;
	public synchronized int getClearCount() {
		return m_clearCount;
	}

	/** Returns the number of command objects contained within.
	 */
	public synchronized int getNumberCommands() {
		return m_displayList.size();
	}
	
	/** Remove all commands from the display.
	 */
	public synchronized void clear () {
		// The counter lets callers tell that a clear happened between two looks at the canvas.
		++m_clearCount;
		m_displayList.removeAllElements();
		m_uniqueRegionCommands = null;
	}

	/** Paints the commands contained by this canvas.
	 */
	public void paint(Graphics g) {
		paint(g, 0);
	}

	/** Helper method for partial canvas screen updates, see 
	 *  {@link #paint(Graphics)} . 
	 */
	public synchronized void paint(Graphics g, int start) {
		// A start of 0 or less repaints the background and every command. A positive start only
		// draws commands from that index onward over what is already there, for incremental
		// updates.
		if (start < 1) {
			g.setColor( getBackgroundColor() );
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		
		int len = m_displayList.size();
		for (int i=start; i<len; i++ ) {
			SGraphCommand gcom = (SGraphCommand)m_displayList.elementAt(i);
			// Each command's failure is swallowed so that one bad command cannot stop the rest of
			// the list from painting. print does not do this.
			try {
			gcom.display(this, g);
			} catch (Throwable t) {
			}
		}
		flushGraphics(g);
	}

	/** Paint a selection highlighting effect for any currently
	 *  selected regions on top of the canvas contents.
	 *   @param g[] Graphics object to paint on.
	 *   @param selectedTags[] Names of currently selected tags.
	 */
	public synchronized void paintSelections(Graphics g, TagSet selectedTags) {

		int len = m_displayList.size();
		for (int i=0; i<len; i++ ) {
			SGraphCommand gcom = (SGraphCommand)m_displayList.elementAt(i);
			try {
				gcom.highlightActiveRegions(this, g, selectedTags);
			} catch (Throwable t) {  }
		}
	}
	
	/** Print the canvas, see {@link #paint(Graphics)}.
	 */
	public synchronized void print(Graphics g) {
		Color backgroundColor = getBackgroundColor();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		int len = m_displayList.size();
		for (int i=0; i<len; i++ ) {
			SGraphCommand gcom = (SGraphCommand)m_displayList.elementAt(i);
			gcom.print(this, g);
		}
		flushGraphics(g);
	}
	
	private static ColorScheme m_defaultColorScheme = new ColorScheme();
	/**
	 * All canvases start out sharing one default scheme instance.
	 */
	private ColorScheme m_colorScheme = m_defaultColorScheme;
	public ColorScheme getColorScheme() {
		// Falls back to the shared default whenever no scheme is set.
		if (m_colorScheme == null) {
			m_colorScheme = m_defaultColorScheme;
		}
		return m_colorScheme;
	}
	public void setColorScheme(ColorScheme cs) {
		// A null scheme falls back to the shared default, so getColorScheme never returns null.
		m_colorScheme = (cs == null)?m_defaultColorScheme:cs;
		// Commands are notified as if the size had changed, so anything they derived from the old
		// scheme is recomputed.
		this.graphSizeChanged();
	}
	public Color getBackgroundColor() {
		return getColorScheme().getBackgroundColor();
	}
	public Color getPaletteColor(int colorIndex)  {
		return getColorScheme().getPaletteColor(colorIndex);
	}
	public Color getImageColor(int colorIndex) {
		return getColorScheme().getImageColor(colorIndex);
	}
	
	static int[][] m_dashesArrays = {
		null,
		{2,4},				// 1
		{4,3,2,3},			// 2
		{8,3},
		{2,2,4,2,2,2,2,2},	// 4
		{2,2,8,2},
		{2,2,2,2,2,5},
		{4,4},				// 7
	};
	
	int[] getLineDashes(int lineNumber) {
		if (lineNumber < 1)
			return null;
		
		// Line numbers below 1 get null. Numbers from 1 cycle through the eight entries, so 1 and
		// 9 both give the null entry, and 2 gives {2,4}.
		int index = (lineNumber - 1) % m_dashesArrays.length;
		return m_dashesArrays[index];
	}

	/** Used by getFont(,,) to cache any font objects created
	 *  so they can be re-used by other graphs/operations.
	 */
	static Hashtable m_fontHash = new Hashtable(5);
	
	/** The scalar used to convert "character height units" to
	 *  "nominal screen pixels".
	 */
	static final float m_defaultFontSize = 12.0f;

	/** Mapping table from Splus to Java font indices.
	 */
	static String[] m_fontNames = {
		"SansSerif", "SansSerif", "SansSerif",
		"Serif",     "Serif",     "Serif"
	};
	
	/** Mapping table from Splus to Java font styles.
	 */
	static int[] m_fontStyles = {
		Font.PLAIN, Font.ITALIC, Font.BOLD,
		Font.PLAIN, Font.ITALIC, Font.BOLD
	};
	
	static final int GREEK_FONT_NUMBER = 13;

	/** Creates an AWT specific font object using parameters that
	 *  are sensitive to the current graphics size.
	 *   @param scale[] Scale factor (related to SPlus char h).
	 *   @param fontNumber[] S-Plus font index code.
	 */
	synchronized Font getFont(float scale, float fontNumber) {
		// Apply default and canvas-size scaling and set an absolute minimum of 1 pixel.
		int pixels = Math.max (
			1, (int)( m_defaultFontSize * scale * Math.min(
				getWidth()/(float)SPLUS_DISPLAY_WIDTH,
				getHeight()/(float)SPLUS_DISPLAY_HEIGHT
			) )
		);
		
		int fontIndex = 0;
		// Greek (13) uses index 0, plain SansSerif, and its text is shifted by getFontText
		// instead. Numbers at or below 1 map to index 0, and numbers from 7 wrap around, so 7 maps
		// to index 0.
		if (fontNumber != 13.0f) {			
			fontIndex = Math.max(0, ((int)fontNumber - 1)) % m_fontNames.length;
		}
		
		// Cap the font size at 32 pixels.
		pixels = (int)Math.min(32, pixels);
		
		Integer code = new Integer(pixels + 1000 * fontIndex);
		Font result = (Font)m_fontHash.get (code);
		if (result == null) {
			result = new Font (m_fontNames[fontIndex], m_fontStyles[fontIndex], pixels);
			m_fontHash.put(code, result);
		}
		return result;
	}
	
	/** Special emulations for greek fonts.
	 *   @param s[] Input plain text.
	 *   @param fontNumber[] font code used for translation.
	 */
	String getFontText(final String s, float fontNumber) {
		// Only font 13 is translated. A null string is returned unchanged.
		if (s == null || fontNumber != 13.0f)
			return s;

		// Here we shift characters so that Latin letters map onto greek:
		//
		// A on 65 --> (913,  < A > ),
		// Z on 90 --> (938,  < Z > ),

		char [] array = new char[s.length()];
		for (int i=0; i < s.length(); i++) {
			// Every character is shifted by 848, so 'A' (65) becomes 913 and 'Z' (90) becomes 938.
			array[i] = (char)( s.charAt(i) + 913 - 65 ) ;
		}
		return new String(array);
	}
	
	/** Computes the width of a string at the end of the rendering
	 *  operation to force a "flush" of the graphics.  Any failure
	 *  (such as on a headless server) is ignored.
	 */
	private static void flushGraphics(Graphics g) {
		// Measuring text is only used to push pending drawing through. Any failure is ignored
		// because the result is not needed.
		try {
			if (g != null) {
				g.getFontMetrics().stringWidth("abc");
			}
		} catch (Throwable t) {
		}
	}

	// For highlighting, we want to find the smallest foreground region.
	// To improve performance, use a cached list of the commands with
	// unique plot regions.
	private transient Vector m_uniqueRegionCommands = null;
	
	/** Retrieve the command which "owns" the smallest foreground region
	 * containing the point specified.
	 */
	public synchronized SGraphCommand getSmallestPlotRegionCommand(int px, int py) {
		// The cache is dropped by add and clear, and it is transient, so after deserialization it
		// starts as null and is rebuilt here on first use.
		if (m_uniqueRegionCommands == null) {
			// Must compute the list of "unique" regions, and we do this
			// by creating a second list which matches for the plot rect.
			Vector uniqueCommands   = new Vector();
			Vector uniquePlotRegions = new Vector();
			int len = m_displayList.size();
			for (int i=0; i<len; i++) {
				SGraphCommand gcom = (SGraphCommand)m_displayList.elementAt(i);
				SCanvasRectangle tr = gcom.getPlotRect();
				// Regions are matched with equals. When a later command has the same plot rect, it
				// replaces the earlier one in the same slot, so the last command drawn owns that
				// region.
				int index = uniquePlotRegions.lastIndexOf(tr);
				if (index < 0) {
					uniqueCommands.addElement(gcom);
					uniquePlotRegions.addElement(tr);
				} else {
					uniqueCommands.setElementAt(gcom, index);
				}
			}
			m_uniqueRegionCommands = uniqueCommands;
		}
		

	
		// Hit testing is done in fractions of the canvas. For example, pixel 256 on a 512-wide
		// canvas gives 0.5.
		final float fx = ((float)px) / ((float)getWidth());
		final float fy = ((float)py) / ((float)getHeight());
		float bestA = Float.MAX_VALUE;
		SGraphCommand bestCom = null;

		int len = m_uniqueRegionCommands.size();
		// Must check for smallest region
		for (int i=0; i<len; i++) {
			SGraphCommand gcom = (SGraphCommand)m_uniqueRegionCommands.elementAt(i);
			SCanvasRectangle tmpr = ((SGraphCommand)gcom).getPlotRect();

			// Now we shall use the "fraction" units to do the testing.
			if (tmpr.contains(fx, fy)) {
				// Compare A of input rectangle to current A
				float A = Math.abs(tmpr.getWidth() * tmpr.getHeight());
				// The comparison is strict, so when two regions have equal area, the one earlier
				// in the unique list is kept.
				if (A < bestA) {
					bestA = A;
					bestCom = gcom;
				}
			}
		}
		return bestCom;
	}

	/** Convert a mouse position pixel to canvas position, see
	 *  getValueFromPoint(int,int) .
	 *   @param pt[] Mouse pixel.
	 *   @return Canvas value.
	 */
	public SCanvasPoint getValueFromPoint(Point pt) {
		return (pt == null)?null:getValueFromPoint(pt.x, pt.y);
	}

	/** Convert a mouse position pixels (x,y) to canvas position
	 */
	public SCanvasPoint getValueFromPoint(int px, int py) {
		SGraphCommand gcom = getSmallestPlotRegionCommand(px, py);
		return getValueFromPoint(gcom, px, py);
	}

	/** Convert a mouse position pixel to canvas position.
	 *   @param gcom[] Component associated with mouse pixels.
	 *   @param pt[] Mouse pixel.
	 *   @return Converted value.
	 */
	public SCanvasPoint getValueFromPoint(SGraphCommand gcom, Point pt) {
		return (pt == null)?null:getValueFromPoint(gcom, pt.x, pt.y);
	}

	/** Convert a mouse position pixel to canvas position.
	 *   @param gcom[] Component associated with mouse pixels.
	 *   @param px[] Mouse pixel x-position.
	 *   @param py[] Mouse pixel y-position.
	 *   @return Output canvas value.
	 */
	public SCanvasPoint getValueFromPoint(SGraphCommand gcom, int px, int py) {
		if (gcom == null)
			return null;
		float vx  = gcom.windowToValX(this, px);
		float vy  = gcom.windowToValY(this, py);
		return new SCanvasPoint(vx, vy);
	}
	
	/** Returns this instance.
	 */
	public SCanvasAWT createSCanvasAWT() {
		return this;
	}


	/** Prints a single string using coordinates corresponding to
	 *    the upper-left-hand corner of the string.
	 */
	public void printString (Graphics g, String s, int px, int py) {

		// Horizontal and vertical adjustments are 0.0 (~ lowerleft).
		SGraphTextAWT.paintTextPixels(
			g, s, px, py, 0.0f, 0.0f, false
		);
	}
	
	/** Retrieve a hit "object" for the point in question.  Just pass
	 *    it on to each seperate graphics command, and return the first
	 *    non-null value.  NOTE: The canvas commands should be interrogated
	 *    in reverse order, since the last applied "wins".
	 */
	public SCanvasHit getHit(Point pt) {
		return (pt == null)?null:getHit(pt.x, pt.y);
	}

	/** Get a hit object associated with a point, checking each
	 *  command from the last to the first.
	 */
	public synchronized SCanvasHit getHit(int px, int py) {
		// The search runs last to first because later commands are drawn on top, so the topmost
		// hit wins.
		for (int i= m_displayList.size()-1; i>=0; i--) {
			SGraphCommand gcom = (SGraphCommand)m_displayList.elementAt(i);
			SCanvasHit hit = gcom.getHit(this, px, py);
			if (hit != null)
				return hit;
		}
		return null;
	}
	
	/** Retrieve a set of tags associated with a region.
	 *  @param r Region to be checked.
	 *  @return Tags of all commands intersecting the region.
	 */
	public String[] getIntersectingTags(Rectangle r) {
		int len = m_displayList.size();
		Vector allTags = new Vector();
		for (int i=0; i<len; i++) {
			// Tags are collected in display order and duplicates are kept. The result is an empty
			// array when nothing intersects.
			SGraphCommand gcom = (SGraphCommand)m_displayList.elementAt(i);
			String[] tags = gcom.getIntersectingTags(r, this);
			if (tags != null) {
				for (int j=0; j<tags.length; j++) {
					allTags.addElement(tags[j]);
				}
			}
		}
		String[] sa = new String[allTags.size()];
		allTags.copyInto(sa);
		return sa;
	}
	

	
	// ------------------------------------------
	// Following are XML IO / updating operations
	// ------------------------------------------
	
	/** Writes the canvas to the specified output stream, encoded
	 *  using XML syntax.  All paint commands are required to write
	 *  themselves in encoded form.
	 *    @param out Stream to print the commands, must be properly
	 *           formated.
	 *    @param colorSchemeName Name of this canvas's ColorScheme
	 *           name.
	 *    @param context A Vector which tracks all referenced objects,
	 *           such as other canvases and images.
	 */
	public void writeXML(PrintWriter out, String colorSchemeName, Vector context) {
		out.print("<CANVAS");
		XML.writeProperty(out, "COLORSCHEME", colorSchemeName);
		XML.writeProperty(out, "TITLE", getTitle());
		XML.writeProperty(out, "TAG", getTag());
		// An unset user size is written as -1, which createFromXML reads back as unset.
		XML.writeProperty(out, "USERWIDTH", getUserSize().width);
		XML.writeProperty(out, "USERHEIGHT", getUserSize().height);
		
		out.print(">\n");
			int len =  m_displayList.size();
			for (int i=0; i<len; i++) {
				SGraphCommand gcom =
					(SGraphCommand)m_displayList.elementAt(i);

				gcom.writeXML(out, context);
			}
		out.print("</CANVAS>\n");
	}


	
	/** Create a canvas from a XMLElement.
	 *  @param e The element whose tag must be CANVAS.
	 *  @param hash Table used to match id strings, such as to the
	 *         common color scheme element.
	 *  @return A new SCanvasAWT.
	 */
	public static SCanvasAWT createFromXML(
		XMLElement e, IDHash hash
	) {
		String csName = XML.getStringProperty(e, "COLORSCHEME", hash);
		ColorScheme cs = hash.getColorScheme(csName);

		String myTitle = XML.getStringProperty(e, "TITLE", hash);
		String myTag = XML.getStringProperty(e, "TAG", hash);

		SCanvasAWT canvas = new SCanvasAWT();
		if (myTitle != null) {
			canvas.setTitle(myTitle);
		}
		if (myTag != null) {
			canvas.setTag(myTag);
		}
		if (cs != null)
			canvas.setColorScheme(cs);
			
		String uwStr = XML.getStringProperty(e, "USERWIDTH", hash);
		String uhStr = XML.getStringProperty(e, "USERHEIGHT", hash);
		// -1 marks a dimension as unset. Missing or unparsable values stay at -1.
		Dimension d = new Dimension(-1, -1);
		if (uwStr != null) {
			try {
			d.width = Integer.parseInt(uwStr);
			} catch (Exception ee) {}
		}
		if (uhStr != null) {
			try {
				d.height = Integer.parseInt(uhStr);
			} catch (Exception ee) {}
		}
		canvas.setUserSize(d);
		
		Enumeration children = e.enumerateChildren();

		while (children.hasMoreElements() ) {
			XMLElement child = (XMLElement)children.nextElement();
			// PAGEINFO children are applied after the CANVAS attributes, so their non-null values
			// override them, and a later PAGEINFO overrides an earlier one.
			if (child.getTagName().equalsIgnoreCase("PAGEINFO")) {

				// Retrieve color-scheme id string so that we can match
				// with an internal colorScheme object.
				cs = hash.getColorScheme(
					XML.getStringProperty(child, "COLORSCHEME")
				);
				myTitle = XML.getStringProperty(child, "TITLE");
				myTag = XML.getStringProperty(child, "TAG");
				if (myTitle != null) {
					canvas.setTitle(myTitle);
				}
				if (myTag != null) {
					canvas.setTag(myTag);
				}
				if (cs != null)
					canvas.setColorScheme(cs);
			} else {
				// Child elements that cannot be turned into a command, where createFromXML returns
				// null, are skipped.
				SGraphCommand gcom = SGraphCommand.createFromXML(child, hash);
				if (gcom != null) {
					canvas.add(gcom);
				}
			}
		}
		return canvas;	
	}
	
	/** Create a error canvas, common to all devices.
	 */
	public static SCanvasAWT createErrorCanvas(String reason) {
		SCanvasAWT canvas = new SCanvasAWT();
		float LINE_HEIGHT   = 0.1f;
		float WRAP_COLUMN   = 50;

		if (reason == null)
			reason = "unknown error";
		
		int reasonLen = reason.length();
		int currentPos = 0;
		float vy = 0.25f;
		// Lines start at 0.25 and step by 0.1, so at most eight lines fit (0.25 to 0.95). Any text
		// left after that is not shown.
		while (vy < 1.0f && currentPos < reasonLen) {			
			String displayLine = reason.substring(currentPos);
			// Lines break after the last space within 50 characters, and that space is kept so
			// currentPos moves past it. With no usable space, the line is cut hard at 50.
			if (displayLine.length() > WRAP_COLUMN) {
				displayLine = displayLine.substring(0, (int)WRAP_COLUMN);
				int spc = displayLine.lastIndexOf(" ");
				if (spc > 0) {
					displayLine = displayLine.substring(0, spc + 1);
				}
			}
			currentPos += displayLine.length();			
			canvas.add(
				new SGraphTextAWT(displayLine, 0.5f, vy, 0.0f, 0.5f, 1.0f, 1.0f)
			);
				
			vy += LINE_HEIGHT;
		}
		return canvas;
	}
	
	// ----------------------------------------
	//  Methods for .user.width and user.height
	// ----------------------------------------
	
	private Dimension m_userSize = new Dimension(-1, -1);

	public void setUserSize(Dimension ds) {
		m_userSize = ds;
	}

	public Dimension getUserSize() {
		return m_userSize;
	}
	
	/** Perform an aspect-constrained computation to see what size the
	 * SCanvasAWT component should be.
	 *   @param newSize Size of the new container in which we're
	 *          probably inside.
	 *   @return Optimum size of the canvas inside that container.
	 */
	public Dimension getBestFitSize(Dimension newSize) {
		// An unset user size (width or height below 1) falls back to an aspect ratio of 1.33333,
		// about 4:3.
		float userAR = ((m_userSize.width >= 1) && (m_userSize.height >= 1))?
		(float) m_userSize.width / m_userSize.height : 1.33333f;

		float bestAR = 
		((newSize.width >= 1) && (newSize.height >= 1))?
		(float) newSize.width / newSize.height : 1.33333f;

		int finalWidth = newSize.width;
		int finalHeight = newSize.height;
		// For example, a 400x300 user size in an 800x400 container keeps height 400 and gives
		// width (int)(400 * 1.33333) = 533.
		if (bestAR > userAR) {
			// Bigger in X-direction, use height constraint.
			finalWidth = (int)( finalHeight * userAR);
		} else if (bestAR < userAR) {
			// Bigger in Y-direction, use width constraint.
			finalHeight = (int)( finalWidth / userAR);
		}
		return new Dimension(finalWidth, finalHeight);
	}
	
	// ----------------------------------------
	// Methods for setting canvas's tag set.
	// ----------------------------------------
	private transient TagSet m_canvasTagSet = null;

	public void setCanvasTagSet(TagSet ts) {
		m_canvasTagSet = ts;
	}
	
	public String[] getSelectedTagArray() {
		return (m_canvasTagSet == null)? new String[0] : m_canvasTagSet.getSelectedTagArray();
	}

	public void setSelectedTagArray(String[] tagArray) {
		if (m_canvasTagSet == null) {
			m_canvasTagSet = new TagSet();
		}
		m_canvasTagSet.setSelectedTagArray(tagArray);
	}
	
	
	// ----------------------------------------
	// Constructs other gdevice classes when
	// requested.
	// ----------------------------------------
	
	public SCanvas createSCanvas() {
		// The new SCanvas receives this canvas's title, tag, size and display list contents.
		SCanvas c = new SCanvas();
		c.setTag(getTag());
		c.setTitle(getTitle());
		c.setSize(getWidth(), getHeight());
		c.add(m_displayList);
		return c;
	}
	
	
}
