/*
 * Starts the application and holds its shared state: main builds an iMeMiner on a new thread, and
 * the constructor loads the serialized State before anything else because registration and the
 * frame depend on it. The frame and menu call back here for progress, alerts, registration and
 * quitting. The KB count is kept both in data/Prefs and in a small padded binary file at a
 * filesystem root; loading keeps the larger value, and handleQuit saves both before exiting.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Authenticator;
import java.net.URL;
import java.util.Random;

import javax.swing.JOptionPane;

public class iMeMiner {
    public final boolean isTesting = false;
    public final String appName = "iMeMiner";
    public final String versionNumber = "1.6";
    public final double appPrice = 24.95;
    private final int mbLimit = 10; // In megabytes
    /**
     * File name of the small KB-count file, placed at a filesystem root by saveState and
     * loadState.
     */
    private final String IMMKB = ".immkb";
    public String osName;

    public URL theURL;
    protected DownloadFrame df;
    protected State state;

    protected boolean stop = false;
    protected boolean skipMedia = false, skipGallery = false,
	deleteGallery = false;
    /**
     * Copied from state at startup; isCrippled and register both read this copy rather than asking
     * state again.
     */
    protected boolean registered;

    private final String stateName = "Prefs";
    
    public static void main(String[] args){
	Thread appThread = new Thread(){
		public void run(){
		    new iMeMiner();
		}
	    };
	appThread.start();
    }
    
    
    public iMeMiner(){
	osName = System.getProperty("os.name");
	
	// Must come first: on any load failure loadState shows an error and exits, and otherwise the
	// lines below read state.
	loadState();
    
	registered = state.isRegistered();
	df = new DownloadFrame(this);
	updateMenus();
	
	df.setVisible(true);
	// Installed after the frame is shown, as the default handler for authentication requests made
	// through java.net.
	Authenticator.setDefault(new MyAuthenticator());
    }

    public void updateMenus(){
		    

	// A new MinerMenu replaces the bar on each call; validate lays out the frame again so the
	// change shows.
	df.setJMenuBar(new MinerMenu(this, df));
	        df.validate(); 

    }
    
    public void handleQuit(){
	saveState();
	System.exit(0);
    }
    
    public void handleAbout(){
	new AboutBox(this).setVisible(true);
    }
    
    public void showError(String s){
	// The text is wrapped in html tags so Swing renders it as HTML, letting callers use tags such
	// as <p> for line breaks.
	JOptionPane.showMessageDialog
	    (null, "<html><body>"+s+"</body></html>","Error",JOptionPane.ERROR_MESSAGE);
    }
    
    public void showAlert(String s){
	JOptionPane.showMessageDialog
	    (null, "<html><body>"+s+"</body></html>","Alert",JOptionPane.INFORMATION_MESSAGE);
    }
    
    public void register(){
	if(!registered){
	    new Register(this).enterCode();
	}
	else{
	    showAlert("You have already registered this product!");
	}
    }

    
    public boolean isRegistered(){
	return registered;
    }
    

    public void purchase(){
	new Register(this).purchasePage();
    }
    
    public void setProgress(String s, int n){
	df.setProgress(s,n);
    }
    
    public void setProgress(String s){
	df.setProgress(s);
    }
    
    public void setProgress(){
	df.setProgress();
    }
    
    public void addKB(){
	state.addKB();
    }
    
    public boolean isCrippled(){
	return !registered;
    }
    
    public boolean isImage(URL u){
	String s = u.toString().toLowerCase();
	// Matches on the lowercased end of the whole URL, so "photo.JPG" counts but a URL with a query
	// string after the extension does not.
	return (s.endsWith(".jpg") || (s.endsWith(".jpeg"))
		|| (s.endsWith(".gif")) || (s.endsWith(".giff"))
		|| (s.endsWith(".png")));
    }
    
    public void saveState(){
	// Save state object
	String sl=File.separator;
	File outFile = new File("data"+sl+stateName);
	FileOutputStream stateFOS = null; // Closed below even when writing fails
	try{
	    FileOutputStream outFOS = new FileOutputStream(outFile);
	    stateFOS = outFOS;
	    BufferedOutputStream outBOS = new BufferedOutputStream(outFOS);
	    ObjectOutputStream outOOS = new ObjectOutputStream(outBOS);
	    outOOS.writeObject(state);
	    
	    outOOS.close();
	    outBOS.close();
	    outFOS.close();
	}
	catch(java.io.FileNotFoundException e){
	    showError("Cannot save state.<p>FileNotFoundException");
	}
	catch(java.io.IOException e){
	    showError("Cannot save state.<p>IOException");
	    e.printStackTrace();
	}		
	finally{
	    // Closing the underlying stream again after the chain closed normally does nothing; it
	    // matters when an exception skipped those closes.
	    try{ if(stateFOS != null) stateFOS.close(); }
	    catch(IOException e){}
	}

	File small; // Where to write tiny file of KB saved so far
	File[] roots = File.listRoots();
	
	if(osName.startsWith("Windows")){ // If windows
	    small = new File(roots[2],IMMKB);
	}
	else{ // If mac, unix, linux, etc
	    small = new File(roots[0],IMMKB);
	}
	
	try{
		// createNewFile returns false when the file is already there; only an error means it
		// could not be created.
		small.createNewFile();
	}
	catch(IOException e){
		System.out.println("could not create immkb");
	}
	
	// canWrite is false when the file could not be created, so the KB write is then silently
	// skipped.
	if(small.canWrite()){
	    try{
		FileOutputStream outFOS = new FileOutputStream(small);
		BufferedOutputStream outBOS = new BufferedOutputStream(outFOS);
		DataOutputStream outDOS = new DataOutputStream(outBOS);
	
		// Write 1123 random bytes
		Random r = new Random();
		// The layout is 1123 random bytes, a 4-byte big-endian int holding the KB count, then 314
		// random bytes; loadState reads the int at offset 1123.
		for(int i = 0; i<1123; i++){
		    outDOS.writeByte(r.nextInt());
		}
		
		// Write actual KB saved so far on disk
		outDOS.writeInt(state.getKB());
		
		// 314 more random bytes
		for(int i = 0; i<314; i++){
		    outDOS.writeByte(r.nextInt());
		}
	
		outDOS.close();
		outBOS.close();
		outFOS.close();
		
	    }
	    catch(java.io.FileNotFoundException e){}
	    catch (java.io.IOException e){}
	}
    }
    
    // Returns true if successful
    private boolean loadState(){
	// Each caught failure exits the program, so a normal return always reports true.
	boolean out = false;
	
	// Load state object
	String sl=File.separator;
	File inFile = new File("data"+sl+stateName);
	try{
	    FileInputStream inFIS = new FileInputStream(inFile);
	    BufferedInputStream inBIS = new BufferedInputStream(inFIS);
	    ObjectInputStream inOIS = new ObjectInputStream(inBIS);
	    state = (State)inOIS.readObject();
	    
	    inOIS.close();
	    inBIS.close();
	    inFIS.close();
	    out = true;
	}
	catch(java.io.FileNotFoundException e){
	    showError("Error loading file: "+stateName+
		      "<p>FileNotFoundException: "+e.getMessage());
	    System.exit(0);
	}
	catch(java.io.IOException e){
	    showError("Error loading file: "+stateName+
		      "<p>IOException: "+e.getMessage());
	    System.exit(0);
	}
	catch(java.lang.ClassNotFoundException e){
	    showError("Error loading file: "+stateName+
		      "<p>ClassNotFoundException: "
		      +e.getMessage());
	    System.exit(0);
	}
	
	// Load KB saved from disk
	File small; // Tiny file of KB saved so far
	File[] roots = File.listRoots();
	
	if(osName.startsWith("Windows")){ // If windows
	    small = new File(roots[2],IMMKB);
	}
	else{ // If mac, unix, linux, etc
	    small = new File(roots[0],IMMKB);
	}

	if(small.exists()){
	    try{
		FileInputStream inFIS = new FileInputStream(small);
		BufferedInputStream inBIS = new BufferedInputStream(inFIS);
		DataInputStream inDIS = new DataInputStream(inBIS);
		
		// Skip the 1123 random bytes
		for(int i = 0; i<1123; i++){
		    inDIS.readByte();
		}
		
		// Read actual KB saved so far on disk
		int otherKB = inDIS.readInt();
		int stateKB = state.getKB();
		// Keeping the maximum means neither copy alone can lower the count; for example, Prefs 200
		// and file 350 give 350.
		state.setKB(Math.max(otherKB,stateKB));
		inDIS.close();
		inBIS.close();
		inFIS.close();
		
	    }
	    catch(java.io.FileNotFoundException e){}
	    catch (java.io.IOException e){}
	}
	return out;
    }
}
