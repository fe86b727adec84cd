/*
 * Reads a text file of protein ids, one per line, and fetches each id's FASTA record from the NCBI
 * efetch service. The request URL can be overridden through the system property ncbi.efetch.url.
 * run() must come first: it loads and normalises the ids, writes replayable script commands to a
 * "macro." logger, and then calls getSequences(). getSequences() returns all parsed sequences at
 * once, while iterator() yields (id, sequence) pairs one at a time. Both paths share one static
 * cache keyed by the normalised id, so a sequence downloaded by any instance is reused by every
 * other one.
 */
package prompt.input.classes;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.norvaza.seqhound.Seqhound;
import org.norvaza.seqhound.SeqhoundException;
import org.norvaza.seqhound.SeqhoundFactory;
import org.norvaza.seqhound.SeqhoundLogicException;
import org.norvaza.seqhound.SeqhoundProperties;

import prompt.IScriptingLog;
import prompt.input.IInput;
import prompt.ui.DialogFactory;
import prompt.ui.SaveUI;
import prompt.util.WSHelper;

import dorlelix.RemoteQueries.Exceptions.ParserError;
import dorlelix.RemoteQueries.FastaSeq;
import dorlelix.utils.JMessage;
import dorlelix.utils.ValidLocation;
import dorlelix.utils.StringUtils;

/**
 * representation for search in genbank via the NCBI eutils web service
 *
 */
public class GenBankRemote extends SeqProperties implements IScriptingLog
{
    private static final long serialVersionUID = -2931264739657740842L;

    public GenBankRemote() {

    }
    
    String filename; // filename with protein ids
    /**
     * Set in run() to the chosen path with backslashes turned into slashes, and used only for the
     * logged comment line.
     */
    String file;     // nice filename for logging
    
