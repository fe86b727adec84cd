package prompt.input;

/**
 * A generic XML data set read from a file.
 */
public interface IGenericXMLFile extends IGenericXML, ISeqProperties {
}
