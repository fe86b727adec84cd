/*
 * Deploys an RPC service from the inline WSDD onto a SimpleAxisServer bound to the loopback
 * address, with its three allowed methods and the Properties and PropertyType bean mappings. Each
 * method gets a connection from Db and runs one prepared statement through query, which reads
 * every column as a string and closes the connection. Each row becomes a Properties through row,
 * which drops pairs whose value is null, so a function without a description column gives rows
 * without a description. page faults only on an empty page after the first, so an empty first page
 * gives an empty array.
 */
package pedant3;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.WSDDEngineConfiguration;
import org.apache.axis.deployment.wsdd.WSDDDocument;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.apache.axis.utils.XMLUtils;

import de.mips.db.pedant3.Properties;
import de.mips.db.pedant3.PropertyType;
import dorlelix.utils.Db;

/**
 * STAND-IN for the PEDANT3 SOAP service of another institute: Axis 1.4's SimpleAxisServer on this
 * machine, serving getAvailableGenomes, getGeneticElement and runQueryOnFullGenome from the PEDANT
 * genome databases of the def.db* settings (stubs/pedant-db). Rows come in pages ordered by
 * protein id; a page past the last row, an unknown function or a missing table is a fault.
 * Run: Pedant3Server port, then set pedant3.endpoint=http://127.0.0.1:port/axis/services/Pedant3
 */
public class Pedant3Server {

	/** function: table, value, description (or null) and the column of the e-value threshold */
	private static final Map<String, String[]> FUNCTIONS = new HashMap<String, String[]>();

	static {
		FUNCTIONS.put("getFuncat2ByProtein", new String[] { "funcat", "t.fun_num", "t.fun_name", "pval" });
		FUNCTIONS.put("getScopByProtein", new String[] { "scop", "t.scop_number", "t.family", "pval" });
		FUNCTIONS.put("getEcnumByProtein", new String[] { "ecnum", "t.ecnum", null, "pval" });
		FUNCTIONS.put("getBlimpsByProtein", new String[] { "blimps", "t.blimpsid", "t.descr", "pval" });
		FUNCTIONS.put("getSupfamByProtein", new String[] { "pfam", "t.hmmid", "t.descr", "pval" });
		FUNCTIONS.put("getDisorderByProtein", new String[] { "disorder", "CONCAT(t.`begin`, '-', t.`end`)", null, null });
	}

	private static final String WSDD = "<deployment xmlns='http://xml.apache.org/axis/wsdd/'"
			+ " xmlns:java='http://xml.apache.org/axis/wsdd/providers/java' xmlns:p='urn:pedant3'>"
			+ "<service name='Pedant3' provider='java:RPC'><namespace>urn:pedant3</namespace>"
			+ "<parameter name='className' value='pedant3.Pedant3Server'/>"
			+ "<parameter name='allowedMethods' value='getAvailableGenomes getGeneticElement runQueryOnFullGenome'/>"
			+ "<beanMapping qname='p:Properties' languageSpecificType='java:de.mips.db.pedant3.Properties'/>"
			+ "<beanMapping qname='p:PropertyType' languageSpecificType='java:de.mips.db.pedant3.PropertyType'/>"
			+ "</service></deployment>";

	public static SimpleAxisServer start(int port) throws Exception {
		SimpleAxisServer server = new SimpleAxisServer();
		server.setServerSocket(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
		WSDDDocument wsdd = new WSDDDocument(XMLUtils.newDocument(new ByteArrayInputStream(WSDD.getBytes("UTF-8"))));
		wsdd.deploy(((WSDDEngineConfiguration) server.getAxisServer().getConfig()).getDeployment());
		server.start(true);
		return server;
	}

	public Properties[] getAvailableGenomes(int type) throws Exception {
		List<Properties> rows = new ArrayList<Properties>();
		for (String[] r : query(Db.connect(), "SELECT table_schema FROM information_schema.tables"
				+ " WHERE table_name = 'prot_data' ORDER BY table_schema"))
			rows.add(row("name", r[0].replace('_', ' '), "dbname", r[0]));
		return rows.toArray(new Properties[rows.size()]);
	}

	public Properties[] getGeneticElement(String db, String type, String subtype, int page, int pageSize) throws Exception {
		List<Properties> rows = new ArrayList<Properties>();
		for (String[] r : query(Db.connectDb(db), "SELECT code, dat, descr FROM prot_data ORDER BY id LIMIT ? OFFSET ?",
				pageSize, page * pageSize))
			rows.add(row("code", r[0], "protein_sequence", r[1], "description", r[2], "name", r[0]));
		return page(page, rows);
	}

	public Properties[] runQueryOnFullGenome(String db, String function, int page, int pageSize, double eValue) throws Exception {
		String[] f = FUNCTIONS.get(function);
		if (f == null)
			throw new Exception("Unknown function " + function);
		boolean threshold = f[3] != null && eValue >= 0;
		String sql = "SELECT p.code, " + f[1] + ", " + (f[2] == null ? "NULL" : f[2]) + " FROM `" + f[0] + "` t, prot_data p"
				+ " WHERE t.prot_data_id = p.id" + (threshold ? " AND t." + f[3] + " < ?" : "") + " ORDER BY p.id LIMIT ? OFFSET ?";
		List<Properties> rows = new ArrayList<Properties>();
		for (String[] r : threshold ? query(Db.connectDb(db), sql, eValue, pageSize, page * pageSize)
				: query(Db.connectDb(db), sql, pageSize, page * pageSize))
			rows.add(row("code", r[0], "value", r[1], "description", r[2]));
		return page(page, rows);
	}

	private static Properties[] page(int page, List<Properties> rows) throws Exception {
		if (page > 0 && rows.isEmpty())
			throw new Exception("No rows on page " + page);
		return rows.toArray(new Properties[rows.size()]);
	}

	/** a row of the keys and values given in turn; null values are left out */
	private static Properties row(String... keysAndValues) {
		List<PropertyType> pairs = new ArrayList<PropertyType>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			if (keysAndValues[i + 1] != null)
				pairs.add(new PropertyType(keysAndValues[i], keysAndValues[i + 1]));
		Properties row = new Properties();
		row.setProperties(pairs.toArray(new PropertyType[pairs.size()]));
		return row;
	}

	private static List<String[]> query(Connection con, String sql, Object... params) throws Exception {
		try {
			PreparedStatement st = con.prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				st.setObject(i + 1, params[i]);
			ResultSet rs = st.executeQuery();
			List<String[]> rows = new ArrayList<String[]>();
			while (rs.next()) {
				String[] row = new String[rs.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getString(i + 1);
				rows.add(row);
			}
			return rows;
		} finally {
			con.close();
		}
	}

	public static void main(String[] args) throws Exception {
		SimpleAxisServer server = start(Integer.parseInt(args[0]));
		System.out.println("PEDANT3 stand-in on http://127.0.0.1:" + server.getServerSocket().getLocalPort() + "/axis/services/Pedant3");
		// the listener is a daemon thread: serve until the program is stopped
		Thread.currentThread().join();
	}
}
