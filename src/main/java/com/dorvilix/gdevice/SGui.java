/*
 * Builds an AWT panel that shows graph pages on a canvas with scroll bars, with an optional row of
 * zoom, select, options and help buttons above, a brand button, and an optional tab strip below.
 * Applet parameters, read through getAppletParameter and the prop helpers, decide which of these
 * parts are created, and the constructor then builds an SCanvasPaneController around this panel.
 * Button presses arrive at actionPerformed and go either to the controller or to the options,
 * help, info and file dialogs. The doHit methods open links relative to the applet's page, show
 * popup menus built from paired label and command trees, or post a SOAP query whose reply is
 * parsed into new label and link nodes for such a menu. Page loading, tab count and selected tags
 * are passed straight through to the controller.
 */
package com.dorvilix.gdevice;

import nanoxml.XMLElement;

import java.applet.Applet;
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * SGui:  S-PLUS graphlet GUI.
 * <P>
 * SGui is an AWT panel containing an SCanvas, a tab canvas for
 * paging through multiple SCanvas objects.  The SCanvas is surrounded
 * by scroll bars, in turn surrounded by some action buttons.
 */
public class SGui extends Panel implements ActionListener, SCanvasPaneView2
{
  // Button text (and corresponding functions).
  //
  static final String BUTTON_OPEN    = "Open";
  /**
   * Each label doubles as the button's action command, so actionPerformed matches a press by
   * comparing against these same strings.
   */
  static final String BUTTON_PRINT   = "Print";
  static final String BUTTON_ZOOMIN  = "In";
  static final String BUTTON_ZOOMOUT = "Out";
  static final String BUTTON_ZOOMRECT= "Rect";
  static final String BUTTON_FILL    = "Fill";
  static final String BUTTON_SELECT  = "Select";
  static final String BUTTON_OPTIONS = "Options...";
  static final String BUTTON_HELP    = "Help...";
  static final String BUTTON_INFO    = "S-PLUS";
  static final String BUTTON_OK      = "OK";
  static final String BUTTON_CANCEL  = "Cancel";


  /**
   * Null when not running in an applet; then every applet parameter reader returns its default,
   * and link and web-service calls cannot resolve a URL.
   */
  Applet m_applet = null;
  /**
   * Created on the first popup request and then reused; both doHitMenu overloads clear and refill
   * it, and the single listener below sends each chosen item's action command to the controller.
   */
  PopupMenu m_canvasPopupMenu = null;
    ActionListener m_canvasPopupMenuActionListener = null;

  // components

  Scrollbar m_hscroll = new Scrollbar(Scrollbar.HORIZONTAL);
  Scrollbar m_vscroll = new Scrollbar(Scrollbar.VERTICAL);

  /**
   * Holds the page canvas with the vertical scroll bar to its east and the horizontal one to its
   * south; the constructor places this panel in the centre of the SGui.
   */
  Panel m_pagePanel = new Panel(new BorderLayout());
  Canvas m_pageCanvas = new Canvas()
  {
      // Skip the background clear to reduce flicker.
      public void update(Graphics g)
      {
          paint(g);
      }
  };
  /**
   * Added to the south edge only when tabs are enabled; nowShowingTabs treats having a parent as
   * being shown, and the options dialog adds or removes it at run time.
   */
  Canvas m_tabCanvas = new Canvas()
  {
      // Skip the background clear to reduce flicker.
      public void update(Graphics g)
      {
          paint(g);
      }
  };

  /**
   * Created only at the end of the constructor, after every component is in place; most button
   * actions and page operations delegate to it.
   */
  SCanvasPaneController m_controller = null;

  FlowLayout m_buttonLayout = new FlowLayout(FlowLayout.LEFT, 5, 0)
  {
      public Dimension minimumLayoutSize(Container c)
        {
        Dimension d = super.minimumLayoutSize(c);
        return d;
        }
    };

