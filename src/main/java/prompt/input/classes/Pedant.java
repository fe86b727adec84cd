/*
 * Reads protein records and their annotation tables from a relational database, using the
 * connection settings held in dbProperties, and returns them as lists, id arrays and code-to-value
 * maps. Most queries join an annotation table to the table named by dataTableName on prot_data_id
 * = id, open a connection through Db.connectDb, and on SQLException log and return null, NaN or an
 * empty list. getProperties checks which annotation tables exist and wraps each one found in a
 * PedantProxy. A proxy's getValues takes a stored e-value threshold or asks the user for one,
 * records a replayable command through addCommand and calls the matching getter. SeqIterator walks
 * the code column of prot_data and fetches each sequence only when it is requested. dbProperties
 * must be set by a constructor, init, setDbProperties or run before any query method is called.
 */
package prompt.input.classes;

import java.awt.Component;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import prompt.engine.genericxml.GenericHelper;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IInput;
import prompt.input.IPedant;
import prompt.ui.DialogFactory;

import dorlelix.dbDialog.DBDialog;
import dorlelix.dbDialog.DBProperties;
import dorlelix.utils.Db;
import dorlelix.utils.JMessage;
import dorlelix.utils.StringUtils;

/**
 * Extends SeqProperties, and getProperties merges that class's properties with its own. Instance
 * state is the connection settings, the data table name, per-property parameters and an optional
 * parent window.
 */
public class Pedant extends SeqProperties implements IPedant, IGenericXML {

	private static final long serialVersionUID = -6849794470754667700L;

	/**
	 * Leaves dbProperties null, so a later run() opens the database dialog before it records
	 * anything.
	 */
	public Pedant() {
	}

	/**
	 * Builds the settings from system defaults plus the given name, and uses that name as the
	 * description as well. Because the description is then non-null, run() will not ask for one.
	 */
	public Pedant(String dbname) throws Exception {
		setDatabaseName(dbname);
		setDescription(dbname);
	}

	/**
	 * Unlike the String constructor, this does not touch the description, so run() still asks for
	 * one while it is null.
	 */
	public void init(String dbname) {
		setDatabaseName(dbname);
	}

	/**
	 * Records a macro that rebuilds these connection settings except the password, sets the
	 * description and calls run(), so replaying the macro skips the dialogs. If the dialog is
	 * cancelled, nothing is recorded.
	 */
	public void run() {

		// The dialog opens only when no settings exist yet. Settings preset through a constructor,
		// init or setDbProperties skip it, and that is how a replayed macro avoids the dialog.
		if (dbProperties == null)
			dbProperties = DBDialog.showDBDialog(null);

		// A null here means the dialog returned no settings, so nothing is recorded and the method
		// stops.
		if (dbProperties == null) {
			Logger logger = Logger.getLogger(this.getClass().getName());
			logger.debug("canceled");
			return;
		}

		// Each recorded string is logged through addCommand. The four values below are placed
		// between quotes as they are; only the description further down goes through
		// StringUtils.escapeQuoted.
		addCommand("dbProperties = new DBProperties();");
		
		addCommand("dbProperties.setDatabaseName(\""+dbProperties.getDatabaseName()+"\");");
		addCommand("dbProperties.setDriver(\""+dbProperties.getDriver()+"\");");
		addCommand("dbProperties.setHost(\""+dbProperties.getHost()+"\");");
		addCommand("dbProperties.setUsername(\""+dbProperties.getUsername()+"\");");
		
		// getInstanceName comes from the superclass. On replay, this recorded line hands the
		// rebuilt settings to the same named instance.
		addCommand(getInstanceName()+".setDbProperties(dbProperties);");
		// Only a null description opens the input dialog, which is given the database name. If the
		// dialog returns null, the description stays null, and the recorded setDescription call
		// passes that null to escapeQuoted.
		if (getDescription() == null) {
			String newDesc = null;
			newDesc = DialogFactory.showInputDescriptionDialog(dbProperties
					.getDatabaseName());
			setDescription(newDesc);
		}

		addCommand(getInstanceName() + ".setDescription(\""
				+ StringUtils.escapeQuoted(getDescription()) + "\");");
		// run() is recorded last. On replay, the settings and description are therefore restored
		// first, and the replayed run() finds dbProperties and the description already set, so it
		// opens neither dialog.
		addCommand(getInstanceName() + ".run();");
	}

	/**
	 * inputDescription is declared in the superclass. setDescription writes that same field, so
	 * the two always agree.
	 */
	public String getDescription() {
		return inputDescription;
	}

	/**
	 * Builds an HTML table with database name, host, user and driver, shows it in a message dialog
	 * and returns the same text. The name row goes through getDatabaseName, which tolerates null
	 * settings, but the other rows read dbProperties directly. The settings must therefore be
	 * non-null, or a NullPointerException is thrown.
	 */
	public String getMetaData() {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><table>");
		sb.append("<tr><td> Database name </td>");
		sb
				.append("<td>" + getDatabaseName()
						+ "</td></tr>");

		sb.append("<tr><td>host </td>");
		sb.append("<td>" + dbProperties.getHost()
				+ "</td></tr>");

		sb.append("<tr><td>user </td>");
		sb
				.append("<td>" + dbProperties.getUsername()
						+ "</td></tr>");

		sb.append("<tr><td>driver </td>");
		sb
				.append("<td>" + dbProperties.getDriver()
						+ "</td></tr>");

		sb.append("</html></table>");
		// Every call opens the dialog as a side effect before the string is returned, so callers
		// that only want the text still get the dialog.
		JMessage.showMessageDialog(null, sb.toString(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
		
		return sb.toString();
	}

	public void setDescription(String description) {
		inputDescription = description;
	}

	/**
	 * Returns null until settings exist. getLabel passes that null on, and getMetaData prints it
	 * as the text null in its first row.
	 */
	public String getDatabaseName() {
		if (dbProperties != null)
			return dbProperties.getDatabaseName();
		return null;
	}

	/**
	 * Replaces the whole settings object. A host, user or driver set earlier through
	 * setDbProperties is lost and falls back to the system defaults, with only the database name
	 * taken from the argument.
	 */
	public void setDatabaseName(String dbName) {
		dbProperties = new DBProperties(); // retrive local system properties
		dbProperties.setToSystemDefaults() ;
		dbProperties.setDatabaseName(dbName);
	}

	/**
	 * Shared by every query method. SeqIterator reads it through the enclosing instance, but only
	 * in its constructor, so changing it later does not affect an iterator that already exists.
	 */
	DBProperties dbProperties = null;

	/**
	 * Reads the dat column of the fixed table prot_data, not dataTableName, ordered by id. The
	 * connection is closed in the finally block whether the query succeeds or not. On SQLException
	 * the error is logged and the list returned is still empty, because the exception comes from
	 * the connect or select before the loop adds anything.
	 */
	public List getSequences() {
		List seq = new LinkedList();
		String[] ret = null;
		Connection con = null;
		try {
			con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray(con,
					"SELECT dat FROM prot_data order by id");
			for (int i = 0; i < ret.length; i++) {
				String current = (String) ret[i];
				// The pattern is a regex-escaped line feed, so every line feed in a sequence is
				// removed: "MKT\nLLV" becomes "MKTLLV". A carriage return in front of the line
				// feed would stay.
				current = current.replaceAll("\\\n", "");
				seq.add(current);
			}
			return seq;
		} catch (SQLException e) {
			Logger logger = Logger.getLogger(this.getClass());
			logger.error(e);
		} finally {
			try {
				if (con != null)
					con.close();
			} catch (Exception e) {
			}
		}
		return seq;
	}

	/**
	 * Uses the same ORDER BY id as getSequences, so index i in both lists describes the same row,
	 * as long as the table does not change between the two calls.
	 */
	public List getSequencesNames() {
		List seq = new LinkedList();
		String[] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray(con,
					"SELECT id FROM prot_data order by id");
			for (int i = 0; i < ret.length; i++) {
				String current = (String) ret[i];
				seq.add(current);
			}
			return seq;
		} catch (SQLException e) {
			Logger logger = Logger.getLogger(this.getClass());
			logger.error(e);
		}
		return seq;
	}

	/**
	 * This query has no ORDER BY, so its row order follows whatever the database returns and is
	 * not tied to the id order of getSequences and getSequencesNames. The SeqDescriptions proxy
	 * passes this list to GenericHelper.makeHash.
	 */
	public List getAnnotation() {
		List seq = new LinkedList();
		String[] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray(con, "SELECT descr FROM prot_data");
			for (int i = 0; i < ret.length; i++) {
				String current = (String) ret[i];
				seq.add(current);
			}
			return seq;
		} catch (SQLException e) {
			Logger logger = Logger.getLogger(this.getClass());
			logger.error(e);
		}
		return seq;
	}

