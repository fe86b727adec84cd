package com.dorvilix.gdevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

/**
 * The XML form of the graphs: commands are elements with their properties as attributes and
 * their data as child elements, a float array as <NAME>1.0 2.5 NaN</NAME>, a string array as
 * <NAME><S V="text"/>...</NAME>. A command whose rectangles equal those of an earlier one gives
 * them as REF="R<i>", i counting the commands that wrote their own.
 */
public class XML {

    static String encode(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray())
            if (c == '&' || c == '<' || c == '>' || c == '"' || c == '\'' || c < ' ')
                b.append("&#").append((int) c).append(';');
            else
                b.append(c);
        return b.toString();
    }

    public static void writeProperty(PrintWriter out, String name, String value) {
        if (value != null)
            out.print(" " + name + "=\"" + encode(value) + "\"");
    }

    public static void writeProperty(PrintWriter out, String name, int value) {
        writeProperty(out, name, Integer.toString(value));
    }

    public static String getStringProperty(XMLElement e, String name) {
        return e.getProperty(name);
    }

    public static String getStringProperty(XMLElement e, String name, IDHash hash) {
        return e.getProperty(name);
    }

    /** the property as an int; 1, the first palette colour, when it is missing or no number */
    public static int getIntProperty(XMLElement e, String name, IDHash hash) {
        try {
            return Integer.parseInt(e.getProperty(name).trim());
        } catch (RuntimeException ex) {
            return 1;
        }
    }

    /** a comma separated float property, taken from the element that REF names if there is one */
    public static float[] getFloatArrayProperty(XMLElement e, String name, IDHash hash) {
        String ref = e.getProperty("REF");
        XMLElement from = ref == null ? e : hash.getRects(ref);
        if (ref == null && e.getProperty(name) != null)
            hash.defineRects(e);
        return from == null ? null : parseFloats(from.getProperty(name), ",");
    }

    private static float[] parseFloats(String text, String separator) {
        if (text == null)
            return null;
        text = text.trim();
        if (text.length() == 0)
            return new float[0];
        String[] items = text.split("\\s*" + separator + "\\s*");
        float[] values = new float[items.length];
        for (int i = 0; i < items.length; i++)
            values[i] = Float.parseFloat(items[i]);
        return values;
    }

    /**
     * The index of the earlier command with the same rectangles; when there is none the command
     * is added and -1 returned.
     */
    public static int indexOfMatchingRects(Vector defined, SGraphCommand command) {
        for (int i = 0; i < defined.size(); i++)
            if (((SGraphCommand) defined.elementAt(i)).sameRectProps(command))
                return i;
        defined.addElement(command);
        return -1;
    }

    public static String getDefineRectTag(int index) {
        return "R" + index;
    }

    public static void writeData(PrintWriter out, String name, float[] data) {
        out.print("<" + name + ">");
        for (int i = 0; i < data.length; i++)
            out.print((i > 0 ? " " : "") + data[i]);
        out.println("</" + name + ">");
    }

    public static void writeData(PrintWriter out, String name, String[] data) {
        out.print("<" + name + ">");
        for (int i = 0; i < data.length; i++)
            out.print("<S V=\"" + encode(data[i] == null ? "" : data[i]) + "\"/>");
        out.println("</" + name + ">");
    }

    private static XMLElement child(XMLElement e, String name) {
        for (Enumeration children = e.enumerateChildren(); children.hasMoreElements();) {
            XMLElement child = (XMLElement) children.nextElement();
            if (child.getTagName().equalsIgnoreCase(name))
                return child;
        }
        return null;
    }

    public static String[] getStringArrayData(XMLElement e, String name) {
        XMLElement data = child(e, name);
        if (data == null)
            return null;
        Vector items = data.getChildren();
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = ((XMLElement) items.elementAt(i)).getProperty("V", "");
        return values;
    }

    public static float[] getFloatArrayData(XMLElement e, String name) {
        XMLElement data = child(e, name);
        return data == null ? null : parseFloats(data.getContents() == null ? "" : data.getContents(), "\\s");
    }

    /**
     * Reads the canvases of a graph document: a CANVAS element, or a root element of several.
     */
    public static Vector readCanvasVector(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer))
            bytes.write(buffer, 0, n);
        XMLElement root = new XMLElement();
        root.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        IDHash hash = new IDHash();
        Vector canvases = new Vector();
        if (root.getTagName().equalsIgnoreCase("CANVAS"))
            canvases.addElement(SCanvasAWT.createFromXML(root, hash));
        else
            for (Enumeration children = root.enumerateChildren(); children.hasMoreElements();) {
                XMLElement child = (XMLElement) children.nextElement();
                if (child.getTagName().equalsIgnoreCase("CANVAS"))
                    canvases.addElement(SCanvasAWT.createFromXML(child, hash));
            }
        return canvases;
    }
}
