/*
 * Calls the named PEDANT3 SOAP operation through Apache Axis at the pedant3.endpoint setting,
 * passing each name and value pair as an IN parameter typed int, double or string by its Java
 * class, and maps the returned array of Properties rows and their PropertyType pairs as beans.
 */
package de.mips.db.pedant3.helper;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

import de.mips.db.pedant3.Properties;
import de.mips.db.pedant3.PropertyType;

/**
 * STAND-IN for the PEDANT3 client library of another institute: calls the three operations of
 * the PEDANT3 SOAP service (RPC/encoded, namespace urn:pedant3) at the endpoint of the setting
 * pedant3.endpoint. Results come in pages of rows; a page past the last row is a fault.
 */
public class Pedant3Access {

	static final String NS = "urn:pedant3";

	private final URL endpoint;

	public Pedant3Access() throws Exception {
		endpoint = new URL(System.getProperty("pedant3.endpoint", "http://127.0.0.1:8089/axis/services/Pedant3"));
	}

	/**
	 * Calls the operation with the named parameters, each followed by its value.
	 */
	private Properties[] call(String operation, Object... namesAndValues) throws RemoteException {
		try {
			Call call = (Call) new Service().createCall();
			Object[] args = new Object[namesAndValues.length / 2];
			for (int i = 0; i < args.length; i++) {
				args[i] = namesAndValues[2 * i + 1];
				call.addParameter((String) namesAndValues[2 * i], args[i] instanceof Integer ? Constants.XSD_INT
						: args[i] instanceof Double ? Constants.XSD_DOUBLE : Constants.XSD_STRING, ParameterMode.IN);
			}
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName(new QName(NS, operation));
			QName row = new QName(NS, "Properties"), pair = new QName(NS, "PropertyType");
			call.registerTypeMapping(Properties.class, row, new BeanSerializerFactory(Properties.class, row),
					new BeanDeserializerFactory(Properties.class, row));
			call.registerTypeMapping(PropertyType.class, pair, new BeanSerializerFactory(PropertyType.class, pair),
					new BeanDeserializerFactory(PropertyType.class, pair));
			call.setReturnType(Constants.SOAP_ARRAY, Properties[].class);
			return (Properties[]) call.invoke(args);
		} catch (javax.xml.rpc.ServiceException e) {
			throw new RemoteException("no PEDANT3 service", e);
		}
	}

	public Properties[] getAvailableGenomes(int type) throws RemoteException {
		return call("getAvailableGenomes", "type", Integer.valueOf(type));
	}

	public Properties[] getGeneticElement(String db, String type, String subtype, int page, int pageSize) throws RemoteException {
		return call("getGeneticElement", "db", db, "type", type, "subtype", subtype, "page", Integer.valueOf(page),
				"pageSize", Integer.valueOf(pageSize));
	}

	public Properties[] runQueryOnFullGenome(String db, String function, int page, int pageSize, double eValue) throws RemoteException {
		return call("runQueryOnFullGenome", "db", db, "function", function, "page", Integer.valueOf(page),
				"pageSize", Integer.valueOf(pageSize), "eValue", Double.valueOf(eValue));
	}
}
