/*
 * Describes a PEDANT genome database as an input. On top of the sequence-property and generic-XML
 * views it adds database and table naming, connection properties, a single-property lookup and a
 * set of annotation queries. All queries except getInterproIds and getPrositeIds take the e-value
 * threshold as a string. Each query returns an untyped HashMap.
 */
package prompt.input;

import java.util.HashMap;

import dorlelix.dbDialog.DBProperties;

/**
 * A PEDANT genome database as input. The *Ids methods map protein ids to the annotation
 * classes found with an e-value below the given threshold.
 */
public interface IPedant extends ISeqProperties, IGenericXML {

	public String getDatabaseName();

	public void setDatabaseName(String dbName);

	public void setDataTableName(String tableName);

	public DBProperties getDbProperties();

	public void setDbProperties(DBProperties dbProperties);

	public String getPropertyValue(String propertyId, String param);

	/**
	 * The threshold is passed as text, not as a number, so callers hand over the string form of
	 * the e-value.
	 */
	public HashMap getBlimpsIds(String eValThreshold);

	public HashMap getCathArcIds(String eValThreshold);

	public HashMap getCathClassIds(String eValThreshold);

	public HashMap getCathHomolIds(String eValThreshold);

	public HashMap getCathTopolIds(String eValThreshold);

	public HashMap getEcLevel1Ids(String eValThreshold);

	public HashMap getEcLevel2Ids(String eValThreshold);

	public HashMap getFuncatLevel1Ids(String eValThreshold);

	public HashMap getFuncatLevel2Ids(String eValThreshold);

	public HashMap getFuncatLevel3Ids(String eValThreshold);

	public HashMap getFuncatLevel4Ids(String eValThreshold);

	public HashMap getFuncatsAllLevels(String eValThreshold);

	public HashMap getPfamIds(String eValThreshold);

	public HashMap getScopClassIds(String eValThreshold);

	public HashMap getScopFamilyIds(String eValThreshold);

	public HashMap getScopFoldIds(String eValThreshold);

	public HashMap getScopSuperfamilyIds(String eValThreshold);

	/**
	 * Unlike the queries above, this one and getPrositeIds take no e-value threshold.
	 */
	public HashMap getInterproIds();

	public HashMap getPrositeIds();

}
