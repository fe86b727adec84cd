package prompt.input.classes;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import prompt.input.IInput;
import prompt.input.filter.IFilterId;

/**
 * A set of ids that restricts an input: an id passes if it is in the set, or, with setPass(true),
 * if it is not.
 */
public class Filter implements IFilterId, Serializable {

	private static final long serialVersionUID = 1L;

	protected TreeMap hash = new TreeMap();

	protected IInput input;

	protected boolean pass = false;

	public void setDestination(IInput input) {
		this.input = input;
	}

	public void addSingleId(String elem) {
		hash.put(elem, new Integer(1));
	}

	public void addArray(String[] elems) {
		for (int i = 0; i < elems.length; i++)
			addSingleId(elems[i]);
	}

	public void addList(List elems) {
		for (Iterator it = elems.iterator(); it.hasNext();)
			addSingleId((String) it.next());
	}

	/**
	 * Adds the ids of a text, separated by white space, commas or semicolons.
	 */
	public void addStringList(String elems) {
		String[] ids = elems.trim().split("[\\s,;]+");
		for (int i = 0; i < ids.length; i++)
			if (ids[i].length() > 0)
				addSingleId(ids[i]);
	}

	public boolean contains(String elem) {
		return hash.containsKey(elem);
	}

	public boolean pass(String elem) {
		return pass ? !contains(elem) : contains(elem);
	}

	public void setPass(boolean pass) {
		this.pass = pass;
	}

	/**
	 * Writes the ids to filename + ".filter", one per line.
	 */
	public void saveToFile(String filename) throws IOException {
		FileWriter fw = new FileWriter(filename + ".filter");
		for (Iterator it = hash.keySet().iterator(); it.hasNext();)
			fw.write(it.next() + "\n");
		fw.close();
	}

	/**
	 * Replaces the ids by those of filename + ".filter".
	 */
	public void loadFromFile(String filename) throws IOException {
		hash = new TreeMap();
		BufferedReader br = new BufferedReader(new FileReader(filename + ".filter"));
		for (String line = br.readLine(); line != null; line = br.readLine())
			if (line.trim().length() > 0)
				addSingleId(line.trim());
		br.close();
	}
}
