package pedantdb;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorlelix.utils.Db;

/**
 * STAND-IN for the institute's PEDANT server: makes one genome database on the MariaDB server of
 * the def.db* settings, in the schema of stubs/pedant-db/schema.sql, from a protein FASTA file
 * (">CODE text": ids 1..n in file order, code CODE, descr the header text) and annotation tables
 * (TAB-separated, the file name is the table, the first line the columns; rows whose code is not
 * a protein of the genome are skipped, the others get their prot_data_id).
 * Run: PedantDbLoader schema.sql dbname proteins.fasta [table.tsv ...]
 */
public class PedantDbLoader {

	public static void load(File schema, String db, File fasta, File... tables) throws Exception {
		Connection con = Db.connect();
		create(con, db, schema);
		PreparedStatement protein = con.prepareStatement("INSERT INTO prot_data (id, code, dat, descr) VALUES (?, ?, ?, ?)");
		int id = 0;
		for (String entry : new String(Files.readAllBytes(fasta.toPath()), StandardCharsets.UTF_8).split("(?m)^>")) {
			if (entry.trim().length() == 0)
				continue;
			String header = entry.substring(0, entry.indexOf('\n')).trim();
			protein.setInt(1, ++id);
			protein.setString(2, header.split("\\s+")[0]);
			protein.setString(3, entry.substring(entry.indexOf('\n')).replaceAll("\\s", ""));
			protein.setString(4, header);
			protein.executeUpdate();
		}
		PreparedStatement idOf = con.prepareStatement("SELECT id FROM prot_data WHERE code = ?");
		for (File table : tables) {
			List<String> lines = Files.readAllLines(table.toPath(), StandardCharsets.UTF_8);
			List<String> columns = new ArrayList<String>(Arrays.asList(lines.get(0).split("\t")));
			List<Object[]> rows = new ArrayList<Object[]>();
			for (String line : lines.subList(1, lines.size())) {
				Object[] values = (line + "\t").split("\t", -1);
				idOf.setString(1, (String) values[columns.indexOf("code")]);
				ResultSet rs = idOf.executeQuery();
				if (rs.next()) {
					values[values.length - 1] = rs.getString(1);
					rows.add(values);
				}
			}
			columns.add("prot_data_id");
			insert(con, table.getName().replaceFirst("\\.tsv$", ""), columns, rows);
		}
		con.close();
	}

	/**
	 * Makes the database anew with the tables of the schema file and makes it the current one.
	 */
	public static void create(Connection con, String db, File schema) throws Exception {
		Statement st = con.createStatement();
		st.executeUpdate("DROP DATABASE IF EXISTS `" + db + "`");
		st.executeUpdate("CREATE DATABASE `" + db + "`");
		st.executeUpdate("USE `" + db + "`");
		String ddl = new String(Files.readAllBytes(schema.toPath()), StandardCharsets.UTF_8);
		for (String sql : ddl.replaceAll("(?m)^--.*$", "").split(";"))
			if (sql.trim().length() > 0)
				st.executeUpdate(sql);
	}

	/**
	 * Inserts the rows (one value per column) into the table of the current database.
	 */
	public static void insert(Connection con, String table, List<String> columns, List<Object[]> rows) throws Exception {
		StringBuilder sql = new StringBuilder("INSERT INTO `" + table + "` (");
		for (int i = 0; i < columns.size(); i++)
			sql.append(i == 0 ? "`" : ", `").append(columns.get(i)).append('`');
		sql.append(") VALUES (?").append(new String(new char[columns.size() - 1]).replace("\0", ", ?")).append(')');
		PreparedStatement row = con.prepareStatement(sql.toString());
		for (Object[] values : rows) {
			for (int i = 0; i < values.length; i++)
				row.setObject(i + 1, values[i]);
			row.executeUpdate();
		}
	}

	public static void main(String[] args) throws Exception {
		File[] tables = new File[args.length - 3];
		for (int i = 3; i < args.length; i++)
			tables[i - 3] = new File(args[i]);
		load(new File(args[0]), args[1], new File(args[2]), tables);
		System.out.println("loaded " + args[1]);
	}
}
