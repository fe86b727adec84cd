/*
 * Reads protein data for one PEDANT genome database through the PedantWS web service and the
 * Pedant3Access client, and offers it as sequences, annotations and per-protein property maps
 * keyed by protein code. The database name lives in a DBProperties object that run() fills from a
 * chooser dialog, and every query passes that name on, so a name must be set before any getter is
 * used. Most getters run one comma-joined query, drop rows whose first column fails the optional
 * IFilterId, and fold the rest into arrays or HashMaps of ";"-joined values. getProperties wraps
 * each available source in a PedantProxy, whose getValues asks once for an e-value threshold,
 * records it as a macro command through addCommand, and calls the matching getter. SeqIterator
 * instead reads name/sequence pairs straight from the database over JDBC.
 */
package prompt.input.wsclients;

import de.mips.db.pedant3.PropertyType;
import de.mips.db.pedant3.helper.Pedant3Access;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.axis.AxisFault;
import org.apache.log4j.Logger;

import prompt.IScriptingLog;
import prompt.engine.genericxml.GenericHelper;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IPedant;
import prompt.input.classes.SeqProperties;
import prompt.input.filter.IFilterId;
import prompt.ui.DialogFactory;
import prompt.util.WSHelper;

import dorlelix.dbDialog.DBProperties;
import dorlelix.utils.Db;
import dorlelix.utils.JMessage;
import dorlelix.utils.StringUtils;

/**
 * Implements the interface to a PEDANT web service.
 */

public class PedantClient extends SeqProperties implements IPedant, IGenericXML, IScriptingLog {
	private static final long serialVersionUID = -6849794470754667700L;

	/**
	 * Leaves dbProperties null, so getDatabaseName returns null until init, setDatabaseName,
	 * setDbProperties or run supplies a name.
	 */
	public PedantClient() {
    }

    /**
     * Sets both the database name and the description to dbname. Because a name is then already
     * set, a later run() fetches the database list but shows no chooser and returns before
     * recording any command.
     */
    public PedantClient(String dbname) throws Exception {
        setDatabaseName(dbname);
        setDescription(dbname);
    }

    /**
     * Sets only the database name. Unlike the one-argument constructor, it leaves the description
     * as it was.
     */
    public void init(String dbname) {
        setDatabaseName(dbname);
    }

