/*
 * Opens the vendor's home or purchase page through BrowserLauncher, or opens the license entry
 * window. A failed home-page launch is ignored, while a failed purchase-page launch shows an
 * error.
 */
import java.io.IOException;

public class Register {
	iMeMiner application;
	
	public Register (iMeMiner app) {
		application = app;
	}
	
	public void enterCode () {
		new RegisterPanel(application);
	}
	
	public static void homePage () {
		try {
			BrowserLauncher.openURL("http://www.vendor.example");
		} catch (IOException e) {}
	}
	
	public void purchasePage() {
		try {
			BrowserLauncher.openURL("http://www.vendor.example/imeminer/index.html");
		} catch (IOException e) {
			application.showError("<b>Could not lauch browser.</b><p>&nbsp;<p>Please visit <font color=0000FF>www.vendor.example/imeminer</font> to purchase.");
		}
	}
}
