/*
 * Shows a two-dimensional grey-scale view of a three-dimensional float volume inside a scroll pane
 * and lets the user place two cross hairs on it. setProfileImage either copies one plane of the
 * volume or takes the per-pixel maximum over a range of planes into imageData, maps the values to
 * grey between bounds derived from their mean and standard deviation, and writes them into
 * profileBufferedImage. The inner panel's paint stretches that image to its own size, records the
 * scale factors, and overlays the cross hairs and optional distance tics. The mouse handlers reuse
 * those scale factors to turn clicks into image pixel coordinates, so they depend on a paint
 * having run. A popup menu toggles between fitting the image to the view and showing it at one
 * screen pixel per image pixel, and saves the image as a TIFF.
 */
package edu.teltevex.CAST.ArchaeoFusion.display;

import edu.teltevex.CAST.ArchaeoFusion.output.TIFF;
import edu.teltevex.CAST.ArchaeoFusion.util.Matrix;
import edu.teltevex.CAST.ArchaeoFusion.util.Statistics;
import edu.teltevex.CAST.ArchaeoFusion.util.Util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

//=================================================================================================
/**
 * Scrollable panel that shows a grey-scale slice of a data volume with two cross hairs.
 *
 * Constructor arguments:
 * name - a string used to differentiate one image panel from another.
 * flipY - if set to "true", the image is shown flipped vertically.
 * showTics - if set to "true", distance tics are drawn along the left and top edges.
 */
