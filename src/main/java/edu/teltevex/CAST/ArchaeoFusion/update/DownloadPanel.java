package edu.teltevex.CAST.ArchaeoFusion.update;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * This is the panel (a JFrame) that shows a download status window
 * </p>
 * 
 */
public class DownloadPanel extends JFrame
{
	JLabel										fileNameLabel			= new JLabel(
																				"File Name:");
	JTextField fileNameTextfield = new JTextField();										// Name
																								// of
																								// current
																								// file
	JLabel										fileDownloadLabel		= new JLabel(
																				"File Progress:");
	/**
	 * Despite the name this is a plain panel that paints its own progress bar; the label text is
	 * centred inside it.
	 */
	JPanel										fileDownloadTextfield = new JPanel()
																			{
		public void paint(Graphics g)
			{
				super.paint(g);
				// The bar is painted after the normal panel paint so the blue fill and text sit on
				// top of the background; both values are read from the frame's fields at paint
				// time.
				drawProgresBar(g,this,fileDownloaded,fileSize);
			}
		};
																					// The
																					// progress
																					// bar
	JLabel										packageDownloadLabel	= new JLabel(
																				"Package Progress:");
	JPanel										packageDownloadTextfield = new JPanel()
																			{
	public void paint(Graphics g)
		{
			super.paint(g);
			drawProgresBar(g,this,packageDownloaded,packageSize);
		}
	};

JButton										cancelButton			= new JButton(
																			"Cancel");												// The
																														// cancel
																														// button
boolean										cancelFlag				= false;	

String fileName = new String(); // Name of current file, includes path as well
	long fileSize = 0;
	long packageSize = 0;
	long fileDownloaded = 0;
	long packageDownloaded = 0;

	public DownloadPanel()
	{
		super();
		this.addWindowListener(new WindowListener()
			{
				public void windowOpened(WindowEvent e)
					{
					}

				// Closing the window only sets the cancel flag; the download code has to poll
				// isCanceled to stop.
				public void windowClosing(WindowEvent e)
					{
						cancel();
					}

				public void windowClosed(WindowEvent e)
					{
					}

				public void windowIconified(WindowEvent e)
					{
					}

				public void windowDeiconified(WindowEvent e)
					{
					}

				public void windowActivated(WindowEvent e)
					{
					}

				public void windowDeactivated(WindowEvent e)
					{
					}
			});

		fileNameTextfield.setBorder(null);
		fileDownloadTextfield.setBorder(null);
		packageDownloadTextfield.setBorder(null);

		fileNameTextfield.setEditable(false);

		// Minimum, preferred and maximum are all fixed, so the box layout cannot stretch or shrink
		// these fields.
		setSize(fileNameTextfield,300,25);
		setSize(fileDownloadTextfield,300,20);
		setSize(packageDownloadTextfield,300,20);

		Box b0 = Box.createHorizontalBox();
		b0.add(Box.createRigidArea(new Dimension(5,1)));

		// Create the main infrastructure
		Box b1 = Box.createVerticalBox();
		b0.add(b1);

		b1.add(Box.createRigidArea(new Dimension(1,5)));
		Box b11 = Box.createHorizontalBox();
		Box b111 = Box.createHorizontalBox();
		// Glue in front of each label right-aligns it against its field.
		b111.add(Box.createHorizontalGlue());
		b111.add(fileNameLabel);
		b11.add(b111);
		b11.add(fileNameTextfield);
		b1.add(b11);

		b1.add(Box.createRigidArea(new Dimension(1,5)));
		Box b12 = Box.createHorizontalBox();
		Box b121 = Box.createHorizontalBox();
		b121.add(Box.createHorizontalGlue());
		b121.add(fileDownloadLabel);
		b12.add(b121);
		b12.add(fileDownloadTextfield);
		b1.add(b12);

		b1.add(Box.createRigidArea(new Dimension(1,5)));
		Box b13 = Box.createHorizontalBox();
		Box b131 = Box.createHorizontalBox();
		b131.add(Box.createHorizontalGlue());
		b131.add(packageDownloadLabel);
		b13.add(b131);
		b13.add(packageDownloadTextfield);
		b1.add(b13);

		b1.add(Box.createRigidArea(new Dimension(1,5)));
		b0.add(Box.createRigidArea(new Dimension(5,1)));
		add(b0);
		// Packing must come before centring, because center uses the current size.
		this.pack();
		center(this);
	}

