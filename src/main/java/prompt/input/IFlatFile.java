package prompt.input;

/**
 * Sequences read from a flat file (FASTA, GenBank, EMBL, SwissProt).
 */
public interface IFlatFile extends ISeqProperties {

	public boolean setFormat(String format);

	public String getFormat();

	public boolean setAlphabet(String alphabet);

	public String getAlphabet();

	public void setFilename(String filename);

	public String getFilename();

	public void init(String filename) throws Exception;

	public void init(String filename, String format, String alphabet) throws Exception;

	public boolean isFileOk();

}
