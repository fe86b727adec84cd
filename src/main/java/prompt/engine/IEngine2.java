package prompt.engine;

import prompt.input.IInput;

public interface IEngine2 extends IEngine {
	
	public static final long serialVersionUID = -6849794470754667700L;

	/**
	 * Constructor of an Object that implements IEngine This method is called after creating the Object and defines the set(s) the
	 * Object is used for
	 */
	public void init(IInput setA, IInput setB) throws Exception;

}
