package prompt.engine.seqproperties.mapper.fm;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

import simapclient.SimapAccessWebserviceImplAxis121;

/**
 * Mapping of an iterator of source sequences to SIMAP
 *
 *
 */
public class MapSimapIterator implements Iterator {

    private Iterator iterQry;
    SimapAccessWebserviceImplAxis121 simapWebservice;
    XMLStreamReader parser;
    Logger logger;

    /**
     * Per-query timings. next appends one entry to each list per query that reaches the SIMAP
     * call, in query order.
     */
    Caller2 sc;

    ArrayList<Long> md5LookupTime;
    ArrayList<Long> similarSeqLookupTime;
    ArrayList<Long> totalTime;
    ArrayList<Long> hitsSearchTime;
    /**
     * Keyed by query id, so a repeated id keeps the last result.
     */
    HashMap<Object,Boolean> foundInSimap;
    protected Heuristics heuristic = Heuristics.ReturnSimSeqHomolog;

    /**
     * Initialize with an iterator of sequences
     *
     * @param iterQ
     *               Iterator of query records (id and sequence)
     * @param heuristicP
     *               Accuracy/Time tradeoff
     * @param resources SIMAP resources
     * @param dbs
     *          Database ids of SIMAP databases
     */
    public MapSimapIterator(Iterator iterQ,
                            Heuristics heuristicP, int[] resources,
                            int[] dbs) {
        heuristic = heuristicP;
        logger = Logger.getLogger(this.getClass());
        iterQry = iterQ;

        try {
            simapWebservice =
                    new SimapAccessWebserviceImplAxis121(
                            "http://mips.norvatro.de/webservices/services/SimapService");
        }
        catch (Exception e) {
            logger.error("Cannot connect to SIMAP database", e);
            throw new IllegalStateException("Cannot connect to SIMAP database", e);
        }
        // Null or empty resources add no sources.
        if (resources != null) {
            if (resources.length != 0) {
                for (int i = 0; i < resources.length; i++) {
                    logger.info("Add resource " + resources[i]);
                    simapWebservice.addSource(resources[i]);
                }
            }
        }

        if (dbs != null) {
            for (int i = 0; i < dbs.length; i++) {
                logger.info("Add database " + dbs[i]);
                simapWebservice.addDatabase(dbs[i]);
            }
        }

        //for recording hit searching time
        md5LookupTime = new ArrayList<Long>();
        similarSeqLookupTime = new ArrayList<Long>();
        totalTime = new ArrayList<Long>();
        hitsSearchTime = new ArrayList<Long>();
        foundInSimap = new HashMap<Object,Boolean>();
    }

    public boolean hasNext() {
        if (iterQry.hasNext())
            return true;
        return false;
    }

    /**
     * Upper-cases the sequence and removes all non-word characters.
     *
     * @param str Sequence to be pruned
     * @return String that is pruned
     */
    private String pruneSequence(String str) {
        // \W removes every character that is not a letter, digit or underscore. For example "acg-t
        // *" becomes "ACGT".
        String tmp = str.toUpperCase();
        return tmp.replaceAll("\\W", "");
    }

    /**
     * Calculates MD5 sum of a sequence.
     *
     * @param sequence Sequence
     * @return MD5 of sequence
     */
    private String makeMD5(String sequence) {
        String sequence_md5 = "";

        // A null sequence yields the empty string instead of a hash.
        if (null == sequence) {
            return sequence_md5;
        }
        //prune the string, all characters but letters and numbers are removed
        sequence = pruneSequence(sequence);

        //make md5 of sequence
        try {
            MessageDigest md5 = null;

            md5 = MessageDigest.getInstance("MD5");
            // After pruning only ASCII word characters remain, so the bytes are the same in any
            // ASCII-compatible default charset.
            md5.update(sequence.toUpperCase().getBytes());
            // Signum 1 reads the digest as a positive number, so the hex string never starts with
            // a minus sign.
            BigInteger md5hash = new BigInteger(1, md5.digest());

            // toString(16) drops leading zeros. A digest starting with byte 0x0a gives 31 digits,
            // and the loop pads it back to 32.
            sequence_md5 = md5hash.toString(16);

            //fill up with zeros until Strings has length 32
            while (sequence_md5.length() < 32) {
                sequence_md5 = "0" + sequence_md5;
            }
        }
        catch (NoSuchAlgorithmException e) {
            logger.error("error calc md5", e);
        }
        return sequence_md5;
    }


