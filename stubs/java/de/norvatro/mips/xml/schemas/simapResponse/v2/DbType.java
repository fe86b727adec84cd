package de.norvatro.mips.xml.schemas.simapResponse.v2;

import java.io.Serializable;

/**
 * STAND-IN for the generated response type of the FastSimapService of another institute: a
 * database of SIMAP.
 */
public class DbType implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
