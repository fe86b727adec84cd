/*
 * Helpers for Apache Axis web-service calls. copyProxySettings mirrors the proxySet, proxyHost and
 * proxyPort system properties onto their http.* counterparts. axisToUser turns an AxisFault into a
 * plain-text or HTML explanation for the user, choosing which explanations appear from the fault
 * reason string. The two methods share no state and can be called in any order.
 */
package prompt.util;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.log4j.Logger;

public class WSHelper {

	/**
	 * copy the proxy settings (proxySet, proxyHost, proxyPort) to the http.* system properties
	 */
	public static void copyProxySettings(){
		//copy proxy settings to java system properties
		if (System.getProperty("proxySet")!=null){
			// Host and port are copied only when proxySet is present, and each only if it is
			// present itself; otherwise http.proxySet is forced to "false" while any
			// http.proxyHost or http.proxyPort already set stays untouched.
			System.setProperty("http.proxySet", System.getProperty("proxySet"));
			if (System.getProperty("proxyHost")!=null)
				System.setProperty("http.proxyHost", System.getProperty("proxyHost"));
			if (System.getProperty("proxyPort")!=null)
				System.setProperty("http.proxyPort", System.getProperty("proxyPort"));
		}else{
			System.setProperty("http.proxySet", "false");
		}
		// The debug line reads back the http.* properties, so it shows the effective values,
		// including ones set elsewhere before this call.
		Logger logger=Logger.getLogger(WSHelper.class.getName());
		logger.debug("WS-Proxy settings" +
				": "+"set="+System.getProperty("http.proxySet")+
				"; host="+System.getProperty("http.proxyHost")+
				"; port="+System.getProperty("http.proxyPort"));
	}
	
	
	