    public void init(String _filename) {
        this.filename = _filename;
    }
    
    
    /**
     * Static, so the cache lives for the whole JVM and is shared across instances; ids that failed
     * to download or came back "Nothing has been found" are never stored, so they are retried on
     * every later request.
     */
    private static Hashtable seqHash = new Hashtable();
    /**
     * Stays null until run() reads the file, so getSequences(), getSequencesNames() and iterator()
     * all need run() to have been called first.
     */
    private List ids = null;
    public void run() throws Exception 
    {
        Logger logger=Logger.getLogger(GenBankRemote.class);

        // set logging levels
        Logger seqholdLogger=Logger.getLogger("org.norvaza.seqhound");
        seqholdLogger.setLevel(Level.INFO);
        Logger apacheLogger=Logger.getLogger("org.apache");
        apacheLogger.setLevel(Level.INFO);
        Logger httpLogger=Logger.getLogger("httpclient");
        httpLogger.setLevel(Level.INFO);
        


        // Without a preset filename the user is shown a hint and a file chooser; the second null
        // check catches a cancelled chooser and leaves run() without logging or loading anything.
        if(filename==null) {
            JOptionPane.showMessageDialog(null, "<html>Choose a text file with GenBank Ids (like gi_12345)<br>Each row must contain one identifer.</html>", "Information Message",JOptionPane.INFORMATION_MESSAGE);
            filename = SaveUI.load("Choose File with GenBank Ids", ".txt");
        }
        if(filename==null) {
            logger.info("canceled");
            return;
        }
        
        file=filename;
        
        String os=System.getProperty("os.name");
        if((!os.matches(".*?Windows.*")) && (os==null)) {
            os.length();
        }
 
        // Example: "C:\data\ids.txt" becomes "C:/data/ids.txt" for the comment line logged below.
        file=file.replace("\\", "/");
        
        File f = new File(filename);
     
        // Only the bare file name is logged as the script variable, so a replayed script refers to
        // the file by name, not by its original directory.
        addCommand("filename = \"" + f.getName() + "\";");

        addCommand("// "+file);
        String idsTmp[] = ValidLocation.readFileLines(filename);
        ids = new LinkedList();
        for (String raw : idsTmp) {
            // Trimming and upper-casing make "gi_12345 " and "GI_12345" the same cache key.
            raw = raw.trim().toUpperCase();
            ids.add(raw);
        }

        // The description dialog appears only when none is set, so a replayed script that calls
        // setDescription before run() skips it.
        if(getDescription()==null)
            setDescription(DialogFactory.showInputDescriptionDialogFile(filename));
        
        
        
        logCount = getLogCount();
        // With a log count of 3 the recorded lines read input3.setDescription("..."),
        // input3.setFilename(filename) and input3.run().
        String prefix="input"+logCount+".";
        addCommand(prefix+"setDescription(\""+StringUtils.escapeQuoted(getDescription())+"\");");
        addCommand(prefix+"setFilename(filename);");
        addCommand(prefix+"run();");

        // The returned list is discarded here; the call serves to fill the static cache.
        getSequences();
    }


    
    public List getSequences()
    {
        List list=new LinkedList();
        Logger logger=Logger.getLogger(GenBankRemote.class);
        logger.setLevel(Level.DEBUG);
        for (Object id: ids)
        {
            Object seq = null;
            try {
                // Hashtable.get throws NullPointerException for a null key; that is logged, and
                // the null check below then skips the id.
                seq = seqHash.get(id);
            } catch(Exception e) {
                logger.error("cache error loading (id='"+id+"')", e);
            }
            if(seq==null) {
                logger.info("download sequence of id: '"+id+"'");
                if(id==null) continue;
                int gid=-1;
                if(id instanceof String) {
                    String tmp = (String)id;
                    // Example: "GI_12345" keeps only its digits, "12345", and becomes gid 12345.
                    // An id with no digits, or one too large for an int, fails to parse and is
                    // skipped.
                    tmp = tmp.replaceAll("\\D", ""); // remove all non digits
                    try {
                        gid=Integer.parseInt(tmp);
                    } catch(Exception e) {
                        logger.error("error parsing number in get '"+id+"'", e);
                        continue;
                    }
                }
                if(id instanceof Integer) {
                    gid = ((Integer)id).intValue();
                }

                BufferedReader reader = null;
                try {
                    logger.debug("get seq for '"+gid+"'");
                    WSHelper.copyProxySettings();
                    // For gid 12345 the request is
                    // <base>?db=protein&id=12345&complexity=1&rettype=fasta.
                    reader = new BufferedReader(new InputStreamReader(new URL(System.getProperty("ncbi.efetch.url", "https://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi") + "?db=protein&id=" + gid + "&complexity=1&rettype=fasta").openStream()));
                    // Each line is re-joined with "\n", so the collected text ends with a newline.
                    seq = "";
                    String line = reader.readLine();
                    while (line != null)
                    {
                      seq+=line+"\n";
                      line = reader.readLine();      
                    }
                    
                    // The service answers an unknown id with this phrase in the body, so such a
                    // response counts as not found and is not cached.
                    if(((String)seq).contains("Nothing has been found")) 
                    {
                        logger.error("error get '"+id+"'");
                        seq=null;
                    }
                } catch(Exception e) {
                    // If reading fails partway, the partial text is discarded and is neither
                    // parsed nor cached.
                    logger.error("error get '"+id+"'", e);
                    seq = null;
                } finally {
                    closeQuietly(reader);
                }

                if(seq!=null) {
                    String fastaText = (String)seq;
                    FastaSeq fasta=new FastaSeq();
                    try {
                        // A ParserError is only logged; getSequence() is still called afterwards,
                        // and whatever it returns is cached under the id.
                        fasta.init(fastaText);
                    } catch(ParserError pe)
                    {
                        logger.debug("invalid fasta seq: '"+id+"'");
                    }
                    seq=fasta.getSequence(); 
                    logger.debug(seq);
                    seqHash.put(id, seq);
                }
            } else {
                logger.info("took from cache seq. of id: '"+id+"'");
            }
            // Ids with no sequence are left out, so positions in the returned list can differ from
            // positions in ids.
            if(seq!=null) {
                list.add(seq);
            }
        }
        return list;
    }

    /**
     * Returns the ids whose sequences were fetched, in the order of getSequences.
     */
    public List getSequencesNames() {
        // The copy keeps file order and any duplicate ids; retainAll drops each id that has no
        // entry in the static cache, including entries added by other instances.
        List names = new LinkedList(ids);
        names.retainAll(seqHash.keySet());
        return names;
    }

    public List getAnnotation() {
        return null;
    }

