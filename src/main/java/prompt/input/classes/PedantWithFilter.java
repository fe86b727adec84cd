/*
 * Restricts a Pedant database input so that its sequence, name and annotation lists hold only rows
 * whose id is accepted by an id filter. On run, once the base input has a database, the user
 * supplies ids through a dialog, either typed or read from a file; they go into a PedantFilter
 * whose pass mode is set, and that filter is then attached to this input. Each getter reads every
 * row of prot_data and keeps those whose id passes the filter, or returns the superclass result
 * when no filter is set.
 */
package prompt.input.classes;

import java.io.File;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import prompt.input.IPedantWithFilter;
import prompt.input.filter.IFilterId;
import prompt.input.filter.IPedantFilter;
import prompt.ui.idDialog.IDDialog;
import prompt.ui.idDialog.IdDialogProperties;

import dorlelix.utils.Db;
import dorlelix.utils.JMessage;
import dorlelix.utils.ValidLocation;

/**
 * Pedant input whose protein data can be restricted by an id filter.
 */
public class PedantWithFilter extends Pedant implements IPedantWithFilter
{
	private static final long serialVersionUID = -6849794470754667700L;
	/**
	 * Null until run or setFilterId assigns it, and every getter tests it before filtering.
	 */
	protected IFilterId filter;

	public PedantWithFilter() {

	}

	public void run() {
		super.run();
		// A null database name means super.run set up no database, so no filter is offered.
		if (getDatabaseName() == null) {
			return;
		}
		
		// The dialog appears only when no filter is attached, so a later run keeps the existing
		// filter.
		if (filter == null) {
			IdDialogProperties prop = IDDialog.showIDDialog(
					null);
			
			// A null result from the dialog ends run with no filter, leaving the getters
			// unfiltered.
			if (prop == null) {
				return;
			}
			
			IPedantFilter myFilter = new PedantFilter();
			if (prop.getIdFile() != null) {
				File f = prop.getIdFile();
				String[] ids;
				try {
					ids = ValidLocation.readLinesFromUrl(f.toURL());
				} catch (MalformedURLException e) {
					Logger logger = Logger.getLogger(this.getClass());
					String errmsg = "Error loading ids from file ";
					logger.error(errmsg, e);
					JMessage.showMessageDialog(
							null, 
							errmsg, 
							JOptionPane.ERROR_MESSAGE, 
							JOptionPane.DEFAULT_OPTION,
							e);
					return;
				}
				// A null id array is reported like a failed read and no filter is attached.
				if (ids == null) {
					Logger logger = Logger.getLogger(this.getClass());
					String errmsg = "Error loading ids from file ";
					logger.error(errmsg);
					JMessage.showMessageDialog(
							null, 
							errmsg, 
							JOptionPane.ERROR_MESSAGE, 
							JOptionPane.DEFAULT_OPTION);
					return;
				}
				myFilter.addArray(ids);
			} else {
				myFilter.addList(prop.getIds());
			}
			
			// An inverse selection lets every id but the listed ones pass.
			myFilter.setPass(prop.getInverseSelection());
			// Ids and mode are set first: until a destination exists, PedantFilter's updates
			// return early, so attaching here builds the view table once with the complete id set.
			setFilterId (myFilter);
			ExitHandlerPFilter eh = new ExitHandlerPFilter();
			eh.filter = myFilter;
			Runtime.getRuntime().addShutdownHook(eh);
		}
	}
	
	protected void finalize() throws Throwable {
		// Only IPedantFilter has delViewTable; other IFilterId types are left alone.
		if (filter != null && (filter instanceof IPedantFilter)) {
			((IPedantFilter)filter).delViewTable();
		}
		super.finalize();
	}
	
	public PedantWithFilter(String dbname) throws Exception 
	{
		super(dbname);
	}

	/**
	 *  Get the sequences of all proteins that pass the filter
	 *
	 * @return list of sequences
	 */
	public List getSequences() {
		
    	if (filter == null) {
    	    return super.getSequences();
    	}
		
		List seq = new LinkedList();
		String[][] ret = null;
		Connection con = null;
		try{
		    con = Db.connectDb(this.dbProperties);
	
			// Filtering happens in Java through filter.pass rather than through the view table.
			// For example, 1000 rows and a normal-mode filter listing 3 ids yield at most 3
			// sequences, with newlines stripped so each is one string.
			ret = Db.selectStringArray2D(con, "SELECT id,dat FROM prot_data");
			for (int i = 0; i < ret.length; i++) {
				String[] line = ret[i];
				// Rows with a null id are skipped.
				if (line[0] != null) {
					if (filter.pass(line[0])) {
				    	line[1] = line[1].replaceAll("\\\n", "");
						seq.add(line[1]);
					}
				}
			}

			return seq;
		}catch(SQLException e){
			Logger logger = Logger.getLogger(this.getClass());
			logger.error(e);
		} finally {
			closeConnection(con);
		}
		// On an SQLException the error is logged and the list is returned as far as it was filled.
		return seq;
	}

	/**
	 *  Get the names of all proteins that pass the filter
	 *
	 * @return list of sequence names
	 */
	public List getSequencesNames() {
		
    	if (filter == null) {
    	    return super.getSequencesNames ();
    	}
		
		List seq = new LinkedList();
		String[][] ret = null;
		Connection con = null;
		try{
		    con = Db.connectDb(this.dbProperties);
	
			// Returns the id of every row that passes the filter, as Pedant names its proteins.
			ret = Db.selectStringArray2D(con, "SELECT id,code FROM prot_data");
			for (int i = 0; i < ret.length; i++) {
				String[] line = ret[i];
				if (line[0] != null) {
					if (filter.pass(line[0])) {
						seq.add(line[0]);
					}
				}
			}
			return seq;
		}catch(SQLException e){
			Logger logger = Logger.getLogger(this.getClass());
			logger.error(e);
			logger.error(dbProperties);
		} finally {
			closeConnection(con);
		}
		return seq;
	}
	

	/**
	 *  Get the annotation of all proteins that pass the filter
	 *
	 * @return list of annotation texts
	 */
	public List getAnnotation() {
		
		if (filter == null) {
			return super.getAnnotation();
		}
		
		List seq = new LinkedList();
		String[][] ret = null;
		
		Connection con = null;
		try{
		    con = Db.connectDb(this.dbProperties);
		    ret = Db.selectStringArray2D(con, "SELECT id,descr FROM prot_data");
			for (int i = 0; i < ret.length; i++) {
				String[] line = ret[i];
				if (line[0] != null) {
					if (filter.pass(line[0])) {
						seq.add(line[1]);
					}
				}
			}
			
			return seq;
		}
		catch(SQLException e){
			Logger logger = Logger.getLogger(this.getClass());
			logger.error(e);
		} finally {
			closeConnection(con);
		}
		return seq;
	}

	/**
	 * Close errors are logged, not thrown, so the getter's list is still returned.
	 */
	private void closeConnection(Connection con) {
		if (con != null) {
			try {
				con.close();
			} catch (SQLException e) {
				Logger.getLogger(this.getClass()).error(e);
			}
		}
	}

	public IFilterId getFilterId() {
		return filter;
	}
	
	public void setFilterId(IFilterId filter) {
		this.filter = filter;
		// The filter must be non-null; setDestination on a PedantFilter builds its view table and
		// points this input's data table name at it.
		this.filter.setDestination (this);
	}

	

}