    String   m_brandImageFilename = "splusbutton.gif";
    boolean  m_brandImageMapBackground = true;  // if true, make the background lightGray
    /**
     * Set by the constructor only when the resource loads and measures at least 1 by 1 pixel;
     * otherwise it stays null and the width and height stay 0, which makes the constructor fall
     * back to a text button.
     */
    Image    m_brandImage         = null;
    int      m_brandImageWidth    = 0;
    int      m_brandImageHeight   = 0;

/**
 * SGui() constructor.
 */
public SGui()
{
  // With no applet, every applet parameter takes its default value.
  this(null);
}

/**
 * SGui(applet) constructor.
 * The <code>applet</code> parameter may be null to create an
 * object that doesn't run in an applet.  (E.g., in an application.)
 */
public SGui(Applet applet)
{
  // North holds the button row, centre the page panel, and south the tab canvas.
  super(new BorderLayout());

  // Light gray matches the colour the brand image's background pixels are mapped to, so the image
  // blends into the panel.
  setBackground(Color.lightGray);
  m_applet = applet;

  // Brand image.

  try
  {
      // A missing resource gives null here, so the first available() call throws and the outer
      // catch only logs it; otherwise bytes are read into a fixed 10000-byte buffer until
      // available() reports nothing or a read returns no bytes, which also happens once the buffer
      // is full.
      InputStream imageStream = getClass().getResourceAsStream(m_brandImageFilename);
      byte[] bytes = new byte[10000];
      int    totalread   = 0;
      try {
        int bytesAvailable = imageStream.available();
        while (bytesAvailable > 0) {
          int nread = imageStream.read(bytes, totalread, bytes.length-totalread);
          if (nread < 1) break;
          totalread += nread;
          bytesAvailable = imageStream.available();
        }
      }
      finally {
        imageStream.close();
      }
      
      // Only the first totalread bytes of the buffer are decoded.
      Image image = Toolkit.getDefaultToolkit().createImage(bytes, 0, totalread);
      // Wait for image to be loaded.
      MediaTracker tracker = new MediaTracker(this);
      // waitForAll returns after at most two seconds; if the image is still loading then, getWidth
      // and getHeight return -1 and the size check below throws.
      tracker.addImage(image, 0); // load synchronously
      tracker.waitForAll(2000);   // wait 2 seconds...
      if (tracker.isErrorAny()) throw new Exception("MediaTracker error");
      int imagewidth = image.getWidth(this);
      int imageheight = image.getHeight(this);
      if (imagewidth < 1 || imageheight < 1)
        throw new Exception("image too small: "+
	  imagewidth+" x "+imageheight);
      
      if (m_brandImageMapBackground)
      {
        int[] imagePixels = new int[imagewidth*imageheight];
        PixelGrabber pg = new PixelGrabber(image, 0, 0,
        				   imagewidth, imageheight, imagePixels, 0, imagewidth);
        if (!pg.grabPixels()) throw new Exception("PixelGrabber error");
        // Index width-1 is the last pixel of row 0, the top right corner; its exact colour is
        // treated as the image background.
        int bgPixel = imagePixels[imagewidth - 1]; // take the top right corner pixel
        int newPixel = Color.lightGray.getRGB(); // 0xffc0c0c0;
        // Every pixel of exactly the corner colour becomes light gray and every pixel gets full
        // alpha, so for example a non-background pixel 0x80123456 becomes 0xff123456 and nothing
        // remains transparent.
        for (int i = 0; i < imagePixels.length; ++i)
        {
          int p = imagePixels[i];
          if (p == bgPixel) p = newPixel;
          p |= 0xff000000; // make the image opaque
          imagePixels[i] = p;
        }
        
        image = SGraphCommand.createImage(new MemoryImageSource(imagewidth, imageheight,
							imagePixels, 0, imagewidth));
      }

      m_brandImageWidth    = imagewidth;
      m_brandImageHeight   = imageheight;
      m_brandImage = image;
  }
  catch (Exception e)  {
    System.out.println("Error reading "+m_brandImageFilename+": "+e);
  }


  // action buttons

  Panel buttonPanel = new Panel(m_buttonLayout);
                                               
  // In, Out and Fill appear together; Rect also needs its own parameter, and propRectButton checks
  // both.
  if (propResizeButtons()) {
    buttonPanel.add(newActionButton(BUTTON_ZOOMIN));
    buttonPanel.add(newActionButton(BUTTON_ZOOMOUT));
    if (propRectButton()) buttonPanel.add(newActionButton(BUTTON_ZOOMRECT));
    buttonPanel.add(newActionButton(BUTTON_FILL));
  }
  if (propSelectButton())
    buttonPanel.add(newActionButton(BUTTON_SELECT));
  if (propOptionsButton()) buttonPanel.add(newActionButton(BUTTON_OPTIONS));
  if (propHelpButton()) buttonPanel.add(newActionButton(BUTTON_HELP));
  if (! propBrandButton())
  {
    if (buttonPanel.getComponentCount() > 0)
      buttonPanel.add(new Label(""));  // want a gap before brand button
  }
  else 
  {
      // Falls back to a plain text button when the image is missing or smaller than 2 by 2 pixels;
      // it sends the BUTTON_INFO command, which actionPerformed turns into showInfo just like a
      // click on the image button.
      if (m_brandImage == null || m_brandImageWidth < 2 || m_brandImageHeight < 2)
        buttonPanel.add(newActionButton(BUTTON_INFO, BUTTON_INFO));
      else buttonPanel.add(new BrandButton(this));
  }


  // canvas

  m_pagePanel.add("Center", m_pageCanvas);
  m_pagePanel.add("East",   m_vscroll);
  m_pagePanel.add("South",  m_hscroll);

  // action buttons
  
  if (buttonPanel.getComponentCount() > 0)
    add("North", buttonPanel);

  // assembled canvas

  add("Center", m_pagePanel);

  // tab canvas

  if (propTabs()) add("South", m_tabCanvas);

  // controller

  m_controller = new SCanvasPaneController(this);
  // These settings go through static methods of SCanvasPaneController, so they are set on the
  // class rather than on m_controller; mouse position defaults to off and active regions to on.
  SCanvasPaneController.setShowMouseLocation(getAppletParameter("spjgraph.mouse.position", false));
  SCanvasPaneController.setShowActiveRegions(getAppletParameter("spjgraph.active.regions", true));
  SCanvasPaneController.setBackgroundBorders(true);
  // The highlight colour and mode are passed on as raw strings, or as null when absent or outside
  // an applet.
  m_controller.setSelectionHighlightColor(getAppletParameterString("spjgraph.selection.highlight.color"));
  m_controller.setSelectionHighlightMode(getAppletParameterString("spjgraph.selection.highlight.mode"));
  // The annotation text colour accepts only 1 to 16 and otherwise uses 1.
  SCanvasPaneController.setAnnotationTextColor(getAppletNumericParameter("spjgraph.annotationtext.color", 1));
}


/**
 * Get the AWT Component used for the canvas.
 */
public Component getCanvasComponent()
{
  return m_pageCanvas;
}

/**
 * Get the AWT Component used for the tabs.
 */
public Component getTabComponent()
{
  return m_tabCanvas;
}


/**
 * getScrollAdjustable
 */
public Adjustable getScrollAdjustable(int axis) {
  return getScrollbar(axis);
}


/**
 * getScrollbar(axis) - Get the scrollbar adjustable component,
 * specifying 0 for x or 1 for y.
 */
public Scrollbar getScrollbar(int axis) {
  // Any axis other than 0, for example 1 or 2, selects the vertical scroll bar.
  return (axis==0 ? m_hscroll : m_vscroll);
}


/**
 * getScrollVisible(axis) - returns true if the specified scrollbar
 * is visible.
 */
public boolean getScrollVisible(int axis)
{
  return getScrollbar(axis).isVisible();
}


/**
 * setScrollVisible(axis,newval) - sets visibility of the specified scrollbar
 * to newval.  (axis==0 for x or 1 for y.)  If the visibility changes
 * due to this function, this Panel will be validated.
 */
public void setScrollVisible(int axis, boolean newval)
{
  // Validating only on a real change avoids relaying out the panel when the scroll bar already has
  // the requested visibility.
  boolean oldval = getScrollVisible(axis);
  if (newval != oldval)
  {
    getScrollbar(axis).setVisible(newval);
    validate();
  }
}


/**
 * doHitURL
 */
public void doHitURL(String s, String target)
 {
   // The link is resolved against the applet's document base, so a relative link such as
   // "page.html" opens beside the hosting page; a null link returns silently, while a missing
   // applet or a malformed link is caught and printed.
   try {
     if (s == null) return;
     if (target == null) target = "_top";
     System.out.println("showDocument("+s+", "+target+")");
     if (m_applet == null) throw new Exception("Not in applet");
 
     URL url = new URL(m_applet.getDocumentBase(), s);
     m_applet.getAppletContext().showDocument(url, target);
   }
   catch (Exception e) {
     System.out.println("Can't show URL "+s+" ("+e.getMessage()+")");
   }
 }


/**
 * doHitMenu
 */
public void doHitMenu(String menuTitle, String[] menuItemLabels, String[] actionCommands, int x, int y)
{
  if (menuItemLabels == null
      || actionCommands == null)
    return;

  // Labels and commands are paired by index; entries beyond the shorter array are dropped, and an
  // empty array means no menu is shown.
  int n = Math.min(menuItemLabels.length, actionCommands.length);
  if (n < 1) return;

  if (m_canvasPopupMenu == null)
  {
    m_canvasPopupMenu = new PopupMenu();
    m_canvasPopupMenuActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent  evt)
        {
            String actionCommand = evt.getActionCommand();
            if (actionCommand != null && m_controller != null)
                m_controller.doHitAction(actionCommand);
        }
    };
    m_pageCanvas.add(m_canvasPopupMenu);
  }
  
  // Items from the previous popup are removed first, so each call shows only its own entries.
  m_canvasPopupMenu.removeAll();
  for (int i = 0; i < n; ++i)
  {
      MenuItem item = new MenuItem(menuItemLabels[i]);
      item.setActionCommand(actionCommands[i]);
      item.addActionListener(m_canvasPopupMenuActionListener);
      m_canvasPopupMenu.add(item);
  }

  // x and y are taken in page canvas coordinates because the popup is shown relative to that
  // canvas.
  m_canvasPopupMenu.show(m_pageCanvas, x, y);
}


