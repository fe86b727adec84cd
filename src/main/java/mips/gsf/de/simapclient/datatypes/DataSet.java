package mips.gsf.de.simapclient.datatypes;

/**
 * This class holds parsed meta-data of a simap database
 * 
 */
public class DataSet {

	/**
	 * The only constructor overwrites every field, so these initial values never survive
	 * construction. Null arguments are stored as given.
	 */
	private int internal_id = 0;
	private int tax_id = 0;
	private int source_id = 0;
	private String source_descr = "";
	private String name = "";
	private String descr = "";
	private String modified = "";
	private boolean is_public;
	private boolean is_outdated;
	private String source_db_name;

	/**
	 * @return the descr
	 */
	public String getDescr() {
		return descr;
	}

	/**
	 * @return the internal_id
	 */
	public int getInternal_id() {
		return internal_id;
	}

	/**
	 * @return the is_outdated
	 */
	public boolean getIs_outdated() {
		return is_outdated;
	}

	/**
	 * @return the is_public
	 */
	public boolean getIs_public() {
		return is_public;
	}

	/**
	 * @return the modified
	 */
	public String getModified() {
		return modified;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the source_db_name
	 */
	public String getSource_db_name() {
		return source_db_name;
	}

	/**
	 * @return the source_descr
	 */
	public String getSource_descr() {
		return source_descr;
	}

	/**
	 * @return the source_id
	 */
	public int getSource_id() {
		return source_id;
	}

	/**
	 * @return the tax_id
	 */
	public int getTax_id() {
		return tax_id;
	}

	/**
	 * @param internal_id
	 *            the internal_id to set
	 * @param tax_id
	 *            the tax_id to set
	 * @param source_id
	 *            the source_id to set
	 * @param source_descr
	 *            the source_descr to set
	 * @param name
	 *            the name to set
	 * @param descr
	 *            the descr to set
	 * @param modified
	 *            the modified to set
	 * @param is_public
	 *            the is_public to set
	 * @param is_outdated
	 *            the is_outdated to set
	 * @param source_db_name
	 *            the source_db_name to set
	 */
	public DataSet(int internal_id, int tax_id, int source_id, String source_descr,
			String name, String descr, String modified, boolean is_public,
			boolean is_outdated, String source_db_name) {
		super();
		this.internal_id = internal_id;
		this.tax_id = tax_id;
		this.source_id = source_id;
		this.source_descr = source_descr;
		this.name = name;
		this.descr = descr;
		this.modified = modified;
		this.is_public = is_public;
		this.is_outdated = is_outdated;
		this.source_db_name = source_db_name;
	}

	/**
	 * Tab-separated summary. The modified date, the public/outdated flags and source_db_name are
	 * left out.
	 */
	public String toString() {
		String res = "";
		res += "Dataset #" + internal_id + "\t" + name + "\t" + descr + "\t"
				+ source_descr + "\t" + tax_id;
		return res;
	}

}
