/*
 * Fetches gallery pages into memory and saves each gallery's files to disk, checking flags on the
 * shared iMeMiner between chunks so it can stop or skip. downloadLinks parses each link into a
 * gallery with PageParser and passes it to downloadGallery. downloadGallery sets the static
 * folderNumber from the clock and then calls downloadResource for each item, which writes into
 * downloads/<folderNumber>. Each gallery gets an equal slice of the progress percent, split evenly
 * among its files.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class Downloader
{
	iMeMiner application;
	/**
	 * Shared by every Downloader and reset to the current time in milliseconds when each gallery
	 * starts; the save path and the skip-delete path are both built from it.
	 */
	static long folderNumber;


	public Downloader(iMeMiner app)
	{
		application = app;
	}


	/**
	 * The cast requires an HTTP URL, and the referrer must be non-null. Returns null when no
	 * stream opens, and reports only errors other than FileNotFoundException.
	 */
	protected Reader downloadPage(URL theURL, URL referringURL)
	{
		InputStream fis = null;

		try
		{
			HttpURLConnection connection = (HttpURLConnection)theURL.openConnection();
			connection.setRequestProperty("Referer", referringURL.toString());
			fis = connection.getInputStream();
		}
		catch (FileNotFoundException ex) { }
		catch (IOException ex)
		{
			application.showError("Unable to setup connection." +
				"<p>Message: " + ex.getMessage());
		}

		if (fis == null) return null;

		// Read in the results in chunks
		BufferedInputStream bis = new BufferedInputStream(fis);
		InputStreamReader isr = new InputStreamReader(bis);
		CharArrayWriter caw = new CharArrayWriter();
		char[] charBuffer = new char[128];
		int readLength;


		try
		{
			// A read error ends the loop quietly, so whatever was read up to that point is
			// returned.
			while ((readLength = isr.read(charBuffer, 0, charBuffer.length))
				> -1)
				caw.write(charBuffer, 0, readLength);
		}
		catch (IOException ex) { }
		try { isr.close(); } catch (IOException ex) { }

		CharArrayReader outReader = new CharArrayReader(caw.toCharArray());
		return outReader;
	}


	// Downloads a image or other file to disk.
	protected boolean downloadResource(URL resourceURL, URL referringURL,
			DownloadFrame df)
	{
		boolean success = true;

		// Create a new folder for the gallery where files are dumped
		String folderStructure = "downloads" + File.separator + folderNumber;
		File outName = new File(folderStructure + File.separator + new
				File(resourceURL.getFile()).getName());
		new File(folderStructure).mkdirs();

		InputStream is = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		try
		{
			URLConnection connection = resourceURL.openConnection();

			// Only HTTP connections take a Referer. Others, such as the class-path image from
			// downloadAd, throw ClassCastException here and are still downloaded, just without it.
			try
			{
				((HttpURLConnection)connection).setRequestProperty("Referer",
					referringURL.toString());
			}
			catch (ClassCastException ex) { }

			is = connection.getInputStream();
			bis = new BufferedInputStream(is);

			fos = new FileOutputStream(outName);
			bos = new BufferedOutputStream(fos);

			// Each read asks for 128 bytes, so addKB fires about once per 1024 bytes. Reads that
			// return fewer bytes make this approximate.
			int readLength, buffSize = 128, kbtracker = 0;
			byte[] buff = new byte[buffSize];

			while ((readLength = bis.read(buff, 0, buff.length)) > -1)
			{
				// skipMedia is cleared here because it concerns only one file. stop and
				// skipGallery stay set so the loops in downloadGallery and downloadLinks can see
				// them.
				if (application.stop)
				{
					success = false;
					break;
				}

				if (application.skipMedia)
				{
					application.skipMedia = false;
					success = false;
					break;
				}

				if (application.skipGallery)
				{
					success = false;
					application.setProgress("Skipping gallery...");
					break;
				}

				bos.write(buff, 0, readLength);

				kbtracker++;
				if (kbtracker % 8 == 0)
					application.addKB();
			}

			is.close();
			bis.close();
			bos.flush();
			fos.close();
			bos.close();


			if (application.isImage(resourceURL) && success)
				df.addImage(outName);
		}
		catch (FileNotFoundException ex)
		{
			success = false;
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			success = false;
			System.out.println("io exception");
		}
		finally
		{
			// Any stop, skip or error leaves success false, so the partial file is deleted.
			if (!success)
				outName.delete();
			try
			{
				if (is != null) is.close();
				if (bis != null) bis.close();
				if (fos != null) fos.close();
				if (bos != null) bos.close();
			}
			catch (Exception ex) { }
		}

		return success;
	}


	// Execute a galleryurl, for each thumb downloads the image behind it
	protected void downloadLinks(Vector links, DownloadFrame df)
	{
		if (links == null) return;

		PageParser pp = new PageParser(application);
		int i, percent;
		// Each gallery's rounded share of 100 percent: with 3 links it is 33, so gallery 2 starts
		// at 66.
		percent = (int)Math.round((100.0 / links.size()));

		for (i = 0; i < links.size() && !application.stop; i++)
		{
			DownloadedLink u = (DownloadedLink)links.get(i);
			// parseGallery may return null; downloadGallery still records the visit before it
			// returns.
			Vector gallery = pp.parseGallery(u.getURL());
			downloadGallery(gallery, u, df, i * percent, percent);

			// Add the keywords to this page
			application.state.addKeywords(u);
		}

		application.setProgress();
	}


	protected void downloadGallery(Vector links, DownloadedLink referer,
			DownloadFrame df, int start, int length)
	{
		// Save that we've been to this link
		application.state.addVisited(referer);

		if (links == null) return;
		// Set only after the null check, so a null gallery keeps the previous folder number.
		folderNumber = System.currentTimeMillis();

		int i, linkNum = links.size();
		// Crippled version only downloads half of the gallery
		if (application.isCrippled() && linkNum > 1)
		{
			linkNum /= 2;
		}

		// Download each resource to disk
		double inc = (double)length / linkNum;

		for (i = 0; i < linkNum && !application.stop; i++)
		{
			DownloadedLink dl = (DownloadedLink)links.get(i);
			application.setProgress("Downloading gallery: " + referer,
				start + (int)Math.round(i * inc));
			// The result is ignored, so one failed file does not end the gallery.
			downloadResource(dl.getURL(), referer.getURL(), df);
			// Checked after each file, so a skip requested during a download takes effect here
			// after downloadResource has deleted the partial file, even during the last file.
			if (application.skipGallery)
			{
				application.skipGallery = false;
				if (application.deleteGallery)
				{
					File nof = new File("downloads/" + folderNumber);
					// Removes the whole gallery folder, including files that finished before the
					// skip.
					deleteDirectory(nof);
					application.deleteGallery = false;
				}
				return;
			}
		}

		if (application.isCrippled())
			downloadAd(df);
	}


	/**
	 * Deletes depth-first: files, then subfolders recursively, then the folder itself. Failed
	 * deletions are ignored.
	 */
	private void deleteDirectory(File f)
	{
		File[] files = f.listFiles();
		// Folder may not exist yet if nothing was downloaded
		if (files == null) return;
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isFile())
				files[i].delete();
			else
				deleteDirectory(files[i]);
		}
		f.delete();
	}


	private void downloadAd(DownloadFrame df)
	{
		String adName = "ad1.jpg";
		// Loaded through the system class loader, so ad1.jpg must be on the class path. It serves
		// as its own referrer and is saved into the current gallery folder.
		URL imageURL = ClassLoader.getSystemResource(adName);
		downloadResource(imageURL, imageURL, df);
	}


	private void downloadAd(URL referringURL, DownloadFrame df)
	{
		String adName = "ad1.jpg";
		URL imageURL = ClassLoader.getSystemResource(adName);
		downloadResource(imageURL, referringURL, df);
	}
}
