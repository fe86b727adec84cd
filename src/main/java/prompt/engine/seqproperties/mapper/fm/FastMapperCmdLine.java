/*
 * Lists the databases offered by the SIMAP webservice, or maps a FASTA file of query sequences
 * against chosen SIMAP sources and databases and writes the result to a file. The constructor
 * drives the whole run. parseArgs fills the instance and static fields, and it clears start when
 * the run should stop after help, a listing request or a bad command line. If a listing flag was
 * set, the database list is fetched and printed. Otherwise the -add ids are split into resource
 * aliases and numeric database ids, passed to FastMapper with the loaded input file and the
 * heuristic, and the first result set is written to the -o file.
 */
package prompt.engine.seqproperties.mapper.fm;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import prompt.engine.IEngineResults;
import prompt.input.classes.FlatFile;
import prompt.util.WSHelper;

import simapclient.SimapAccessWebserviceImplAxis121;

public class FastMapperCmdLine{
	/**
	 * Cleared by parseArgs whenever mapping must not run; each listing flag also clears it, so
	 * listing and mapping never happen in the same run.
	 */
	boolean start = true;
	/**
	 * Short aliases that -add accepts for two resource names. Any id not found here is treated as
	 * a numeric database id, and the -sm listing prints these pairs after the webservice rows.
	 */
	private static HashMap<String,String> resourceMap = new HashMap<String, String>();

	static{
		resourceMap.put("R1","PEDANT2_COMPLETE_GENOMES");
		resourceMap.put("R2","PEDANT3_COMPLETE_GENOMES");
	}

    /**
     * Set by parseArgs through an else-if chain, so at most one of the two listing flags is true
     * in a run.
     */
    static boolean queryMetaDbs;
    static boolean queryGenomeDbs;
    static boolean verbose;
	Heuristics heuristic;
	String inputFile;
	String outputFile;
	/**
	 * Stays empty unless -add is given, in which case the engine receives empty resource and
	 * database arrays.
	 */
	String[] ids = new String[0];

