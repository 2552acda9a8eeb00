/*
 * Opens a window listing the application's bookmarks, with a button that deletes the selected
 * ones. The list is built straight on the Vector held in the application's state, so deletions
 * change that shared Vector. Closing the window asks the application to update its menus.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BookmarkFrame extends JFrame implements ActionListener {
	iMeMiner application;
	private JList jl;
	private JButton deleteSelected = new JButton("Delete Selected");
    public Vector bookmarks;
	
    public BookmarkFrame(iMeMiner app) {
 	   super("Edit Bookmarks");
 	   application = app;
 	   bookmarks = application.state.getBookmarks();
 	   addWindowListener(new WindowAdapter() {
 		   public void windowClosing(WindowEvent e) {application.updateMenus();}
 	   });

 	   Container majorPane = getContentPane();
 	   majorPane.setLayout(new BorderLayout());
 	   // A JList built on a Vector reads that Vector directly rather than a copy, so it shows
 	   // whatever the Vector holds.
 	   jl = new JList(bookmarks);
 	   JScrollPane  jsp = new JScrollPane(jl);
 	   deleteSelected.addActionListener(this);
 	   JPanel jp = new JPanel();
 	   jp.add(deleteSelected);
 	   majorPane.add(jsp,BorderLayout.CENTER);
 	   majorPane.add(jp,BorderLayout.SOUTH);
 	   
 	   Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
 	   int frameWidth = Math.min( 350, d.width );
 	   int frameHeight = Math.min( 500, d.height );
 	   setSize( frameWidth, frameHeight );
 	   setLocation(d.width/2-frameWidth/2, d.height/2-frameHeight/2 );

 	   setVisible(true);
    }
 	  
    public void actionPerformed(ActionEvent ex) {
        if(ex.getSource().equals(deleteSelected)) {removeHilighted();}}

        public void removeHilighted() {
        	int[] ind = jl.getSelectedIndices();
        	// Indices come back in ascending order and are removed from the highest down, so each
        	// removal leaves the lower indices still valid: selecting 1 and 3 removes 3 first,
        	// then 1.
        	for (int i =ind.length-1; i>=0;i--) bookmarks.remove(ind[i]);
        	// The list is handed its Vector again so it shows what remains, with nothing selected.
        	jl.setListData(bookmarks);
        	jl.revalidate();
        	validate();
        }
    }