public class ImagePanel extends JScrollPane
{
//-------------------------------------------------------------------------------------------------
	DecimalFormat decimalFormat = new DecimalFormat("0.##");
	/**
	 * A one by one pixel placeholder stands for no image: paint skips drawing any 1x1 image, and
	 * setProfileImage restores this placeholder when given null data.
	 */
	BufferedImage profileBufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
	/**
	 * Working buffer indexed [column][row]; it is reallocated only when the slice shape changes
	 * and is otherwise reused between calls.
	 */
	float[][] imageData = new float[1][1];
	/**
	 * Cross hair positions in image pixels, kept inside the image by the setters. With flipY the Y
	 * values count rows from the bottom edge, which is why paint and the Y getters flip them back.
	 */
	int crossX1 = 0;
	int crossY1 = 0;
	int crossX2 = 0;
	int crossY2 = 0;
	/**
	 * Raw slice bounds as passed to setProfileImage, stored before any clamping.
	 */
	int sliceZ1 = 0;
	int sliceZ2 = 0;
	/**
	 * Screen pixels per image pixel, written by paint and read by the mouse handlers; for example
	 * a 200 pixel wide image in an 800 pixel wide panel gives scaleX 4.
	 */
	double scaleX = 1.0;
	double scaleY = 1.0;
	double xSizeMeters = 10.0;
	double ySizeMeters = 10.0;
	/**
	 * When set, this gives the depth in meters for each image row, and the vertical tics read it
	 * instead of the linear ySizeMeters scale.
	 */
	double[] depthMap = null;
	/**
	 * Zero turns off the nanosecond labels on the vertical tics.
	 */
	double nanosecondsPerSample = 0.0;
	JPopupMenu popupMenu = new JPopupMenu();
	JMenuItem saveImageMenuItem = new JMenuItem("Save Image...");
	JMenuItem imageModeMenuItem = new JMenuItem("Toggle Image Mode");
	/**
	 * Lets the anonymous listeners and the inner panel reach the scroll pane itself.
	 */
	ImagePanel thisImagePanel = this;
	/**
	 * True fits the image to the scroll pane; false sizes the inner panel to the image so that
	 * scroll bars appear.
	 */
	boolean imagePanelSizeMatchesScrollPaneSize = true;
	boolean flipY = false;
	boolean showTics = true;
	/**
	 * Button held since the last press; it is set to -1 on release so that later drags do nothing.
	 */
	int mouseButtonDown = 0;
	String name;
	/**
	 * Inner panel shown in the viewport; it draws the image, the cross hairs and the tics.
	 */
	JPanel imagePanel = new JPanel()
	{
		// ====================================================================================
		@Override
		public void paint (Graphics graphicsIn)
		{
			super.paint(graphicsIn);
			if (profileBufferedImage.getWidth() == 1 && profileBufferedImage.getHeight() == 1)
				return;
			Graphics2D graphics = (Graphics2D) graphicsIn;
			// The image is stretched over the whole panel, and the ratios are kept in fields for
			// the mouse handlers.
			scaleX = (double) getWidth() / profileBufferedImage.getWidth();
			scaleY = (double) getHeight() / profileBufferedImage.getHeight();
			graphics.scale(scaleX, scaleY);
			graphics.drawImage(profileBufferedImage, 0, 0, this);
			// Undoes the scale so that lines and text are drawn in screen pixels.
			graphics.scale(1.0/scaleX, 1.0/scaleY);
			// With flipY the stored Y counts from the bottom, so it is turned back into an image
			// row before drawing.
			int crossYY1 = crossY1;
			if (flipY)
				crossYY1 = profileBufferedImage.getHeight()-1 - crossY1;
			int crossYY2 = crossY2;
			if (flipY)
				crossYY2 = profileBufferedImage.getHeight()-1 - crossY2;
			graphics.setColor(Color.BLUE);
			// Lines pass through the centre of the chosen image pixel: crossX2 10 with scaleX 4
			// draws at 10*4+2 = 42. Cross 2 is drawn first, so cross 1 lies on top when both
			// coincide.
			graphics.drawLine((int)(crossX2 * scaleX + scaleX/2), 0, (int)(crossX2 * scaleX + scaleX/2), getHeight());
			graphics.drawLine(0, (int)(crossYY2 * scaleY + scaleY/2), getWidth(), (int)(crossYY2 * scaleY + scaleY/2));
			graphics.setColor(Color.YELLOW);
			graphics.drawLine((int)(crossX1 * scaleX + scaleX/2), 0, (int)(crossX1 * scaleX + scaleX/2), getHeight());
			graphics.drawLine(0, (int)(crossYY1 * scaleY + scaleY/2), getWidth(), (int)(crossYY1 * scaleY + scaleY/2));
			// * * * * tics * * * *
			if (showTics)
			{
				int viewportHeight = (int) thisImagePanel.getViewport().getBounds().getHeight();
				Point p = imagePanel.getLocation();
				// The panel's location goes negative as the view scrolls, so negating it moves the
				// tics to the visible left and top edges.
				int xOffset = (int) -p.getX();
				int yOffset = (int) -p.getY();
				int xStep = 50;
				int yStep = 50;
				graphics.setColor(Color.CYAN);
				// One tic every 50 screen pixels down the panel.
				for (int y = 0; y < imagePanel.getHeight(); y += yStep)
				{
					double meters;
					// Linear case: panel height 500 and ySizeMeters 10 put the tic at y 100 at 2m.
					// Depth map case: y divided by scaleY gives the image row, e.g. y 100 with
					// scaleY 2 reads depthMap[50].
					if (depthMap == null)
						meters = ySizeMeters / getHeight() * y;
					else
					{
						int depthIndex = (int) (1.0/scaleY *  y);
						meters = depthMap[depthIndex];
					}
					String metersString = ""+decimalFormat.format(meters)+"m";
					String nanosecondsString = "";
					// Time is the image row times nanosecondsPerSample, e.g. row 50 at 0.5 ns per
					// sample gives the label 25ns.
					if (nanosecondsPerSample != 0.0)
						nanosecondsString = decimalFormat.format(1.0/scaleY * y * nanosecondsPerSample) + "ns";
					// When flipped, the tic y is measured up from the bottom of the viewport and
					// is not offset by the scroll position.
					if (flipY)
					{
						int flippedY = viewportHeight-1 - y;
						graphics.drawString(nanosecondsString, 10 + xOffset, flippedY - 1);
						graphics.drawString(metersString, 10 + xOffset, flippedY + 10);
						graphics.drawLine(0 + xOffset, flippedY, 8 + xOffset, flippedY);
					}
					else
					{
						graphics.drawString(nanosecondsString, 10 + xOffset, y - 1);
						graphics.drawString(metersString, 10 + xOffset,y + 10);
						graphics.drawLine(0 + xOffset, y, 8 + xOffset, y);
					}
				}
				for (int x = 0; x < imagePanel.getWidth(); x += xStep)
				{
					// Horizontal distance grows linearly across the panel width, from 0 up to
					// xSizeMeters.
					double meters = xSizeMeters / getWidth() * x;
					String metersString = ""+decimalFormat.format(meters)+"m";
					if (flipY)
					{
						// When flipped, the distance tics sit on the bottom edge of the visible
						// viewport, shifted by the vertical scroll offset.
						int flippedY = viewportHeight-1 - 0;
						graphics.drawString(metersString, x, flippedY - 10 + yOffset);
						graphics.drawLine(x, flippedY + yOffset, x, flippedY-8 + yOffset);
					}
					else
					{
						graphics.drawString(metersString, x, 20 + yOffset);
						graphics.drawLine(x, 0 + yOffset, x, 8 + yOffset);
					}
				}
			}
		}
	};
//-------------------------------------------------------------------------------------------------
	public ImagePanel(boolean flipY, boolean showTics, String name)
	{
		this.name = name;
		this.flipY = flipY;
		this.showTics = showTics;
		popupMenu.add(imageModeMenuItem);
		popupMenu.add(saveImageMenuItem);
		imagePanel.setDoubleBuffered(true);
		this.setDoubleBuffered(true);
		this.setBorder(null);
		// The inner panel is the scrolled content, and its size decides whether scroll bars are
		// needed.
		this.setViewportView(imagePanel);
		this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// ------ update when scroll bar adjusted ------
		getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener()
		{
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				// Repainting keeps the tics, which follow the scroll position, at the visible
				// edges.
				imagePanel.repaint();
			}
		});
		getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener()
		{
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				imagePanel.repaint();
			}
		});
		// -----------------------------
		this.addComponentListener(new ComponentListener()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				// In fit mode the inner panel follows the scroll pane's size; otherwise it keeps
				// one screen pixel per image pixel, sized through Util.setSize.
				if (imagePanelSizeMatchesScrollPaneSize)
					Util.setSize(imagePanel, thisImagePanel.getWidth(), thisImagePanel.getHeight());
				else
					Util.setSize(imagePanel, profileBufferedImage.getWidth(), profileBufferedImage.getHeight());
			}
			@Override public void componentMoved(ComponentEvent e) { }
			@Override public void componentShown(ComponentEvent e) { }
			@Override public void componentHidden(ComponentEvent e) { }
		});
		// -----------------------------
		saveImageMenuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser fileChooser = new JFileChooser();
				if (fileChooser.showSaveDialog(imagePanel) == JFileChooser.APPROVE_OPTION)
				{
					File selectedFile = fileChooser.getSelectedFile();
					// Three bands per pixel: the raster of the ARGB image supplies colour bands 0
					// to 2. Rows are written in reverse order, so row 0 of the image lands in the
					// last row of the array.
					double[][][] dataArray = new double[profileBufferedImage.getWidth()][profileBufferedImage.getHeight()][3];
					for (int x = 0; x < dataArray.length; x++)
					{
						for (int y = 0; y < dataArray[0].length; y++)
						{
							for (int b = 0; b < dataArray[x][y].length; b++)
							{
								dataArray[x][dataArray[0].length-1-y][b] = profileBufferedImage.getRaster().getSampleDouble(x, y, b);
							}
						}
					}
					// The array passes through Matrix.normalizeInPlace before TIFF.writeTIFFImage
					// writes it to the chosen path.
					Matrix.normalizeInPlace(dataArray);
					TIFF.writeTIFFImage(selectedFile.getAbsolutePath(), dataArray);
				}
			}
		});

		// -----------------------------
		imageModeMenuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Switches between fit and one-to-one modes and resizes the inner panel at once;
				// revalidate makes the scroll pane lay out again so the scroll bars match the new
				// size.
				imagePanelSizeMatchesScrollPaneSize = !imagePanelSizeMatchesScrollPaneSize;
				if (imagePanelSizeMatchesScrollPaneSize)
					Util.setSize(imagePanel, thisImagePanel.getWidth(), thisImagePanel.getHeight());
				else
					Util.setSize(imagePanel, profileBufferedImage.getWidth(), profileBufferedImage.getHeight());
				thisImagePanel.revalidate();
			}
		});
	this.addMouseMotionListener(new MouseMotionListener()
	{
		@Override
		public void mouseDragged(MouseEvent e)
		{
			// Mouse events come from the scroll pane. Adding the negated panel location gives
			// panel coordinates, and dividing by the scale gives the image pixel: with scaleX 4
			// and the view scrolled 40 pixels right, a drag at x 60 maps to panel x 100 and image
			// column 25.
			Point p = imagePanel.getLocation();
			int xOffset = (int) -p.getX();
			int yOffset = (int) -p.getY();
			int x = e.getX() + xOffset;
			int y = e.getY() + yOffset;
			// Dragging with button 1 moves both crosses together.
			if (mouseButtonDown == MouseEvent.BUTTON1)
			{ // ===== drag mouse with mouse button 1 down =====
				// With flipY the panel y is measured from the bottom before scaling, matching how
				// paint flips the stored value.
				if (thisImagePanel.flipY)
					resetCrossHairs((int)(x / scaleX), (int)( (imagePanel.getHeight()-1 - y) / scaleY));
				else
					resetCrossHairs((int)(x/scaleX), (int)(y/scaleY));
			}
			// Button 2 drags only cross 2 and leaves cross 1 where the press put it, so the two
			// crosses span a rectangle.
			if (mouseButtonDown == MouseEvent.BUTTON2)
			{ // ===== drag mouse with mouse button 2 down =====
				if (thisImagePanel.flipY)
					setCross2((int)(x / scaleX), (int)( (imagePanel.getHeight()-1 - y) / scaleY));
				else
					setCross2((int)(x/scaleX), (int)(y/scaleY));
			}
			if (mouseButtonDown == MouseEvent.BUTTON3)
			{
			}
		}
		@Override
		public void mouseMoved(MouseEvent mouseEvent)
		{
		}
	});
	this.addMouseListener(new MouseListener()
	{
		@Override public void mouseClicked(MouseEvent mouseEvent) { }
		@Override
		public void mousePressed(MouseEvent mouseEvent)
		{
			Point p = imagePanel.getLocation();
			int xOffset = (int) -p.getX();
			int yOffset = (int) -p.getY();
			int x = mouseEvent.getX() + xOffset;
			int y = mouseEvent.getY() + yOffset;
			// Remembered so that mouseDragged can tell which button started the drag.
			mouseButtonDown = mouseEvent.getButton();
			if (mouseEvent.getButton() == 1)
			{ // ===== press mouse button 1 ======
				if (thisImagePanel.flipY)
					resetCrossHairs((int)(x / scaleX), (int)( (imagePanel.getHeight()-1 - y) / scaleY));
				else
					resetCrossHairs((int)(x/scaleX), (int)(y/scaleY));
				popupMenu.setVisible(false);
			}
			// A button 2 press also places both crosses at the click, which gives the fixed corner
			// for a following button 2 drag.
			if (mouseEvent.getButton() ==2)
			{ // ===== press mouse button 2 =====
				if (thisImagePanel.flipY)
					resetCrossHairs((int)(x / scaleX), (int)( (imagePanel.getHeight()-1 - y) / scaleY));
				else
					resetCrossHairs((int)(x/scaleX), (int)(y/scaleY));
				popupMenu.setVisible(false);
			}
			if (mouseEvent.getButton() ==3)
			{ // ===== press mouse button 3 =====
				// The popup uses the raw event coordinates because it is shown relative to the
				// scroll pane itself.
				popupMenu.show(thisImagePanel, mouseEvent.getX(), mouseEvent.getY());
			}
		}
		@Override
		public void mouseReleased(MouseEvent mouseEvent)
		{
			mouseButtonDown = -1;
		}
		@Override
		public void mouseEntered(MouseEvent mouseEvent)
		{
			thisImagePanel.requestFocus();
		}
		@Override public void mouseExited(MouseEvent mouseEvent) { }
	});
		this.add(popupMenu);
	}
