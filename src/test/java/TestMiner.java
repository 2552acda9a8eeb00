import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

/**
 * The program as the tests start it, in their own working directory (target/work), with its
 * alerts and errors recorded instead of shown, and the local web server that its pages come from.
 */
public class TestMiner extends iMeMiner {
    /**
     * Lists safe to write from the program's threads while the test thread reads them.
     */
    final List<String> alerts = new CopyOnWriteArrayList<>(), errors = new CopyOnWriteArrayList<>();

    public void showAlert(String s) {alerts.add(s);}
    public void showError(String s) {errors.add(s);}

    /** Starts the program from a copy of the shipped data/Prefs. */
    static TestMiner start() throws IOException {
        new File("data").mkdirs();
        // The shipped Prefs under basedir replaces whatever an earlier test left.
        Files.copy(Paths.get(System.getProperty("basedir"), "data", "Prefs"), Paths.get("data", "Prefs"),
                StandardCopyOption.REPLACE_EXISTING);
        return new TestMiner();
    }

    // The web server: pages by path; any other .jpg, .png or .pdf is a small image. A file named
    // slow* sends a few bytes, counts down arrived, and sends the rest once gate opens.
    static final Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * gate starts open (count 0), so a slow file waits only once a test sets a new gate.
     */
    static volatile CountDownLatch arrived = new CountDownLatch(1), gate = new CountDownLatch(0);
    static String base;
    static byte[] image;

    static String url(String path) throws IOException {
        // The server and the image are made once, on the first call.
        if (base == null) {
            BufferedImage b = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(b, "jpg", out);
            image = out.toByteArray();
            // Port 0 takes any free port; base records the one chosen.
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            com.sun.net.httpserver.HttpHandler h = x -> {
                String p = x.getRequestURI().getPath();
                // Listed pages are served as given, any other .html gets a 404, and every other
                // path gets the image.
                byte[] b2 = pages.containsKey(p) ? pages.get(p).getBytes() : p.endsWith(".html") ? null : image;
                if (b2 == null) {x.sendResponseHeaders(404, -1); x.close(); return;}
                // Length 0 sends the body chunked, so it can arrive in parts.
                x.sendResponseHeaders(200, 0);
                OutputStream o = x.getResponseBody();
                int split = p.contains("slow") ? 10 : 0;
                if (split > 0) {
                    o.write(b2, 0, split);
                    o.flush();
                    arrived.countDown();
                    // The 10-second limit keeps a server thread from waiting forever if no test
                    // opens the gate.
                    try {gate.await(10, TimeUnit.SECONDS);} catch (InterruptedException e) {}
                }
                o.write(b2, split, b2.length - split);
                o.close();
            };
            s.createContext("/", h);
            // The more specific /private/ context wins and asks for Basic authentication with ann
            // and secret.
            s.createContext("/private/", h).setAuthenticator(new BasicAuthenticator("site") {
                public boolean checkCredentials(String user, String password) {
                    return user.equals("ann") && password.equals("secret");
                }
            });
            s.start();
            base = "http://127.0.0.1:" + s.getAddress().getPort();
        }
        return base + path;
    }

    /** A gallery page linking the given files; returns its address. */
    static String gallery(String path, String... files) throws IOException {
        String s = "";
        // Each file is linked with its own name as the link text.
        for (String f : files) s += "<a href=\"" + f + "\">" + f + "</a> ";
        pages.put(path, "<html><body>" + s + "</body></html>");
        return url(path);
    }

    static void edt(Runnable r) throws Exception {SwingUtilities.invokeAndWait(r);}

    static void waitFor(BooleanSupplier c) throws InterruptedException {
        // Polls every 50 ms for at most 400 tries, 20 seconds.
        for (int i = 0; i < 400 && !c.getAsBoolean(); i++) Thread.sleep(50);
        if (!c.getAsBoolean()) throw new AssertionError("timed out");
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        try {
            // Only fields declared by the object's own class are found, not inherited ones.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T)f.get(o);
        } catch (ReflectiveOperationException e) {throw new AssertionError(e);}
    }

    /** The open window of that class. */
    static <T> T window(Class<T> c) throws InterruptedException {
        waitFor(() -> find(c) != null);
        return find(c);
    }

    private static <T> T find(Class<T> c) {
        // Only showing windows count, so disposed ones are skipped.
        for (Window w : Window.getWindows()) if (c.isInstance(w) && w.isShowing()) return c.cast(w);
        return null;
    }

    /** The components of that class under c, in order. */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) out.add(type.cast(k));
            // Depth first, so the components come in the order they were added.
            if (k instanceof Container) out.addAll(all((Container)k, type));
        }
        return out;
    }

    /**
     * A click of 0 ms, run on the event thread.
     */
    static void click(AbstractButton b) throws Exception {edt(() -> b.doClick(0));}

    JMenuItem item(String label) {
        // An unknown label gives null, and menu then fails.
        for (JMenu menu : all(df.getJMenuBar(), JMenu.class))
            for (Component k : menu.getMenuComponents())
                if (k instanceof JMenuItem && ((JMenuItem)k).getText().equals(label)) return (JMenuItem)k;
        return null;
    }

    void menu(String label) throws Exception {click(item(label));}

    /** Types the address and chooses the page type, 0 Museum or 1 Gallery. */
    void address(String url, int type) throws Exception {
        edt(() -> {
            ((JTextField)get(df, "URLField")).setText(url);
            ((javax.swing.JComboBox)get(df, "pageTypeBox")).setSelectedIndex(type);
        });
    }

    /** Extracts the museum page's links. */
    VectorX extract(String url, int links) throws Exception {
        address(url, 0);
        click(get(df, "extract"));
        waitFor(() -> df.URLlist.downloadedLinks.size() == links);
        return df.URLlist.downloadedLinks;
    }

    Vector shown() {return get(df, "imageFileVector");}

    /** Presses Go! and waits until the download ends with that many images shown in all. */
    void go(int shown) throws Exception {
        click(df.downloadBtn);
        finish(shown);
    }

    void finish(int shown) throws InterruptedException {
        // Both together mark the end: the count is reached and the button reads "Go!" again.
        waitFor(() -> shown().size() == shown && df.downloadBtn.getText().equals("Go!"));
    }
}
