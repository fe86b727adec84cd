/*
 * Reads tab-separated engine result text to collect the distinct values of the second column, and
 * offers modal Swing choice dialogs parented on this frame. Both static methods skip the first
 * line, split each later line on tabs and count the second-column values in hashes. One keeps
 * every value it sees; the other keeps only values counted often enough in both the setA rows and
 * the setB rows. showAaDialog sorts a list of strings and asks the user to pick one. The other
 * dialogs turn a 2D/3D choice into a boolean and a choice between two set names into 1, 2 or 0.
 */
package prompt.ui;

import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;

import dorlelix.utils.SimpleHashInteger;
import dorlelix.utils.StringSequence;

/**
 * Dialogs for choosing elements and display options for the parameters of
 * statistics
 */
public class AaDialog extends JFrame {
    private static final long serialVersionUID = 1L;
    
    protected String filename;

    static Logger logger = Logger.getLogger (AaDialog.class);

    public static String[] getElementsFromDistribution (IEngineResults res) {
        
        StringSequence seq = new StringSequence();
        SimpleHashInteger hash = new SimpleHashInteger ();
        String result = res.getData();
        // A positive limit keeps trailing empty strings, and empty lines then split to a single
        // column and fail the length check below.
        String[] resultLines = result.split("\n", result.length());
        // Starts at 1, so the first line is never counted.
        for (int i = 1; i < resultLines.length; i++) {
            String[] cols = resultLines[i].split ("\t");
            // Lines with fewer than two tab-separated columns are ignored; for a line "setA\tK\t3"
            // the counted key is "K".
            if (cols != null && cols.length > 1)
                hash.inc(cols[1]);
        }
        // Only the distinct keys are returned; their counts are dropped, and the order follows the
        // hash enumeration.
        Enumeration elements = hash.keys();
        while (elements.hasMoreElements()) {
            String element = (String) elements.nextElement();
            seq.add (element);
        }
        logger.info ("getElementsFromDistribution - Number " + seq.size());
        return seq.toArray ();
    }

    /**
     * Returns the second-column values seen at least minimumOccurrence times in rows whose first
     * column is setA, and also at least that often in setB rows.
     */
    public static String[] getElementsFromDistributionInBoth (IEngineResults res, int minimumOccurrence) {
        
        StringSequence seq = new StringSequence();
        SimpleHashInteger hashA = new SimpleHashInteger ();
        SimpleHashInteger hashB = new SimpleHashInteger ();
        int total = 0;
        String result = res.getData();
        String[] resultLines = result.split("\n", result.length());
        for (int i = 1; i < resultLines.length; i++) {
            String[] cols = resultLines[i].split ("\t");
            if (cols != null && cols.length > 1) {
                // Rows whose first column is neither setA nor setB are counted in neither hash.
                if (cols[0].equals("setA"))
                    hashA.inc(cols[1]);
                if (cols[0].equals("setB"))
                    hashB.inc(cols[1]);
            }
        }
        SimpleHashInteger hashOcc1 = new SimpleHashInteger ();
        SimpleHashInteger hashOcc2 = new SimpleHashInteger ();
        Enumeration elements = hashA.keys();
        while (elements.hasMoreElements()) {
            String element = (String) elements.nextElement();
            // total counts each distinct setA value, whether or not it qualifies.
            total++;
            // With minimumOccurrence 2, a value seen 3 times in setA and 2 times in setB is kept,
            // while one seen 3 times and 1 time is not. Even a minimum of zero or less still needs
            // the value to be present in setB.
            if (hashA.get(element) >= minimumOccurrence){
                if (hashB.containsKey(element) && hashB.get(element) >= minimumOccurrence)
                    seq.add (element);
            }
        }
        logger.info ("getElementsFromDistribution - #different elements in set with more elements: " + total);
        logger.info ("getElementsFromDistribution - Occurences in both more than " + minimumOccurrence + " times: " + seq.size());
        return seq.toArray ();
    }

    public String showAaDialog (Object[] possibilities) {
        String s;
        // Sorts the caller's array in place; elements that are not mutually comparable make the
        // sort throw ClassCastException.
        Arrays.sort (possibilities);
        // Returns null when the dialog is cancelled or closed; the cast assumes the possibilities
        // are strings.
        s = (String) JOptionPane.showInputDialog (this,
                "Select an element to plot",
                "Elements",
                JOptionPane.QUESTION_MESSAGE,
                null,
                possibilities,
                "A");
        return s;
    }
    
    public boolean show3DDialog () {
        boolean ret = false;
        String s;
        s = (String) JOptionPane.showInputDialog (this,
                "Choose the way to display",
                "Possibilities",
                JOptionPane.QUESTION_MESSAGE,
                null,
                new String[] {"2D", "3D"},
                "2D");
        // A cancelled dialog returns null and leaves the result false, the same as choosing 2D.
        if (s != null) {
            if (s.equals ("2D"))
                ret = false;
            if (s.equals ("3D"))
                ret = true;
            logger.debug (s + " " + ret);
        }
        return ret;
    }

    /**
     * shows a dialog for the hypothesis testing data descriptions to
     * select the set which shall be used
     * @param first
     * @param second
     * @return 1 for the first set, 2 for the second, 0 if nothing was chosen
     */
    public int showSelectSetDialog (String first, String second) {
        int ret = 0;
        String s;
        s = (String) JOptionPane.showInputDialog (this,
                "Select the set which you want to be used",
                "Data descriptions",
                JOptionPane.QUESTION_MESSAGE,
                null,
                new String[] {first, second},
                first);
        // If first and second are equal, the second check runs last and 2 is returned.
        if (s != null) {
            if (s.equals (first))
                ret = 1;
            if (s.equals (second))
                ret = 2;
            logger.debug (s + " " + ret);
        }
        return ret;
    }
    
}
