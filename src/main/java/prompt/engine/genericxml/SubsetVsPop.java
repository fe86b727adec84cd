/*
 * Compares a subset of sequences against a population by handing their ID lists and one population
 * annotation property to GeneMerge. run checks that both sets list sequence names, settles which
 * set is the subset, swaps so study holds it, picks the property, and aborts with a warning dialog
 * when the property is null, empty or describes none of the subset IDs. Each decision is written
 * through addCommand as a macro line, so a replay runs non-interactively with the same set and
 * property. getResultsAll passes on GeneMerge's results.
 */
package prompt.engine.genericxml;

import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import prompt.engine.Engine2;
import prompt.engine.IEngineResults;
import prompt.engine.genemerge.GeneMerge;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IInput;
import prompt.ui.DialogFactory;

import dorlelix.utils.HashTools;
import dorlelix.utils.JMessage;

public class SubsetVsPop extends Engine2 {

    private Logger logger = Logger.getLogger(getClass());

    protected IGenericXML study;

    protected IGenericXML pop;

    private static final long serialVersionUID = 1L;

    /**
     * Description of the set chosen as subset; null makes run ask with a dialog. setChoosen and
     * setChoosenSet write this same field.
     */
    String choosenSet;

    @Override
    public void init(IInput setA, IInput setB) throws Exception {
        super.init(setA, setB);
        study = (IGenericXML) setA;
        pop = (IGenericXML) setB;
    }

    /**
     * Holds the analysis and its results; the same instance is used again if run is called again
     * on this engine.
     */
    GeneMerge gm = new GeneMerge();

    /**
     * When false, run looks the property up by propertyId instead of asking.
     */
    private boolean interactive=true;

    private String propertyId;

    IGenericProperty propB;

