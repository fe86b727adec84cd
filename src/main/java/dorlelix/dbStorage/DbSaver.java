/*
 * Writes protein-similarity results into MySQL tables through a JDBC connection supplied by the
 * caller, creating the target table with CREATE TABLE IF NOT EXISTS before inserting.
 * insertSimapHomologs parses a SIMAP result XML with JDOM. It walks each hit element under the
 * result root and each protein element inside that hit, and inserts one row per hit and protein
 * pair that combines the hit's alignment values with the protein's taxonomy ids.
 * insertBlastMapping writes a single three-value row. Both print a stack trace and return false on
 * failure, and they share only the constant SQL fragments.
 */
package dorlelix.dbStorage;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 
 * Class with static methods to store data to a mysql database
 *
 */
public class DbSaver {
	
	/**
	 * Column definitions appended after the table name. Numeric columns default to -1, and the
	 * taxonomy, hit and title columns are indexed for lookups.
	 */
	private static final String tableStructure = " (`id` int(11) NOT NULL auto_increment, prot_data_id int(11) NOT NULL default '-1', `simap_query_id` int(11) NOT NULL default '-1', `simap_hit_id` int(11) NOT NULL default '-1', `opt` int(11) NOT NULL default '-1', `bit` double NOT NULL default '-1', `eval` varchar(255) default NULL, `ident` double NOT NULL default '-1', `gident` double NOT NULL default '-1', `similarity` double NOT NULL default '-1', `overlap` int(11) NOT NULL default '-1', `start1` int(11) NOT NULL default '-1', `stop1` int(11) NOT NULL default '-1', `start2` int(11) NOT NULL default '-1', `stop2` int(11) NOT NULL default '-1', `protein_title` varchar(100) default NULL, `protein_organismus_id` int(11) NOT NULL default '-1', `protein_ncbi_id` int(11) NOT NULL default '-1', `superkingdom`  int(11) NOT NULL default '-1', `phylum`  int(11) NOT NULL default '-1', `class`  int(11) NOT NULL default '-1', `family`  int(11) NOT NULL default '-1', `species`  int(11) NOT NULL default '-1', PRIMARY KEY  (`id`), KEY `prot_data_id` (`prot_data_id`),  KEY `simap_hit_id` (`simap_hit_id`),  KEY `superkingdom` (`superkingdom`), KEY `phylum` (`phylum`), KEY `class` (`class`), KEY `family` (`family`), KEY `species` (`species`), KEY `protein_title`  (`protein_title` ) ) ";
	
	/**
	 * MySQL INSERT ... SET form, prefixed with "INSERT INTO <table> ". The 22 placeholders are
	 * bound by position further down, so reordering them here means renumbering every setInt,
	 * setDouble and setString call.
	 */
	private static final String insertSql="SET prot_data_id=?, simap_query_id=?, simap_hit_id=?, opt=?, bit=?, eval=?, ident=?, gident=?, similarity=?, overlap=?, start1=?, stop1=?, start2=?, stop2=?,protein_title=?, protein_organismus_id=?, protein_ncbi_id=?, superkingdom=?,  phylum=?, class=?, family=?, species=?";
	
