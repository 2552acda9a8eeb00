/*
 * Builds and at once shows a window holding a logo over a vertical stack of centred text lines:
 * the application name and version, whether this copy is registered and to whom, and a list of
 * credits. All of these come from the iMeMiner instance passed in, so its state must be loaded
 * before the window is made.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutBox extends JFrame {
	iMeMiner application;

	public AboutBox(iMeMiner app) {
	   this.application = app;
	   TiledPanel out = new TiledPanel("bkgnd1.jpg");
	   URL imageURL = ClassLoader.getSystemResource("logo_black.png");
	   Image im = Toolkit.getDefaultToolkit().getImage(imageURL);
	   JLabel smallLogo = new JLabel(new ImageIcon(im));
	   // An X alignment of 0.5 centres the logo in the outer panel's vertical BoxLayout, and gl
	   // gives every text line the same alignment.
	   smallLogo.setAlignmentX(0.5f);
	   
	   JPanel center = new JPanel();
	   center.setLayout( new BoxLayout(center,BoxLayout.Y_AXIS));
	   // Not opaque, so the tiled background of the outer panel is painted behind it and shows
	   // through.
	   center.setBackground(new Color(0, 0, 0, 0));
	   center.setOpaque(false);
	   center.add(gl(application.appName + " version " + application.versionNumber));
	   center.add(gl(application.appName + " is Copyright 2003 by Sampleworks."));
	   if(application.state.isRegistered()) {
		   		center.add(gl("This copy of "+application.appName+" is registered to:"));
		   		center.add(gl(application.state.getFirst() +" " +application.state.getLast()));
	   		
	   } else {
		   JLabel jl = new JLabel("This copy of "+application.appName+" is UNREGISTERED");
		   jl.setAlignmentX(0.5f);
		   center.add(jl);
	   }
	   center.add(gl("- - -- ---"));
	   center.add(gl("Thanks to: Alan Brook, Daniel Fenwick,"));
	   center.add(gl("Carl Dunmore, Oliver Pratt, Ned Ashby,"));
	   center.add(gl("and Victor Lane"));
	   center.add(gl("- - -- ---"));
	   center.add(gl("Special thanks to Helen Marsh."));


	   Container cp = getContentPane();
	   out.setLayout( new BoxLayout(out,BoxLayout.Y_AXIS));
	   out.add(smallLogo);
	   out.add(center);
	   cp.add(out);
	   Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	   int frameWidth = Math.min( 350, d.width );
	   int frameHeight = Math.min( 320, d.height );
	   setSize( frameWidth, frameHeight );
	   // Centres the frame: on a 1024×768 screen the 350×320 frame goes to x = 512 − 175 = 337, y
	   // = 384 − 160 = 224.
	   setLocation(d.width/2-frameWidth/2, d.height/2-frameHeight/2 );
	   setResizable(true);
	   // The window is shown from the constructor, so creating an AboutBox is all a caller does to
	   // open it.
	   setVisible(true); 
   }

   private JLabel gl(String s) {
	   JLabel l = new JLabel(s);
	   l.setAlignmentX(0.5f);
	   return l;	   
   }
   
}
