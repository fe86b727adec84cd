package prompt.input.classes;

import java.awt.Component;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.biojava.bio.BioException;
import org.biojava.bio.symbol.IllegalAlphabetException;
import org.biojava.bio.symbol.IllegalSymbolException;

import prompt.engine.IEngine;
import prompt.engine.genericxml.GenericHelper;
import prompt.input.ICYGD;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IInput;
import prompt.input.filter.IFilterId;

import dorlelix.dbDialog.DBProperties;
import dorlelix.scales.Scale;
import dorlelix.utils.DNAUtils;
import dorlelix.utils.Db;
import dorlelix.utils.JMessage;

/**
 * CYGD database
 * this reads the relevant sequence ids and annotation
 * from CYGD databases
 */
public class CYGD extends SeqProperties implements ICYGD {

	private static final long serialVersionUID = 1L;

	public DBProperties dbProperties = new DBProperties();

	protected IFilterId filter;

	static final byte TYPE_STRING = (byte) 1;

	static final byte TYPE_INTEGER = (byte) 2;

	static final byte TYPE_DOUBLE = (byte) 3;

	static final byte TYPE_FLOAT = (byte) 4;

	public CYGD() throws SQLException
	{
		// the connection comes from the settings cygd.* (bs_studio.cfg.xml)
		dbProperties.setDatabaseName(System.getProperty("cygd.dbName", "CYGD01"));
		dbProperties.setDriver(System.getProperty("cygd.dbDriver"));
		dbProperties.setHost(System.getProperty("cygd.dbUrl"));
		dbProperties.setUsername(System.getProperty("cygd.dbUser"));
		dbProperties.setPassword(System.getProperty("cygd.dbPassword"));

		setDescription("CYGD-Database");

	}

	public IFilterId getFilterId()
	{
		return filter;
	}

	/**
	 * The filter is told this source is its destination. Passing null throws NullPointerException
	 * here.
	 */
	public void setFilterId(IFilterId filter)
	{
		this.filter = filter;
		this.filter.setDestination(this);
	}

	/**
	 * Only opens and closes a connection to check that the database is reachable. No data is read.
	 */
	@Override
	public void run() throws Exception
	{
		Logger logger = Logger.getLogger(getClass().getName());
		logger.debug("test connection");
		Connection con = Db.connectDb(dbProperties);
		con.close();
		logger.debug("connection test finished");

	}

	/**
	 * reads sequences
	 */
	public List getSequences()
	{
		Logger logger = Logger.getLogger(getClass().getName());
		// On an SQLException the list read so far is returned, never null.
		List list = new LinkedList();
		Connection con = null;
		try {
			con = Db.connectDb(dbProperties);

			// first read big contigs of sequence
			Statement stmt = con.createStatement();
			stmt.executeQuery("SELECT SOURCE,CHR_SEQ FROM SEQUENCES");
			ResultSet rs = stmt.getResultSet();
			rs.getMetaData();
			HashMap whole = new HashMap();

			while (rs.next()) {
				String id = rs.getString(1);
				java.sql.Clob data = rs.getClob(2);
				// Whole contigs are kept as Clobs keyed by SOURCE, so each entry reads only its
				// own slice.
				whole.put(id, data);
			}
			stmt.close();

			// next read entry coordinates and cut the sequences out of the contigs
			String sql = "SELECT COORD_START, COORD_END, SOURCE, ENTRY FROM ENTRIES ORDER BY ID";
			// ORDER BY ID gives the same entry order as getFieldSimple on ENTRIES, so sequences
			// line up with names, lengths and annotations by index.
			String[][] coors = Db.selectStringArray2D(con, sql);
			logger.debug("entries: " + coors.length);
			for (int i = 0; i < coors.length; i++) {
				// The filter is tested on the ENTRY column (index 3). Rejected entries are skipped
				// before any sequence data is read.
				if (filter == null || filter.pass(coors[i][3])) { // if filtered
					// out don't even read
					long start = Long.parseLong(coors[i][0]);
					long end = Long.parseLong(coors[i][1]);
					int len = (int) Math.abs(start - end);
					java.sql.Clob curContig = (java.sql.Clob) whole.get(coors[i][2]);

					String seq = null;
					try {
						if (end > start) {
							// getSubString is 1-based and takes a length, so the cut covers
							// start..end inclusive. For start 10 and end 14, len is 4 and the 5
							// characters at positions 10 to 14 are read.
							seq = curContig.getSubString(start, len + 1);
						} else {
							// When end is below start the entry lies on the reverse strand, so the
							// slice is cut from end and then reverse-complemented. A negative end
							// is clamped to position 1. len was taken before clamping, so the cut
							// length stays |start - end| + 1.
							if (end < 0) {
								end = 1;
							}
							seq = curContig.getSubString(end, len + 1);
							seq = DNAUtils.reverseComplement(seq);
						}
					} catch (Exception e2) {
						logger.debug("len= " + len + "  start: " + start + "  end: "
								+ end + " src: " + coors[i][2] + "  entry: " + coors[i][3]);
						logger.error(e2);
					}
					// seq stays null when the cut fails, for example when SOURCE has no contig. It
					// is still added, so the list keeps one element per entry that passes the
					// filter.
					list.add(seq);
				} // if filter
			}
		} catch (SQLException e4) {
			logger.error("sql err", e4);
		} finally {
			try {
				if (con != null) {
					con.close();
					logger.debug("con closed");
				}
			} catch (Exception e3) {
				logger.warn(e3);
			}
		}

		return list;

	}