	/**
	 * stores values from simap blastresult to database
	 * @param xmlStr the xml string with the result
	 * @param prot_data_id id in db
	 * @param con DBConnection
	 * @param tablename name of table in db to store data to
	 * @return true or false depending on successful run or not
	 */
	public static boolean insertSimapHomologs(String xmlStr, int prot_data_id, Connection con, String tablename) {
		
		
		String table=tablename;
		// A null table name falls back to the default table.
		if (table==null) table="homologs";
		
		// With a null connection, table creation is skipped and each later prepareStatement call
		// fails inside the per-protein catch. The XML is still parsed, and the method can return
		// true with nothing written.
		if (con!=null){
			try{
				
	            Statement smt=null;
	            smt=con.createStatement();
	
	            // table erzeugen falls nicht existent
	            String sql= "CREATE  TABLE IF NOT EXISTS "+table+"   "+
	                        tableStructure;
	            smt.execute(sql);
	            
	            smt.close();

	        }
	        catch (SQLException e){
	            e.printStackTrace();
	            return false;
	        }
		}
        
		
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities of the given xml
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	
		try {
			
				Reader in = new StringReader(xmlStr);
				Document doc = builder.build(in);

				// get result-Node:
				Element xmlRoot = doc.getRootElement();
		        String rootName=xmlRoot.getName();
		        // root must be result:
		        if (rootName.equals("result")==false){
		        	// Any other root element rejects the whole string before any row is written.
		        	System.err.println("Not a valid simap xml result string");
		        	return false;
		        }
		        
		        // get simap_query_id. This is used in every table row:
		        int simap_query_id=Integer.parseInt(xmlRoot.getChild("parameters").getChild("query-sequence-id").getText());
		        
		        List xmlElements = xmlRoot.getChildren();
		        if (xmlElements==null){
		        	System.out.println("Keine Nodes unter <result> gefunden, Duerfte nie passieren");
		        	return false;
		        }
		        Iterator iter=xmlElements.iterator();
		        while(iter.hasNext()){
		        	Element hit=(Element)iter.next();
		        	// The result root also holds the parameters element, so only children named
		        	// hit are processed.
		        	if (hit.getName().equals("hit")==false) continue;
		        	
		        	// get simap_hit_id
		        	int simap_hit_id=Integer.parseInt(hit.getChild("hit-sequence-id").getText());
		        	
		        	// get some alignment informations:
		        	int opt=Integer.parseInt(hit.getChild("opt").getText());
		        	double bit=Double.parseDouble(hit.getChild("bit").getText());
		        	// The e-value is kept as text and stored in the varchar column unchanged.
		        	String eval=hit.getChild("e-Value").getText();
		        	double ident=Double.parseDouble(hit.getChild("ident").getText());
		        	double gident=Double.parseDouble(hit.getChild("gident").getText());
		        	double similarity=Double.parseDouble(hit.getChild("similarity").getText());
		        	int overlap=Integer.parseInt(hit.getChild("overlap").getText());
		        	// A missing or malformed hit field throws out of the whole method rather than
		        	// skipping the hit.
		        	int start1=Integer.parseInt(hit.getChild("start1").getText());
		        	int stop1=Integer.parseInt(hit.getChild("stop1").getText());
		        	int start2=Integer.parseInt(hit.getChild("start2").getText());
		        	int stop2=Integer.parseInt(hit.getChild("stop2").getText());
		        	
		        	// These children include the alignment elements read above, and the
		        	// protein-name check below filters them out.
		        	List xmlElementsProteins=hit.getChildren();
		        	if (xmlElementsProteins==null){
		        		//TODO insert dummy row without info
		        		System.out.println("Diesem Hit sind keine Proteine zugeordnet. Duerfte nicht passieren :-(");
			        	return false;
		        	}
		        	Iterator iter2=xmlElementsProteins.iterator();
		        	while(iter2.hasNext()){
		        		Element protein=(Element)iter2.next();
		        		if (protein.getName().equals("protein")==false) continue;
		        		
		        		// get protein infos:
		        		String protein_title=protein.getChild("title").getText();
			        	// Title and organism id are read outside the NCBI try block, so a
			        	// malformed value here aborts the method, whereas NCBI failures only skip
			        	// the protein.
			        	int protein_organismus_id=Integer.parseInt(protein.getChild("organism-id").getText());
			        	
			        	// get ncbi infos:
			        	Element ncbi=protein.getChild("ncbi");

			        	// A row is inserted only after all six ids below parse, so these -1 values
			        	// are always replaced before any insert.
			        	int protein_ncbi_id=-1;
			        	int superkingdom=-1;
			        	int phylum=-1;
			        	int clazz=-1;
			        	int family=-1;
			        	int species=-1;
			        	
			        	try{
			        		// A protein without an ncbi element throws here. The exception lands
			        		// in the catch below, and the loop moves on to the next protein.
			        		protein_ncbi_id=Integer.parseInt(ncbi.getChild("ncbi-id").getText());
			        		superkingdom=Integer.parseInt(ncbi.getChild("superkingdom").getChild("id").getText());
			        		phylum=Integer.parseInt(ncbi.getChild("phylum").getChild("id").getText());
			        		clazz=Integer.parseInt(ncbi.getChild("class").getChild("id").getText());
			        		family=Integer.parseInt(ncbi.getChild("family").getChild("id").getText());
			        		species=Integer.parseInt(ncbi.getChild("species").getChild("id").getText());
			        		
			        		
			        		// store this combination of hit and protein to db:	
			        		try{
				        		PreparedStatement smt=null;
				
				        		// A fresh statement is prepared for each hit and protein pair and
				        		// closed in the finally block.
				        		smt=con.prepareStatement("INSERT INTO "+table+" "+insertSql);
				        		try {
				
				        		smt.setInt(1, prot_data_id);
				        		smt.setInt(2, simap_query_id);
				        		smt.setInt(3, simap_hit_id);
				        		smt.setInt(4, opt);
				        		smt.setDouble(5, bit);
				        		smt.setString(6, eval);
				        		smt.setDouble(7, ident);
				        		smt.setDouble(8, gident);
				        		smt.setDouble(9, similarity);
				        		smt.setInt(10, overlap);
				        		smt.setInt(11, start1);
				        		smt.setInt(12, stop1);
				        		smt.setInt(13, start2);
				        		smt.setInt(14, stop2);
				        		smt.setString(15, protein_title);
				        		smt.setInt(16, protein_organismus_id);
				        		smt.setInt(17, protein_ncbi_id);
				        		smt.setInt(18, superkingdom);
				        		smt.setInt(19, phylum);
				        		smt.setInt(20, clazz);
				        		smt.setInt(21, family);
				        		smt.setInt(22, species);
				
				        		smt.execute();
				            
				        		} finally {
				        		// Runs even when execute throws, so the statement is released
				        		// before the SQLException reaches the return false below.
				        		smt.close();
				        		}
				
					        }
					        catch (SQLException e){
					            e.printStackTrace();
					            // The first SQL failure aborts the remaining hits. Rows already
					            // inserted earlier in this call are not undone here.
					            return false;
					        }
			        		
			        	} catch (Exception e2){
			        		// skip this protein, e.g. because there are no NCBI infos available
			        	}
			        	
			        	
		        	}
		        	
		        }
		        
			
	    } catch (JDOMException e1) {
			e1.printStackTrace();
			// The XML could not be parsed or read, so nothing has been inserted yet.
			return false;
	    } catch (IOException e1) {
			e1.printStackTrace();
			return false;
		} 
				
        // True even when no row was written, for example when the result has no hits or every
        // protein was skipped.
        return true;
	}
	
