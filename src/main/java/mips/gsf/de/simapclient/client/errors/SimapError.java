/*
 * Checked exception that carries only a caller-supplied message.
 */
package mips.gsf.de.simapclient.client.errors;

public class SimapError extends Exception{

	public SimapError(String m){
		super(m);
	}
	
}