/**
 * doHitMenu -- display the Menu.
 */
public void doHitMenu(STreeNode labelTree, STreeNode commandTree, int x, int y)
{
  if (labelTree == null
      || commandTree == null)
    return;
  // Each root must have at least one child, since the root itself only supplies the menu title.
  if (labelTree.getChildCount() < 1 || commandTree.getChildCount() < 1) return;

  if (m_canvasPopupMenu == null)
  {
    m_canvasPopupMenu = new PopupMenu();
    m_canvasPopupMenuActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent  evt)
        {
            String actionCommand = evt.getActionCommand();
            if (actionCommand != null && m_controller != null)
                m_controller.doHitAction(actionCommand);
        }
    };
    m_pageCanvas.add(m_canvasPopupMenu);
  }
  
  m_canvasPopupMenu.removeAll();

  constructMenu(m_canvasPopupMenu, labelTree, commandTree);

  m_canvasPopupMenu.show(m_pageCanvas, x, y);
}


/**
 * constructMenu -- build the Menu items.
 */
protected void constructMenu(Menu menu, STreeNode labelTree, STreeNode commandTree)
{
    // The node's user object becomes the menu title and must be a String or null, or the cast
    // throws.
    menu.setLabel((String)labelTree.getUserObject());
    
    int n = labelTree.getChildCount();
    int nn = commandTree.getChildCount();
    // Children are paired by position, and only as many as the shorter tree holds are used; for
    // example 3 labels and 2 commands give 2 entries.
    n = Math.min(n, nn);

    for (int i = 0; i < n; ++i)
    {
        STreeNode labelNode = labelTree.getChildAt(i);
        STreeNode commandNode = commandTree.getChildAt(i);
        // A position becomes a plain item when either node is a leaf; only when both nodes have
        // children is a submenu built, recursively, with the same pairing rule.
        if (labelNode.isLeaf() || commandNode.isLeaf())
        {
            String label = (String)labelNode.getUserObject();
            MenuItem item = new MenuItem(label);
            String actionCommand = (String)commandNode.getUserObject();
            // An item with a null or empty command is shown disabled and sends nothing.
            if (actionCommand != null && actionCommand.length() > 0)
            {
                item.setActionCommand(actionCommand);
                item.addActionListener(m_canvasPopupMenuActionListener);
            }
            else item.setEnabled(false);
            menu.add(item);
        }
        else
        {
            Menu submenu = new Menu();
            constructMenu(submenu, labelNode, commandNode);
            menu.add(submenu);
        }
    }
}


/**
 * doHitQueryWebService
 *
 * @exception Exception if there's a parsing error in the XML element (such as no URL specified).
 */
public boolean doHitQueryWebService(XMLElement xe, STreeNode labelTree, STreeNode commandTree, boolean showErrorMessage)
    throws Exception
{
    // URL is required; the menu title comes from TITLE, falling back to LABEL and then to an empty
    // string, and links open in "_top" unless TARGET is given.
    String url = xe.getProperty("URL");
    if (url == null) throw new Exception("No URL specified for the web service");

    String label = xe.getProperty("TITLE", "");
    if (label.equals("")) label = xe.getProperty("LABEL", "");

    String target = xe.getProperty("TARGET", "_top");
    
    String soapSend = getSoapFromAction(xe);
    String soapResponse = queryWebService(url, soapSend, showErrorMessage);

    // A null reply means the request failed with an I/O error that was already reported; the trees
    // are left untouched and false tells the caller.
    if (soapResponse == null) return false;
    
    // The root label is set only once a reply has arrived; a parse error after this propagates to
    // the caller.
    labelTree.setUserObject(label);
    parseSoapResponse(soapResponse, labelTree, commandTree, target);

    return true;
}


