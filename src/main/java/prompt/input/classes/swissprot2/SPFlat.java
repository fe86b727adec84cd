package prompt.input.classes.swissprot2;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import prompt.input.classes.swissProt.SwissProt;
import prompt.input.classes.swissProt.internals.Description;
import prompt.input.classes.swissProt.internals.Domain;
import prompt.input.classes.swissProt.internals.FeatureTable;
import prompt.input.classes.swissProt.internals.Keywords;
import prompt.input.classes.swissProt.internals.Organelle;
import prompt.input.classes.swissProt.internals.OrganismClassification;
import prompt.input.classes.swissProt.internals.OrganismSpecies;
import prompt.input.classes.swissProt.internals.Reference;
import prompt.input.classes.swissprot2.internals.SwissProtFileReader2;
import prompt.input.classes.swissprot2.internals.SwissProtXMLFileReader2;
import prompt.input.swissProt.ISwissProtFileReader2;

/**
 * A SwissProt input read by the swissprot2 readers, which list the entries of each key. The
 * number of entries per key goes into the swissProt property objects, so the engines that take
 * an ISwissProt take this input as well.
 */
public class SPFlat extends SwissProt {

	private static final long serialVersionUID = 1L;

	private ISwissProtFileReader2 reader;

	@Override
	protected void parse(ArrayList<File> files) throws Exception {
		reader = format == FORMAT_XML ? new SwissProtXMLFileReader2() : new SwissProtFileReader2();
		reader.parseSwissProtFileArray(files);
		Description de = new Description();
		count(de.getDESummary(), reader.getDE().getDESummary());
		setDE(de);
		OrganismSpecies os = new OrganismSpecies();
		count(os.getOSSummary(), reader.getOS().getOSSummary());
		setOS(os);
		Organelle og = new Organelle();
		count(og.getOGSummary(), reader.getOG().getOGSummary());
		setOG(og);
		OrganismClassification oc = new OrganismClassification();
		count(oc.getOCSummary(), reader.getOC().getOCSummary());
		setOC(oc);
		Reference rx = new Reference();
		count(rx.getMedlineSummary(), reader.getRX().getMedlineSummary());
		count(rx.getPubMedSummary(), reader.getRX().getPubMedSummary());
		setRX(rx);
		Keywords kw = new Keywords();
		count(kw.getKWSummary(), reader.getKW().getKWSummary());
		setKW(kw);
		FeatureTable ft = new FeatureTable();
		count(ft.getFTSummary(), reader.getFT().getFTSummary());
		setFT(ft);
		Domain dom = new Domain();
		count(dom.getDOMSummary(), reader.getDOM().getDOMSummary());
		setDOM(dom);
		seqIds = reader.getSequencesNames();
		seqs = reader.getSequences();
		seqDes = reader.getAnnotation();
	}

	private static void count(Hashtable<String, Integer> counts, Hashtable idLists) {
		for (Object key : idLists.keySet())
			counts.put((String) key, ((List) idLists.get(key)).size());
	}
}
