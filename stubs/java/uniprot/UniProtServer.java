package uniprot;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the UniProt REST service that the SwissProt id inputs fetch from (setting
 * uniprot.url): an HTTP server on this machine that answers GET /{accession}.txt and
 * /{accession}.xml with the entry of that accession, taken from the SwissProt flat (*.txt) and
 * UniProt XML (*.xml) files of a folder. Unknown accessions get 404.
 * Run: UniProtServer port folder, then set uniprot.url=http://127.0.0.1:port
 */
public class UniProtServer implements HttpHandler {

	private static final Pattern FLAT_AC = Pattern.compile("(?m)^AC   (.*)$");

	private static final Pattern XML_ENTRY = Pattern.compile("(?s)<entry[ >].*?</entry>");

	private static final Pattern XML_AC = Pattern.compile("<accession>([^<]+)</accession>");

	private final Map<String, String> entries = new HashMap<String, String>();

	private final HttpServer server;

	public UniProtServer(int port, File folder) throws IOException {
		for (File f : folder.listFiles()) {
			String text = f.isFile() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
			if (f.getName().endsWith(".txt"))
				for (String entry : text.split("(?m)^//.*$")) {
					Matcher ac = FLAT_AC.matcher(entry);
					while (ac.find())
						for (String id : ac.group(1).split(";"))
							if (id.trim().length() > 0)
								entries.put(id.trim() + ".txt", entry.replaceFirst("^\\s+", "") + "//\n");
				}
			else if (f.getName().endsWith(".xml")) {
				Matcher entry = XML_ENTRY.matcher(text);
				while (entry.find()) {
					Matcher ac = XML_AC.matcher(entry.group());
					while (ac.find())
						entries.put(ac.group(1) + ".xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
								+ "<uniprot xmlns=\"http://uniprot.org/uniprot\">\n" + entry.group() + "\n</uniprot>\n");
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String entry = entries.get(path.substring(path.lastIndexOf('/') + 1));
		byte[] body = (entry == null ? "not found\n" : entry).getBytes("UTF-8");
		exchange.sendResponseHeaders(entry == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		UniProtServer s = new UniProtServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("UniProt stand-in on http://127.0.0.1:" + s.getPort() + " with " + s.entries.size() + " entry files");
	}
}
