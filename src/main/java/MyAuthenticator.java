/*
 * Supplies credentials when a site asks for authentication, by showing a modal dialog with
 * username and password fields and returning what was typed.
 */
import java.net.Authenticator;
import java.net.PasswordAuthentication;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class MyAuthenticator extends Authenticator {
	protected PasswordAuthentication getPasswordAuthentication() {
		Object[] message = new Object[4];
		JLabel userLabel = new JLabel("Username:");
		JLabel passwordLabel = new JLabel("Password:");
		JTextField userField = new JTextField();
		JPasswordField passwordField = new JPasswordField();
		message[0] = userLabel;
		message[1] = userField;
		message[2] = passwordLabel;
		message[3] = passwordField;

		// The chosen option is not read, so the fields' contents are returned however the dialog
		// is closed; empty fields give an empty username and password.
		JOptionPane.showOptionDialog(
			null,
			message,
			"Site Authentication",
			JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,
			null,
			null);

		String username = userField.getText();
		char[] password = passwordField.getPassword();
		return new PasswordAuthentication(username, password);
	}
}