/**
 * Parse the XML element and return the text for sending a SOAP request.
 *
 * @exception Exception if there's a parsing error in the element (no method or namespace specified).
 */
protected String getSoapFromAction(XMLElement xe)
    throws Exception
{
    String method    = xe.getProperty("METHOD");
    String namespace = xe.getProperty("NAMESPACE");
    
    // Both are required because they form the method element's name and its namespace declaration
    // in the envelope.
    if (method == null || namespace == null) throw new Exception("No method and/or namespace specified");
    
    // Repetitions of the arguments
    
    String arguments = "";
    // Each INPUT child, matched ignoring case, with a name, value and recognized type adds one
    // line; for example NAME="q" VALUE="abc" adds `   <q xsi:type="xsd:string">abc</q>`, while
    // other tags and incomplete inputs are logged and skipped.
    Enumeration children = xe.enumerateChildren();
    while (children.hasMoreElements())
    {
        XMLElement input = (XMLElement)children.nextElement();
        String tag = input.getTagName();
        if (! tag.equalsIgnoreCase("INPUT"))
        {
            System.out.println("Ignored "+tag+" element in <query> element.");
            continue;
        }

        String name = input.getProperty("NAME");
        String value = input.getProperty("VALUE");
        if (name == null || value == null)
        {
            System.out.println("An <input> element in a <query> element has no name and/or value; ignored.");
            continue;
        }
        
        String type = getXsiType(input.getProperty("TYPE"));
        if (type == null)
        {
            System.out.println("Unrecognized <input> type in a <query> element; ignored.");
            continue;
        }

        arguments += "   <"+name+" "+"xsi:type=\""+type+"\">"+value+"</"+name+">"+"\n";
    }
    
    // Template SOAP request.
    
    String soapSend = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\n"
        +"<soapenv:Envelope "
        +"xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
        +"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
        +"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" + "\n"
        +" <soapenv:Body>" + "\n"
        +"  <ns1:"+method+" "
        +"soapenv:encodingStyle="
        +"\"http://schemas.xmlsoap.org/soap/encoding/\" "
        +"xmlns:ns1=\""+namespace+"\">" + "\n"
        +arguments
        +"  </ns1:"+method+">" + "\n"
        +" </soapenv:Body>" + "\n"
        +"</soapenv:Envelope>" + "\n";

    // The envelope holds one ns1 element named after the method, with the argument lines in the
    // order the INPUT children appeared.
    return soapSend;
}

/**
 * Being protected, a subclass can map the TYPE property to other xsi types; a null return makes
 * getSoapFromAction skip that input.
 */
protected String getXsiType(String type) {
  // every input is sent as a string
  return "xsd:string";
}




/**
 * Send the SOAP request to host, and return the response text.
 * Returns null if the host can't be reached.
 *
 * @exception NullPointerException if this instance is not in an applet, or if we can't open a connection to the web service
 * @exception MalformedURLException declared; a bad URL is caught and null is returned
 */
protected String queryWebService(String host, String soapSend, boolean showErrorMessage)
    throws MalformedURLException, NullPointerException, Exception
{
    try {
    
        // The service address is resolved against the applet's document base, so a relative path
        // goes to the host that served the page.
        URL url = new URL(m_applet.getDocumentBase(), host);
        URLConnection conn = url.openConnection();
        if (conn == null) throw new NullPointerException("Unable to open connection to "+url.getHost());
        conn.setRequestProperty("method", "POST");
        // Enabling output lets the connection send the SOAP text as a request body; the headers
        // mark it as UTF-8 XML and ask caches not to answer.
        conn.setDoOutput(true);
        conn.setRequestProperty("content-type", "text/xml; charset=utf-8");
        conn.setRequestProperty("accept", "text/*");
        conn.setRequestProperty("cache-control", "no-cache");
        conn.setRequestProperty("pragma", "no-cache");
        conn.setRequestProperty("soapaction", "\"\"" );

        // The request body is written and closed before getInputStream is called, so the reply is
        // read only after the whole request has been sent.
        PrintWriter out = new PrintWriter(conn.getOutputStream());
        try {
            out.print(soapSend);
            out.flush();
        }
        finally {
            out.close();
        }
    
        BufferedReader soapReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        try {
            StringBuffer soapResponseBuffer = new StringBuffer();
            String line = null;
            while ((line=soapReader.readLine()) != null) soapResponseBuffer.append(line + '\n');
            // Each line of the reply, including the last, ends with "\n" in the returned text,
            // whatever line endings the server used.
            return soapResponseBuffer.toString();
        }
        finally {
            // A failure while closing is ignored so it cannot replace the returned text.
            try { soapReader.close(); } catch (IOException closeExc) { }
        }
    }
    catch(IOException e)
    {
        // The dialog is modal, so show blocks this call until the user presses OK or closes the
        // window; the error is then printed and null returned.
        if (showErrorMessage) {
          MessageDialog md = new MessageDialog(this, getTopLevelFrame(), "Error", "Unable to access web service.  Please try again later or consult an administrator.");
          md.show();
        }
        
        System.out.println(e.toString());
    }
    
    return null;
}


/**
 * A modal dialog showing a single line of text above an OK button; both OK and the window close
 * box only hide it.
 */
protected static class MessageDialog extends Dialog implements ActionListener, WindowListener
{
  private final SGui gui;

  MessageDialog(SGui gui, Frame parent, String title, String message)
  {
      super(parent, title, true);
      this.gui = gui;
      
      Label label = new Label(message);
      
      Panel buttonPanel = new Panel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
      Button okButton = new Button(BUTTON_OK);
      okButton.addActionListener(this);
      buttonPanel.add(okButton);

      add(label, "Center");
      add(buttonPanel, "South");
      addWindowListener(this);
      
      pack();
  }
      
  public void actionPerformed(ActionEvent evt)
  {
      hide();
  }


  // WindowListener methods

