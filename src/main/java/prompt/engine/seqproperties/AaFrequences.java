package prompt.engine.seqproperties;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import prompt.input.IInput;

/**
 * Make aminoacid frequencies in setB comparable to some aminoacid frequencies
 * in setA
 */
public class AaFrequences extends SeqCheck2 {

    /**
     * The rows use single-character symbols as keys, so the frequencies are of characters, not of
     * multi-letter tokens.
     */
    private static final long serialVersionUID = -6849794470754667700L;

    Logger logger = Logger.getLogger( AaFrequences.class );

    public void init( IInput setA, IInput setB ) throws Exception {
        super.init(setA, setB);
    }

    /**
     * absolute (counted) occurances of symbols of setA
     */
    public Hashtable absCount1=new Hashtable();

    /**
     * absolute (counted) occurances of symbols of setB
     */
    public Hashtable absCount2=new Hashtable();

    /**
     * relative frequences of symbols of setA in percent
     */
    public Hashtable relFrqCount1=new Hashtable();

    /**
     * relative frequences of symbols of setB in percent
     */
    public Hashtable relFrqCount2=new Hashtable();

    /**
     * difference of relFrqCount1 and relFrqCount2
     */
    public Hashtable diffHash=new Hashtable();

    public LinkedList<String> allSymbols;

    /**
     * counts the occurance of each character for each entry of given sequence
     * list
     * 
     * @return Hashtable key=each occuring character value= counter
     */
    protected Hashtable countSymbols( List seqs ) {
        // Keys are one-character strings and case-sensitive. trim() empties any character at or
        // below a space, so blanks, tabs and line breaks are never counted. Null entries in the
        // list are skipped.
        Hashtable hash = new Hashtable();
        for( Iterator iterator = seqs.iterator(); iterator.hasNext(); ) {
            String seq = (String) iterator.next();
            if( seq == null ) {
                continue;
            }
            for( int i = 0; i < seq.length(); i++ ) {
                char sym = seq.charAt(i);
                String s = String.valueOf(sym);
                s = s.trim();
                if( s.equals("") )
                    continue;
                if( s.equals("\n") )
                    continue;
                if( !hash.containsKey(s) ) {
                    hash.put(s, new Integer(1));
                } else {
                    int value = ( (Integer) hash.get(s) ).intValue();
                    value++;
                    hash.put(s, new Integer(value));
                }
            }
        }
        return hash;
    }

    /**
     * @return the the sum of all Numbers
     * @param hash
     */
    protected int sumHash( Hashtable hash ) {
        // Only Integer values are added. The Float 0.0 placeholders that compare() puts into the
        // count tables are ignored.
        int sum = 0;
        Iterator it = hash.keySet().iterator();

        while( it.hasNext() ) {
            Object key = it.next();
            Object value = hash.get(key);
            if( value != null && value instanceof Integer ) {
                int tmp = ( (Integer) value ).intValue();
                sum += tmp;
            }
        }
        return sum;
    }

    /**
     * calculates counts the occurance of each character for each entry of given
     * sequence list
     * 
     */
    public void countEachAminoAcid( List seqA, List seqB ) {
        absCount1 = countSymbols(seqA);
        logger.debug("aHash1");
        logger.debug(absCount1);
        absCount2 = countSymbols(seqB);
        logger.debug("aHash2");
        logger.debug(absCount2 + "");
    }