	/**
	 * With TYPE_STRING, every call adds exactly one element, null included. A null INTEGER adds
	 * null, and a null DOUBLE or FLOAT adds NaN. A value that fails to parse adds nothing, and an
	 * unknown typ adds nothing.
	 */
	private void add(List seq, String current, byte typ)
	{
		if (typ == TYPE_STRING) {
			seq.add(current);
		} else {
			try {

				if (typ == TYPE_INTEGER) {
					if (current == null) {
						seq.add(null);
					} else {
						seq.add(new Integer(Integer.parseInt(current)));
					}
				}
				if (typ == TYPE_DOUBLE) {
					if (current == null) {
						seq.add(new Double(Double.NaN));
					} else {
						seq.add(new Double(Double.parseDouble(current)));
					}
				}
				if (typ == TYPE_FLOAT) {
					if (current == null) {
						seq.add(new Float(Float.NaN));
					} else {
						seq.add(new Float(Float.parseFloat(current)));
					}
				}
			} catch (NumberFormatException e) {
				Logger logger = Logger.getLogger(getClass());
				logger.error(e);
			}

		}
	}

	/**
	 * TYPE_STRING stores id -> current even when current is null. Numeric types with a null or
	 * unparsable value leave no key. A repeated id overwrites the earlier value.
	 */
	private void add(HashMap seq, String id, String current, byte typ)
	{
		if (typ == TYPE_STRING) {
			seq.put(id, current);
		} else {
			try {
				if (typ == TYPE_INTEGER && current != null) {
					seq.put(id, new Integer(Integer.parseInt(current)));
				}
				if (typ == TYPE_DOUBLE && current != null) {
					seq.put(id, new Double(Double.parseDouble(current)));
				}
				if (typ == TYPE_FLOAT && current != null) {
					seq.put(id, new Float(Float.parseFloat(current)));
				}
			} catch (NumberFormatException e) {
				Logger logger = Logger.getLogger(getClass());
				logger.error(e);
			}

		}

	}

