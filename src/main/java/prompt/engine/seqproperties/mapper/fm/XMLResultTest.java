/*
 * Runs a hand-started check of the SIMAP web service client. It builds a client for a fixed
 * service address, computes the MD5 of a short test sequence and sets that digest, a hit count and
 * one source on the client. It then fetches the hit XML, prints it raw, parses it into hit sets
 * and prints each set's sequence data, alignment figures, proteins and taxonomy names. Failures
 * are printed and do not stop the program with an exception.
 */
package prompt.engine.seqproperties.mapper.fm;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import mips.gsf.de.simapclient.datatypes.Alignment;
import mips.gsf.de.simapclient.datatypes.HitProtein;
import mips.gsf.de.simapclient.datatypes.HitSequence;
import mips.gsf.de.simapclient.datatypes.HitSet;
import mips.gsf.de.simapclient.datatypes.HitTaxNode;
import simapclient.SimapAccessWebserviceImplAxis121;

public class XMLResultTest {
    
 public static String seq = "MRVLKFGGTSVANAERFLRVADILESNARQGQVATVLSAPAKITNHLVAMIEKTISGQDALPNISDAERIFAELLTGLAAAQPGFPLAQLKTFVDQEFAQIKHVLHGISLLGQCPDSINAALICRGEKMSIAIMAGVLEARGHNVTVIDPVEKLLAVGHYLESTVDIAESTRRIAASRIPADHMVLMAGFTAGNEKGELVVLGRNGSDYSAAVLAACLRADCCEIWTDVDGVYTCDPRQVPDARLLKSMSYQEAMELSYFGAKVLHPRTITPIAQFQIPCLIKNTGNPQAPGTLIGASRDEDELPVKGISNLNNMAMFSVSGPGMKGMVGMAARVFAAMSRARISVVLITQSSSEYSISFCVPQSDCVRAERAMQEEFYLELKEGLLEPLAVTERLAIISVVGDGMRTLRGISAKFFAALARANINIVAIAQGSSERSISVVVNNDDATTGVRVTHQMLFNTDQVIEVFVIGVGGVGGALLEQLKRQQSWLKNKHIDLRVCGVANSKALLTNVHGLNLENWQEELAQAKEPFNLGRLIRLVKEYHLLNPVIVDCTSSQAVADQYADFLREGFHVVTPNKKANTSSMDYYHQLRYAAEKSRRKFLYDTNVGAGLPVIENLQNLLNAGDELMKFSGILSGSLSYIFGKLDEGMSFSEATTLAREMGYTEPDPRDDLSGMDVARKLLILARETGRELELADIEIEPVLPAEFNAEGDVAAFMANLSQLDDLFAARVAKARDEGKVLRYVGNIDEDGVCRVKIAEVDGNDPLFKVKNGENALAFYSHYYQPLPLVLRGYGAGNDVTAAGVFADLLRTLSWKLGV";
    
    /**
     * Short query sequence; main sends its MD5 digest to the service, not the sequence itself.
     */
    public static String seq2 = "MKKKKKMMMMMM";
 	
	public static void main(String[] args){
             SimapAccessWebserviceImplAxis121 simapWebservice = null;
    
            try {
                // A failure to create the client is printed and ends the check.
                simapWebservice = new SimapAccessWebserviceImplAxis121("http://mips.norvatro.de/webservices/services/SimapService");
            } catch (Exception e) {
                System.out.println("cannot connect to simap");
                return;
            }
            // Stays null if computeMD5 throws; the stack trace is printed and the null digest is
            // still passed to setMd5 below.
            String md5 = null;
            
            try {
                md5 = simapWebservice.computeMD5(seq2);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            
            // The client holds the query state, so these settings have to be made before the
            // getHitsXML calls that follow.
            simapWebservice.setMax_number_hits(1);
            simapWebservice.setMd5(md5);
            
            simapWebservice.addSource(2);
            
            // The true flag opens the file in append mode, so earlier content is kept; if opening
            // fails, bw stays null and the finally block skips the close.
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(new File("c:/xmldata"), true));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            
            ArrayList<HitSet> hitSets = null;
            try {
                // getHitsXML is called twice: first to print the raw XML, then to pass it to
                // ResultParser.parseResult.
                System.out.println(simapWebservice.getHitsXML());
                hitSets = ResultParser.parseResult(simapWebservice.getHitsXML());
                
                for (HitSet set : hitSets) {
                    
                    HitSequence hSeq = set.getHitData();
                    System.out.println(hSeq.getNumber_hits());
                    System.out.println(hSeq.getSequence());
                    System.out.println(hSeq.getSequence_id());
                    
                    //Alignment
                    Alignment alignment = set.getHitAlignment();
                    System.out.println("bits " + alignment.getBits());
                    System.out.println(alignment.getEvalue());
                    System.out.println(alignment.getHit_start());
                    System.out.println(alignment.getHit_stop());
                    System.out.println("iden " + alignment.getIdentity());
                    System.out.println(alignment.getQuery_start());
                    System.out.println(alignment.getQuery_stop());
                    System.out.println("score " + alignment.getScore());
                    
                    // Each protein of the hit sequence is printed with its title and database
                    // name, followed by the name of each of its taxonomy nodes.
                    ArrayList<HitProtein> proteins = hSeq.getProteins();
                    for (HitProtein protein : proteins) {
                        System.out.println(protein.getTitle());
                        System.out.println(protein.getDatabase_name());
                            
                        ArrayList<HitTaxNode> taxonomy = protein.getTaxonomy();
                        for (HitTaxNode node : taxonomy) {
                            System.out.println("Taxonomy: " + node.getName());
                        }
                    }
                    
                }
                
            } catch (Exception e) {
                // A failure in fetching, parsing or printing ends the loop at that point, and its
                // stack trace is printed.
                e.printStackTrace();
            } finally {
                // Runs on every path, closing the writer whenever it was opened; a failure to
                // close is printed too.
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
	}
}
