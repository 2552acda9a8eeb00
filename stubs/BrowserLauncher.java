/*
 * Stand-in for the outside BrowserLauncher library, written for this project from its callers
 * (Register): openURL shows a web page in the system's browser.
 */
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class BrowserLauncher {
    /**
     * Opens the URL through java.awt.Desktop where it can browse, else with xdg-open; throws
     * IOException when neither can.
     */
    public static void openURL(String url) throws IOException {
	if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
	    Desktop.getDesktop().browse(URI.create(url));
	    return;
	}
	Runtime.getRuntime().exec(new String[] {"xdg-open", url});
    }
}
