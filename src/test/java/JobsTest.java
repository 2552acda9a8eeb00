/*
 * Drives each job of the program through a TestMiner, whose pages come from TestMiner's local web
 * server and whose alerts and errors are kept in lists. A test puts pages into the static
 * TestMiner.pages map and works buttons and menus on the event thread through click, edt and menu.
 * It then waits with waitFor, extract, go or finish until the link list or the shown image files
 * reach the expected size, and only then asserts. The pages map and the two latches are static and
 * shared by every test, so a page put by one test stays served for later ones.
 */
import static org.junit.Assert.*;

import java.awt.Desktop;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/** Each job of the program, driven through its window as a user does. */
public class JobsTest {
    TestMiner m;

    @Before
    public void start() throws Exception {
        // Copies the shipped data/Prefs over the working one each time, so every test starts from
        // the same saved state.
        m = TestMiner.start();
    }

    @After
    public void closeWindows() {
        // TestMiner.window finds a frame by class among the showing windows, so a frame left open
        // here would be found by a later test.
        for (Window w : Window.getWindows()) w.dispose();
    }

    static String url(String path) throws Exception {return TestMiner.url(path);}

    static DownloadedLink link(String name, String path) throws Exception {
        // Tests look visits up with an empty name, which works because the lookup matches on the
        // URL, as aLaterVisitReplacesTheEarlierOne in StateTest checks.
        return new DownloadedLink(name, new URL(url(path)));
    }

    static String names(List<?> files) {
        return files.stream().map(f -> ((File)f).getName()).collect(Collectors.toList()).toString();
    }

    /** Extracts a museum page of four links, two of them to the same gallery. */
    ListView cars() throws Exception {
        // red.html is linked twice, under two names, so the repeat-removal test has a duplicate
        // URL to remove.
        TestMiner.pages.put("/cars4.html", "<a href=red.html>Red cars</a> <a href=blue.html>Blue boats</a>"
            + " <a href=red.html>Red cars again</a> <a href=green.html>Green vans</a>");
        m.extract(url("/cars4.html"), 4);
        return m.df.URLlist;
    }

    @Test
    public void extractsTheMuseumPagesLinks() throws Exception {
        // Of the five anchors only Red cars and Blue boats are expected in the list; the
        // two-letter name, the mailto address and the picture are expected to be left out.
        TestMiner.pages.put("/museum.html", "<a href=\"red.html\">Red cars</a> <a href=\"/blue.htm\">Blue boats</a>"
            + " <a href=\"x.html\">ab</a> <a href=\"mailto:me@x.html\">Mail me</a> <a href=\"pic.jpg\">A picture</a>");
        // Visiting red.html first makes the extracted Red cars link come out already marked
        // visited, while Blue boats does not.
        m.state.addVisited(link("", "/red.html"));
        VectorX links = m.extract(url("/museum.html"), 2);
        assertEquals("[Red cars, Blue boats]", links.toString());
        // The root-relative href resolves against the server's root, not against the page's
        // folder.
        assertEquals(url("/blue.htm"), ((DownloadedLink)links.get(1)).getURL().toString());
        assertTrue(((DownloadedLink)links.get(0)).hasBeenVisited());
        assertFalse(((DownloadedLink)links.get(1)).hasBeenVisited());

        // An empty address and a non-http address each give one alert, and waitFor counts them in
        // turn so the two messages arrive in this order.
        m.address("", 0);
        TestMiner.click(TestMiner.get(m.df, "extract"));
        TestMiner.waitFor(() -> m.alerts.size() == 1);
        m.address("ftp://127.0.0.1/", 0);
        TestMiner.click(TestMiner.get(m.df, "extract"));
        TestMiner.waitFor(() -> m.alerts.size() == 2);
        assertEquals("[A web address needs to be specified., The URL needs to begin with \"http://\".]",
            m.alerts.toString());
    }

