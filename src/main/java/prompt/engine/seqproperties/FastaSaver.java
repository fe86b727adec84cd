/*
 * Writes the names and sequences of setA to a multi-FASTA file, with one ">id" header line
 * followed by one sequence line per entry. The file name comes from the two-argument init or from
 * setFilename, or else from a save dialog. Cancelling the dialog ends run without recording
 * commands or writing anything. Before writing, run records script commands that set the filename
 * and rerun this engine.
 */
package prompt.engine.seqproperties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import prompt.input.IInput;
import prompt.ui.SaveUI;

import dorlelix.iter.TupelIter;

/**
 * save a proteins/DNA FASTA file
 * 
 * 
 */
public class FastaSaver extends SeqCheck1 {
    private static final long serialVersionUID = 1L;

    private String filename = null;

    public void init( IInput setA ) throws Exception {
        super.init(setA);
    }

    /**
     * defines the filename used to save, Gui input isnt used
     * 
     */
    public void init( IInput setA, String filename ) throws Exception {
        super.init(setA);
        this.filename = filename;
    }

    public void run() throws Exception {
    	
    	Logger logger=Logger.getLogger(FastaSaver.class);
    	
        String eng = "engine" + logCount + ".";

        // Ask only when no name was given, so a name from init or setFilename skips the dialog.
        if( filename == null ) {
            filename = SaveUI.save("Save sequences to a MULTI-FASTA file",
                    ".fasta");
        }
        if( filename == null ) {
            logger.info("canceled");
            return;
        }
        File f = new File(filename);
      
        logger.info("Start saving to '" + f.toURL() + "'");

        // Pairs each name with the sequence at the same position of seqA; each step yields an
        // array holding the id and then the sequence.
        TupelIter inputA = new TupelIter(setA.getSequencesNames(), seqA);

        String file = f.getAbsolutePath();
        String os = System.getProperty("os.name");
        if (os.matches(".*?Windows.*")) {
        } else if( os == null ) {
        } else {
        }
        // The separator is turned into forward slashes. For example, C:\data\x.fasta becomes
        // C:/data/x.fasta, which fits into the quoted script string without backslash escaping.
        file = file.replace(File.separatorChar, '/');
        
        // just add a filename
        this.addCommand("filename = \"" + file + "\";");
        
        // just for info
        this.addCommand(eng+"setFilename(filename);");
        
        // save (alredy saved)
        this.addCommand(eng+"run();");
        
        // Writes to the name as given, not to the slash-converted path used in the recorded
        // command.
        BufferedWriter out = new BufferedWriter(new FileWriter(filename));

        int i = 0;
        while (inputA.hasNext()) {
            // The counter is 1-based and is incremented before any check, so the third entry with
            // a null id is written as ">UNKNOWN_3".
            i++;

            Object[] entry = (Object[]) inputA.next();
            if( entry == null ) {
                logger.warn("entry " + i + " is null");
                // A null or too-short entry stops the loop, so the entries after it are not
                // written, while the file is still flushed and closed below.
                break;
            }
            if( entry.length < 2 ) {
                logger.warn("entry " + i +
                        " is needs at least two elements> id, and sequence");
                break;
            }
            Object id = entry[0];
            if( id == null ) {
                logger.warn("entry " + i
                        + " has a NULL id, set description to 'UNKNOWN_" + i + "'");
                id = "UNKNOWN_" + i;
            }
            Object seq = entry[1];
            if( seq == null ) {
                logger.warn("entry " + i + " has a NULL seq, set sequence to 'XXX_" + i + "'");
                seq = "XXX_" + i;
            }
            // >ID
            // current sequence
            out.write(">" + id + "\n");
            out.write(seq + "\n");
        }
        out.flush();
        out.close();
        
        String msg = "finished saving to '" + filename + "'";
        logger.info(msg);
        
		// A modal dialog reports completion, so run does not return until the user dismisses it.
		JOptionPane.showMessageDialog(null, msg, "Information Message",
				JOptionPane.INFORMATION_MESSAGE);

    }

    public String getFilename() {
        return filename;
    }

    public void setFilename( String filename ) {
        this.filename = filename;
    }

    public String toString() {
        return null;
    }
}
