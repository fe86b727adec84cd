/*
 * Base for drawable graph commands: each holds a palette colour index and three rectangles stored
 * as origin plus size. The clip and plot rectangles are fractions of the canvas, and the user
 * rectangle is the data range that is mapped onto the plot rectangle. Subclasses supply display,
 * and for XML the tag, properties and contents; createFromXML picks the subclass by tag name and
 * then applies COLOR, CLIP, PLOT and USR. Drawing code is expected to wrap its work in setParClip
 * and resetClip. Image creation shares one hidden Frame across all commands.
 */
package com.dorvilix.gdevice;

import nanoxml.XMLElement;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageProducer;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;

/**
 * Abstract class for all commands used in SGraph
 */
abstract class SGraphCommand implements Serializable {
    /**
     * Clip rectangle as canvas fractions; the default 0,0,1,1 covers the whole canvas and is used
     * by setParClip.
     */
    float m_clipX =0, m_clipY=0, m_clipWidth=1, m_clipHeight=1;
    /**
     * Fraction of the canvas that the user rectangle is mapped onto.
     */
    float m_plotX=0, m_plotY=0, m_plotWidth=1, m_plotHeight=1;
    /**
     * Data range; m_usrWidth and m_usrHeight are divisors in valToWindowX and valToWindowY.
     */
    float m_usrX=0, m_usrY=0, m_usrWidth=1, m_usrHeight=1;
    /**
     * Palette index, turned into a real colour only at draw time by setColor.
     */
    int m_iColor = 1;

    /**
     * Code required to display this GraphCommand in a canvas
     */
    abstract void display(SCanvasAWT canvas, Graphics g);

    /**
     * Code required to print this GraphCommand to a Graphics object.
     * Default is to treat this like display: assumes that both have
     * the same size and aspect ratio.
     */
    void print(SCanvasAWT canvas, Graphics g) {
	// Output goes through display unchanged, so printing targets must match the canvas size and
	// aspect ratio.
	display(canvas,g);
    }

    /**
     * Code required for highlighting those areas that intersect with
     * the TagSet element specified.
     */
    void highlightActiveRegions(SCanvasAWT c, Graphics g, TagSet ts) {
    }

    /**
     * Gets the union of the tags from all the elements of this graph command
     * that intersect the given window rectangle.
     */
    public String[] getIntersectingTags(Rectangle r, SCanvasAWT canvas) {
	// Returns null rather than an empty array, so callers must check for null.
	return null;
    }

    /**
     * Works out the tags of the command's regions; a plain command has none.
     */
    protected void updateTags() {
    }

    protected String getTag(int regionIndex) {
	return null;
    }

    SGraphCommand getAWT() { return this; }

    // Parent methods
    int valToWindowX(SCanvasAWT source, float val) {
	// Maps a user value to a pixel through the plot rectangle; e.g. usr 0..10, plot x 0.1 width
	// 0.8 and canvas width 500 give val 5 as 500*(0.1+0.8*0.5) = 250.
	return Math.round(source.getWidth() * (m_plotX + m_plotWidth*((val-m_usrX)/m_usrWidth)));
    }
    int valToWindowY(SCanvasAWT source, float val) {
	return Math.round(source.getHeight() * (m_plotY + m_plotHeight*((val-m_usrY)/m_usrHeight)));
    }
    float windowToValX(SCanvasAWT source, int val) {
	// Inverse of valToWindowX up to rounding: pixel 250 of 500 gives (0.5-0.1)/0.8 = 0.5, times 10
	// is 5.
	return m_usrX + m_usrWidth*(((float)val)/source.getWidth() - m_plotX)/m_plotWidth;
    }
    float windowToValY(SCanvasAWT source, int val) {
	return m_usrY + m_usrHeight*(((float)val)/source.getHeight() - m_plotY)/m_plotHeight;
    }
    int fracToWindowX(SCanvasAWT source, float val) {
	// Scales a canvas fraction to pixels with no user mapping, e.g. 0.25 of width 400 is 100.
	return Math.round(source.getWidth() * val);
    }
    int fracToWindowY(SCanvasAWT source, float val) {
	return Math.round(source.getHeight() * val);
    }
    public void setMyColor(int iColor) {
	m_iColor = iColor;
    }
    /**
     * Takes two corners but stores a size, so px smaller than x leaves a negative width.
     */
    public void setClip(float x, float y, float px, float py) {
	m_clipX = x; m_clipY = y;
	m_clipWidth = px-x;
	m_clipHeight = py-y;
    }
    public SCanvasRectangle getClipRect() {
	return new SCanvasRectangle(m_clipX, m_clipY, m_clipWidth, m_clipHeight);
    }
    protected void setPlotRect(float x, float y, float px, float py) {
	m_plotX = x; m_plotY = y;
	m_plotWidth = px-x;
	m_plotHeight = py-y;
    }
    public SCanvasRectangle getPlotRect() {
	return new SCanvasRectangle(m_plotX, m_plotY, m_plotWidth, m_plotHeight);
    }
    protected void setUsrRect(float x, float y, float px, float py) {
	m_usrX = x; m_usrY = y;
	m_usrWidth = px-x;
	m_usrHeight = py-y;
    }
    public SCanvasRectangle getUsrRect() {
	return new SCanvasRectangle(m_usrX, m_usrY, m_usrWidth, m_usrHeight);
    }
    /**
     * Copies the colour and all three rectangles only; subclass data is not touched.
     */
    public void setCommonProperties(SGraphCommand from) {
	m_iColor = from.m_iColor;
	m_clipX = from.m_clipX; m_clipY = from.m_clipY;
	m_clipWidth = from.m_clipWidth;
	m_clipHeight = from.m_clipHeight;
	m_plotX = from.m_plotX; m_plotY = from.m_plotY;
	m_plotWidth = from.m_plotWidth;
	m_plotHeight = from.m_plotHeight;
	m_usrX = from.m_usrX; m_usrY = from.m_usrY;
	m_usrWidth = from.m_usrWidth;
	m_usrHeight = from.m_usrHeight;
    }
    void setColor(SCanvasAWT canvas, Graphics g) {
	g.setColor(canvas.getPaletteColor(m_iColor));
    }
    int getColorInt() {
	return m_iColor;
    }

