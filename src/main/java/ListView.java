/*
 * Shows DownloadedLink entries as a checkbox list backed by downloadedLinks. A link's own selected
 * flag is its tick. This is separate from the JList highlight that getSelectedIndices returns.
 * Each method edits or replaces the vector and then calls setListData, so the view shows the new
 * contents. Ticking by mouse and key is handled by CheckListener.
 */
import java.awt.Color;
import java.util.Vector;

import javax.swing.JList;

public class ListView extends JList
{
	iMeMiner application;
	public VectorX downloadedLinks = new VectorX();


	public ListView(iMeMiner app)
	{
		application = app;

		setCellRenderer(new ListViewCell());

		CheckListener lst = new CheckListener(this);
		addMouseListener(lst);
		addKeyListener(lst);
		setBackground(Color.white);
	}


	public void addURLs(VectorX links)
	{
		removeAll();
		downloadedLinks = links;
		setListData(links);

		revalidate();
	}


	/**
	 * Two passes: the first counts the ticked links so the Vector can be sized exactly, and the
	 * second fills it in list order.
	 */
	public Vector getSelectedLinks()
	{
		int i, numSelected = 0;
		for (i = 0; i < downloadedLinks.size(); i++)
			if (((DownloadedLink)downloadedLinks.get(i)).isSelected()) numSelected++;

		Vector out = new Vector(numSelected);
		for (i = 0; i < downloadedLinks.size(); i++)
			if (((DownloadedLink)downloadedLinks.get(i)).isSelected())
				out.add(downloadedLinks.get(i));

		return out;
	}


	public void selectAllGalleries()
	{
		// Check all boxes in the list view
		for (int i = 0; i < downloadedLinks.size(); i++)
		{
			((DownloadedLink)downloadedLinks.get(i)).setSelected(true);
		}
		revalidate();
		repaint();
	}


	public void deselectAllGalleries()
	{
		// Uncheck all boxes in the list view
		for (int i = 0; i < downloadedLinks.size(); i++)
		{
			((DownloadedLink)downloadedLinks.get(i)).setSelected(false);
		}
		revalidate();
		repaint();
   	}


	/**
	 * Turns the highlighted rows into ticked links.
	 */
	public void selectHilightedGalleries()
	{
		int[] ind = getSelectedIndices();

		for (int i = 0; i < ind.length; i++)
		{
			((DownloadedLink)downloadedLinks.get(ind[i])).setSelected(true);
		}
		revalidate();
		repaint();
	}


	public void deselectHilightedGalleries()
	{
		int[] ind = getSelectedIndices();

		for (int i = 0; i < ind.length; i++)
		{
			((DownloadedLink)downloadedLinks.get(ind[i])).setSelected(false);
		}
		revalidate();
		repaint();
	}


	public void moveHilightedToTopOfList()
	{
		if (downloadedLinks.size() == 0) return;
		VectorX newOrder = new VectorX();
		// The indices come back in ascending order. For example, with {2, 5}, entry 2 is taken
		// first, then entry 5 - 1 = 4, because the first removal shifted the later entries down.
		// The moved rows stay highlighted as rows 0 to n-1.
		int[] ind = getSelectedIndices();

		// Each removal shifts the following indices down by one
		int removeTally = 0;
		for (int i = 0; i < ind.length; i++)
		{
			newOrder.add(downloadedLinks.get(ind[i] - removeTally));
			downloadedLinks.removeElementAt(ind[i] - removeTally);
			removeTally++;
		}
		newOrder.addAll(downloadedLinks);

		int[] indices = new int[ind.length];
		for (int i = 0; i < ind.length; i++) indices[i] = i;
		addURLs(newOrder);
		setSelectedIndices(indices);
		revalidate();
	}


	public void moveHilightedToBottomOfList()
	{
		int dls = downloadedLinks.size();
		if (dls == 0) return;
		VectorX newOrder = new VectorX();
		int[] ind = getSelectedIndices();

		// Each removal shifts the following indices down by one
		int removeTally = 0;
		for (int i = 0; i < ind.length; i++)
		{
			newOrder.add(downloadedLinks.get(ind[i] - removeTally));
			downloadedLinks.removeElementAt(ind[i] - removeTally);
			removeTally++;
		}
		downloadedLinks.addAll(newOrder);

		int[] indices = new int[ind.length];
		// For example, with 6 links and 2 of them highlighted, the moved rows end up highlighted
		// as 4 and 5.
		for (int i = 0; i < ind.length; i++) indices[i] = i + (dls - ind.length);
		addURLs(downloadedLinks);
		setSelectedIndices(indices);
		revalidate();
	}


	public void intelligentSort()
	{
		if (application.state.keywords.size() == 0)
		{
			application.showAlert("iMeMiner does not yet have enough <br>" +
				"information to intellignelty sort.");
			return;
		}

		if (downloadedLinks.size() <= 1)
		{
			application.showAlert("There needs to be two or more links in the list <br>" +
				"in order to sort.");
			return;
		}

		// Figure out the scores
		for (int i = 0; i < downloadedLinks.size(); i++)
		{
			DownloadedLink dl = (DownloadedLink)downloadedLinks.get(i);
			// Each link gets its score from the saved state, and the sort order then follows
			// DownloadedLink's comparison of those scores.
			dl.setLinkScore(application.state.getLinkValue(dl));
		}

		// Sort them
		DownloadedLink comp = new DownloadedLink();
		downloadedLinks.sort(comp);
		// The list is handed its Vector again so it shows the new order, with nothing highlighted.
		setListData(downloadedLinks);
		revalidate();
	}


	public void removeUnselectedLinks()
	{
		// Walking backwards means a removal never shifts an entry that has not been checked yet.
		for (int i = downloadedLinks.size() - 1; i>=0; i--)
		{
			if (!((DownloadedLink)downloadedLinks.get(i)).isSelected())
			{
				downloadedLinks.removeElementAt(i);
			}
		}
		setListData(downloadedLinks);
		revalidate();
	}

	public void removePreviouslyVisited()
	{
		for (int i = downloadedLinks.size() - 1; i>=0; i--)
		{
			// A non-null result means the link was visited before.
			if (application.state.getPreviouslyVisited
				((DownloadedLink)downloadedLinks.get(i)) != null)
			{
				downloadedLinks.removeElementAt(i);			}
		}
		setListData(downloadedLinks);
		revalidate();
	}

	public void deleteRepeatURLs()
	{
		int vectorSize = downloadedLinks.size();
		// For each entry from the end, every earlier equal entry is removed, so the last copy
		// survives. Each removal moves the current entry down one place, and i-- follows it. For
		// [A,B,A], index 0 is removed, giving [B,A].
		for(int i = vectorSize-1; i>=1; i--)
		{
			application.setProgress("Deleting repeated links...",
				(int)(100.0 * i / vectorSize));

			DownloadedLink current =
				(DownloadedLink) downloadedLinks.get(i);
			for (int j = i-1; j>=0; j--)
			{
				DownloadedLink other =
					(DownloadedLink) downloadedLinks.get(j);
				if(current.equals(other))
				{
					downloadedLinks.remove(j);
					i--;
				}
			}
		}
		setListData(downloadedLinks);
		revalidate();
		application.setProgress();
	}


}
