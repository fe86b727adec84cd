package dorlelix.iter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the lines of a text file, each without its line terminator; empty and comment lines
 * are returned too. The file is closed at its end or by close().
 */
public class FileLineIter implements Iterator {

	private BufferedReader reader;
	private String nextLine;

	public FileLineIter(String path) throws IOException {
		this(new File(path));
	}

	public FileLineIter(File file) throws IOException {
		reader = new BufferedReader(new FileReader(file));
		advance();
	}

	private void advance() throws IOException {
		nextLine = reader.readLine();
		if (nextLine == null)
			close();
	}

	public boolean hasNext() {
		return nextLine != null;
	}

	public Object next() {
		if (nextLine == null)
			throw new NoSuchElementException();
		String line = nextLine;
		try {
			advance();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return line;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			// nothing left to read
		}
		nextLine = null;
	}
}