    @Test
    public void downloadsTheTickedGalleries() throws Exception {
        // green.html is never put into pages, so the server answers it with 404.
        TestMiner.gallery("/red.html", "r1.jpg", "r2.jpg", "r3.jpg", "r4.jpg");
        TestMiner.gallery("/blue.html", "b1.png");
        TestMiner.pages.put("/cars.html", "<a href=red.html>Red cars</a><a href=blue.html>Blue cars</a><a href=green.html>Green vans</a>");
        VectorX links = m.extract(url("/cars.html"), 3);
        // Go! with nothing ticked must alert and leave the button reading Go!, ready for the real
        // run.
        TestMiner.click(m.df.downloadBtn);
        TestMiner.waitFor(() -> m.alerts.contains("You must first select some links!") && m.df.downloadBtn.getText().equals("Go!"));

        ((DownloadedLink)links.get(0)).setSelected(true);
        ((DownloadedLink)links.get(1)).setSelected(true);
        // Red cars and Blue cars are ticked, and go(5) waits for five shown files.
        m.go(5);
        List<File> shown = m.shown();
        // The expected names hold two of the red gallery's four images, then ad1.jpg, then the one
        // blue image and ad1.jpg again.
        assertEquals("[r1.jpg, r2.jpg, ad1.jpg, b1.png, ad1.jpg]", names(shown));
        assertTrue(shown.stream().allMatch(File::exists));
        // Files of one gallery share a folder, and each gallery gets a folder of its own.
        assertEquals(shown.get(0).getParentFile(), shown.get(2).getParentFile());
        assertNotEquals(shown.get(0).getParentFile(), shown.get(3).getParentFile());
        assertEquals(5, ((IconView)TestMiner.get(m.df, "iconView")).iconVector.size());
        // Only the galleries that downloaded are recorded as visited; green.html, which failed, is
        // not.
        assertNotNull(m.state.getPreviouslyVisited(link("", "/blue.html")));
        assertNull(m.state.getPreviouslyVisited(link("", "/green.html")));
        // Keywords came from Red cars and Blue cars: red 1, cars 2, blue 1, so red cars scores 1 +
        // 2 = 3.
        assertEquals(3, m.state.getLinkValue(link("red cars", "/x.html")));
    }

    @Test
    public void downloadsOneGalleryPageOnAFreshStart() throws Exception {
        String g = TestMiner.gallery("/single.html", "s1.jpg", "s2.jpg");
        // Page type 1 treats the address as a gallery, so Enter in the address field downloads it
        // at once, with no link list.
        m.address(g, 1);
        TestMiner.edt(() -> ((JTextField)TestMiner.get(m.df, "URLField")).postActionEvent());
        m.finish(2);
        assertEquals("[s1.jpg, ad1.jpg]", names(m.shown()));
        assertEquals("[]", m.errors.toString());
        assertNotNull(m.state.getPreviouslyVisited(link("", "/single.html")));
    }

    /** Downloads the ticked galleries, does the action while the slow file is on its way, and names the images that this download showed. */
    String whileSlow(ThrowingRunnable action, int shown) throws Throwable {
        int before = m.shown().size();
        // Fresh latches must be in place before the click, because the server reads them when
        // slow.jpg is asked for; an open gate, a latch of zero, would not hold it back.
        TestMiner.arrived = new CountDownLatch(1);
        TestMiner.gate = new CountDownLatch(1);
        TestMiner.click(m.df.downloadBtn);
        // Returns once the first ten bytes of slow.jpg are sent, so the action runs while that
        // file is still downloading.
        assertTrue(TestMiner.arrived.await(10, TimeUnit.SECONDS));
        action.run();
        // Opens the gate so slow.jpg can finish and the download can end.
        TestMiner.gate.countDown();
        m.finish(before + shown);
        // Only the files shown from before onward belong to this run.
        return names(m.shown().subList(before, before + shown));
    }