    @Override
    public void run() throws Exception {
        // Each recorded macro line starts with "engine" plus the inherited logCount, e.g.
        // "engine3.run();".
        String cmdPrefix = "engine" + logCount + ".";

        List<String> listPop = pop.getSequencesNames();
        List<String> listStudy = study.getSequencesNames();

        if (listPop == null || listPop.size() == 0) {
            String errmsg = "XML Set '" + pop.getDescription() + "' does NOT has any set definition"
                    + "<br>No setdef property found";
            logger.info(errmsg);
            JMessage.showMessageDialog(null, errmsg, JOptionPane.WARNING_MESSAGE, JOptionPane.PLAIN_MESSAGE);
            return;
        }
        if (listStudy == null || listStudy.size() == 0) {
            String errmsg = "XML Set '" + study.getDescription() + "' does NOT has any set definition"
                    + "<br>No setdef property found";
            logger.info(errmsg);
            JMessage.showMessageDialog(null, errmsg, JOptionPane.WARNING_MESSAGE, JOptionPane.PLAIN_MESSAGE);
            return;
        }

        if (choosenSet == null) {

            /*
             * Which set is the sub set?
             */
            choosenSet = DialogFactory.chooseDlg("Subset/Population",
                    "Choose the smaller sub set that will be analysed", new String[] { study.getDescription(),
                            pop.getDescription() }, study.getDescription());
        }
        // no set chosen because the user canceled the dialog
        if (choosenSet == null) {
            String errmsg = "Canceled by user: Not choosen which set is the sub set";
            logger.info(errmsg);
            JMessage.showMessageDialog(null, errmsg, JOptionPane.WARNING_MESSAGE, JOptionPane.PLAIN_MESSAGE);
            return;
        }

        addCommand(cmdPrefix + "setChoosen(\"" + getChoosen() + "\");");

        // The fields themselves are swapped, so after run study and pop keep the subset-first
        // order.
        if (!choosenSet.equals(study.getDescription())) {
            // swap study and population
            List<String> listTmp = listStudy;
            IGenericXML tmp = study;
            study = pop;
            listStudy = listPop;
            pop = tmp;
            listPop = listTmp;
        }

        // now we have the subset in study and the population in pop

        if (!interactive) {
            // In non-interactive mode an unknown ID leaves propB null, and run returns without a
            // message.
            propB = GenericHelper.getPropertyByID(pop, 1, getPropertyId());
        }
        // In interactive mode a property left from an earlier run is reused without asking.
        if (propB == null && interactive) {
            propB = GenericHelper.getProperty(pop, 1);
        }

        if (propB == null) {
            return;
        }

        // Recorded after both choices so a replay turns interactive off, sets the property ID and
        // then runs.
        addCommand(cmdPrefix + "setInteractive(" + false + ");");
        addCommand(cmdPrefix + "setPropertyId(\"" + propB.getId() + "\");");
        
        addCommand(cmdPrefix+"run();");
        

        HashMap ids = propB.getValues();
        if (ids == null) {
            String errmsg = "Population '" + pop.getDescription() + "'  property '" + propB.getId()
                    + "' is NULL. Abort analyis";
            logger.warn(errmsg);
            JMessage.showMessageDialog(null, errmsg, JOptionPane.WARNING_MESSAGE, JOptionPane.PLAIN_MESSAGE);
            return;
        }

        // The whole annotation map is rendered as text by HashTools for GeneMerge's in-memory
        // input.
        String popAnnoIds = HashTools.showHashPlain(ids);

        int idsSize = 0;
        if (ids != null && ids.keySet() != null) {
            idsSize = ids.keySet().size();
        }

        logger.debug("Number of described proteins in the pop set: " + idsSize);

        if (idsSize == 0) {
            String errmsg = "Population '" + pop.getDescription() + "'  property '" + propB.getId()
                    + "' is empty. Abort analyis";
            logger.warn(errmsg);
            JMessage.showMessageDialog(null, errmsg, JOptionPane.WARNING_MESSAGE, JOptionPane.PLAIN_MESSAGE);
            return;
        }

        // check that the study (smaller) subset is part of
        // the annotation IDs of the population property

        int anzDescribed = 0;

        // Counts subset IDs found as keys of the annotation map; only zero coverage aborts, e.g.
        // subset p1, p2, p3 with only p2 annotated gives 1 and proceeds.
        for (String idStudy : listStudy) {
            Object tmp = ids.get(idStudy);
            if (tmp != null) {
                anzDescribed++;
            }
            tmp = null;
        }
        logger.info("Number of study (=subset) proteins that are described in the population annotation property: "
                + anzDescribed);

        if (anzDescribed == 0) {
            String errmsg = "The property '<b>" + propB.getId()
                    + "</b>' of the population (=larger set)<br> '<b>" + pop.getDescription()
                    + "</b>'<br> MUST contain the annotations of the subset too.<br>"
                    + "This is not the case right now<br> Abort analyis";
            logger.warn(errmsg);
            JMessage.showMessageDialog(null, errmsg, JOptionPane.WARNING_MESSAGE, JOptionPane.PLAIN_MESSAGE);
            return;
        }

        // Each ID is followed by a newline, e.g. a and b give "a\nb\n".
        StringBuilder buf1 = new StringBuilder();
        if (listPop != null && listPop.size() > 0)
            for (String id : listPop) {
                buf1.append(id + "\n");
            }
        String popIds = buf1.toString();
        buf1 = null;

        logger.debug("Number of POP-IDS: " + listPop.size());

        StringBuilder buf2 = new StringBuilder();
        for (String id : listStudy) {
            buf2.append(id + "\n");
        }
        String studyIds = buf2.toString();
        logger.debug("Number of STUDY-IDS: " + listStudy.size());
        buf2 = null;

        // initInMem gets the annotation text, null for its second input, and the population and
        // subset ID lists; the labels set next name the sets and property in the results.
        gm.setInternalCall(true);
        gm.initInMem(popAnnoIds, null, popIds, studyIds);
        // study vs pop-Ids
        gm.setDesc1(study.getDescription());
        gm.setDesc2(pop.getDescription());
        gm.label_association = propB.getId();
        gm.label_resulttype = getClass().getSimpleName();
        gm.label_description = "";
        gm.label_pop = pop.getDescription();
        gm.label_study = study.getDescription();
        // do NOT call init to remove the unused ids
        gm.run();

    }

    @Override
    public IEngineResults[] getResultsAll() throws Exception {
        return gm.getResultsAll();

    }

    public String getChoosenSet() {
        return choosenSet;
    }

    public void setChoosenSet(String s) {
        this.choosenSet = s;
    }

    public void setPropertyId(String p) {
        propertyId = p;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public boolean getInteractive() {
        return interactive;
    }

    public void setInteractive(boolean b) {
        interactive = b;
    }

    public String getChoosen() {
        return choosenSet;
    }

    public void setChoosen(String s) {
        choosenSet = s;
    }

    /**
     * Macro lines go at info level to the logger named "macro." plus this class's canonical name,
     * so whether they are kept depends on the logging configuration.
     */
    public void addCommand(String s) {
        Logger macroLog = Logger.getLogger("macro." + getClass().getCanonicalName());
        macroLog.info(s);

    }

}