	/**
	 * Name of the main record table, inserted into every join below; it defaults to prot_data.
	 * getSequences, getSequencesNames, getAnnotation and SeqIterator use the literal prot_data
	 * instead, so changing this field does not affect them.
	 */
	protected String dataTableName = "prot_data";

	/**
	 * The name goes into the SQL text unquoted and unchecked, so it must be a plain table name the
	 * database accepts.
	 */
	public void setDataTableName(String tableName) {
		this.dataTableName = tableName;
	}

	public String getDataTableName() {
		return this.dataTableName;
	}

	/**
	 * Parses the text as a double and prints it back, so only a number reaches the SQL text:
	 * "1e-4" becomes "1.0E-4". Non-numeric text throws NumberFormatException and null throws
	 * NullPointerException, and both leave the calling method. Within PedantProxy.getValues they
	 * are caught.
	 */
	private static String numericLiteral(String value) {
		return String.valueOf(Double.parseDouble(value));
	}

	/**
	 * Binds param to the single placeholder, collects column 1 of each row as an int in result
	 * order and closes the statement in finally. JDBC getInt gives 0 for SQL NULL, and an empty
	 * result gives a zero-length array. The connection passed in stays open.
	 */
	private static int[] queryIntArray(Connection con, String sql, String param)
			throws SQLException {
		PreparedStatement stmt = con.prepareStatement(sql);
		try {
			stmt.setString(1, param);
			ResultSet rs = stmt.executeQuery();
			List<Integer> values = new ArrayList<Integer>();
			while (rs.next()) {
				values.add(rs.getInt(1));
			}
			int[] ret = new int[values.size()];
			for (int i = 0; i < ret.length; i++) {
				ret[i] = values.get(i);
			}
			return ret;
		} finally {
			stmt.close();
		}
	}

	/**
	 * Matches fun_num exactly through a placeholder. DISTINCT keeps an id once even when several
	 * of its funcat rows match. Returns null on SQLException, so callers must check for null
	 * before using the array.
	 */
	public int[] getProteinsWithFunNum(String funNum) {
		String sql = "SELECT DISTINCT funcat.prot_data_id  FROM funcat,"
				+ getDataTableName() + " WHERE funcat.fun_num=?"
				+ " AND " + " funcat.prot_data_id=" + getDataTableName()
				+ ".id";
		int[] ret = null;
			try {
				Connection con = Db.connectDb(this.dbProperties);
				ret = queryIntArray(con, sql, funNum);
				return ret;
			} catch (SQLException e) {
				Logger logger = Logger.getLogger(this.getClass().getName());
				logger.debug("error query database", e);
				return null;
			}
	}