  public void windowActivated(WindowEvent evt)   { }
  public void windowClosed(WindowEvent evt)      { }
  public void windowClosing(WindowEvent evt)     { hide(); }
  public void windowDeactivated(WindowEvent evt) { }
  public void windowDeiconified(WindowEvent evt) { }
  public void windowIconified(WindowEvent evt)   { }
  public void windowOpened(WindowEvent evt)      { }

}


/**
 * Parse the SOAP response to the request, and update tree appropriately.
 */
protected void parseSoapResponse(String soapResponse, STreeNode labelTree, STreeNode commandTree, String target)
    throws Exception
{
    // The parsed root must have exactly one child, that child exactly one child, and that one
    // exactly one child again, whose children are then read; any count other than one, including
    // zero, throws.
    XMLElement element = new XMLElement();
    element.parseString(soapResponse);
    Vector envelopeVector = element.getChildren(); // <soapenv:Envelope>
    if (envelopeVector.size() != 1) throw new Exception("Error in SOAP response:  envelope has multiple child elements");
    element = (XMLElement)envelopeVector.elementAt(0);
    Vector bodyVector = element.getChildren(); // <soapenv:Body>
    if (bodyVector.size() != 1) throw new Exception("Error in SOAP response:  body has multiple child elements");
    element = (XMLElement)bodyVector.elementAt(0);
    Vector responseVector = element.getChildren(); // method response element
    if (responseVector.size() != 1) throw new Exception("Error in SOAP response:  response has multiple child elements");
    Enumeration iter = ((XMLElement)responseVector.elementAt(0)).enumerateChildren(); // return value element
    
    // Repetitions of the <item> elements.
    
    String label = null;
    boolean gotLabel = false;
    // ITEM children are consumed in pairs, the first giving a label and the next its link; for
    // example items "Home", "/a.html", "Docs", "/b.html" add two label nodes and two link
    // commands, a trailing unpaired label is dropped, and non-ITEM children are skipped without
    // breaking the pairing.
    while (iter.hasMoreElements())
    {
        XMLElement item = (XMLElement)iter.nextElement();
        String tag = item.getTagName();
        if (! tag.equalsIgnoreCase("ITEM")) continue;

        if (! gotLabel)
        {
            label = item.getContents();
            // A label item without contents is skipped, so the next ITEM is tried as the label.
            if (label == null) continue;
            gotLabel = true;
        }
        else
        {
            String contents = item.getContents();
            // A link item without contents is skipped while the pending label is kept for the next
            // ITEM.
            if (contents == null) continue;
            // Label and command nodes are appended together so they keep the same index, which
            // constructMenu relies on when pairing them.
            labelTree.add(new STreeNode(label));
            // For contents "/a.html" and target "_top" the command becomes <link href="/a.html"
            // target="_top"/>. The contents are escaped for use as an attribute value.
            commandTree.add(new STreeNode("<link href=\""+org.apache.commons.lang.StringEscapeUtils.escapeXml(contents)+"\" "+"target=\""+target+"\"/>"));
            gotLabel = false;
        }
    }
}


/**
 * doHitError
 */
public void doHitError(String actionString, String errorMessage)
{
  System.out.println("Error: "+errorMessage+"\nin action:\n"+actionString);
}


/**
 * doExec
 */
public void doExec(String execString, String language)
{
  // Only prints the request; nothing is executed.
  System.out.println("Exec: "+execString+" (language="+language+")");
}


/**
 * addCanvas
 */
public void addCanvas(SCanvasAWT c)
{
  m_controller.addCanvas(c);
}


/**
 * getTabCount
 */
public int getTabCount() {
  return m_controller.getTabCount();
}


/**
 * newActionButton
 */
Button newActionButton(String label) {
  // Label and action command are the same text, which actionPerformed expects for the named
  // buttons.
  return newActionButton(label, label);
}

Button newActionButton(String label, String actionCommand) {
  Button b = new Button(label);
  b.setActionCommand(actionCommand);
  b.addActionListener(this);
  return b;
}


/**
 * actionPerformed
 */
public void actionPerformed(ActionEvent evt)
{
  // Commands that match none of the button names are ignored.
  String cmd = evt.getActionCommand();
  if (cmd.equals(BUTTON_OPEN)) {
    openFile();
  }
  else if (cmd.equals(BUTTON_PRINT)) {
    printAction();
  }
  else if (cmd.equals(BUTTON_ZOOMIN)) {
    // 1.5 and 2/3 are reciprocals, so In followed by Out returns to the previous scale, e.g. 1.0
    // to 1.5 and back to 1.0.
    m_controller.zoom(1.5);
  }
  else if (cmd.equals(BUTTON_ZOOMOUT)) {
    m_controller.zoom(2/3.0);
  }
  else if (cmd.equals(BUTTON_ZOOMRECT)) {
    m_controller.zoomToRect();
  }
  else if (cmd.equals(BUTTON_FILL)) {
    // Fill switches the controller to automatic zoom instead of scaling by a fixed factor.
    m_controller.setAutoZoom(true);
  }
  else if (cmd.equals(BUTTON_SELECT))
  {
      m_controller.selectRect();
  }
  else if (cmd.equals(BUTTON_INFO)) {
    showInfo();
  }
  else if (cmd.equals(BUTTON_HELP)) {
    showHelp();
  }
  else if (cmd.equals(BUTTON_OPTIONS)) {
    showOptions();
  }
}

/**
 * showInfo
 */
void showInfo() {
  // A null target becomes "_top" in doHitURL, so the brand page replaces the whole browser window.
  doHitURL(m_brandURL, null);
}


// Get the top-level Frame for this object.

Frame getTopLevelFrame()
{
  // Walks up the parent chain to the root; returns null when the root is not a Frame, so callers
  // needing a frame must check.
  Component p = this;
  while (p.getParent() != null) p = p.getParent();
  return (p instanceof Frame ? (Frame)p : null);
}

private static Properties printprefs = new Properties();

void printAction()
{
}

String m_lastFileDirectory = null;

