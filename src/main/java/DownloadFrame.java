/*
 * Main window of the application: an address bar with a Museum or Gallery choice, a list of
 * extracted links beside tabs of thumbnails and a large image, and a status strip with a progress
 * bar. In Museum mode, links are parsed from the address on a background thread, the user selects
 * some, and Go downloads them. In Gallery mode, Go parses and downloads the page's gallery
 * directly. Downloads run on their own thread with this frame handed to the Downloader, and
 * addImage collects the downloaded files for display. The Go button's text doubles as the run
 * state. The combo box index is the page type, so Museum must stay at 0 and Gallery at 1.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class DownloadFrame extends JFrame implements ActionListener ,KeyListener {
    iMeMiner application;

    /**
     * While true, each image added through addImage is shown at once; viewing an image by index
     * turns this off, and showMostRecent turns it back on.
     */
    private boolean displayMostRecent = true;
    private final String EXTRACT = "Extract";
    private final String GO = "Go!";
    private final String STOP = "Stop";
    /**
     * These values equal the combo box indices of Museum and Gallery, and bookmarks store them as
     * their page type.
     */
    private final int GALLERY=1;
    private final int MUSEUM=0;
    int pageType = MUSEUM;
    private JTextField URLField = new JTextField(32);
    private JComboBox pageTypeBox = new JComboBox(new String[]{"Museum","Gallery"});
    private JButton extract = new JButton(EXTRACT);
    /**
     * Its label is also the command that actionPerformed acts on: GO starts a download, and STOP
     * asks a running one to end.
     */
    JButton downloadBtn = new JButton(GO);
    /**
     * Downloaded files in arrival order; imageIndex points into this Vector, and thumbnail i in
     * iconView matches file i.
     */
    private Vector imageFileVector = new Vector();
    private  int imageIndex = 0;
    private JTabbedPane jtp;
    protected ListView URLlist;
    private IconView iconView =new IconView(this);

    private JLabel largeImage;
    private TiledPanel bottomPanel;
    private JButton homeBtn = new JButton();
    private JLabel progressText = new JLabel();
    private JProgressBar progressBar = new JProgressBar();

    public DownloadFrame(iMeMiner i) {
        super( i.appName );
        application =i;
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                application.handleQuit();
            }
        });

        JPanel cp = new TiledPanel("bkgnd1.jpg");
        cp.setLayout(new BorderLayout());
        //Listeners
        extract.addActionListener(this);
        downloadBtn.addActionListener(this);
        pageTypeBox.addActionListener(this);
        URLField.addActionListener(this);
        homeBtn.addActionListener(this);
        // Arrow keys step through the downloaded images; see keyPressed. The frame gets keys only
        // while no child has the focus, so the thumbnails pass theirs on too (IconView.addIcon).
        addKeyListener(this);
        URLField.setText("http://");
        URLField.grabFocus();
        URLField.requestFocus();

        //build components
        cp.add(getInputPanel(),BorderLayout.NORTH);
        cp.add(getDisplayPanel(),BorderLayout.CENTER);
        cp.add(getControlPanel(),BorderLayout.SOUTH );
        Container majorPane = getContentPane();
        majorPane.add(cp);
        setResizable(true);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int frameWidth = Math.min( 720, d.width );
        int frameHeight = Math.min( 480, d.height );
        setSize( frameWidth, frameHeight );
        setLocation(d.width/2-frameWidth/2, d.height/2-frameHeight/2 );
    }//DownloadFrame constructor

    public void actionPerformed(ActionEvent ex) {
        if(ex.getSource().equals(downloadBtn)) {
            if(ex.getActionCommand().equals(GO)) download();
            // Stop only shows a message and sets the application's stop flag; the download thread
            // clears the flag and restores GO once its download call returns.
            if(ex.getActionCommand().equals(STOP)) {setProgress("Stopping...");application.stop=true;}
        }
        if(ex.getSource().equals(extract)) extractLinks();
        if(ex.getSource().equals(pageTypeBox)) pageType();
        if(ex.getSource().equals(URLField)) {
            // Enter in the address field acts on the current mode: Museum extracts links, while
            // Gallery starts a download or, if one is running, stops it.
            if(pageType==MUSEUM) extractLinks();
            if(pageType==GALLERY) {
                if(downloadBtn.getText().equals(STOP)) application.stop=true;
                if(downloadBtn.getText().equals(GO)) download();
            }
        }

        if(ex.getSource().equals( homeBtn)) {
            System.out.println(2);
            System.out.println(ex.getModifiers());
                // Leaving out the mouse button's bit, the modifiers must equal CTRL_MASK exactly,
                // so Ctrl with another modifier held opens the home page instead.
                if((ex.getModifiers() & ~InputEvent.BUTTON1_MASK) == ActionEvent.CTRL_MASK ){
                    SoundFuncs.playLocalSound("meh.aif");
                }else {
                    Register.homePage();
                }
        }
    }//actionPerformed

    public void downloadBookmark(Bookmark b) {
        URLField.setText(b.getURL().toString());
        // Setting the index makes the combo box fire an action event, so pageType() runs and sets
        // the buttons for that type before the load begins.
        pageTypeBox.setSelectedIndex(b.getPageType());
        validate();
        if(b.getPageType()==MUSEUM) extractLinks(); else download();
    }

    public void addBookmark(){
        VectorX v = application.state.getBookmarks();
        URL u = getURL();
        if(u==null) return;
        // pageType() reads the combo box, so the bookmark keeps the mode currently shown.
        Bookmark b = new Bookmark(u, pageType());
        v.add(b);
        // The new bookmark is passed as the Comparator; its compare puts the most recently visited
        // first, and a new bookmark is stamped with the current time.
        v.sort(b);
        application.updateMenus();
    }

    public void editBookmarks() {
    	
    }
    
    /**
     * The left and right arrows, on the main keys or the keypad, step back and forward through the
     * downloaded images.
     */
    public void keyPressed(KeyEvent e) {
        if(e.getKeyCode()==KeyEvent.VK_KP_LEFT || e.getKeyCode() == KeyEvent.VK_LEFT) showPrev();
        if(e.getKeyCode()==KeyEvent.VK_KP_RIGHT || e.getKeyCode() == KeyEvent.VK_RIGHT) showNext();
    }
    public void keyTyped(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}

    public void showNext() {
        if(imageFileVector.isEmpty()) return;
        // Wraps to the first image: with 3 files, index 2 becomes 3, which is not below 3, so it
        // resets to 0.
        if(++imageIndex >= imageFileVector.size()) imageIndex = 0;
        viewImage(imageIndex);
        iconView.selectIcon(imageIndex);
    }

    public void showPrev() {
        if(imageFileVector.isEmpty()) return;
        // Wraps to the last image: from index 0 it becomes −1, so it is set to size − 1.
        if(--imageIndex < 0  ) imageIndex = imageFileVector.size()-1;
        viewImage(imageIndex);
        iconView.selectIcon(imageIndex);
    }

    public void showMostRecent() {
        if(imageFileVector.isEmpty()) return;
        // viewImage clears displayMostRecent, so the flag is set back after the call.
        viewImage(imageFileVector.size()-1);
        displayMostRecent = true;
    }

    public void viewImage(int i) {
            displayMostRecent= false;
            imageIndex = i;
            File f = (File)imageFileVector.get(i);
            Image im = Images.getImage( f.toString() ,this);
            viewImage(im);
    }

    public void viewImage(Image im) {largeImage.setIcon(new ImageIcon(im));}

    public void addImage( File f ) {
        imageFileVector.add( f );
        Image im = Images.getImage(f.toString(),this);
        // The index moves to the new image only when it is shown, so the arrow keys step from
        // whatever is on screen.
        if(displayMostRecent) {
            viewImage(im);
            imageIndex = imageFileVector.size()-1;
        }
        // A thumbnail is added for every file, in the same order, keeping thumbnail indices equal
        // to file indices.
        iconView.addIcon(im);
        iconView.revalidate();
    }

    /**
     * Tab 0 holds the thumbnails and tab 1 the large image, in the order getDisplayPanel adds
     * them.
     */
    public void viewThumbnailTab() {jtp.setSelectedIndex(0);}

    public void viewImageTab() {jtp.setSelectedIndex(1);}

    /**
     * Shows the bar at value n; the bar's default range of 0 to 100 is not changed here, so n
     * reads as a percentage.
     */
    public void setProgress( String s,int n ) {
        progressBar.setVisible(true);
        progressBar.setValue(n);
        progressText.setText(s);
        bottomPanel.repaint();
    }

    /**
     * Text only: the bar is hidden. setProgress() with no arguments clears the text as well.
     */
    public void setProgress( String s ) {
        progressBar.setVisible(false);
        progressText.setText(s);
        bottomPanel.repaint();
    }

    public void setProgress() {setProgress("");}


    private JPanel getInputPanel() {
        JLabel j = new JLabel( "Address: ");
        j.setForeground(Color.black);
        TiledPanel out = new TiledPanel("bkgnd1.jpg");
        out.add(j);
        out.add(URLField);
        out.add(pageTypeBox);
        out.add(extract);out.add(downloadBtn);
        // Go stays disabled until extractLinks finds links or pageType sees Gallery chosen.
        downloadBtn.setEnabled(false);
        return out;
    }

    private JComponent getDisplayPanel() {
        JPanel listPanel = new JPanel();
        listPanel.setLayout(new BorderLayout());

        URLlist = new ListView(application);
        JScrollPane URLScrollPane = new JScrollPane(URLlist);

        listPanel.add( URLScrollPane,BorderLayout.CENTER );

        //largeImage pane
        JPanel imagePanel = new JPanel();
        largeImage = new JLabel();
        largeImage.setHorizontalAlignment(JLabel.CENTER);
        JScrollPane imageView = new JScrollPane( largeImage );

        //icon view
        jtp = new JTabbedPane();
        // Each view is placed in a JFrame's content pane and that pane is used as the tab, so
        // these frames are never shown themselves.
        JFrame imageViewFrame = new JFrame();
        imageViewFrame.getContentPane().add( imageView );
        JFrame iconViewFrame = new JFrame();
        iconViewFrame.getContentPane().add( iconView );
        jtp.addTab("Thumbnails",iconViewFrame.getContentPane());
        jtp.addTab("Image",imageViewFrame.getContentPane());
        //split pane combines both views
        JSplitPane splitPane = new JSplitPane(
                JSplitPane.HORIZONTAL_SPLIT,
                listPanel,
                jtp
        );
        splitPane.setContinuousLayout(true);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerLocation(200);
        splitPane.setAlignmentX(Component.CENTER_ALIGNMENT);
        splitPane.setBackground(Color.gray);
        JPanel out =  new JPanel(){
            // Sets margins of 8 pixels above the split pane and 12 on the other sides; the
            // transparent background lets the tiled panel behind show through.
            Insets insets = new Insets(8,12,12,12);
            public Insets getInsets() {return insets;}
        };
        out.setBackground(new Color(0, 0, 0, 0));
        out.setLayout(new BorderLayout());
        out.add(splitPane,BorderLayout.CENTER);
        return out;
    }//getDisplayPanel()

    private JPanel getControlPanel() {
        bottomPanel = new TiledPanel("bkgnd2.jpg"){
            Insets insets = new Insets(0,2,0,2);
            public Insets getInsets() {return insets;}
        };
        JPanel left = new JPanel();
        left.setBackground(new Color(0, 0, 0, 0));
        URL imageURL = ClassLoader.getSystemResource("small_logo.png");
        Image im = Toolkit.getDefaultToolkit().getImage(imageURL);
        // The button made at field setup is replaced here, after the constructor added its
        // listener, so the listener has to be attached again to this new button.
        homeBtn = new JButton(new ImageIcon(im));
        homeBtn.setFocusPainted(false);
        homeBtn.addActionListener(this);
        progressText.setForeground(Color.black);
        left.add(homeBtn);left.add(progressText);

        JPanel right = new JPanel();
        right.setBackground(new Color(0, 0, 0, 0));
        JPanel pPanel = new JPanel();pPanel.setBackground(new Color(0, 0, 0, 0));
        pPanel.setLayout(new BoxLayout(pPanel, BoxLayout.Y_AXIS));
        pPanel.add(Box.createRigidArea( new Dimension(1,6)));
        progressBar.setBorderPainted(false);
        progressBar.setStringPainted(false);
        progressBar.setAlignmentY(0.5f);
        progressBar.setVisible(false);
        pPanel.add(progressBar);

        right.add(pPanel);
        right.add(Box.createRigidArea( new Dimension(16,1)));
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(left,BorderLayout.WEST);
        bottomPanel.add(right,BorderLayout.EAST);
        return bottomPanel;
    }

    /**
     * Reads the combo box and sets the buttons to match: Museum enables Extract and leaves Go as
     * it was, and Gallery disables Extract and enables Go. An index that is neither keeps the
     * previous type.
     */
    final int pageType() {
        if(pageTypeBox.getSelectedIndex()==MUSEUM) {
            extract.setEnabled(true);
            pageType=MUSEUM;
        }
        if(pageTypeBox.getSelectedIndex()==GALLERY) {
            extract.setEnabled(false);
            downloadBtn.setEnabled(true);
            pageType=GALLERY;
        }
        return pageType;
    }

    private void extractLinks() {
        // Parsing runs off the event thread, so the window keeps responding while the page is
        // fetched.
        Thread appThread = new Thread() {
            public void run(){
                URL theURL = getURL();
                if(theURL==null) return;
                application.theURL=theURL;
                PageParser linksPP = new PageParser(application);
                VectorX v = linksPP.parseLinks(theURL);
                // A null result means no links were found; an alert is shown and the status is
                // cleared.
                if(v==null) {
                    application.showAlert("No URLs were found on the specified page.");
                    application.setProgress();
                    return;
                }
                // The found links go into the list, and Go is enabled and reset to GO so the user
                // can download a selection.
                URLlist.addURLs(v);
                downloadBtn.setEnabled(true);
                downloadBtn.setText(GO);
                application.setProgress();
            }
        };
        appThread.start();
    }//extractLinks

    final URL getURL() {
        String s = URLField.getText();
        if(s.length()==0) {
            application.showAlert("A web address needs to be specified.");
            return null;
        }
        if(s.toLowerCase().startsWith("http://")==false){
            application.showAlert("The URL needs to begin with \"http://\".");
            return null;
        }
        URL theURL = null;
        try {
            theURL = new URL(s);
        } catch(MalformedURLException e) {
            application.showError("The URL<br> "+s+" <br>is not properly formed.<p>Example: http://www.sampleworks.example");
            application.setProgress();
        }
        return theURL;
    }

    private void download() {
        final DownloadFrame threadDF = this;
        Thread appThread = new Thread() {
            public void run(){
            // The button reads Stop for the whole run, so a second press stops the download rather
            // than starting another.
            downloadBtn.setText(STOP);
            Downloader d = new Downloader(application);
            if(pageType == GALLERY) {
                URL theURL = getURL();
                // Each early return puts the label back to GO; otherwise the button would stay in
                // Stop mode.
                if(theURL==null) {downloadBtn.setText(GO);return;}
                application.theURL=theURL;
                PageParser linksPP = new PageParser(application);
                Vector v = linksPP.parseGallery(theURL);
                d.downloadGallery(v,new DownloadedLink("",theURL),threadDF, 0, 100);
            }
            if(pageType == MUSEUM) {
                // Museum mode downloads only the links selected in the list; with none selected,
                // nothing starts.
                Vector v = URLlist.getSelectedLinks();
                if(v==null || v.size()==0) {application.showAlert("You must first select some links!");downloadBtn.setText(GO);return;}
                d.downloadLinks(v,threadDF);
            }
            application.setProgress();
            // The stop flag is cleared after the run so the next download does not end at once;
            // pageType() then restores the buttons for the current mode.
            application.stop=false;
            downloadBtn.setText(GO);
            pageType();
        }
        };
        appThread.start();
    }

    private JLabel makeIcon(int side) {
        JLabel out = new JLabel();
        out.setMinimumSize(new Dimension (side, side));
        return out;
    }
}//DownloadFrame
