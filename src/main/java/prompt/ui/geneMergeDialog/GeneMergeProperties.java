/*
 * Holds the four File paths that GeneMergeDialog collects (gene-association, description,
 * population and study) through plain setters and getters that do no checks.
 */
package prompt.ui.geneMergeDialog;

import java.io.File;

/**
 * In this class the properties will be 
 * stored when selecting them with the
 * {@link GeneMergeDialog}
 */
public class GeneMergeProperties {
	
	private File geneAssFile;
	private File descFile;
	private File populationFile;
	private File studyFile;

	public void setGeneAssFile(File file) {
		this.geneAssFile = file;
	}

	public void setDescFile(File file) {
		this.descFile = file;
	}

	public void setPopulationFile(File file) {
		this.populationFile = file;
	}

	public void setStudyFile(File file) {
		this.studyFile = file;
	}

	public File getGeneAssFile() {
		return geneAssFile;
	}
	
	public File getDescFile() {
		return descFile;
	}
	
	public File getPopulationFile() {
		return populationFile;
	}

	public File getStudyFile() {
		return studyFile;
	}
	
	@Override
	public String toString(){
		String result = "";
		// Joins the paths with newlines in gene-association, description, population, study order.
		// All four fields must be set first, because getPath is called on each.
		result = geneAssFile.getPath() + "\n" + descFile.getPath() + "\n"
				+ populationFile.getPath() + "\n" + studyFile.getPath();
		return result;
	}
}
