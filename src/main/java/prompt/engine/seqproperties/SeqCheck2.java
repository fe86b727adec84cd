package prompt.engine.seqproperties;

import java.util.List;

import prompt.engine.Engine2;
import prompt.input.IInput;
import prompt.input.ISeqProperties;

/**
 * Base of the engines that compare the sequences of two sets.
 */
public abstract class SeqCheck2 extends Engine2 {

	private static final long serialVersionUID = -6849794470754667700L;

	protected ISeqProperties setA;
	protected ISeqProperties setB;

	/** the sequences of setA and setB, as Strings */
	protected List seqA;
	protected List seqB;

	public void init(IInput setA, IInput setB) throws Exception {
		super.init(setA, setB);
		if (!(setA instanceof ISeqProperties))
			throw new Exception("The set '" + setA.getDescription() + "' holds no sequences");
		if (!(setB instanceof ISeqProperties))
			throw new Exception("The set '" + setB.getDescription() + "' holds no sequences");
		this.setA = (ISeqProperties) setA;
		this.setB = (ISeqProperties) setB;
		seqA = this.setA.getSequences();
		seqB = this.setB.getSequences();
	}
}