	/**
	 * cols must name the filter id as column 0 and the data as column 1. table and cols are pasted
	 * into the SQL text as given. ENTRIES is ordered by ID so results align with getSequences.
	 */
	private List getFieldSimple(String table, String cols, byte typ)
	{
		List seq = new LinkedList();

		String[][] ret = null;
		Connection con = null;
		try {
			con = Db.connectDb(dbProperties);
			String sql;
			if (table.equals("ENTRIES")) {
				sql = "SELECT " + cols + " FROM " + table + " ORDER BY ENTRIES.ID";
			} else {
				sql = "SELECT " + cols + " FROM " + table;
			}
			ret = Db.selectStringArray2D(con, sql);
			// Without a filter every row is kept.
			if (getFilterId() == null) {
				for (int i = 0; i < ret.length; i++) {
					String[] current = ret[i];
					add(seq, current[1], typ);
				}
			} else {
				for (int i = 0; i < ret.length; i++) {
					String[] current = ret[i];
					if (filter.pass(current[0])) {
						add(seq, current[1], typ);
					}
				}
			}
		} catch (SQLException e6) {
			Logger logger = Logger.getLogger(getClass());
			logger.error(e6);
		} finally {
			Logger logger = Logger.getLogger(getClass());
			try {
				if (con != null) {
					con.close();
					logger.debug("con closed");
				}
			} catch (Exception e5) {
				logger.warn(e5);
			}
		}
		return seq;
	}

	/**
	 * Same column layout as getFieldSimple, but the result is keyed by column 0, so row order does
	 * not matter.
	 */
	private HashMap getFieldHash(String table, String cols, byte typ)
	{
		HashMap seq = new HashMap();

		String[][] ret = null;
		Connection con = null;
		try {
			con = Db.connectDb(dbProperties);
			String sql;
			if (table.equals("ENTRIES")) {
				sql = "SELECT " + cols + " FROM " + table + " ORDER BY ENTRIES.ID";
			} else {
				sql = "SELECT " + cols + " FROM " + table;
			}

			ret = Db.selectStringArray2D(con, sql);
			if (getFilterId() == null) {
				for (int i = 0; i < ret.length; i++) {
					String[] current = ret[i];
					add(seq, current[0], current[1], typ);
				}
			} else {
				for (int i = 0; i < ret.length; i++) {
					String[] current = ret[i];
					if (filter.pass(current[0])) {
						add(seq, current[0], current[1], typ);
					}
				}
			}
		} catch (SQLException e6) {
			Logger logger = Logger.getLogger(getClass());
			logger.error(e6);
		} finally {
			Logger logger = Logger.getLogger(getClass());
			try {
				if (con != null) {
					con.close();
					logger.debug("con closed");
				}
			} catch (Exception e5) {
				logger.warn(e5);
			}
		}
		return seq;
	}

	/**
	 * filterColIndex selects the column passed to the filter, and dataColIndex selects the column
	 * that is converted and returned.
	 */
	private List getSQL(String sql, int filterColIndex, int dataColIndex, byte typ)
	{
		List seq = new LinkedList();

		String[][] ret = null;
		Connection con = null;
		try {
			con = Db.connectDb(dbProperties);
			ret = Db.selectStringArray2D(con, sql);
			if (getFilterId() == null) {
				for (int i = 0; i < ret.length; i++) {
					String[] current = ret[i];
					add(seq, current[dataColIndex], typ);
				}
			} else {
				for (int i = 0; i < ret.length; i++) {
					String[] current = ret[i];
					if (filter.pass(current[filterColIndex])) {
						add(seq, current[dataColIndex], typ);
					}
				}
			}
		} catch (SQLException e6) {
			Logger logger = Logger.getLogger(getClass());
			logger.error(e6);
		} finally {
			Logger logger = Logger.getLogger(getClass());
			try {
				if (con != null) {
					con.close();
					logger.debug("con closed");
				}
			} catch (Exception e5) {
				logger.warn(e5);
			}
		}
		return seq;
	}

	/**
	 * gets the ids of all the entries in the table. you <br>
	 * have to take care that the ids match to sequences!!! <br>
	 * 
	 * @return list
	 */
	public java.util.List getSequencesNames()
	{
		// ENTRY is selected twice so column 0 feeds the filter and column 1 is the returned name.
		return getFieldSimple("ENTRIES", "ENTRY,ENTRY", TYPE_STRING);
	}

	/**
	 * @return description
	 */
	public java.util.List getAnnotation()
	{
		return getFieldSimple("ENTRIES", "ENTRY,BRIEF_ID", TYPE_STRING);
	}

	Component parentWin = null;

	public void setParentWindow(Component win)
	{
		parentWin = win;
	}

