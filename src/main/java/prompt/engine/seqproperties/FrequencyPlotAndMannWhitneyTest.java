/*
 * Runs a Mann-Whitney test per amino acid between setA and setB, then plots the frequency
 * differences of both sets with each symbol colored by its test result. Data flows from an amino
 * acid distribution into the test, whose table becomes the toString result. A separate frequency
 * computation supplies the plotted values and the column order of the colors. The R-based test is
 * used when an R executable is configured, otherwise a Java one.
 */
package prompt.engine.seqproperties;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.Logger;

import prompt.engine.IEngineResults;
import prompt.input.IInput;
import prompt.statistic.ext.MannWhitneyApp;
import prompt.statistic.jstat.MannWhitneyTestApp;
import prompt.vis.seqproperties.AaFrequencesDiffPlotJfree;

/**
 * Shows a plot with mean values of abundons of some amino acids compared to a
 * control set
 */
public class FrequencyPlotAndMannWhitneyTest extends SeqCheck2 {
    private static final long serialVersionUID = -6849794470754667700L;

    /**
     * Log lines go under the AaFrequences logger category.
     */
    Logger logger = Logger.getLogger(AaFrequences.class);

    public void init(IInput setA, IInput setB) throws Exception {
        super.init(setA, setB);

        this.seqA = null;
        this.seqB = null;
    }

    String result;

    public String toString() {
        return result;
    }

    /**
     * Both split calls use a positive limit, so trailing empty lines and fields are kept; each row
     * takes its own split length, so rows can differ in width from the header.
     */
    protected String[][] splitTable(String result) {
        String[] resultLines = result.split("\n", result.length());
        String firstLineStr = resultLines[0];
        String[] firstLine = firstLineStr.split("\t");
        String[][] ret = new String[resultLines.length][firstLine.length];
        for (int i = 0; i < resultLines.length; i++) {
            String currentLineStr = resultLines[i];
            String[] currentLine = currentLineStr.split("\t", currentLineStr
                    .length());
            ret[i] = currentLine;
        }
        return ret;
    }

    /**
     * 0.05 is for 5% error level. Amino acids with a p-value below alpha are
     * colored red in the plot, the others green.
     */
    public float alpha = 0.05f;

    /**
     * True only if the system property rproject.rexe is set and names an existing file.
     */
    public static boolean checkRPath() {
        String fname = System.getProperty("rproject.rexe");
        boolean found = false;
        if (fname == null) {
            found = false;
        } else {
            File f = new File(fname);
            if (!f.exists()) {
                found = false;
            } else {
                found = true;
            }
        }
        return found;
    }

    public void run() throws Exception {
        AaDistribution ad = new AaDistribution();
        ad.init(setA, setB);
        ad.run();
        IEngineResults distResults = ad.getResults();

        String resultTest = null;
        if (checkRPath()) {
            logger.info("Using R version of Stat!!");
            MannWhitneyApp mwApp = new MannWhitneyApp();
            mwApp.init(distResults);
            mwApp.run();
            resultTest = mwApp.toString();
        } else {
            logger.warn("Using Java version of Stat!!");
            MannWhitneyTestApp mann = new MannWhitneyTestApp();
            mann.init(distResults);
            resultTest = mann.result;
        }
        // The raw test table is stored before parsing, so toString returns it even if the later
        // plotting step throws.
        result = resultTest;

        String[][] testRows = splitTable(resultTest);
        HashMap colorByPos = new HashMap();
        for (int i = 1; i < testRows.length; i++) {
            String[] line = testRows[i];
            // Only rows of exactly two columns, a key and a p-value, are used; with alpha 0.05, a
            // p-value of 0.01 gives red and 0.2 gives green.
            if (line.length == 2) {
                String actpos = line[0];
                Float pValue = new Float(line[1].trim());
                String color;
                if (pValue < alpha) {
                    color = "red";
                } else {
                    color = "green";
                }

                colorByPos.put(actpos, color);
            }
        }

        AaFrequences af = new AaFrequences();
        af.init(setA, setB);
        af.run();
        IEngineResults resultFreq = af.getResults();

        StringBuilder colList = new StringBuilder();
        colList.append("c(");

        String[][] resFreq = splitTable(resultFreq.getData());
        // Starts at column 1, skipping the first header cell, and gives "blue" to symbols without
        // a test row; for symbols A and C with A at p 0.01 and no row for C, the list is
        // c("red","blue").
        for (int i = 1; i < resFreq[0].length; i++) {
            String col = resFreq[0][i];
            logger.debug(col);

            String currentColor = (String) colorByPos.get(col);
            if (currentColor == null) {
                currentColor = "blue";
            }

            colList.append("\"" + currentColor + "\"");
            if (i != resFreq[0].length - 1) {
                colList.append(",");
            }
        }
        colList.append(")");

        AaFrequencesDiffPlotJfree afd = new AaFrequencesDiffPlotJfree();

        boolean mannWh = true;
        afd.init(resultFreq, colList.toString(), mannWh);
        afd.run();
        afd.showGraphic();
    }
}
