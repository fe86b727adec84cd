/*
 * Turns a map of element ids to semicolon-separated feature strings into per-feature counts and
 * frequencies, and formats them as tab-separated tables. countRelFrq and countAbsFrq share the
 * same tallying loop and differ only in the denominator: the number of elements with a non-null
 * value, or a total the caller supplies. buildResStringSimple and buildResString call those
 * counters and print one row per feature. The keysOnlyIn and valuesOnlyIn helpers compare two maps
 * by nested linear scans.
 */
package prompt.engine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Logger;

import prompt.input.IPedant;
import prompt.input.classes.Pedant;

import dorlelix.utils.Db;
import dorlelix.utils.SimpleHashInteger;

public class Counter {

	/**
	 * Counts the occurence of a (grouping)feature in a set of (element) proteins (keys of the hashmap); The elements are associated
	 * with semicolon seperated features (Hashmap values)
	 */
	public static HashMap<String, CountRes> countRelFrq(HashMap<String, String> data) {

		if (data == null)
			return null;

		// Denominator: only elements whose value is non-null are counted, so ids mapped to null
		// neither add features nor raise the total. An empty string still counts as one element
		// and adds the feature "" after trimming.
		int totalNoGenesWithAnnotations = 0;
		SimpleHashInteger featCountHash = new SimpleHashInteger();

		for (String key : data.keySet()) {
			String value = data.get(key);
			if (value != null) {
				totalNoGenesWithAnnotations++;
				String[] feats = value.split(";");
				for (String feat : feats) {
					// Trimming makes "a; b" and "a;b" yield the same features. A feature repeated
					// within one value is counted each time, so oben can exceed unten.
					feat = feat.trim();
					featCountHash.inc(feat);
				}
			}
		}

		HashMap<String, CountRes> result = new HashMap<String, CountRes>();

		// Worked example: {p1="a;b", p2="a", p3=null} gives a total of 2, so a gets freq 1.0 and b
		// gets 0.5. If every value is null, nothing was tallied, so this loop never runs, no
		// division by zero happens and the result is empty.
		for (Iterator i = featCountHash.keySet().iterator(); i.hasNext();) {
			String currentKey = (String) i.next();
			double currentValue = featCountHash.get(currentKey);
			double newValue = currentValue / totalNoGenesWithAnnotations;

			CountRes currentRes = new CountRes();
			currentRes.freq = newValue;
			currentRes.frac = featCountHash.get(currentKey) + "/" + totalNoGenesWithAnnotations;
			currentRes.oben = currentValue;
			currentRes.unten = totalNoGenesWithAnnotations;

			result.put(currentKey, currentRes);
		}

		return result;
	}

	/**
	 * Returns absolute frequency for each feature in a set of datasets
	 */
	public static HashMap<String, CountRes> countAbsFrq(HashMap<String, String> data, int total) {

		if (data == null)
			return null;

		SimpleHashInteger featCountHash = new SimpleHashInteger();

		for (String key : data.keySet()) {
			String value = data.get(key);
			if (value != null) {
				String[] feats = value.split(";");
				for (String feat : feats) {
					feat = feat.trim();
					featCountHash.inc(feat);
				}
			}
		}

		HashMap<String, CountRes> result = new HashMap<String, CountRes>();

		for (Iterator i = featCountHash.keySet().iterator(); i.hasNext();) {
			String currentKey = (String) i.next();
			double currentValue = featCountHash.get(currentKey);
			// The counts are the same as in countRelFrq but divided by the caller's total instead
			// of the number of annotated elements. With a total of 0, the double division gives
			// Infinity rather than throwing.
			double newValue = currentValue / total;

			CountRes currentRes = new CountRes();
			currentRes.freq = newValue;
			currentRes.frac = featCountHash.get(currentKey) + "/" + total;
			currentRes.oben = currentValue;
			currentRes.unten = total;

			result.put(currentKey, currentRes);
		}

		return result;
	}

