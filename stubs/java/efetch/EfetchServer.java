package efetch;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the NCBI E-utilities efetch service (setting ncbi.efetch.url): an HTTP server on
 * this machine that answers GET /efetch.fcgi?db=DB&id=ID with the file of that id in the folder
 * DB of its data folder (e.g. pubmed/1000001.xml, a PubmedArticleSet record, or protein/123.fasta).
 * An unknown id gets the text "Nothing has been found", as efetch answered.
 * Run: EfetchServer port folder, then set ncbi.efetch.url=http://127.0.0.1:port/efetch.fcgi
 */
public class EfetchServer implements HttpHandler {

	private final File folder;

	private final HttpServer server;

	public EfetchServer(int port, File folder) throws IOException {
		this.folder = folder;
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
		Map<String, String> query = new HashMap<String, String>();
		String q = exchange.getRequestURI().getRawQuery();
		for (String pair : (q == null ? "" : q).split("&"))
			if (pair.contains("="))
				query.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		File[] files = new File(folder, String.valueOf(query.get("db"))).listFiles();
		byte[] body = null;
		for (int i = 0; files != null && i < files.length && body == null; i++)
			if (files[i].getName().startsWith(query.get("id") + "."))
				body = Files.readAllBytes(files[i].toPath());
		if (body == null)
			body = ("Nothing has been found for " + query.get("id") + "\n").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		EfetchServer s = new EfetchServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("efetch stand-in on http://127.0.0.1:" + s.getPort() + "/efetch.fcgi");
	}
}