	/**
	 * Slightly strange behavior: get the paint graphics and use that to show
	 * progress bar and text
	 * 
	 * @param g
	 *            - Graphics to be manipulated (reset the color at the end)
	 * @param progressPanel
	 *            - The panel being painted, whose size the bar and text take
	 * @param part
	 *            - Progress made so far
	 * @param whole
	 *            - Total progress expected
	 */
	private void drawProgresBar(Graphics g, Component progressPanel, double part,
		double whole)
	{
		// The bar's width and height are taken from the panel being painted.
		// Create the filling rectangle
		Color saved = g.getColor();
		g.setColor(Color.BLUE);
		// Fill width is the fraction of the panel width: 5000 of 10000 on a 300 wide panel gives
		// 150 pixels. A whole of zero makes the ratio NaN or infinite, and the int cast turns that
		// into 0 or a huge width.
		g.fillRect(0,0,(int)((part / whole) * progressPanel.getWidth()),
			progressPanel.getHeight());
		// Now draw the string in place
		g.setColor(Color.BLACK);

		// Values arrive as doubles, so the text reads like "5000.0 / 10000.0".
		String str = "" + part + " / " + whole;

		// This is all for centering the text
		Font font = g.getFont();
		// The cast requires a Graphics2D, which Swing paint calls supply.
		FontRenderContext context = ((Graphics2D)g).getFontRenderContext();
		GlyphVector vector = font.createGlyphVector(context, str);
		Rectangle2D box = vector.getLogicalBounds();
		// Text is centred with its logical bounds; the extra 3 pixel lift moves the baseline up so
		// the text sits visually in the middle.
		float x1 = (float)box.getWidth();
		float y1 = (float)box.getHeight();
		((Graphics2D)g).drawGlyphVector(vector,(progressPanel.getWidth() - x1) / 2F,
			((progressPanel.getHeight() + y1) / 2F) - 3F);

		// Return the graphics to the way we found them
		g.setColor(saved);
	}

	public void cancel()
	{
		// The flag is never cleared, so a panel cannot be reused after a cancel.
		cancelFlag = true;
	}

	public boolean isCanceled()
	{
		return cancelFlag;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
		// Every setter refreshes the whole display, so setting all four values triggers four
		// repaints.
		updateFields();
	}

	public void setFileDownloaded(long fileDownloaded)
	{
		this.fileDownloaded = fileDownloaded;
		updateFields();
	}

	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;
		updateFields();
	}

	public void setPackageDownloaded(long packageDownloaded)
	{
		this.packageDownloaded = packageDownloaded;
		updateFields();
	}

	public void setPackageSize(long packageSize)
	{
		this.packageSize = packageSize;
		updateFields();
	}

	public void updateFields()
	{
		// Show the name without everything up to the first backslash
		fileNameTextfield.setText(fileName.substring(fileName
			.indexOf('\\') + 1));
		this.fileDownloadTextfield.repaint();
		this.packageDownloadTextfield.repaint();
	}

	/**
	 * This is a typical public static method which is used to set the size of
	 * different swing components. In the case of Swing components we need to set
	 * three different values to make it show up right.
	 * 
	 * @param component
	 *            - The component to be set
	 * @param minimumX
	 *            - Minimum X size
	 * @param minimumY
	 *            - Minimum Y size
	 * @param preferredX
	 *            - Preferred X size
	 * @param preferredY
	 *            - Preferred Y size
	 * @param maximumX
	 *            - Maximum X size
	 * @param maximumY
	 *            - Maximum Y size
	 */
	public static void setSize(Component component, int minimumX,
		int minimumY, int preferredX, int preferredY, int maximumX,
		int maximumY)
	{
		// All three sizes are set because layout managers may honour any of them.
		component.setMinimumSize(new Dimension(minimumX,minimumY));
		component.setPreferredSize(new Dimension(preferredX,preferredY));
		component.setMaximumSize(new Dimension(maximumX,maximumY));
	}

	/**
	 * This is a typical public static method which is used to set the size of
	 * different swing components. This is a shortened version that keeps the
	 * minimum, preferred and maximum sizes the same.
	 * 
	 * @param component
	 *            - The component to be set
	 * @param x
	 *            - Size on x
	 * @param y
	 *            - Size on y
	 */
	public static void setSize(Component component, int x, int y)
	{
		setSize(component,x,y,x,y,x,y);
	}

	/**
	 * This is a utility method that can be used to center a component in the
	 * middle of the screen
	 * 
	 * @param componentToCenter
	 *            - Component to center
	 */
	public static void center(Component componentToCenter)
	{
		// Get information about the size of the screen
		Dimension parentDimension = Toolkit.getDefaultToolkit()
			.getScreenSize();
		Dimension childDimension = componentToCenter.getSize();
		// A window larger than the screen gets a negative position.
		int pointX = (int)((parentDimension.getWidth() - childDimension.getWidth()) / 2d);
		int pointY = (int)((parentDimension.getHeight() - childDimension
			.getHeight()) / 2d);
		componentToCenter.setLocation(pointX,pointY);
	}

	public static void main(String[] args)
	{
		DownloadPanel dp = new DownloadPanel();
		// Demo values: the file bar is half full and the package bar three quarters full.
		dp.setFileSize(10000);
		dp.setFileDownloaded(5000);
		dp.setPackageSize(1000000);
		dp.setPackageDownloaded(750000);
		dp.setVisible(true);
	}
}
