/*
 * Downloads a page and pulls links out of its HTML with the Swing parser, in two modes.
 * parseGallery keeps links to media files whose names end in a configured suffix, and parseLinks
 * keeps links to other HTML pages together with their anchor text. Both replace the shared
 * storedLinks before each run and fill it from an anonymous parser callback. Each returns null
 * when the download fails and returns whatever was gathered if parsing throws.
 */
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

public class PageParser {
	iMeMiner application;
	VectorX storedLinks = new VectorX();

	public PageParser (iMeMiner i) {
		application = i;
	}

	public Vector parseGallery (URL theURL) {
		// storedLinks is replaced rather than cleared, so a list returned by an earlier call is
		// left intact.
		storedLinks = new VectorX();
		application.setProgress("Downloading page...");
		Downloader d = new Downloader(application);
		Reader downloadedPage = d.downloadPage(theURL, application.theURL);
		if (downloadedPage == null) {
			return null;
		}
		final URL baseURL = theURL;
		final String[] suffixList = application.state.getSuffixes();
		
		application.setProgress("Extracting links...");
		HTMLEditorKit.ParserCallback pcb = new HTMLEditorKit.ParserCallback() {
			public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
				if (t == HTML.Tag.A) {
					String URLtext = (String) a.getAttribute(HTML.Attribute.HREF);
					if (URLtext != null) {
						try {
							// Relative hrefs resolve against the page URL, and getFile keeps any
							// query string. For a page in /g/, href a.JPG gives /g/a.JPG, which
							// matches suffix jpg, while a.jpg?x=1 does not. The first matching
							// suffix adds the link once.
							URL presentURL = new URL (baseURL, URLtext);
							String fileName = presentURL.getFile();
							for (int i = 0; i < suffixList.length; i++) {
								if (fileName.toLowerCase().endsWith("."+suffixList[i])) {
									storedLinks.add(new DownloadedLink(presentURL.getFile(), presentURL));
									return;
								}
							}
						} catch (MalformedURLException e) {}
					}
				}
			}
		};

		try {
			ParserDelegator pd = new ParserDelegator();
			pd.parse(downloadedPage, pcb, true);
		} catch (Exception e) {}
		return storedLinks;
	}

	public VectorX parseLinks (URL theURL) {
		storedLinks = new VectorX();
		application.setProgress("Downloading page...");
		Downloader d = new Downloader(application);
		Reader downloadedPage = d.downloadPage(theURL, application.theURL);
		if (downloadedPage == null) {
			return null;
		}
		
		application.setProgress("Extracting links...");
		
		final URL baseURL = theURL;
		HTMLEditorKit.ParserCallback pcb = new HTMLEditorKit.ParserCallback() {
			URL presentURL;
			boolean open = false;
			StringBuffer linkText = new StringBuffer();
			
			public void handleText(char[] data, int pos) {
				if (open) {
					linkText.append(data);
				}
			}
			public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
				if (t == HTML.Tag.A) {
					if (open) {
						newTagStarting();
						linkText = new StringBuffer();
					}
					String URLtext = (String) a.getAttribute(HTML.Attribute.HREF);
					// Mail links are skipped by a case-insensitive match on the first five
					// characters; only hrefs ending in .html or .htm open a link.
					if (URLtext != null && !URLtext.regionMatches(true,0,"mailto",0,5)) {
						if (URLtext.toLowerCase().endsWith(".html") || URLtext.toLowerCase().endsWith(".htm")) {
							try {
								presentURL = new URL (baseURL, URLtext);
								open = true;
							} catch (MalformedURLException e) {}
						}
					}
				}
			}
			public void handleEndTag(HTML.Tag t, int pos) {
				if (t == HTML.Tag.A) {
					if (open) {
						newTagStarting();
						open = false;
					}
				}
			}
			// Flushes the collected anchor text as one link. Carriage returns become spaces, and
			// text of two characters or fewer is dropped. A match in the visited history copies
			// its date onto the new link.
			private void newTagStarting () {
				String linkString = linkText.toString();
				linkString = linkString.replace('\r' , ' ');
				if (linkString.length() > 2) {
					DownloadedLink newDL = new DownloadedLink(linkString, presentURL);
					DownloadedLink pdl = application.state.getPreviouslyVisited(newDL);
					if (pdl != null) {
						newDL.setVisited(pdl.getDate());
					}
					storedLinks.add(newDL);
				}
				linkText = new StringBuffer();
			}
		};

		try {
			ParserDelegator pd = new ParserDelegator();
			pd.parse(downloadedPage, pcb, true);
		} catch (Exception e) {}
		return storedLinks;
	}
}
