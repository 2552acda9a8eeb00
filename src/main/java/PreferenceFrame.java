/*
 * Shows a preferences window where the user picks media categories and types extra file suffixes.
 * The nested MediaType panel loads the current choices from state when it is built. Save copies
 * its five checkbox values and the parsed suffixes back into state and closes the window. Cancel
 * closes the window without writing anything.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class PreferenceFrame extends JFrame implements ActionListener {
	iMeMiner application;
	MediaType mtPanel;
	private JButton cancel = new JButton("Cancel");
	private JButton save = new JButton ("Save");
	
	public PreferenceFrame (iMeMiner app) {		
		super("Preferences");
		application = app;
		mtPanel = new MediaType(this, app);
		Container majorPane = getContentPane();
		majorPane.setLayout(new BorderLayout());
		
		cancel.addActionListener(this);
		save.addActionListener(this);
		
		
		TiledPanel acceptPanel = new TiledPanel("bkgnd2.jpg");
		acceptPanel.add(cancel);
		acceptPanel.add(save);
		
		majorPane.add(mtPanel, BorderLayout.CENTER);
		majorPane.add(acceptPanel, BorderLayout.SOUTH);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int frameWidth = Math.min(350, d.width);
		int frameHeight = Math.min(275, d.height);
		setSize(frameWidth, frameHeight);
		// Centers the frame: on a 1024 by 768 screen the 350 by 275 window is placed at 337, 247.
		setLocation(d.width / 2 - frameWidth / 2, d.height / 2 - frameHeight / 2);
		setVisible(true);
	}
	
	public void actionPerformed (ActionEvent ex) {
		if (ex.getSource().equals(save)) {
			application.state.setMediaType(mtPanel.getBools(), mtPanel.getUser());
			this.dispose();
		}
		if (ex.getSource().equals(cancel)) {
			this.dispose();
		}
	}
	
	static class MediaType extends TiledPanel {
		iMeMiner application;
		JCheckBox image;
		JCheckBox video;
		JCheckBox audio;
		JCheckBox docum;
		JCheckBox archi;
		JTextArea user;
		private final PreferenceFrame frame;
		
		public MediaType (PreferenceFrame frame, iMeMiner app) {
			super ("bkgnd1.jpg");
			this.frame = frame;

			
			image = new JCheckBox("");
			video = new JCheckBox("");
			audio = new JCheckBox("");
			docum = new JCheckBox("");
			archi = new JCheckBox("");
			user = new JTextArea();
			application = app;
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			
			// Open /restore previous settings
			boolean[] bools = application.state.getMediaChecked();
			image.setSelected(bools[0]);
			video.setSelected(bools[1]);
			audio.setSelected(bools[2]);
			docum.setSelected(bools[3]);
			archi.setSelected(bools[4]);
			
			add(getCheckBoxPanel("Image: jpg, jpeg, gif, giff, png", image));
			add(getCheckBoxPanel("Video: mpg, mpeg, asf, mov", video));
			add(getCheckBoxPanel("Audio: mp3, mov, mid, midi", audio));
			add(getCheckBoxPanel("Document: pdf, ps, txt, rtf, doc", docum));
			add(getCheckBoxPanel("Archive: zip, gzp, gzip, tar, tgz, sit", archi));
			Border uspacing = new EmptyBorder(5,5,5,5);
			TitledBorder userTitle = new TitledBorder(uspacing, "Enter your own media suffixes:", TitledBorder.LEFT, TitledBorder.TOP);
			user.setBorder(userTitle);
			
			String[] oldUser = application.state.getUserDefinedSuffixes();
			String userStart = "";
			// Each stored suffix is followed by a comma and a space, so mkv and ogg show as 'mkv,
			// ogg, '. The trailing separator disappears when getUser splits the text.
			for (int i = 0; i < oldUser.length; i++) {
				userStart = userStart + oldUser[i] + ", ";
			}
			user.setText(userStart);
			add(user);
			Border spacing = new EmptyBorder(5,5,5,5);
			TitledBorder title = new TitledBorder(spacing, "Media Type Selection", TitledBorder.LEFT, TitledBorder.TOP);
			setBorder(title);
		}
		
		public boolean[] getBools() {
			return new boolean[] {image.isSelected(), video.isSelected(), audio.isSelected(), docum.isSelected(), archi.isSelected()};
		}
		
		/**
		 * Splits the text on whitespace, commas and periods and lowercases each piece, so 'MKV,
		 * .Ogg' yields mkv and ogg. Tokens that trim to nothing are dropped, and an empty field
		 * gives an empty array.
		 */
		public String[] getUser () {
			Vector out = new Vector();
			StringTokenizer st = new StringTokenizer(user.getText(), " \t\n\r\f,.");
    		while (st.hasMoreTokens()) {
    			String s = st.nextToken().trim().toLowerCase();
    			if (s.equals("")) continue;
    			out.add(s); 
    		}
    		String[] outArray = new String[out.size()];
    		for (int i = 0; i < out.size(); i++) {
    			outArray[i] = (String) out.get(i);
    		}
    		return outArray;
		}
		
		/**
		 * Builds one row with the checkbox first and the label second, both top-aligned, with
		 * fixed insets of 2 above and below and 12 at the sides. Both backgrounds use alpha 0, so
		 * they are fully transparent over the tiled panel.
		 */
		private JPanel getCheckBoxPanel(String title, JCheckBox jcb) {
			JPanel out = new JPanel() {
				Insets insets = new Insets(2,12,2,12);
				public Insets getInsets() {
					return insets;
				}
			};
			JLabel jl = new JLabel(title);
			out.setBackground(new Color(0,0,0,0));
			jcb.setBackground(new Color(0,0,0,0));
			out.setLayout(new BoxLayout(out, BoxLayout.X_AXIS));
			jcb.setAlignmentY(Component.TOP_ALIGNMENT);
			jl.setAlignmentY(Component.TOP_ALIGNMENT);
			out.setAlignmentY(Component.TOP_ALIGNMENT);
			out.add(jcb);
			out.add(jl);
			return out;
		}
		
	}
}