    void graphSizeChanged() { // default is to do nothing
    }

    /**
     * This method is called prior to drawing the primative element and
     * takes into account the element's relative clip values.
     * It returns the existing clip region to be set using the "resetClip"
     * method.
     */
    Rectangle setParClip(SCanvasAWT canvas, Graphics g) {
	// The existing clip is returned so resetClip can restore it; a null clip means none, replaced
	// here by the full canvas.
	Rectangle currentClip = g.getClipBounds();
	if (currentClip == null)
	    currentClip = new Rectangle(0,0,canvas.getWidth(), canvas.getHeight());
	int x = fracToWindowX(canvas, m_clipX);
	int ex= fracToWindowX(canvas, m_clipX + m_clipWidth);
	int y = fracToWindowY(canvas, m_clipY);
	int ey= fracToWindowY(canvas, m_clipY + m_clipHeight);
	// clipRect intersects with the current clip, and the +1 keeps the far edge pixel; a full clip
	// on width 200 gives x 0, ex 200, width 201.
	g.clipRect(x,y,ex-x+1,ey-y+1);
	return currentClip;
    }

    void resetClip(SCanvasAWT canvas, Graphics g, Rectangle clip) {
	// A null rectangle leaves the clip as it is.
	if (clip != null)
	    g.setClip(clip.x, clip.y, clip.width, clip.height);
    }

    /**
     * Return whether or not the element can be hit
     */
    public boolean canHit() { return false; }

    /**
     * Return the hit from the reference provided.
     */
    public SCanvasHit getHit(SCanvasAWT canvas, int x, int y) { return null; }

    // ----------------------------------------------
    // The following section is used to create images
    // ----------------------------------------------
    static Component m_createImageComponent = null;
    
    /**
     * Built lazily; addNotify makes the frame displayable, which Component.createImage needs to
     * return a non-null image.
     */
    static public Component getCreateImageComponent() {
	if (m_createImageComponent == null) {
	    Frame childFrame = new Frame();
	    childFrame.addNotify();
	    m_createImageComponent = childFrame;
	}
	return m_createImageComponent;
    }

    static public Image createImage(ImageProducer producer) {
	Component frame = getCreateImageComponent();
	Image newImage = null;
	// At most five tries; after each null result the frame is disposed and rebuilt, then the
	// thread sleeps 3, 6, 9, 12 and 15 ms. Exceptions during the retry are ignored, and a
	// RuntimeException follows if every try fails.
	for(int i=0;newImage == null && i < 5;i++) {
	    newImage = frame.createImage(producer);
	    if (newImage != null) break;
	    System.out.println("SGraphCommand.createImage(ImageProducer) - retry");
	    try {
		if (frame instanceof Frame) ((Frame) frame).dispose();
		m_createImageComponent = null;
		frame = getCreateImageComponent();
		Thread.yield();
		Thread.sleep(3*(i+1));
	    } catch (Exception e) {
	    }
	}
	if (newImage == null)
	    throw new RuntimeException("SGraphCommand.createImage(ImageProducer) failed");
	return newImage;
    }

    static public Image createImage(int width, int height) {
	Component frame = getCreateImageComponent();
	Image newImage = null;
	// Same retry and failure scheme as the ImageProducer version.
	for(int i=0;newImage == null && i < 5;i++) {
	    newImage = frame.createImage(width, height);
	    if (newImage != null) break;
	    System.out.println("SGraphCommand.createImage(int,int) - retry");
	    try {
		if (frame instanceof Frame) ((Frame) frame).dispose();
		m_createImageComponent = null;
		frame = getCreateImageComponent();
		Thread.yield();
		Thread.sleep(3*(i+1));
	    } catch (Exception e) {
	    }
	}
	if (newImage == null)
	    throw new RuntimeException("SGraphCommand.createImage(int,int) failed");
	return newImage;
    }

