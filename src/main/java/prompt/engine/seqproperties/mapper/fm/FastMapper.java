package prompt.engine.seqproperties.mapper.fm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import prompt.engine.Engine1;
import prompt.input.IInput;
import prompt.input.ISeqProperties;
import simapclient.SimapAccessWebserviceImplAxis121;

import dorlelix.iter.TupelIter;

/**
 * Maps each sequence of a set to its homolog in the SIMAP databases chosen in the wizard SWizard
 * (meta databases by resource type, genome databases by id) with the chosen heuristic; the result
 * table has one row per query.
 */
public class FastMapper extends Engine1 {

	private static final long serialVersionUID = 1L;

	private static final String[] COLUMNS = { "hit_id", "hsp_align-len", "hsp_score", "hsp_evalue", "hsp_identity",
			"hsp_query-from", "hsp_query-to", "hsp_hit-from", "hsp_hit-to", "taxonomy", "database_name",
			"database_description", "precalculated" };

	boolean interactive = true;

	private ISeqProperties seqs;

	private int[] dbs = new int[0];

	private int[] resources = new int[0];

	private String[] resourcesNames = new String[0];

	private Heuristics heuristic = Heuristics.ReturnSimSeqHomolog;

	private String resultStr;

	public void init(IInput setA) throws Exception {
		super.init(setA);
		try {
			seqs = (ISeqProperties) setA;
		} catch (ClassCastException e) {
			throw new ClassCastException("The input '" + setA.getDescription() + " must be able to provide sequences");
		}
	}

	public void setDbs(int[] dbs) {
		this.dbs = dbs;
	}

	public void setResources(int[] resources) {
		this.resources = resources;
	}

	public void setResourcesNames(String[] resourcesNames) {
		this.resourcesNames = resourcesNames;
	}

	public void setHeuristic(Heuristics heuristic) {
		this.heuristic = heuristic;
	}

	public String toString() {
		return resultStr;
	}

	/**
	 * Shows the wizard on the databases of the SIMAP client: meta databases and the resource types
	 * in the list, genome databases in the table.
	 */
	static SWizard showWizard() throws Exception {
		List<Object> list = new ArrayList<Object>();
		List<Object[]> table = new ArrayList<Object[]>();
		for (Object o : new SimapAccessWebserviceImplAxis121(null).getAllDatabases()) {
			Hashtable db = (Hashtable) o;
			ListElement element = new ListElement((String) db.get("name"), (String) db.get("id"));
			if ("1".equals(db.get("taxon_id")))
				list.add(element);
			else
				table.add(new Object[] { element, db.get("source") + ", taxon " + db.get("taxon_id") });
		}
		// the resource types of all genomes, as the command line offers them (R1, R2)
		list.add("PEDANT2_COMPLETE_GENOMES");
		list.add("PEDANT3_COMPLETE_GENOMES");
		return new SWizard(null, true, list.toArray(), table.toArray(new Object[0][]));
	}

	public void run() throws Exception {
		if (interactive) {
			SWizard wizard = showWizard();
			// closing the wizard leaves no selection and no method
			if (wizard.cancelled || wizard.selected == null || wizard.heuristic == null)
				return;
			dbs = wizard.selected;
			resources = wizard.resources;
			resourcesNames = wizard.resourcesNames;
			heuristic = wizard.heuristic;
		}
		MapSimap mapper = new MapSimap();
		mapper.setHeuristic(heuristic);
		mapper.setResources(resources);
		mapper.setDatabases(dbs);
		mapper.setSequenceIteratorQuery(new TupelIter(seqs.getSequencesNames(), seqs.getSequences()));
		StringBuilder sb = new StringBuilder("qry_id");
		for (String column : COLUMNS)
			sb.append('\t').append(column);
		sb.append('\n');
		for (Iterator it = mapper.getResultIterator(); it.hasNext();) {
			HashMap hit = (HashMap) it.next();
			if (hit == null) {
				Logger.getLogger(FastMapper.class).warn("a query record could not be mapped");
				continue;
			}
			sb.append(hit.get("qry_id"));
			for (String column : COLUMNS)
				sb.append('\t').append(hit.get(column));
			sb.append('\n');
		}
		resultStr = sb.toString();
		String eng = getInstanceName() + ".";
		addCommand(eng + "interactive = false;");
		addCommand(eng + "setDbs(new int[] {" + join(dbs) + "});");
		addCommand(eng + "setResources(new int[] {" + join(resources) + "});");
		addCommand(eng + "setHeuristic(prompt.engine.seqproperties.mapper.fm.Heuristics." + heuristic + ");");
		addCommand(eng + "run();");
	}

	private static String join(int[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; values != null && i < values.length; i++)
			sb.append(i == 0 ? "" : ", ").append(values[i]);
		return sb.toString();
	}

	public void addCommand(String s) {
		Logger.getLogger("macro." + getClass().getCanonicalName()).info(s);
	}
}