	/**
	 * The table is also shown in an information dialog before it is returned.
	 */
	public String getMetaData()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("<html><table>");
		sb.append("<tr><td> CLASS </td>");
		sb.append("<td>" + getClass().getSimpleName() + "</td></tr>");
		sb.append("<tr><td> label </td>");
		sb.append("<td>" + getLabel() + "</td></tr>");
		final IGenericProperty[] properties = getProperties();
		if (properties != null) {
			sb.append("<tr><td> number of properties </td>");
			sb.append("<td>" + properties.length + "</td></tr>");

			for (int i = 0; i < properties.length; i++) {
				sb.append("<tr><td> " + properties[i].getId() + " ");
				sb.append("</td>");
				String typeStr = "unknown type";
				switch (properties[i].getType()) {
				case 0:
					typeStr = "numeric";
					break;
				case 1:
					typeStr = "symbolic";
					break;
				case 2:
					typeStr = "protein set definition";
					break;
				default:
					break;
				}
				sb.append("<td>" + typeStr + "</td></tr>");

			}
		}
		sb.append("</html></table>");
		JMessage.showMessageDialog(null, sb.toString(), JOptionPane.INFORMATION_MESSAGE,
				JOptionPane.DEFAULT_OPTION);
		return sb.toString();
	}

	/**
	 * gets length of sequences as list of integers <br>
	 * returns empty list if not available <br>
	 * 
	 * @return the length
	 */
	@Override
	public java.util.List getLength()
	{
		// Length values come from ENTRIES.LENGTH and are parsed as Integer, in entry ID order.
		return getFieldSimple("ENTRIES", "ENTRY,LENGTH", TYPE_INTEGER);
	}

	/**
	 * gets the molecular weights of the entries, ordered by entry id
	 */
	@Override
	public List getMass() throws IllegalSymbolException
	{
		// The LEFT JOIN keeps entries without a PEDANT_INFOS row. Their null MW becomes NaN, so
		// the list stays aligned with the entry order.
		String sql = "SELECT ENTRIES.ENTRY,PEDANT_INFOS.MW"
				+ " FROM ENTRIES LEFT JOIN PEDANT_INFOS" + " ON ENTRIES.ENTRY = "
				+ "PEDANT_INFOS.ENTRY ORDER BY ENTRIES.ID";

		return getSQL(sql, 0, 1, TYPE_DOUBLE);
	}

	/**
	 * gets the iso-electric points of the entries, ordered by entry id
	 */
	@Override
	public List getPI() throws IllegalAlphabetException, BioException
	{
		String sql = "SELECT ENTRIES.ENTRY,PEDANT_INFOS.PI"
				+ " FROM ENTRIES LEFT JOIN PEDANT_INFOS" + " ON ENTRIES.ENTRY = "
				+ "PEDANT_INFOS.ENTRY ORDER BY ENTRIES.ID";

		return getSQL(sql, 0, 1, TYPE_DOUBLE);
	}

	/**
	 * returns the absolute difference between the iso- electric points and 7.0,
	 * Nan-> NAN
	 * 
	 */
	@Override
	public List getPIawayFromNeutral() throws IllegalAlphabetException, BioException
	{
		LinkedList ret = new LinkedList();
		List list = getPI(); // get the PI
		if (list != null) {
			Iterator iter = list.iterator(); // iterate
			while (iter.hasNext()) {
				// getPI yields Doubles (TYPE_DOUBLE), so the cast holds.
				Double value = (Double) iter.next();
				if (value.doubleValue() == Double.NaN) {
					ret.add(value); // add
				} else {
					// For example, a pI of 5.5 gives 1.5 and a pI of 9.0 gives 2.0. A NaN pI gives
					// NaN through Math.abs as well.
					ret.add(new Double(Math.abs(7.0 - value.doubleValue())));
					// 7.0 iso electric point of neutral solution
				}

			}
			// all done, return
			return ret;
		}
		return ret;
	}

	/**
	 * @uses: calulate stretches of alternating hydrophobic and hydrophillic
	 *        amino acids this is done on the protein sequnces as given by
	 *        getSequences();
	 * 
	 */
	@Override
	public List getAlternatingHPhobHPhil()
	{
		// Null sequences are skipped here, so unlike the hydrophobicity lists this one has no
		// element for them.
		List ret = new LinkedList();
		List list = getSequences(); // get the sequences
		// declare consec stretches and counters
		int amount_consec = 0;
		int counter_consec = 1;

		Iterator iter = list.iterator(); // iterate
		while (iter.hasNext()) {
			String seq = (String) iter.next();
			if (seq != null) {
				// Non-word characters are stripped before translation.
				seq = seq.replaceAll("\\W", "");
				seq = DNAUtils.translate(seq, 2, 100);
				seq = seq.toUpperCase();
				// now go through peptide
				for (int i = 1; i < seq.length(); i++) {
					// check for alternating

					if ((isHydrophobic(seq, i) && isHydrophobic(seq, i - 1))
							|| (!isHydrophobic(seq, i) && !isHydrophobic(seq, i - 1))) {
						// same, add /check if > threshold
						if (counter_consec >= 5) {
							amount_consec += 1; // if we have at least five
							// aa, do it
						}
						counter_consec = 1;
					} else {
						counter_consec += 1;
					}

				}
				if (counter_consec >= 5)
					amount_consec += 1;

				ret.add(new Integer(amount_consec));
				amount_consec = 0; // reset counter
				counter_consec = 1;
			}

		}
		// all done, return
		return ret;
	}

	/**
	 * @uses: calculate a hydrophobicity, threshold scale, normalized average for
	 *        each protein sequence, sequnces as given by getSequences();
	 * 
	 */
	@Override
	public List getHydrophobicityAvg(Scale scale)
	{
		List ret = new LinkedList();
		String seqTmp; // second sequence
		List list = getSequences(); // get sequences
		Iterator iter = list.iterator(); // iterate
		while (iter.hasNext()) {
			String seq = (String) iter.next();
			if (seq != null) {
				seqTmp = seq.replaceAll("\\W", "");
				seq = DNAUtils.translate(seqTmp, 2, 100);
				// Values are Floats, but null sequences add a Double NaN, so callers should read
				// elements as Number.
				ret.add(new Float(scale.avgValue(seq)));
			} else {
				ret.add(new Double(Double.NaN)); // Nan
			}

		}
		// all done, return
		return ret;
	}

	/**
	 * @uses: calculate a hydrophobicity, threshold scale, sum for each protein
	 *        sequence, sequnces as given by getSequences();
	 * 
	 */
	@Override
	public List getHydrophobicitySum(Scale scale)
	{
		List ret = new LinkedList();
		String seqTmp; // second sequence
		List list = getSequences(); // get the sequences
		Iterator iter = list.iterator(); // iterate
		while (iter.hasNext()) {
			String seq = (String) iter.next();
			if (seq != null) {
				seqTmp = seq.replaceAll("\\W", "");
				seq = DNAUtils.translate(seqTmp, 2, 100);
				// Same element types as getHydrophobicityAvg: Float for sums, Double NaN for null
				// sequences.
				ret.add(new Float(scale.sumValue(seq)));
			} else {
				ret.add(new Double(Double.NaN)); // Nan
			}

		}
		// all done, return
		return ret;
	}

	public HashMap getM2F()
	{
		return getFieldHash("MITOP2_INFOS", "ORF,MITOP2_FACTOR", TYPE_INTEGER);
	}

	public HashMap getPIG()
	{
		return getFieldHash("PEDANT_INFOS", "ENTRY,GCCONTENT", TYPE_DOUBLE);
	}

	public HashMap getHML()
	{
		return getFieldHash("TMHMMS", "ENTRY,LENGTH", TYPE_DOUBLE);
	}

	public HashMap getTRC()
	{
		return getFieldHash("TRANSMEMBRANES", "ENTRY,SCORE", TYPE_DOUBLE);
	}

	public HashMap getCAI()
	{
		return getFieldHash("FEATURES", "ENTRY,CAI", TYPE_DOUBLE);
	}

	/**
	 * collects all functional categories of each entry <br>
	 * into a ; separated list <br>
	 * 
	 */
	public HashMap getFuncatsAllLevels(String eValThreshold)
	{
		// TODO: handle evalue parameter
		String sql = "SELECT FUNCTIONAL_CATEGORIES.ENTRY, FUNCTIONAL_CATEGORY " +
				"FROM FUNCTIONAL_CATEGORIES";
		Logger logger = Logger.getLogger(getClass().getName());
		logger.debug(sql);
		//build transient hash table, with all categories
		HashMap hash = new HashMap();
		Connection con = null;
		try {
			con = Db.connectDb(dbProperties);

			String ret[][] = Db.selectStringArray2D(con, sql);

			for (int i = 0; i < ret.length; i++) {
				String[] row = ret[i];
				// Rows with null fields or not exactly two columns are skipped.
				if (row != null && row.length == 2 && row[0] != null &&
						row[1] != null) {
					String code = row[0]; // code id
					if (filter == null || filter.pass(code)) {
						// add the given value
						ArrayList valueList = (ArrayList) hash.get(code);
						// look at the categories assigned to code
						if (valueList == null)
							valueList = new ArrayList(); // first time access
						String currentValue = row[1]; // assign the value for id:code
						// clean it
						currentValue = currentValue.trim().toUpperCase();
						boolean found = false; // if still not found
						for (int j = 0; j < valueList.size(); j++) {
							String tmp = (String) valueList.get(j);
							if (tmp != null && tmp.equals(currentValue)) {
								found = true;
								break;
							}
						}
						if (!found) {
							valueList.add(currentValue); // first time,
						}
						// update hash
						hash.put(code, valueList);
					}
				}
			}
		} catch (SQLException e) {
			logger.error("error query database", e);
			// An SQL error yields null rather than an empty map.
			return null;
		} finally {
			try {
				if (con != null) {
					con.close();
					logger.debug("con closed");
				}
			} catch (Exception e2) {
				logger.warn(e2);
			}
		}

		// now build the actual return hash
		HashMap hash2 = new HashMap();
		Iterator iter = hash.keySet().iterator();
		while (iter.hasNext()) {
			// iterate over all ids
			String code = (String) iter.next();
			// get all the values for this id
			ArrayList valueList = (ArrayList) hash.get(code);
			if (null != valueList && valueList.size() != 0) {
				// encode value list for hash map
				StringBuilder neu = new StringBuilder("");


				Iterator iter2 = valueList.iterator();
				while (iter2.hasNext()) {
					String value = (String) iter2.next(); // value
					neu.append(value);
					neu.append(";");
				}
				valueList.clear(); // save memory
				// For the categories ["01.01", "02"] the stored string is "01.01;02;", with a
				// trailing ";".
				hash2.put(code, neu.toString()); // save as ; separated list
				neu = null;
			}
		}
		hash.clear();
		return hash2;
	}

	/**
	 * <br>
	 * this operates on the fact that all functcats are split by a "." <br>
	 * like: 20.01.03 <br>
	 * returns only the levels given by level parameter, first level is indexed by
	 * 1 <br>
	 * there is a ";" between multiple assignments <br>
	 * multiple entries like 20.01;20.01 are filtered out <br>
	 * 
	 * @param table
	 * @param codeField
	 * @param levels
	 * @return id -> Level_1.Level_2, like: 20.01 etc indexed by level
	 */
	protected HashMap getSplittedIds(String table, String codeField, int levels)
	{
		String sql = "SELECT " + table + ".ENTRY, " + codeField + " FROM " + table;

		Logger logger = Logger.getLogger(getClass().getName());
		// build transient hash table, with all categories up to level
		// assignments are a ; separated list
		HashMap hash = new HashMap();
		Connection con = null;
		try {
			con = Db.connectDb(dbProperties);

			String ret[][] = Db.selectStringArray2D(con, sql);

			for (int i = 0; i < ret.length; i++) {
				String[] row = ret[i];
				if (row != null && row.length == 2 && row[0] != null &&
						row[1] != null) {
					String code = row[0]; // code id
					if (filter == null || filter.pass(code)) {
						// Codes are split on "." and codes with fewer parts than levels are
						// skipped. "20.01.03" with levels 2 gives "20.01".
						String[] cathLevels = row[1].split("\\.");
						// parse up to this level to generate entry
						if (cathLevels != null && cathLevels.length >= levels) {
							// add the given value
							String value = (String) hash.get(code);
							// get the sub string for this...
							String currentValue = cathLevels[0];
							for (int j = 1; j < levels; j++) {
								// only build up the sub part up to the requested level
								currentValue += ("." + cathLevels[j]);
							}
							// no levels, start with first level category
							if (value == null)
								value = currentValue;
							else {
								boolean contain = false;
								// check at all codes at once for this level
								// see if it is already in list
								if (value.contains(";" + currentValue + ";"))
									contain = true;
								else if (value.endsWith(";" + currentValue))
									contain = true;
								else if (value.contains(currentValue + ";"))
									contain = true;
								else if (value.equals(currentValue))
									contain = true;
								// add value for fun category code
								if (!contain)
									value = value + ";" + currentValue;
							}
							// update hash with ; separated list...
							hash.put(code, value);
						}
					}
				} else {
					logger.debug("error in result data at line " + i);
				}
			}
		} catch (SQLException e) {
			logger.debug("error query database", e);
			// An SQL error yields null rather than an empty map.
			return null;
		} finally {
			try {
				if (con != null) {
					con.close();
					logger.debug("con closed");
				}
			} catch (Exception e2) {
				logger.warn(e2);
			}
		}
		return hash;
	}

	public boolean isFunCatAvailable()
	{
		// TODO: ask database
		return true;
	}

	/**
	 * list of funcat ids
	 * 
	 * @return id -> ; separated list of funcats
	 * TODO: implement evalue filtering
	 */
	public HashMap getFuncatLevel1Ids(String eValThreshold)
	{
		return getSplittedIds("FUNCTIONAL_CATEGORIES", "FUNCTIONAL_CATEGORY", 1);
	}

	public HashMap getFuncatLevel1Desc()
	{
		throw new UnsupportedOperationException();
	}

	public HashMap getFuncatLevel2Ids(String eValThreshold)
	{
		return getSplittedIds("FUNCTIONAL_CATEGORIES", "FUNCTIONAL_CATEGORY", 2);
	}

	public HashMap getFuncatLevel2Desc()
	{
		throw new UnsupportedOperationException();
	}

	public HashMap getFuncatLevel3Ids(String eValThreshold)
	{
		return getSplittedIds("FUNCTIONAL_CATEGORIES", "FUNCTIONAL_CATEGORY", 3);
	}

	public HashMap getFuncatLevel3Desc()
	{
		throw new UnsupportedOperationException();
	}

	public HashMap getFuncatLevel4Ids(String eValThreshold)
	{
		return getSplittedIds("FUNCTIONAL_CATEGORIES", "FUNCTIONAL_CATEGORY", 4);
	}

	public HashMap getFuncatLevel4Desc()
	{
		throw new UnsupportedOperationException();
	}

	public boolean isEcNumAvailable()
	{
		return true;
	}

	/**
	 * list of ec ids
	 * 
	 * @return id -> ; separated list of ecs
	 *  TODO: implement evalue filtering
	 */
	public HashMap getEcLevel1Ids(String eValThreshold)
	{
		return getSplittedIds("EC_NUMBERS", "EC_NUMBER", 1);
	}

	public HashMap getEcLevel2Ids(String eValThreshold)
	{
		return getSplittedIds("EC_NUMBERS", "EC_NUMBER", 2);
	}

	@Override
	public IGenericProperty[] getProperties()
	{
		ArrayList al = new ArrayList();
		if (isEcNumAvailable()) {
			al.add(new CYGDProxy(this, "EcLevel1", TYPE_STRING));
			al.add(new CYGDProxy(this, "EcLevel2", TYPE_STRING));
		}
		if (isFunCatAvailable()) {
			al.add(new CYGDProxy(this, "FuncatLevel1", TYPE_STRING));
			al.add(new CYGDProxy(this, "FuncatLevel2", TYPE_STRING));
			al.add(new CYGDProxy(this, "FuncatLevel3", TYPE_STRING));
			al.add(new CYGDProxy(this, "FuncatLevel4", TYPE_STRING));
			al.add(new CYGDProxy(this, "FuncatsAllLevels", TYPE_STRING));
		}
		// Type 0 shows as numeric in getMetaData, and TYPE_STRING (1) as symbolic. Each id must
		// match a branch in CYGDProxy.getValues exactly, or its values are null.
		al.add(new CYGDProxy(this, "M2F_(MITOP2_INFOS.MITOP2_FACTOR)", 0));
		al.add(new CYGDProxy(this, "PIG_(PEDANT_INFOS.GCCONTENT)", 0));
		al.add(new CYGDProxy(this, "HML_(TMHMMS.LENGTH)", 0));
		al.add(new CYGDProxy(this, "TRC_(TRANSMEMBRANES.SCORE)", 0));
		al.add(new CYGDProxy(this, "CAI_(FEATURES.CAI)", 0));
		al.add(new CYGDProxy(this, "SeqDescriptions", TYPE_STRING));

		IGenericProperty[] ret = new IGenericProperty[al.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = (IGenericProperty) al.get(i);
		}

		Class superClazz = super.getClass();
		if (IGenericXML.class.isAssignableFrom(superClazz)) {
			ret = GenericHelper.mergePropertyArrays(super.getProperties(), ret);
		}

		return ret;
	}

	/**
	 * Lazy property: values are read from the database only when getValues is called.
	 */
	class CYGDProxy implements IGenericProperty {

		CYGD backref;

		int type = -1;

		String method = "unknown";

		public CYGDProxy(CYGD backref, String method, int type) {
			this.backref = backref;
			this.method = method;
			this.type = type;
		}

		public int getType()
		{
			return type;
		}

		public String getId()
		{
			return method;
		}

		/**
		 * Ec and funcat lookups get a null threshold. An unknown id, or any exception, returns
		 * null.
		 */
		public HashMap getValues()
		{
			try {
				if (method.equals("EcLevel1"))
					return backref.getEcLevel1Ids(null);
				else if (method.equals("EcLevel2"))
					return backref.getEcLevel2Ids(null);
				else if (method.equals("FuncatLevel1"))
					return backref.getFuncatLevel1Ids(null);
				else if (method.equals("FuncatLevel2"))
					return backref.getFuncatLevel2Ids(null);
				else if (method.equals("FuncatLevel3"))
					return backref.getFuncatLevel3Ids(null);
				else if (method.equals("FuncatLevel4"))
					return backref.getFuncatLevel4Ids(null);
				else if (method.equals("FuncatsAllLevels"))
					return backref.getFuncatsAllLevels(null);
				else if (method.equals("SeqDescriptions")) {
					// Annotations are turned into a map through GenericHelper.makeHash with this
					// source.
					return GenericHelper.makeHash(backref, backref.getAnnotation());
				}
				else if (method.equals("M2F_(MITOP2_INFOS.MITOP2_FACTOR)"))
					return backref.getM2F();
				else if (method.equals("PIG_(PEDANT_INFOS.GCCONTENT)"))
					return backref.getPIG();
				else if (method.equals("HML_(TMHMMS.LENGTH)"))
					return backref.getHML();
				else if (method.equals("TRC_(TRANSMEMBRANES.SCORE)"))
					return backref.getTRC();
				else if (method.equals("CAI_(FEATURES.CAI)"))
					return backref.getCAI();
			} catch (Exception e) {
				Logger logger = Logger.getLogger(SeqProperties.SeqPropertiesProxy.class);
				logger.fatal("error reading property: ", e);
			}
			return null;
		}
	}

    public Iterator iterator() {
	throw new UnsupportedOperationException();
    }

	@Override
	public void setLogCount(int count)
	{
	}
	
	public void addCommand(String s){}

	@Override
	public String getInstanceName() {
		return null;
	}


	public String getInstanceName(IInput i) 	{
		return null;
	}


	public String getEngineInstanceName(IEngine e) {
		return null;
	}


	public String getEngineInstanceName() {
		return null;
	}


	public String getInputInstanceName(IInput i) {
		return null;
	}


	public String getInputInstanceName() {
		return null;
	}


	public IInput[] getEngineInputsAll() {
		return null;
	}
}//class end
