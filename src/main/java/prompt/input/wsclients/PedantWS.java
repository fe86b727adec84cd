/*
 * Static helpers that query PEDANT through Pedant3Access. They return the genome list, which stays
 * in memory after the first success, and genetic-element or full-genome query results fetched in
 * pages of 500; a third helper checks whether a table exists. The two select methods serialize
 * their results to temp files and record them in a bounded, insertion-ordered cache keyed by
 * command plus database; only selectStringArray2D reads that cache back. Display names of the form
 * "name (dbname)" produced by getDatabases are parsed back to the dbname before any query.
 */
package prompt.input.wsclients;

import de.mips.db.pedant3.Properties;
import de.mips.db.pedant3.PropertyType;
import de.mips.db.pedant3.helper.Pedant3Access;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

import dorlelix.utils.Saving;

public class PedantWS {

	/**
	 * Once a put raises the cache to 21 entries, checkCache evicts one and the cache is back to
	 * 20.
	 */
	private static int MAX_CACHE_SIZE = 20;
	/**
	 * Insertion order means the first key is always the oldest entry. Each entry maps selectCmd+db
	 * to the path of a temp file that holds the serialized result.
	 */
	private static LinkedHashMap<String, String> cache = new LinkedHashMap<String, String>();
	
	/**
	 * Null until a fetch succeeds; a failed fetch passes its error on, and the next call queries
	 * again.
	 */
	static String[] dbCache = null;
	
	/**
	 * Retrieves the database list.
	 * 
	 * @return
	 */
	public static String[] getDatabases() throws Exception{
		Logger logger = Logger.getLogger(PedantWS.class.getName());

		if(dbCache==null){
			logger.info("Start querying the available database list...");
			try {
				Pedant3Access ped = new Pedant3Access();

				
				Properties[] res = ped.getAvailableGenomes(1);


				ArrayList<String> e = new ArrayList<String>();

				for (Properties p:res) {
					PropertyType pt[] = p.getProperties();

					// Builds "name (dbname)" by appending the dbname and prepending the name, so
					// the order of the properties does not matter. For example, name Foo and
					// dbname foo1 give "Foo (foo1)". A missing property simply leaves out its
					// part.
					String info = "";
					for (PropertyType l:pt) {
						if (l.getKey().equalsIgnoreCase("dbname")) {
							info += " ("+ l.getValue()+")";
						}
						if (l.getKey().equalsIgnoreCase("name")) {
							info = l.getValue() + info;
						}
					}
					e.add(info);
				}

				String[] ia = new String[e.size()];
				dbCache = e.toArray(ia);
			} catch (Exception e) {
				logger.error("Error retrieving Pedant Information");
				throw e;
			}

			logger.info("finished querying the available database list.");
		}else{
			logger.info("Took database list from local cache");
		}
		return dbCache;
	}

	public static String[] selectStringArray(String selectCmd, String db) throws Exception {
		Logger logger = Logger.getLogger(PedantWS.class.getName());
		logger.debug("Hello the method selectStringArray was called with '" + selectCmd + "'");

		String database = null;
		// Turns a getDatabases display name back into its dbname, so "Foo (foo1)" becomes "foo1".
		// A name that does not end in ')' is used unchanged.
		if(db.endsWith(")")){
			database = db.split("\\(")[1].split("\\)")[0];
		}else{
			database = db;
		}

		String[] retVal = null;
		try{

			Pedant3Access ped = new Pedant3Access();

			// Page index 0, 500 elements per page. Later pages advance the index until the service
			// throws.
			Properties[] conts = ped.getGeneticElement(database,"all","all", 0, 500);


			ArrayList<String> e = new ArrayList<String>();
			ArrayList<String> prots = new ArrayList<String>();

			int i = 0;
			// The loop ends only when fetching the next page throws. That exception marks the end
			// of the data, which is why retVal is filled there.
			while(true){

				// add the db name to the vector
				e.add(db);
				for (Properties p:conts) {

					PropertyType pt[] = p.getProperties();

					// An element without a code starting with "GI" adds an empty string, so the
					// list holds one entry per element.
					String code = "";
					for (PropertyType l:pt)
					{
						if (l.getKey().equalsIgnoreCase("code") && l.getValue().startsWith("GI"))
						{
							code = l.getValue();
						}
					}

					prots.add(code);
				}

				i++;
				try{
					conts = ped.getGeneticElement(database,"all","all",i,500);
				}catch (Exception e1) {
					// no new proteins found, so the whole protein set is complete
					retVal = new String[prots.size()];
					retVal = prots.toArray(retVal);
					break;
				}
			}

		}catch(Exception e){
			// A failure on the first page or while reading elements is printed and rethrown, so
			// nothing is cached.
			e.printStackTrace();
			throw e;
		}
		// The result is kept on disk rather than in memory. The file is deleted on eviction or
		// when the JVM exits.
		File tmp = File.createTempFile("PedantWSCache", "tmp");
		tmp.deleteOnExit();
		Saving.saveObject(tmp, retVal);
		cache .put(selectCmd + db, tmp.getAbsolutePath());
		checkCache();
		return retVal;
	}
	
	

