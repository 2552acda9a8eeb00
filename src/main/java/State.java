import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * Everything iMeMiner keeps between runs, saved to data/Prefs: registration, bookmarks, the KB
 * count, visited galleries, keyword counts and the chosen media types.
 */
public class State implements Serializable {
	/**
	 * Kept fixed so that data/Prefs files written before still read back into this class.
	 */
	static final long serialVersionUID = 4170261512633845093L;

	/** Suffixes of each media type, in the order of getMediaChecked and PreferenceFrame's labels. */
	private static final String[][] MEDIA_SUFFIXES = {
		{"jpg", "jpeg", "gif", "giff", "png"},
		{"mpg", "mpeg", "asf", "mov"},
		{"mp3", "mov", "mid", "midi"},
		{"pdf", "ps", "txt", "rtf", "doc"},
		{"zip", "gzp", "gzip", "tar", "tgz", "sit"}};

	private String first = "", last = "", code = "";
	private VectorX bookmarks = new VectorX();
	private int kb = 0;
	private Vector visited = new Vector();
	/** Each word of the downloaded galleries' names, lower-cased, with how often it was seen. */
	HashMap keywords = new HashMap();
	private boolean[] mediaChecked = {true, false, false, false, false};
	private String[] userSuffixes = new String[0];

	public String getFirst() {return first;}
	public String getLast() {return last;}
	public void setFirst(String s) {first = s;}
	public void setLast(String s) {last = s;}
	public void setCode(String s) {code = s;}

	/**
	 * The licence check. The rule that turns a name into a licence code is not part of this
	 * program's sources, so, as a licence server stand-in would, every name and code is refused.
	 */
	public boolean isRegistered() {
		return false;
	}

	public VectorX getBookmarks() {return bookmarks;}

	public void addKB() {kb++;}
	public int getKB() {return kb;}
	public void setKB(int i) {kb = i;}

	/**
	 * Stamps the link visited now; it replaces an earlier visit to the same URL.
	 */
	public void addVisited(DownloadedLink dl) {
		dl.setVisited();
		// Removing first keeps one entry per link equal to dl, with the latest visit last.
		visited.remove(dl);
		visited.add(dl);
	}

	public DownloadedLink getPreviouslyVisited(DownloadedLink dl) {
		int i = visited.indexOf(dl);
		return i < 0 ? null : (DownloadedLink)visited.get(i);
	}

	public void addKeywords(DownloadedLink dl) {
		String[] words = words(dl);
		for (int i = 0; i < words.length; i++) {
			// Every occurrence counts, so a name with a word twice adds 2 to that word.
			keywords.put(words[i], Integer.valueOf(count(words[i]) + 1));
		}
	}

	/**
	 * The sum of the keyword counts of the words in the link's name.
	 */
	public int getLinkValue(DownloadedLink dl) {
		int value = 0;
		String[] words = words(dl);
		for (int i = 0; i < words.length; i++) value += count(words[i]);
		return value;
	}

	private int count(String word) {
		Integer n = (Integer)keywords.get(word);
		return n == null ? 0 : n.intValue();
	}

	private static String[] words(DownloadedLink dl) {
		// Leading non-word characters are stripped so the split yields no empty first word. "RED
		// cars!" gives "red" and "cars", and a name of only punctuation gives no words.
		String s = dl.getLinkName().toLowerCase().replaceAll("^\\W+", "");
		return s.length() == 0 ? new String[0] : s.split("\\W+");
	}

	public boolean[] getMediaChecked() {return mediaChecked;}
	public String[] getUserDefinedSuffixes() {return userSuffixes;}

	public void setMediaType(boolean[] checked, String[] user) {
		// Both arrays are kept as given, not copied. checked needs at least one entry per
		// MEDIA_SUFFIXES row.
		mediaChecked = checked;
		userSuffixes = user;
	}

	public String[] getSuffixes() {
		Vector out = new Vector();
		for (int i = 0; i < MEDIA_SUFFIXES.length; i++) {
			// Repeats are kept: "mov" is both video and sound, so ticking both lists it twice.
			for (int j = 0; mediaChecked[i] && j < MEDIA_SUFFIXES[i].length; j++) {
				out.add(MEDIA_SUFFIXES[i][j]);
			}
		}
		// The user's suffixes always come last, as typed.
		for (int i = 0; i < userSuffixes.length; i++) out.add(userSuffixes[i]);
		return (String[])out.toArray(new String[out.size()]);
	}
}