	/**
	 * Three columns for the query id, the database id and their similarity, each indexed.
	 */
	private static final String tableStructureBlast = " (`id` int(11) NOT NULL auto_increment, qryid VARCHAR(255) default NULL, `dbid` VARCHAR(255) default NULL, `similarity` double NOT NULL default '-1', PRIMARY KEY  (`id`), KEY `qryid` (`qryid`),  KEY `dbid` (`dbid`),  KEY `similarity` (`similarity`))";

	private static final String insertSqlBlast="SET qryid=?, dbid=?, similarity=?";
	
	/**
	 * writes a blast mapping entry to db
	 * @param al string: qry-id; string: db-id; double: similarity
	 * @param con DbConnection
	 * @param tablename name of db-table to write to
	 * @return true or false depending on successful run or not
	 */
	public static boolean insertBlastMapping(ArrayList al, Connection con, String tablename) {
		
		
		String table=tablename;
		// A null table name falls back to the default BLAST table.
		if (table==null) table="th_blast";
		
		// With a null connection, table creation is skipped and prepareStatement below throws into
		// the general catch, so this method then returns false.
		if (con!=null){
			try{
				
	            Statement smt=null;
	            smt=con.createStatement();
	
	            // table erzeugen falls nicht existent
	            String sql= "CREATE  TABLE IF NOT EXISTS "+table+"   "+
	                        tableStructureBlast;
	            smt.execute(sql);
	            
	            smt.close();

	        }
	        catch (SQLException e){
	            e.printStackTrace();
	            return false;
	        }
		}
        
		try{
    		PreparedStatement smt=null;
    		smt=con.prepareStatement("INSERT INTO "+table+" "+insertSqlBlast);
    		try {

    		// The list must hold the query id at index 0, the database id at index 1 and the
    		// similarity at index 2. setObject leaves the SQL type mapping to the driver. A
    		// shorter or null list throws into the general catch and yields false.
    		smt.setObject(1, al.get(0));
    		smt.setObject(2, al.get(1));
    		smt.setObject(3, al.get(2));

    		smt.execute();
        
    		} finally {
    		// Closes the statement whether or not execute succeeded.
    		smt.close();
    		}
    		
    		// One call writes exactly one mapping row.
    		return true;
	        
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
        
		
	}
	

}
