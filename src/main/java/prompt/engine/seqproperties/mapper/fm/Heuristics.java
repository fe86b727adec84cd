package prompt.engine.seqproperties.mapper.fm;

/**
 * Speed-accuracy tradeoff mode
 */

public enum Heuristics {
/**
 * FASTA search of the query sequence with the best hits of the most similar sequence (most accurate)
 */
FastaSearch,
/**
 * Return homolog of the most similar sequence (fastest)
 */
ReturnSimSeqHomolog,
/**
 * Return homolog of the most similar sequence with a new alignment score
 */
ReturnSimSeqHomologNewScore
}