//-------------------------------------------------------------------------------------------------
	public void setXSizeMeters(double xSizeMeters)
	{
		this.xSizeMeters = xSizeMeters;
	}
	public void setYSizeMeters(double ySizeMeters)
	{
		this.ySizeMeters = ySizeMeters;
	}
	public void setNanosecondsPerSample(double nanosecondsPerSample)
	{
		this.nanosecondsPerSample = nanosecondsPerSample;
	}
	public void setDepthMap(double[] depthMap)
	{
		this.depthMap = depthMap;
	}
//-------------------------------------------------------------------------------------------------
	public void resetCrossHairs(int crossX, int crossY)
	{
		// Putting both crosses on one pixel collapses any selected range to that pixel; each
		// setter clamps to the image.
		setCrossX1(crossX);
		setCrossY1(crossY);
		setCrossX2(crossX);
		setCrossY2(crossY);
		this.repaint();
	}
	public void setCross1(int crossX, int crossY)
	{
		setCrossX1(crossX);
		setCrossY1(crossY);
		this.repaint();
	}
	public void setCross2(int crossX, int crossY)
	{
		setCrossX2(crossX);
		setCrossY2(crossY);
		this.repaint();
	}
//-------------------------------------------------------------------------------------------------
	public void setCrossX1(int crossX)
	{
		// Clamped to 0..width-1; with the 1x1 placeholder every value becomes 0.
		if (crossX < 0)
			crossX = 0;
		if (crossX >= profileBufferedImage.getWidth())
			crossX = profileBufferedImage.getWidth()-1;
		this.crossX1 = crossX;
	}
	public void setCrossY1(int crossY)
	{
		if (crossY < 0)
			crossY = 0;
		if (crossY >= profileBufferedImage.getHeight())
			crossY = profileBufferedImage.getHeight()-1;
		this.crossY1 = crossY;
	}
	public void setCrossX2(int crossX)
	{
		if (crossX < 0)
			crossX = 0;
		if (crossX >= profileBufferedImage.getWidth())
			crossX = profileBufferedImage.getWidth()-1;
		this.crossX2 = crossX;
	}
	public void setCrossY2(int crossY)
	{
		if (crossY < 0)
			crossY = 0;
		if (crossY >= profileBufferedImage.getHeight() )
			crossY = profileBufferedImage.getHeight()-1;
		this.crossY2 = crossY;
	}
