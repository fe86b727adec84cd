package de.norvatro.mips.FastSimapService;

import java.net.URL;

import org.apache.axis.AxisFault;

/**
 * STAND-IN for the generated SOAP 1.1 client of the FastSimapService of another institute: the
 * same in-process answers as the SOAP 1.2 stand-in.
 */
public class FastSimapServiceSOAP11BindingStub extends FastSimapServiceSOAP12BindingStub {

	public FastSimapServiceSOAP11BindingStub(URL endpoint, javax.xml.rpc.Service service) throws AxisFault {
		super(endpoint, service);
	}
}