	/**
	 * Compute keys only in one of the Hashes
	 * 
	 * @param hashA
	 * @param hashB
	 * @return LinkedList of uniqe keys
	 */
	public static LinkedList<String> keysOnlyInHashA(HashMap<String, ?> hashA, HashMap<String, ?> hashB) {

		Logger logger = Logger.getLogger(Counter.class.getName());
		logger.debug("property keys only in setA");

		// A map is used as a set here, so each key appears once and the returned list follows
		// HashMap order rather than the order of hashA.
		HashMap<String, String> onlyIn = new HashMap<String, String>(); // keys only in setA
		for (String obj1 : hashA.keySet()) {
			boolean foundIn2 = false;
			// Each key of hashA is compared with every key of hashB, so the cost grows with the
			// product of the two sizes.
			for (String obj2 : hashB.keySet()) {
				if (obj1.equals(obj2)) {
					foundIn2 = true;
					break;
				}
			}
			if (!foundIn2)
				onlyIn.put(obj1, "");
		}

		LinkedList<String> list = new LinkedList<String>();
		list.addAll(onlyIn.keySet());

		return list;
	}

	/**
	 * Compute values only in one of the Hashes
	 * 
	 * @param hashA
	 * @param hashB
	 * @return LinkedList of uniqe values
	 */
	public static LinkedList valuesOnlyInHashA(HashMap<String, ?> hashA, HashMap<String, ?> hashB) {

		Logger logger = Logger.getLogger(Counter.class.getName());
		logger.debug("property keys only in setA");

		// Values are deduplicated through this map's keys, so a value stored under several keys of
		// hashA is listed once. equals is called on hashA's values, so they must be non-null.
		HashMap<Object, String> onlyIn = new HashMap<Object, String>(); // values only in setA
		for (Object obj1 : hashA.values()) {
			boolean foundIn2 = false;
			for (Object obj2 : hashB.values()) {
				if (obj1.equals(obj2)) {
					foundIn2 = true;
					break;
				}
			}
			if (!foundIn2)
				onlyIn.put(obj1, "");
		}

		LinkedList list = new LinkedList();
		list.addAll(onlyIn.keySet());

		return list;
	}

	public static LinkedList keysOnlyInHashB(HashMap<String, ?> hashA, HashMap<String, ?> hashB) {
		Logger logger = Logger.getLogger(Counter.class.getName());
		logger.debug("property keys only in setA");

		// interessiert eigentlich nur kategorien die nur in B vorkommen:
		HashMap<String, String> onlyIn = new HashMap<String, String>(); // keys only in setB
		// This mirrors keysOnlyInHashA with the roles swapped: it collects keys of hashB that have
		// no equal key in hashA, each listed once in HashMap order.
		for (String obj2 : hashB.keySet()) {
			boolean foundIn1 = false;
			for (String obj1 : hashA.keySet()) {
				if (obj1.equals(obj2)) {
					foundIn1 = true;
					break;
				}
			}
			if (!foundIn1)
				onlyIn.put(obj2, "");
		}

		LinkedList<String> list = new LinkedList<String>();
		list.addAll(onlyIn.keySet());

		return list;
	}

	public static LinkedList valuesOnlyInHashB(HashMap<String, ?> hashA, HashMap<String, ?> hashB) {
		Logger logger = Logger.getLogger(Counter.class.getName());
		logger.debug("property keys only in setA");

		// interessiert eigentlich nur kategorien die nur in B vorkommen:
		HashMap<Object, String> onlyIn = new HashMap<Object, String>(); // values only in setB
		// This mirrors valuesOnlyInHashA: it collects values of hashB with no equal value in
		// hashA, deduplicated. equals is still called on hashA's values, so those must be
		// non-null.
		for (Object obj2 : hashB.values()) {
			boolean foundIn1 = false;
			for (Object obj1 : hashA.values()) {
				if (obj1.equals(obj2)) {
					foundIn1 = true;
					break;
				}
			}
			if (!foundIn1)
				onlyIn.put(obj2, "");
		}

		LinkedList list = new LinkedList();
		list.addAll(onlyIn.keySet());

		return list;
	}

	/**
	 * Produces a "Feature" header line followed by each element's toString on its own line; an
	 * empty list yields just the header.
	 */
	public static String buildStringFromList(LinkedList list) {
		StringBuilder buf = new StringBuilder();

		buf.append("Feature\n");

		for (Object object : list) {

			buf.append(object);
			buf.append("\n");
		}

		return buf.toString();
	}

