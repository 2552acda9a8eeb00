import java.net.Authenticator;
import java.net.PasswordAuthentication;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Prompts for site credentials whenever a connection asks for authentication.
 */
public class MyAuthenticator extends Authenticator {
	protected PasswordAuthentication getPasswordAuthentication() {
		Object[] message = new Object[4];
		JLabel jl2 = new JLabel("Username:");
		JLabel jl3 = new JLabel("Password:");
		JTextField jtf1 = new JTextField();
		JPasswordField jtf2 = new JPasswordField();
		message[0] = jl2;
		message[1] = jtf1;
		message[2] = jl3;
		message[3] = jtf2;

		// The dialog's result is ignored, so Cancel or closing it still returns whatever text was
		// typed, possibly empty.
		JOptionPane.showOptionDialog(
			null,
			message,
			"Site Authentication",
			JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,
			null,
			null);

		String username = jtf1.getText();
		char[] password = jtf2.getPassword();
		return new PasswordAuthentication(username, password);
	}
}
