/*
 * Compares every chosen symbolic property of set A with every one of set B using a fresh CmpSymb
 * per pair, keeping results whose data is longer than five characters after trimming. Property
 * arrays come from the setters or, if null or empty, from GenericHelper.getProperties with mode 1;
 * an empty side cancels run with an error dialog. The filtered results, in A-major pair order,
 * replace resAll, which getResultsAll returns.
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

public class MultiSymbolic extends Engine2 {

    protected IGenericXML setA;

    protected IGenericXML setB;

    /**
     * Replaced only when run reaches its end; null before that.
     */
    IEngineResults[] resAll;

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

    @Override
    public void run() throws Exception {

        Logger logger = Logger.getLogger(ExportFeatureToXmlFile.class.getName());
        // An empty preset array counts as none, so a fresh selection is requested.
        if (propArrayA == null || propArrayA.length < 1) {
            propArrayA = GenericHelper.getProperties(setA, 1);
        }
        if (propArrayA == null || propArrayA.length == 0) {
            String errmsg = "Canceled because no feature(s) was/were choosen)";
            logger.fatal(errmsg);
            JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.PLAIN_MESSAGE);
            return;
        }
        if (propArrayB == null || propArrayB.length < 1) {
            propArrayB = GenericHelper.getProperties(setB, 1);
        }
        if (propArrayB == null || propArrayB.length == 0) {
            String errmsg = "Canceled because no feature(s) was/were choosen)";
            logger.fatal(errmsg);
            JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.PLAIN_MESSAGE);
            return;
        }

        int anzA = propArrayA.length;
        int anzB = propArrayB.length;
        logger.debug(anzA + " number of properties choosen in A");
        logger.debug(anzB + " number of properties choosen in B");

        ArrayList<IEngineResults> all = new ArrayList<IEngineResults>();
        for (int i = 0; i < anzA; i++) {
            IGenericProperty elA = propArrayA[i];
            for (int j = 0; j < anzB; j++) {
                IGenericProperty elB = propArrayB[j];

                // compare each pair of symbolic properties
                CmpSymb cmp = new CmpSymb();
                cmp.init(setA, setB);
                cmp.cmpSymbolic(elA, elB);
                IEngineResults[] res = cmp.getResultsAll();
                if (res != null) {
                    for (IEngineResults r : res) {
                        if (r.getData() == null) {
                            continue;
                        }
                        // Trimmed data of five characters or fewer is dropped, as is null data.
                        if (r.getData().trim().length() <= 5) {

                        }
                        else {
                            all.add(r);
                        }
                    }
                }

            }
        }
        resAll = new IEngineResults[all.size()];
        for (int i = 0; i < resAll.length; i++) {
            resAll[i] = all.get(i);
        }

    }

    public void addCommand(String s) {

    }

    /**
     * @param propArrayA the propArrayA to set
     */
    public void setPropArrayA(IGenericProperty[] propArrayA) {
        this.propArrayA = propArrayA;
    }

    /**
     * @param propArrayB the propArrayB to set
     */
    public void setPropArrayB(IGenericProperty[] propArrayB) {
        this.propArrayB = propArrayB;
    }

}