	/**
	 * Builds a three-column table of feature, relative frequency and fraction, with rows in the
	 * HashMap order of the counted features. ids must be non-null, because a null map makes
	 * countRelFrq return null.
	 */
	public static String buildResStringSimple(HashMap<String, String> ids) {

		HashMap<String, CountRes> frqRel = countRelFrq(ids);

		StringBuilder buf = new StringBuilder();

		buf.append("feature_id\tfrq_rel\tfrac_rel\n");

		for (String key : frqRel.keySet()) {

			buf.append(key);
			buf.append("\t");

			CountRes valueRel = frqRel.get(key);

			String currentFrqRel = "NaN";
			String currentFracRel = "NaN";

			if (valueRel != null) {

				currentFrqRel = "" + valueRel.freq;
				currentFracRel = valueRel.frac;
			}

			buf.append(currentFrqRel + "\t" + currentFracRel);
			buf.append("\n");

		}

		String resultStr = buf.toString();

		return resultStr;

	}

	/**
	 * Both counters run on the same ids, so frqAbs has exactly the keys of frqRel and each row
	 * pairs the two results. Example: with ids {p1="a"} and size 4, the row for a shows a relative
	 * frequency of 1.0 and an absolute frequency of 0.25.
	 */
	public static String buildResString(HashMap<String, String> ids, HashMap<String, String> desc, int size) {

		HashMap<String, CountRes> frqRel = countRelFrq(ids);
		HashMap<String, CountRes> frqAbs = countAbsFrq(ids, size);

		StringBuilder buf = new StringBuilder();

		buf.append("feature_id\tfrq_rel\tfrac_rel\tfrq_abs\tfrac_abs\tfeature_description\n");

		for (String key : frqRel.keySet()) {

			buf.append(key);
			buf.append("\t");

			CountRes valueRel = frqRel.get(key);

			String currentFrqRel = "NaN";
			String currentFracRel = "NaN";

			if (valueRel != null) {

				currentFrqRel = "" + valueRel.freq;
				currentFracRel = valueRel.frac;
			}

			CountRes valueAbs = frqAbs.get(key);

			String currentFrqAbs = "NaN";
			String currentFracAbs = "NaN";

			if (valueAbs != null) {

				currentFrqAbs = "" + valueAbs.freq;
				currentFracAbs = valueAbs.frac;
			}

			buf.append(currentFrqRel + "\t" + currentFracRel + "\t");
			buf.append(currentFrqAbs + "\t" + currentFracAbs + "\t");

			// A null desc prints "not available" in every row; with a non-null desc, a key it
			// lacks prints as "null".
			String descr = "not available";
			if (desc != null) {
				descr = desc.get(key);
			}

			buf.append(descr + "\n");
		}

		String resultStr = buf.toString();

		return resultStr;

	}

	public static void main(String[] args) throws Exception {

		Db.checkDBSettings();

		String[] dbs = { "Escherichia_coli_K12_updated", "Onion_yellows_phytoplasma", "Mesoplasma_florum",
				"Mycoplasma_mycoides", "Mycoplasma_synoviae_53", "Mycoplasma_mobile_163K",
				"Mycoplasma_hyopneumoniae_232", "Mycoplasma_hyopneumoniae_7448", "Mycoplasma_hyopneumoniae_J",
				"Mycoplasma_penetrans", "Ureaplasma_urealyticum_serovar3", "Mycoplasma_gallisepticum_R",
				"Mycoplasma_pneumoniae_M129", "Mycoplasma_genitalium_G37", "Mpulmonis",
				"Mycoplasma_capricolum" };

		Logger logger = Logger.getLogger(Counter.class);

		// For each listed database, the map returned by getScopFoldIds with the threshold string
		// "1e-20" is counted, and the entry for feature "c.1" is logged. That entry is null when
		// the feature is absent. Db.checkDBSettings runs once before any Pedant is created.
		for (String string : dbs) {
			IPedant full = new Pedant();
			full.setDatabaseName(string);
			full.setDescription(full.getDatabaseName());
			HashMap hash = full.getScopFoldIds("1e-20");

			HashMap<String, CountRes> frq = Counter.countRelFrq(hash);

			logger.debug(string + "\t" + frq.get("c.1"));
		}
	}

}