    /**
     * calculate relative frequences and difference of alphanumeric set
     * alphabets and add each alphabets IDs to a List.
     */
    public void compare( Hashtable aHash1, Hashtable aHash2, int allA1,
                         int allA2, List allKeys ) {
        // Example: 30 occurrences out of 200 counted symbols give 15.0. If allA1 is 0 the table is
        // empty, so this loop never divides by zero.
        for( Enumeration enu = aHash1.keys(); enu.hasMoreElements(); ) {
            Object key = enu.nextElement();
            relFrqCount1.put(key,
                // value
                    new Float(
                    // (abs Number / all Symbols Number) * 100.0f
                            ( ( (Integer) aHash1.get(key) ).floatValue() / ( new Integer(
                                    allA1 ) ).floatValue() ) * 100.0f));
        }
        for( Enumeration enu = aHash2.keys(); enu.hasMoreElements(); ) {
            Object key = enu.nextElement();
            relFrqCount2.put(key,
                // value
                    new Float(
                    // (abs Number / all Symbols Number) * 100.0f
                            ( ( (Integer) aHash2.get(key) ).floatValue() / ( new Integer(
                                    allA2 ) ).floatValue() ) * 100.0f));
        }

        // missing Pos in setB
        for( Enumeration enu = relFrqCount1.keys(); enu.hasMoreElements(); ) {
            Object key = enu.nextElement();
            Float rel2 = (Float) relFrqCount2.get(key);
            if( rel2 == null ) {
                logger.warn("Element '"+key+" not found in setB");
                rel2 = new Float(0.0f);
                aHash2.put(key, rel2);
                relFrqCount2.put(key, rel2);
            }
        }
        // missing Pos in setA
        for( Enumeration enu = aHash2.keys(); enu.hasMoreElements(); ) {
            Object key = enu.nextElement();

            Float rel1 = (Float) relFrqCount1.get(key);
            if( rel1 == null ) {
                logger.warn("Element '"+key+"' not found in setA");                
                rel1 = new Float(0.0f);
                aHash1.put(key, rel1);
                relFrqCount1.put(key, rel1);
            }
        }

        // check both pos and count differences
        for( Enumeration enu = aHash1.keys(); enu.hasMoreElements(); ) {
            Object key = enu.nextElement();

            Float rel1 = (Float) relFrqCount1.get(key);
            Float rel2 = (Float) relFrqCount2.get(key);
            diffHash.put(key, new Float(( rel1.floatValue() - rel2.floatValue() )));
            allKeys.add(key);
        }
    }

    /**
     * sumHash must run before compare(), because compare() inserts Float entries. relFrqCount1/2
     * and diffHash are not cleared here, so entries from an earlier run stay.
     */
    public void run() {
        countEachAminoAcid(seqA, seqB);
        int countAll1 = sumHash(absCount1);
        logger.debug("countAll1="+( countAll1 ));
        int countAll2 = sumHash(absCount2);
        logger.debug("countAll2="+( countAll2 ));
        allSymbols = new LinkedList<String>();
        compare(absCount1, absCount2, countAll1, countAll2, allSymbols);

        logCount = getLogCount();
        String engine = "engine" + logCount + ".";
        addCommand(engine + "run();");
    }

    /**
     * returns a string table of two sets of peptide sequences <br>
     * tabseperated <br>
     * line: AS, amino acide symbols line: abs1 line: abs2 line: rel1 line: rel2
     * line: diff
     * 
     */
    public String toString() {
        // Requires run() first, since allSymbols is null until then. Columns follow allSymbols
        // order. A symbol missing from one set prints 0.0 in that set's abs and rel rows.
        StringBuffer strBuff = new StringBuffer();
        Iterator it;
        strBuff.append("AS");
        it = allSymbols.iterator();
        while( it.hasNext() ) {
            String symbol = (String) it.next();
            strBuff.append("\t" + symbol);
        }
        strBuff.append("\n");

        strBuff.append("abs1");
        for( it = allSymbols.iterator(); it.hasNext(); ) {
            String symbol = (String) it.next();
            strBuff.append("\t" + absCount1.get(symbol));
        }
        strBuff.append("\n");

        strBuff.append("abs2");
        for( it = allSymbols.iterator(); it.hasNext(); ) {
            String symbol = (String) it.next();
            strBuff.append("\t" + absCount2.get(symbol));
        }
        strBuff.append("\n");

        strBuff.append("rel1");
        for( it = allSymbols.iterator(); it.hasNext(); ) {
            String symbol = (String) it.next();
            strBuff.append("\t" + relFrqCount1.get(symbol));
        }
        strBuff.append("\n");

        strBuff.append("rel2");
        for( it = allSymbols.iterator(); it.hasNext(); ) {
            String symbol = (String) it.next();
            strBuff.append("\t" + relFrqCount2.get(symbol));
        }
        strBuff.append("\n");
        strBuff.append("diff");
        for( it = allSymbols.iterator(); it.hasNext(); ) {
            String symbol = (String) it.next();
            strBuff.append("\t" + diffHash.get(symbol));
        }

        setRownames();
        return strBuff.toString();
    }
}
