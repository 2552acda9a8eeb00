/*
 * Shows downloaded images as a scrolling grid of thumbnail buttons for a DownloadFrame. addIcon
 * shrinks each image and appends a button, and adjustSize recomputes the columns and rows from the
 * current width after every add and resize. iconVector keeps the buttons in grid order, so the
 * index found on a click is the one passed to the frame's viewImage. A double click opens the
 * frame's image tab.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class IconView extends JScrollPane implements ComponentListener, ActionListener, MouseListener
{
	DownloadFrame df;
	JPanel iconViewPanel, viewportPanel;
	/**
	 * Starts as one row; adjustSize replaces both the row and column counts.
	 */
	GridLayout grid = new GridLayout(1,0);
	int iconSize = 81;
	int iconPanelSize = 100;
	int imageSpacing = 10;
	int selectedIndex = 0;

	Vector iconVector = new Vector();

	public IconView(DownloadFrame d)
	{
		df = d;
		addComponentListener(this);
		iconViewPanel = new JPanel();
		viewportPanel = new JPanel();
		JPanel secondaryPanel = new JPanel();
		JPanel fillerA = new JPanel();
		JPanel fillerB = new JPanel();

		iconViewPanel.setBackground(new Color(0, 0, 0, 32));
		fillerA.setBackground(new Color(0, 0, 0, 32));
		fillerB.setBackground(new Color(0, 0, 0, 32));

		// Layouts
		secondaryPanel.setLayout(new BorderLayout());
		// The grid sits WEST inside a panel that sits NORTH, so it keeps its preferred size in the
		// top-left corner while the fillers take the remaining space.
		secondaryPanel.add(iconViewPanel, BorderLayout.WEST);
		secondaryPanel.add(fillerA, BorderLayout.CENTER);
		viewportPanel.setLayout(new BorderLayout());
		viewportPanel.add(secondaryPanel, BorderLayout.NORTH);
		viewportPanel.add(fillerB, BorderLayout.CENTER);
		setViewportView(viewportPanel);

		// One scroll step moves by exactly one row: the button size plus the gap.
		getVerticalScrollBar().setBlockIncrement(iconPanelSize + imageSpacing);
		getVerticalScrollBar().setUnitIncrement(iconPanelSize + imageSpacing);

		grid.setHgap(imageSpacing);
		grid.setVgap(imageSpacing);
		iconViewPanel.setLayout(grid);
	}


	public void addIcon(Image im)
	{
		im = Images.reduceImage(im, iconSize);
		JButton jb = new JButton(new ImageIcon(im));
		jb.setPreferredSize(new Dimension(iconPanelSize, iconPanelSize));
		jb.setBorderPainted(false);
		jb.setFocusPainted(false);
		jb.addActionListener(this);
		jb.addMouseListener(this);
		// A thumbnail holds the focus once clicked, so it hands the frame its arrow keys.
		jb.addKeyListener(df);

		iconVector.add(jb);
		iconViewPanel.add(jb);
		adjustSize();

	}


	public int getSelectedIndex()
	{
		return selectedIndex;
	}


	public void setSize()
		{ adjustSize(); }

	public void componentHidden(ComponentEvent e) { }
	public void componentMoved(ComponentEvent e) { }
	public void componentResized(ComponentEvent e) { adjustSize(); }
	public void componentShown(ComponentEvent e) { }

	public void actionPerformed(ActionEvent e)
	{
		for (int i = 0; i < iconVector.size(); i++)
		{
			if (e.getSource() == iconVector.get(i))
			{
				selectIcon(i);
				break;
			}
		}
	}


	public void selectIcon(int i)
	{
		// Wraps past the end: with 5 icons, 5 becomes 0. Requires at least one icon and i of zero
		// or more, since % 0 throws and a negative remainder stays negative.
		i = i % iconVector.size();

		((JButton)iconVector.get(selectedIndex)).setSelected(false);
		selectedIndex = i;
		((JButton)iconVector.get(selectedIndex)).setSelected(true);

		df.viewImage(selectedIndex);
	}


	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2)
		{
			df.viewImageTab();
			return;
		}
	}

	public void mousePressed(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }


	private void adjustSize()
	{
		// For example, a width of 450 fits 450 / 110 = 4 columns, and 9 icons need ceil(9 / 4) = 3
		// rows.
		int width = (int)getSize().getWidth();

		// Adjust the grid layout
		int iconsPerRow = width / (iconPanelSize + imageSpacing);
		if (iconsPerRow == 0) iconsPerRow++;

		grid.setColumns(iconsPerRow);
		int rowNum = (int)Math.ceil((double)iconVector.size() / iconsPerRow);
		grid.setRows(rowNum);

		// Sizing the panel from the grid tells the scroll pane how tall the content is.
		iconViewPanel.setMinimumSize(grid.minimumLayoutSize(iconViewPanel));
		iconViewPanel.setPreferredSize(grid.preferredLayoutSize(iconViewPanel));
		viewportPanel.repaint();
	}
}
