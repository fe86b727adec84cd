/*
 * Loads biological sequences from a flat file in fasta, genbank, embl or swissprot format and
 * returns them as lists of residue strings, names or annotations, or as an iterator of
 * name/sequence pairs. Setup goes through init, which sets filename, format and alphabet and
 * rejects files BioJava cannot parse, or through run, which asks by dialog for each of the three
 * still null, checks the file, asks for a description and logs script lines that replay the same
 * setup. Reading uses BioJava's SeqIOTools for every pair except fasta with alphabet "none", which
 * is parsed by hand. getSequences and getSequencesNames cache their first result, so later setter
 * calls don't change what they return.
 */
package prompt.input.classes;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.biojava.bio.BioException;
import org.biojava.bio.seq.SequenceIterator;
import org.biojava.bio.seq.impl.SimpleSequence;
import org.biojava.bio.seq.io.SeqIOTools;

import prompt.IScriptingLog;
import prompt.input.IFlatFile;
import prompt.ui.DialogFactory;
import prompt.ui.FileFilter;

import dorlelix.utils.JMessage;
import dorlelix.utils.StringUtils;

public class FlatFile extends SeqProperties implements IFlatFile, IScriptingLog{
	private static final long serialVersionUID = -6849794470754667700L;
		/**
		 * Path every reader opens anew; set by init, run or setFilename.
		 */
		private String filename;
	    private String format;
	    private String alphabetName;
	    /**
	     * Set in run to the chosen file's URL form with "file:/" cut off, and written into the
	     * logged script comment.
	     */
	    String file;
	    
	    /**
	     * Defaults used by the one-argument init.
	     */
	    protected final String formatDefault = "fasta";
	    protected final String alphabetNameDefault = "protein";
	    
	    /** Initializes with just a filename
	     */
			public void init(final String filename) throws Exception{
				// The three setters must run before isFileOk, which reads all of them; a failing
				// file is reported as a ClassCastException carrying an HTML message.
				Logger logger = Logger.getLogger(this.getClass());
				this.setFilename(filename);
				this.setFormat(formatDefault);
				this.setAlphabet(alphabetNameDefault);
				logger.debug("Just a filename supplied ==> Using now defaults: format='"+this.format+
									 "' and alphabet='"+this.alphabetName+"'");
				if (!this.isFileOk()){
					String errmsg = "File testing failed<br>"
						+ "Check if this is a <b>"+format+"</b> file,<br>"
						+ "and contains only sequences of the type "
						+ alphabetName;
					logger.warn(errmsg);
					throw new ClassCastException(errmsg);
				}
			}
	    /** Initializes a flatfile
	     */
		public void init(final String filename, final String format, final String alphabetName) throws Exception{
			// Same checks as the one-argument init; with alphabet "none" the check always passes,
			// because isFileOk returns true without opening the file.
			Logger logger = Logger.getLogger(this.getClass());
			this.setFilename(filename);
			this.setFormat(format);
			this.setAlphabet(alphabetName);

			logger.debug("Format='"+this.format+"' alphabetName='"+this.alphabetName+"'");
			if (!this.isFileOk()){
				String errmsg = 
					"File testing failed<br>"
					+"Check if this is a <b>"+format+"</b> file,<br>"
					+"and contains only sequences of the type "+ alphabetName;
				logger.warn(errmsg);
				throw new ClassCastException(errmsg);
			}
		}
    
