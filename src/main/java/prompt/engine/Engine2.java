package prompt.engine;

import prompt.input.IInput;

/**
 * Abstract Engine2 class. Provides basic methods for all 2-sets engines. Further, 2 "desc" Strings with a short description of
 * Setinhalt of setA and setB has to be determined.
 */
public abstract class Engine2 extends Engine implements IEngine2 {

	private static final long serialVersionUID = -6849794470754667700L;

	/**
	 * Initialisation for Engine2. Short descriptions "desc1" and "desc2" are extracted.
	 */
	public void init(IInput setA, IInput setB) throws Exception {
		// Both sets are checked before either description is assigned, so a failed init leaves
		// desc1 and desc2 unchanged.
		if (setA == null)
			throw new Exception("Dataset setA is null");
		if (setB == null)
			throw new Exception("Dataset setB is null");

		desc1 = setA.getDescription();
		desc2 = setB.getDescription();

	}
}
