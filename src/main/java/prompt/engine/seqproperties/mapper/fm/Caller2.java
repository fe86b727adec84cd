package prompt.engine.seqproperties.mapper.fm;

import jaligner.Sequence;
import jaligner.SmithWatermanGotoh;
import jaligner.matrix.MatrixLoader;
import jaligner.matrix.MatrixLoaderException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.axis.AxisFault;
import org.apache.log4j.Logger;

import prompt.util.WSHelper;

import mips.gsf.de.simapclient.datatypes.Alignment;
import mips.gsf.de.simapclient.datatypes.HitProtein;
import mips.gsf.de.simapclient.datatypes.HitSet;
import mips.gsf.de.simapclient.datatypes.HitTaxNode;
import simapclient.SimapAccessWebserviceImplAxis121;

import dorlelix.utils.JMessage;
import javax.swing.JOptionPane;

/**
 * Looks up homologs of a sequence via the SIMAP webservice.
 */

class Caller2 {
    static Logger logger = Logger.getLogger(Caller2.class);

    // number of hits requested from the simap webservice
    private static final int MAX_HITS = 2;
    
    /**
     * This hit count is used for the FastaSearch heuristic; MAX_HITS is used for all others.
     */
    private static final int MAX_HITS_FASTA = 50;

    // properties for returning homologs
    private static String[] properties = new String[]{
        "hit_id", "hsp_align-len", "hsp_score", "hsp_evalue", "hsp_identity",
        "hsp_query-from", "hsp_query-to", "hsp_hit-from", "hsp_hit-to",
        "taxonomy", "database_name", "database_description", "hit_accession", "database_id"};