	public static String[][] selectStringArray2D(String selectCmd, String db) throws Exception {

		// The key is the raw command plus the display name given by the caller. A hit deserializes
		// the stored two-dimensional array without contacting PEDANT.
		if (cache.containsKey(selectCmd + db)) {
			return (String[][]) Saving.readObject(cache.get(selectCmd + db));
		} else { 

			Logger logger = Logger.getLogger(PedantWS.class.getName());
			// selectCmd format: what,first,second,function,eValue
			// e.g. geneticElement,code,name,NA,0.0
			//      queryOnFullGenome,code,name,Blast,0.0

			String what = selectCmd.split(",")[0];
			// These splits run outside the try, so a command with fewer than five comma-separated
			// fields throws to the caller.
			String first = selectCmd.split(",")[1];
			String second = selectCmd.split(",")[2];
			String function = selectCmd.split(",")[3];
			String eVal = selectCmd.split(",")[4];


			// try to extract the complete multi part name if there is any
			String database = null;
			if(db.endsWith(")")){
				database = db.split("\\(")[1].split("\\)")[0];
			}else{
				database = db;
			}

			try{

				Pedant3Access ped = new Pedant3Access();
				Properties[] conts = null;
				// The first page uses the full-genome query when what ends with queryOnFullGenome.
				// Later pages use getGeneticElement only when what equals geneticElement, ignoring
				// case, and use the full-genome query otherwise.
				if(what.endsWith("queryOnFullGenome")){
					conts = ped.runQueryOnFullGenome(database, function, 0, 500, Double.valueOf(eVal));
				}else{
					conts = ped.getGeneticElement(database,"all","all", 0, 500);
				}

				ArrayList<String> e = new ArrayList<String>();
				ArrayList<String[]> seque = new ArrayList<String[]>();

				// add the db name to the vector
				e.add(database);

				int i = 0;

				// Paging stops when fetching a later page throws, or when the service returns
				// null.
				while(conts != null){
					for (Properties p:conts) {

						PropertyType pt[] = p.getProperties();

						// Column 0 takes the field named by first and column 1 the field named by
						// second. When either of them is "code", only a value starting with "GI"
						// goes into column 0; fields that are missing stay null. For example,
						// first=code and second=name give [GI value, name].
						String[] temp = new String[2];
						for (PropertyType l:pt)
						{
							if (l.getKey().equalsIgnoreCase("code") &&  (first.equalsIgnoreCase("code") || second.equalsIgnoreCase("code")) && l.getValue().startsWith("GI"))
							{
								temp[0] = l.getValue();
							}
							if (l.getKey().equalsIgnoreCase(first) && !first.equalsIgnoreCase("code"))
							{
								temp[0] = l.getValue();
							}
							if (l.getKey().equalsIgnoreCase(second) && !second.equalsIgnoreCase("code"))
							{
								temp[1] = l.getValue();
							}

						}
						seque.add(temp);

					}
					i++;
					try{
						if(what.equalsIgnoreCase("geneticElement")){
							conts = ped.getGeneticElement(database,"all","all",i,500);
						}else{
							conts = ped.runQueryOnFullGenome(database, function, i, 500, Double.valueOf(eVal));
						}
					}catch (Exception notFound) {
						// cache this stuff and end the method
						break;
					}
				}

				String[][] se = new String[seque.size()][2];
				int counter = 0;
				for(String[] item : seque){
					se[counter][0] = item[0];
					se[counter++][1] = item[1];
				}
				String[][] retVal = se;

				File tmp = File.createTempFile("PedantWSCache", "tmp");
				tmp.deleteOnExit();
				Saving.saveObject(tmp, retVal);
				cache .put(selectCmd + db, tmp.getAbsolutePath());
				checkCache();
				return retVal;

			}catch(Exception e){
				// On any error this returns two null rows instead of throwing, and nothing is
				// cached.
				e.printStackTrace();
				logger.error("Pedant error");
				String[][] temp = new String[2][];
				return temp;
			}
		}
	}
	
	/**
	 * Checks whether the given table exists by running a query on the full
	 * genome and checking for an exception.
	 * @param dbTable
	 * @param db
	 * @return
	 * @throws Exception
	 */
	public static Boolean existTable(String dbTable, String db) throws Exception{
		Logger logger = Logger.getLogger(PedantWS.class.getName());

		String database = db;
		System.out.println("Testing " + dbTable);
		Pedant3Access ped = new Pedant3Access();
		try{
			// Probes only the first page with eValue -1, and any exception counts as false. The db
			// value is used as given, without the dbname extraction that the select methods apply.
			ped.runQueryOnFullGenome(db, dbTable, 0, 500, -1);
			System.out.println(dbTable + " exists");
			return true;
		}catch (Exception e){
			return false;
		}
	}
	
	/**
	 * Evicts at most one entry per call. Each put adds at most one new key, so after this call the
	 * cache holds no more than MAX_CACHE_SIZE entries.
	 */
	private static void checkCache(){
		if(cache.size()>MAX_CACHE_SIZE){
			String key = cache.keySet().iterator().next();
			String fileToDelete = cache.get(key);
			new File(fileToDelete).delete();
			cache.remove(key);
		}
	}

}
