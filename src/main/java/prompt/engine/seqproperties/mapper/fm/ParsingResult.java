package prompt.engine.seqproperties.mapper.fm;

import java.util.ArrayList;

/**
 * Holds a parsing result together with whether the query sequence was not
 * found in SIMAP.
 */

class ParsingResult {
	
	private ArrayList result;
	private boolean seqNotFoundInSimap;
	
	/**
	 * The flag is returned by isNotFound, so true means the query sequence was not found in SIMAP.
	 */
	public ParsingResult(ArrayList result, boolean qrySeqisNotInSimap) {
		this.result=result;
		this.seqNotFoundInSimap=qrySeqisNotInSimap;

	}

	public ArrayList getResult() {
		return result;
	}

	public boolean isNotFound() {
		return seqNotFoundInSimap;
	}
	

}
