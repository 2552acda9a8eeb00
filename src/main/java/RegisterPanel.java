/*
 * Presents a fixed-size window asking for first name, last name and license code. Enter stores the
 * three values in state and asks state whether they now form a valid registration. On success it
 * closes the window, marks the application registered, saves state and refreshes the menus. On
 * failure it leaves the window open and shows an alert.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class RegisterPanel extends JFrame implements ActionListener  {
	iMeMiner application;
	
	JButton enter = new JButton("Enter");
	JButton cancel = new JButton("Cancel");
	JTextField first = new JTextField(16);
	JTextField last = new JTextField(16);
	JTextField code = new JTextField(16);
	
	public RegisterPanel (iMeMiner app) {
		application = app;
		
		TiledPanel out = new TiledPanel ("bkgnd1.jpg");

		URL imageURL = ClassLoader.getSystemResource("logo_black.png");
		Image im = Toolkit.getDefaultToolkit().getImage(imageURL);
		JLabel smallLogo = new JLabel (new ImageIcon(im));
		smallLogo.setAlignmentX(0.5f);
		
		JPanel center = new JPanel();
		// Three rows of label and field, with 10 pixels between columns and 12 between rows.
		center.setLayout(new GridLayout(3,2,10,12));
		center.setBackground(new Color(0,0,0,0));
		JLabel firstLabel = new JLabel("First name: ", JLabel.RIGHT);
		JLabel lastLabel = new JLabel("Last name: ", JLabel.RIGHT);
		JLabel codeLabel = new JLabel("License code: ", JLabel.RIGHT);
		center.add(firstLabel);
		center.add(first);
		center.add(lastLabel);
		center.add(last);
		center.add(codeLabel);
		center.add(code);
		
		JPanel south = new JPanel();
		south.setBackground(new Color(0,0,0,0));
		south.add(enter);
		south.add(cancel);
		
		enter.addActionListener(this);
		cancel.addActionListener(this);
		
		Container cp = getContentPane();
		out.setLayout (new BoxLayout (out, BoxLayout.Y_AXIS));
		out.add(smallLogo);
		out.add(center);
		out.add(south);
		cp.add(out);
		
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int frameWidth = Math.min(350, d.width);
		int frameHeight = Math.min(275, d.height);
		setSize(frameWidth, frameHeight);
		setLocation(d.width / 2 - frameWidth / 2, d.height / 2 - frameHeight / 2);
		first.requestFocus();
		setResizable(false);
		setVisible(true);		
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(enter)) {
			String f = first.getText();
			String l = last.getText();
			String c = code.getText();
			// Any empty field stops processing here, before state is touched.
			if ((f.length() == 0) || (l.length() == 0) || (c.length() == 0)) {
				application.showAlert("Please fill in all fields.");
				return;
			}
			// isRegistered takes no arguments, so the values are stored first and then checked.
			// After a failed check they remain in state, though state is saved only on success.
			application.state.setFirst(f);
			application.state.setLast(l);
			application.state.setCode(c);
			if (application.state.isRegistered()) {
				dispose();
				application.registered = true;
				application.saveState();
				application.updateMenus();
				application.showAlert("Thank you for registering!");
			} else {
				application.showAlert("Incorrect code. Please try again.<br>Also check to make sure your name is spelled correctly.");
			}
		}
		// Cancel closes the window without changing state.
		if (e.getSource().equals(cancel)) {
			this.dispose();
		}
	}
}