    /**
     * Fetches the database list, lets the user pick one, asks for a description if none is set,
     * and records each applied step as a macro command through addCommand under the prefix in log.
     */
    @Override
    public void run() {

        Logger logger = Logger.getLogger(this.getClass());
        long start = System.currentTimeMillis();
        String[] dblist = null;
// retrieve all available pedant databases
        try {
            // The list is fetched even when a name is already set. On an AxisFault the text from
            // axisToUser(fault, false) is logged and the text from axisToUser(fault, true) is
            // printed and shown in an error dialog. Any other failure shows a generic error
            // dialog. Both paths return with no database chosen.
            dblist = PedantWS.getDatabases();
        } catch (AxisFault fault) {
            logger.error(WSHelper.axisToUser(fault, false));
            String errMsg = WSHelper.axisToUser(fault, true);
            System.out.println(errMsg);
            JMessage.showMessageDialog(null, errMsg, JOptionPane.ERROR_MESSAGE,
                    JOptionPane.DEFAULT_OPTION, fault);
            return;
        } catch (Exception e) {
            logger.error("Error retrieving the database list: ", e);
            JMessage.showMessageDialog(null, "Error",
                    JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
            return;
        }
        long end = System.currentTimeMillis();
        logger.debug("needed " + (end - start)
                + " ms to get the database list");
        String dbname = null;
// let the user choose the database
        if (getDatabaseName() == null) {
            // The chooser appears only when no name is set yet. Its choices are the entries
            // returned by the service.
            dbname = DialogFactory.chooseDlg(
                    "PEDANT DB chooser",
                    "Choose the PEDANT database you would like to use",
                    dblist, null);
        }
        // A cancelled chooser ends run here with nothing recorded. So does a name that was already
        // set, because then the chooser never ran and dbname stayed null.
        if (dbname == null) {
            return;
        }
        // Keeps the text between the first "(" and the ")" that follows it. For example, a chosen
        // entry "Some genome (mydb)" splits on "(" into "Some genome " and "mydb)", and "mydb)"
        // splits on ")" into "mydb". The entry must contain "(", or index 1 throws.
        setDatabaseName(dbname.split("\\(")[1].split("\\)")[0]);

        // Rebuilds the prefix from logCount as it stands now, since the field initializer ran at
        // construction time. With logCount 2 the recorded line becomes
        // input2.setDatabaseName("mydb");
        log = "input" + logCount + ".";
        addCommand(log + "setDatabaseName(\"" + getDatabaseName() + "\");");
// ask for a description
        String newDesc = getDescription();
        // The description dialog is offered the freshly set database name. It runs only when no
        // description exists.
        if (getDescription() == null) {
            newDesc = DialogFactory
                    .showInputDescriptionDialog(dbProperties.getDatabaseName());
        }
        // This runs whether or not the dialog was shown. With a preset description, newDesc
        // holds that description and it is stored again.
        setDescription(newDesc);
        // The description is escaped with StringUtils.escapeQuoted before it is placed inside the
        // quoted literal of the recorded command.
        addCommand(log + "setDescription(\"" + StringUtils.escapeQuoted(getDescription()) + "\");");
        // Also hands the description to the SeqProperties version of setDescription, which this
        // class overrides with a plain field assignment.
        super.setDescription(inputDescription);
        filename = filename;
        // Recorded last, after the name and description commands, in the same order in which the
        // steps were applied above.
        addCommand(log + "run();");
    }

    /**
     * Prefix for recorded macro commands, of the form input<logCount>. PedantProxy.getValues reads
     * it from the enclosing client as well.
     */
    String log = "input" + logCount + ".";

    /**
     * Optional code filter. While it is null, every row passes in all the getters below.
     */
    protected IFilterId filter;

    public IFilterId getFilterId() {
        return filter;
    }

    /**
     * Also makes this client the filter's destination, so the argument must not be null.
     */
    public void setFilterId(IFilterId filter) {
        this.filter = filter;
        this.filter.setDestination(this);
    }

    /**
     * Reads inputDescription, the same field that setDescription writes.
     */
    public String getDescription() {
        return this.inputDescription;
    }

    /**
     * Builds a small HTML table that names the database, shows it in an information dialog and
     * returns the same markup. Every call opens the dialog.
     */
    public String getMetaData() {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><table>");
        sb.append("<tr><td> Database name</td>");
        sb.append("<td>" + getDatabaseName() + "</td></tr>");
        sb.append("<tr><td>Data retrieval</td>");
        sb.append("<td> via PEDANT Web Services</td></tr>");
        sb.append("</html></table>");
        JMessage.showMessageDialog(null, sb.toString(),
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
        return sb.toString();
    }

    public void setDescription(String description) {
        this.inputDescription = description;
    }

    /**
     * Returns null while dbProperties is unset, for example after the no-argument constructor.
     */
    public String getDatabaseName() {
        if (dbProperties != null) {
            return dbProperties.getDatabaseName();
        }
        return null;
    }

    /**
     * Replaces dbProperties with a fresh system-default DBProperties that carries only the new
     * name. Anything set earlier through setDbProperties is discarded.
     */
    public void setDatabaseName(String databaseName) {
        dbProperties = new DBProperties();
        dbProperties.setToSystemDefaults();
        dbProperties.setDatabaseName(databaseName);
    }

    /**
     * Returns, in service order, the second column of each row whose first column passes the
     * filter.
     */
    public List getSequences() {
        List seq = new LinkedList();
        String[][] ret = null;
        try {
            // The query is one comma-joined string. Each returned row is read as at least two
            // columns: column 0 goes to the filter and column 1 is collected.
            ret = PedantWS.selectStringArray2D(
                    "geneticElement,code,protein_sequence,none,-1",
                    dbProperties.getDatabaseName());
            for (int i = 0; i < ret.length; i++) {
                String[] current = ret[i];
                if (filter == null || filter.pass(current[0])) {
                    // The Java literal "\\\n" is a regex for an escaped newline, so every line
                    // break inside the text is removed before the text is added.
                    current[1] = current[1].replaceAll("\\\n", "");
                    seq.add(current[1]);
                }
            }
        } catch (SQLException e) {
            Logger logger = Logger.getLogger(this.getClass());
            logger.error(e);
        } catch (Exception e) {
            Logger logger = Logger.getLogger(this.getClass());
            logger.error(e);
        }
        return seq;
    }

    /**
     * The query returns a flat array of codes. Each code is filtered by itself and added
     * unchanged.
     */
    public List getSequencesNames() {
        List seq = new LinkedList();
        String[] ret = null;
        try {
            ret = PedantWS.selectStringArray("code",
                    dbProperties.getDatabaseName());
            for (int i = 0; i < ret.length; i++) {
                String current = ret[i];
                if (filter == null || filter.pass(current)) {
                    seq.add(current);
                }
            }
        } catch (SQLException e) {
            Logger logger = Logger.getLogger(this.getClass());
            logger.error(e);
        } catch (Exception e) {
            Logger logger = Logger.getLogger(this.getClass());
            logger.error(e);
        }
        return seq;
    }

    /**
     * Same row handling as getSequences, but with the description query and with line breaks left
     * in place.
     */
    public List getAnnotation() {
        List seq = new LinkedList();
        String[][] ret = null;
        try {
            ret = PedantWS.selectStringArray2D(
                    "geneticElement,code,description,none,-1",
                    dbProperties.getDatabaseName());
            for (int i = 0; i < ret.length; i++) {
                String[] current = ret[i];
                if (filter == null || filter.pass(current[0])) {
                    seq.add(current[1]);
                }
            }
        } catch (SQLException e) {
            Logger logger = Logger.getLogger(this.getClass());
            logger.error(e);
        } catch (Exception e) {
            Logger logger = Logger.getLogger(this.getClass());
            logger.error(e);
        }
        return seq;
    }

    /**
     * Carries the database name that every web-service call and the JDBC connection in SeqIterator
     * use. It is null until a name or a DBProperties object is supplied.
     */
    DBProperties dbProperties = null;

    protected String dataTableName = "prot_data";

    public void setDataTableName(String tableName) {
        this.dataTableName = tableName;
    }

    public String getDataTableName() {
        return dataTableName;
    }

    /**
     * Keeps whole rows, not a single column, when their first column passes the filter, in service
     * order. On any failure it logs the error and returns null.
     */
    public String[][] getDisorderDetails() {
        Logger logger = Logger.getLogger(this.getClass().getName());
        String[][] rawRet = null;
        String[][] ret = null;
        try {
            rawRet = PedantWS.selectStringArray2D(
                    "queryOnFullGenome,code,value,getDisorderByProtein,-1",
                    dbProperties.getDatabaseName()); 
            // Rows are collected first because the number that pass is unknown until the loop
            // ends. They are then copied into an array of exactly that size.
            ArrayList<String []> al=new ArrayList<String []>();
            for (int i=0;i<rawRet.length;i++) {
        	if (filter==null || filter.pass(rawRet[i][0])) {
        	    al.add(rawRet[i]);
        	}
            }
	    ret=new String[al.size()][];
	    for (int i=0;i<al.size();i++) {
		ret[i]=(String [])al.get(i);
	    }
            return ret;
        } catch (Exception e) {
            logger.error(e);
        }
        return ret;
    }
    /**
     * Pages through the full-genome Funcat query, keeps the entries whose value begins with prefix
     * 01, 02 or 04, filters them on their code, and returns the kept values parsed as ints. If
     * anything fails, it returns null.
     */
    public int [] getFuncat0xMetabolism()
    {
		Logger logger=Logger.getLogger(this.getClass().getName());
		String[][] rawRet=null;
		int [] ret=null;
        try {
        	try {
        		// A new Pedant3Access is built on every call, and nothing is kept between calls.
        		Pedant3Access ped=new Pedant3Access();
		        String dbName=dbProperties.getDatabaseName();
		        // The first request passes index 0. The loop below asks for index 1, 2 and so on
		        // in the same argument position.
		        de.mips.db.pedant3.Properties conts[] = ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", 0, 500, -1);
		        ArrayList<String> names=new ArrayList<>();
		        ArrayList<String[]> pairs=new ArrayList<>();
		        names.add(dbName);
		        // page through the results until the service fails
		        for (int i=0;true;) {
		        	// Each result entry becomes one pair of code (temp[0]) and matched value
		        	// (temp[1]), assembled from the entry's key/value properties with
		        	// case-insensitive key matching.
		        	for (de.mips.db.pedant3.Properties cont:conts) { 
		        		PropertyType props[]=cont.getProperties();
		        		String [] temp=new String[2];
		        		
	        			for (PropertyType prop :props) {
	        				// A code is stored only if it starts with "GI". Otherwise temp[0]
	        				// stays null, and the pair can still be kept if its value matched.
	        				if (prop.getKey().equalsIgnoreCase("code")) {
		        				if (prop.getValue().startsWith("GI"))
		        					temp[0]=prop.getValue();
	        				}
	        				if (prop.getKey().equalsIgnoreCase("value")) {
	        					// Compares the text before the first dot. For example, "02.13.03"
	        					// splits to "02" and matches, while "20.01" gives "20" and does
	        					// not.
	        					if ((prop.getValue().split("\\.")[0].equals("01"))
	        							|| (prop.getValue().split("\\.")[0].equals("02"))
	        							|| (prop.getValue().split("\\.")[0].equals("04")))
		        					temp[1]=prop.getValue();
	        				}
		        				
		        		}
	        			// Only the value decides whether the pair is kept. Entries with no
	        			// matching value are dropped.
	        			if (temp[1]!= null) {
	        				pairs.add(temp);
	        			}
		        	}
		        	i++;
		        	// The loop has no other exit. When a request throws, the pairs gathered so far
		        	// are copied into an n-by-2 array that becomes rawRet, and the loop breaks.
		        	try {
		        		conts=ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", i, 500, -1);
		        	} catch (Exception e) {
			            String [][] pairArr=new String[pairs.size()][2];
			        	int counter=0;
			        	for (String [] item :pairs) {
			        		pairArr[counter][0]=item[0];
			        		pairArr[counter][1]=item[1];
			        		counter++;
			        	}
			        	rawRet=pairArr;
			        	break;
		        	}
		        }
            	} catch (Exception e) {
        		// A failure on the first request, or while reading an entry, lands here and leaves
        		// rawRet null. The loop below then throws, and the outer handler logs the error
        		// and returns null.
        		e.printStackTrace();
        		rawRet=null;
        	}
            // Filters on column 0, the GI code or null, and keeps column 1, the matched value.
            ArrayList<String> al=new ArrayList<String>();
            for (int i=0;i<rawRet.length;i++) {
        	if (filter==null || filter.pass(rawRet[i][0])) {
        	    al.add(rawRet[i][1]);
        	}
            }
            ret=new int[al.size()];
            for (int i=0;i<al.size();i++) {
            	// Each kept string goes through Integer.parseInt. A NumberFormatException reaches
            	// the outer catch, which logs it and returns null instead of a partial array.
            	ret[i]=Integer.parseInt(al.get(i));
            }
			} catch (Exception e) {
			        logger.error(e);
			        return null;
			}
			return ret;
	}
    /**
     * Get information &amp; communication
     * 
     * Funcat IDs 10, 11, 12, 14, 16 and 18
     * 
     * @return the parsed codes of the matching entries
     */
    public int [] getFuncat1xInformation()
    {
		Logger logger=Logger.getLogger(this.getClass().getName());
	String[][] rawRet=null;
	int [] ret=null;
	 try {
		        try {
		        		Pedant3Access ped=new Pedant3Access();
				        String dbName=dbProperties.getDatabaseName();
				        // Same paging loop as getFuncat0xMetabolism, with the prefix test listed
				        // in the method's Javadoc.
				        de.mips.db.pedant3.Properties conts[] = ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", 0, 500, -1);
				        ArrayList<String> names=new ArrayList<>();
				        ArrayList<String[]> pairs=new ArrayList<>();
				        names.add(dbName);
				        for (int i=0;true;) {
				        	for (de.mips.db.pedant3.Properties cont:conts) { 
				        		PropertyType props[]=cont.getProperties();
				        		String [] temp=new String[2];
				        		
			        			for (PropertyType prop :props) {
			        				if (prop.getKey().equalsIgnoreCase("code")) {
				        				if (prop.getValue().startsWith("GI"))
				        					temp[0]=prop.getValue();
			        				}
			        				if (prop.getKey().equalsIgnoreCase("value")) {
			        					if ((prop.getValue().split("\\.")[0].equals("10"))
			        							|| (prop.getValue().split("\\.")[0].equals("11"))
			        							|| (prop.getValue().split("\\.")[0].equals("12"))
			        							|| (prop.getValue().split("\\.")[0].equals("14"))
			        							|| (prop.getValue().split("\\.")[0].equals("16"))
			        							|| (prop.getValue().split("\\.")[0].equals("18")))
				        					temp[1]=prop.getValue();
			        				}
				        				
				        		}
			        			if (temp[1]!= null) {
			        				pairs.add(temp);
			        			}
				        	}
				        	i++;
				        	try {
				        		conts=ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", i, 500, -1);
				        	} catch (Exception e) {
					            String [][] pairArr=new String[pairs.size()][2];
					        	int counter=0;
					        	for (String [] item :pairs) {
					        		pairArr[counter][0]=item[0];
					        		pairArr[counter][1]=item[1];
					        		counter++;
					        	}
					        	rawRet=pairArr;
					        	break;
				        	}
				        }
            	} catch (Exception e) {
            		e.printStackTrace();
            		// Here a failure returns null at once, instead of leaving rawRet null.
            		return null;
            	}
		    ArrayList<String> al=new ArrayList<String>();
		    // Unlike getFuncat0xMetabolism, this keeps column 0, the GI code, of each passing
		    // pair, and that string is what reaches Integer.parseInt. Any string that parseInt
		    // rejects sends control to the outer catch, which returns null.
		    for (int i=0;i<rawRet.length;i++) {
			if (filter==null || filter.pass(rawRet[i][0])) {
			    al.add(rawRet[i][0]);
			}
		    }
		    ret=new int[al.size()];
		    for (int i=0;i<al.size();i++) {
		    	ret[i]=Integer.parseInt(al.get(i));
		    }
		    	} catch (Exception e) {
		           logger.error(e);
		            return null;
		    	}
		    
    	return ret;
    }
    /**
     * Same paging loop with the single prefix 20. The filtering and parsing run after both try
     * blocks, so a NumberFormatException from Integer.parseInt is not caught here and propagates
     * to the caller.
     */
    public int [] getFuncat2xTransport() {
    	Logger logger=Logger.getLogger(this.getClass().getName());
        String[][] rawRet=null;
        int [] ret=null;
         try {
		        try {
		        		Pedant3Access ped=new Pedant3Access();
				        String dbName=dbProperties.getDatabaseName();
				        // A failure on the first request or during paging is caught by the inner
				        // handler, which returns null.
				        de.mips.db.pedant3.Properties conts[] = ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", 0, 500, -1);
				        ArrayList<String> names=new ArrayList<>();
				        ArrayList<String[]> pairs=new ArrayList<>();
				        names.add(dbName);
				        for (int i=0;true;) {
				        	for (de.mips.db.pedant3.Properties cont:conts) { 
				        		PropertyType props[]=cont.getProperties();
				        		String [] temp=new String[2];
				        		
			        			for (PropertyType prop :props) {
			        				if (prop.getKey().equalsIgnoreCase("code")) {
				        				if (prop.getValue().startsWith("GI"))
				        					temp[0]=prop.getValue();
			        				}
			        				if (prop.getKey().equalsIgnoreCase("value")) {
			        					if ((prop.getValue().split("\\.")[0].equals("20"))
				        							)
				        					temp[1]=prop.getValue();
			        				}
				        				
				        		}
			        			if (temp[1]!= null) {
			        				pairs.add(temp);
			        			}
				        	}
				        	i++;
				        	try {
				        		conts=ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", i, 500, -1);
				        	} catch (Exception e) {
					            String [][] pairArr=new String[pairs.size()][2];
					        	int counter=0;
					        	for (String [] item :pairs) {
					        		pairArr[counter][0]=item[0];
					        		pairArr[counter][1]=item[1];
					        		counter++;
					        	}
					        	rawRet=pairArr;
					        	break;
				        	}
				        }
            	} catch (Exception e) {
            		e.printStackTrace();
            		return null;
            	}
        } catch (Exception e) {
            logger.debug("error query database", e);
            return null;
        }
         
	     ArrayList<String> al=new ArrayList<String>();
	     for (int i=0;i<rawRet.length;i++) {
	     		if (filter==null || filter.pass(rawRet[i][0])) {
	    	  		   // As in getFuncat1xInformation, column 0 (the code) is the value that gets
	    	  		   // parsed.
	    	  		   al.add(rawRet[i][0]);
	    	 	}
	     	}
   			ret=new int[al.size()];
   			for (int i=0;i<al.size();i++) {
   				ret[i]=Integer.parseInt(al.get(i));
   			}
   			    
       		return ret;
    }
    /**
     * Same paging loop with prefixes 30, 32, 34 and 36. As in getFuncat2xTransport, the filtering
     * and parsing after the try blocks are not guarded.
     */
    public int [] getFuncat3xPerception() {
                Logger logger=Logger.getLogger(this.getClass().getName());
                String[][] rawRet=null;
                int [] ret=null;
                 try {             
        		        try {
        		        		Pedant3Access ped=new Pedant3Access();
        				        String dbName=dbProperties.getDatabaseName();
        				        de.mips.db.pedant3.Properties conts[] = ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", 0, 500, -1);
        				        ArrayList<String> names=new ArrayList<>();
        				        ArrayList<String[]> pairs=new ArrayList<>();
        				        names.add(dbName);
        				        for (int i=0;true;) {
        				        	for (de.mips.db.pedant3.Properties cont:conts) { 
        				        		PropertyType props[]=cont.getProperties();
        				        		String [] temp=new String[2];
        				        		
        			        			for (PropertyType prop :props) {
        			        				if (prop.getKey().equalsIgnoreCase("code")) {
        				        				if (prop.getValue().startsWith("GI"))
        				        					temp[0]=prop.getValue();
        			        				}
        			        				if (prop.getKey().equalsIgnoreCase("value")) {
        			        					if ((prop.getValue().split("\\.")[0].equals("30"))
        		        							|| (prop.getValue().split("\\.")[0].equals("32"))
        		        							|| (prop.getValue().split("\\.")[0].equals("34"))
        		        							|| (prop.getValue().split("\\.")[0].equals("36"))
        		        									)
        				        					temp[1]=prop.getValue();
        			        				}
        				        				
        				        		}
        			        			if (temp[1]!= null) {
        			        				pairs.add(temp);
        			        			}
        				        	}
        				        	i++;
        				        	try {
        				        		conts=ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", i, 500, -1);
        				        	} catch (Exception e) {
        					            String [][] pairArr=new String[pairs.size()][2];
        					        	int counter=0;
        					        	for (String [] item :pairs) {
        					        		pairArr[counter][0]=item[0];
        					        		pairArr[counter][1]=item[1];
        					        		counter++;
        					        	}
        					        	rawRet=pairArr;
        					        	break;
        				        	}
        				        }
                    	} catch (Exception e) {
                    		e.printStackTrace();
                    		// Unlike getFuncat2xTransport, the inner handler sets rawRet to null
                    		// and falls through to the code below instead of returning.
                    		rawRet=null;
                    	}
                } catch (Exception e) {
                    logger.debug("error query database", e);
                    return null;
                }
                 
        	     ArrayList<String> al=new ArrayList<String>();
        	     for (int i=0;i<rawRet.length;i++) {
        	     		if (filter==null || filter.pass(rawRet[i][0])) {
        	    	  		   al.add(rawRet[i][0]);
        	    	 	}
       		     	}
        	     
           			ret=new int[al.size()];
           			for (int i=0;i<al.size();i++) {
           				ret[i]=Integer.parseInt(al.get(i));
           			}
           			    
               return ret;
            }
    /**
     * Same paging loop with prefixes 40, 41, 42, 43, 45 and 47. Failures inside are handled the
     * way getFuncat3xPerception handles them.
     */
    public int [] getFuncat4xDevelopmental() {
   Logger logger=Logger.getLogger(this.getClass().getName());
   String[][] rawRet=null;
   int [] ret=null;
   try {          
       try {
       		Pedant3Access ped=new Pedant3Access();
               String dbName=dbProperties.getDatabaseName();
               de.mips.db.pedant3.Properties conts[] = ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", 0, 500, -1);
               ArrayList<String> names=new ArrayList<>();
               ArrayList<String[]> pairs=new ArrayList<>();
               names.add(dbName);
               for (int i=0;true;) {
               	for (de.mips.db.pedant3.Properties cont:conts) { 
               		PropertyType props[]=cont.getProperties();
               		String [] temp=new String[2];
               		
           			for (PropertyType prop :props) {
           				if (prop.getKey().equalsIgnoreCase("code")) {
               				if (prop.getValue().startsWith("GI"))
               					temp[0]=prop.getValue();
           				}
           				if (prop.getKey().equalsIgnoreCase("value")) {
           					if ((prop.getValue().split("\\.")[0].equals("40"))
   		        							|| (prop.getValue().split("\\.")[0].equals("41"))
   		        							|| (prop.getValue().split("\\.")[0].equals("42"))
   		        									|| (prop.getValue().split("\\.")[0].equals("43"))
   		        							|| (prop.getValue().split("\\.")[0].equals("45"))
   		        							|| (prop.getValue().split("\\.")[0].equals("47"))
   		        									)
           					temp[1]=prop.getValue();
           				}
               				
               		}
           			if (temp[1]!= null) {
           				pairs.add(temp);
           			}
               	}
               	i++;
               	try {
               		conts=ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", i, 500, -1);
               	} catch (Exception e) {
   	            String [][] pairArr=new String[pairs.size()][2];
   	        	int counter=0;
   	        	for (String [] item :pairs) {
   	        		pairArr[counter][0]=item[0];
   	        		pairArr[counter][1]=item[1];
   	        		counter++;
   	        	}
   	        	rawRet=pairArr;
   	        	break;
               	}
               }
       	} catch (Exception e) {
       		e.printStackTrace();
       		rawRet=null;
       	}
   } catch (Exception e) {
       logger.debug("error query database", e);
       return null;
   }
    
    ArrayList<String> al=new ArrayList<String>();
    for (int i=0;i<rawRet.length;i++) {
    		if (filter==null || filter.pass(rawRet[i][0])) {
   	     		   al.add(rawRet[i][0]);
   	    	}
    	}
  			ret=new int[al.size()];
  			for (int i=0;i<al.size();i++) {
  				ret[i]=Integer.parseInt(al.get(i));
  			}
  			    
      		return ret;
   }
   /**
    * Same paging loop with prefixes 70, 73, 75, 77 and 78. Failures inside are handled the way
    * getFuncat3xPerception handles them.
    */
   public int [] getFuncat7xLocalization() {
        Logger logger=Logger.getLogger(this.getClass().getName());
        String[][] rawRet=null;
        int [] ret=null;
         try {
	        try {
	        		Pedant3Access ped=new Pedant3Access();
			        String dbName=dbProperties.getDatabaseName();
			        de.mips.db.pedant3.Properties conts[] = ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", 0, 500, -1);
			        ArrayList<String> names=new ArrayList<>();
			        ArrayList<String[]> pairs=new ArrayList<>();
			        names.add(dbName);
			        for (int i=0;true;) {
			        	for (de.mips.db.pedant3.Properties cont:conts) { 
			        		PropertyType props[]=cont.getProperties();
			        		String [] temp=new String[2];
			        		
		        			for (PropertyType prop :props) {
		        				if (prop.getKey().equalsIgnoreCase("code")) {
			        				if (prop.getValue().startsWith("GI"))
			        					temp[0]=prop.getValue();
		        				}
		        				if (prop.getKey().equalsIgnoreCase("value")) {
		        					if ((prop.getValue().split("\\.")[0].equals("70"))
			        							|| (prop.getValue().split("\\.")[0].equals("73"))
			        							|| (prop.getValue().split("\\.")[0].equals("75"))
			        									|| (prop.getValue().split("\\.")[0].equals("77"))
			        							|| (prop.getValue().split("\\.")[0].equals("78"))
			        									)
			        					temp[1]=prop.getValue();
		        				}
			        				
			        		}
		        			if (temp[1]!= null) {
		        				pairs.add(temp);
		        			}
			        	}
			        	i++;
			        	try {
			        		conts=ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", i, 500, -1);
			        	} catch (Exception e) {
				            String [][] pairArr=new String[pairs.size()][2];
				        	int counter=0;
				        	for (String [] item :pairs) {
				        		pairArr[counter][0]=item[0];
				        		pairArr[counter][1]=item[1];
				        		counter++;
				        	}
				        	rawRet=pairArr;
				        	break;
			        	}
			        }
            	} catch (Exception e) {
            		e.printStackTrace();
            		rawRet=null;
            	}
        } catch (Exception e) {
            logger.debug("error query database", e);
            return null;
        }
         
	     ArrayList<String> al=new ArrayList<String>();
	     for (int i=0;i<rawRet.length;i++) {
	     		if (filter==null || filter.pass(rawRet[i][0])) {
	    	  		   al.add(rawRet[i][0]);
	    	 	}
	     	}
  			ret=new int[al.size()];
  			for (int i=0;i<al.size();i++) {
  				ret[i]=Integer.parseInt(al.get(i));
  			}
  			    
      		return ret;
     }
    /**
     * Each getFuncat13_ method passes its two-digit prefix to getProteinsWithFunNumAtTheStart. In
     * this class that method returns null, so all of them return null unless a subclass overrides
     * it.
     */
    public int [] getFuncat13_01xMetabolism() {
    	return getProteinsWithFunNumAtTheStart("01");
    }
    
    public int [] getFuncat13_02xEnergy() {
    	return getProteinsWithFunNumAtTheStart("02");
    }
    
    public int [] getFuncat13_04xTranscription() {
    	return getProteinsWithFunNumAtTheStart("04");
    }

    public int [] getFuncat13_05xProteinSynthesis() {
    	return getProteinsWithFunNumAtTheStart("05");
    }

    public int [] getFuncat13_06xProteinFate() {
    	return getProteinsWithFunNumAtTheStart("06");
    }
    
    public int [] getFuncat13_08xCellularTransport() {
    	return getProteinsWithFunNumAtTheStart("08");
    }

    public int [] getFuncat13_11xCellResuce() {
    	return getProteinsWithFunNumAtTheStart("11");
    }

    public int [] getFuncat13_30xCellularOrganization() {
    	return getProteinsWithFunNumAtTheStart("30");
    }
    
    public int [] getFuncat13_40xSubcellularLocalisation() {
    	return getProteinsWithFunNumAtTheStart("40");
    }
      
    public int [] getFuncat13_63xProteinsWithBindingFunction() {
    	return getProteinsWithFunNumAtTheStart("63");
    }
    
    public int [] getFuncat13_67xTransportFacilitation() {
    	return getProteinsWithFunNumAtTheStart("67");
    }
        
    /**
     * Same paging loop with prefixes 99 and 98. Failures inside are handled the way
     * getFuncat3xPerception handles them.
     */
    public int [] getFuncat9xUnknown() {
        Logger logger=Logger.getLogger(this.getClass().getName());
        String[][] rawRet=null;
        int [] ret=null;
         try {
	        try {
	        		Pedant3Access ped=new Pedant3Access();
			        String dbName=dbProperties.getDatabaseName();
			        de.mips.db.pedant3.Properties conts[] = ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", 0, 500, -1);
			        ArrayList<String> names=new ArrayList<>();
			        ArrayList<String[]> pairs=new ArrayList<>();
			        names.add(dbName);
			        for (int i=0;true;) {
			        	for (de.mips.db.pedant3.Properties cont:conts) { 
			        		PropertyType props[]=cont.getProperties();
			        		String [] temp=new String[2];
			        		
		        			for (PropertyType prop :props) {
		        				if (prop.getKey().equalsIgnoreCase("code")) {
			        				if (prop.getValue().startsWith("GI"))
			        					temp[0]=prop.getValue();
		        				}
		        				if (prop.getKey().equalsIgnoreCase("value")) {
		        					if ((prop.getValue().split("\\.")[0].equals("99"))
			        							|| (prop.getValue().split("\\.")[0].equals("98"))
			        							)
			        					temp[1]=prop.getValue();
		        				}
			        				
			        		}
		        			if (temp[1]!= null) {
		        				pairs.add(temp);
		        			}
			        	}
			        	i++;
			        	try {
			        		conts=ped.runQueryOnFullGenome(dbName, "getFuncat2ByProtein", i, 500, -1);
			        	} catch (Exception e) {
				            String [][] pairArr=new String[pairs.size()][2];
				        	int counter=0;
				        	for (String [] item :pairs) {
				        		pairArr[counter][0]=item[0];
				        		pairArr[counter][1]=item[1];
				        		counter++;
				        	}
				        	rawRet=pairArr;
				        	break;
			        	}
			        }
            	} catch (Exception e) {
            		e.printStackTrace();
            		rawRet=null;
            	}
        } catch (Exception e) {
            logger.debug("error query database", e);
            return null;
        }
         
	     ArrayList<String> al=new ArrayList<String>();
	     for (int i=0;i<rawRet.length;i++) {
	     		if (filter==null || filter.pass(rawRet[i][0])) {
	    	  		   al.add(rawRet[i][0]);
	    	 	}
	     	}
  			ret=new int[al.size()];
  			for (int i=0;i<al.size();i++) {
  				ret[i]=Integer.parseInt(al.get(i));
  			}
  			    
      		return ret;
     }
    
    /**
     * Asks the service whether the named table exists in the current database. Any failure is
     * logged at debug level and reported as false, so an unreachable service hides every optional
     * source.
     */
    private boolean existTable(String dbTable) {
        boolean ret=false;
        try {
            ret=PedantWS.existTable(dbTable, dbProperties.getDatabaseName());
        } catch (Exception e) {
            Logger logger=Logger.getLogger(this.getClass().getName());
            logger.debug("error query database", e);
        }
        return ret;
    }
    
    /**
     * This name serves both as the table checked by isScopAvailable and as the query passed by the
     * Scop getters.
     */
    public String getScopTable() {
	return "getScopByProtein";
    }
    
    /**
     * Decides whether getProperties offers the five Funcat proxies.
     */
    public boolean isFunCatAvailable() {
	return existTable("getFuncat2ByProtein");
    }
    /**
	 * Gets the dbProperties attribute of this client
	 * 
	 * @return The dbProperties value
	 */
	public DBProperties getDbProperties()
	{
		return dbProperties;
	}

    /**
	 * Sets the dbProperties attribute of this client
	 * 
	 * @param dbProperties
	 *            The new dbProperties value
	 */
	public void setDbProperties(DBProperties dbProperties)
	{
		// Replaces the object that every query reads its name from. A later setDatabaseName
		// discards it again.
		this.dbProperties = dbProperties;
	}

    /**
     * Always false here, so getProperties never creates the four Cath proxies.
     */
    public boolean isCathAvailable() {
    	return false;
    }
    
    /**
     * Builds, for each code that passes the filter, one string of its distinct Funcat values, each
     * followed by ";". If the query fails, it returns null.
     */
    public HashMap getFuncatsAllLevels(String eValThreshold) {
        Logger.getLogger(this.getClass().getName());
        HashMap hash=new HashMap();
        String [][] ret;
        try {
            // The threshold fills the last field of the query string, where the fixed-threshold
            // queries pass -1.
            ret=PedantWS.selectStringArray2D("queryOnFullGenome,code,value,getFuncat2ByProtein,"+eValThreshold,
            	dbProperties.getDatabaseName());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        for (int i=0;i<ret.length;i++) {
            String [] row=ret[i];
            // Rows that do not have exactly two non-null columns are skipped without a log entry.
            if (row!=null && row.length==2 && row[0]!=null && row[1]!=null) {
                String code=row[0];
                if (filter==null || filter.pass(code)) {
                    ArrayList<String> valueList=(ArrayList<String>)hash.get(code);
                    if (valueList == null) {
                    	valueList=new ArrayList<String>();
                    } 
            	
                    String currentValue=row[1];
                    // Values are trimmed and upper-cased before the duplicate check. For example,
                    // " 01.01" and "01.01" for the same code count once.
                    currentValue=currentValue.trim().toUpperCase();
                    boolean found=false;
                    for (int j=0;j<valueList.size();j++) {
            		String tmp=(String)valueList.get(j); 
            		if (tmp!=null && tmp.equals(currentValue)) {
            		    found=true;
            		    break;
            		}
                    }
                    if (!found) {
            		valueList.add(currentValue);
                    } 
                    hash.put(code,valueList);
                } 
            }
        }
        // Second pass: joins each code's list in first-seen order with a trailing ";". For
        // example, rows (A,"01.01"), (A,"02"), (A,"01.01") give A -> "01.01;02;".
        HashMap<String, String> hash2=new HashMap<String, String>();
        Iterator it=hash.keySet().iterator();
        while (it.hasNext()) {
            String code=(String)it.next();
            ArrayList<String> valueList=(ArrayList<String>)hash.get(code);
            if (valueList==null || valueList.size()==0) {
                continue;
            }
            Iterator vlIt=valueList.iterator();
            StringBuilder neu=new StringBuilder("");
            while (vlIt.hasNext()) {
                String value=(String)vlIt.next();
                neu.append(value).append(";");
            }
            valueList.clear();
            hash2.put(code,neu.toString());
            neu=null;
        }
        hash.clear();
	return hash2;
    }
    
    /**
     * Runs the web service query @param codeField and collects, per code,
     * the identifiers cut down to the first @param levels levels, keeping
     * only hits within @param pvalThreshold.
     *  
     * @param table
     * @param codeField
     * @param sqlFilter
     * @param pvalThreshold
     * @param levels
     * 
     * @return Hash of code to ";"-separated identifiers
     */
    protected HashMap getSplittedIds(String table, String codeField, String sqlFilter,
    	String pvalThreshold, int levels) {
        Logger logger=Logger.getLogger(this.getClass().getName());
        HashMap hash=new HashMap();
        String [][] ret;
        try {
            // The query string is built from codeField and pvalThreshold. AxisFaults are shown to
            // the user through WSHelper, and both failure paths return null.
            ret=PedantWS.selectStringArray2D("queryOnFullGenome,code,value,"+codeField+","+pvalThreshold,
            	dbProperties.getDatabaseName());
        } catch (AxisFault fault) {
            logger.error(WSHelper.axisToUser(fault, false));
            String errMsg = WSHelper.axisToUser(fault, true);
            JMessage.showMessageDialog(null, errMsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, fault);
            return null;
        } catch (Exception e) {
            logger.debug("error querying database", e);
            JMessage.showMessageDialog(null, "error querying database", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
            return null;
        }
        for (int i=0;i<ret.length;i++) {
            String [] row=ret[i];
            if (row!=null && row.length==2 && row[0]!=null && row[1]!=null) {
                String code=row[0];
                if (filter==null || filter.pass(code)) {
                    // Splits the identifier on dots. Rows with fewer than levels parts are
                    // skipped, because they cannot be cut to that depth.
                    String[] cathLevels=row[1].split("\\.");
                    if (cathLevels==null || cathLevels.length<levels) {
                        continue;
                    }
                    String value=(String)hash.get(code);
                    String currentValue=cathLevels[0];
        		// Rejoins the first levels parts. With levels 2, "01.03.05" becomes "01.03".
        		for (int j=1;j<levels;j++) {
        		    currentValue+="."+cathLevels[j];
        		}
        		if (value==null) {
        		    value=currentValue;
        		} else {
        		    boolean contain=false;
        		    // The four checks look for the cut id as a middle entry, a last entry, an
        		    // entry followed by ";", or the whole string. For example, value "01;02" with
        		    // id "02" stays unchanged, while id "04" makes it "01;02;04".
        		    if (value.contains(";"+currentValue+";")) {
        			contain=true;
        		    }
        		    if (value.endsWith(";"+currentValue)) {
        			contain=true;
        		    }
        		    if (value.contains(currentValue+";")) {
        			contain=true;
        		    }
        		    if (value.equals(currentValue)) {
        			contain=true;
        		    }
        		    if (!contain) {
        			value+=";"+currentValue;
        		    }
        		}
        		// The result maps each code to ";"-separated ids with no trailing separator. Codes
        		// whose rows were all too short get no entry.
        		hash.put(code,value);
                } 
            } else {
                // Malformed rows are logged with their index and otherwise ignored.
                logger.debug("error in result data at line "+i);
            }
        }
	return hash;
    }
    
    /**
     * Maps each identifier, cut to levels parts, to its description. Rows come from the
     * description query named by codeField, and rows whose code fails the filter are dropped.
     */
    protected HashMap getSplittedDesc(String table, String codeField, String descField, int levels) {
        Logger logger=Logger.getLogger(this.getClass().getName());
        HashMap hash=new HashMap();
        String [][] ret;
        try {
            // Raw rows carry the code first. Rows whose code fails the filter are dropped before
            // anything else is done.
            String[][] rawRet= PedantWS.selectStringArray2D("queryOnFullGenome,code,description,"+codeField+",-1",
                dbProperties.getDatabaseName());
            ArrayList<String []> al=new ArrayList<String []>();
            for (int i=0;i<rawRet.length;i++) {
        	if (filter==null || filter.pass(rawRet[i][0])) {
        	    al.add(rawRet[i]);
        	}
            }
    	    ret=new String[al.size()][];
    	    for (int i=0;i<al.size();i++) {
			String [] tmp=(String [])al.get(i);
			// Drops column 0 (the code). A raw row therefore needs three columns to pass the
			// two-column check below.
			String [] resArr = new String[tmp.length-1];
			for (int j=1;j<tmp.length;j++) {
				resArr[j-1]=tmp[j];
			}
			ret[i]=resArr;
    	    }			    	    
        } catch (AxisFault fault) {
            logger.error(WSHelper.axisToUser(fault, false));
            String errMsg = WSHelper.axisToUser(fault, true);
            JMessage.showMessageDialog(null, errMsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, fault);
            return null;
        } catch (Exception e) {
            logger.debug("error querying database", e);
            JMessage.showMessageDialog(null, "error querying database", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, e);
            return null;
        }
        for (int i=0;i<ret.length;i++) {
            String [] row=ret[i];
            if (row!=null && row.length==2 && row[0]!=null && row[1]!=null) {
                String desc=row[1];
                // Unlike getFuncatDescriptions, deeper ids are cut down, not skipped. With levels
                // 2, "a.b.c" is stored under "a.b", and later rows with the same prefix overwrite
                // earlier descriptions.
                String [] cathLevels=row[0].split("\\.");
                if (cathLevels!=null && cathLevels.length>=levels) {
	                String currentValue=cathLevels[0];
			        for (int j=1;j<levels;j++) {
			            currentValue+="."+cathLevels[j];
			        }
		        hash.put(currentValue,desc);
                }
            } else {
                logger.debug("error in result data at line "+i);
            }
        }
	return hash;
    }
   
    /**
     * Funcat ids cut to one level. The level 2 to 4 variants below differ only in the last
     * argument.
     */
    public HashMap getFuncatLevel1Ids(String eValThreshold) {
	return getSplittedIds("funcat", "getFuncat2ByProtein", "pval",eValThreshold, 1);
    }
    
    /**
     * Same steps as getSplittedDesc on the Funcat description query. On any failure it logs at
     * debug level and returns null without a dialog.
     */
    protected HashMap getFuncatDescriptions(int levels) {
        Logger logger=Logger.getLogger(this.getClass().getName());
        HashMap hash=new HashMap();
        String [][] ret;
        try {
            String[][] rawRet= PedantWS.selectStringArray2D("queryOnFullGenome,code,description,getFuncat2ByProtein,-1",
                dbProperties.getDatabaseName());
            ArrayList<String []> al=new ArrayList<String []>();
            for (int i=0;i<rawRet.length;i++) {
        	if (filter==null || filter.pass(rawRet[i][0])) {
        	    al.add(rawRet[i]);
        	}
            }
    	    ret=new String[al.size()][];
    	    for (int i=0;i<al.size();i++) {
			String [] tmp=(String [])al.get(i);
			String [] resArr = new String[tmp.length-1];
			for (int j=1;j<tmp.length;j++) {
				resArr[j-1]=tmp[j];
			}
			ret[i]=resArr;
    	    }			    	    
        } catch (Exception e) {
            logger.debug("error query database", e);
            return null;
        }
        for (int i=0;i<ret.length;i++) {
            String [] row=ret[i];
            if (row!=null && row.length==2 && row[0]!=null && row[1]!=null) {
                String desc=row[1];
                String [] cathLevels=row[0].split("\\.");
                // Keeps only ids with exactly levels parts. With levels 2, "01.03" is stored,
                // while "01" and "01.03.05" are skipped.
                if (cathLevels!=null && cathLevels.length==levels) {
	                String currentValue=cathLevels[0];
			        for (int j=1;j<levels;j++) {
			            currentValue+="."+cathLevels[j];
			        }
		        hash.put(currentValue,desc);
                }
            } else {
                logger.debug("error in result data at line "+i);
            }
        }
	return hash;
    }

    /**
     * Each level's descriptions are keyed by ids of that exact depth, so they line up with the ids
     * from the matching getFuncatLevelNIds.
     */
    public HashMap getFuncatLevel1Desc() {
	return getFuncatDescriptions(1);
    }
    
    public HashMap getFuncatLevel2Ids(String eValThreshold) {
	return getSplittedIds("funcat", "getFuncat2ByProtein", "pval", eValThreshold, 2);
    }
    
    public HashMap getFuncatLevel2Desc() {
	return getFuncatDescriptions(2);
    }
    
    public HashMap getFuncatLevel3Ids(String eValThreshold) {
	return getSplittedIds("funcat", "getFuncat2ByProtein", "pval", eValThreshold, 3);
    }
    
    public HashMap getFuncatLevel3Desc() {
	return getFuncatDescriptions(3);
    }
    
    public HashMap getFuncatLevel4Ids(String eValThreshold) {
	return getSplittedIds("funcat", "getFuncat2ByProtein", "pval", eValThreshold, 4);
    }
    
    public HashMap getFuncatLevel4Desc() {
	return getFuncatDescriptions(4);
    }
    
    /**
     * Checks for the table named by getScopTable. A true result makes getProperties add the four
     * Scop proxies.
     */
    public boolean isScopAvailable() {
	return existTable(getScopTable());
    }
    
    /**
     * Scop ids at depth 1. Fold, superfamily and family below use depths 2, 3 and 4 on the same
     * query.
     */
    public HashMap getScopClassIds(String eValThreshold) {
	return getSplittedIds(getScopTable(), "getScopByProtein", "pval",eValThreshold, 1);
    }
    
    /**
     * The description field argument differs per level, but the query and the grouping come from
     * getSplittedDesc with the matching depth.
     */
    public HashMap getScopClassDesc() {
	return getSplittedDesc("scop", "getScopByProtein", "class",1);
    }
    
    public HashMap getScopFoldIds(String eValThreshold) {
	return getSplittedIds(getScopTable(), "getScopByProtein", "pval",eValThreshold, 2);
    }
    
    public HashMap getScopFoldDesc() {
	return getSplittedDesc("scop", "getScopByProtein", "fold",2);
    }
    
    public HashMap getScopSuperfamilyIds(String eValThreshold) {
	return getSplittedIds(getScopTable(), "getScopByProtein", "pval",eValThreshold, 3);
    }
    
    public HashMap getScopSuperfamilyDesc() {
	return getSplittedDesc("scop", "getScopByProtein", "superfamily",3);
    }
    
    public HashMap getScopFamilyIds(String eValThreshold) {
	return getSplittedIds(getScopTable(), "getScopByProtein", "pval",eValThreshold, 4);
    }
    
    public HashMap getScopFamilyDesc() {
	return getSplittedDesc("scop", "getScopByProtein", "family",4);
    }
    
    /**
     * A true result makes getProperties add the EcLevel1 and EcLevel2 proxies.
     */
    public boolean isEcNumAvailable() {
	return existTable("getEcnumByProtein");
    }
    
    /**
     * EC ids cut to one and two levels, using the same dot-splitting as the Funcat and Scop ids.
     */
    public HashMap getEcLevel1Ids(String eValThreshold) {
	return getSplittedIds("ecnum", "getEcnumByProtein", "pval",eValThreshold, 1);
    }
    
    public HashMap getEcLevel2Ids(String eValThreshold) {
	return getSplittedIds("ecnum", "getEcnumByProtein", "pval",eValThreshold, 2);
    }
    
    public boolean isBlimpsAvailable() {
	return existTable("getBlimpsByProtein");
    }
    
    /**
     * Maps each code that passes the filter to its Blimps ids joined by ";". A trailing non-digit
     * on an id is removed. If the query fails, it returns null.
     */
    public HashMap getBlimpsIds(String eValThreshold) {
        Logger logger=Logger.getLogger(this.getClass().getName());
        HashMap hash=new HashMap();
        String [][] ret;
        try {
        	ret=PedantWS.selectStringArray2D("queryOnFullGenome,code,value,getBlimpsByProtein,"+eValThreshold,
            	dbProperties.getDatabaseName());
        } catch (Exception e) {
            logger.debug("error query database", e);
            return null;
        }
        for (int i=0;i<ret.length;i++) {
            String [] row=ret[i];
            if (row!=null && row.length==2 && row[0]!=null && row[1]!=null) {
                String code=row[0];
                if (filter==null || filter.pass(code)) {
                    String currentValue=row[1].trim();
                    // Only the last character is tested. For example, "BL00012A" becomes
                    // "BL00012", while "BL00012" stays as it is.
                    String last=currentValue.substring(currentValue.length()-1);
                    try {
                            Integer.parseInt(last);
                            //letztes zeichen ist eine zahl, tun nix
                    } catch (NumberFormatException e) {
                            //letztes zeichen ist keine zahl
                            currentValue=currentValue.substring(0,currentValue.length()-1);
                    }
                    String value=(String)hash.get(code);
                    if (value==null) {
            	    value=currentValue;
                    } else {
            	    // No duplicate check here: the same id appearing twice for a code is appended
            	    // twice.
            	    value+=";"+currentValue;
                    }
                	hash.put(code,value);
                }
            } else {
                logger.debug("error in result data at line "+i);
            }
        }
	return hash;
    }
    
    /**
     * Maps each Blimps id, with a trailing non-digit removed, to its trimmed description. Rows are
     * filtered on the code before the code column is dropped.
     */
    public HashMap getBlimpsDesc() {
        Logger logger=Logger.getLogger(this.getClass().getName());
        HashMap hash=new HashMap();
        String [][] ret;
        try {
            String[][] rawRet= PedantWS.selectStringArray2D("queryOnFullGenome,code,description,getBlimpsByProtein,-1",
                dbProperties.getDatabaseName());
            ArrayList<String []> al=new ArrayList<String []>();
            for (int i=0;i<rawRet.length;i++) {
        	if (filter==null || filter.pass(rawRet[i][0])) {
        	    al.add(rawRet[i]);
        	}
            }
    	    ret=new String[al.size()][];
    	    for (int i=0;i<al.size();i++) {
			    String [] tmp=(String [])al.get(i);
			    String [] resArr = new String[tmp.length-1];
			    for (int j=1;j<tmp.length;j++) {
				    resArr[j-1]=tmp[j];
			    }
			    ret[i]=resArr;
    	    }			    	    
        } catch (Exception e) {
            logger.debug("error query database", e);
            return null;
        }
        for (int i=0;i<ret.length;i++) {
            String [] row=ret[i];
            if (row!=null && row.length==2 && row[0]!=null && row[1]!=null) {
                // After the code column is dropped, row[0] holds the Blimps id and row[1] holds
                // the description.
                String blimpsid=row[0];
                String descr=row[1].trim();
                String last=blimpsid.substring(blimpsid.length()-1);
                try {
                    Integer.parseInt(last);
                    //letztes zeichen ist eine zahl, tun nix
                } catch (NumberFormatException e) {
                    //letztes zeichen ist keine zahl
                    blimpsid=blimpsid.substring(0,blimpsid.length()-1);
                }
		        // Ids that differ only in their trailing letter collapse to one key, and the last
		        // row read wins.
		        hash.put(blimpsid,descr);
            } else {
                logger.debug("error in result data at line "+i);
            }
        }
	return hash;
    }
    
    /**
     * Runs the web service query @param codeField and collects, per code,
     * the identifiers of the hits within @param pvalThreshold.
     *  
     * @param table
     * @param codeField
     * @param sqlFilter
     * @param pvalThreshold
     * @return a hash of code to ";"-separated identifiers
     */
    protected HashMap getIds(String table, String codeField, String sqlFilter, String pvalThreshold) {
        Logger logger=Logger.getLogger(this.getClass().getName());
        HashMap hash=new HashMap();
        String [][] ret;
        try {
            ret=PedantWS.selectStringArray2D("queryOnFullGenome,code,value,"+codeField+","+pvalThreshold,
            	dbProperties.getDatabaseName());
            } catch (Exception e) {
                logger.debug("error query database", e);
                return null;
            }
            for (int i=0;i<ret.length;i++) {
                String [] row=ret[i];
                if (row!=null && row.length==2 && row[0]!=null && row[1]!=null) {
                    String code=row[0];
                    if (filter==null || filter.pass(code)) {
                        // Values are trimmed and appended without a duplicate check. For example,
                        // rows (A,"x"), (A,"y"), (A,"x") give A -> "x;y;x".
                        String currentValue=row[1].trim();
                        String value=(String)hash.get(code);
                        if (value==null) {
                    	    value=currentValue;
                        } else {
                    	    value+=";"+currentValue;
                        }
        			hash.put(code,value);
                    }
                } else {
                    logger.debug("error in result data at line "+i);
                }
            }
	return hash;
    }  
    /**
     * Same grouping as the four-argument getIds, with -1 in the threshold field of the query.
     */
    protected HashMap getIds(String table, String codeField) {
        Logger logger=Logger.getLogger(this.getClass().getName());
        HashMap hash=new HashMap();
        String [][] ret;
        try {
            ret=PedantWS.selectStringArray2D("queryOnFullGenome,code,value,"+codeField+",-1",
            	dbProperties.getDatabaseName());
         } catch (Exception e) {
                logger.debug("error query database", e);
             return null;
         }
         for (int i=0;i<ret.length;i++) {
             String [] row=ret[i];
             if (row!=null && row.length==2 && row[0]!=null && row[1]!=null) {
                 String code=row[0];
                 if (filter==null || filter.pass(code)) {
                     String currentValue=row[1].trim();
                     String value=(String)hash.get(code);
                     if (value==null) {
                 	    value=currentValue;
                     } else {
                 	    value+=";"+currentValue;
                     }
                 	hash.put(code,value);
                 }
             } else {
                 logger.debug("error in result data at line "+i);
             }
         }
	return hash;
    }
    
    /**
     * Maps each code that passes the filter to its description. When a code appears more than
     * once, the last row wins.
     */
    protected HashMap getDesc(String table, String codeField, String descField) {
        Logger logger=Logger.getLogger(this.getClass().getName());
        HashMap hash=new HashMap();
        String [][] ret;
        try {
            ret=PedantWS.selectStringArray2D("queryOnFullGenome,code,description,"+codeField+",-1",
            	dbProperties.getDatabaseName());
         } catch (Exception e) {
                logger.debug("error query database", e);
             return null;
         }
         for (int i=0;i<ret.length;i++) {
             String [] row=ret[i];
             if (row!=null && row.length==2 && row[0]!=null && row[1]!=null) {
                 String desc=row[1];
                 String code=row[0];
                 if (filter==null || filter.pass(code)) {
	    			hash.put(code,desc);
	    		}
             } else {
                 logger.debug("error in result data at line "+i);
             }
         }
	return hash;
    }

    public boolean isInterproAvailable() {
    	return false;
    }
    
    /**
     * Checks the getSupfamByProtein table. getPfamIds and getPfamDesc query the same name.
     */
    public boolean isPfamAvailable() {
	return existTable("getSupfamByProtein");
    }
    
    public HashMap getPfamIds(String eValThreshold) {
	return getIds("pfam", "getSupfamByProtein","pval", eValThreshold);
    }
    
    public HashMap getPfamDesc() {
	return getDesc("pfam", "getSupfamByProtein", "descr");
    }
    
    public boolean isPrositeAvailable() {
    	return false;
    }
    
    /**
     * Builds one PedantProxy, each with type 1, for every source whose availability check
     * succeeds. Each check is a separate service call. A SeqDescriptions proxy is always added at
     * the end.
     */
    public IGenericProperty [] getProperties() {
        ArrayList al=new ArrayList();
        if (isBlimpsAvailable()) {
            al.add(new PedantProxy(this,"Blimps", 1));
        }
        if (isCathAvailable()) {
            al.add(new PedantProxy(this,"CathArc", 1));
            al.add(new PedantProxy(this,"CathClass", 1));
            al.add(new PedantProxy(this,"CathHomol", 1));
            al.add(new PedantProxy(this,"CathTopol", 1));
        }
        if (isScopAvailable()) {
            al.add(new PedantProxy(this,"ScopClass", 1));
            // The id "ScopFamiliy" must stay spelled exactly as the branch in
            // PedantProxy.getValues expects, or that proxy returns null.
            al.add(new PedantProxy(this,"ScopFamiliy", 1));
            al.add(new PedantProxy(this,"ScopFold", 1));
            al.add(new PedantProxy(this,"ScopSuperFamily", 1));
        }
        if (isEcNumAvailable()) {
            al.add(new PedantProxy(this,"EcLevel1", 1));
            al.add(new PedantProxy(this,"EcLevel2", 1));
        }
        if (isFunCatAvailable()) {
            al.add(new PedantProxy(this,"FuncatLevel1", 1));
            al.add(new PedantProxy(this,"FuncatLevel2", 1));
            al.add(new PedantProxy(this,"FuncatLevel3", 1));
            al.add(new PedantProxy(this,"FuncatLevel4", 1));
            al.add(new PedantProxy(this,"FuncatsAllLevels", 1));
        }
        if (isInterproAvailable()) {
            al.add(new PedantProxy(this,"Interpro", 1));
        }
        if (isPfamAvailable()) {
            al.add(new PedantProxy(this,"Pfam", 1));
        }
        if (isPrositeAvailable()) {
            al.add(new PedantProxy(this,"Prosite", 1));
        }
        al.add(new PedantProxy(this, "SeqDescriptions", 1));
        IGenericProperty [] ret=new IGenericProperty[al.size()];
        for (int i=0;i<ret.length;i++) {
            ret[i]=(IGenericProperty)al.get(i);
        }
        // super.getClass() still reports the runtime class, which implements IGenericXML. This
        // test therefore holds, and the inherited properties are merged with the ones built here.
        Class superClazz = super.getClass();
        if (IGenericXML.class.isAssignableFrom(superClazz)) {
	    ret = GenericHelper.mergePropertyArrays(super.getProperties(), ret);
        }
        return ret;
    }
    
    public String getLabel() {
        return getDatabaseName();
    }

    
	/**
	 * Property parameters for extracting properties.
	 * Properties of this nature are designed to 
	 *  -Be simple key/value pairs
	 *  -Be scoped by the propertyId (keys only unique in propertyId scope)
	 */
    public HashMap<String, Properties> params = new HashMap<String, Properties>();
    
    /**
     * Recreates the map if it was nulled and creates one Properties object per property id on
     * first use. Setting the same name again overwrites the earlier value.
     */
    public void setPropertyParam(String propertyId, String paramName,
			String paramValue) {
    	if (params==null)
    		params = new HashMap<String, Properties>();
    	Properties props = params.get(propertyId);
		if (props==null) props = new Properties();
		props.setProperty(paramName,paramValue);
		params.put(propertyId, props);
	}

	/**
	 * Returns null when the map, the property id or the parameter is missing. PedantProxy treats
	 * that as a reason to ask the user.
	 */
	public String getPropertyValue(String propertyId, String paramName) {
		if (params==null) return null;
		Properties props = params.get(propertyId);
		if (props==null) return null;
		return props.getProperty(paramName);
	}
    
    /**
     * Presents one data source of the enclosing client as an IGenericProperty. Its id is the
     * method string passed in, and getValues dispatches on that string.
     */
    class PedantProxy implements IGenericProperty {
        
        /**
         * The client that parameters are read from, commands are recorded to and data is fetched
         * from. getProperties always passes the enclosing instance.
         */
        IPedant backref;
        
        int type=-1;
        
        String method="unknown";
        
        public PedantProxy(IPedant backref, String method, int type) {
            this.backref=backref;
            this.method=method;
            this.type=type;
        }
        
        public int getType() {
            return type;
        }
        
        public String getId() {
            return method;
        }
        
        /**
         * For each known id, it reads a stored "eval" threshold, asks for one if it is missing,
         * records it and calls the matching getter. An unknown id returns null.
         */
        public HashMap getValues() {
            try {
                if (method.equals("ScopClass")) {
                	String eValue = backref.getPropertyValue("ScopClass", "eval");
            		// The dialog appears only when no threshold is stored, and it suggests 1e-4.
            		// Cancelling gives null, which returns before anything is recorded.
            		if (eValue==null)
            			eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
            		if (eValue==null) return null;
                    // Records the threshold under the enclosing client's log prefix. A script that
                    // runs this command first makes getPropertyValue find the value, so the dialog
                    // is skipped.
                    backref.addCommand(log + "setPropertyParam(\"ScopClass" + "\",\"eval\",\"" + eValue + "\");");
                    return backref.getScopClassIds(eValue);
                } else if (method.equals("ScopFamiliy")) {
                	String eValue = backref.getPropertyValue("ScopFamiliy", "eval");
            		if (eValue==null)
	            		eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
            		if (eValue==null) return null;
                    backref.addCommand(log + "setPropertyParam(\"ScopFamiliy" + "\",\"eval\",\"" + eValue + "\");");
                    return backref.getScopFamilyIds(eValue);
                } else if (method.equals("ScopFold")) {
                	String eValue = backref.getPropertyValue("ScopFold", "eval");
            		if (eValue==null)
	                    eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
            		if (eValue==null) return null;
                    backref.addCommand(log + "setPropertyParam(\"ScopFold" + "\",\"eval\",\"" + eValue + "\");");
                    return backref.getScopFoldIds(eValue);
                } else if (method.equals("ScopSuperFamily")) {
                	String eValue = backref.getPropertyValue("ScopSuperFamily", "eval");
            		if (eValue==null)
            			eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
            		if (eValue==null) return null;
                    backref.addCommand(log + "setPropertyParam(\"ScopSuperFamily" + "\",\"eval\",\"" + eValue + "\");");
                    return backref.getScopSuperfamilyIds(eValue);
                }else if (method.equals("CathClass")) {
                	String eValue = backref.getPropertyValue("CathClass", "eval");
                	if (eValue==null)
                		eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
                	if (eValue==null) return null;
                	backref.addCommand(log + "setPropertyParam(\"CathClass" + "\",\"eval\",\"" + eValue + "\");");
                	return backref.getCathClassIds(eValue);
                }else if (method.equals("CathArc")) {
                	String eValue = backref.getPropertyValue("CathArc", "eval");
                	if (eValue==null)
                		eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
                	if (eValue==null) return null;
                	backref.addCommand(log + "setPropertyParam(\"CathArc" + "\",\"eval\",\"" + eValue + "\");");
                	return backref.getCathArcIds(eValue);
                }else if (method.equals("CathTopol")) {
                	String eValue = backref.getPropertyValue("CathTopol", "eval");
                	if (eValue==null)
                		eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
                	if (eValue==null) return null;
                	backref.addCommand(log + "setPropertyParam(\"CathTopol" + "\",\"eval\",\"" + eValue + "\");");
                	return backref.getCathTopolIds(eValue);
                }else if (method.equals("CathHomol")) {
                	String eValue = backref.getPropertyValue("CathHomol", "eval");
                	if (eValue==null)
                		eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
                	if (eValue==null) return null;
                	backref.addCommand(log + "setPropertyParam(\"CathHomol" + "\",\"eval\",\"" + eValue + "\");");
                	return backref.getCathHomolIds(eValue);
                } else if (method.equals("EcLevel1")) {
                	String eValue = backref.getPropertyValue("EcLevel1", "eval");
                	if (eValue==null)
                    eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
                    if (eValue==null) return null;
                    backref.addCommand(log + "setPropertyParam(\"EcLevel1" + "\",\"eval\",\"" + eValue + "\");");
                    return backref.getEcLevel1Ids(eValue);
                } else if (method.equals("EcLevel2")) {
                	String eValue = backref.getPropertyValue("EcLevel2", "eval");
                	if (eValue==null)
	                    eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
                    if (eValue==null) return null;
                    backref.addCommand(log + "setPropertyParam(\"EcLevel2" + "\",\"eval\",\"" + eValue + "\");");
                    return backref.getEcLevel2Ids(eValue);
                } else if (method.equals("FuncatLevel1")) {
                	String eValue = backref.getPropertyValue("FuncatLevel1", "eval");
                	if (eValue==null)
	                    eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
                    if (eValue==null) return null;
                    backref.addCommand(log + "setPropertyParam(\"FuncatLevel1" + "\",\"eval\",\"" + eValue + "\");");
                    return backref.getFuncatLevel1Ids(eValue);
                } else if (method.equals("FuncatLevel2")) {
                	String eValue = backref.getPropertyValue("FuncatLevel2", "eval");
                	if (eValue==null)
	                    eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
                    if (eValue==null) return null;
                    backref.addCommand(log + "setPropertyParam(\"FuncatLevel2" + "\",\"eval\",\"" + eValue + "\");");
                    return backref.getFuncatLevel2Ids(eValue);
                } else if (method.equals("FuncatLevel3")) {
                	String eValue = backref.getPropertyValue("FuncatLevel3", "eval");
                	if (eValue==null)
	                    eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
                    if (eValue==null) return null;
                    backref.addCommand(log + "setPropertyParam(\"FuncatLevel3" + "\",\"eval\",\"" + eValue + "\");");
                    return backref.getFuncatLevel3Ids(eValue);
                } else if (method.equals("FuncatLevel4")) {
                	String eValue = backref.getPropertyValue("FuncatLevel4", "eval");
                	if (eValue==null)
	                    eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
                    if (eValue==null) return null;
                    backref.addCommand(log + "setPropertyParam(\"FuncatLevel4" + "\",\"eval\",\"" + eValue + "\");");
                    return backref.getFuncatLevel4Ids(eValue);
                }  else if (method.equals("FuncatsAllLevels")) {
                   	String eValue = backref.getPropertyValue("FuncatsAllLevels", "eval");
                	if (eValue==null)
	                    eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
                    if (eValue==null) return null;
                    // Unlike the other branches, this one prefixes the recorded command with
                    // getInstanceName() instead of log.
                    backref.addCommand(getInstanceName()+".setPropertyParam(\"FuncatsAllLevels" + "\",\"eval\",\"" + eValue + "\");");
                    return backref.getFuncatsAllLevels(eValue);
                } else if (method.equals("Blimps")) {
                	String eValue = backref.getPropertyValue("Blimps", "eval");
                	if (eValue==null)
	                    eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
                    if (eValue==null) return null;
                    backref.addCommand(log + "setPropertyParam(\"Blimps" + "\",\"eval\",\"" + eValue + "\");");
                    return backref.getBlimpsIds(eValue);
                } else if (method.equals("Interpro")) {
                    // Interpro and Prosite take no threshold and call their getters directly, and
                    // both return null in this class.
                    return backref.getInterproIds();
                } else if (method.equals("Pfam")) {
                	String eValue = backref.getPropertyValue("Pfam", "eval");
                	if (eValue==null)
	                    eValue = eValue=JOptionPane.showInputDialog(null, "Enter e-value threshold: " + method.toUpperCase(),"1e-4");
                    if (eValue==null) return null;
                    backref.addCommand(log + "setPropertyParam(\"Pfam" + "\",\"eval\",\"" + eValue + "\");");
                    return backref.getPfamIds(eValue);
                } else if (method.equals("Prosite")) {
                    return backref.getPrositeIds();
                } else if (method.equals("SeqDescriptions")) {
                    // Pairs the annotation list with the client through GenericHelper.makeHash,
                    // with no threshold.
                    return GenericHelper.makeHash(backref, backref.getAnnotation());
                } else
                    return null;
            } catch (Exception e) {
                // Any exception is logged at fatal level, and the caller receives null.
                Logger logger = Logger.getLogger(SeqPropertiesProxy.class);
                logger.fatal("error reading property: ", e);
            }
            return null;
        }
        
    }
    
    /**
     * The parent window of this client
     */
	public Component parentWin = null;
	
	/**
	 * Sets the parentWin attribute
	 * 
	 * @param win
	 *            The new parentWin value
	 */
	public void setParentWindow(Component win)
	{
		parentWin = win;
	}

    /**
     * Iterates over the sequences as name/sequence pairs read directly from the database.
     */
    public Iterator iterator() {
    	// Each call opens a new database connection through a new SeqIterator.
    	return new SeqIterator();
    }
    
    /**
     * Walks every code in prot_data and, on each next(), fetches that code's dat value with a
     * second prepared query. It returns the results as {name, sequence} pairs.
     */
    public class SeqIterator implements Iterator {
    	
        ResultSet rs;
        
        /**
         * True when hasNext has already advanced rs for the element not yet returned. This stops
         * repeated hasNext calls from skipping rows.
         */
        boolean cached=false;
        
        PreparedStatement preStmt;
        
        Connection con;
        
        boolean hasNextElement=false;
        
        public SeqIterator() {
            try {
                // If anything here throws, the connection is closed and rs stays null, so hasNext
                // returns false from the start.
                con=Db.connectDb(dbProperties);
                Statement stmt = con.createStatement();
                // Prepared once and reused for every element, with only the code parameter
                // changing.
                preStmt = con.prepareStatement("SELECT dat FROM prot_data WHERE code = ?");
                rs=stmt.executeQuery("SELECT code FROM prot_data");
            } catch (SQLException e) {
                Logger logger=Logger.getLogger(SeqPropertiesProxy.class);
                logger.error("error query database", e);
                if (con != null) {
                    try {
                        con.close();
                    } catch (SQLException e2) {
                        logger.error("error query database", e2);
                    }
                }
            }
        }
        
        /**
         * Advances rs at most once per element and caches the answer until next() consumes it.
         */
        public boolean hasNext() {
            if (rs == null) {
                return false;
            }
            if (cached) {
                return hasNextElement;
            }
            try {
                hasNextElement=rs.next();
                cached=true;
            } catch (SQLException e) {
                hasNextElement=false;
                return false;
            }
            // Resources are closed here once rs runs out. An iterator abandoned before that point
            // keeps its connection open.
            if (!hasNextElement) {
		try {
		    rs.close();
		    preStmt.close();
		    con.close();
		} catch (SQLException e) {
		    Logger logger=Logger.getLogger(SeqPropertiesProxy.class);
		    logger.error("error query database", e);
		}
            }
            return hasNextElement;
        }
        
        /**
         * Returns an Object[] of {code, dat}. Past the end it returns null instead of throwing.
         */
        public Object next() {
            String nextSequence=null;
            String nextName=null;
            try {
                if (!cached) {
                    hasNext();
                }
                if (!hasNextElement) {
                    // Reached after exhaustion, when hasNext has usually closed these already.
                    // Under JDBC, closing an already closed object has no effect.
                    if (rs != null) {
                        rs.close();
                        preStmt.close();
                        con.close();
                    }
                    return null;
                }
                nextName=rs.getString(1);
                // The current code from the outer result set selects the matching dat row.
                preStmt.setString(1,nextName);
                ResultSet nextElementRS=preStmt.executeQuery();
                nextElementRS.next();
                nextSequence=nextElementRS.getString(1);
            } catch (SQLException e) {
                // A failed lookup is logged, and a pair is still returned with whatever had been
                // read, for example a name with a null sequence.
                Logger logger=Logger.getLogger(SeqPropertiesProxy.class);
                logger.error("error query database", e);
            }
            // Clears the cache so the next hasNext call advances rs again.
            cached=false;
            return new Object[]{nextName,nextSequence};
        }
        
        public void remove() {
            throw new UnsupportedOperationException();
        }
        
    }

	public void addCommand(String command)
	{
		// Logs each command at INFO on a logger named "macro." plus the canonical class name. For
		// this class that is macro.prompt.input.wsclients.PedantClient.
		Logger macroLog = Logger.getLogger("macro."+getClass().getCanonicalName());
		macroLog.info(command);
	}

	/**
	 * Returns null in this class. getProteinsWithFunNumAtTheStart below does the same.
	 */
	public int [] getProteinsWithFunNum(String funNum)
	{
		return null;
	}
	
	public int [] getProteinsWithFunNumAtTheStart(String funNum)
	{
		return null;
	}

	
    /**
     * The Cath, Interpro and Prosite getters below all return null here. Their availability checks
     * above return false, so getProperties never offers them.
     */
    public HashMap getCathClassIds(String eValThreshold) {
    	return null;
    }
    
    public HashMap getCathClassDesc() {
    	return null;
    }
    
    public HashMap getCathArcIds(String eValThreshold) {
    	return null;
    }
    
    public HashMap getCathArcDesc() {
    	return null;
    }
    
    public HashMap getCathTopolIds(String eValThreshold) {
    	return null;
    }
    
    public HashMap getCathTopolDesc() {
    	return null;
    }
    
    public HashMap getCathHomolIds(String eValThreshold) {
    	return null;
    }
    
    public HashMap getCathHomolDesc() {
    	return null;
    }
    
    public HashMap getInterproIds() {
    	return null;
    }
    
    public HashMap getInterproDesc() {
    	return null;
    }
    
    public HashMap getPrositeIds() {
    	return null;
    }
    
    public HashMap getPrositeDesc() {
    	return null;
    }
    
    /**
     * Returns null, and getDisorderPercentageAll below returns 0, regardless of the database.
     */
    public String[][] getDisordePercentageOfResidues() {
        return null;
    }
    
    public double getDisorderPercentageAll() {
        return 0;
    }
    
	/**
	 * Both designability getters return null in this class.
	 */
	public List getDesignabilityMinFamilies(String maxEvalue) 
	{
		return null;
	}

	public List getDesignabilityAvgFamilies(String maxEvalue) 
	{
		return null;
	}

}
