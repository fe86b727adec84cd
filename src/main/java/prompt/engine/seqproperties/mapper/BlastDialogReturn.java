package prompt.engine.seqproperties.mapper;

/**
 * What the FASTA settings dialog returns: the query set (0 = set A, 1 = set B), the sequence type
 * (1 protein, 2 nucleotide, -1 not chosen) and further program options, unless it was canceled.
 */
class BlastDialogReturn {

	public boolean canceled = true;

	public int choosenQuerySet = 0;

	public int sequenceType = -1;

	public String paramStr = null;

	public String toString() {
		return "canceled=" + canceled + " querySet=" + choosenQuerySet + " sequenceType=" + sequenceType + " params=" + paramStr;
	}
}
