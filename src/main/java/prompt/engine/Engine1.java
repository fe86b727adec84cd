package prompt.engine;

import prompt.input.IInput;

/**
 * Abstract Engine1 class. Provides basic methods for all 1 set engines. Further, a "desc1" String with a short description of
 * Setinhalt of setA has to be determined.
 */
public abstract class Engine1 extends Engine implements IEngine1 {

	private static final long serialVersionUID = -6849794470754667700L;

	/**
	 * Initialisation for Engine1. A short description "desc1" is extracted, if setA is not null.
	 */
	public void init(IInput setA) throws Exception {
		// Null is rejected before desc1 is read. desc1 later fills $SETA in the result
		// description.
		if (setA == null)
			throw new Exception("Dataset setA is null");

		desc1 = setA.getDescription();
	}

}
