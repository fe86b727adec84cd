package prompt.input;

import java.util.List;

/**
 * An input that offers its data as generic properties.
 */
public interface IGenericXML extends IInput {

	public IGenericProperty[] getProperties();

	public String getLabel();

	public List getSequencesNames();

}
