/*
 * Declares the service's two ports, SOAP 1.2 and SOAP 1.1, which return the same port type. For
 * each port, one method gives the configured address, one builds a stub at that address, and one
 * builds a stub at a given URL.
 */
package de.norvatro.mips.FastSimapService;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface FastSimapService extends Service {
    public String getFastSimapServiceSOAP12port_httpAddress();

    public FastSimapServicePortType getFastSimapServiceSOAP12port_http() throws ServiceException;

    public FastSimapServicePortType getFastSimapServiceSOAP12port_http(URL portAddress) throws ServiceException;

    public String getFastSimapServiceSOAP11port_httpAddress();

    public FastSimapServicePortType getFastSimapServiceSOAP11port_http() throws ServiceException;

    public FastSimapServicePortType getFastSimapServiceSOAP11port_http(URL portAddress) throws ServiceException;
}