		/**
		 * Static, so shared by every instance: holds the absolute path last chosen and is passed
		 * to the next JFileChooser as its start location.
		 */
		private static String lastDirectory = null;
		@Override
		public void run() throws MalformedURLException{
			// Asks only for values that are still null, in the order format, alphabet, file; a
			// cancel at any step sets canceled, skips the later dialogs and ends with a "Canceled
			// by user" message.
			Logger logger = Logger.getLogger(this.getClass());
			boolean canceled = false;
			// Asking for input parameters
			if (format == null){
				// Select type of File            
				Object[] formats = {"fasta","genbank","embl","swissprot"};
				// showInputDialog returns null when the dialog is cancelled or closed, which
				// counts as cancel.
				String sf = (String) JOptionPane.showInputDialog(
			                                              parentWin,
			                                              "Type of file:",
			                                              "Choose type",
			                                              JOptionPane.PLAIN_MESSAGE,
			                                              null, //no custom icon
			                                              formats, //selections
			                                              "FASTA");
			  if (sf != null){
			  	setFormat(sf);
			  }
			  else {
			  	canceled = true;
			  }
			}
		  
			// The alphabet choices offered depend on the format already chosen.
			if (!canceled && alphabetName == null){
			           		
				// Select format of data
				Object[] alphabet = null;
				// Only the pairs that BioJava reads are offered; "none" only for fasta, because
				// only fasta has a hand-written reader that needs no alphabet.
				if (this.format.equals("fasta")){
					alphabet = new Object[] {"protein", "dna","none"};
				}
				else if (this.format.equals("genbank")){
					alphabet = new Object[] {"dna", "protein"};
				}
				else if (this.format.equals("swissprot")){
					alphabet = new Object[] {"protein"};
				}
				else{
					// The only other format listed is embl, which offers dna alone.
					alphabet = new Object[] {"dna"};
				} 			
 			String sa = (String)JOptionPane.showInputDialog(
			                            parentWin,
			                            "Format of data in file:",                            
			                            "Choose format",
			                            JOptionPane.PLAIN_MESSAGE,
			                            null, //no custom icon
			                            alphabet,
			                            "Protein");	    			    
			    if (sa != null)setAlphabet(sa);
			    else {
			    	canceled = true;
			    }
			    // BioJava reads protein GenBank files as "genpept".
			    if (sa != null && format.equals("genbank") && sa.equals("protein")) setFormat("genpept");
			    
			}

			// The file chooser appears only if no filename was set before run.
			if (!canceled && filename == null){			
				//Choose the file
			
				final JFileChooser fc = new JFileChooser(lastDirectory);
				fc.addChoosableFileFilter(new FileFilter(this.format));
				fc.setDialogTitle("Open "+this.format+" "+this.alphabetName+" flatfile");
				int fileChooserMessage = fc.showOpenDialog(parentWin);
				switch(fileChooserMessage){
					// On approval the absolute path becomes both filename and lastDirectory; the
					// logged script line holds only the base name in a variable called filename,
					// with the full location as a comment after it.
					case JFileChooser.APPROVE_OPTION: if(fc.getSelectedFile()!=null){
																							setFilename(fc.getSelectedFile().getAbsolutePath());
																							}
																							lastDirectory = (fc.getSelectedFile().getAbsolutePath());
																							File dat = fc.getSelectedFile();
																							file = dat.getAbsolutePath(); 
																							String os = System.getProperty("os.name");
																							if (os.matches(".*?Windows.*") || os==null){
																							}else{
																								if (os.length()>0){
																								}
																							}
																							// For a Windows path the URL form
																							// "file:/C:/data/x.fasta" becomes "C:/data/x.fasta"
																							// after the replace.
																							file = dat.toURL().toExternalForm();
																							file = file.replace("file:/","");
																							addCommand("filename = \""+dat.getName()+"\";");
																							addCommand("// "+file);
																							break;
					// Any other chooser result leaves canceled false, so the check below runs on
					// whatever filename holds.
					case JFileChooser.CANCEL_OPTION:  canceled = true;
     																				break;
					default:break;
				} // switch on Message
			} // if Filname == null
			
			// A failed check shows a message and returns before any commands are logged; a
			// description is asked for only if none is set yet.
			if (!canceled){
				// Test if the file is ok
				try {
					if (!isFileOk()){
						logger.debug("File testing failed");
						String errmsg = "File testing failed<br>"
							+"Check if this is a <b>"+format+"</b> file,<br>"
							+"and contains only sequences of the <b>type "
							+ alphabetName+"</b>";
						logger.error(errmsg);
						JMessage.showMessageDialog(null,errmsg,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
						return;
					}
	
					if (getDescription()==null){
						// Input Description
						setDescription(DialogFactory.showInputDescriptionDialogFile(filename));
					}
				}
				catch(Exception exc){
					String errmsg = "Error processing file";
					logger.error(errmsg);
					JMessage.showMessageDialog(null,errmsg,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION,exc);
					return;
				}
				
				// Replay commands are logged for every format except swissprot.
				if (!this.format.equals("swissprot")){
		    		addAllCommands();
		    	}				
			}
			else {
				logger.debug("Not all necessary paramters for the FlatFile Interface could have been set");
				String errmsg = "Canceled by user";
				logger.info(errmsg);
				JMessage.showMessageDialog(null,errmsg,JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
			}
			
			
			
		} 
		
		/**
		 * Returns true if the input file seems to be correct
		 */
		public boolean isFileOk() {
			// Builds a BioJava iterator and parses only the first record, so faults in later
			// records pass; any exception, including a missing file or a null filename, yields
			// false.
			Logger logger = Logger.getLogger(this.getClass());
			boolean ret = true;
			if (alphabetName.equals("none")) {
				return true;
			}
			SequenceIterator iter = null;
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(filename));
				iter = (SequenceIterator) SeqIOTools.fileToBiojava(format,
						alphabetName, br);
				// traverse the iterator
				if (iter.hasNext())
					iter.nextSequence();
				br.close();
			} catch (Exception e) {
				// Needed because br.close above is skipped when parsing throws.
				closeReader(br);
				logger.debug("File format '" + this.format + "' - '"
						+ this.alphabetName + "' does not fit to '"
						+ this.filename + "' ");
				ret = false;
			}
			return ret;
		}
		