    // error codes
    public static final byte ERR_NONE = 0;
    public static final byte ERR_NO_HOMOLOGS = 1;
    public static final byte ERR_SEED_LOOKUP_FAILED = 2;
    public static final byte ERR_SEED_CIRCLE = 3;
    public static final byte ERR_SEEDS_ALL_BAD = 4;
    public static final byte ERR_APPLYING_HEURISTIC = 5;
    public static final byte ERR_QRYSEQ_NULL = 6;

/**
 * Prunes the given sequence, e.g. removes
 * whitespaces.
 * @param sequence
 * @return
 */
private static String pruneSequence(String sequence){
    // A null sequence is passed through as null. Non-word characters are removed, keeping letters,
    // digits and '_', so " ac-g t*" becomes "ACGT".
    if (sequence == null) return null;
    
    // convert to upper case
    String tmp = sequence.toUpperCase();
    // remove not word characters (includes whitespace chars)
    return tmp.replaceAll("\\W", "");
}

/**
 * Makes a digest (MD5) of the given sequence.
 * @param sequence
 * @return
 */
private static String makeMD5(String sequence){
    // The result stays empty when sequence is null or MD5 is unavailable, so callers get an empty
    // string, never null.
    String sequence_md5 = "";

    if(sequence!=null){
        // The sequence is pruned and upper-cased first, so sequences that differ only in case,
        // whitespace or punctuation share a digest.
        sequence=pruneSequence(sequence);
        
        try {
                MessageDigest md5 = null;
                md5 = MessageDigest.getInstance("MD5");

                md5.update(sequence.toUpperCase().getBytes());
                // Signum 1 makes the digest a non-negative number, so toString(16) never yields a
                // minus sign.
                BigInteger md5hash = new BigInteger(1, md5.digest());
                sequence_md5 = md5hash.toString(16);

                // toString(16) drops leading zeros. A digest whose first byte is 0x0a yields 31
                // hex digits and gets one "0" prepended, so a computed digest is always 32
                // characters long.
                while (sequence_md5.length() < 32) {
                        sequence_md5 = "0" + sequence_md5;
                }
        } catch (NoSuchAlgorithmException e) {
                logger.error("error calc md5", e);
        }
    }

    return sequence_md5;
}

private static String findSimilarSeq(String seq, SimapAccessWebserviceImplAxis121 simapWebservice) {
    if (seq == null) {
        logger.error("seq is null");
        return null;
    }
    if (simapWebservice == null) {
        logger.error("simapWebservice is null");
        return null;
    }
    String simSeq = null;
    // With MAX_HITS at 2, index 1 is the second and last entry. A shorter list throws, is caught
    // below and leaves simSeq null, which the caller reports as ERR_SEED_LOOKUP_FAILED.
    try {
        // get only most similar sequence
        // (best hit could also be, but dont want => we already know best hit)
        simSeq = (String) simapWebservice.getSimilarSequences(seq, MAX_HITS).get(1);
    } catch (AxisFault f) {
        logger.error("AxisFault: " + WSHelper.axisToUser(f, false));
        // Besides being logged, the fault is shown to the user in a dialog, and the method still
        // returns null.
        JMessage.showMessageDialog(null, WSHelper.axisToUser(f, true), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, f);
    } catch (Exception e) {
        logger.error("Cannot look up similar sequence.", e);
    }
    return simSeq;
}

/**
 * Takes a fasta search result and creates a map
 * in the form as a simap result.
 * In the case of errors e.g. ERR_NO_HOMOLOGS, ERR_SEED_LOOKUP_FAILED, etc. returns HashMap
 * with the error message.
 *
 * @param fastaResults the value of the fasta search.
 * @param error the error code, ERR_NONE if the fasta results should be converted.
 * @return HashMap with parsed data.
 */
private static HashMap toSimapLikeResult(HashMap fastaResults, byte error) {
    HashMap<String,Object> simapLikeResult = new HashMap<String,Object>();

        // Every error row carries each key in properties, with "--" for all but hit_id, which
        // holds the message. Consumers therefore see the keys of the properties list even when
        // there is no data.
        if (error==ERR_NO_HOMOLOGS){
            logger.info("SORRY: No homologs found");
            for(int i=0; i<properties.length; i++){
                if (properties[i].equals("hit_id")){
                    simapLikeResult.put(properties[i], "No homologs");
                }
                else{
                    simapLikeResult.put(properties[i], "--");
                }
            }
            return simapLikeResult;
        }
        if (error==ERR_SEED_LOOKUP_FAILED){
            logger.error("ERROR: findSimilar Sequence failed");
            for(int i=0; i<properties.length; i++){
                if (properties[i].equals("hit_id")){
                    simapLikeResult.put(properties[i], "No heuristic possible (Seed lookup failed)");
                }
                else{
                    simapLikeResult.put(properties[i], "--");
                }
            }
            return simapLikeResult;
        }
        if (error==ERR_SEED_CIRCLE){
            logger.error("ERROR: A seed circle occured (should not happen)");
            for(int i=0; i<properties.length; i++){
                if (properties[i].equals("hit_id")){
                    simapLikeResult.put(properties[i], "No heuristic possible (Seed circle)");
                }
                else{
                    simapLikeResult.put(properties[i], "--");
                }
            }
            return simapLikeResult;
        }
        if (error==ERR_SEEDS_ALL_BAD){
            logger.error("ERROR: Seed lookup not possible after 6 tries = all seeds were bad (should not happen)");
            for(int i=0; i<properties.length; i++){
                if (properties[i].equals("hit_id")){
                    simapLikeResult.put(properties[i], "No heuristic possible (All seeds bad)");
                }
                else{
                    simapLikeResult.put(properties[i], "--");
                }
            }
            return simapLikeResult;
        }
        if (error==ERR_APPLYING_HEURISTIC){
            logger.error("ERROR: applying the heuristic method (should not happen)");
            for(int i=0; i<properties.length; i++){
                if (properties[i].equals("hit_id")){
                    simapLikeResult.put(properties[i], "Heuristic method failed");
                }
                else{
                    simapLikeResult.put(properties[i], "--");
                }
            }
            return simapLikeResult;
        }
         if (error==ERR_QRYSEQ_NULL){
            logger.error("ERROR: orginal query seq null");
            for(int i=0; i<properties.length; i++){
                if (properties[i].equals("hit_id")){
                    simapLikeResult.put(properties[i], "Query Sequence is NULL");
                }
                else{
                    simapLikeResult.put(properties[i], "--");
                }
            }
            return simapLikeResult;
        }

	// ERR_NONE and any code not listed above fall through to converting fastaResults.
	logger.debug(fastaResults);

        simapLikeResult.put("hsp_query-from", fastaResults.get("querySequenceStart"));
        simapLikeResult.put("hsp_query-to", fastaResults.get("querySequenceEnd"));
        simapLikeResult.put("hsp_hit-from", fastaResults.get("subjectSequenceStart"));
        simapLikeResult.put("hsp_hit-to", fastaResults.get("subjectSequenceEnd"));

        simapLikeResult.put("hsp_evalue", fastaResults.get("expectValue"));
        simapLikeResult.put("hsp_score", fastaResults.get("score"));
    	simapLikeResult.put("hit_id", fastaResults.get("subjectId"));

        simapLikeResult.put("hsp_identity", fastaResults.get("percentageIdentity"));
        simapLikeResult.put("hsp_align-len", fastaResults.get("alignmentSize"));

        // The header written for each library entry in the FastaSearch branch is "hitId
        // accession#taxonomy#database name#database description#database id", so the five tokens
        // map to indices 0 to 4 in that order.
        String desc = (String)fastaResults.get("subjectDescription");

        // description: accession#taxonomy#database name#database description#database id
        String[] descTokens = desc.split("#");

		// hit_accession and database_id are set only when the system property showAll is exactly
		// "T". Otherwise those two keys are missing from the converted row.
		String showAll = System.getProperty("showAll");
        if(showAll!=null && showAll.equals("T")) {
            simapLikeResult.put("hit_accession", descTokens[0]);
            simapLikeResult.put("database_id", descTokens[4]);
        }

    	simapLikeResult.put("taxonomy", descTokens[1]);

        simapLikeResult.put("database_name", descTokens[2]);
    	simapLikeResult.put("database_description", descTokens[3]);

	return simapLikeResult;
}

/**
 * Starting point for the homology lookup.
 *
 * <li> Looks for homology data.
 * <li> If homology data is available -> return it.
 * <li> If no homology data is available -> search for similar sequence with homology data
 *                   and return the homologs for that similar sequence.
 *
 *
 * @param orgSeq The query sequence.
 * @param simapWebservice The simap webservice instance.
 * @param heuristic The heuristic which should be applied.
 * @return The homologs of the query sequence - or error code if something fails.
 */
public static CallerResult getHomologs(String orgSeq, SimapAccessWebserviceImplAxis121 simapWebservice, Heuristics heuristic) {

    // error handling
    if (orgSeq == null) {
        // A null query still yields a CallerResult with one ERR_QRYSEQ_NULL row and zero timings.
        // A null webservice, by contrast, makes this method return null itself.
        logger.error("orgSeq is null");
        
        ArrayList result = new ArrayList();
        result.add(toSimapLikeResult(new HashMap(), ERR_QRYSEQ_NULL));
        
        return new CallerResult(
                result, 
                0, 0, 0, 
                false);
    }
    if (simapWebservice == null) {
        logger.error("simapWebservice is null");
        return null;
    }

    // start
    String qrySeq = orgSeq;

    // return values
    boolean querySeqNotFoundInSimap;
    String webserviceQueryResult = "";
    boolean isPrecalc = false;

    long simSeqLookupTime = 0;
    long md5LookupTime = 0;
    long hitLookupTime = 0;

    // store sequences already used for seed lookup (check for circles!)
    // first sequence is orgSeq
    HashSet<String> simSequences = new HashSet<String>();

    // at most MAX_LOOP_NR + 1 lookups (loops 0..MAX_LOOP_NR);
    // if nothing is found, abort search.
    final byte MAX_LOOP_NR = 6;
    int loop_nr;
    // Loop 0 looks up orgSeq itself, and each later pass looks up the seed found in the pass
    // before. With MAX_LOOP_NR at 6 that gives 7 lookups in all.
    for(loop_nr=0; loop_nr<MAX_LOOP_NR + 1; loop_nr++) {

        String qrySeqMd5 = makeMD5(qrySeq);
        logger.info("getHomologs: (Loop " + loop_nr + ")  Looking up homologs for the query seq. with MD5 " + qrySeqMd5);

            HomologsLookupResult homologsLookupResult;
            if (heuristic==Heuristics.FastaSearch){
                homologsLookupResult = getHomologs2(qrySeq, MAX_HITS_FASTA, simapWebservice);
            }
            else{
                homologsLookupResult = getHomologs2(qrySeq, MAX_HITS, simapWebservice);
            }
            webserviceQueryResult = "";
            webserviceQueryResult = homologsLookupResult.getRes();
            md5LookupTime = homologsLookupResult.getMd5LookupTime();
            hitLookupTime = homologsLookupResult.getHitLookupTime();

         // parse result
        ParsingResult parsingResult = parseSimapResult(webserviceQueryResult, heuristic == Heuristics.FastaSearch ? MAX_HITS_FASTA : 1);

        
        // querySeq in simap or not?
        querySeqNotFoundInSimap = parsingResult.isNotFound();

        // we found the query sequence in simap!
        if (querySeqNotFoundInSimap == false) {
            logger.info("getHomologs: (Loop " + loop_nr + ")  The query seq ("+qrySeqMd5+") is IN Simap, -> we use the precalculated results now");

            isPrecalc = false;
            // Results count as precalculated only when the sequence found in SIMAP equals orgSeq.
            // A hit for a seed describes another sequence and must go through applyHeuristics.
            if (qrySeq.equals(orgSeq)){
                isPrecalc = true;
            }
            
            
            // return ArrayList if homolog data exists, otherwise return null
            ArrayList result = parsingResult.getResult();

            // parseSimapResult returns a null list when the sequence is known to SIMAP but has no
            // hit sets.
            if(result == null) {
                logger.warn("getHomologs: (Loop " + loop_nr + ")  but unfortunately NO HOMOLOGS were found in your selected search space, end current request");
                result = new ArrayList();
                result.add(toSimapLikeResult(new HashMap(), ERR_NO_HOMOLOGS));
                return new CallerResult(result, simSeqLookupTime, md5LookupTime, hitLookupTime, isPrecalc);
            }

            if (isPrecalc){
                return new CallerResult(result, simSeqLookupTime, md5LookupTime, hitLookupTime, true);
            }
            logger.debug(result);

            // apply a heuristic (if we couldnt calculate for the original sequence,
            // but for the similar sequence - then make some heuristic stuff)
            result = applyHeuristics(result, orgSeq, simapWebservice, heuristic);
            
            // A null from applyHeuristics, caused by a null argument or by Heuristics NONE,
            // becomes an ERR_APPLYING_HEURISTIC row instead of an empty list.
            if (result==null){
                logger.debug("getHomologs: (Loop " + loop_nr + ") s.th. in the applyHeuristic method failed");
                result = new ArrayList();
                result.add(toSimapLikeResult(new HashMap(), ERR_APPLYING_HEURISTIC));
            }

            // return the heuristic version
            return new CallerResult(result, simSeqLookupTime, md5LookupTime, hitLookupTime, false);
        }
        else {
            // we didn't find the original sequence in simap -> search for similar sequence
            logger.info("getHomologs: (Loop " + loop_nr + ")  The query seq ("+qrySeqMd5+") is NOT in Simap-> we look for the next seed seq now");

            // -------------------------
            // here we search for similar sequence after the FIRST
            // ("empty") search (with the original query seq) has failed
            // -------------------------
            logger.info("getHomologs:  (Loop " + loop_nr + ") Searching similar seq. of the seq. with MD5 " + qrySeqMd5);
            long l = System.currentTimeMillis();
            String simSeq = findSimilarSeq(qrySeq, simapWebservice);
            long dur = System.currentTimeMillis()-l;
            // The time is assigned, not added. After several loops it holds only the duration of
            // the last similar-sequence search, and md5LookupTime and hitLookupTime likewise
            // reflect only the last pass.
            simSeqLookupTime = dur;
            logger.debug("getHomologs:  (Loop " + loop_nr + ") Similar sequence lookup took " + dur + "ms");
            if (simSeq == null) {
                // FAILED: couldn't find similar seq
                logger.error("getHomologs:  (Loop " + loop_nr + ") FindSimilarSeq failed");
                ArrayList<HashMap> emptyResult = new ArrayList<HashMap>();
                emptyResult.add(toSimapLikeResult(new HashMap(), ERR_SEED_LOOKUP_FAILED));
                return new CallerResult(emptyResult, simSeqLookupTime, md5LookupTime, hitLookupTime, false);
            }
            // --- PRUNE SEED SEQ. ---
            simSeq = pruneSequence(simSeq);

            // md5
            logger.info("getHomologs:  (Loop " + loop_nr + ") New seed sequence with MD5 " + makeMD5(simSeq));

            logger.debug("getHomologs:  (Loop " + loop_nr + ") Most similar sequence: " + simSeq);

            // Seeds are compared after pruning, so a repeat that differs only in case or
            // whitespace still ends the search with ERR_SEED_CIRCLE. Without this check the search
            // would cycle until the loop limit.
            if(simSequences.contains(simSeq)) {
                logger.error("CIRCLE! Could not find a seed sequence with homologs for the original query '" + orgSeq + "'. Maybe SIMAP data is inconsistent.");
                ArrayList<HashMap> emptyResult = new ArrayList<HashMap>();
                emptyResult.add(toSimapLikeResult(new HashMap(), ERR_SEED_CIRCLE));
                return new CallerResult(emptyResult, simSeqLookupTime, md5LookupTime, hitLookupTime, false);
            }

            simSequences.add(simSeq);

            qrySeq = simSeq;
        }
    }

    // This point is reached only when all 7 passes ended without a hit, a failed seed search or a
    // repeated seed.
    logger.error("All seeds were bad");
        ArrayList<HashMap> emptyResult = new ArrayList<HashMap>();
        emptyResult.add(toSimapLikeResult(new HashMap(), ERR_SEEDS_ALL_BAD));
        return new CallerResult(emptyResult, simSeqLookupTime, md5LookupTime, hitLookupTime, false);
}

private static HomologsLookupResult getHomologs2(String seq, int maxResults, SimapAccessWebserviceImplAxis121 simapWebservice){
    // When a guard fails, the result carries null XML and zero timings instead of throwing.
    if (maxResults<=0){
        logger.error("maxResults<=0");
        return new HomologsLookupResult(null, 0, 0);
    }
    if (seq == null) {
        logger.error("seq is null");
        return new HomologsLookupResult(null, 0, 0);
    }
    if (simapWebservice == null) {
        logger.error("simapWebservice is null");
        return new HomologsLookupResult(null, 0, 0);
    }

    // getHitsXML takes no arguments, so the hit count and the MD5 stored on the webservice object
    // decide what it searches for. Both setters must run before it.
    simapWebservice.setMax_number_hits(maxResults);
    long start = 0;
    long dur = 0;
    long md5LookupTime = 0;
    try {
        logger.debug("Computing MD5 for seq: " + seq);
        start = System.currentTimeMillis();
        // computeMD5 receives the upper-cased, trimmed sequence, with inner whitespace left as is.
        seq = seq.toUpperCase().trim();
        String md5 = simapWebservice.computeMD5(seq);
        dur = System.currentTimeMillis() - start;
        md5LookupTime = dur;
        
        logger.info("getHomologs for MD5 "+md5);
        logger.debug("MD5 " + md5 + " of sequence '" + seq + "'");
        // If computeMD5 throws, setMd5 is skipped and the hit search below still runs with
        // whatever MD5 the instance already held.
        simapWebservice.setMd5(md5);
    } catch (AxisFault f) {
        logger.error("AxisFault: " + WSHelper.axisToUser(f, false));
        JMessage.showMessageDialog(null, WSHelper.axisToUser(f, true), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, f);
    } catch (Exception e) {
        logger.error("Cannot compute MD5 for sequence " + seq, e);
    }


    // res stays null when getHitsXML throws, and the times of a failed call stay 0.
    String res = null;
    logger.debug("Searching for hits...");
    long hitSearchTime = 0;
    try {
        start = System.currentTimeMillis();
        res = simapWebservice.getHitsXML();
        dur = System.currentTimeMillis() - start;
        hitSearchTime = dur;
    } catch (AxisFault f) {
        logger.error("Axis Fault: " + WSHelper.axisToUser(f, false));
        JMessage.showMessageDialog(null, WSHelper.axisToUser(f, true), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, f);

    } catch (Exception e) {
        logger.error("Problem receiving hits from SIMAP", e);
    }
    logger.debug("Hits received");

    HomologsLookupResult homologsLookupResult = new HomologsLookupResult(res, md5LookupTime, hitSearchTime);
    return homologsLookupResult;
}

private static ParsingResult parseSimapResult(String result, int maxResults) {
    // in this we want only the best hits, up to maxResults (otherwise we would get a list of simseqs)
    ArrayList<HitSet> hitSets = null;
    // A null parse means SIMAP does not know the sequence, and the result is marked not found. An
    // empty list means the sequence is known but has no hits, which getHomologs reports as
    // ERR_NO_HOMOLOGS.
    try{
        // simap doesn't find query seq.
        if(ResultParser.parseResult(result) == null){
            return new ParsingResult(null, true);
        }
        hitSets = ResultParser.parseResult(result);
        if (hitSets.size()==0) return new ParsingResult(null, false);
    }
    catch(Exception e1){
        logger.error("Error while parsing XML result");
        return new ParsingResult(null, true);
    }


    // One map per hit set, up to maxResults (the FastaSearch heuristic builds its library from
    // them), each from the first protein of the hit.
    ArrayList res = new ArrayList();
    for (HitSet hs : hitSets.subList(0, Math.min(maxResults, hitSets.size()))) {


    Alignment alignment = hs.getHitAlignment();
    ArrayList<HitProtein> hitProteins = hs.getHitData().getProteins();

    HitProtein hp = hitProteins.get(0);

    // get all possible data from database
    String subjectId = hp.getTitle();
    int hitId = hp.getSequence_id();
    int dbId = hp.getDatabase_id();
    logger.debug(hitId);

    int score = alignment.getScore();
    double eValue = alignment.getEvalue();
    double identity = alignment.getIdentity();

    int qryStart = alignment.getQuery_start();
    logger.debug("qry start: "+qryStart);
    int qryEnd = alignment.getQuery_stop();
    logger.debug("qry end: "+qryEnd);
    int subjStart = alignment.getHit_start();
    logger.debug("sub start: "+subjStart);
    int subjEnd = alignment.getHit_stop();
    logger.debug("sub end: "+subjEnd);

    String databaseName = hp.getDatabase_name();
    String databaseDesc = hp.getDatabase_description();
    // Only the name of the first taxonomy node is kept.
    String taxonomy = ((HitTaxNode) hp.getTaxonomy().get(0)).getName();

    HashMap<String,String> retRes = new HashMap<String,String>();

    retRes.put("hsp_query-from", String.valueOf(qryStart));
    retRes.put("hsp_query-to", String.valueOf(qryEnd));
    retRes.put("hsp_hit-from", String.valueOf(subjStart));
    retRes.put("hsp_hit-to", String.valueOf(subjEnd));
    retRes.put("hsp_evalue", String.valueOf(eValue));
    retRes.put("hsp_score", String.valueOf(score));
    retRes.put("hit_id", String.valueOf(subjectId));
    retRes.put("hsp_identity", String.valueOf(identity));
    // The span of the hit coordinates counting both ends: hit_from 10 and hit_to 110 give 101.
    retRes.put("hsp_align-len",String.valueOf(subjEnd-subjStart+1));
    retRes.put("taxonomy", taxonomy);
    retRes.put("database_name", databaseName);
    retRes.put("database_description", databaseDesc);
    retRes.put("database_id", String.valueOf(dbId));
    // hit_accession carries the numeric SIMAP sequence id as a string. applyHeuristics parses it
    // back with Integer.parseInt to fetch the sequence.
    retRes.put("hit_accession", String.valueOf(hitId));
    res.add(retRes);
    }

    return new ParsingResult(res, false);
}


/**
 * Applies the given heuristic.
 *
 * @param result homologs for the similar seq.
 * @param orgSeq the original query sequence (basis for aligning with JAligner package).
 * @param simapWebservice The simap webservice.
 * @param heuristic The heuristic which should be applied.
 * @return Simap result according to the given heuristic.
 */
private static ArrayList applyHeuristics(ArrayList result, String orgSeq, SimapAccessWebserviceImplAxis121 simapWebservice, Heuristics heuristic) {
    logger.debug("applyHeuristics");
    
    if(result == null) {
        logger.error("result list is null");
        return null;
    }
    if(orgSeq == null) {
        logger.error("orgSeq is null");
        return null;
    }
    if(simapWebservice == null) {
        logger.error("simapWebservice is null");
        return null;
    }




    ArrayList<HashMap> returnObject = new ArrayList<HashMap>();
    HashMap<String,String> returnResult = null;
    long start,dur;
    start = System.currentTimeMillis();
    // dur is 0 here and changes only on the rescoring path.
    dur = System.currentTimeMillis() - start;


    // Both variants return the seed's first homolog. ReturnSimSeqHomologNewScore also rescores it
    // against orgSeq.
    if (heuristic==Heuristics.ReturnSimSeqHomolog || heuristic==Heuristics.ReturnSimSeqHomologNewScore){

        logger.info("Using faster method (returning homolog of most similar sequence)");

        // return the first HashMap in result-array as returnObject
        returnResult = (HashMap<String,String>)result.get(0);
        
        String accession = (String)returnResult.get("hit_accession");

        // -----------------------------------------------
        if (heuristic==Heuristics.ReturnSimSeqHomologNewScore){
            try{
                // calculate new score
                Sequence qry = new Sequence(orgSeq);
                Sequence simapHit = null;
                try {
                    simapHit = new Sequence(simapWebservice.getSequence(Integer.parseInt(accession)));
                }
                catch (NumberFormatException nfe){
                    logger.error("'"+accession+"' is not a valid sequence identifier");
                }
                catch (Exception e) {
                        logger.error("Cannot get sequence for ID '" + accession + "'");
                }
                if (simapHit == null) {
                    returnObject.add(returnResult);
                    return returnObject;
                }

                logger.info("Calculating new score for homolog of most similar sequence");
                start = System.currentTimeMillis();
                // The original query is realigned against the seed's homolog with
                // Smith-Waterman-Gotoh and BLOSUM50, with the gap penalties 12 (open) and 2
                // (extend), which JAligner subtracts. Only the score of this alignment is used.
                jaligner.Alignment alignment = SmithWatermanGotoh.align(qry, simapHit,MatrixLoader.load("BLOSUM50"), (float) 12, (float) 2);
                String newScore = String.valueOf(alignment.getScore());
                dur = System.currentTimeMillis() - start;
                logger.info("Calculating new score took "+dur+"ms");

                // Only hsp_score is replaced. E-value, identity and the from/to positions still
                // describe the seed's SIMAP alignment. If the matrix cannot be loaded, the SIMAP
                // score stays.
                returnResult.put("hsp_score", newScore);
            }   
            catch(MatrixLoaderException mle){
                logger.error("Cannot load Matrix 'BLOSUM50'");
                logger.error("Cannot align sequences with JAlinger");
            }

            
            returnObject.clear();
            returnObject.add(returnResult);
            return returnObject;
        }

        returnObject.clear();
        returnObject.add(returnResult);
        return returnObject;
    }
    else if (heuristic==Heuristics.FastaSearch){
        // write the homologs into the 'fastadb' file;
        // for each hsp get the sequences

        logger.debug("FASTA SEARCH");
        
       File fastadbTmpFile = null;
       File fastaQryTmpFile = null;

        
        HashSet<String> containedIds = new HashSet<String>();
        // The file names are fixed and relative, so both files are created in the current working
        // directory and deleted once the FASTA output has been parsed.
        fastadbTmpFile = new File("fastadb");
        BufferedWriter bw = null;
        try {
           bw = new BufferedWriter(new FileWriter(fastadbTmpFile));
        }
        catch (IOException ioe) {
            logger.error("Cannot open file " + fastadbTmpFile.getPath() + " for writing");
            return null;
        }
        Iterator iter = result.iterator();
        while (iter.hasNext()){
            HashMap act = (HashMap) iter.next();

            String hitId = (String) act.get("hit_id");
            String tax = (String) act.get("taxonomy");
            String db = (String) act.get("database_name");
            String dbDesc = (String) act.get("database_description");
            String dbId = (String) act.get("database_id");
            String accession = (String) act.get("hit_accession");
            // Each accession is written once, and repeats are skipped. An entry whose sequence
            // cannot be fetched is also left out of the library.
            if (!containedIds.contains(accession)){
                containedIds.add(accession);

                logger.debug(accession);

                int accCode = Integer.parseInt(accession);
                logger.debug(accCode);

                String seq = null;
                try {
                    seq = simapWebservice.getSequence(accCode);
                }
                catch (Exception e) {
                        logger.error("Cannot get sequence for ID '" + accCode + "'");
                }
                if (seq == null){ continue;} // filter null values
                
                // create fasta entry
                try {
                    // toSimapLikeResult splits this header layout on '#'. If the field order or
                    // the separator changes here, the token indices there must change with it.
                    bw.write(">");
                    bw.write(hitId); // take hit id (from simap most sim. seq (not from new align))
                    bw.write(" "); // hit_id + space + accession (seperated with #)
                    bw.write(accession);
                    bw.write("#");
                    bw.write(tax);
                    bw.write("#");
                    bw.write(db);
                    bw.write("#");
                    bw.write(dbDesc);
                    bw.write("#");
                    bw.write(dbId);
                    bw.write("\n");

                    bw.write(seq);
                    bw.write("\n");
                }
                catch (IOException ioe) {
                    logger.error("Cannot write data to file " + fastadbTmpFile.getPath());
                }
            }

        }
            try {
              bw.flush();
              bw.close();
            } catch (IOException e) {
                    logger.error("Cannot write temp file " + fastadbTmpFile.getPath());
            }

            fastaQryTmpFile = new File("fastaqry");
            FileWriter fw = null;
            try {
                fw = new FileWriter(fastaQryTmpFile);
            } catch (IOException e) {
                logger.error("Cannot open file for writing " + fastaQryTmpFile.getPath());
                return null;
            }
            try {
                fw.write("> original seq\n");
                fw.write(orgSeq + "\n");
                fw.flush();
                fw.close();
            } catch (IOException e) {
                logger.error("Cannot write data to file " + fastaQryTmpFile.getPath());
            }
            // apply fasta !
            // the FASTA program of the setting fastaExe
            String cmd = System.getProperty("fastaExe", "fasta36") + " -q ";

            // -m10 asks FASTA for its machine-readable output, which FastaParser reads from the
            // process's standard output. The query file is passed before the library file.
            cmd += "-m10 ";

        // add space
        cmd += " ";

        // add filenames
        // fastaQryTrmp + space + fastaDbTmp
        cmd += fastaQryTmpFile.getPath();
        cmd += " ";
        cmd += fastadbTmpFile.getPath();

        logger.debug("Start FASTA search: original sequence against homologs of similar sequence");
        
        Process p = null;
        try {
        p = Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            logger.error("Cannot execute '" + cmd + "'");
            return null;
        }

        FastaParser parser = new FastaParser();
        // The process is destroyed only after parse returns, so its output is read first.
        HashMap fastaResults = parser.parse(p.getInputStream());
        p.destroy();

        returnResult = toSimapLikeResult(fastaResults, ERR_NONE);

        fastadbTmpFile.delete();
        fastaQryTmpFile.delete();


        logger.debug("handleNoResult " + returnResult.toString());
        returnObject.add(returnResult);
        return returnObject;

    }
    else{ // Heuristics NONE (no heuristic used)
        // A null here makes getHomologs report ERR_APPLYING_HEURISTIC. So Heuristics NONE with a
        // seed-only hit always ends in that error row.
        return null;
    }

}
}
