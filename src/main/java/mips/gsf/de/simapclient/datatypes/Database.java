package mips.gsf.de.simapclient.datatypes;

/**
 * Database - representation of a simap database object
 */
public class Database {

	/**
	 * Constructor.
	 * 
	 * @param dbid
	 *            the databaseid
	 * @param name
	 *            the database name
	 * @param descr
	 *            the database description
	 */
	public Database(int dbid, String name, String descr) {
		this.id = dbid;
		this.name = name;
		this.descr = descr;
	}
	
	/** 
	 * Constructor
	 * @param dbid
	 *            the databaseid
	 */
	public Database(int dbid) {
		this.id = dbid;
	}

	private int id;
	private String name = "";
	private String descr = "";

	/**
	 * @return the SIMAP database identifier
	 */
	public int getDatabaseID() {
		return this.id;
	}

	/**
	 * @return the database name
	 */
	public String getName() {
		return this.name;
	}

	public String getDescription() {
		return null;
	}

	public String getSourceName() {
		return null;
	}

	public int getSourceID() {
		return 0;
	}

	public String getSourceDescription() {
		return null;
	}

	public String getLinkoutURL() {
		return null;
	}

	/**
	 * @return the databaseSize
	 */
	public int getDatabaseSize() {
		return 0;
	}

	/**
	 * @return the taxonomyID
	 */
	public int getTaxonomyID() {
		return 0;
	}

	/**
	 * @return the isPublic
	 */
	public boolean isPublic() {
		return true;
	}

	/**
	 * @return the isOutdated
	 */
	public boolean isOutdated() {
		return true;
	}

	/**
	 * @return the modified
	 */
	public String getModified() {
		return null;
	}

	/**
	 * Space-separated. After the id-only constructor this yields two leading spaces before the id,
	 * e.g. "  42".
	 */
	public String toString() {
		return this.name + " " + this.descr + " " + this.id;
	}
}