		/**
		 * Filled by the first successful call to getSequences or getSequencesNames; nothing here
		 * resets them.
		 */
		protected List cachedSequences = null;
		protected List cachedSequenceNames = null;
		/**
		 * Accepts null and only logs a failing close, so it can be used on every error path.
		 */
		private void closeReader(BufferedReader reader) {
			if (reader == null) return;
			try {
				reader.close();
			} catch (IOException e) {
				Logger.getLogger(this.getClass()).error("error closing the input file '"+filename+"' ", e);
			}
		}
		/**
		 * Only logs, so getSequences can go on with the next entry; seqNr and lastId locate the
		 * failing record.
		 */
		protected void showError(String description, int seqNr,String lastId, Exception e){
			Logger logger = Logger.getLogger(this.getClass());
			logger.error(description,e);
			logger.error("Last Identifier seen: '"+lastId+"'");
			logger.error("Number of entries seen already: "+seqNr);
			
		}
		
		/**
		 * Returns residue strings in file order. Hand-parsed example: lines ">a", "AC GT*", ">b",
		 * "MK" give ["ACGT", "MK"]; a header with no residue lines adds nothing, so this list can
		 * be shorter than the name list.
		 */
		public List getSequences() {
			Logger logger = Logger.getLogger(this.getClass());
			if (cachedSequences !=null ) return cachedSequences;
			List seq = new LinkedList();
			if ( alphabetName.equals("none") && format.equals("fasta")){
				logger.debug("NEW File format '" + this.format + "' - '"
					+ this.alphabetName + "'");
				BufferedReader seqin = null;
				try {
					seqin = new BufferedReader(new FileReader(
							filename));
					String line = "";
					String block = "";
					while (seqin.ready()) {
						line = seqin.readLine();
						if (line.startsWith(">")) {
							if (!block.equals("")) {
								seq.add(block);
							}
							block = "";
							continue;
						}
						// \W removes every character but letters, digits and underscore, so
						// spaces, gap dashes and stop asterisks vanish while digits stay.
						line = line.replaceAll("\\W", "");
						block = block + line;
					}
					if (!block.equals("")) {
						seq.add(block);
					}
				} catch (Exception e) {
					logger.error(e);
				} finally {
					closeReader(seqin);
				}
				
			}
			else{
				// use BioJava for reading
				String bufId = "no Id yet";
				// Counts every entry tried, failed ones included, for the error log.
				int seqNr = 0;
				SequenceIterator iter = null;
				BufferedReader br=null;
				// Returning here skips the cache assignment, so a later call tries the file again.
				try {
					br = new BufferedReader(new FileReader(
							filename));
				} catch (Exception e) {
					logger.error("Error opening the input file -returning empty list");
					return seq;
				}
				try {
					 iter = (SequenceIterator) SeqIOTools
					.fileToBiojava(format, alphabetName, br);
				} catch (BioException e) {
					closeReader(br);
					logger.error("Error instatiating the Biojava Parser -returning empty list ",e);
					return seq; 
				}
				// An entry that raises BioException is logged and skipped, and the loop goes on
				// with the next one.
				while (iter.hasNext()) {
					 seqNr++;
					 SimpleSequence ssq=null;
					try {
						 ssq = (SimpleSequence) iter
								.nextSequence();
						 bufId = ssq.getName();
						seq.add(ssq.seqString());
					} catch (NoSuchElementException e) {
						showError("Unexpected end of file, has the filecontent changed during processing?",seqNr,bufId,e);
					} catch (BioException e){
						showError("Parsing execption from Biojava -this entry will be skipped: ",seqNr,bufId,e);;
					}
				}
				try {
					br.close();
				} catch (IOException e){
					logger.error("error closing the input file '"+filename+"' ",e);
				}
				
			}
			cachedSequences = seq;
			return seq;
		}
		
		
		