	public FastMapperCmdLine(String[] args){
		parseArgs(args);
			if(queryMetaDbs || queryGenomeDbs){
				SimapAccessWebserviceImplAxis121 simap=null;
				// create SIMAP webservice
				WSHelper.copyProxySettings();
				try {
					simap = new SimapAccessWebserviceImplAxis121(
							"http://mips.norvatro.de/webservices/services/SimapService");

				}
				catch(Exception ex) {
					System.err.println("Cannot connect to SIMAP webservice");
				}
				WSHelper.copyProxySettings();
				StringBuilder sbMeta=new StringBuilder();sbMeta.append("ID\tName\n");
				StringBuilder sbGenome=new StringBuilder();
				sbGenome.append("ID\tName\tSource\tTaxon ID\n");
				try{
					// Each entry is a Hashtable of string fields. Entries whose taxon_id is "1"
					// become tab-separated meta rows, and all others become genome rows with
					// source and taxon id columns. If the call throws, the trace is printed and
					// only the header lines remain.
					ArrayList dbs = simap.getAllDatabases();
					for(int i=0; i<dbs.size();i++){
						Hashtable h=(Hashtable)dbs.get(i);
						String taxonId=(String)h.get("taxon_id");
						if(taxonId.equals("1")){
							sbMeta.append(h.get("id"));sbMeta.append("\t");
							sbMeta.append(h.get("name"));
							sbMeta.append("\n");

						}else{
							sbGenome.append(h.get("id"));sbGenome.append("\t");
							sbGenome.append(h.get("name"));sbGenome.append("\t");
							sbGenome.append(h.get("source"));sbGenome.append("\t");
							sbGenome.append(h.get("taxon_id"));
							sbGenome.append("\n");
						}
					}
				}catch(Exception e){
                    e.printStackTrace();
                }
                if(queryMetaDbs){
					// The aliases are appended after the webservice rows, so the meta listing
					// shows both the numeric ids and the R aliases that -add accepts.
					Iterator iter = resourceMap.keySet().iterator();
					while (iter.hasNext()) {
						String key = (String)iter.next();
						String value = (String)resourceMap.get(key);
						sbMeta.append(key);sbMeta.append("\t");
						sbMeta.append(value);
						sbMeta.append("\n");
					}

					System.out.println(sbMeta.toString());
				}
				if(queryGenomeDbs){
					System.out.println(sbGenome.toString());
				}
			}
		// Reached with start still true only when parseArgs saw an input file and no listing or
		// help request.
		if(start){
			FlatFile file = new FlatFile();
			FastMapper engine= new FastMapper();

			ArrayList<String> resources = new ArrayList<String>();
			ArrayList<String> dbs      = new ArrayList<String>();
			// Example: -add R1 5 12 puts the resource name for R1 into resources and "5" and "12"
			// into dbs. Every id that is not an alias must parse as an integer below, or
			// Integer.parseInt throws NumberFormatException, which is not caught here.
			for (int i = 0; i < ids.length; i++) {
				if(resourceMap.containsKey(ids[i])){
					resources.add(resourceMap.get(ids[i]));
				}else{
					dbs.add(ids[i]);
				}
			}

			// resourceIds and resourceNames are built from the same list, so index i refers to the
			// same resource in both arrays.
			int[] resourceIds=new int[resources.size()];
			for (int i = 0; i < resourceIds.length; i++) {
				resourceIds[i] = toResourceTypeNumber(resources.get(i));
			}
			String[] resourceNames=new String[resources.size()];
			resources.toArray(resourceNames);

			engine.interactive=false;
			int[] dbIds=new int[dbs.size()];
			for (int i = 0; i < dbIds.length; i++) {
				dbIds[i] = Integer.parseInt(dbs.get(i));
				System.out.println("addId"+dbIds[i]);
			}
			// Each step catches its own exception and only prints a message, so the later engine
			// calls still run after a failed load.
			try{
				file.init(inputFile);
				file.setDescription("mapping input");
				file.run();	
			}catch(Exception e){System.err.println("Cannot find input file '"+inputFile+"'");}
			try{
				engine.init(file);	
			}catch(Exception e){System.err.println("Cannot execute fast mapping");}
			engine.setDbs(dbIds);
			engine.setResources(resourceIds);
			engine.setResourcesNames(resourceNames);
			engine.setHeuristic(heuristic);
			try{
				engine.run();	
			}catch(Exception e){System.err.println("Cannot execute fast mapping");}
			IEngineResults res=null;
			IEngineResults resStat=null;
			// If any step here throws, the result text is printed to stderr so it is not lost.
			try{
				res=engine.getResultsAll()[0];
				FileWriter fw= new FileWriter(outputFile);
				try{
					fw.write(res.toString());

					fw.flush();
				}finally{
					fw.close();
				}
				System.out.println("\nOutput written to '"+outputFile+"'");
			}catch(Exception e){System.err.println("Cannot write result to file" +
					"\nRESULT:\n"+res+"\n=====\n"+resStat );}
		}
	}

