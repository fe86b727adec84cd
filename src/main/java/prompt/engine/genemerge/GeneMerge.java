/*
 * Tests which annotation terms are over-represented in a study gene set compared with a population
 * gene set. The input paths are set through init, through initInMem (which writes in-memory text
 * to temp files first), or through a dialog when a required path is missing. run then reads the
 * gene-to-terms association file and counts each term over both gene lists. It scores every study
 * term with a hypergeometric upper-tail p-value and a Bonferroni-corrected copy, and stores two
 * tab-separated tables. toString, getResults and getResultsAll only return those tables after run
 * has finished.
 */
package prompt.engine.genemerge;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

import prompt.engine.Engine;
import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.ui.geneMergeDialog.GeneMergeDialog;
import prompt.ui.geneMergeDialog.GeneMergeProperties;

import dorlelix.iter.FileLineIter;
import dorlelix.utils.SimpleHashDouble;
import dorlelix.utils.SimpleHashInteger;
import dorlelix.utils.ValidLocation;

/**
 * Unless internalCall is set, each run also writes macro lines through addCommand so the run can
 * be replayed.
 */
public class GeneMerge extends Engine {

	private static final long serialVersionUID = 1L;

	/**
	 * Association file: gene, a tab, then terms separated by semicolons; run reads it through
	 * getHashedData.
	 */
	String gene_association_file;
	String description_file;
	String population_genes_file;
	String study_genes_file;
	/**
	 * When true, run records no macro lines.
	 */
	boolean internalCall = false;

	/**
	 * Labels shown in place of the file paths in addSetDescriptions; label_resulttype names the
	 * result and defaults to the runtime class's simple name.
	 */
	public String label_association, label_description, label_pop, label_study, label_resulttype;

	public GeneMerge() {
		label_resulttype =  this.getClass().getSimpleName();
	}

	/**
	 * Creates a file in the default temp directory named "GM_" plus the prefix and ending in
	 * ".tmp", writes the data and returns the absolute path for the path fields.
	 */
	protected String writeTmpFile(String data, String prefix) throws IOException {
		File file = File.createTempFile("GM_" + prefix, ".tmp");
		BufferedWriter out = new BufferedWriter(new FileWriter(file));
		out.write(data);
		out.flush();
		out.close();
		return(file.getAbsolutePath());
	}


	/**
	 * Only stores the paths; no file is read until run.
	 */
	public void init(String gene_association_file,
					 String description_file,
					 String population_genes_file,
					 String study_genes_file) throws Exception{

		 this.setGene_association_file(gene_association_file);
		 this.setDescription_file(description_file);
		 this.setPopulation_genes_file(population_genes_file);
		 this.setStudy_genes_file(study_genes_file);

	}

	/**
	 * Description text is optional; a null leaves description_file as it was, and run then reports
	 * "NA" descriptions if that path is still null.
	 */
	public void initInMem(String gene_associations,
			String descriptions,
			String population_genes,
			String study_genes) throws Exception{
		gene_association_file = writeTmpFile(gene_associations, "anno");
		if (descriptions != null) {
			description_file = writeTmpFile(descriptions, "desc");
		}
		population_genes_file = writeTmpFile(population_genes, "pop");
		study_genes_file = writeTmpFile(study_genes, "study");
	}

