import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

/**
 * Loads downloaded images from disk and makes thumbnails of them.
 */
public class Images {
    /**
     * Returns the image in the file once it is fully loaded; the tracker is held by c.
     */
    public static Image getImage(String fileName, Component c){
	Image im = Toolkit.getDefaultToolkit().createImage(fileName);
	MediaTracker mt = new MediaTracker(c);
	mt.addImage(im, 0);
	try{
	    // Waiting here lets reduceImage read the real width and height. An interrupt returns the
	    // image, which may not have finished loading.
	    mt.waitForID(0);
	}
	catch(InterruptedException e){}
	return im;
    }

    /**
     * Scales the image, keeping its proportions, so that its longer side is at most size pixels.
     */
    public static Image reduceImage(Image im, int size){
	int w = im.getWidth(null);
	int h = im.getHeight(null);
	if(w <= size && h <= size) return im;
	// -1 keeps the proportions: 400x200 with size 100 gives 100x50, and 200x400 gives 50x100.
	if(w >= h) return im.getScaledInstance(size, -1, Image.SCALE_SMOOTH);
	return im.getScaledInstance(-1, size, Image.SCALE_SMOOTH);
    }
}
