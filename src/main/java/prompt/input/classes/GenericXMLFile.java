/*
 * Loads a generic XML data set from a file with a StAX reader and offers it as a sequence input.
 * parse() collects every property element, then copies the first setdef property's ids and cleaned
 * values into the parallel name and sequence lists. The inherited computed properties measure
 * those lists. run() finishes setup: when interactive it asks for a file and a description through
 * dialogs, and it records script commands that replay init, setDescription and run. The lists are
 * null until parse has run, through init or through run finding a file.
 */
package prompt.input.classes;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

import prompt.engine.genericxml.GenericHelper;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXMLFile;
import prompt.ui.DialogFactory;
import prompt.ui.SaveUI;

import dorlelix.iter.TupelIter;
import dorlelix.utils.StringUtils;

/**
 * A generic XML data set read from a file: &lt;dataset label&gt; holding &lt;property id type&gt;
 * elements, each holding &lt;input id value&gt; elements. The first property of type setdef
 * defines the proteins: its ids and, as values, their sequences.
 */
public class GenericXMLFile extends SeqProperties implements IGenericXMLFile {

	private static final long serialVersionUID = 1L;

	private String label;
	/**
	 * Every property element read, in file order; null until parse() runs, and run() uses that to
	 * skip a second parse.
	 */
	private List<IGenericProperty> properties;
	private LinkedList names;
	private LinkedList sequences;
	/**
	 * Weka and text inputs, like a cancelled description, record no script commands in run().
	 */
	private boolean isWekaInput = false;
	private boolean isTXTinput = false;
	/**
	 * When false, run() shows no dialogs: no file dialog is opened, and the description falls back
	 * to the data set label or else the file name.
	 */
	private boolean isInteractive = true;
	/**
	 * transient, so the window is not serialized with the input.
	 */
	private transient Component parentWin;

	public void init(String filename) throws Exception {
		setFilename(filename);
		parse();
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}

	public void setIsWekaInput(boolean isWekaInput) {
		this.isWekaInput = isWekaInput;
	}

	public void setIsTXTinput(boolean isTXTinput) {
		this.isTXTinput = isTXTinput;
	}

	public void setIsInteractive(boolean isInteractive) {
		this.isInteractive = isInteractive;
	}

	public void setParentWindow(Component win) {
		parentWin = win;
	}

	/**
	 * Asks for the file (unless it is set), reads it and asks for a description (unless one is
	 * set). A cancel leaves the description null.
	 */
	public void run() throws Exception {
		if (filename == null && isInteractive)
			filename = SaveUI.load("Load a generic XML file", ".xml");
		if (filename == null)
			return;
		if (properties == null)
			parse();
		if (getDescription() == null)
			setDescription(isInteractive ? DialogFactory.showInputDescriptionDialogFile(filename)
					: (label != null ? label : new File(filename).getName()));
		if (getDescription() == null || isWekaInput || isTXTinput)
			return;
		// Recorded as script lines on the instance name, e.g. input3.init("C:/data/set.xml");
		// backslashes become slashes so the quoted path holds no escape sequences.
		addCommand(getInstanceName() + ".init(\"" + filename.replace("\\", "/") + "\");");
		// The description is escaped because it goes between quotes in the recorded command.
		addCommand(getInstanceName() + ".setDescription(\""
				+ StringUtils.escapeQuoted(getDescription()) + "\");");
		addCommand(getInstanceName() + ".run();");
	}

	private void parse() throws Exception {
		// Fresh lists, so a second parse replaces earlier data instead of adding to it.
		properties = new ArrayList<IGenericProperty>();
		names = new LinkedList();
		sequences = new LinkedList();
		InputStream in = new FileInputStream(filename);
		XMLStreamReader parser = null;
		try {
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// DTD processing is off, so doctype declarations in the file are not read.
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			parser = factory.createXMLStreamReader(in);
			while (parser.hasNext()) {
				// Only start tags matter here: the dataset label and each property, whose start
				// position is handed to GenericProperty; other elements are passed over by this
				// loop.
				if (parser.next() != XMLStreamReader.START_ELEMENT)
					continue;
				if (parser.getLocalName().equals("dataset"))
					label = parser.getAttributeValue(null, "label");
				else if (parser.getLocalName().equals("property"))
					properties.add(new GenericProperty(parser));
			}
		} finally {
			// Closing the stream reader does not close the underlying stream, so both are closed.
			if (parser != null)
				parser.close();
			in.close();
		}
		// Type 2 is setdef (see the type names in getMetaData); only the first such property
		// defines the proteins, hence the break.
		for (IGenericProperty p : properties)
			if (p.getType() == 2) {
				for (Iterator it = p.getValues().entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					// Names and sequences are added in step, so one index refers to one protein;
					// their order is the iteration order of the value map.
					names.add(e.getKey());
					// Non-word characters such as spaces and line breaks are dropped and letters
					// upper-cased, e.g. "mk lv\n" becomes "MKLV".
					sequences.add(String.valueOf(e.getValue()).replaceAll("\\W", "").toUpperCase());
				}
				break;
			}
		Logger.getLogger(GenericXMLFile.class).info("read " + properties.size() + " properties of '" + label + "'");
	}

	public String getLabel() {
		return label;
	}

	public IGenericProperty[] getProperties() {
		// The properties read from the file, joined with the computed sequence properties only
		// when there are sequences.
		IGenericProperty[] read = properties.toArray(new IGenericProperty[properties.size()]);
		if (sequences.isEmpty())
			return read;
		return GenericHelper.mergePropertyArrays(read, super.getProperties());
	}

	public List getSequencesNames() {
		return names;
	}

	public List getSequences() {
		return sequences;
	}

	/**
	 * The values of the symbolic property "description", if there is one.
	 */
	public List getAnnotation() {
		List ret = new LinkedList();
		// Type 1 is symbolic; each name's value is looked up, so a protein without one gives null
		// and the list stays aligned with getSequencesNames(); without such a property the list is
		// empty.
		for (IGenericProperty p : properties)
			if (p.getType() == 1 && p.getId().equals("description")) {
				HashMap values = p.getValues();
				for (Iterator it = names.iterator(); it.hasNext();)
					ret.add(values.get(it.next()));
			}
		return ret;
	}

	public Iterator iterator() {
		return new TupelIter(names, sequences);
	}

	public String getMetaData() {
		StringBuffer sb = new StringBuffer("<html><table>");
		sb.append("<tr><td>file</td><td>" + filename + "</td></tr>");
		sb.append("<tr><td>label</td><td>" + label + "</td></tr>");
		sb.append("<tr><td>proteins</td><td>" + names.size() + "</td></tr>");
		String[] types = { "numeric", "symbolic", "setdef" };
		for (IGenericProperty p : properties)
			sb.append("<tr><td>" + p.getId() + "</td><td>" + (p.getType() >= 0 ? types[p.getType()] : "?") + "</td></tr>");
		sb.append("</table></html>");
		return sb.toString();
	}
}
