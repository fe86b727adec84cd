/*
 * Combines the IInput and ISeqProperties contracts with getters for parsed SwissProt sections,
 * each returning a type from the swissProt internals package: Description, FeatureTable, Keywords,
 * OrganismClassification, Organelle, OrganismSpecies, Reference and Domain.
 */
package prompt.input.swissProt;

import prompt.input.IInput;
import prompt.input.ISeqProperties;
import prompt.input.classes.swissProt.internals.Description;
import prompt.input.classes.swissProt.internals.Domain;
import prompt.input.classes.swissProt.internals.FeatureTable;
import prompt.input.classes.swissProt.internals.Keywords;
import prompt.input.classes.swissProt.internals.Organelle;
import prompt.input.classes.swissProt.internals.OrganismClassification;
import prompt.input.classes.swissProt.internals.OrganismSpecies;
import prompt.input.classes.swissProt.internals.Reference;

public interface ISwissProt extends IInput, ISeqProperties {

	public Description getDE();

	public FeatureTable getFT();

	public Keywords getKW();

	public OrganismClassification getOC();

	public Organelle getOG();

	public OrganismSpecies getOS();

	public Reference getRX();

	public Domain getDOM();

	/**
	 * Declares a bare Exception, so every caller must catch or pass on any failure.
	 */
	public void run() throws Exception;

}