void openFile()
{
    // FileDialog needs a Frame owner, so without one nothing happens.
    if (getTopLevelFrame() == null) return;  // need Frame for FileDialog
    FileDialog fdialog = new FileDialog(getTopLevelFrame(), "Open File", FileDialog.LOAD);
    if (m_lastFileDirectory != null) fdialog.setDirectory(m_lastFileDirectory);
    fdialog.setFile("*.*");
    fdialog.show();
    String filename = fdialog.getFile();
    if (filename != null)
    {
        // The chosen directory is remembered and preset the next time the dialog opens.
        m_lastFileDirectory = fdialog.getDirectory();
        String path = fdialog.getDirectory()+filename;
        // If the path contains ".*.*", its last four characters are cut, e.g. directory "/home/u/"
        // and file "g.xml.*.*" give "/home/u/g.xml".
        if (path.indexOf(".*.*") != -1) path = path.substring(0, path.length()-4);

        InputStream in = null;
        try {
            in = new FileInputStream(path);
          
            // A file that cannot be opened fails before loadInputStream runs, so the pages on
            // screen stay as they were; all errors are only printed.
            loadInputStream(in);
        }
        catch (Exception exc) {
            exc.printStackTrace(System.out);
        }
    }
}

/** Load the input stream, e.g., an XML file, and display the graphics therein. */

public void loadInputStream(InputStream in)
{
  if (in == null) return;

  try {
    // All pages are removed before parsing, so a stream that fails to parse leaves the view with
    // no pages.
    m_controller.removeAllPages();
    for (Enumeration ec = XML.readCanvasVector(in).elements(); ec.hasMoreElements(); ) {
      SCanvasAWT c = (SCanvasAWT)ec.nextElement();
      addCanvas(c);
    }
  }
  catch (Exception exc) {
    exc.printStackTrace(System.out);
  }
  // Runs even after a failure, selecting the first tab of whatever was loaded.
  m_controller.setSelectedTab(0);
}

/** getSelectedTags */

public String getSelectedTags()
{
  return m_controller.getSelectedTags();
}

/** setSelectedTags */

public void setSelectedTags(String tags)
{
  m_controller.setSelectedTags(tags);
}


/**
 * showOptions
 */
void showOptions() {
  Frame topFrame = getTopLevelFrame();
  OptionsDialog dialog = new OptionsDialog(this, topFrame);
  dialog.show();
}

/**
 * A non-modal dialog that edits the mouse position display, digit count, active regions and tab
 * visibility, applying them only on OK.
 */
static class OptionsDialog extends Dialog implements ActionListener, WindowListener 
{
  Checkbox m_cbDisplayMouse;
  Checkbox m_cbDisplayActive;
  Checkbox m_cbTabs;
  TextField m_tfMouseFractionDigits;
  private final SGui gui;

  OptionsDialog(SGui gui, Frame parent)
  {
    super(parent, "Graphlet Options", false);
    this.gui = gui;

    m_cbDisplayMouse = new Checkbox("Display mouse position");
    m_cbDisplayActive = new Checkbox("Enable active regions");
    m_cbTabs = new Checkbox("Display page tabs");
    m_tfMouseFractionDigits = new TextField(3);

    setLayout(new GridLayout(0, 1, 0, 3));

    Panel p;
    // All controls exist even when not added; show and OK still read and write them, so a hidden
    // option keeps its current value.
    if (gui.propMousePositionCheckbox())
    {
        add(m_cbDisplayMouse);
        p = new Panel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        p.add(new Label("Mouse position digits:"));
        p.add(m_tfMouseFractionDigits);
        add(p);
    }
    
    if (gui.propActiveRegionsCheckbox())
      add(m_cbDisplayActive);

    if (gui.propTabsCheckbox())
      add(m_cbTabs);

    p = new Panel();
    p.add(optionsButton(BUTTON_OK));
    p.add(optionsButton(BUTTON_CANCEL));
    add(p);
    setSize(300, 250);

    addWindowListener(this);
  }

  Button optionsButton(String text) {
    Button b = new Button(text);
    b.setActionCommand(text);
    b.addActionListener(this);
    return b;
  }

  /**
   * Refreshing from the current settings on every show means Cancel, which only hides, discards
   * any edits.
   */
  public void show() {
    m_cbDisplayMouse.setState(SCanvasPaneController.getShowMouseLocation());
    m_cbDisplayActive.setState(SCanvasPaneController.getShowActiveRegions());
    m_tfMouseFractionDigits.setText(Integer.toString(SCanvasPaneController.getLocatorFractionDigits()));
    m_cbTabs.setState(gui.nowShowingTabs());
    super.show();
  }

  public void actionPerformed(ActionEvent evt)
  {
    String cmd = evt.getActionCommand();
    if (cmd.equals(BUTTON_OK))
    {
        SCanvasPaneController.setShowMouseLocation(m_cbDisplayMouse.getState());
        SCanvasPaneController.setShowActiveRegions(m_cbDisplayActive.getState());
        try
        {
            // Text that is not a number leaves the previous digit count unchanged; no range is
            // checked here.
            int digits = Integer.parseInt(m_tfMouseFractionDigits.getText());
            SCanvasPaneController.setLocatorFractionDigits(digits);
        }
        catch (Exception exc) { }

        // The tab canvas is added or removed only when the requested state differs from what is
        // shown, followed by validate to relay out the panel.
        boolean nowShowingTabs = gui.nowShowingTabs();
        boolean doShowTabs = m_cbTabs.getState();
        if (nowShowingTabs && ! doShowTabs)
        {
            gui.remove(gui.m_tabCanvas);
            gui.validate();
        }
        else if (! nowShowingTabs && doShowTabs)
        {
            gui.add("South", gui.m_tabCanvas);
            gui.validate();
        }
        
      hide();
    }
    else if (cmd.equals(BUTTON_CANCEL))
    {
        hide();
    }
  }

  // WindowListener methods

