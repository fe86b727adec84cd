/*
 * Axis service locator that builds client stubs for two ports, SOAP 1.2 and SOAP 1.1, which share
 * one port type and by default one endpoint URL. Each port keeps a mutable address and WSDD
 * service name that stubs read when they are created, so the setters only affect stubs made
 * afterwards. Ports can be requested by accessor, by interface or by QName, and endpoint addresses
 * can be changed by port name.
 */
package de.norvatro.mips.FastSimapService;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class FastSimapServiceLocator extends Service implements FastSimapService {

    public FastSimapServiceLocator() {
    }


    /**
     * Passes an explicit engine configuration, or below a WSDL location and service name, through
     * to the Axis Service base.
     */
    public FastSimapServiceLocator(EngineConfiguration config) {
        super(config);
    }

    public FastSimapServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for FastSimapServiceSOAP12port_http
    private String FastSimapServiceSOAP12port_http_address = "http://simap.example/webservices/services/FastSimapService";

    public String getFastSimapServiceSOAP12port_httpAddress() {
        return FastSimapServiceSOAP12port_http_address;
    }

    // The WSDD service name defaults to the port name.
    private String FastSimapServiceSOAP12port_httpWSDDServiceName = "FastSimapServiceSOAP12port_http";

    public String getFastSimapServiceSOAP12port_httpWSDDServiceName() {
        return FastSimapServiceSOAP12port_httpWSDDServiceName;
    }

    public void setFastSimapServiceSOAP12port_httpWSDDServiceName(String name) {
        FastSimapServiceSOAP12port_httpWSDDServiceName = name;
    }

    /**
     * Parses the current address on every call, and a malformed address surfaces as a
     * ServiceException wrapping the MalformedURLException.
     */
    public FastSimapServicePortType getFastSimapServiceSOAP12port_http() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(FastSimapServiceSOAP12port_http_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getFastSimapServiceSOAP12port_http(endpoint);
    }

    /**
     * The stub is named by the WSDD service name, not by the URL. If the stub constructor fails
     * with AxisFault, this returns null instead of throwing, so callers must check the result.
     */
    public FastSimapServicePortType getFastSimapServiceSOAP12port_http(URL portAddress) throws ServiceException {
        try {
            FastSimapServiceSOAP12BindingStub stub = new FastSimapServiceSOAP12BindingStub(portAddress, this);
            stub.setPortName(getFastSimapServiceSOAP12port_httpWSDDServiceName());
            return stub;
        }
        catch (AxisFault e) {
            return null;
        }
    }

    /**
     * Stubs already handed out keep their old URL.
     */
    public void setFastSimapServiceSOAP12port_httpEndpointAddress(String address) {
        FastSimapServiceSOAP12port_http_address = address;
    }

    // Use to get a proxy class for FastSimapServiceSOAP11port_http
    private String FastSimapServiceSOAP11port_http_address = "http://simap.example/webservices/services/FastSimapService";

    public String getFastSimapServiceSOAP11port_httpAddress() {
        return FastSimapServiceSOAP11port_http_address;
    }

    // The WSDD service name defaults to the port name.
    private String FastSimapServiceSOAP11port_httpWSDDServiceName = "FastSimapServiceSOAP11port_http";

    public String getFastSimapServiceSOAP11port_httpWSDDServiceName() {
        return FastSimapServiceSOAP11port_httpWSDDServiceName;
    }

    public void setFastSimapServiceSOAP11port_httpWSDDServiceName(String name) {
        FastSimapServiceSOAP11port_httpWSDDServiceName = name;
    }

    /**
     * Mirrors the SOAP 1.2 accessor but reads the SOAP 1.1 address field.
     */
    public FastSimapServicePortType getFastSimapServiceSOAP11port_http() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(FastSimapServiceSOAP11port_http_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getFastSimapServiceSOAP11port_http(endpoint);
    }

    /**
     * Returns null on AxisFault, the same as the SOAP 1.2 factory.
     */
    public FastSimapServicePortType getFastSimapServiceSOAP11port_http(URL portAddress) throws ServiceException {
        try {
            FastSimapServiceSOAP11BindingStub stub = new FastSimapServiceSOAP11BindingStub(portAddress, this);
            stub.setPortName(getFastSimapServiceSOAP11port_httpWSDDServiceName());
            return stub;
        }
        catch (AxisFault e) {
            return null;
        }
    }

    public void setFastSimapServiceSOAP11port_httpEndpointAddress(String address) {
        FastSimapServiceSOAP11port_http_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Matches the port type itself or any interface extending it and returns a SOAP 1.2
            // stub at the current address. A null argument makes isAssignableFrom throw, and the
            // catch below turns that into a ServiceException.
            if (FastSimapServicePortType.class.isAssignableFrom(serviceEndpointInterface)) {
                FastSimapServiceSOAP12BindingStub stub = new FastSimapServiceSOAP12BindingStub(new URL(FastSimapServiceSOAP12port_http_address), this);
                stub.setPortName(getFastSimapServiceSOAP12port_httpWSDDServiceName());
                return stub;
            }
            if (FastSimapServicePortType.class.isAssignableFrom(serviceEndpointInterface)) {
                FastSimapServiceSOAP11BindingStub stub = new FastSimapServiceSOAP11BindingStub(new URL(FastSimapServiceSOAP11port_http_address), this);
                stub.setPortName(getFastSimapServiceSOAP11port_httpWSDDServiceName());
                return stub;
            }
        }
        catch (Throwable t) {
            // Wraps every failure in this block, including a malformed stored address or an
            // AxisFault from the stub constructor.
            throw new ServiceException(t);
        }
        // Reached when the interface is neither the port type nor a subtype of it.
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        // Without a port name, the stub is chosen by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        // Only the local part is compared and the namespace is ignored, so a known local name
        // matches under any namespace.
        String inputPortName = portName.getLocalPart();
        if ("FastSimapServiceSOAP12port_http".equals(inputPortName)) {
            return getFastSimapServiceSOAP12port_http();
        }
        else if ("FastSimapServiceSOAP11port_http".equals(inputPortName)) {
            return getFastSimapServiceSOAP11port_http();
        }
        else  {
            // An unknown name still gets the interface's stub, renamed to the requested QName,
            // while an unmatched interface throws ServiceException before the rename.
            Remote stub = getPort(serviceEndpointInterface);
            ((Stub) stub).setPortName(portName);
            return stub;
        }
    }

    public QName getServiceName() {
        return new QName("http://mips.norvatro.de/FastSimapService/", "FastSimapService");
    }

    /**
     * Built on the first getPorts call and reused afterwards.
     */
    private HashSet ports = null;

    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            // Both QNames use the same namespace as getServiceName.
            ports.add(new QName("http://mips.norvatro.de/FastSimapService/", "FastSimapServiceSOAP12port_http"));
            ports.add(new QName("http://mips.norvatro.de/FastSimapService/", "FastSimapServiceSOAP11port_http"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {
        
// Names must match exactly, and QName callers arrive here with only their local part.
if ("FastSimapServiceSOAP12port_http".equals(portName)) {
            setFastSimapServiceSOAP12port_httpEndpointAddress(address);
        }
        else 
if ("FastSimapServiceSOAP11port_http".equals(portName)) {
            setFastSimapServiceSOAP11port_httpEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            // The port name is appended right after "Port" with no separator.
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // The namespace is dropped, and a null portName throws NullPointerException before any
        // lookup.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
