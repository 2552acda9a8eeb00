/*
 * Draws each DownloadedLink as a new JCheckBox labelled by toString and ticked from the link's
 * selected flag. Highlighted or focused rows are blue with white text, or black text if the link
 * was visited. Other rows alternate white and pale blue, with visited links in gray.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ListViewCell implements ListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value,
		int index, boolean isSelected, boolean cellHasFocus)
    {
		DownloadedLink dl = (DownloadedLink)value;
		JCheckBox c = new JCheckBox(dl.toString());

		if (isSelected || cellHasFocus)
		{
			c.setBackground(new Color(61, 128, 223, 255));
			c.setForeground(Color.white);
			if (dl.hasBeenVisited()) c.setForeground(Color.black);
		}
		else
		{
			c.setForeground(Color.black);
			if (dl.hasBeenVisited()) c.setForeground(Color.gray);

			if (index % 2 == 0) c.setBackground(Color.white);
			else c.setBackground(new Color(237, 243, 254, 255));
		}

		c.setSelected(dl.isSelected());
		return c;
    }
}
