package prompt.engine;

import java.io.FileOutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import prompt.input.IInput;
import prompt.ui.SaveUI;

/**
 * Saves a result as an XML file: its type and descriptions, then one row element per data line
 * with one value element per cell, named by its column. It makes no new result.
 */
public class SaveResultsAsXML extends Engine1 {

	private static final long serialVersionUID = 1L;

	private IEngineResults source;
	private String filename;

	public void init(IInput setA) throws Exception {
		super.init(setA);
		if (!(setA instanceof IEngineResults))
			throw new Exception("Only results can be saved as XML");
		source = (IEngineResults) setA;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void run() throws Exception {
		if (filename == null)
			filename = SaveUI.save("Save result as XML", ".xml");
		if (filename == null)
			return;
		Element root = new Element("result");
		root.setAttribute("type", String.valueOf(source.getResultType()));
		root.setAttribute("description", String.valueOf(source.getDescription()));
		root.setAttribute("setA", String.valueOf(source.getDesc1()));
		root.setAttribute("setB", String.valueOf(source.getDesc2()));
		String[] lines = source.getData().split("\n");
		String[] header = lines[0].split("\t");
		int offset = source.hasRownames() ? 1 : 0;
		for (int i = 1; i < lines.length; i++) {
			String[] cells = lines[i].split("\t");
			// the header may or may not have a cell above the row names
			int shift = header.length < cells.length ? offset : 0;
			Element row = new Element("row");
			if (offset == 1)
				row.setAttribute("name", cells[0]);
			for (int k = offset; k < cells.length; k++) {
				Element value = new Element("value");
				if (k - shift < header.length)
					value.setAttribute("column", header[k - shift].replace("\"", ""));
				value.setText(cells[k]);
				row.addContent(value);
			}
			root.addContent(row);
		}
		FileOutputStream out = new FileOutputStream(filename);
		try {
			new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
		} finally {
			out.close();
		}
		addCommand("engine" + logCount + ".setFilename(\"" + filename.replace("\\", "/") + "\");");
		addCommand("engine" + logCount + ".run();");
	}

	public String toString() {
		return null;
	}
}