  public void windowActivated(WindowEvent evt)   { }
  public void windowClosed(WindowEvent evt)      { }
  public void windowClosing(WindowEvent evt)     { hide(); }
  public void windowDeactivated(WindowEvent evt) { }
  public void windowDeiconified(WindowEvent evt) { }
  public void windowIconified(WindowEvent evt)   { }
  public void windowOpened(WindowEvent evt)      { }
}

/**
 * showHelp
 */
void showHelp() {
  Frame topFrame = getTopLevelFrame();
  HelpDialog d = new HelpDialog(this, topFrame);
  d.show();
}

/**
 * A non-modal dialog with a read-only text area of help text and an OK button that hides it.
 */
static class HelpDialog extends Dialog implements ActionListener, WindowListener 
{
  TextArea m_taText;

  private final SGui gui;
  HelpDialog(SGui gui, Frame parent)
  {
    super(parent, "Graphlet Help", false);
    this.gui = gui;

    m_taText = new TextArea();
    setLayout(new BorderLayout(5, 5));
    Button okButton = new Button(BUTTON_OK);
    okButton.addActionListener(this);
    add(m_taText, "Center");
    add(okButton, "South");
    setSize(400, 400);
    addWindowListener(this);
  }

  public void show() {
    // The text is rebuilt on every show, so it describes only the buttons and options the current
    // parameters enable.
    String helpText = "S-PLUS Graphlet Help\n\n";

    // Uses whether tabs are shown now, so tabs hidden through the options dialog are left out.
    if (gui.nowShowingTabs())
    {
        helpText += "Left-buttoning the tabs along the bottom\n"
        +"selects one of multiple graph pages.\n\n";
    }
    
    if (gui.propResizeButtons())
    {
      helpText += "The \"In\" button zooms in the graph.\n"
      +"The \"Out\" button zooms out the graph.\n"
      +"The \"Fill\" button resizes the graph\n"
      +"so it fills the window.\n\n";
    }
    
    if (gui.propRectButton())
    {
        helpText += "The \"Rect\" button allows zooming in on a\n"
        +"particular region.  Press and drag the left\n"
        +"mouse button to define a rectangle, then press\n"
        +"\"Rect\" to zoom in on it.\n\n";
    }

    if (gui.propOptionsButton())
    {
      helpText += "The \"Options...\" button brings up a window for\n"
      +"modifying Graphlet options:\n";
      
      if (gui.propMousePositionCheckbox())
      {
          helpText += "\"Display mouse position\" specifies whether the mouse\n"
          +"graph coordinates are displayed in the top left.\n"
          +"\"Mouse position digits\" specifies the number of\n"
          +"fraction digits in the mouse graph coordinates.\n";
      }
      
      if (gui.propActiveRegionsCheckbox())
        helpText += "\"Enable active regions\" specifies whether active\n"
        +"regions are highlighted.\n";
      if (gui.propTabsCheckbox())
        helpText += "\"Display page tabs\" specifies whether to show\n"
        +"tabs along the bottom of the page.\n";
        
      helpText += "\n";
    }
      
    helpText += "The \"Help...\" button brings up this window.\n\n";

    if (gui.propBrandButton())
    {
      helpText += "The button in the upper right displays a\n"
      +"Web page describing the S-PLUS graphlet.\n\n";
    }

    // A fixed license and contact notice closes the text.
    helpText += "\n\n"
      +"Copyright 2000-2003 Example Software Corp.\n\n"
      +"Permission to use, copy, and distribute\n"
      +"the S-PLUS Graphlet applet in its entirety,\n"
      +"without modification, is hereby granted\n"
      +"without fee.  In particular, this license\n"
      +"information and copyright notice must appear \n"
      +"in all copies.\n\n"
      +"This software is provided \"as-is\", without\n"
      +"any express or implied warranty.  In no event\n"
      +"will Example Software be held liable for any damages\n"
      +"arising from the use of this software.\n\n"
      +"Example Software\n"
      +"Data Analysis Division\n"
      +"100 Example Street Suite 1\n"
      +"Anytown, ST   00000  U.S.A.\n"
      ;

    m_taText.setEditable(false);
    m_taText.setText(helpText);

    super.show();
  }

  public void actionPerformed(ActionEvent evt)
  {
    hide();
  }

  // WindowListener methods

  public void windowActivated(WindowEvent evt)   { }
  public void windowClosed(WindowEvent evt)      { }
  public void windowClosing(WindowEvent evt)     { hide(); }
  public void windowDeactivated(WindowEvent evt) { }
  public void windowDeiconified(WindowEvent evt) { }
  public void windowIconified(WindowEvent evt)   { }
  public void windowOpened(WindowEvent evt)      { }
}

// Applet parameter readers

boolean getAppletParameter(String propname, boolean defaultvalue)
{
  // Only YES, ON, Y and T, compared ignoring case, count as true; any other present value, such as
  // "1", gives false whatever the default.
  if (m_applet == null) return defaultvalue;
  String paramval = m_applet.getParameter(propname);
  if (paramval == null) return defaultvalue;
  return paramval.equalsIgnoreCase("YES") 
    || paramval.equalsIgnoreCase("ON")
    || paramval.equalsIgnoreCase("Y")
    || paramval.equalsIgnoreCase("T");
}


/**
 * Get an applet parameter with an integer value from 1 to 16.
 * Return the default value if it's not specified, null, or invalid.
 */
int getAppletNumericParameter(String propname, int defaultvalue)
{
    if (m_applet == null) return defaultvalue;
    String paramval = m_applet.getParameter(propname);
    if (paramval == null) return defaultvalue;
    try {
        int ival = Integer.parseInt(paramval);
        // For example "3" gives 3, while "0", "20" or "abc" give the default.
        if (ival < 1 || ival > 16) return defaultvalue;
        return ival;
    }
    catch (NumberFormatException exc) {
        return defaultvalue;
    }
}

/**
 * Return an applet parameter value as a string.  If not specified or
 * not an applet, null is returned.
 */
String getAppletParameterString(String propname)
{
    if (m_applet == null) return null;
    return m_applet.getParameter(propname);
}

boolean propMousePositionCheckbox() {
  return getAppletParameter("spjgraph.mouse.position.checkbox", true);
}