	/**
	 * takes an AxisFault and translates it to some comprehensive text for the USER;
	 * the AxisFault.getFaultReason() is always appended
	 * @param f axisFault
	 * @param useHTML whether to use HTML_Tags or not
	 * @return message text for the user
	 * 
	 */
	public static String axisToUser(AxisFault f,boolean useHTML){
		
		
		String ff,emStart, emEnd, start, end;
		// The defaults give plain text with "\n" breaks and no emphasis; useHTML swaps in <br>,
		// <b>…</b> and an <html> wrapper. Every appended line below uses ff, and each return path
		// adds the closing end last.
		ff="\n"; emStart=""; emEnd=""; start=""; end="";

		if (useHTML) {
			ff="<br>";
			emStart="<b>";
			emEnd="</b>";
			start="<html>";
			end="</html>";
		}
		
		StringBuilder buf =new StringBuilder(start+emStart+"An error occurred during executing the Web Service:"+emEnd+ff+ff);
		
		
		// A null fault still yields the heading plus a note, closed with end so an HTML result
		// stays well-formed.
		if (f==null){
			buf.append("no error object passed"+ff+end);
			return buf.toString();
		}
		
		
		
		//First check exception
		String fr = f.getFaultReason();
		// The network explanations apply only when the reason names a java.net exception; other
		// faults get just the HTTP check and the raw reason.
		if (fr!=null && fr.startsWith("java.net")){
	
			// The checks are independent substring tests, so a reason matching several names
			// collects several paragraphs.
			if (fr.contains("UnknownHostException")){
				buf.append("Unfortunately the IP address of a web service host could not be determined."+ff);
				buf.append("Make sure that you are online."+ff);
				buf.append("If you are online, then this may be either a problem of the DNS-Name resolving of your system," +ff);
				buf.append("or the domain name is (temporarily) not assigned. Ask your network admin to solve this issue."+ff);
				buf.append("If you entered the Web Service location yourself then check it for typos in the host name."+ff);
			}
			
			// conexp records that a specific connect case matched, so the generic text is added
			// only for other connect failures; for example, "java.net.ConnectException: Network is
			// unreachable" shows the generic text with the quoted reason.
			boolean conexp = false;
			if (fr.contains("ConnectException: Connection timed out")){
				buf.append("Connection Timed out: We needed too long to connect to the remote server."+ff);
				buf.append("It may be that you are behind a firewall, in a private network or simply offline."+ff);
				buf.append("Please check your proxy settings in the PROMPT configuration dialog."+ff);
				conexp=true;
			}
			
			if (fr.contains("ConnectException: Connection refused")){
				buf.append("The remote host refused our connection."+ff);
				buf.append("It may be that the remote host is temporarily down or that you are behind a firewall"+ff);
				buf.append("Please check your proxy settings in the PROMPT configuration dialog."+ff);
				buf.append("If you entered the Web Service location yourself then check if the specified host a server is running too."+ff);
				conexp=true;
			}
			
			if (fr.contains("ConnectException") && !conexp){
				buf.append("An error during the connection occured:"+ff);
				buf.append("'"+fr+"'");						
			}
			
			if (fr.contains("BindException")){
				buf.append("an error occurred while attempting to bind a socket to a local address and port"+ff);
			}

			if (fr.contains("HttpRetryException")){

				buf.append("A HTTP request needed to be retried but could not be retried automatically, due to streaming mode being enabled."+ff);
				
			}
			
			if (fr.contains("MalformedURLException")){
				buf.append("The URL of the webservice location is malformed. Please contact the authors."+ff);
				
			}
			
			if (fr.contains("NoRouteToHostException")){

				buf.append("Although the remote host could be located no route to the remote host could be found."+ff);
				buf.append("It is very likely that you are behind a firewall or in a private net."+ff);
				buf.append("Ask your network administrator about the details."+ff);
				buf.append("Furthermore please check your proxy settings in the PROMPT configuration dialig."+ff);
				
			}
			
			if (fr.contains("PortUnreachableException")){
				buf.append("An ICMP Port Unreachable message has been received on a connected datagram."+ff);
				buf.append("This is very likely a problem of very or too strict firewall settings or private networks."+ff);
				buf.append("Ask your network administrator about the details and check the PROMPT proxy settings."+ff);
				
			}
			
			if (fr.contains("ProtocolException")){
				buf.append("An TCP transmission error occured (ProtocolException)."+ff);
				buf.append("This means that for some unknown reason the connection broke."+ff);
			}
			
			if (fr.contains("SocketException")){
				buf.append("An TCP transmission error occured (SocketException)."+ff);
				buf.append("Frequent reasons are you, the server or the connection between went offline."+ff);
				buf.append("Please try it again. If the error consists check whether firefall or private network settings"+
						" are the cause of the time out."+ff);
			}
			
			if (fr.contains("SocketTimeoutException")){
				buf.append("A timeout has occurred on (a socket) read or accept"+ff);
				buf.append("Frequent reasons are that the remote server or the connection went/is currently offline,"+ff);
				buf.append("or that the remote server/the connection is simply too slow to react within the time window."+ff);
				buf.append("Please try it again. If the error consists check whether firefall or private network settings"+
						" are the cause of the time out."+ff);
			}
			
			if (fr.contains("UnknownServiceException")){
				buf.append("An unknown service exception has occurred."+ff);
			}
			
			
			if (fr.contains("URISyntaxException")){
				buf.append("The Web Service location string could not be parsed as a URI reference. "+ff);
			}
			
		}
		
		QName qname = f.getFaultCode();
		if (qname!=null){
			String ns = qname.getNamespaceURI();
			String lp = qname.getLocalPart();
			// A missing local part is replaced with "empty" so the startsWith test below cannot
			// fail on null.
			if (lp==null)
				lp="empty";
			// An HTTP-level fault is recognised by an Axis fault code whose namespace contains
			// "apache.org" and whose local part starts with "HTTP".
			if (ns!=null && ns.contains("apache.org") && lp.startsWith("HTTP")){
				buf.append("The remote server issued an HTTP error."+ff);
			}
		}
		
		//always append the raw fault reason
		buf.append(ff+"Fault-Reason: '"+f.getFaultReason()+"'"+ff);
		
		buf.append(end);
		
		return buf.toString();
	}
	
}
