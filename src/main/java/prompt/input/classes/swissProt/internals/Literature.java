package prompt.input.classes.swissProt.internals;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorlelix.utils.ValidLocation;

/**
 * Article titles of PubMed / MEDLINE ids, fetched from the NCBI E-utilities efetch service
 * (system property ncbi.efetch.url) and kept for the rest of the run.
 */
public class Literature {

	private static final Hashtable<String, String> titles = new Hashtable<String, String>();

	private static final Pattern TITLE = Pattern.compile("(?s)<ArticleTitle>(.*?)</ArticleTitle>");

	public static String getArticleTitle(String id) throws IOException {
		String title = titles.get(id);
		if (title == null) {
			String efetch = System.getProperty("ncbi.efetch.url", "https://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi");
			String xml = ValidLocation.readFromUrl(new URL(efetch + "?db=pubmed&retmode=xml&id=" + URLEncoder.encode(id, "UTF-8")));
			Matcher m = TITLE.matcher(xml == null ? "" : xml);
			if (!m.find())
				throw new IOException("No article title for '" + id + "' at " + efetch);
			title = m.group(1).trim();
			titles.put(id, title);
		}
		return title;
	}
}