		/**
		 * Hand-parsed names are the header text after ">" cut at the first "|", else the first
		 * space, else the first tab, then upper-cased: ">sp|P1 x" gives "SP" and ">abc def" gives
		 * "ABC"; a header with none of these is kept whole as it is.
		 */
		public List getSequencesNames() {

			if (cachedSequenceNames!=null) return cachedSequenceNames;
			List seq = new LinkedList();
			Logger logger = Logger.getLogger(this.getClass());
			if ( alphabetName.equals("none") && format.equals("fasta")){
				logger.debug("NEW2 File format '" + this.format + "' - '"
					+ this.alphabetName + "'");
				BufferedReader seqin = null;
				try {
					seqin = new BufferedReader(new FileReader(
							filename));
					String line = "";
					while (seqin.ready()) {
						line = seqin.readLine();
						if (line.startsWith(">")) {
							try{
							String tmp = line.substring(1, line
									.length());
							int index1 = tmp.indexOf("|");
							if (index1 == -1) {
								index1 = tmp.indexOf(" ");
							}
							if (index1 == -1) {
								index1 = tmp.indexOf("\t");
							}
							if (index1 == -1) {
								seq.add(tmp);
							} else {
								String first = tmp.substring(0, index1);
								first = first.toUpperCase();
								seq.add(first);
							}
							}catch(Exception e){
								logger.error(e);
							}
						}
					}
				} catch (Exception e) {
					logger.error(e);
				} finally {
					closeReader(seqin);
				}
				
			}
			else{
				SequenceIterator iter = null;
				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader(
							filename));
					iter = (SequenceIterator) SeqIOTools.fileToBiojava(format,
							alphabetName, br);
					while (iter.hasNext()) {
						SimpleSequence ssq = (SimpleSequence) iter.nextSequence();

	    					// BioJava names are trimmed and upper-cased; an exception ends
	    					// reading, and the names gathered so far are returned and cached.
	    					seq.add(ssq.getName().trim().toUpperCase());
	    					
					}
					br.close();
				} catch (Exception e) {
					closeReader(br);
	    			logger.error(e);
			}
				
			}
			cachedSequenceNames=seq;
			return seq;
		}
		
		
		/**
		 * Not cached: each call parses the file again and returns one BioJava Annotation per
		 * record, or those collected before an error.
		 */
		public List getAnnotation() {
			List seq = new LinkedList();
			SequenceIterator iter = null;
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(filename));
				iter = (SequenceIterator) SeqIOTools.fileToBiojava(format,alphabetName, br);
				while (iter.hasNext()){
				    SimpleSequence ssq = (SimpleSequence) iter.nextSequence();
				    seq.add(ssq.getAnnotation());
				}
				br.close();
			}
			catch(Exception e){
				closeReader(br);
				Logger logger = Logger.getLogger(this.getClass());
				logger.error(e);
				
			}
			return seq;
		}

		/**
		 * Builds an HTML table of filename, format and alphabet, shows it in a dialog and returns
		 * the same text.
		 */
		public String getMetaData() {
			StringBuffer sb = new StringBuffer();
	    sb.append("<html><table>");
	    sb.append("<tr><td> load from file </td>");
	    sb.append("<td>"+filename+"</td></tr>");
	    sb.append("<tr><td> format </td>");
	    sb.append("<td>"+format+"</td></tr>");
	    sb.append("<tr><td> symbol alphabet name </td>");
	    sb.append("<td>"+alphabetName+"</td></tr>");
	    sb.append("</html></table>");
	    JMessage.showMessageDialog(null,sb.toString(),JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);

	    return sb.toString();
	      
		}

		/**
		 * Setters accept any value, null included, and always return true.
		 */
		public boolean setFormat(String pFormat) {
			this.format = pFormat;
			return true;
		}

		public String getFormat() {
			return format;
		}

		public boolean setAlphabet(String pAlphabet) {
			this.alphabetName = pAlphabet;
			return true;		
		}

		public String getAlphabet() {
			return alphabetName;
		}

		public void setFilename(String pFilename) {
			this.filename = pFilename;
		}

		public String getFilename() {
			return filename;
		}
		
		/**
		 * Owner of the option dialogs and the file chooser; when null, JOptionPane uses its
		 * default frame.
		 */
		public Component parentWin = null;
		
		// set the parent component of the dialogs
		public void setParentWindow(Component win){
		 	this.parentWin = win;
		}

		/**
		 * Each call opens fresh readers on the current filename; elements are Object[]{name,
		 * sequence}.
		 */
		public Iterator iterator(){
			return new SeqIterator(alphabetName, format);
		}

		/**
		 * hasNext does the reading and holds one record; next hands that record back, so hasNext
		 * should come before each next.
		 */
		public class SeqIterator implements Iterator{
			
			
			Logger logger = Logger.getLogger(this.getClass());
			String alphabetName;
			String format;
			
			/**
			 * Opened for every format; closeReaders closes it together with bioJReader.
			 */
			BufferedReader seqin; // for non-biojava formats

			SequenceIterator bioJIterator; // for biojava formats
			BufferedReader bioJReader; // the reader bioJIterator reads from
			String pendingHeader; // header line read ahead by the hand-parsed path
			boolean closed = false;
			
			boolean cached = false;
			String cachedName;
			String cachedSequence;
			
			public SeqIterator(String alphabetName, String format){
				this.alphabetName = alphabetName;
				this.format = format;
				try{
					this.seqin = new BufferedReader(new FileReader(filename));
				}
				catch (FileNotFoundException e) {
					logger.error("File not found ("+filename+")", e);
				}
				
				// BioJava is used for every pair except fasta with "none".
				if ( !this.alphabetName.equals("none") || !this.format.equals("fasta")){
					 bioJIterator = null;
					try {
						BufferedReader br = new BufferedReader(new FileReader(filename));
						this.bioJReader = br;
						bioJIterator = (SequenceIterator) SeqIOTools.fileToBiojava(format,
								this.alphabetName, br);
					} catch (FileNotFoundException e) {
						logger.error("File not found ("+filename+")", e);
					} catch (BioException e) {
						logger.error("Wrong format/alphabet combination", e);
					}
				}
			}
			public boolean hasNext() {
				String name = null;
				String sequence = null;
				// Once readers are closed the iterator stays exhausted.
				if (this.closed) return false;
				
				if (!this.alphabetName.equals("none") || !(this.format.equals("fasta"))){
					SimpleSequence bioJSeq=null;;
					try {
						// End of input or a parser that could not be built closes both readers.
						if (bioJIterator == null || !bioJIterator.hasNext()){
							closeReaders();
							return false;
						}
						bioJSeq = (SimpleSequence) bioJIterator.nextSequence();
					} catch (NoSuchElementException e) {
						logger.debug("No more elements");
					} catch (BioException e) {
						logger.error("Error processing sequences",e);
					}
					if (bioJSeq == null){
						closeReaders();
						return false;
					}
					name = bioJSeq.getName();
					sequence =  bioJSeq.seqString();
				}
				else{
					// In the hand-parsed path each call reads one record: its header line, kept
					// from the previous call or read now, and the cleaned residues of the lines
					// up to the next header, which is kept for the following call.
					String line = this.pendingHeader;
					this.pendingHeader = null;
					String block = "";
					try {
						// Example: lines ">a x", "AC", "GT", ">b", "MK". The first call names the
						// record "A" from ">a x", gathers "ACGT", meets ">b" with residues in
						// hand, keeps it as pendingHeader and returns; the second call starts from
						// ">b" (name "b", no separator), gathers "MK" and stops at end of file.
						while (line != null || this.seqin.ready()) {
							if (line == null) {
								line = this.seqin.readLine();
								if (line == null) {
									break;
								}
							}
							if (line.startsWith(">")) {
								// A header met before any residues replaces the name, so a record
								// without residues is dropped.
								if (name != null && !block.equals("")) {
									this.pendingHeader = line;
									break;
								}
								String tmp = line.substring(1, line.length());
								int index1 = tmp.indexOf("|");
								if (index1 == -1) {
									index1 = tmp.indexOf(" ");
								}
								if (index1 == -1) {
									index1 = tmp.indexOf("\t");
								}
								if (index1 == -1) {
									name = tmp;
								} else {
									String first = tmp.substring(0, index1);
									first = first.toUpperCase();
									name = first;
								}
								block = "";
							}
							else if (name != null) {
								line = line.replaceAll("\\W", "");
								block = block + line;
							}
							line = null;
						}
					} catch (IOException e) {
						logger.error("IO error",e);
					}
					
					
					// An empty block means no record is left, so the readers are closed.
					if (!block.equals("")) {
						sequence = block;
					}
					else {
						closeReaders();
					}
				}
				// The record is held until next takes it.
				if (name != null && sequence != null){
					this.cachedName = name;
					this.cachedSequence = sequence;
					this.cached = true;					
					return true;
				}
				return false;
			}

			public Object next() {
				String name = null;
				String sequence = null;
				// Returns the record read by hasNext and clears the flag, so a second next without
				// hasNext reads from the file directly.
				if (this.cached){
					this.cached = false;
					return new Object[]{this.cachedName, this.cachedSequence};
				}
				
				if ( alphabetName.equals("none") && format.equals("fasta")){
					try {
						String line = "";
						line = this.seqin.readLine();
						if (line == null) {
							throw new NoSuchElementException();
						}
						if (line.startsWith(">")) {
							String tmp = line.substring(1, line.length());
							int index1 = tmp.indexOf("|");
							if (index1 == -1) {
								index1 = tmp.indexOf(" ");
							}
							if (index1 == -1) {
								index1 = tmp.indexOf("\t");
							}
							if (index1 == -1) {
								name = tmp;
							} else {
								String first = tmp.substring(0, index1);
								first = first.toUpperCase();
								name = first;
							}
						}
						
						
					  String block = "";
						if (line.startsWith(">")) {
							if (!block.equals("")) {
								sequence = block;
							}
							block = "";
						} 
						else { 
							line = line.replaceAll("\\W", "");
							block = block + line;
						}
						if (!block.equals("")) {
							sequence = block;
						}
					} catch (IOException e) {
						logger.error("IO error",e);
						throw new NoSuchElementException();
					}
				}
				else{
					// BioJava path: a missing or unreadable record ends in NoSuchElementException.
					SimpleSequence bioJSeq = null;
					try {
						bioJSeq = (SimpleSequence) bioJIterator.nextSequence();
					} catch (NoSuchElementException e) {
						logger.error("No more elements");
					} catch (BioException e) {
						logger.error("Error processing sequences",e);
					}
					if (bioJSeq == null) {
						throw new NoSuchElementException();
					}
					
					name = bioJSeq.getName();
					sequence =  bioJSeq.seqString();
				}
				return new Object[]{name,sequence};
			}
			/**
			 * Marks the iterator closed so hasNext returns false from then on.
			 */
			private void closeReaders() {
				this.closed = true;
				closeReader(this.seqin);
				closeReader(this.bioJReader);
			}
			/**
			 * Records can't be removed from the file, so removal is refused.
			 */
			public void remove() {
				throw new UnsupportedOperationException();
			}
			
		}

		/**
		 * Logs five script lines that address this object as "input<N>."; with logCount 3 the
		 * first is input3.setFormat("fasta");. Setters precede run, so a replayed run finds every
		 * field set and opens no dialog; filename names the script variable logged in run.
		 */
		public void addAllCommands() throws MalformedURLException{
			this.logCount = getLogCount();
			String prefix = "input"+this.logCount+".";
			addCommand(prefix+"setFormat(\""+this.getFormat()+"\");");
			addCommand(prefix+"setAlphabet(\""+this.getAlphabet()+"\");");
			addCommand(prefix+"setFilename(filename);");
			addCommand(prefix+"setDescription(\""+StringUtils.escapeQuoted(this.getDescription())+"\");");
			addCommand(prefix+"run();");
		}
		

	    StringBuffer scriptLog; 
	    /**
	     * Commands go to the log4j logger "macro." plus the canonical class name at INFO level.
	     */
	    public void addCommand(String s){
	    	Logger macroLog = Logger.getLogger("macro."+this.getClass().getCanonicalName());
	    	macroLog.info(s);
	    }

}
