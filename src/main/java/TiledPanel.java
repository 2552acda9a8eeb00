import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JPanel;

/**
 * Paints the named image, read from the classpath, tiled over the whole panel.
 */
public class TiledPanel
    extends JPanel{

    Image im;
    public static boolean isFilled = true;
    
    public TiledPanel(String name){
	super();
	im = Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(name));
    }

    protected void paintComponent(Graphics g){
	super.paintComponent(g);
	int w = im.getWidth(this), h = im.getHeight(this);
	if(w <= 0 || h <= 0) return;
	for(int x = 0; x < getWidth(); x += w)
	    for(int y = 0; y < getHeight(); y += h)
		g.drawImage(im, x, y, this);
    }
 }
