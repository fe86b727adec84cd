package prompt.input;

import prompt.input.filter.IFilterIdAble;

/**
 * The CYGD yeast genome database as input.
 */
public interface ICYGD extends ISeqProperties, IGenericXML, IFilterIdAble {
}
