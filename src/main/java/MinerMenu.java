/*
 * Builds the application's menu bar and acts as the only listener for every item it creates. The
 * constructor fills six menus, takes bookmark items from the saved state and keeps them in
 * bookmarkMenuItems, and adds the Register menu only when the application is unregistered.
 * actionPerformed dispatches on the item's action command text, which is its label. It forwards
 * each command to the application, the download frame or that frame's URL list. Bookmark items are
 * the exception and are found by source identity.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MinerMenu extends JMenuBar implements ActionListener  {
	/**
	 * Targets of dispatch: application-level actions and state go to application, while view and
	 * list actions go to df.
	 */
	iMeMiner application;
	DownloadFrame df;
	
	private JMenu file = new JMenu ("File");
	private JMenu bookmark = new JMenu("Bookmarks");
	private JMenu view = new JMenu ("View");
	private JMenu gallery = new JMenu ("Gallery");
	private JMenu control = new JMenu ("Control");
	private JMenu register = new JMenu ("Register");
	
	/**
	 * Bookmark menu items, in the order they were added; actionPerformed uses the position of a
	 * match as the index into the state's bookmark list.
	 */
	private Vector bookmarkMenuItems;
	/**
	 * Modifier for every keyboard shortcut: Ctrl by default, replaced by the Command (meta) key
	 * when the OS name starts with Mac.
	 */
	private int command = KeyEvent.CTRL_MASK;

	public MinerMenu (iMeMiner app, DownloadFrame d) {
		application = app;
		df = d;
		if (application.osName.startsWith("Mac")) command = KeyEvent.META_MASK;
		// Initial capacity matches the bookmark count, since at most one item is added per
		// bookmark.
		bookmarkMenuItems = new Vector(application.state.getBookmarks().size());
		
		// File menu
		addMenuItem ("About iMeMiner...", file);
		addMenuItem ("Preferences...", file);
		file.addSeparator();
		addMenuItem ("Quit iMeMiner", 'Q', file, command);
		
		// Bookmark menu; the first four bookmarks get numeric shortcuts
		addMenuItem ("Add bookmark", 'B', bookmark, command);
		addMenuItem ("Edit bookmarks", bookmark);
		bookmark.addSeparator();
		Vector bookmarks = application.state.getBookmarks();
		for (int i = 0; i < bookmarks.size(); i++) {
			Bookmark b = (Bookmark) bookmarks.get(i);
			if (b != null) {
				// A null entry adds no item but still uses up its number. If position 1 is null,
				// the bookmark at position 2 still gets shortcut 3.
				if (i <= 3) {
					if (i == 0) bookmarkMenuItems.add(addMenuItem (b.toString(), '1', bookmark, command));
					if (i == 1) bookmarkMenuItems.add(addMenuItem (b.toString(), '2', bookmark, command));
					if (i == 2) bookmarkMenuItems.add(addMenuItem (b.toString(), '3', bookmark, command));
					if (i == 3) bookmarkMenuItems.add(addMenuItem (b.toString(), '4', bookmark, command));
				} else {
					bookmarkMenuItems.add(addMenuItem (b.toString(), bookmark));
				}
			}
		}
		
		// Viewing menu
		addMenuItem ("View thumbnails", 'U', view, command);
		addMenuItem ("View image", 'I', view, command);
		addMenuItem ("View previous image", '[', view, command);
		addMenuItem ("View next image", ']', view, command);
		addMenuItem ("View most recent image", '\\', view, command);
		
		// Gallery menu
		addMenuItem ("Select all galleries", 'A', gallery, command);
		addMenuItem ("Deselect all galleries", 'D', gallery, command);
		addMenuItem ("Select hilighted galleries", 'H', gallery, command);
		addMenuItem ("Deselect hilighted galleries", gallery);
		gallery.addSeparator();
		addMenuItem ("Move hilighted to top of list", 'T', gallery, command);
		addMenuItem ("Move hilighted to bottom of list", gallery);
		gallery.addSeparator();
		addMenuItem ("Intelligent sort", 'S', gallery, command);
		gallery.addSeparator();
		addMenuItem ("Remove repeated galleries", gallery);
		addMenuItem ("Remove galleries previously visited", 'R', gallery, command);
		addMenuItem ("Remove unselected galleries", gallery);
		
		// Control menu
		addMenuItem ("Skip & delete gallery", 'G', control, command);
		addMenuItem ("Skip gallery", control);
		addMenuItem ("Skip media", control);
		
		// Register menu
		addMenuItem ("Purchse license...", register);
		register.addSeparator();
		addMenuItem ("Enter license code", register);
		
		// Add to menu bar
		add(file);
		add(bookmark);
		add(view);
		add(gallery);
		add(control);
		// Whether the Register menu is shown is decided once, at construction.
		if (!application.isRegistered()) {
			add(register);
		}
	}
	
	public void actionPerformed (ActionEvent ae) {
		// Process each menu command
		String selectedItem = ae.getActionCommand();
		
		// File menu
		if (selectedItem.equals("About iMeMiner...")) {
			application.handleAbout();
			return;
		}
		if (selectedItem.equals("Preferences...")) {
			new PreferenceFrame(application);
			return;
		}
		// This label is rebuilt from appName, so Quit matches only while appName reads the same as
		// the text used in the constructor.
		if (selectedItem.equals("Quit "+application.appName)) {
			application.handleQuit();
			return;
		}
		
		// Bookmark menu
		if (selectedItem.equals("Add bookmark")) {
			df.addBookmark();
			return;
		}
		if (selectedItem.equals("Edit bookmarks")) {
			new BookmarkFrame(application);
			return;
		}
		// Bookmark items are matched by identity, not text, and position i in bookmarkMenuItems
		// selects bookmark i in state. The bookmark is held in b before sorting, so the re-sort
		// and menu refresh do not change which bookmark is downloaded.
		for (int i = 0; i < bookmarkMenuItems.size(); i++) {
			if (ae.getSource() == bookmarkMenuItems.get(i)) {
				Bookmark b = (Bookmark) application.state.getBookmarks().get(i);
				b.visit();
				application.state.getBookmarks().sort(b);
				application.updateMenus();
				df.downloadBookmark(b);
				return;
			}
		}
			
		// Views
		if (selectedItem.equals("View thumbnails")) {
			df.viewThumbnailTab();
			return;
		}
		if (selectedItem.equals("View image")) {
			df.viewImageTab();
			return;
		}
		if (selectedItem.equals("View previous image")) {
			df.showPrev();
			return;
		}
		if (selectedItem.equals("View next image")) {
			df.showNext();
			return;
		}
		if (selectedItem.equals("View most recent image")) {
			df.showMostRecent();
			return;
		}
		
		// Gallery Commands
		if (selectedItem.equals("Select all galleries")) {
			df.URLlist.selectAllGalleries();
			// Each list change is followed by a repaint of the download frame so the list on
			// screen reflects it.
			df.repaint();
			return;
		}
		if (selectedItem.equals("Deselect all galleries")) {
			df.URLlist.deselectAllGalleries();
			df.repaint();
			return;
		}
		if (selectedItem.equals("Select hilighted galleries")) {
			df.URLlist.selectHilightedGalleries();
			df.repaint();
			return;
		}
		if (selectedItem.equals("Deselect hilighted galleries")) {
			df.URLlist.deselectHilightedGalleries();
			df.repaint();
			return;
		}
		if (selectedItem.equals("Move hilighted to top of list")) {
			df.URLlist.moveHilightedToTopOfList();
			df.repaint();
			return;
		}
		if (selectedItem.equals("Move hilighted to bottom of list")) {
			df.URLlist.moveHilightedToBottomOfList();
			df.repaint();
			return;
		}
		if (selectedItem.equals("Intelligent sort")) {
			df.URLlist.intelligentSort();
			df.repaint();
			return;
		}
		if (selectedItem.equals("Remove repeated galleries")) {
			df.URLlist.deleteRepeatURLs();
			df.repaint();
			return;
		}
		if (selectedItem.equals("Remove galleries previously visited")) {
			df.URLlist.removePreviouslyVisited();
			df.repaint();
			return;
		}
		if (selectedItem.equals("Remove unselected galleries")) {
			df.URLlist.removeUnselectedLinks();
			df.repaint();
			return;
		}
		
		// Control menu
		if (selectedItem.equals("Skip media")) {
			// Control items only raise flags on the application, and their effect depends on the
			// code that reads them; Skip & delete sets both the skip and the delete flag.
			application.skipMedia = true;
			return;
		}
		if (selectedItem.equals("Skip & delete gallery")) {
			application.skipGallery = true;
			application.deleteGallery = true;
			return;
		}
		if (selectedItem.equals("Skip gallery")) {
			application.skipGallery = true;
			return;
		}
		
		// Registration Menu
		if (selectedItem.equals("Purchse license...")) {
			application.purchase();
			return;
		}
		if (selectedItem.equals("Enter license code")) {
			application.register();
			return;
		}
		if (selectedItem.equals("Initialize")) {
			application.state = new State();
			return;
		}
	}
	
	/**
	 * The char widens to an int and is taken as a key code, so 'Q' gives the Q key and '[' gives
	 * the open-bracket key. The item gets this listener before it is added to target.
	 */
	private JMenuItem addMenuItem(String name, char shortcut, JMenu target, int mask) {
		JMenuItem item = new JMenuItem (name);
		item.setAccelerator(KeyStroke.getKeyStroke(shortcut, mask));
		item.addActionListener(this);
		target.add(item);
		return item;
	}
	/**
	 * Same as above, but with no keyboard shortcut.
	 */
	private JMenuItem addMenuItem(String name, JMenu target) {
		JMenuItem item = new JMenuItem (name);
		item.addActionListener(this);
		target.add(item);
		return item;
	}
}