	/**
	 * Reads a tab-separated file into a map from the first field to the rest of the line. For a
	 * duplicate key the later line wins. A line with no tab, such as a blank line, is skipped. A
	 * null filename returns null, not an empty map.
	 */
	protected HashMap<String, String> getHashedData(String filename) {

		if(filename == null){
			return(null);
		}

		HashMap<String, String> hash = new HashMap<String, String>();
		String thisLine;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(filename));
			while ((thisLine = br.readLine()) != null) {
				thisLine = thisLine.trim();
				String[] split = thisLine.split("\\t", 2);
				if (split.length == 2)
					hash.put(split[0], split[1]);
			}

		} catch (Exception e) {
			// A read error is logged, and whatever lines were already stored are still returned.
			Logger logger = Logger.getLogger(this.getClass());
			logger.error(e);
		} finally{
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				Logger logger = Logger.getLogger(this.getClass());
				logger.error(e);
			}
		}

		return(hash);
	}


	/**
	 * Map from gene to its raw semicolon-separated term list.
	 */
	private HashMap<String, String> getAnnotationData(){
		HashMap<String, String> res = getHashedData(gene_association_file);
		Logger logger = Logger.getLogger(this.getClass());
		logger.info("Done parsing '" + gene_association_file + "'");
		return(res);
	}

	private HashMap<String, String> getAnnotationDescription(){
		HashMap<String, String> res = getHashedData(description_file);
		Logger logger = Logger.getLogger(this.getClass());
		logger.info("Done parsing '" + description_file + "'");
		return(res);
	}

	/**
	 * One row of the per-term table; toString emits the fields tab-separated in the same order as
	 * the header written in run.
	 */
	class AnnotationCompared{
		String annoTerm;

		double popFreq;
		String popFrac;

		String studyFrac;
		double studyFreq;

		double diffStudyMinusPop;

		double raweScore; // raw p-value
		double eScore;

		String description;
		LinkedList contributinGenes;

		/**
		 * A null description prints as "null", and the gene list prints in LinkedList form, for
		 * example "[g1, g2]".
		 */
		public String toString(){
			StringBuilder buf = new StringBuilder();

			buf.append(annoTerm);			buf.append("\t");
			buf.append(popFreq);			buf.append("\t");
			buf.append(popFrac);			buf.append("\t");
			buf.append(studyFrac);			buf.append("\t");
			buf.append(studyFreq);			buf.append("\t");
			buf.append(diffStudyMinusPop);	buf.append("\t");
			buf.append(raweScore);			buf.append("\t");
			buf.append(eScore);				buf.append("\t");
			buf.append(description);		buf.append("\t");
			buf.append(contributinGenes);

			return(buf.toString());
		}
	}

	/**
	 * Set to true by run when any required path is null; run itself never resets it.
	 */
	boolean askUser = false;

	/**
	 * Opens the setup dialog if needed, records macro lines, counts terms over the population and
	 * study lists, and fills res1 with per-term scores and res2 with a summary.
	 */
	@Override
	public void run() throws Exception {

		Logger logger = Logger.getLogger(this.getClass());
		logger.info(this.getClass().getName());

		// Macro lines call methods on a script variable named "engine" plus logCount.
		String eng = "engine" + logCount + ".";

		if(getGene_association_file() == null) setAskUser(true);
		if(getPopulation_genes_file() == null) setAskUser(true);
		if(getStudy_genes_file() == null) setAskUser(true);

		if(askUser){
			GeneMergeProperties settings = GeneMergeDialog.showGeneMergeDialog(null);
			// Cancelling leaves res1 and res2 unchanged.
			if(settings == null) return; // user pressed cancel

			setGene_association_file(settings.getGeneAssFile().getAbsolutePath());
			setPopulation_genes_file(settings.getPopulationFile().getAbsolutePath());
			setStudy_genes_file(settings.getStudyFile().getAbsolutePath());
			setDescription_file(settings.getDescFile().getAbsolutePath());
		}

		// The recorded macro first turns askUser off so that replaying it never opens the dialog,
		// then sets the paths and calls run.
		if(!internalCall){
			this.addCommand(eng+"setAskUser(false);");
			String assoc_file 	= getGene_association_file();
			String pop_file 	= getPopulation_genes_file();
			String study_file 	= getStudy_genes_file();
			String desc_file 	= getDescription_file();

			// Backslashes are turned into slashes so Windows paths stay valid inside the quoted
			// string literals of the macro.
			String os = System.getProperty("os.name");
			if(os == null || os.length() < 1 || os.matches(".*?Windows.*")){
				assoc_file 	= assoc_file.replace("\\", "/");
				pop_file 	= pop_file.replace("\\", "/");
				study_file 	= study_file.replace("\\", "/");
				if(desc_file != null) desc_file 	= desc_file.replace("\\", "/");
			}

			this.addCommand("association_file = \"" + assoc_file + "\";");
			this.addCommand("population_file = \"" + pop_file + "\";");
			this.addCommand("study_file = \"" + study_file + "\";");
			this.addCommand("description_file = " + (desc_file == null ? "null" : "\"" + desc_file + "\"") + ";");

			this.addCommand(eng+"setGene_association_file(association_file);");
			this.addCommand(eng+"setPopulation_genes_file(population_file);");
			this.addCommand(eng+"setStudy_genes_file(study_file);");
			this.addCommand(eng+"setDescription_file(description_file);");

			this.addCommand(eng+"run();");
		}


		HashMap<String, String> GMRGgenomehash = getAnnotationData();

		HashMap<String, String> annoDescHash = getAnnotationDescription();

		// Each non-blank line counts as one population gene, so a gene listed twice counts twice.
		// Each of its trimmed terms is counted once per occurrence.
		int total_no_detected_genes = 0;
		SimpleHashInteger GMRGcount_hash = new SimpleHashInteger();
		FileLineIter fiter = new FileLineIter ( population_genes_file );
		while ( fiter.hasNext() ) {
			String gene = (String) fiter.next();
			gene = gene.trim();
			if(gene.length() > 0){
				total_no_detected_genes++;
				String bigline = GMRGgenomehash.get(gene);
				if ( bigline != null ) {
					String[] indivGMRGs = bigline.split ( ";" );
					for ( String indiv : indivGMRGs ) {
						indiv = indiv.trim();
						GMRGcount_hash.inc ( indiv );
					}
				}
			}
		}
		fiter.close();
		logger.info("Number of population genes: "+total_no_detected_genes);
		SimpleHashDouble GMRGfreq_hash = new SimpleHashDouble();
		for(Object currentKeyObj : GMRGcount_hash.keySet()) {
			String currentKey = (String) currentKeyObj;
			double currentValue = GMRGcount_hash.get(currentKey);
			// Population frequency: a term found on 3 of 200 genes gets 0.015; hypergeometric
			// later multiplies this back by 200 to recover the count.
			double newValue = currentValue/total_no_detected_genes;
			GMRGfreq_hash.put( currentKey, newValue);
			logger.info(currentKey+" = "+GMRGcount_hash.get(currentKey) + "\t freq = " + newValue);
		}
		// Study genes with no entry in the association map are counted in GenesNoInfo and listed
		// in the summary.
		int total_no_updown_genes = 0;
		int GenesNoInfo = 0;
		// everytime a gene does not point towards any GMRG anywhere, add it to the list
		LinkedList<String> genes_not_found_in_ontology = new LinkedList<String>();
		SimpleHashInteger updownGMRGcount_hash = new SimpleHashInteger();

		// Term to the study genes that carry it; a gene is added once for each time the term
		// appears on its line.
		HashMap<String, LinkedList<String>> annoUsedByGenes = new HashMap<String, LinkedList<String> >();
		FileLineIter fstudy = new FileLineIter ( study_genes_file );
		while ( fstudy.hasNext() ) {
			String gene = (String) fstudy.next();
			gene = gene.trim();
			if(gene.length() > 0){
				total_no_updown_genes++;
				String fullline = GMRGgenomehash.get(gene);
				if ( fullline != null ) {
					String indivGMRGs[] = fullline.split ( ";" );
					for ( String indiv : indivGMRGs ) {
						indiv=indiv.trim();
						updownGMRGcount_hash.inc ( indiv );
						LinkedList<String> list = annoUsedByGenes.get(indiv);

						if ( list == null){
					    	list = new LinkedList<String>();
						}
						list.add(gene);

						annoUsedByGenes.put ( indiv, list);
					}
				} else {
					genes_not_found_in_ontology.add(gene);
					GenesNoInfo ++;
				}
			}
		}
		fstudy.close();
		logger.info("Number of study set genes: "+total_no_updown_genes);
		int no_of_up_down_GMRG_terms = 0;
		// Counts study terms seen on more than one population gene. With 100 genes, minFreq is
		// 0.01, so a term on exactly one population gene (0.01) is not counted.
		int BCr = 0; // Bonferroni correction

		for(Object currentKeyObj : updownGMRGcount_hash.keySet()) {
			String currentKey = (String) currentKeyObj;
			int counts = updownGMRGcount_hash.get(currentKey);
			logger.info(currentKey + " = "+counts + "");
			no_of_up_down_GMRG_terms++;
			double minFreq = 1.0/total_no_detected_genes;
			if(GMRGfreq_hash.get(currentKey) > minFreq) BCr++;
		}
		logger.info("\n\nNumber of study set GMRGterms is = "+no_of_up_down_GMRG_terms);
		logger.info("BCr = "+BCr);

		// The header order must match AnnotationCompared.toString.
		StringBuilder buf2 = new StringBuilder();
		buf2.append("annoTerm\tpopFreq\tpopFrac\tstudyFrac\tstudyFreq\tdiffStudyMinusPop\traweScore\teScore\tdescription\tcontributinGenes\n");

		LinkedList<AnnotationCompared> results = new LinkedList<AnnotationCompared>();
		for (Object keyObj : updownGMRGcount_hash.keySet()) {
			String key = (String) keyObj;

			int value = updownGMRGcount_hash.get(key);
			double freq = GMRGfreq_hash.get(key);
			
			AnnotationCompared res = new AnnotationCompared();
			res.annoTerm = key;
		    res.popFreq = freq;
			// Population count defaults to 0 for a term absent from the population counts.
			int count = 0;
			if(GMRGcount_hash.containsKey(key)) count = GMRGcount_hash.get(key);
			res.popFrac = count + "/" + total_no_detected_genes;
			res.studyFrac = value + "/" + total_no_updown_genes;

			res.studyFreq = (double) value / (double) total_no_updown_genes;
			res.diffStudyMinusPop = res.studyFreq-res.popFreq;

			double pvalue = Double.NaN;
			double pvalue_corrected = Double.NaN;
			// A term carried by only one study gene keeps NaN for both scores.
			if(value > 1){
				pvalue = hypergeometric(total_no_detected_genes,freq, total_no_updown_genes, value);
				// Bonferroni correction multiplies by BCr and caps at 1; for example 0.02 × 80 =
				// 1.6 becomes 1.
				pvalue_corrected = pvalue*BCr;
				if(pvalue_corrected >= 1) pvalue_corrected = 1D;
			}

			logger.info("pvalue is: "+pvalue);
			logger.info("Bonferroni corrected pvalue is: "+pvalue_corrected);

			res.raweScore = pvalue;
			res.eScore = pvalue_corrected;

			// With no description map every term gets "NA"; with a map, a term it lacks gets null.
			if(annoDescHash != null){
				res.description = annoDescHash.get(key);
			} else {
				res.description = "NA";
			}
			res.contributinGenes = annoUsedByGenes.get(key);

			buf2.append( res + "\n");
			results.add(res);
		}

		// Per-term table, returned by toString and as the first result.
		res1 = buf2.toString();

		// Summary table: the totals, how many study genes had annotations, and then the
		// unannotated study genes one per line.
		StringBuilder buf3 = new StringBuilder();
		buf3.append("VAR\tVALUE\n");
		buf3.append("Total number of genes\t");
		buf3.append(total_no_detected_genes);
		buf3.append("\n");
		buf3.append("Total number of Study genes/proteins\t");
		buf3.append(total_no_updown_genes);
		buf3.append("\n");
		buf3.append("Total number of Study gene/protein Annotation terms (pop non-singletons)\t");
		buf3.append(no_of_up_down_GMRG_terms + " ("+BCr+")");
		buf3.append("\n");
		buf3.append("Study-genes with Annotation information\t");
		buf3.append(total_no_updown_genes - GenesNoInfo);
		buf3.append("\n");
		buf3.append("Study-Genes with no Annotation information\t");
		buf3.append(GenesNoInfo);
		buf3.append("\n");
		buf3.append("These are:\n");

		for(String gene : genes_not_found_in_ontology){
			buf3.append(gene);
			buf3.append("\n");
		}

		res2 = buf3.toString();
	}

	public void setAskUser(boolean value){
		askUser = value;
	}

	public boolean getAskUser(){
		return(askUser);
	}

	/**
	 * Set this before run to stop macro recording, for example when a caller drives the engine
	 * itself.
	 */
	public void setInternalCall ( boolean value ) {
		this.internalCall = value;
	}

	public boolean getInternalCall() {
		return(this.internalCall);
	}

	public String getDescription_file() {
		return description_file;
	}

	public void setDescription_file(String description_file) {
		this.description_file = description_file;
	}

	public String getGene_association_file() {
		return gene_association_file;
	}

	public void setGene_association_file(String gene_association_file) {
		this.gene_association_file = gene_association_file;
	}

	public String getPopulation_genes_file() {
		return population_genes_file;
	}

	public void setPopulation_genes_file(String population_genes_file) {
		this.population_genes_file = population_genes_file;
	}

	public String getStudy_genes_file() {
		return study_genes_file;
	}

	public void setStudy_genes_file(String study_genes_file) {
		this.study_genes_file = study_genes_file;
	}

	/**
	 * Both stay null until run completes.
	 */
	private String res1, res2;

	public String toString(){
		return(this.res1);
	}

	/**
	 * Lists each input as HTML, using its label when set and otherwise the file path. The closing
	 * html tag assumes the text it is appended to opens the document.
	 */
	protected String addSetDescriptions(){
		String desRes = "";

		desRes += "Associations: ";
		if(this.label_association == null){
			desRes += this.getGene_association_file();
		} else {
			desRes += this.label_association;
		}
		desRes += "<br>";

		desRes += "Description: ";
		if(this.label_description == null){
			desRes += this.getDescription_file();
		} else {
			desRes += this.label_description;
		}
		desRes += "<br>";

		desRes += "Population: ";
		if(this.label_pop == null){
			desRes += this.getPopulation_genes_file();
		} else {
			desRes += this.label_pop;
		}
		desRes += "<br>";

		desRes += "Study: ";
		if(this.label_study == null){
			desRes += this.getStudy_genes_file();
		} else {
			desRes += this.label_study;
		}
		desRes += "<br>";
		desRes += "</html>";

		
		return(desRes);
	}

	/**
	 * Wraps res1 together with desc1, desc2 and rownames, which are inherited and not set by run.
	 * The help text comes from a resource named after the full class name plus "Result1.html", or
	 * a placeholder when that resource is absent.
	 */
	public IEngineResults getResults() throws Exception{
		IEngineResults res = new EngineResults();
		res.setResult(this.res1, this.desc1, this.desc2, this.rownames, this.label_resulttype);

		URL url = this.getClass().getResource(this.getClass().getName()+"Result1.html");
		String desRes = "No description found :-(";
		if(url != null){
			desRes = ValidLocation.readFromUrl(url);
		}

		desRes += addSetDescriptions();

		res.setResultDescription(desRes);
		return(res);
	}

	/**
	 * Slot 0 holds the per-term table and slot 1 the summary table, each with its own help
	 * resource.
	 */
	public IEngineResults[] getResultsAll() throws Exception{
		IEngineResults[] results = new EngineResults[2];

		results[0] = this.getResults();

		results[1] = new EngineResults();
		results[1].setResult(this.res2, this.desc1, this.desc2, this.rownames, this.label_resulttype);

		URL url = this.getClass().getResource(this.getClass().getName()+"Result2.html");
		String desRes = "No description found :-(";
		if(url != null){
			desRes = ValidLocation.readFromUrl(url);
		}

		desRes += addSetDescriptions();

		results[1].setResultDescription(desRes);

		return(results);
	}


	/**
	 * Arguments: n is the population size, p the term's population frequency, k the study size and
	 * r the observed study count. np and nq are the population genes with and without the term.
	 */
	private double hypergeometric(int n, double p, int k, int r){
		double q=1. - p;
		int np = ( int ) Math.round ( n*p );
		int nq = ( int ) Math.round ( n*q );
		// upper tail P(X>=r) of the hypergeometric distribution, summed in log space

		double log_n_choose_k = lNchooseK ( n, k );
		// The largest possible i is min(k, np). The sum starts at that term and walks down to r.
		int top=k;
		if ( np<k ) {
			top=np;
		}
		double logTerm = lNchooseK ( np, top ) + lNchooseK ( nq, k-top );
		double sum=0;
		// For example, n=10, p=0.3, k=4, r=2 gives np=3, nq=7 and top=3. At i=3 the term is
		// C(3,3)C(7,1)/C(10,4)=7/210; the step ratio is 3/1·6/2=9, giving 63/210 at i=2, so the
		// sum is 70/210 ≈ 0.333.
		for ( int i=top; i>=r; i-- ) {
			sum += Math.exp ( logTerm - log_n_choose_k );
			if ( i>r ) {
				// These two logs give the ratio of term i−1 to term i,
				// C(np,i−1)/C(np,i)·C(nq,k−i+1)/C(nq,k−i), so no binomial has to be recomputed.
				logTerm += Math.log ( ( double ) i/ ( double ) ( np-i+1 ) );
				logTerm += Math.log ( ( double ) ( nq-k+i ) / ( double ) ( k-i+1 ) );
			}
		}
		return ( sum );
	}

	/**
	 * Natural log of number!, summed from 2, so any number below 2 gives 0.
	 */
	private double lFactorial ( double number ) {
		double returnValue = 0;

		for ( int i = 2 ; i <= number ; i++ ) {
			returnValue += Math.log ( i );
		}

		return ( returnValue );
	}

	/**
	 * Natural log of C(n,k), computed as the sum of log i for i from n down to n−k+1 minus log k!.
	 * k is first replaced by n−k when that is smaller, so C(10,8) loops only twice.
	 */
	private double lNchooseK(int n,int k) {
		double answer = 0;
		if (k > (n - k)) k = n - k;
		for (int i = n; i > (n - k); i--) {
		    answer = answer + Math.log(i);
		  }
		  answer = answer - lFactorial(k);
		  return ( answer );
	}


	public void setDesc1 ( String desc1 ) {
		this.desc1 = desc1;
	}


	public void setDesc2 ( String desc2 ) {
		this.desc2 = desc2;
	}

	/**
	 * Writes the line at info level to a logger named "macro." plus the class's canonical name;
	 * the recorded macro is whatever that logger's appenders keep.
	 */
	public void addCommand(String command) {
		Logger macroLog = Logger.getLogger("macro." +this.getClass().getCanonicalName());
		macroLog.info(command);
	}
}
