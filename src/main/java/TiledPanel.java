import java.awt.Image;
import java.io.File;

import javax.swing.JPanel;

/**
 * The name is taken but not stored, so im stays null.
 */
public class TiledPanel
    extends JPanel{

    Image im;
    public static boolean isFilled = true;
    
    public TiledPanel(String name){
	super();
	String sl = File.separator;
    }
 }
