package mips.gsf.de.simapclient.client;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMXMLBuilderFactory;

/**
 * Helpers for reading the XML answers of the SIMAP service with Axiom.
 */
public class SimapClientUtil {

	/** the namespace of the elements of a SIMAP result */
	public static final String SIMAP_NS = "http://mips.gsf.de/webservices/simap";

	public static QName getSimapName(String local) {
		return new QName(SIMAP_NS, local);
	}

	public static OMElement getOMElementFromXML(String xml) throws Exception {
		if (xml == null)
			throw new Exception("no SIMAP answer");
		OMElement e = OMXMLBuilderFactory.createOMBuilder(new StringReader(xml)).getDocumentElement();
		e.build();
		return e;
	}

	/** the child elements in document order */
	public static ArrayList<OMElement> getChildList(OMElement e) {
		return fromIterator(e.getChildElements());
	}

	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> fromIterator(Iterator it) {
		ArrayList<T> list = new ArrayList<T>();
		while (it.hasNext())
			list.add((T) it.next());
		return list;
	}
}