    /**
     * @return HashMap with the properties of the first hit, including the
     *         query id ("qry_id") and whether the sequence was precalculated
     *         ("precalculated"); null if the query record is unusable
     */
    public Object next() {

        //is there an entry in the list of queries?
        if (!hasNext())
            throw new NoSuchElementException();

        //get the next query entry
        Object[] currentRecordQRY = (Object[]) this.iterQry.next();
        // Each record must be an Object[] holding the id at [0] and a String sequence at [1]. An
        // unusable record returns null instead of throwing, so callers must expect null elements.
        if (currentRecordQRY == null) {
            logger.error("FASTA: qry is null");
            return null;
        }

        if (currentRecordQRY.length == 1) {
            logger.error(
                    "FASTA: qry-array has only one element, you need 2: the ID and SEQUENCE ");
            return null;
        }
        //see if ID and Sequence is there
        Object tmp1 = currentRecordQRY[0];
        if (tmp1 == null) {
            logger.error("FASTA: qry-array[0] (id) is null ");
            return null;
        }

        if (currentRecordQRY.length < 2) {
            logger.error("FASTA: qry-array length<2");
            return null;
        }

        Object tmp2 = currentRecordQRY[1];

        if (tmp2 == null) {
            logger.error("FASTA: qry-array[1] (seq) is null ");
            return null;
        }
        //if everything is o.k.=> build the result
        ArrayList result = new ArrayList();

        //add query id
        result.add(currentRecordQRY[0]);

        //get the querysequence-field
        String actSeq = (String) currentRecordQRY[1];
        // A sequence made only of non-word characters is pruned to an empty string and skipped
        // here.
        if (pruneSequence(actSeq).equals("")) {
            logger.error("There is no sequence for id '" +
                         (String) currentRecordQRY[0] + "'. Skipping query.");
            return null;
        }
        // Pruning is repeated inside makeMD5; applying it twice gives the same string.
        actSeq = pruneSequence(actSeq);
        //Sequence to MD5 code
        String actSeqMD5 = makeMD5(actSeq);
        logger.info("Querying sequence: " + currentRecordQRY[0] + " MD5=" +
                    actSeqMD5);
        // totalTime covers the whole getHomologs call, which includes the three lookup times
        // recorded separately.
        long start = System.currentTimeMillis();
        CallerResult simapCallerResult =
                Caller2.getHomologs(actSeq, simapWebservice,
                                    this.heuristic);
        ArrayList allHits = simapCallerResult.getResult();
        totalTime.add(new Long(System.currentTimeMillis() - start));
        md5LookupTime.add(new Long(simapCallerResult.getMd5LookupTime()));
        similarSeqLookupTime.add(new Long(simapCallerResult.getSimSeqLookupTime()));
        hitsSearchTime.add(new Long(simapCallerResult.getHitLookupTime()));
        //is the query sequence precalculed (MD5 saved in SIMAP)?
        foundInSimap.put(currentRecordQRY[0],
                         new Boolean(simapCallerResult.isPrecalculated()));

        //for now, as sequences are processed one by one, only 1 should return
        HashMap oneHit = (HashMap) allHits.get(0);
        oneHit.put("qry_id", currentRecordQRY[0]);
        //collect the hit properties into the result list
        String[] properties = new String[] {
                              "hit_id", "hsp_align-len", "hsp_score", "hsp_evalue",
                              "hsp_identity", "hsp_query-from", "hsp_query-to",
                              "hsp_hit-from", "hsp_hit-to"};
        for (int i=0;i < properties.length;i++)
            result.add(oneHit.get(properties[i]));

        //add the boolean if seq was precalculated as an extra element
        oneHit.put("precalculated",
                   simapCallerResult.isPrecalculated());

        logger.debug("End this hit");

        return oneHit;
    }


    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * @return Array of ArrayLists. In order:<br> [0] : time passed for looking
     *         up the query sequence DBs<br> [1] : time passed for looking up
     *         the similar sequences of this query sequence DB<br> [2] : time
     *         passed for looking up the homologs of the similar sequences for
     *         this query sequence DB<br> [3] : total time passes for looking up
     *         homologs of this querySeq
     */
    public ArrayList[] getRecordedTimes() {
        ArrayList[] res =
                new ArrayList[] {
                md5LookupTime,
                similarSeqLookupTime, hitsSearchTime, totalTime};
        return res;
    }

    /**
     * @return HashMap holding qry seqs and whether the seq was found in SIMAP
     *         (true) or not (false)
     */
    public HashMap getFoundNotFound() {
        // Returns the live map, so later next calls keep changing what the caller holds.
        return this.foundInSimap;
    }

}
