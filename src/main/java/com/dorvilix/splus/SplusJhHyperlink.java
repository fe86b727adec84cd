/*
 * A flat, link-styled button that sits inside JavaHelp HTML content and, when clicked, moves the
 * enclosing help content viewer to a map ID. The help system calls setViewData with the hosting
 * View; it captures the document and base URL, seeds text attributes from the current font, and
 * finds the enclosing JHelpContentViewer and its HelpSet. setId resolves its string against that
 * HelpSet, so it must come after setViewData. The text setters edit textAttribs and rebuild the
 * font through the document's style sheet, which also needs setViewData first.
 */
package com.dorvilix.splus;

import com.sun.java.help.impl.ViewAwareComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.JHelpContentViewer;
import javax.help.Map;
import javax.help.TextHelpModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

// An "active" link inside JavaHelp content.

public class SplusJhHyperlink extends JButton
    implements ActionListener, ViewAwareComponent {
    private View myView;         // my View
    private HelpSet hs;          // my HelpSet
    private SimpleAttributeSet textAttribs;    // my Attributes
    private URL base;            // my Base URL
    private HTMLDocument doc;    // my Document
    /**
     * Static, so every link shares one viewer; each setViewData call overwrites it, and clicks on
     * any link navigate whichever viewer was found last.
     */
    private static JHelpContentViewer JhContentView = null;    // HelpSet content viewer
    private static final String editorPropertyPrefix = "EditorPane.";
    private static final Cursor handCursor =
	Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    /**
     * Cursor in effect at construction, restored when the mouse leaves the link.
     */
    private Cursor origCursor;
    
    /**
     * Stays null until setId runs, and getId dereferences it, so getId needs setId first.
     */
    private Map.ID ident;         // ID

    
    /**
     * Constructor
     */
    public SplusJhHyperlink() {
	// Runs before setViewData, so textAttribs is still null here and the foreground falls back to
	// blue.
	createLinkLabel();
	addActionListener(this);
	origCursor = getCursor();
	addMouseListener( new MouseListener() {
		public void mouseClicked( MouseEvent event ) {
		}

		public void mouseEntered( MouseEvent event ) {
		    setCursor(handCursor);
		}

		public void mouseExited( MouseEvent event ) {
		    setCursor(origCursor);
		}

		public void mousePressed( MouseEvent event ) {
		}

		public void mouseReleased( MouseEvent event ) {
		}
	    });
    }
    
    /**
     * Called by the JavaHelp system to finish initialization of the component
     */
    public void setViewData(View data) {
	myView = data;
	// The cast requires an HTMLDocument; the font setters later rely on its style sheet.
	doc = (HTMLDocument) myView.getDocument();
	base = doc.getBase();
	
	Font font = getFont();
	// A fresh set, so the removes below have nothing to remove; seeding family, size, bold and
	// italic from the button font lets each single-property setter keep the other three.
	textAttribs = new SimpleAttributeSet();
	textAttribs.removeAttribute(StyleConstants.FontSize);
	textAttribs.removeAttribute(StyleConstants.Bold);
	textAttribs.removeAttribute(StyleConstants.Italic);
	textAttribs.addAttribute(StyleConstants.FontFamily, font.getName());
	textAttribs.addAttribute(StyleConstants.FontSize, new Integer(font.getSize()));
	textAttribs.addAttribute(StyleConstants.Bold, new Boolean(font.isBold()));
	textAttribs.addAttribute(StyleConstants.Italic, new Boolean(font.isItalic()));
	
	// find parent JHelpContentViewer

	Component c = myView.getContainer();
	// Walks up the container parents; c ends as null when no JHelpContentViewer encloses the view.
	while (c != null && (! (c instanceof JHelpContentViewer)))
	    c = c.getParent();
	if (c != null) {
	    TextHelpModel model = ((JHelpContentViewer)c).getModel();
	    if (model != null)
		hs = model.getHelpSet();
	}
	// When no viewer was found this stores null, which makes actionPerformed do nothing.
	JhContentView = (JHelpContentViewer)c;
    }
    
    /**
     * Sets the id for the link
     */
    public void setId(String id) {
	// hs is null when no viewer or model was found; the ID is bound to whichever HelpSet is
	// current at the time of this call.
	ident = Map.ID.create(id, hs);
    }
    
    /**
     * Fetches the id for the map entry
     */
    public String getId() {
	return ident.id;
    }


    /**
     * Sets button presentation options
     *
     */
    private void createLinkLabel() {
	setBorder(new EmptyBorder(1, 1, 1, 1));
	// Make it look 'flat'
	setBorderPainted(false);
	setFocusPainted(false);
	// Computed from the text, icon and insets present at construction time.
	setAlignmentY(getPreferredLabelAlignment());
	setContentAreaFilled(false);
        setBackground(UIManager.getColor(editorPropertyPrefix+"background"));
	if (textAttribs != null && textAttribs.isDefined(
	    StyleConstants.Foreground))
	    setForeground((Color)textAttribs.
			  getAttribute(StyleConstants.Foreground));
	else
	    setForeground(Color.blue);
	invalidate();
    }


    /**
     * Computes a vertical alignment value.
     */
    private float getPreferredLabelAlignment() {
        // If there is an icon or text, compute the location of the baseline
        // and set the alignment appropriately.
        // The alignment returned is calculated such that the baseline of the
        // text value will be at getMaxAscent() (we assume all children will
        // have the same height).
	Icon icon = getIcon();
	String text = getText();
	Font font = getFont();
	FontMetrics fm = getToolkit().getFontMetrics(font);
	Rectangle iconR = new Rectangle();
	Rectangle textR = new Rectangle();
	// A very large view rectangle keeps the layout from clipping the text or icon bounds.
	Rectangle viewR = new Rectangle(Short.MAX_VALUE,Short.MAX_VALUE);
	SwingUtilities.layoutCompoundLabel(
	    this, fm, text, icon, getVerticalAlignment(),
	    getHorizontalAlignment(), getVerticalTextPosition(),
	    getHorizontalTextPosition(), viewR, iconR, textR,
	    text == null ? 0 : ((BasicButtonUI)ui).getDefaultTextIconGap(this));
	
        Rectangle textAndIconR = iconR.union(textR);
        Insets insets = getInsets();
        textAndIconR.height += insets.top + insets.bottom;
        // Forces an odd height, e.g. 16 becomes 17.
        if ((textAndIconR.height % 2) == 0) {
            textAndIconR.height++;
        }
        // Baseline as a fraction of height; for example max ascent 12, top inset 1 and height 17
        // give 13/17, about 0.76.
        return (float)(fm.getMaxAscent() +
                       insets.top) / (float)textAndIconR.height;
    }

    /**
     * Sets the FontFamily for the text
     */
    public void setTextFontFamily(String family) {
	textAttribs.removeAttribute(StyleConstants.FontFamily);
	textAttribs.addAttribute(StyleConstants.FontFamily, family);
	setFont(getAttributeSetFont(textAttribs));
	Font font = getFont();
    }

    /**
     * Returns the FontFamily of the text
     */
    public String getTextFontFamily() {
        return StyleConstants.getFontFamily(textAttribs);
    }

    /**
     * Sets the FontSize for the text
     */
    public void setTextFontSize(String fontSize) {
	// CSS keywords map to the style sheet's size indices 0 to 6; "bigger" and "smaller" are
	// relative steps; "12pt" parses to 12; anything else goes to the style sheet's own size
	// parser.
	StyleSheet styleSheet = doc.getStyleSheet();
	int size;
	try {
	    // Named sizes map to the style sheet's size indices 0..6
	    if( fontSize.equals("xx-small") )
		size = (int)styleSheet.getPointSize(0);
	    else if( fontSize.equals("x-small") )
		size = (int)styleSheet.getPointSize(1);
	    else if( fontSize.equals("small") )
		size = (int)styleSheet.getPointSize(2);
	    else if( fontSize.equals("medium") )
		size = (int)styleSheet.getPointSize(3);
	    else if( fontSize.equals("large") )
		size = (int)styleSheet.getPointSize(4);
	    else if( fontSize.equals("x-large") )
		size = (int)styleSheet.getPointSize(5);
	    else if( fontSize.equals("xx-large") )
		size = (int)styleSheet.getPointSize(6);
	    else if( fontSize.equals("bigger") )
		size = (int)styleSheet.getPointSize("+1");
	    else if( fontSize.equals("smaller") )
		size = (int)styleSheet.getPointSize("-1");
	    else if( fontSize.endsWith("pt") )
		size = Integer.parseInt(fontSize.substring(0, fontSize.length() - 2));
	    else
		size = (int)styleSheet.getPointSize(fontSize);
	} catch( NumberFormatException nfe ) {
	    // A malformed "pt" value such as "abcpt" leaves the font unchanged.
	    return;
	}
	// A zero size is treated as no change.
	if( size == 0 )
	    return;

	textAttribs.removeAttribute(StyleConstants.FontSize);
	textAttribs.addAttribute(StyleConstants.FontSize, new Integer(size));
	setFont(getAttributeSetFont(textAttribs));
	Font font = getFont();
    }

    /**
     * Returns the FontSize of the text
     */
    public String getTextFontSize() {
        return Integer.toString( StyleConstants.getFontSize(textAttribs) );
    }

    /**
     * Sets the FontWeight for the text
     */
    public void setTextFontWeight(String fontWeight) {
	int w = 0;
	boolean b = false;
	// Only the exact string "bold" sets bold; "BOLD", "normal" or anything else clears it.
	if( fontWeight.compareTo("bold" ) == 0 )
	    b = true;
	textAttribs.removeAttribute(StyleConstants.Bold);
	textAttribs.addAttribute(StyleConstants.Bold, new Boolean(b));
	setFont(getAttributeSetFont(textAttribs));
	Font font = getFont();
    }

    /**
     * Returns the FontWeight of the text
     */
    public String getTextFontWeight() {
    	if( StyleConstants.isBold(textAttribs) )
	    return "bold";
	return "plain";
   }

    /**
     * Sets the FontStyle for the text
     */
    public void setTextFontStyle(String fontStyle) {
	int w = 0;
	boolean b = false;
	// Only the exact string "italic" sets italic; any other value clears it.
	if( fontStyle.compareTo("italic" ) == 0 )
	    b = true;
	textAttribs.removeAttribute(StyleConstants.Italic);
	textAttribs.addAttribute(StyleConstants.Italic, new Boolean(b));
	setFont(getAttributeSetFont(textAttribs));
	Font font = getFont();
    }

    /**
     * Returns the FontStyle of the text
     */
    public String getTextFontStyle() {
    	if( StyleConstants.isItalic(textAttribs) )
	    return "italic";
	return "plain";
    }

    /**
     * Sets the Foreground (text) Color
     */
    public void setTextColor(String textColor) {
	Color color = null;
	// Case-sensitive match against a fixed list of AWT color names.
	if( textColor.compareTo("black") == 0 )
	    color = Color.black;
	else if( textColor.compareTo("blue") == 0 )
	    color = Color.blue;
	else if( textColor.compareTo("cyan") == 0 )
	    color = Color.cyan;
	else if( textColor.compareTo("darkGray") == 0 )
	    color = Color.darkGray;
	else if( textColor.compareTo("gray") == 0 )
	    color = Color.gray;
	else if( textColor.compareTo("green") == 0 )
	    color = Color.green;
	else if( textColor.compareTo("lightGray") == 0 )
	    color = Color.lightGray;
	else if( textColor.compareTo("magenta") == 0 )
	    color = Color.magenta;
	else if( textColor.compareTo("orange") == 0 )
	    color = Color.orange;
	else if( textColor.compareTo("pink") == 0 )
	    color = Color.pink;
	else if( textColor.compareTo("red") == 0 )
	    color = Color.red;
	else if( textColor.compareTo("white") == 0 )
	    color = Color.white;
	else if( textColor.compareTo("yellow") == 0 )
	    color = Color.yellow;

	// An unknown name leaves both the attribute and the foreground unchanged.
	if( color == null )
	    return;

	textAttribs.removeAttribute(StyleConstants.Foreground);
	textAttribs.addAttribute(StyleConstants.Foreground, color);
	setForeground(color);
    }

    /**
     * Returns the Foreground Color of the text
     */
    public String getTextColor() {
	// Returns Color's own string form with RGB components, not one of the names setTextColor
	// accepts.
	return getForeground().toString();
    }


    
    // Given an attribute set, convert it to the appropriate Font object
    private Font getAttributeSetFont(AttributeSet as) {
        int style = Font.PLAIN;
        if (StyleConstants.isBold(as)) {
            style |= Font.BOLD;
        }
        if (StyleConstants.isItalic(as)) {
            style |= Font.ITALIC;
        }
        String family = StyleConstants.getFontFamily(as);
        int size = StyleConstants.getFontSize(as);
        // Superscript or subscript text is drawn 2 points smaller, e.g. 12 becomes 10.
        if (StyleConstants.isSuperscript(as) || StyleConstants.isSubscript(as)) {
            size = size-2;
        }

	// The style sheet turns the family, style bits and point size into an actual Font.
	Font f = doc.getStyleSheet().getFont(family, style, size);
        return f;
    }
    
    /**
     * Followup method, invoked when user clicks the link
     */
    public void actionPerformed(ActionEvent evt) {
	// Any exception from setCurrentID is discarded, so an unresolvable ID leaves the viewer on its
	// current page.
	if( JhContentView != null ) {
	    try {
		JhContentView.setCurrentID(ident);
	    } catch(Exception e) {}
	}
    }
}
