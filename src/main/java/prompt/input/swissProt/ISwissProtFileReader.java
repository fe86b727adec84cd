/*
 * Parses a list of SwissProt files in one call, then exposes the parsed sections, the accession
 * list, an iterator, the sequences, their names and their annotations.
 */
package prompt.input.swissProt;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.JDOMException;

import prompt.input.classes.swissProt.internals.Description;
import prompt.input.classes.swissProt.internals.Domain;
import prompt.input.classes.swissProt.internals.FeatureTable;
import prompt.input.classes.swissProt.internals.Keywords;
import prompt.input.classes.swissProt.internals.Organelle;
import prompt.input.classes.swissProt.internals.OrganismClassification;
import prompt.input.classes.swissProt.internals.OrganismSpecies;
import prompt.input.classes.swissProt.internals.Reference;

/**
 * Returns the swissProt internals types that ISwissProt uses (ISwissProtFileReader2 returns the
 * same-named swissprot2 types).
 */
public interface ISwissProtFileReader {

	/**
	 * JDOMException in the throws clause shows that parsing goes through JDOM. Because Exception
	 * is also declared, callers must handle the general case even after catching the narrower
	 * types.
	 */
	public void parseSwissProtFileArray( ArrayList<File> files )
			throws FileNotFoundException, JDOMException, Exception;

	public Description getDE();

	public FeatureTable getFT();

	public Keywords getKW();

	public OrganismClassification getOC();

	public Organelle getOG();

	public OrganismSpecies getOS();

	public Reference getRX();
	
	public Domain getDOM();
	
	/**
	 * Raw ArrayList, List and Iterator types leave the element types unfixed by this contract, so
	 * callers must cast what they take out.
	 */
	public ArrayList	getAC();

	public Iterator getIterator();

	public List getSequences();

	public List getSequencesNames();

	public List getAnnotation();

}