    @Test
    public void stopAndTheControlMenuCutDownloadsShort() throws Throwable {
        // slow.jpg is the first gallery's second file, so each action below lands after a.jpg is
        // shown.
        TestMiner.gallery("/skip.html", "a.jpg", "slow.jpg", "c.jpg", "d.jpg", "e.jpg", "f.jpg");
        TestMiner.gallery("/next.html", "n.jpg");
        TestMiner.pages.put("/ctl.html", "<a href=skip.html>Skip this</a><a href=next.html>Next one</a>");
        m.extract(url("/ctl.html"), 2);
        m.menu("Select all galleries");

        // Pressing Go! again mid-download stops it with only a.jpg shown, and the stop flag is
        // clear again afterwards.
        assertEquals("[a.jpg]", whileSlow(() -> TestMiner.click(m.df.downloadBtn), 1));
        assertFalse(m.stop);
        // Skip media drops only slow.jpg, so c.jpg takes its place as the gallery's second image.
        assertEquals("[a.jpg, c.jpg, ad1.jpg, n.jpg, ad1.jpg]", whileSlow(() -> m.menu("Skip media"), 5));
        // Skip gallery drops the rest of the first gallery, its ad1.jpg included, and goes on to
        // the next gallery.
        assertEquals("[a.jpg, n.jpg, ad1.jpg]", whileSlow(() -> m.menu("Skip gallery"), 3));
        // Three from the end is this run's a.jpg, and its folder holds that file alone.
        File a = (File)m.shown().get(m.shown().size() - 3);
        assertEquals("[a.jpg]", Arrays.toString(a.getParentFile().list()));
        // Skip & delete gallery shows the same files as Skip gallery but removes the skipped
        // gallery's folder.
        assertEquals("[a.jpg, n.jpg, ad1.jpg]", whileSlow(() -> m.menu("Skip & delete gallery"), 3));
        a = (File)m.shown().get(m.shown().size() - 3);
        assertFalse(a.getParentFile().exists());
    }

    @Test
    public void skipAndDeleteDuringAGallerysLastFileEndsThatGalleryOnly() throws Throwable {
        TestMiner.gallery("/last.html", "l1.jpg", "slow.jpg", "l3.jpg", "l4.jpg");
        TestMiner.gallery("/after.html", "x1.jpg", "x2.jpg");
        TestMiner.pages.put("/two.html", "<a href=last.html>First gallery</a><a href=after.html>Second gallery</a>");
        m.extract(url("/two.html"), 2);
        m.menu("Select all galleries");
        // Under the two-image limit seen in the other expectations, slow.jpg is the last file this
        // gallery takes; deleting then ends only this gallery, and the second still shows x1.jpg
        // and ad1.jpg.
        assertEquals("[l1.jpg, x1.jpg, ad1.jpg]", whileSlow(() -> m.menu("Skip & delete gallery"), 3));
        // The first gallery's folder is gone, while the second gallery's file is kept.
        assertFalse(((File)m.shown().get(0)).getParentFile().exists());
        assertTrue(((File)m.shown().get(2)).exists());
    }