//-------------------------------------------------------------------------------------------------
	public int getCrossX1() {
		return crossX1;
	}
	/**
	 * Returns the image row: with flipY the bottom-based stored count is turned back, e.g. stored
	 * 0 in a 100 row image gives 99.
	 */
	public int getCrossY1() {
		if (flipY)
			return profileBufferedImage.getHeight()-1 - crossY1;
		else
			return crossY1;
	}
	public int getCrossX2() {
		return crossX2;
	}
	public int getCrossY2() {
		if (flipY)
			return profileBufferedImage.getHeight()-1 - crossY2;
		else
			return crossY2;
	}
	public int getCrossZ1() {
		return sliceZ1;
	}
	public int getCrossZ2() {
		return sliceZ2;
	}
	public int getMinCrossX() {
		if (crossX1 < crossX2)
			return crossX1;
		else
			return crossX2;
	}
	public int getMaxCrossX() {
		if (crossX1 > crossX2)
			return crossX1;
		else
			return crossX2;
	}
	/**
	 * Compares the stored Y values, so with flipY the result counts from the bottom, unlike
	 * getCrossY1.
	 */
	public int getMinCrossY() {
		if (crossY1 < crossY2)
			return crossY1;
		else
			return crossY2;
	}
	public int getMaxCrossY() {
		if (crossY1 > crossY2)
			return crossY1;
		else
			return crossY2;
	}
	/**
	 * Works on the unclamped slice bounds given to setProfileImage.
	 */
	public int getMinSliceZ() {
		if (sliceZ1 < sliceZ2)
			return sliceZ1;
		else
			return sliceZ2;
	}
	public int getMaxSliceZ() {
		if (sliceZ1 > sliceZ2)
			return sliceZ1;
		else
			return sliceZ2;
	}
