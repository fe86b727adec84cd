package de.mips.db.pedant3;

import java.io.Serializable;

/**
 * STAND-IN for the PEDANT3 client library of another institute: one key and value of a result
 * row of the service (an Axis bean, {urn:pedant3}PropertyType).
 */
public class PropertyType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;

	private String value;

	public PropertyType() {
	}

	public PropertyType(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
