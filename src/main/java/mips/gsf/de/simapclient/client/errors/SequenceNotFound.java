/*
 * Checked exception whose message reports the md5 for which no sequence was found.
 */
package mips.gsf.de.simapclient.client.errors;

public class SequenceNotFound extends Exception {
	
	private static final long serialVersionUID = 1L;

	public SequenceNotFound(String md5){
		super("sequence not found for md5="+md5);
	}


}