	/**
	 * Registers the options, parses them with GnuParser, echoes every option value and records the
	 * choices in fields. An empty command line, -h or a parse error prints usage. -sm and -sg set
	 * their flag and return before the remaining options are read, and a missing -i also clears
	 * start.
	 */
	private void parseArgs(String[] args) {
		// create the command line parser

		CommandLineParser parser = new GnuParser();

		// create the Options
		Options options = new Options();
		HelpFormatter formatter = new HelpFormatter();

		options.addOption("h", "help", false, "prints this message");
		options.addOption("v", "verbose", false, "prints processing messages");

		options.addOption("sm", "showmetadbs", false,
		"shows all available meta databases to choose from");
		options.addOption("sg", "showgenomedbs", false,
		"shows all available genome databases to choose from");

		// OptionBuilder keeps these settings in static state until create is called, so each group
		// of builder calls must stay directly before its create. hasArgs allows any number of
		// values, so -add R1 5 12 yields three ids.
		OptionBuilder.withArgName("taxon_ids");
		OptionBuilder.hasArgs();
		OptionBuilder.withDescription("ids of organisms/databases to query. " +
		"Seperate by whitespace.");
		options.addOption(OptionBuilder.create("add"));


		OptionBuilder.withArgName("file");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription( "file with query sequences in FASTA format");
		options.addOption(OptionBuilder.create("i"));

		OptionBuilder.withArgName("file");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription( "file with result data");
		options.addOption(OptionBuilder.create("o"));

		OptionBuilder.withArgName("heuristic");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription( "heuristic method to apply:\n" +
				"(1) return homolog of most similar sequence (fastest)\n" +
				"(2) return homolog of most similar sequence with new alignment " +
				"score\n " +
				"(3) perform FASTA search of original query sequence with 50 best " +
				"hits of most similar sequence (most accurate)");
		options.addOption(OptionBuilder.create("m"));

		try {
			// parse the command line arguments
			CommandLine line = parser.parse(options, args);
			Option[] ops=line.getOptions();
			for (int i = 0; i < ops.length; i++) {
				if(ops[i].hasArg())
				System.out.print(ops[i].getValue()+" ");
			}
			System.out.println("\n");
			if(line.getOptions().length == 0){
				formatter.printHelp( "$name", options );
				start=false;return;
			}
			// Order decides the outcome: -sm takes precedence over -sg, both take precedence over
			// -h, and -v is read only when none of those three is present.
			if( line.hasOption("sm") ) {queryMetaDbs=true;start=false;return;}
			else if( line.hasOption("sg") ) {queryGenomeDbs=true;start=false;return;}
			else if( line.hasOption("h") ) {
				start=false;formatter.printHelp( "$name", options );return;}
			else if( line.hasOption( "v" )) {	verbose=true;	}

			if( line.hasOption( "r")) {
				String[] res = line.getOptionValues("r");
				int[] tmp = new int[res.length];
				for (int i = 0; i < res.length; i++) {
					tmp[i]=Integer.parseInt(res[i]);
				}
			} else if( line.hasOption( "add")) {
				ids = line.getOptionValues("add");

			}

			// Values "1" to "3" pick the heuristic. Without -m, or with any other value, heuristic
			// stays null and is passed on to the engine as such.
			if( line.hasOption( "m")) {
				String heur = line.getOptionValue("m");
				if(heur.equals("1"))
					heuristic =Heuristics.ReturnSimSeqHomolog;
				else if(heur.equals("2"))
					heuristic =Heuristics.ReturnSimSeqHomologNewScore;
				else if(heur.equals("3"))
					heuristic =Heuristics.FastaSearch;
				else System.err.println("Only option 1, 2 or 3 is allowed for heuristic");
			}
			// If -o is absent, outputFile stays null, so creating the FileWriter in the
			// constructor throws and the result goes to stderr instead.
			if( line.hasOption( "o"))
				outputFile = line.getOptionValue("o");
			if( line.hasOption( "i"))
				inputFile = line.getOptionValue("i");
			else {
				System.err.println("an inputfile is mandatory!");
				start=false;
				return;
			}

		}catch( ParseException exp ) {
			// oops, something went wrong
			formatter.printHelp( "$name", options );
			start=false;
		}
	}

	/**
	 * Translates a resource name to its numeric type code through a fixed table rebuilt on each
	 * call; for example, the name behind alias R1 yields 2. A name not in the table makes map.get
	 * return null, and unboxing that null throws NullPointerException.
	 */
	private int toResourceTypeNumber(String string) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("GENRE_WZW", 1);
		map.put("PEDANT2_COMPLETE_GENOMES", 2);
		map.put("SPUTNIK_EST", 3);
		map.put("PEDANT3_COMPLETE_GENOMES", 4);
		map.put("UNIPROT", 5);
		map.put("MULTIFASTA", 6);
		map.put("EMBL_TAX", 7);
		map.put("PLANTSDB", 8);
		map.put("GENEBANK", 9);
		map.put("GENEBANK_TAX", 10);
		map.put("GENRE", 11);
		map.put("PEDANT2_INCOMPLETE_GENOMES", 12);
		map.put("PEDANT3_INCOMPLETE_GENOMES", 13);

		return map.get(string);
	}

	public static void main(String[] args) {
		new FastMapperCmdLine(args);
	}
}