//-------------------------------------------------------------------------------------------------
	static int SLICE_X = 1;
	/**
	 * Together with SLICE_X above and SLICE_Z below, this is an xyz code for setProfileImage
	 * naming the axis whose planes are selected.
	 */
	static int SLICE_Y = 2;
	static int SLICE_Z = 3;
	/**
	 * Builds the view of data, indexed [x][y][z]. It clears imageData, fills it from planes slice1
	 * to slice2 along the chosen axis, sets the grey range from the filled values, and writes
	 * every pixel to profileBufferedImage before repainting. Data must be non-empty in all three
	 * dimensions, because the shape is read through data[0][0].
	 */
	public void setProfileImage(float[][][] data, float average, int xyz, int slice1, int slice2, boolean flipY)
	{
		// Null data replaces the image with the 1x1 placeholder, which paint leaves blank; the
		// cross hairs keep their old values.
		if (data == null)
		{
			this.profileBufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			this.repaint();
			return;
		}
		sliceZ1 = slice1;
		sliceZ2 = slice2;
		// ===== create imageData =====
		if (xyz == SLICE_X && (imageData.length != data[0].length || imageData[0].length != data[0][0].length))
			imageData = new float[data[0].length][data[0][0].length];
		// Like the SLICE_X check above it, the image shape drops the selected axis: SLICE_X gives
		// y by z, SLICE_Y gives x by z and SLICE_Z gives x by y. Buffers are rebuilt only when
		// that shape changes.
		if (xyz == SLICE_Y && (imageData.length != data.length || imageData[0].length != data[0][0].length))
			imageData = new float[data.length][data[0][0].length];
		if (xyz == SLICE_Z && (imageData.length != data.length || imageData[0].length != data[0].length))
			imageData = new float[data.length][data[0].length];
		// ===== create buffered image =====
		if (xyz == SLICE_X && (profileBufferedImage.getWidth() != data[0].length || profileBufferedImage.getHeight() != data[0][0].length))
			profileBufferedImage = new BufferedImage(data[0].length, data[0][0].length, BufferedImage.TYPE_INT_ARGB);
		if (xyz == SLICE_Y && (profileBufferedImage.getWidth() != data.length || profileBufferedImage.getHeight() != data[0][0].length))
			profileBufferedImage = new BufferedImage(data.length, data[0][0].length, BufferedImage.TYPE_INT_ARGB);
		if (xyz == SLICE_Z && (profileBufferedImage.getWidth() != data.length || profileBufferedImage.getHeight() != data[0].length))
			profileBufferedImage = new BufferedImage(data.length, data[0].length, BufferedImage.TYPE_INT_ARGB);
		// ===== initialize image to -Infinity =====
		for (int x = 0; x < imageData.length; x++)
			for (int y = 0; y < imageData[0].length; y++)
				imageData[x][y] = Float.NEGATIVE_INFINITY;
		// ===== find slice =====
		int xStart = 0;
		int yStart = 0;
		int zStart = 0;
		// The bounds start as the whole volume, and only the chosen axis is narrowed below.
		int xEnd = data.length-1;
		int yEnd = data[0].length-1;
		int zEnd = data[0][0].length-1;
		boolean findSliver = true;
		// ===== adjust slice coordinates =====
		if (xyz == SLICE_X)
		{
			// Each slice bound is clamped into 0..xEnd; for example slice1 -3 becomes 0, and
			// slice2 500 in a 200 wide volume becomes 199. If slice1 is still greater than slice2,
			// the fill loops run no times and every pixel ends transparent.
			if (slice1 < xStart)
				slice1 = 0;
			else if (slice1 > xEnd)
				slice1 = xEnd;
			if (slice2 < xStart)
				slice2 = 0;
			else if (slice2 > xEnd)
				slice2 = xEnd;
			xStart = slice1;
			xEnd = slice2;
			// A single plane is copied as it is, while a range of planes is projected by its
			// maximum.
			if (xStart != xEnd)
				findSliver = false;
		}
		if (xyz == SLICE_Y)
		{
			if (slice1 < yStart)
				slice1 = 0;
			else if (slice1 > yEnd)
				slice1 = yEnd;
			if (slice2 < yStart)
				slice2 = 0;
			else if (slice2 > yEnd)
				slice2 = yEnd;
			yStart = slice1;
			yEnd = slice2;
			if (yStart != yEnd)
				findSliver = false;
		}
		if (xyz == SLICE_Z)
		{
			if (slice1 < zStart)
				slice1 = 0;
			else if (slice1 > zEnd)
				slice1 = zEnd;
			if (slice2 < zStart)
				slice2 = 0;
			else if (slice2 > zEnd)
				slice2 = zEnd;
			zStart = slice1;
			zEnd = slice2;
			if (zStart != zEnd)
				findSliver = false;
		}
		// ===== get color data from map =====
		int[] argb = new int[4];
		// Both methods fill over the -Infinity start, so pixels that no voxel reaches end as NaN
		// and are drawn transparent.
		if (findSliver)
			findSliver(data, average, xyz, xStart, xEnd, yStart, yEnd, zStart, zEnd, imageData);
		else
			findMaxSlice(data, average, xyz, xStart, xEnd, yStart, yEnd, zStart, zEnd, imageData);
		// get min and max values for color map = mean -/+ a few standard deviations
		Statistics statistics = new Statistics(1);
		statistics.update(imageData);
		// The single-plane range is the mean plus or minus 3 standard deviations; for mean 10 and
		// deviation 2 that is 4 to 16.
		float min = (float) (statistics.getMean(0) - 3.0*statistics.getStandardDeviation(0));
		float max = (float) (statistics.getMean(0) + 3.0*statistics.getStandardDeviation(0));
		// Maximum projections use a range shifted upward, from -1.5 to +2 deviations, e.g. 7 to 14
		// for the same numbers.
		if (findSliver == false)
		{
			min = (float) (statistics.getMean(0) - 1.5*statistics.getStandardDeviation(0));
			max = (float) (statistics.getMean(0) + 2.0*statistics.getStandardDeviation(0));
		}
		// ===== update buffered image =====
		for (int x = 0; x < imageData.length; x++)
		{
			for (int y = 0; y < imageData[0].length; y++)
			{
				float value = imageData[x][y];
				// NaN pixels get alpha 0 and so show as transparent.
				if (Float.isNaN(value))
				{
					argb[0] = 0x00000000;
					argb[1] = 0x00000000;
					argb[2] = 0x00000000;
					argb[3] = 0x00000000;
				}
				else
				{
					// Example: value 13 in the range 4 to 16 gives 0.75 and grey 191 in red, green
					// and blue. If max equals min, the division yields NaN or infinity; NaN passes
					// both clamps and casts to grey 0.
					float normalized = (value - min) / (max - min);
					if (normalized > 1f)
						normalized = 1f;
					if (normalized < 0f)
						normalized = 0f;
					int grey = (int) (normalized * 255f);
					// Opaque alpha goes in the top byte, then the same grey goes in each colour
					// byte.
					argb[0] = 0xFF000000;
					argb[1] = (grey << 16);
					argb[2] = (grey << 8);
					argb[3] = (grey << 0);
				}
				int color = argb[0] | argb[1] | argb[2] | argb[3];
				profileBufferedImage.setRGB(x, y, color);
			}
		}
		this.repaint();
	}
	//=============================================================================================
	public void findSliver(float[][][] data, float average, int xyz, int xStart, int xEnd, int yStart, int yEnd, int zStart, int zEnd, float[][] imageData)
	{
		// Copies each voxel of the one-plane range into its pixel, reversing the row index when
		// flipY, so the buffer is already upside down before paint. An index outside imageData
		// prints its stack trace, and the loop moves on to the next voxel.
		for (int x = xStart; x <= xEnd; x++)
			for (int y = yStart; y <= yEnd; y++)
				for (int z = zStart; z <= zEnd; z++)
				{
					float value = data[x][y][z];
					try
					{
						if (xyz == SLICE_X)
							if (flipY)
								imageData[y][imageData[0].length-1-z] = value;
							else
								imageData[y][z] = value;
						if (xyz == SLICE_Y)
							if (flipY)
								imageData[x][imageData[0].length-1-z] = value;
							else
								imageData[x][z] = value;
						if (xyz == SLICE_Z)
							if (flipY)
								imageData[x][imageData[0].length-1-y] = value;
							else
								imageData[x][y] = value;
					}
					catch (ArrayIndexOutOfBoundsException exception)
					{
						exception.printStackTrace();
					}
				}
		// Pixels still at -Infinity, and any infinite data value, become NaN so they are drawn
		// transparent.
		infinityToNaN(imageData);
	}
	//=============================================================================================
	public void findMaxSlice(float[][][] data, float average, int xyz, int xStart, int xEnd, int yStart, int yEnd, int zStart, int zEnd, float[][] imageData)
	{
			// Uses the same mapping as findSliver, but each pixel keeps the largest value over all
			// planes in the range; because the buffer starts at -Infinity, the first finite value
			// always wins. NaN values never pass the comparison and so never replace a pixel.
			// Index errors are logged to the ArchaeoFusion logger and the loop continues.
			for (int x = xStart; x <= xEnd; x++)
				for (int y = yStart; y <= yEnd; y++)
					for (int z = zStart; z <= zEnd; z++)
					{
						float value = data[x][y][z];
						try
						{
							if (xyz == SLICE_X)
								if (flipY)
								{
									if (value > imageData[y][imageData[0].length - 1 - z])
										imageData[y][imageData[0].length - 1 - z] = value;
								}
								else
								{
									if (value > imageData[y][z])
										imageData[y][z] = value;
								}
							if (xyz == SLICE_Y)
								if (flipY)
								{
									if (value > imageData[x][imageData[0].length - 1 - z])
										imageData[x][imageData[0].length - 1 - z] = value;
								} else
								{
									if (value > imageData[x][z])
										imageData[x][z] = value;
								}
							if (xyz == SLICE_Z)
								if (flipY)
								{
									if (value > imageData[x][imageData[0].length - 1 - y])
										imageData[x][imageData[0].length - 1 - y] = value;
								}
								else
								{
									if (value > imageData[x][y])
										imageData[x][y] = value;
								}
						}
						catch (ArrayIndexOutOfBoundsException exception)
						{
							Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);
						}
					}
			infinityToNaN(imageData);
	}
	//=============================================================================================
	public void infinityToNaN(float[][] imageData)
	{
		// Walks every cell and turns both positive and negative infinity into NaN; it relies on
		// every row having the length of row 0.
		for (int x = 0; x < imageData.length; x++)
			for (int y = 0; y < imageData[0].length; y++)
				if (Float.isInfinite(imageData[x][y]))
					imageData[x][y] = Float.NaN;
	}
//-------------------------------------------------------------------------------------------------
}
//=================================================================================================
