/*
 * Correlates every chosen property of set A with every chosen property of set B through
 * CorNumeric2.corNumeric and keeps the results with enough data. init casts both inputs to
 * IGenericXML; run takes the property arrays given through the setters or, when null or empty,
 * from GenericHelper.getProperties with mode 0, cancels with an error dialog if either side is
 * still empty, and hands them to corr. The results land in resAll, which getResultsAll returns; it
 * is null until a run first gets past both checks.
 */
package prompt.engine.genericxml;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import prompt.engine.Engine2;
import prompt.engine.IEngineResults;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IInput;

import dorlelix.utils.JMessage;

public class MultiCor2 extends Engine2 {
    protected IGenericXML setA;

    protected IGenericXML setB;

    /**
     * Set only at the end of run; a cancelled run leaves it unchanged.
     */
    IEngineResults[] resAll;

    /**
     * Preset via setPropArrayA so run uses it instead of calling GenericHelper.getProperties.
     */
    IGenericProperty[] propArrayA;

    IGenericProperty[] propArrayB;

    @Override
    public void init(IInput setA, IInput setB) throws Exception {
        super.init(setA, setB);
        this.setA = (IGenericXML) setA;
        this.setB = (IGenericXML) setB;
    }

    @Override
    public IEngineResults[] getResultsAll() throws Exception {
        return resAll;
    }

    /**
     * Static, so it needs no engine instance; each property ID is labelled as "desc:id" and
     * comparisonName is passed through. Results come out in A-major pair order, e.g. A1-B1, A1-B2,
     * A2-B1.
     */
    public static IEngineResults[] corr(IGenericProperty[] propsA, IGenericProperty[] propsB, String descA,
            String descB, String comparisonName) {

        int anzA = propsA.length;
        int anzB = propsB.length;

        Logger logger = Logger.getLogger(ExportFeatureToXmlFile.class.getName());
        logger.debug(anzA + " number of properties choosen in A");
        logger.debug(anzB + " number of properties choosen in B");

        ArrayList<IEngineResults> all = new ArrayList<IEngineResults>();
        for (int i = 0; i < anzA; i++) {
            IGenericProperty elA = propsA[i];
            // every property of A with every property of B
            for (int j = 0; j < anzB; j++) {
                IGenericProperty elB = propsB[j];
                String fullDescA = descA + ":" + elA.getId();
                String fullDescB = descB + ":" + elB.getId();
                IEngineResults[] resX = null;

                // A failing pair is logged and skipped so the remaining pairs still run.
                try {
                    resX = CorNumeric2.corNumeric(elA, elB, fullDescA, fullDescB, comparisonName);
                } catch (Exception e) {
                    logger.error(e);
                }

                if (resX != null) {
                    for (IEngineResults r : resX) {
                        if (r.getData() == null) {
                            continue;
                        }
                        // Results whose trimmed data has five characters or fewer, e.g. "abc", are
                        // dropped, as are those with null data.
                        if (r.getData().trim().length() <= 5) {

                        }
                        else {
                            all.add(r);
                        }
                    }
                }

            }
        }

        IEngineResults[] out = new IEngineResults[all.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = all.get(i);
        }
        return out;
    }

    @Override
    public void run() throws Exception {

        Logger logger = Logger.getLogger(getClass().getName());

        // An empty preset array is treated like none and replaced by a fresh selection.
        if (propArrayA == null || propArrayA.length < 1) {
            propArrayA = GenericHelper.getProperties(setA, 0);
        }
        if (propArrayA == null || propArrayA.length == 0) {
            String errmsg = "Canceled because no feature(s) was/were choosen)";
            logger.fatal(errmsg);
            JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.PLAIN_MESSAGE);
            return;
        }

        if (propArrayB == null || propArrayB.length < 1) {
            propArrayB = GenericHelper.getProperties(setB, 0);
        }
        if (propArrayB == null || propArrayB.length == 0) {
            String errmsg = "Canceled because no feature(s) was/were choosen)";
            logger.fatal(errmsg);
            JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.PLAIN_MESSAGE);
            return;
        }

        String descA = setA.getDescription();
        String descB = setB.getDescription();

        resAll = corr(propArrayA, propArrayB, descA, descB, getClass().getName());
    }

    public void addCommand(String string) {

    }

    /**
     * @param propArrayA
     *            the propArrayA to set
     */
    public void setPropArrayA(IGenericProperty[] propArrayA) {
        this.propArrayA = propArrayA;
    }

    /**
     * @param propArrayB
     *            the propArrayB to set
     */
    public void setPropArrayB(IGenericProperty[] propArrayB) {
        this.propArrayB = propArrayB;
    }

}
