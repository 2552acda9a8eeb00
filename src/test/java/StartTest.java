/*
 * Starts the program from the shipped Prefs and from a state it saved itself, then checks the
 * window, the menus and what comes back.
 */
import static org.junit.Assert.*;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

import javax.swing.JMenuBar;

import org.junit.After;
import org.junit.Test;

public class StartTest {
    @After
    public void closeWindows() {
        for (java.awt.Window w : java.awt.Window.getWindows()) w.dispose();
    }

    @Test
    public void startsFromTheShippedPrefsUnregistered() throws Exception {
        TestMiner m = TestMiner.start();
        assertTrue(m.df.isVisible());
        assertEquals("iMeMiner", m.df.getTitle());
        JMenuBar bar = m.df.getJMenuBar();
        String menus = "";
        for (int i = 0; i < bar.getMenuCount(); i++) menus += bar.getMenu(i).getText() + " ";
        assertEquals("File Bookmarks View Gallery Control Register ", menus);
        // The shipped Prefs start the program crippled and without errors.
        assertTrue(m.isCrippled());
        assertEquals(0, m.errors.size());
    }

    @Test
    public void aSavedStateComesBackAndTheLargerKBCountWins() throws Exception {
        TestMiner m = TestMiner.start();
        URL u = new URL("http://127.0.0.1/museum.html");
        // A bookmark, a visit and a KB count are set so each can be checked after the reload.
        m.state.getBookmarks().add(new Bookmark(u, 0));
        m.state.addVisited(new DownloadedLink("Red cars", new URL("http://127.0.0.1/red.html")));
        m.state.setKB(500);
        m.saveState();

        // A new TestMiner, made without start, reads the data/Prefs that saveState just wrote.
        TestMiner n = new TestMiner();
        assertEquals(u, ((Bookmark)n.state.getBookmarks().get(0)).getURL());
        assertTrue(n.state.getPreviouslyVisited(new DownloadedLink("", new URL("http://127.0.0.1/red.html"))).hasBeenVisited());
        assertEquals(500, n.state.getKB());

        // data/Prefs alone goes down to 10; the KB file beside it still holds 500.
        n.state.setKB(10);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("data/Prefs"))) {
            out.writeObject(n.state);
        }
        // The new start is expected to take the larger count, 500, over the 10 in Prefs.
        assertEquals(500, new TestMiner().state.getKB());
    }
}
