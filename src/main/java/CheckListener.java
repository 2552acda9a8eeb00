import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

/**
 * Ticks links in the list: a click on a row's check box inverts that link's tick, and Space
 * inverts the ticks of the highlighted rows.
 */
public class CheckListener extends MouseAdapter implements KeyListener
{
	/**
	 * The list whose rows are ticked; the listener reads its rows and links on every event.
	 */
	ListView list;
	/** The check box is drawn at the left of each row, as wide as a check box without text. */
	private int boxWidth = new JCheckBox().getPreferredSize().width;

	public CheckListener(ListView l)
	{
		list = l;
	}

	public void mouseClicked(MouseEvent e)
	{
		int i = list.locationToIndex(e.getPoint());
		Rectangle r = i < 0 ? null : list.getCellBounds(i, i);
		// Only a click inside the row's own bounds and within boxWidth of its left edge ticks; the
		// rest of the row is left alone.
		if (r == null || !r.contains(e.getPoint()) || e.getX() - r.x >= boxWidth) return;
		((DownloadedLink)list.downloadedLinks.get(i)).invertSelected();
		list.repaint();
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() != KeyEvent.VK_SPACE) return;
		// Each highlighted row is inverted on its own, so ticked rows become unticked while
		// unticked ones become ticked.
		int[] ind = list.getSelectedIndices();
		for (int i = 0; i < ind.length; i++)
			((DownloadedLink)list.downloadedLinks.get(ind[i])).invertSelected();
		list.repaint();
	}

	public void keyTyped(KeyEvent e) { }
	public void keyReleased(KeyEvent e) { }
}
