/*
 * Checks State on its own: suffixes from media types, visits that replace earlier ones, keyword
 * scores and the licence check.
 */
import static org.junit.Assert.*;

import java.net.URL;

import org.junit.Test;

public class StateTest {
    static DownloadedLink link(String name, String file) throws Exception {
        return new DownloadedLink(name, new URL("http://127.0.0.1/" + file));
    }

    @Test
    public void suffixesComeFromTheCheckedTypesThenTheUsersOwn() {
        State s = new State();
        // By default only the first type, images, is ticked.
        assertArrayEquals(new String[] {"jpg", "jpeg", "gif", "giff", "png"}, s.getSuffixes());
        s.setMediaType(new boolean[] {false, false, false, true, true}, new String[] {"xyz"});
        // Types 3 and 4 add their suffixes in table order, and the user's own come last.
        assertArrayEquals(new String[] {"pdf", "ps", "txt", "rtf", "doc", "zip", "gzp", "gzip", "tar",
            "tgz", "sit", "xyz"}, s.getSuffixes());
    }

    @Test
    public void aLaterVisitReplacesTheEarlierOne() throws Exception {
        State s = new State();
        DownloadedLink first = link("First", "g.html"), later = link("Later", "g.html");
        assertNull(s.getPreviouslyVisited(first));
        s.addVisited(first);
        assertTrue(first.hasBeenVisited());
        s.addVisited(later);
        // Both links share a URL, so the later one replaces the first and is found under any name.
        assertSame(later, s.getPreviouslyVisited(link("", "g.html")));
        assertNull(s.getPreviouslyVisited(link("First", "other.html")));
    }

    @Test
    public void keywordCountsGiveTheLinkValue() throws Exception {
        State s = new State();
        s.addKeywords(link("Red Cars", "a.html"));
        s.addKeywords(link("red boats", "b.html"));
        // Red Cars and red boats give red 2, cars 1 and boats 1, three words in all.
        assertEquals(3, s.keywords.size());
        // RED cars! is lower-cased and split on non-word characters, scoring red 2 + cars 1 = 3.
        assertEquals(3, s.getLinkValue(link("RED cars!", "c.html")));
        assertEquals(0, s.getLinkValue(link("Green planes", "d.html")));
    }

    @Test
    public void everyLicenceCodeIsRefused() {
        State s = new State();
        s.setFirst("Ann");
        s.setLast("Lee");
        s.setCode("1234-5678-ABCD");
        assertFalse(s.isRegistered());
    }
}
