package cygddb;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorlelix.utils.Db;
import pedantdb.PedantDbLoader;

/**
 * STAND-IN for the CYGD yeast genome database of another institute: makes the database of the
 * settings cygd.* on MariaDB, in the schema of stubs/cygd-db/schema.sql, from the chromosomes
 * (FASTA: the id is the SOURCE), the entries (TAB-separated with the columns ENTRY, COORD_START,
 * COORD_END, SOURCE, BRIEF_ID; ID and LENGTH are added) and further tables (the file name is the
 * table, the first line the columns).
 * Run: CygdDbLoader schema.sql chromosomes.fasta entries.tsv [table.tsv ...]
 */
public class CygdDbLoader {

	public static void load(File schema, File chromosomes, File entries, File... tables) throws Exception {
		String db = System.getProperty("cygd.dbName", "CYGD01");
		Connection con = Db.connect(System.getProperty("cygd.dbUrl"), System.getProperty("cygd.dbUser"), System.getProperty("cygd.dbPassword"));
		PedantDbLoader.create(con, db, schema);
		List<Object[]> rows = new ArrayList<Object[]>();
		for (String record : new String(Files.readAllBytes(chromosomes.toPath()), StandardCharsets.UTF_8).split("(?m)^>"))
			if (record.trim().length() > 0)
				rows.add(new Object[] { record.substring(0, record.indexOf('\n')).trim().split("\\s+")[0],
						record.substring(record.indexOf('\n')).replaceAll("\\s", "") });
		PedantDbLoader.insert(con, "SEQUENCES", Arrays.asList("SOURCE", "CHR_SEQ"), rows);
		List<String> lines = Files.readAllLines(entries.toPath(), StandardCharsets.UTF_8);
		List<String> columns = new ArrayList<String>(Arrays.asList(lines.get(0).split("\t")));
		rows.clear();
		for (int i = 1; i < lines.size(); i++) {
			Object[] values = (lines.get(i) + "\t\t").split("\t", -1);
			int start = Integer.parseInt((String) values[columns.indexOf("COORD_START")]);
			int end = Integer.parseInt((String) values[columns.indexOf("COORD_END")]);
			values[values.length - 2] = String.valueOf(i);
			values[values.length - 1] = String.valueOf(Math.abs(end - start) + 1);
			rows.add(values);
		}
		columns.addAll(Arrays.asList("ID", "LENGTH"));
		PedantDbLoader.insert(con, "ENTRIES", columns, rows);
		for (File table : tables) {
			lines = Files.readAllLines(table.toPath(), StandardCharsets.UTF_8);
			rows.clear();
			for (String line : lines.subList(1, lines.size()))
				rows.add(line.split("\t", -1));
			PedantDbLoader.insert(con, table.getName().replaceFirst("\\.tsv$", ""), Arrays.asList(lines.get(0).split("\t")), rows);
		}
		con.close();
	}

	public static void main(String[] args) throws Exception {
		File[] tables = new File[args.length - 3];
		for (int i = 3; i < args.length; i++)
			tables[i - 3] = new File(args[i]);
		load(new File(args[0]), new File(args[1]), new File(args[2]), tables);
		System.out.println("loaded " + System.getProperty("cygd.dbName", "CYGD01"));
	}
}
