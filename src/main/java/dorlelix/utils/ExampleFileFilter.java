package dorlelix.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one of its extensions.
 */
public class ExampleFileFilter extends FileFilter {

	private List<String> extensions = new ArrayList<String>();
	private String description = "";

	public void addExtension(String extension) {
		extensions.add(extension.toLowerCase());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean accept(File f) {
		String name = f.getName().toLowerCase();
		return f.isDirectory() || extensions.contains(name.substring(name.lastIndexOf('.') + 1));
	}

	public String getDescription() {
		return description;
	}
}
