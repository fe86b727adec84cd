package prompt.engine.seqproperties;

import java.util.List;

import prompt.engine.Engine1;
import prompt.input.IInput;
import prompt.input.ISeqProperties;

/**
 * Base of the engines that work on the sequences of one set.
 */
public abstract class SeqCheck1 extends Engine1 {

	private static final long serialVersionUID = -6849794470754667700L;

	protected ISeqProperties setA;

	/** the sequences of setA, as Strings */
	protected List seqA;

	public void init(IInput setA) throws Exception {
		super.init(setA);
		if (!(setA instanceof ISeqProperties))
			throw new Exception("The set '" + setA.getDescription() + "' holds no sequences");
		this.setA = (ISeqProperties) setA;
		seqA = this.setA.getSequences();
	}
}