boolean propActiveRegionsCheckbox() {
  return getAppletParameter("spjgraph.active.regions.checkbox", true);
}

/**
 * With the resize buttons off, Rect is off whatever its own parameter says.
 */
boolean propRectButton() {
  return propResizeButtons() 
    && getAppletParameter("spjgraph.rect.button", true);
}

boolean propResizeButtons() {
  return getAppletParameter("spjgraph.resize.buttons", true);
}

boolean propSelectButton() {
  return getAppletParameter("spjgraph.select.button", false);
}

/**
 * The mouse or active regions checkbox must be enabled as well; the tabs checkbox alone does not
 * bring up the Options button.
 */
boolean propOptionsButton() {
  return getAppletParameter("spjgraph.options.button", true) 
    && (propMousePositionCheckbox() || propActiveRegionsCheckbox());
}

boolean propHelpButton() {
  return getAppletParameter("spjgraph.help.button", true);
}

boolean propTabs() {
  return getAppletParameter("spjgraph.tabs", true);
}

boolean propTabsCheckbox() {
  return getAppletParameter("spjgraph.tabs.checkbox", true);
}

/**
 * Reports the actual state of the panel, not the parameter, because the options dialog can change
 * it after construction.
 */
boolean nowShowingTabs() {
  return m_tabCanvas.getParent() != null;
}

boolean propBrandButton() {
  return getAppletParameter("spjgraph.brand.button", true);
}

    private static final String m_brandURL  = "http://www.vendor.example/graphlets";
    private static final String m_brandName = "S-PLUS";

    /**
     * A lightweight component that draws the brand image inside a raised or sunken bevel and calls
     * showInfo on a left click that starts and ends inside it.
     */
    static class BrandButton extends Component implements MouseListener
    {
        boolean m_showButtonDown;
        boolean m_buttonDown;
        private final SGui gui;

        BrandButton(SGui gui)
        {
            super();
            this.gui = gui;
            m_showButtonDown = false;
            m_buttonDown = false;
            addMouseListener(this);
        }

        public Dimension getPreferredSize()
        {
          // Five extra pixels in each direction leave room for the bevel and the one-pixel shift
          // when pressed; an 80 by 20 image gives 85 by 25.
          return new Dimension(gui.m_brandImageWidth + 5, gui.m_brandImageHeight + 5);
        }
        public Dimension getMinimumSize()
        {
          return getPreferredSize();
        }

        public Dimension getMaximumSize()
        {
          return getPreferredSize();
        }

        public void paint(Graphics g)
        {
            g.setColor(Color.lightGray);
            // w and h are the last column and row; for an 80 by 20 image w is 84 and h is 24.
            int w = gui.m_brandImageWidth + 5 - 1;
            int h = gui.m_brandImageHeight + 5 - 1;
            g.fillRect(0, 0, w+1, h+1);
	  
            // The image moves one pixel right and down while pressed.
            int offset = (m_showButtonDown) ? 3 : 2;
            g.drawImage(gui.m_brandImage, offset, offset, this);

            // When up, white marks the top and left edges, black the bottom and right, and dark
            // gray an inner shadow; when pressed these swap to look sunken.
            g.setColor(Color.white);
            if (m_showButtonDown)
            {
                g.drawLine(1, h, w, h);
                g.drawLine(w, 1, w, h);
            }
            else
            {
                g.drawLine(0, 0, w-1, 0);
                g.drawLine(0, 0, 0, h-1);
            }

            g.setColor(Color.black);
            if (m_showButtonDown)
            {
                g.drawLine(0, 0, w, 0);
                g.drawLine(0, 0, 0, h);
            }
            else
            {
                g.drawLine(0, h, w, h);
                g.drawLine(w, 0, w, h);
            }

            g.setColor(Color.darkGray);
            if (m_showButtonDown)
            {
                g.drawLine(1, 1, w - 1, 1);
                g.drawLine(1, 1, 1, h - 1);
            }
            else
            {
                g.drawLine(1, h - 1, w - 1, h - 1);
                g.drawLine(w - 1, 1, w - 1, h - 1);
            }
        }

        // MouseListener methods

        public void mouseClicked(MouseEvent e) { }

        public void mousePressed(MouseEvent e)
        {
            // A press counts only for the left button inside the bounds; any other press leaves
            // the button drawn up.
            m_buttonDown = leftButtonEvent(e) && insideButton(e);
            showButtonDown(m_buttonDown);
        }
        
        public void mouseReleased(MouseEvent e)
        {
            showButtonDown(false);

            // Info is shown only when the press counted and the release is also a left-button
            // release inside; leaving and re-entering before releasing still counts.
            boolean wasButtonDown = m_buttonDown;
            m_buttonDown = false;

            if (wasButtonDown
                && leftButtonEvent(e) && insideButton(e))
            {
                gui.showInfo();
            }
        }
     
        /**
         * Re-entering while still held redraws the button pressed; leaving draws it up without
         * clearing m_buttonDown.
         */
        public void mouseEntered(MouseEvent e) { showButtonDown(m_buttonDown); }
        public void mouseExited(MouseEvent e)  { showButtonDown(false); }

        void showButtonDown(boolean down)
        {
            m_showButtonDown = down;
            repaint();
        }

        boolean leftButtonEvent(MouseEvent e)
        {
            int modflags = e.getModifiers();
            boolean doAction = (modflags & MouseEvent.BUTTON1_MASK) != 0;
            if (!doAction) {
                // no button flags at all also counts as the left button
                doAction = (modflags & (MouseEvent.BUTTON2_MASK | MouseEvent.BUTTON3_MASK)) == 0;
            }
            return doAction;
        }

        boolean insideButton(MouseEvent e)
        {
            int x = e.getX();
            int y = e.getY();
            // The bounds are inclusive, so x may reach width+5, one pixel past the preferred
            // width.
            return x >= 0 && x <= gui.m_brandImageWidth + 5
                && y >= 0 && y <= gui.m_brandImageHeight + 5;
        }
    }
}