    // ----------------------------------------------
    // The following section is for I/O methods for saving in XML Format
    // ----------------------------------------------
    public void writeXML(PrintWriter writer, Vector definedGraphCommands) {
	// Output order is tag, subclass properties, COLOR, then REF or the rectangles, a line break,
	// contents and the closing tag.
	String elementType = getXMLTag();
	writer.print("<"+elementType);
	writeXMLProperties(writer);
	writer.print(" COLOR=\""+m_iColor+"\""); 
	// A non-negative index means an entry in definedGraphCommands matches, so a REF named by
	// XML.getDefineRectTag replaces the three inline rectangles.
	int iMatch = XML.indexOfMatchingRects(definedGraphCommands, this);
	if (iMatch >= 0) {
	    writer.print(" REF=\""+XML.getDefineRectTag(iMatch)+"\"");
	} else {
	    writeXMLRectProps(writer);
	}
	writer.println(">");
	writeXMLContents(writer);
	writer.println("</"+elementType+">");
    }
    public void writeXMLRectProps(PrintWriter writer) {
	// Written as origin,width,height; createFromXML adds the size back to get the far corner.
	writer.print(" CLIP="+"\""+m_clipX+","+m_clipY+","+m_clipWidth+","+m_clipHeight+"\"");
	writer.print(" PLOT="+"\""+m_plotX+","+m_plotY+","+m_plotWidth+","+m_plotHeight+"\"");
	writer.print(" USR="+"\""+m_usrX+","+m_usrY+","+m_usrWidth+","+m_usrHeight+"\"");
    }
    public boolean sameRectProps(SGraphCommand command) {
	// Exact float comparison of all twelve rectangle fields; the colour is not compared.
	return m_clipX == command.m_clipX &&
	    m_clipY == command.m_clipY &&
	    m_clipWidth == command.m_clipWidth &&
	    m_clipHeight == command.m_clipHeight &&
	    m_plotX == command.m_plotX &&
	    m_plotY == command.m_plotY &&
	    m_plotWidth == command.m_plotWidth &&
	    m_plotHeight == command.m_plotHeight &&
	    m_usrX == command.m_usrX &&
	    m_usrY == command.m_usrY &&
	    m_usrWidth == command.m_usrWidth &&
	    m_usrHeight == command.m_usrHeight;
    }
    public void writeXMLProperties(PrintWriter writer) {
    }
    public void writeXMLContents(PrintWriter writer) {
    }
    /**
     * Tag written by subclasses that do not override it.
     */
    public String getXMLTag() {
	return "UNDEFINED";
    }

    // ----------------------------------------------
    // The following section is for I/O methods for loading in from XML Format
    // ----------------------------------------------
    static public SGraphCommand createFromXML(XMLElement element, IDHash acompanyingObjects) {
	SGraphCommand newCommand = null;
	String elementType = element.getTagName();
	// Tag names match ignoring case; a null or unknown tag returns null and no properties are
	// applied.
	if (elementType != null) {
	    if (elementType.equalsIgnoreCase("IDENTIFY")) newCommand = SGraphIdentify.createFromXML(element, acompanyingObjects);
	    else if (elementType.equalsIgnoreCase("IMAGE")) newCommand = SGraphImage.createFromXML(element, acompanyingObjects);
	    else if (elementType.equalsIgnoreCase("LINES")) newCommand = SGraphLinesAWT.createFromXML(element, acompanyingObjects);
	    else if (elementType.equalsIgnoreCase("POINTS")) newCommand = SGraphPoints.createFromXML(element, acompanyingObjects);
	    else if (elementType.equalsIgnoreCase("POLYGON")) newCommand = SGraphPolygon.createFromXML(element, acompanyingObjects);
	    else if (elementType.equalsIgnoreCase("SEGMENTS")) newCommand = SGraphSegmentsAWT.createFromXML(element, acompanyingObjects);
	    else if (elementType.equalsIgnoreCase("TEXT")) newCommand = SGraphTextAWT.createFromXML(element, acompanyingObjects);
	}
	if (newCommand != null) {
	    // Each rectangle is applied only if its array has at least four values, so missing ones
	    // keep the defaults or what the subclass factory set.
	    int iBaseColor = XML.getIntProperty(element, "COLOR", acompanyingObjects);
	    float[] clip = XML.getFloatArrayProperty(element, "CLIP", acompanyingObjects);
	    float[] plot = XML.getFloatArrayProperty(element, "PLOT", acompanyingObjects);
	    float[] usr = XML.getFloatArrayProperty(element, "USR", acompanyingObjects);
	    newCommand.setMyColor(iBaseColor);
	    // Converts origin plus size back to corners for the setters: CLIP "0.1,0.2,0.5,0.5" calls
	    // setClip(0.1,0.2,0.6,0.7), which stores width 0.5 again.
	    if (clip != null && clip.length >= 4) newCommand.setClip(clip[0],clip[1],clip[0]+clip[2],clip[1]+clip[3]);
	    if (plot != null && plot.length >= 4) newCommand.setPlotRect(plot[0],plot[1],plot[0]+plot[2],plot[1]+plot[3]);
	    if (usr != null && usr.length >= 4) newCommand.setUsrRect(usr[0],usr[1],usr[0]+usr[2],usr[1]+usr[3]);
	}
	return newCommand;
    }

}