	/**
	 * Prefix match: "01" is bound as "01%", which matches "01", "01.03" and also "010". A % or _
	 * inside funNum acts as a LIKE wildcard too. Returns null on SQLException.
	 */
	public int[] getProteinsWithFunNumAtTheStart(String funNum) {
		String sql = "SELECT DISTINCT funcat.prot_data_id  FROM funcat,"
				+ getDataTableName() + " WHERE funcat.fun_num LIKE ?"
				+ " AND " + " funcat.prot_data_id=" + getDataTableName()
				+ ".id";

		// The logged text still contains the ? placeholder, not the bound prefix.
		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		int[] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = queryIntArray(con, sql, funNum + "%");
			return ret;
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		}
	}

	/**
	 * Returns one row per disorder region: protein id, begin, end and length, as strings in the
	 * order the database returns them. Proteins with no disorder rows do not appear. Returns null
	 * on SQLException.
	 */
	public String[][] getDisorderDetails() {
		String sql = "SELECT disorder.prot_data_id,disorder.begin,disorder.end,disorder.length  FROM disorder,"
				+ getDataTableName()
				+ " WHERE "
				+ " disorder.prot_data_id="
				+ getDataTableName() + ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		String[][] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray2D(con, sql);
			return ret;
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		}
	}

	/**
	 * Returns one row per protein that has disorder regions: id, summed region length divided by
	 * rep.length times 100, summed length divided by region count, then count, max and min. For
	 * example, regions of 10 and 30 on a rep.length of 200 give 40/200*100 = 20 and 40/2 = 20.
	 * Returns null on SQLException.
	 */
	public String[][] getDisordePercentageOfResidues() {
		String sql = "SELECT disorder.prot_data_id, sum(disorder.length)/rep.length*100 AS percentage_residues, sum(disorder.length)/count(disorder.id) AS avg_strech_len, count(disorder.id), max(disorder.length), min(disorder.length)  FROM disorder,rep,"
				+ getDataTableName()
				+ " WHERE "
				+ getDataTableName()
				+ ".id=disorder.prot_data_id "
				+ " AND disorder.prot_data_id=rep.prot_data_id "
				+ " GROUP BY disorder.prot_data_id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		String[][] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray2D(con, sql);
			return ret;
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		}
	}

	/**
	 * Averages the two per-protein figures over proteins with at least one disorder row and one
	 * rep row, since the joins are inner. The single double returned is whatever Db.selectDouble
	 * reads from this two-column result. It stays NaN when the query fails.
	 */
	public double getDisorderPercentageAll() {
		String sql = "SELECT avg(percentage_residues), avg( strech_len) FROM (  SELECT (sum(disorder.length)/rep.length*100) AS percentage_residues, sum(disorder.length)/count(disorder.id) AS strech_len FROM disorder,rep,"
				+ getDataTableName()
				+ " WHERE "
				+ getDataTableName()
				+ ".id=disorder.prot_data_id "
				+ " AND disorder.prot_data_id=rep.prot_data_id "
				+ " GROUP BY disorder.prot_data_id) AS AA ";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		double ret = Double.NaN;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectDouble(con, sql);
		} catch (SQLException e) {
			logger.debug("error query database", e);
		}

		return ret;
	}

	/**
	 * Combines three prefixes in one query; DISTINCT collapses an id that matches several of them.
	 * Unlike the placeholder queries, the prefixes are fixed in the SQL text, and
	 * Db.selectIntArray reads the ids. Returns null on SQLException.
	 */
	public int[] getFuncat0xMetabolism() {
		String sql = "SELECT DISTINCT funcat.prot_data_id  FROM funcat,"
				+ getDataTableName()
				+ " WHERE (funcat.fun_num LIKE '01%' OR "
				+ "funcat.fun_num LIKE '02%'" + " OR funcat.fun_num LIKE '04%') AND "
				+ " funcat.prot_data_id=" + getDataTableName()
				+ ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		int[] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectIntArray(con, sql);
			return ret;
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		}
	}

	/**
	 * Same pattern as getFuncat0xMetabolism with six fixed prefixes. Each id appears once even if
	 * it has rows under several of them. Returns null on SQLException.
	 */
	public int[] getFuncat1xInformation() {
		String sql = "SELECT DISTINCT funcat.prot_data_id  FROM funcat,"
				+ getDataTableName()
				+ " WHERE (funcat.fun_num LIKE '10%' OR funcat.fun_num LIKE '11%' OR "
				+ "funcat.fun_num LIKE '12%'" + " OR funcat.fun_num LIKE '14%' "
				+ "OR funcat.fun_num LIKE '16%' " + "OR funcat.fun_num LIKE '18%')"
				+ " AND funcat.prot_data_id=" + getDataTableName() + ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		int[] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectIntArray(con, sql);
			return ret;
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		}
	}

	/**
	 * A single fixed prefix; otherwise the same as the other getFuncat queries, including a null
	 * result on SQLException.
	 */
	public int[] getFuncat2xTransport() {
		String sql = "SELECT DISTINCT funcat.prot_data_id  FROM funcat,"
				+ getDataTableName() + " WHERE funcat.fun_num LIKE '20%' AND "
				+ " funcat.prot_data_id=" + getDataTableName() + ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		int[] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectIntArray(con, sql);
			return ret;
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		}
	}

	/**
	 * Five fixed prefixes combined with OR. The parentheses keep the join condition applying to
	 * all of them, not just the last.
	 */
	public int[] getFuncat3xPerception() {
		String sql = "SELECT DISTINCT funcat.prot_data_id  FROM funcat,"
				+ getDataTableName()
				+ " WHERE (funcat.fun_num LIKE '30%' OR funcat.fun_num LIKE '32%' "
				+ "OR funcat.fun_num LIKE '34%' "
				+ "OR funcat.fun_num LIKE '36%'" + " OR funcat.fun_num LIKE '38%')"
				+ " AND funcat.prot_data_id=" + getDataTableName() + ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		int[] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectIntArray(con, sql);
			return ret;
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		}
	}

	/**
	 * Six fixed prefixes. Because of the parentheses, the id join applies to each alternative.
	 */
	public int[] getFuncat4xDevelopmental() {
		String sql = "SELECT DISTINCT funcat.prot_data_id  FROM funcat,"
				+ getDataTableName()
				+ " WHERE (funcat.fun_num LIKE '40%' OR funcat.fun_num LIKE '41%' OR "
				+ "funcat.fun_num LIKE '42%'" + " OR funcat.fun_num LIKE '43%' "
				+ "OR funcat.fun_num LIKE '45%' " + "OR funcat.fun_num LIKE '47%')"
				+ " AND funcat.prot_data_id=" + getDataTableName() + ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		int[] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectIntArray(con, sql);
			return ret;
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		}
	}

	/**
	 * Five fixed prefixes in the same pattern as the other getFuncat queries. Returns null on
	 * SQLException.
	 */
	public int[] getFuncat7xLocalization() {
		String sql = "SELECT DISTINCT funcat.prot_data_id  FROM funcat,"
				+ getDataTableName()
				+ " WHERE (funcat.fun_num LIKE '70%' OR funcat.fun_num LIKE '73%' OR "
				+ "funcat.fun_num LIKE '75%'" + " OR funcat.fun_num LIKE '77%' "
				+ "OR funcat.fun_num LIKE '78%')" + " AND funcat.prot_data_id="
				+ getDataTableName() + ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		int[] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectIntArray(con, sql);
			return ret;
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		}
	}

	/**
	 * Each getFuncat13 method passes a two-character prefix to getProteinsWithFunNumAtTheStart, so
	 * it returns ids for that prefix alone: "01" here, whereas getFuncat0xMetabolism also includes
	 * 02 and 04.
	 */
	public int[] getFuncat13_01xMetabolism() {
		return getProteinsWithFunNumAtTheStart("01");
	}

	public int[] getFuncat13_02xEnergy() {
		return getProteinsWithFunNumAtTheStart("02");
	}

	public int[] getFuncat13_04xTranscription() {
		return getProteinsWithFunNumAtTheStart("04");
	}

	public int[] getFuncat13_05xProteinSynthesis() {
		return getProteinsWithFunNumAtTheStart("05");
	}

	public int[] getFuncat13_06xProteinFate() {
		return getProteinsWithFunNumAtTheStart("06");
	}

	public int[] getFuncat13_08xCellularTransport() {
		return getProteinsWithFunNumAtTheStart("08");
	}

	public int[] getFuncat13_11xCellResuce() {
		return getProteinsWithFunNumAtTheStart("11");
	}

	public int[] getFuncat13_30xCellularOrganization() {
		return getProteinsWithFunNumAtTheStart("30");
	}

	public int[] getFuncat13_40xSubcellularLocalisation() {
		return getProteinsWithFunNumAtTheStart("40");
	}

	public int[] getFuncat13_63xProteinsWithBindingFunction() {
		return getProteinsWithFunNumAtTheStart("63");
	}

	public int[] getFuncat13_67xTransportFacilitation() {
		return getProteinsWithFunNumAtTheStart("67");
	}

	/**
	 * Two fixed prefixes in the same pattern as the other getFuncat queries. Returns null on
	 * SQLException.
	 */
	public int[] getFuncat9xUnknown() {
		String sql = "SELECT DISTINCT funcat.prot_data_id  FROM funcat,"
				+ getDataTableName() + " WHERE (funcat.fun_num LIKE '98%' "
				+ "OR funcat.fun_num LIKE '99%') AND " + " funcat.prot_data_id="
				+ getDataTableName() + ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		int[] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectIntArray(con, sql);
			return ret;
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		}
	}

	/**
	 * Reads tango_beta_stretches from rep for proteins in the data table, keeping only
	 * non-negative values, and boxes each into an Integer in database order. On SQLException it
	 * logs and returns the empty list. The declared exceptions are not thrown by the code shown in
	 * this method.
	 */
	public List getBetaAggregationStretches() throws NumberFormatException,
			IOException {
		String sql = "SELECT tango_beta_stretches FROM `rep`,"
				+ getDataTableName() + " WHERE " + getDataTableName()
				+ ".id=rep.prot_data_id " + "AND tango_beta_stretches>=0";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		List seq = new LinkedList();
		int[] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectIntArray(con, sql);
			for (int i = 0; i < ret.length; i++) {
				int current = (int) ret[i];
				seq.add(new Integer(current));
			}
			return seq;
		} catch (SQLException e) {
			Logger.getLogger(this.getClass()).error(e);
		}
		return seq;
	}

	/**
	 * A table counts as present when a one-row select on it succeeds. Any SQLException, including
	 * a failed connection, counts as absent. Every call opens its own connection through
	 * Db.connectDb.
	 */
	private boolean existTable(String dbTable) {
		try {
			Connection con = Db.connectDb(this.dbProperties);
			Db.selectString(con, "SELECT * FROM " + dbTable + " LIMIT 1");
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Tries scop first and then scop1, probing each with existTable, and returns null with a
	 * warning when neither can be read. Every SCOP getter calls this again, so each of them costs
	 * up to two probe queries before its own query runs.
	 */
	public String getScopTable() {
		String tableA = "scop";
		if (!existTable(tableA)) {
			tableA = "scop1";
			if (!existTable(tableA)) {
				Logger logger = Logger.getLogger(this.getClass().getName());

				logger.warn("Table scop or scop1 do NOT exist or can "
						+ "not accessed in " + getDatabaseName());
				return null;
			}
		}
		return tableA;
	}

	/**
	 * The inner query counts distinct families per protein and fold among hits with pval at or
	 * below the threshold; the outer query keeps each protein's minimum. For example, fold A with
	 * families f1 and f2 plus fold B with f3 gives counts 2 and 1, so 1 is kept. The list holds
	 * one Integer per protein, in no set order.
	 */
	public List getDesignabilityMinFamilies(String maxEvalue) {

		// table should be scop or scop1
		String scop = getScopTable();
		String sql = "SELECT min(VAL) FROM ("
				+ "  SELECT prot_data_id, fold, count(distinct family) AS VAL "
				+ " FROM " + scop + "," + this.getDataTableName() + " WHERE "
				+ this.getDataTableName() + ".id=prot_data_id " + " AND pval<="
				+ numericLiteral(maxEvalue) + " group by prot_data_id, fold "
				+ ") AS Q1 GROUP BY prot_data_id ";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		List seq = new LinkedList();
		int[] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectIntArray(con, sql);
			for (int i = 0; i < ret.length; i++) {
				int current = (int) ret[i];
				seq.add(new Integer(current));
			}
			return seq;
		} catch (SQLException e) {
			Logger.getLogger(this.getClass()).error(e);
		}
		return seq;
	}

	/**
	 * Same inner query as getDesignabilityMinFamilies, but averaged per protein and read as
	 * doubles. Counts of 2 and 1 give 1.5. On SQLException it logs and returns the empty list.
	 */
	public List getDesignabilityAvgFamilies(String maxEvalue) {

		// table should be scop or scop1
		String scop = getScopTable();
		String sql = "SELECT  avg(VAL) FROM ("
				+ "  SELECT prot_data_id, fold, count(distinct family) AS VAL "
				+ " FROM " + scop + "," + this.getDataTableName() + " WHERE "
				+ this.getDataTableName() + ".id=prot_data_id " + " AND pval<="
				+ numericLiteral(maxEvalue) + " group by prot_data_id, fold "
				+ ") AS Q1 GROUP BY prot_data_id ";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		List seq = new LinkedList();
		double[] ret = null;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectDoubleArray(con, sql);
			for (int i = 0; i < ret.length; i++) {
				double current = (double) ret[i];
				seq.add(new Double(current));
			}
			return seq;
		} catch (SQLException e) {
			Logger.getLogger(this.getClass()).error(e);
		}
		return seq;
	}
	// PEDANT specific
	public boolean isFunCatAvailable() {
		// Decides, through getProperties, whether the five Funcat proxies are offered at all.
		return existTable("funcat");
	}

	public DBProperties getDbProperties() {
		return dbProperties;
	}

	/**
	 * Replaces the settings object without copying it. run() records a call of this method so that
	 * replay restores the settings, password excepted.
	 */
	public void setDbProperties(DBProperties dbProperties) {
		this.dbProperties = dbProperties;
	}

	public boolean isCathAvailable() {
		return existTable("cath");
	}

	/**
	 * Maps each code to a list of distinct fun_num values, trimmed, upper-cased and kept in
	 * first-seen order, with a semicolon after each entry. Rows (c1,"01.01 "), (c1,"01.01") and
	 * (c1,"02") give "01.01;02;". The pval test is strictly less than the threshold. Rows with a
	 * null or a column count other than two are skipped silently. Returns null on SQLException.
	 */
	public HashMap getFuncatsAllLevels(String eValThreshold) {
		String sql = "SELECT funcat.code, fun_num FROM funcat,"
				+ this.getDataTableName() + " WHERE pval<" + numericLiteral(eValThreshold)
				+ " AND funcat.prot_data_id=" + this.getDataTableName() + ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		HashMap<String, ArrayList<String>> hash = new HashMap<String, ArrayList<String>>();

		String[][] ret;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray2D(con, sql);
		} catch (SQLException e) {
			logger.error("error query database", e);
			return null;
		} // catch
		for (int i = 0; i < ret.length; i++) {
			String[] row = ret[i];
			if (row != null && row.length == 2 && row[0] != null
					&& row[1] != null) {
				String code = row[0];
				// The same ArrayList is reused for every row with this code. The put further down
				// is therefore needed only the first time, when a new list has been created.
				ArrayList<String> valueList = hash.get(code); // get already
				// saved values
				if (valueList == null) {
					valueList = new ArrayList<String>();
				}
				String currentValue = row[1];
				// Normalizing before the duplicate check makes "01.01 " and "01.01" count as one
				// value.
				currentValue = currentValue.trim().toUpperCase();
				// test if the value is contained
				boolean found = false;
				// Linear scan with equals; each code is expected to have only a few values.
				for (int j = 0; j < valueList.size(); j++) {
					String tmp = valueList.get(j);
					if (tmp != null && tmp.equals(currentValue)) {
						found = true;
						break;
					}
				} // for
				// add if not found
				if (!found) {
					valueList.add(currentValue);
				}
				hash.put(code, valueList); // resave or save value
			} // if -- the current row
		} // for all rows returned from database

		// convert hash from ArrayLists of Strings to Strings
		HashMap<String, String> hash2 = new HashMap<String, String>();
		// Second pass that turns each list into a single string, for example ["01.01","02"] into
		// "01.01;02;". Each list is cleared after copying and the first map emptied, so only the
		// string map is returned.
		for (String code : hash.keySet()) {
			ArrayList<String> valueList = hash.get(code);
			if (valueList == null || valueList.size() == 0) { // skip if there
				// are no values
				continue;
			}
			StringBuilder neu = new StringBuilder("");
			for (String value : valueList) {
				neu.append(value);
				neu.append(";");
			}
			valueList.clear();
			hash2.put(code, neu.toString());
			neu = null;
		}
		hash.clear();
		return hash2;
	}

	/**
	 * @param levels
	 *            - 1 first level, 2 second level
	 */
	protected HashMap getSplittedIds(String table, String codeField,
			String filter, String pvalThreshold, int levels) {
		String sql = "SELECT " + table + ".code, " + codeField + " FROM "
				+ table + "," + this.getDataTableName() + " WHERE " + filter
				+ "<" + numericLiteral(pvalThreshold)
				+ " AND " + table + ".prot_data_id=" + this.getDataTableName()
				+ ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		HashMap hash = new HashMap();

		String[][] ret;
		Connection con = null;
		try {
			con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray2D(con, sql);
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		} // catch
		for (int i = 0; i < ret.length; i++) {
			String[] row = ret[i];
			if (row != null && row.length == 2 && row[0] != null
					&& row[1] != null) {
				// extract first level
				String code = row[0];
				// Splits on a literal dot. A value with fewer parts than levels is skipped, so
				// "1.10" is dropped at levels 3. Parts beyond levels are discarded.
				String[] cathLevels = row[1].split("\\.");
				if (cathLevels == null || cathLevels.length < levels) { // skip
					// if
					// unable
					// to
					// parse
					continue;
				}
				String value = (String) hash.get(code);// get already saved
				// values;
				String currentValue = cathLevels[0];
				// append next level
				for (int j = 1; j < levels; j++) {
					currentValue += "." + cathLevels[j];
				}

				// Detects a duplicate by searching the joined string rather than a set: the four
				// tests cover a middle entry, the last entry, the first entry and a sole entry.
				// With value "1.10;2.20", both "2.20" (by endsWith) and "1.10" (by the trailing
				// ";") count as present.
				if (value == null) {
					value = currentValue;
				} else {
					boolean contain = false;
					if (value.contains(";" + currentValue + ";"))
						contain = true;
					if (value.endsWith(";" + currentValue))
						contain = true;
					if (value.contains(currentValue + ";"))
						contain = true;
					if (value.equals(currentValue))
						contain = true;
					if (!contain)
						value += ";" + currentValue;
				}

				// save or resave
				hash.put(code, value);
			}// if
			else {
				logger.debug("error in result data at line " + i);
			}
		}

		// The connection is closed only after all rows have been parsed, and errors while closing
		// are ignored.
		try {
			if (con != null)
				con.close();
		} catch (Exception e) {
		}
		return hash;
	}

	/**
	 * @param levels
	 *            - 1 first level, 2 second level
	 */
	protected HashMap getSplittedDesc(String table, String codeField,
			String descField, int levels) {
		String sql = "SELECT " + codeField + "," + descField + " FROM " + table
				+ "," + this.getDataTableName() + " WHERE " + table
				+ ".prot_data_id=" + this.getDataTableName() + ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		HashMap hash = new HashMap();

		String[][] ret;
		Connection con = null;
		try {
			con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray2D(con, sql);
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		} // catch
		for (int i = 0; i < ret.length; i++) {
			String[] row = ret[i];
			if (row != null && row.length == 2 && row[0] != null
					&& row[1] != null) {
				// extract first level
				String desc = row[1];
				// Uses the same splitting rule as getSplittedIds, so description keys line up with
				// the prefixes stored there at equal levels.
				String[] cathLevels = row[0].split("\\.");
				if (cathLevels == null || cathLevels.length < levels) { // skip
																		// if
																		// unable
																		// to
																		// parse
					continue;
				}
				String currentValue = cathLevels[0];
				// append next level
				for (int j = 1; j < levels; j++) {
					currentValue += "." + cathLevels[j];
				}

				// save or resave
				hash.put(currentValue, desc);
			}// if
			else {
				logger.debug("error in result data at line " + i);
			}
		}

		try {
			if (con != null)
				con.close();
		} catch (Exception e) {
		}
		return hash;
	}

	/**
	 * return HashMap where the keys are cath class numbers and the values are
	 * ids i.e 1 --> id1;id2;id3
	 */
	public HashMap getCathClassIds(String eValThreshold) {
		return getSplittedIds("cath", "cath_number", "pval", eValThreshold, 1);
	}

	/**
	 * return HashMap where the keys are cath class numbers and the values are
	 * description i.e 1 --> description
	 */
	public HashMap getCathClassDesc() {
		return getSplittedDesc("cath", "cath_number", "class", 1);
	}

	/**
	 * return HashMap where the keys are cath arc numbers and the values are ids
	 * i.e. 1.10 --> id1;id2;id3
	 */
	public HashMap getCathArcIds(String eValThreshold) {
		return getSplittedIds("cath", "cath_number", "pval", eValThreshold, 2);
	}

	/**
	 * return HashMap where the keys are cath arc numbers and the values are
	 * description i.e 1.10 --> description
	 */
	public HashMap getCathArcDesc() {
		return getSplittedDesc("cath", "cath_number", "arc", 2);
	}

	/**
	 * return HashMap where the keys are cath CAT numbers and the values are ids
	 * i.e. 1.10.560 --> id1;id2;id3
	 */
	public HashMap getCathTopolIds(String eValThreshold) {
		return getSplittedIds("cath", "cath_number", "pval", eValThreshold, 3);
	}

	/**
	 * return HashMap where the keys are cath CAT numbers and the values are
	 * description i.e. 1.10.560 --> description
	 */
	public HashMap getCathTopolDesc() {
		return getSplittedDesc("cath", "cath_number", "topol", 3);
	}

	/**
	 * return HashMap where the keys are cath CATH numbers and the values are
	 * ids i.e. 1.10.560.10 --> id1;id2;id3
	 */
	public HashMap getCathHomolIds(String eValThreshold) {
		return getSplittedIds("cath", "cath_number", "pval", eValThreshold, 4);
	}

	/**
	 * return HashMap where the keys are cath CATH numbers and the values are
	 * description i.e. 1.10.560.10 --> description
	 */
	public HashMap getCathHomolDesc() {
		return getSplittedDesc("cath", "cath_number", "homol", 4);
	}

	/**
	 * At level 1 only the first dotted part is kept, so "01.03.02" counts under "01".
	 */
	public HashMap getFuncatLevel1Ids(String eValThreshold) {
		return getSplittedIds("funcat", "fun_num", "pval", eValThreshold, 1);
	}

	/**
	 * Differs from getSplittedDesc in one rule: fun_num must have exactly as many parts as levels.
	 * Each description therefore comes from the row that names that category itself, not from one
	 * of its sub-entries. Returns null on SQLException.
	 */
	protected HashMap getFuncatDescriptions(int levels) {
		String sql = "SELECT fun_num,fun_name FROM funcat,"
				+ this.getDataTableName() + " WHERE funcat.prot_data_id="
				+ this.getDataTableName() + ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		HashMap hash = new HashMap();

		String[][] ret;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray2D(con, sql);
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		} // catch
		for (int i = 0; i < ret.length; i++) {
			String[] row = ret[i];
			if (row != null && row.length == 2 && row[0] != null
					&& row[1] != null) {
				// extract first level
				String desc = row[1];
				String[] cathLevels = row[0].split("\\.");
				// At levels 2, "01.03" is kept and "01.03.02" is skipped, so the name of a deeper
				// category never overwrites the level-2 entry.
				if (cathLevels == null || cathLevels.length != levels) { // skip
																			// if
																			// unable
																			// to
																			// parse
					continue;
				}
				String currentValue = cathLevels[0];
				// append next level
				for (int j = 1; j < levels; j++) {
					currentValue += "." + cathLevels[j];
				}

				// save or resave
				hash.put(currentValue, desc);
			}// if
			else {
				logger.debug("error in result data at line " + i);
			}
		}

		return hash;
	}

	public HashMap getFuncatLevel1Desc() {
		return getFuncatDescriptions(1);
	}

	public HashMap getFuncatLevel2Ids(String eValThreshold) {
		return getSplittedIds("funcat", "fun_num", "pval", eValThreshold, 2);
	}

	public HashMap getFuncatLevel2Desc() {
		return getFuncatDescriptions(2);
	}

	public HashMap getFuncatLevel3Ids(String eValThreshold) {
		return getSplittedIds("funcat", "fun_num", "pval", eValThreshold, 3);
	}

	public HashMap getFuncatLevel3Desc() {
		return getFuncatDescriptions(3);
	}

	public HashMap getFuncatLevel4Ids(String eValThreshold) {
		return getSplittedIds("funcat", "fun_num", "pval", eValThreshold, 4);
	}

	public HashMap getFuncatLevel4Desc() {
		return getFuncatDescriptions(4);
	}

	/**
	 * Runs getScopTable's one or two probes and then probes the chosen name once more. When
	 * getScopTable returns null, the name probed is the string null.
	 */
	public boolean isScopAvailable() {
		return existTable(getScopTable());
	}

	/**
	 * Each SCOP getter resolves the table again through getScopTable, so the Ids and Desc methods
	 * read the same table as long as table availability does not change between the calls.
	 */
	public HashMap getScopClassIds(String eValThreshold) {
		return getSplittedIds(getScopTable(), "scop_number", "pval", eValThreshold, 1);
	}

	/**
	 * The Desc methods read the same table as the Ids methods, chosen by getScopTable.
	 */
	public HashMap getScopClassDesc() {
		return getSplittedDesc(getScopTable(), "scop_number", "class", 1);
	}

	public HashMap getScopFoldIds(String eValThreshold) {
		return getSplittedIds(getScopTable(), "scop_number", "pval", eValThreshold, 2);
	}

	public HashMap getScopFoldDesc() {
		return getSplittedDesc(getScopTable(), "scop_number", "fold", 2);
	}

	public HashMap getScopSuperfamilyIds(String eValThreshold) {
		return getSplittedIds(getScopTable(), "scop_number", "pval", eValThreshold, 3);
	}

	public HashMap getScopSuperfamilyDesc() {
		return getSplittedDesc(getScopTable(), "scop_number", "superfamily", 3);
	}

	public HashMap getScopFamilyIds(String eValThreshold) {
		return getSplittedIds(getScopTable(), "scop_number", "pval", eValThreshold, 4);
	}

	public HashMap getScopFamilyDesc() {
		return getSplittedDesc(getScopTable(), "scop_number", "family", 4);
	}

	public boolean isEcNumAvailable() {
		return existTable("ecnum");
	}

	public HashMap getEcLevel1Ids(String eValThreshold) {
		return getSplittedIds("ecnum", "ecnum", "pval", eValThreshold, 1);
	}

	public HashMap getEcLevel2Ids(String eValThreshold) {
		return getSplittedIds("ecnum", "ecnum", "pval", eValThreshold, 2);
	}

	public boolean isBlimpsAvailable() {
		return existTable("blimps");
	}

	/**
	 * Maps each code to its semicolon-joined, trimmed blimpsid values. The pval test is strictly
	 * below the threshold. Unlike getSplittedIds, duplicates are kept, so two equal rows give
	 * "X;X". Returns null on SQLException.
	 */
	public HashMap getBlimpsIds(String eValThreshold) {
		String sql = "SELECT blimps.code, blimpsid FROM blimps,"
				+ this.getDataTableName() + " WHERE pval<" + numericLiteral(eValThreshold)
				+ " AND blimps.prot_data_id=" + this.getDataTableName() + ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		HashMap hash = new HashMap();

		String[][] ret;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray2D(con, sql);
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		} // catch
		for (int i = 0; i < ret.length; i++) {
			String[] row = ret[i];
			if (row != null && row.length == 2 && row[0] != null
					&& row[1] != null) {
				String code = row[0];
				String currentValue = row[1].trim();
				// A value that ends in a non-digit loses that last character: "BL00012A" becomes
				// "BL00012", while "BL00012" stays as it is. A value that is empty after trimming
				// makes substring throw StringIndexOutOfBoundsException, which is not caught in
				// this method.
				String last = currentValue.substring(currentValue.length() - 1);
				try {
					Integer.parseInt(last);
				} catch (NumberFormatException e) {
					currentValue = currentValue.substring(0, currentValue
							.length() - 1);
				}
				// Entries are appended in row order without a duplicate check.
				String value = (String) hash.get(code);
				if (value == null) {
					value = currentValue;
				} else {
					value += ";" + currentValue;
				}

				hash.put(code, value);
			}// if
			else {
				logger.debug("error in result data at line " + i);
			}
		}

		return hash;
	}

	/**
	 * Reads the whole blimps table, not joined to the data table, and maps each id to its trimmed
	 * description. When two rows share an id, the later one wins. Returns null on SQLException.
	 */
	public HashMap getBlimpsDesc() {
		String sql = "SELECT  blimpsid,descr FROM blimps";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		HashMap hash = new HashMap();

		String[][] ret;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray2D(con, sql);
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		} // catch
		for (int i = 0; i < ret.length; i++) {
			String[] row = ret[i];
			if (row != null && row.length == 2 && row[0] != null
					&& row[1] != null) {
				String blimpsid = row[0];
				String descr = row[1].trim();
				// Trims the id with the same last-character rule as getBlimpsIds, so the keys here
				// match the ids stored there.
				String last = blimpsid.substring(blimpsid.length() - 1);
				try {
					Integer.parseInt(last);
				} catch (NumberFormatException e) {
					blimpsid = blimpsid.substring(0, blimpsid.length() - 1);
				}

				hash.put(blimpsid, descr);
			}// if
			else {
				logger.debug("error in result data at line " + i);
			}
		}

		return hash;
	}

	/**
	 * Get codes and ids
	 * 
	 * @param table
	 * @param codeField
	 * @return HashMap where keys are codes and values are semicolon delimited ids
	 */
	protected HashMap getIds(String table, String codeField, String filter,
			String pvalThreshold) {
		// Same row handling as getBlimpsIds, without the suffix trimming. Each trimmed value is
		// appended in row order, duplicates included, so (c1,"A") and (c1,"A") give "A;A". The
		// filter column must be strictly below the numeric threshold. Returns null on
		// SQLException.
		String sql = "SELECT " + table + ".code, " + codeField + " FROM "
				+ table + "," + this.getDataTableName() + " WHERE " + filter
				+ "<" + numericLiteral(pvalThreshold)
				+ " AND " + table + ".prot_data_id=" + this.getDataTableName()
				+ ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		HashMap hash = new HashMap();

		String[][] ret;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray2D(con, sql);
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		} // catch
		for (int i = 0; i < ret.length; i++) {
			String[] row = ret[i];
			if (row != null && row.length == 2 && row[0] != null
					&& row[1] != null) {
				String code = row[0];
				String currentValue = row[1].trim();
				String value = (String) hash.get(code);
				if (value == null) {
					value = currentValue;
				} else {
					value += ";" + currentValue;
				}

				hash.put(code, value);
			}// if
			else {
				logger.debug("error in result data at line " + i);
			}
		}

		return hash;
	}

	/**
	 * The variant without a threshold, for tables that are queried unfiltered. Values are trimmed
	 * and joined the same way, and it returns null on SQLException.
	 */
	protected HashMap getIds(String table, String codeField) {
		String sql = "SELECT " + table + ".code, " + codeField + " FROM "
				+ table + "," + this.getDataTableName() + " WHERE " + table
				+ ".prot_data_id=" + this.getDataTableName() + ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		HashMap hash = new HashMap();

		String[][] ret;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray2D(con, sql);
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		} // catch
		for (int i = 0; i < ret.length; i++) {
			String[] row = ret[i];
			if (row != null && row.length == 2 && row[0] != null
					&& row[1] != null) {
				String code = row[0];
				String currentValue = row[1].trim();
				String value = (String) hash.get(code);
				if (value == null) {
					value = currentValue;
				} else {
					value += ";" + currentValue;
				}

				hash.put(code, value);
			}// if
			else {
				logger.debug("error in result data at line " + i);
			}
		}

		return hash;
	}

	/**
	 * Get codes and descriptions
	 * 
	 * @param codeField
	 * @return HashMap where keys are codes and values are descriptions
	 */
	protected HashMap getDesc(String table, String codeField, String descField) {
		// Maps each code to one description, with the later row winning when a code repeats.
		// codeField is not qualified by a table name, so it must be unambiguous in the join.
		// Returns null on SQLException.
		String sql = "SELECT " + codeField + "," + table + "." + descField
				+ " FROM " + table + "," + this.getDataTableName() + " WHERE "
				+ table + ".prot_data_id=" + this.getDataTableName() + ".id";

		Logger logger = Logger.getLogger(this.getClass().getName());
		logger.debug(sql);

		HashMap hash = new HashMap();

		String[][] ret;
		try {
			Connection con = Db.connectDb(this.dbProperties);
			ret = Db.selectStringArray2D(con, sql);
		} catch (SQLException e) {
			logger.debug("error query database", e);
			return null;
		} // catch
		for (int i = 0; i < ret.length; i++) {
			String[] row = ret[i];
			if (row != null && row.length == 2 && row[0] != null
					&& row[1] != null) {
				String desc = row[1];
				String code = row[0];
				hash.put(code, desc);
			}// if
			else {
				logger.debug("error in result data at line " + i);
			}
		}

		return hash;
	}

	public boolean isInterproAvailable() {
		return existTable("interpro");
	}

	/**
	 * No threshold is used, so the Interpro proxy neither asks for a value nor records a command.
	 */
	public HashMap getInterproIds() {
		return getIds("interpro", "ipid");
	}

	public HashMap getInterproDesc() {
		return getDesc("interpro", "ipid", "descr");
	}

	public boolean isPfamAvailable() {
		return existTable("pfam");
	}

	public HashMap getPfamIds(String eValThreshold) {
		// The threshold passes through numericLiteral inside getIds, so a non-numeric value throws
		// there instead of reaching the SQL.
		return getIds("pfam", "hmmid", "pval", eValThreshold);
	}

	public HashMap getPfamDesc() {
		return getDesc("pfam", "hmmid", "descr");
	}

	public boolean isPrositeAvailable() {
		return existTable("pros");
	}

	public HashMap getPrositeIds() {
		return getIds("pros", "pdid");
	}

	public HashMap getPrositeDesc() {
		return getDesc("pros", "pdid", "descr");
	}

	/**
	 * Probes each annotation table, and each probe opens a connection, so this method costs
	 * several queries. It creates a proxy for every table found, in a fixed order. SeqDescriptions
	 * is added in every case, and every proxy has type 1.
	 */
	public IGenericProperty[] getProperties() {

		ArrayList<PedantProxy> al = new ArrayList<PedantProxy>();

		// find database tables to access
		if (isBlimpsAvailable())
			al.add(new PedantProxy(this, "Blimps", 1));
		if (isCathAvailable()) {
			al.add(new PedantProxy(this, "CathArc", 1));
			al.add(new PedantProxy(this, "CathClass", 1));
			al.add(new PedantProxy(this, "CathHomol", 1));
			al.add(new PedantProxy(this, "CathTopol", 1));
		}
		if (isScopAvailable()) {
			al.add(new PedantProxy(this, "ScopClass", 1));
			// The ids given here must match the strings compared in PedantProxy.getValues exactly.
			// If one side is renamed alone, that property's getValues returns null.
			al.add(new PedantProxy(this, "ScopFamiliy", 1));
			al.add(new PedantProxy(this, "ScopFold", 1));
			al.add(new PedantProxy(this, "ScopSuperFamily", 1));
		}
		if (isEcNumAvailable()) {
			al.add(new PedantProxy(this, "EcLevel1", 1));
			al.add(new PedantProxy(this, "EcLevel2", 1));
		}
		if (isFunCatAvailable()) {
			al.add(new PedantProxy(this, "FuncatLevel1", 1));
			al.add(new PedantProxy(this, "FuncatLevel2", 1));
			al.add(new PedantProxy(this, "FuncatLevel3", 1));
			al.add(new PedantProxy(this, "FuncatLevel4", 1));
			al.add(new PedantProxy(this, "FuncatsAllLevels", 1));
		}
		if (isInterproAvailable())
			al.add(new PedantProxy(this, "Interpro", 1));
		if (isPfamAvailable()) {
			al.add(new PedantProxy(this, "Pfam", 1));
		}
		if (isPrositeAvailable()) {
			al.add(new PedantProxy(this, "Prosite", 1));
		}
		// always available
		al.add(new PedantProxy(this, "SeqDescriptions", 1));

		IGenericProperty[] ret = new IGenericProperty[al.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = (IGenericProperty) al.get(i);
		}

		// properties from super class
		Class superClazz = super.getClass();
		if (IGenericXML.class.isAssignableFrom(superClazz)) {
			IGenericProperty[] superProps = super.getProperties();
			ret = GenericHelper.mergePropertyArrays(superProps, ret);
		}

		return ret;
	}

	public String getLabel() {
		return this.getDatabaseName();
	}

	/**
	 * An inner class, so Pedant.this gives the owning instance for getInstanceName. In
	 * getProperties, backref is that same object, typed as IPedant.
	 */
	class PedantProxy implements IGenericProperty {

		/**
		 * Every data call and every recorded command goes through this reference.
		 */
		IPedant backref;
		int type = -1;
		String method = "unknown";

		public PedantProxy(IPedant backref, String method, int type) {
			this.backref = backref;
			this.method = method;
			this.type = type;
		}

		public int getType() {
			return this.type;
		}

		public String getId() {
			return this.method;
		}

		/**
		 * Chooses the getter by comparing the id string. Thresholded ids first look for a value
		 * set by setPropertyParam; otherwise a dialog asks, prefilled with 1e-4. Cancelling
		 * returns null. The chosen value is only logged as a setPropertyParam command, not stored,
		 * so the next call in the same session asks again unless that command is replayed. An
		 * unknown id returns null.
		 */
		public HashMap getValues() {
			try {
				if (method.equals("ScopClass")) {
					String eval = backref.getPropertyValue("ScopClass", "eval");
					// A stored parameter, usually set by a replayed setPropertyParam command,
					// skips the dialog.
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					// A null from the dialog means cancel: nothing is recorded and no query runs.
					if (eval == null)
						return null;

					// The threshold is placed between quotes in the recorded command as typed,
					// without escaping.
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "ScopClass" + "\",\"eval\",\"" + eval + "\");");

					return backref.getScopClassIds(eval);
				}
				if (method.equals("ScopFamiliy")) {
					String eval = backref.getPropertyValue("ScopFamiliy",
							"eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "ScopFamiliy" + "\",\"eval\",\"" + eval + "\");");
					return backref.getScopFamilyIds(eval);
				}
				if (method.equals("ScopFold")) {
					String eval = backref.getPropertyValue("ScopFold", "eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "ScopFold" + "\",\"eval\",\"" + eval + "\");");
					return backref.getScopFoldIds(eval);
				}
				if (method.equals("ScopSuperFamily")) {
					String eval = backref.getPropertyValue("ScopSuperFamily",
							"eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "ScopSuperFamily" + "\",\"eval\",\"" + eval
							+ "\");");
					return backref.getScopSuperfamilyIds(eval);
				}
				if (method.equals("CathClass")) {
					String eval = backref.getPropertyValue("CathClass", "eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "CathClass" + "\",\"eval\",\"" + eval + "\");");
					return backref.getCathClassIds(eval);
				}
				if (method.equals("CathArc")) {
					String eval = backref.getPropertyValue("CathArc", "eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "CathArc" + "\",\"eval\",\"" + eval + "\");");
					return backref.getCathArcIds(eval);
				}
				if (method.equals("CathTopol")) {
					String eval = backref.getPropertyValue("CathTopol", "eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "CathTopol" + "\",\"eval\",\"" + eval + "\");");
					return backref.getCathTopolIds(eval);
				}
				if (method.equals("CathHomol")) {
					String eval = backref.getPropertyValue("CathHomol", "eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "CathHomol" + "\",\"eval\",\"" + eval + "\");");
					return backref.getCathHomolIds(eval);
				}
				if (method.equals("EcLevel1")) {
					String eval = backref.getPropertyValue("EcLevel1", "eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "EcLevel1" + "\",\"eval\",\"" + eval + "\");");
					return backref.getEcLevel1Ids(eval);
				}
				if (method.equals("EcLevel2")) {
					String eval = backref.getPropertyValue("EcLevel2", "eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "EcLevel2" + "\",\"eval\",\"" + eval + "\");");
					return backref.getEcLevel2Ids(eval);
				}

				if (method.equals("FuncatLevel1")) {
					String eval = backref.getPropertyValue("FuncatLevel1",
							"eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "FuncatLevel1" + "\",\"eval\",\"" + eval
							+ "\");");
					return backref.getFuncatLevel1Ids(eval);
				}
				if (method.equals("FuncatLevel2")) {
					String eval = backref.getPropertyValue("FuncatLevel2",
							"eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "FuncatLevel2" + "\",\"eval\",\"" + eval
							+ "\");");
					return backref.getFuncatLevel2Ids(eval);
				}
				if (method.equals("FuncatLevel3")) {
					String eval = backref.getPropertyValue("FuncatLevel3",
							"eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "FuncatLevel3" + "\",\"eval\",\"" + eval
							+ "\");");
					return backref.getFuncatLevel3Ids(eval);
				}
				if (method.equals("FuncatLevel4")) {
					String eval = backref.getPropertyValue("FuncatLevel4",
							"eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "FuncatLevel4" + "\",\"eval\",\"" + eval
							+ "\");");
					return backref.getFuncatLevel4Ids(eval);
				}
				if (method.equals("FuncatsAllLevels")) {
					String eval = backref.getPropertyValue(
							"FuncatsAllLevels", "eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "FuncatsAllLevels" + "\",\"eval\",\"" + eval
							+ "\");");
					return backref.getFuncatsAllLevels(eval);
				}
				if (method.equals("Blimps")) {
					String eval = backref.getPropertyValue("Blimps", "eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "Blimps" + "\",\"eval\",\"" + eval + "\");");

					return backref.getBlimpsIds(eval);
				}
				// No threshold is involved, so no dialog appears and nothing is recorded.
				if (method.equals("Interpro")) {
					return backref.getInterproIds();
				}
				if (method.equals("Pfam")) {
					String eval = backref.getPropertyValue("Pfam", "eval");
					if (eval == null) {
						eval = JOptionPane
								.showInputDialog(
										null,
										"Enter e-value threshold: "
												+ method.toUpperCase(),
										"1e-4");
					}
					if (eval == null)
						return null;
					backref.addCommand(Pedant.this.getInstanceName() + ".setPropertyParam(\""
							+ "Pfam" + "\",\"eval\",\"" + eval + "\");");
					return backref.getPfamIds(eval);
				}
				if (method.equals("Prosite")) {
					return backref.getPrositeIds();
				}
				// The values come from GenericHelper.makeHash applied to the getAnnotation list.
				if (method.equals("SeqDescriptions")) {
					return GenericHelper.makeHash(backref,
							backref.getAnnotation());
				}
			} catch (Exception e) {
				// Any exception from a getter is caught here, including NumberFormatException from
				// a bad threshold; it is logged at fatal level and the method returns null.
				Logger logger = Logger
						.getLogger(SeqProperties.SeqPropertiesProxy.class);
				logger.fatal("error reading property: ", e);
			}

			return null;
		}

	}

	public Component parentWin = null;

	public void setParentWindow(Component win) {
		this.parentWin = win;
	}

	/**
	 * Every call creates a new SeqIterator, which opens its own connection.
	 */
	public Iterator iterator() {
		return new SeqIterator();
	}

	/**
	 * Yields Object[] {code, dat} pairs from prot_data. hasNext reads one row ahead and caches it
	 * until next uses it. When the rows run out, the iterator closes its result set, statement and
	 * connection.
	 */
	public class SeqIterator implements java.util.Iterator {
		ResultSet rs;
		boolean cached = false;
		PreparedStatement preStmt;
		Connection con;
		boolean hasNextElement = false;

		/**
		 * If the connection fails, rs stays null. hasNext then returns false and next returns
		 * null.
		 */
		public SeqIterator() {
			try {
				con = Db.connectDb(dbProperties);
				Statement stmt = con.createStatement();
				preStmt = con.prepareStatement("SELECT dat FROM prot_data "
						+ "WHERE code = ?");
				rs = stmt.executeQuery("SELECT code FROM prot_data");
			} catch (SQLException e) {
				Logger logger = Logger.getLogger(this.getClass().getName());
				logger.error("Cannot connect to database", e);
			}
		}

		/**
		 * The cached flag means repeated hasNext calls do not skip rows: hasNext, hasNext, next
		 * returns the first row.
		 */
		public boolean hasNext() {
			if (cached)
				return true;
			if (rs == null)
				return false;
			try {
				hasNextElement = rs.next();
				cached = true;
			} catch (SQLException e) {
				hasNextElement = false;
				return false;
			}

			// When no row is left, the result set, the prepared statement and the connection are
			// closed right away.
			if (!hasNextElement) {
				try {
					rs.close();
					preStmt.close();
					con.close();
				} catch (SQLException e) {
					Logger logger = Logger.getLogger(this.getClass().getName());
					logger.debug("Error while closing database connection");
				}
			}
			return hasNextElement;
		}

		/**
		 * Calls hasNext itself when needed, so next works without a preceding hasNext. When no row
		 * is left it closes the resources and returns null instead of throwing
		 * NoSuchElementException.
		 */
		public Object next() {
			String nextSequence = null;
			String nextName = null;
			try {
				if (rs == null)
					return null;
				if (!cached)
					hasNext();
				if (!hasNextElement) {
					rs.close();
					preStmt.close();
					con.close();
					return null;
				}

				// Looks up the sequence with a second query by code and takes its first row. If
				// the lookup throws SQLException, the error is logged and the pair holds whatever
				// was read before it.
				nextName = rs.getString(1);
				preStmt.setString(1, nextName);
				ResultSet nextElementRS = preStmt.executeQuery();
				nextElementRS.next();
				nextSequence = nextElementRS.getString(1);
			} catch (SQLException e) {
				Logger logger = Logger.getLogger(this.getClass().getName());
				logger.error("Database error");
			}
			// Clearing the flag makes the following hasNext advance to the next row.
			cached = false;
			return new Object[] { nextName, nextSequence };
		}

		public void remove() {
			throw new java.lang.UnsupportedOperationException();
		}

	}

	/**
	 * Recording means logging at info level to a logger named macro plus the canonical class name.
	 * Whether the commands are kept depends on the log4j configuration; the object itself stores
	 * nothing.
	 */
	public void addCommand(String s) {
		Logger macroLog = Logger.getLogger("macro."
				+ this.getClass().getCanonicalName());
		macroLog.info(s);
	}
	
	public IInput[] getEngineInputsAll() {	
		return null;
	}
	
	/**
	 * Maps a property id to its named parameters, for example Pfam to eval=1e-3. The field is
	 * public and may be set to null, which the two methods below handle.
	 */
	public HashMap<String, Properties> params = new HashMap<String, Properties>();

	/**
	 * Creates the Properties for an id on first use and overwrites an earlier value for the same
	 * parameter name. A replayed setPropertyParam command calls this, which lets PedantProxy skip
	 * its dialog.
	 */
	public void setPropertyParam(String propertyId, String paramName,
			String paramValue) {
		if (params == null) {
			params = new HashMap<String, Properties>();
		}
		Properties props = params.get(propertyId);
		if (props == null) {
			props = new Properties();
		}
		props.setProperty(paramName, paramValue);
		params.put(propertyId, props);
	}

	/**
	 * Returns null when the map, the id or the parameter is missing. PedantProxy takes that null
	 * as the cue to ask the user.
	 */
	public String getPropertyValue(String propertyId, String paramName) {
		if (params == null) {
			return null;
		}
		Properties props = params.get(propertyId);
		if (props == null) {
			return null;
		}
		return props.getProperty(paramName);
	}
}