    @Test
    public void viewMenuStepsThroughTheImagesAndTabs() throws Exception {
        // Chosen before any image exists; click runs it through invokeAndWait, so an exception
        // here would fail the test.
        m.menu("View most recent image");
        m.address(TestMiner.gallery("/view.html", "v1.jpg", "v2.jpg", "v3.jpg", "v4.jpg"), 1);
        // Two gallery images and ad1.jpg give three shown files, at indices 0 to 2, with the most
        // recent at 2.
        m.go(3);
        IconView icons = TestMiner.get(m.df, "iconView");
        // Next from the most recent image, 2, wraps round to 0, and the thumbnail selection
        // follows.
        m.menu("View next image");
        assertEquals(0, (int)TestMiner.get(m.df, "imageIndex"));
        assertEquals(0, icons.getSelectedIndex());
        // Previous from 0 wraps back to 2.
        m.menu("View previous image");
        assertEquals(2, icons.getSelectedIndex());
        // Previous from 2 steps to 1.
        m.menu("View previous image");
        assertEquals(1, (int)TestMiner.get(m.df, "imageIndex"));
        m.menu("View most recent image");
        assertEquals(2, (int)TestMiner.get(m.df, "imageIndex"));
        JButton first = (JButton)icons.iconVector.get(0);
        // Right arrow on a thumbnail is expected to move from 2 to 0, the same step View next
        // image takes.
        TestMiner.edt(() -> first.dispatchEvent(new KeyEvent(first, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(0, (int)TestMiner.get(m.df, "imageIndex"));
        JTabbedPane tabs = TestMiner.get(m.df, "jtp");
        // View image shows tab 1, and View thumbnails shows tab 0.
        m.menu("View image");
        assertEquals(1, tabs.getSelectedIndex());
        m.menu("View thumbnails");
        assertEquals(0, tabs.getSelectedIndex());
    }

    @Test
    public void galleryMenuAndCheckBoxesTickLinks() throws Exception {
        // Ticks are kept in each link and are separate from the list's highlight, which is its
        // selection.
        ListView list = cars();
        m.menu("Select all galleries");
        assertEquals(4, list.getSelectedLinks().size());
        m.menu("Deselect all galleries");
        assertEquals(0, list.getSelectedLinks().size());
        // Highlighting rows 1 and 3 lets the menu tick exactly Blue boats and Green vans.
        TestMiner.edt(() -> list.setSelectedIndices(new int[] {1, 3}));
        m.menu("Select hilighted galleries");
        assertEquals("[Blue boats, Green vans]", list.getSelectedLinks().toString());
        m.menu("Deselect hilighted galleries");
        assertEquals(0, list.getSelectedLinks().size());

        // A click ticks a row only on its check box, at the left.
        Rectangle r0 = list.getCellBounds(0, 0), r2 = list.getCellBounds(2, 2);
        // CheckListener takes a click only within a check box's width of the row's left edge, so 4
        // pixels in ticks Red cars and 150 pixels in leaves row 2 unticked.
        TestMiner.edt(() -> {
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, r0.x + 4, r0.y + 4, 1, false));
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, r2.x + 150, r2.y + 4, 1, false));
        });
        assertEquals("[Red cars]", list.getSelectedLinks().toString());
        // Space inverts each highlighted row: Red cars goes from ticked to unticked, and Blue
        // boats from unticked to ticked.
        TestMiner.edt(() -> {
            list.setSelectedIndices(new int[] {0, 1});
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
        });
        assertEquals("[Blue boats]", list.getSelectedLinks().toString());
    }

    @Test
    public void galleryMenuSortsAndMovesLinks() throws Exception {
        ListView list = cars();
        m.menu("Intelligent sort");
        // The first sort is expected only to alert.
        assertTrue(m.alerts.get(0).startsWith("iMeMiner does not yet have enough"));
        // Adding red and vans once each scores Red cars 1, Blue boats 0, Red cars again 1 and
        // Green vans 1.
        m.state.addKeywords(link("red vans", "/x.html"));
        TestMiner.edt(() -> list.setSelectedIndex(3));
        // The sort orders by score, highest first, keeps equal scores in list order, and clears
        // the highlight.
        m.menu("Intelligent sort");
        assertEquals("[Red cars, Red cars again, Green vans, Blue boats]", list.downloadedLinks.toString());
        assertEquals(-1, list.getSelectedIndex());

        // Rows 2 and 3 move to the top in their order and stay highlighted, now at 0 and 1.
        TestMiner.edt(() -> list.setSelectedIndices(new int[] {2, 3}));
        m.menu("Move hilighted to top of list");
        assertEquals("[Green vans, Blue boats, Red cars, Red cars again]", list.downloadedLinks.toString());
        assertArrayEquals(new int[] {0, 1}, list.getSelectedIndices());
        // Green vans at 0 moves to the bottom, index 3, and its highlight follows.
        TestMiner.edt(() -> list.setSelectedIndices(new int[] {0}));
        m.menu("Move hilighted to bottom of list");
        assertEquals("[Blue boats, Red cars, Red cars again, Green vans]", list.downloadedLinks.toString());
        assertArrayEquals(new int[] {3}, list.getSelectedIndices());
    }

    @Test
    public void galleryMenuRemovesLinks() throws Exception {
        ListView list = cars();
        VectorX links = list.downloadedLinks;
        // A highlight left past the end would make Select hilighted galleries throw.
        TestMiner.edt(() -> list.setSelectedIndex(3));
        // Of the two red.html links the earlier one, Red cars, is removed and Red cars again is
        // kept; the highlight is cleared.
        m.menu("Remove repeated galleries");
        assertEquals("[Blue boats, Red cars again, Green vans]", links.toString());
        assertEquals(-1, list.getSelectedIndex());
        // Marking blue.html visited makes Blue boats the one gallery removed next.
        m.state.addVisited(link("", "/blue.html"));
        TestMiner.edt(() -> list.setSelectedIndex(2));
        m.menu("Remove galleries previously visited");
        assertEquals("[Red cars again, Green vans]", links.toString());
        assertEquals(-1, list.getSelectedIndex());
        ((DownloadedLink)links.get(1)).setSelected(true);
        TestMiner.edt(() -> list.setSelectedIndex(1));
        m.menu("Remove unselected galleries");
        assertEquals("[Green vans]", links.toString());
        // No assertion here: an exception would reach invokeAndWait through click and fail the
        // test.
        m.menu("Select hilighted galleries");
    }

    @Test
    public void bookmarksAreAddedOpenedAndDeleted() throws Exception {
        String museum = url("/marked.html"), g = TestMiner.gallery("/markedg.html", "k.jpg");
        TestMiner.pages.put("/marked.html", "<a href=red.html>Red cars</a>");
        // A museum address and a gallery address are each bookmarked with their page type.
        m.address(museum, 0);
        m.menu("Add bookmark");
        m.address(g, 1);
        m.menu("Add bookmark");
        VectorX marks = m.state.getBookmarks();
        assertEquals(2, marks.size());

        Thread.sleep(20);
        // Bookmarks appear as menu items labelled with their URL; choosing the museum extracts its
        // one link and counts one visit.
        m.menu(museum);
        TestMiner.waitFor(() -> m.df.URLlist.downloadedLinks.size() == 1);
        assertEquals(museum, ((Bookmark)marks.get(0)).getURL().toString());
        assertEquals(1, ((Bookmark)marks.get(0)).visitCount);
        Thread.sleep(20);
        // Choosing the gallery bookmark downloads it as a gallery.
        m.menu(g);
        m.finish(2);
        assertEquals("[k.jpg, ad1.jpg]", names(m.shown()));

        m.menu("Edit bookmarks");
        BookmarkFrame f = TestMiner.window(BookmarkFrame.class);
        JList jl = TestMiner.get(f, "jl");
        // Row 1 is expected to be the museum's bookmark, as the menu checks at the end show.
        TestMiner.edt(() -> jl.setSelectedIndex(1));
        TestMiner.click(TestMiner.get(f, "deleteSelected"));
        // Deleting clears the highlight, so the second Delete has no row and removes nothing.
        assertEquals(-1, jl.getSelectedIndex());
        TestMiner.click(TestMiner.get(f, "deleteSelected"));
        // After the window closes, one bookmark is left in the state, the list and the menu.
        TestMiner.edt(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
        assertEquals(1, marks.size());
        assertEquals(1, jl.getModel().getSize());
        assertNull(m.item(museum));
        assertNotNull(m.item(g));
    }

    @Test
    public void ctrlClickOnTheHomeButtonPlaysTheSound() throws Exception {
        // Names RecordingMixer as the provider of AudioSystem's default SourceDataLine, so the
        // sound plays into its recording line.
        System.setProperty("javax.sound.sampled.SourceDataLine", "RecordingMixer");
        JButton home = TestMiner.get(m.df, "homeBtn");
        // doClick would send its own modifiers, so the listeners are called directly with an event
        // that carries Ctrl.
        ActionEvent e = new ActionEvent(home, ActionEvent.ACTION_PERFORMED, "", InputEvent.CTRL_MASK | InputEvent.BUTTON1_MASK);
        TestMiner.edt(() -> {for (ActionListener l : home.getActionListeners()) l.actionPerformed(e);});
        // The sound is written to an open line, drained and the line closed.
        TestMiner.waitFor(() -> RecordingMixer.calls.contains("close"));
        assertEquals("[open, start, write, drain, close]", RecordingMixer.calls.toString());
    }

    @Test
    public void preferencesChooseTheSuffixesDownloaded() throws Exception {
        // doc.pdf comes first, so once documents are on it takes one of the gallery's places.
        String g = TestMiner.gallery("/docs.html", "doc.pdf", "p1.jpg", "p2.jpg", "p3.jpg");
        m.menu("Preferences...");
        PreferenceFrame p = TestMiner.window(PreferenceFrame.class);
        // docum flips the document type on, and Save keeps the change.
        TestMiner.click(p.mtPanel.docum);
        TestMiner.click(TestMiner.get(p, "save"));
        m.address(g, 1);
        m.go(2);
        // Only p1.jpg and ad1.jpg are shown, yet doc.pdf is saved in the same folder.
        assertEquals("[p1.jpg, ad1.jpg]", names(m.shown()));
        assertTrue(new File(((File)m.shown().get(0)).getParentFile(), "doc.pdf").exists());

        m.menu("Preferences...");
        PreferenceFrame q = TestMiner.window(PreferenceFrame.class);
        // Flipping the type off again and cancelling leaves pdf among the suffixes.
        TestMiner.click(q.mtPanel.docum);
        TestMiner.click(TestMiner.get(q, "cancel"));
        assertTrue(Arrays.asList(m.state.getSuffixes()).contains("pdf"));
    }

    @Test
    public void aboutBoxShowsNameVersionAndUnregistered() throws Exception {
        m.menu("About iMeMiner...");
        // Joins the text of every label in the about box, nested ones included.
        String text = TestMiner.all(TestMiner.window(AboutBox.class).getContentPane(), JLabel.class).stream()
            .map(JLabel::getText).collect(Collectors.joining("\n"));
        assertTrue(text.contains("iMeMiner version 1.6"));
        assertTrue(text.contains("This copy of iMeMiner is UNREGISTERED"));
    }

    @Test
    public void registeringRefusesTheCode() throws Exception {
        m.menu("Enter license code");
        RegisterPanel r = TestMiner.window(RegisterPanel.class);
        // Enter with empty fields only alerts.
        TestMiner.click(r.enter);
        assertEquals("[Please fill in all fields.]", m.alerts.toString());
        TestMiner.edt(() -> {r.first.setText("Ann"); r.last.setText("Lee"); r.code.setText("1234-5678");});
        // A filled form is refused, since State.isRegistered returns false for any input, and the
        // register item stays in the menu.
        TestMiner.click(r.enter);
        assertTrue(m.alerts.get(1).startsWith("Incorrect code."));
        assertFalse(m.isRegistered());
        assertNotNull(m.item("Enter license code"));
    }

    @Test
    public void purchaseAsksTheBrowserOrShowsTheError() throws Exception {
        m.menu("Purchse license...");
        // Browsing counts as possible when Desktop supports it or xdg-open is an executable on
        // PATH; the test then expects no error, and otherwise it expects the browser error.
        boolean browses = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)
            || Arrays.stream(System.getenv("PATH").split(":")).anyMatch(d -> new File(d, "xdg-open").canExecute());
        if (browses) assertEquals("[]", m.errors.toString());
        else assertTrue(m.errors.get(0).contains("Could not lauch browser"));
    }

    @Test
    public void siteAuthenticationSendsTheTypedNameAndPassword() throws Exception {
        // Pages under /private/ need Basic authentication, which the server grants only for the
        // name and password typed below.
        TestMiner.pages.put("/private/p.html", "<a href=red.html>Red cars</a>");
        m.address(url("/private/p.html"), 0);
        TestMiner.click(TestMiner.get(m.df, "extract"));
        JDialog d = TestMiner.window(JDialog.class);
        assertEquals("Site Authentication", d.getTitle());
        List<JTextField> fields = TestMiner.all(d.getContentPane(), JTextField.class);
        // The second field is the password field.
        assertTrue(fields.get(1) instanceof JPasswordField);
        TestMiner.edt(() -> {fields.get(0).setText("ann"); fields.get(1).setText("secret");});
        TestMiner.click(TestMiner.all(d.getContentPane(), JButton.class).stream()
            .filter(b -> b.getText().equals("OK")).findFirst().get());
        // The list filling with the page's one link shows that the server accepted the typed
        // credentials.
        TestMiner.waitFor(() -> m.df.URLlist.downloadedLinks.size() == 1);
    }
}
