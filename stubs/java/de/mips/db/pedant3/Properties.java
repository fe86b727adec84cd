package de.mips.db.pedant3;

import java.io.Serializable;

/**
 * STAND-IN for the PEDANT3 client library of another institute: one result row of the service,
 * its keys and values (an Axis bean, {urn:pedant3}Properties).
 */
public class Properties implements Serializable {

	private static final long serialVersionUID = 1L;

	private PropertyType[] properties;

	public PropertyType[] getProperties() {
		return properties;
	}

	public void setProperties(PropertyType[] properties) {
		this.properties = properties;
	}
}