    /**
     * Builds an HTML row with the filename and shows it in a message dialog before returning the
     * same text.
     */
    public String getMetaData() {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><table>");
        sb.append("<tr><td> load from file </td>");
        sb.append("<td>"+filename+"</td></tr>");
        sb.append("</html></table>");
        JMessage.showMessageDialog(null, sb.toString(), JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
        return sb.toString();
    }

    public Component parentWin=null;

    public void setParentWindow(Component win) {
        parentWin=win;
    }

    public Iterator iterator(){
        return new SeqIterator();
    }



    /**
     * Walks ids lazily, downloading on demand and caching like getSequences(). next() returns {id,
     * sequence}, where the sequence may be null, and returns plain null for a null id or an id
     * without a parsable number. The Seqhound objects built in the constructor are not used by
     * next().
     */
    public class SeqIterator implements Iterator {

        SeqhoundProperties properties = null;
        SeqhoundFactory factory = null;
        Seqhound seqhound = null;
        Iterator idIter;

        /**
         * Seqhound setup errors are only logged, so construction still succeeds and the related
         * fields may stay null.
         */
        public SeqIterator() 
        {
            
            Logger logger=Logger.getLogger(GenBankRemote.class);
            if(properties==null) 
            {
                try 
                {
                    this.properties = new SeqhoundProperties();
                } 
                catch (SeqhoundException S) 
                {
                    logger.error("initWebservice1 ", S);
                }
            }

            if(factory==null) 
            {
                this.factory = new SeqhoundFactory();
                try 
                {
                    seqhound = factory.createSeqhound(properties);
                } 
                catch (SeqhoundLogicException L) 
                {
                    logger.error("initWebservice2 ", L);
                }
                catch (SeqhoundException S) 
                {
                    logger.error("initWebservice3 ", S);
                } 
            }
           // Captures the ids list that exists now; a later run() replaces that list, but this
           // iterator keeps walking the old one.
           idIter= ids.iterator();
        }

        public boolean hasNext() {
            return idIter.hasNext();
        }

        public Object next() {
            
            Logger logger=Logger.getLogger(GenBankRemote.class);
            // Past the last id this throws NoSuchElementException, as the Iterator contract
            // requires.
            Object id=idIter.next(); 
            Object seq = null;
            try {
                seq = seqHash.get(id);
            } catch(Exception e) {
                logger.error("cache error loading (id='"+id+"')", e);
            }
            if(seq==null) {
                logger.info("download sequence of id: '"+id+"'");
                if(id==null) return null;
                int gid=-1;
                if(id instanceof String) {
                    String tmp = (String)id;
                    tmp = tmp.replaceAll("\\D", "");
                    try {
                        gid=Integer.parseInt(tmp);
                    } catch(Exception e) {
                        logger.error("error parsing number in get '"+id+"'", e);
                        return null;
                    }
                }
                if(id instanceof Integer) {
                    gid = ((Integer)id).intValue();
                }
                
                seq = null;
                BufferedReader reader = null;
                try {
                    logger.debug("get seq for '"+gid+"'");

                    // Unlike getSequences(), no proxy-settings step runs before this request.
                    reader = new BufferedReader(new InputStreamReader(new URL(System.getProperty("ncbi.efetch.url", "https://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi") + "?db=protein&id=" + gid + "&complexity=1&rettype=fasta").openStream()));
                    seq = "";
                    String line = reader.readLine();
                    while (line != null)
                    {
                      seq+=line+"\n";
                      line = reader.readLine();      
                    }
                    if(((String)seq).contains("Nothing has been found")) 
                    {
                        logger.error("error get '"+id+"'");
                        seq=null;
                    }
                } catch(Exception e) {
                    logger.error("error get '"+id+"'", e);
                } finally {
                    closeQuietly(reader);
                }

                if(seq!=null) {
                    String fastaText = (String)seq;
                    FastaSeq fasta=new FastaSeq();
                    try {
                        fasta.init(fastaText);
                    } catch(ParserError pe)
                    {
                        logger.debug("invalid fasta seq: '"+id+"'");
                    }
                    seq=fasta.getSequence();
                    logger.debug(seq);
                    seqHash.put(id, seq);
                }
            } else {
                logger.info("took from cache seq. of id: '"+id+"'");
            }

            // The id is returned with its sequence so callers can pair them even when the sequence
            // is null.
            return new Object[] {id,seq};
        }

        public void remove() {
            // Removal is not supported, so the id list cannot be changed through the iterator.
            throw new java.lang.UnsupportedOperationException();
        }
    }

    /**
     * sets the file name of the input file
     */
    public void setFilename(String pFilename) {
        filename=pFilename;
    }

    /**
     * returns the file name of the input file
     */
    public String getFilename() {
        return filename;
    }
    
    public void addCommand(String s) {
        // For this class the logger is named macro.prompt.input.classes.GenBankRemote; subclasses
        // log under their own class name because getClass() is used.
        Logger macroLog = Logger.getLogger("macro." + this.getClass().getCanonicalName());
        macroLog.info(s);
    }
    
    public IInput[] getEngineInputsAll()
    {
        return null;
    }

    /**
     * Accepts null for a reader that never opened; a close failure is logged at debug level so it
     * cannot replace the outcome of the read.
     */
    private static void closeQuietly(BufferedReader r) {
        if (r == null) return;
        try {
            r.close();
        } catch (Exception e) {
            Logger.getLogger(GenBankRemote.class).debug("close failed", e);
        }
    }
}
