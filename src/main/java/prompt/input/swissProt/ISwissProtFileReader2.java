/*
 * Offers the same reading contract as ISwissProtFileReader, but its section getters return the
 * swissprot2 internals types. Results from the two readers therefore cannot be assigned to one
 * another.
 */
package prompt.input.swissProt;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.JDOMException;

import prompt.input.classes.swissprot2.internals.Description;
import prompt.input.classes.swissprot2.internals.Domain;
import prompt.input.classes.swissprot2.internals.FeatureTable;
import prompt.input.classes.swissprot2.internals.Keywords;
import prompt.input.classes.swissprot2.internals.Organelle;
import prompt.input.classes.swissprot2.internals.OrganismClassification;
import prompt.input.classes.swissprot2.internals.OrganismSpecies;
import prompt.input.classes.swissprot2.internals.Reference;

public interface ISwissProtFileReader2 {
	
	public abstract void parseSwissProtFileArray(ArrayList<File> files)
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
	 * Raw collection types leave the element types open, so callers must cast the elements.
	 */
	public ArrayList getAC();

	public Iterator getIterator();

	public List getSequences();

	public List getSequencesNames();

	public List getAnnotation();


}
