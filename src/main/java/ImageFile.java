/*
 * Holds an image file and its gallery folder as two private fields, with no methods.
 */
import java.io.File;

public class ImageFile
{
	private File fileName;
	private File galleryName;
}
