package de.norvatro.mips.xml.schemas.simapResponse.v2;

import java.io.Serializable;

/**
 * STAND-IN for the generated response type of the FastSimapService of another institute: a
 * protein of a SIMAP sequence.
 */
public class ProteinType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int databaseId;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getDatabaseId() { return databaseId; }
	public void setDatabaseId(int databaseId) { this.databaseId = databaseId; }
}
