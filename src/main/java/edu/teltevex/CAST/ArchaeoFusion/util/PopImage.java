/*
 * Shows in-memory raster data in its own window by converting it into an opaque or alpha-carrying
 * ARGB BufferedImage and painting it. Each setImage/setData overload takes one input shape: packed
 * sample arrays, a Raster, 2-D or 3-D double grids, a float grid, a ready BufferedImage, or packed
 * RGBA ints. Each then calls size and frame.pack so the window fits the image, and calls repaint
 * so paint draws the stored image. The fields bufferedImage, scaleX and scaleY are shared by all
 * the overloads and are read by paint. Scale factors stay as the last overload that set them left
 * them.
 */
package edu.teltevex.CAST.ArchaeoFusion.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class PopImage extends JPanel {
	/**
	 * Created with the panel and shown by the constructor, so each PopImage instance owns exactly
	 * one window.
	 */
	private JFrame frame = new JFrame();
	private BufferedImage bufferedImage;
	/**
	 * Zoom factors applied in paint; only the overloads taking a target width and height change
	 * them, so later calls that take no size keep the earlier zoom.
	 */
	private double scaleX = 1.0, scaleY = 1.0;

	/**
	 * Puts this panel in the centre of a new frame and shows it right away; until an image is set
	 * the window shows only the placeholder drawn by paint.
	 */
	public PopImage() {
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.toFront();
		frame.setVisible(true);
	}

	/**
	 * Expects interleaved samples, bands per pixel, row-major with the bottom row first; channels
	 * beyond bands keep their defaults (0 for colour, opaque alpha).
	 */
	public void setImage(String imageName, short[] image, int width, int height, int bands) {
		size(width, height);
		// Scales samples down by 128 before masking, so a short sample of 16384 gives 128 and
		// 32767 gives 255.
		int toByteDivisor = 128;
		bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int red = 0, green = 0, blue = 0, alpha = 0xff << 24;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Source row height-1-y makes the first stored row the bottom of the picture; for
				// width 4, height 3, bands 3 at x=1, y=0 the red sample index is ((2*4)+1)*3 = 27.
				if (bands >= 1)
					red = (image[((height - 1 - y) * width + x) * bands + 0] / toByteDivisor & 0xff) << 16;
				if (bands >= 2)
					green = (image[((height - 1 - y) * width + x) * bands + 1] / toByteDivisor & 0xff) << 8;
				if (bands >= 3)
					blue = (image[((height - 1 - y) * width + x) * bands + 2] / toByteDivisor & 0xff) << 0;
				if (bands >= 4)
					alpha = (image[((height - 1 - y) * width + x) * bands + 3] / toByteDivisor & 0xff) << 24;

				// Each channel is already shifted into its byte, so OR-ing them builds the packed
				// ARGB value that setRGB expects.
				int argb = alpha | red | green | blue;
				bufferedImage.setRGB(x, y, argb);
			}
		}
		frame.setTitle(imageName);
		frame.pack();
		repaint();
	}

	/**
	 * Same conversion as the short overload, for int samples, with the same divisor of 128 and the
	 * same bottom-up row order.
	 */
	public void setImage(String imageName, int[] image, int width, int height, int bands) {
		size(width, height);
		int toByteDivisor = 128;
		bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int red = 0, green = 0, blue = 0, alpha = 0xff << 24;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (bands >= 1)
					red = (image[((height - 1 - y) * width + x) * bands + 0] / toByteDivisor & 0xff) << 16;
				if (bands >= 2)
					green = (image[((height - 1 - y) * width + x) * bands + 1] / toByteDivisor & 0xff) << 8;
				if (bands >= 3)
					blue = (image[((height - 1 - y) * width + x) * bands + 2] / toByteDivisor & 0xff) << 0;
				if (bands >= 4)
					alpha = (image[((height - 1 - y) * width + x) * bands + 3] / toByteDivisor & 0xff) << 24;

				int argb = alpha | red | green | blue;
				bufferedImage.setRGB(x, y, argb);
			}
		}
		frame.setTitle(imageName);
		frame.pack();
		repaint();
	}

	/**
	 * Unlike the array overloads, reads samples at (x, y) directly with no row flip, and scales
	 * each float sample by 255, so 0.5 gives 127; alpha is always opaque.
	 */
	public void setImage(String imageName, Raster image) {
		int width = image.getWidth();
		int height = image.getHeight();
		int bands = image.getNumBands();
		size(width, height);
		bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int red = 0, green = 0, blue = 0, alpha = 0xff << 24;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (bands > 0)
					red = (int) (image.getSampleFloat(x, y, 0) * 255) << 16;
				if (bands > 1)
					green = (int) (image.getSampleFloat(x, y, 1) * 255) << 8;
				if (bands > 2)
					blue = (int) (image.getSampleFloat(x, y, 2) * 255) << 0;
				// With one band, the same sample fills green and blue too, giving a grey pixel.
				if (bands == 1)
					green = (int) (image.getSampleFloat(x, y, 0) * 255) << 8;
				if (bands == 1)
					blue = (int) (image.getSampleFloat(x, y, 0) * 255) << 0;

				int argb = alpha | red | green | blue;
				bufferedImage.setRGB(x, y, argb);
			}
		}

		frame.setTitle(imageName);
		frame.pack();
		repaint();
	}

	/**
	 * Here pack runs before the image is built; the window size comes from size, not from the
	 * pixels.
	 */
	public void setImage(String imageName, byte[] image, int width, int height, int bands) {
		size(width, height);
		frame.setTitle(imageName);
		frame.pack();

		// A divisor of 1 leaves values unchanged; the & 0xff mask then turns a signed byte such as
		// -1 into 255.
		int toByteDivisor = 1;

		bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int red = 0, green = 0, blue = 0, alpha = 0xff << 24;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (bands >= 1)
					red = (image[((height - 1 - y) * width + x) * bands + 0] / toByteDivisor & 0xff) << 16;
				if (bands >= 2)
					green = (image[((height - 1 - y) * width + x) * bands + 1] / toByteDivisor & 0xff) << 8;
				if (bands >= 3)
					blue = (image[((height - 1 - y) * width + x) * bands + 2] / toByteDivisor & 0xff) << 0;
				if (bands >= 4)
					alpha = (image[((height - 1 - y) * width + x) * bands + 3] / toByteDivisor & 0xff) << 24;

				int argb = alpha | red | green | blue;
				bufferedImage.setRGB(x, y, argb);
			}
		}

		repaint();
	}

	/**
	 * Treats the array as image[x][y], so the outer index is the column; grey levels are stretched
	 * between the smallest and largest value found.
	 */
	public void setImage(String imageName, double[][] image) {
		size(image.length, image[0].length);
		frame.setTitle(imageName);
		frame.pack();

		int red = 0, green = 0, blue = 0, alpha = 0xff << 24;

		int maxY = 0;
		// Starting at the infinities lets the first non-NaN value set both bounds.
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (int x = 0; x < image.length; x++) {
			if (image[x].length > maxY)
				maxY = image[x].length;
			for (int y = 0; y < image[x].length; y++) {
				// NaN cells are kept out of the range; when drawn, the cast of NaN to int gives 0,
				// so they come out black.
				if (!Double.isNaN(image[x][y])) {
					if (image[x][y] > max)
						max = image[x][y];
					if (image[x][y] < min)
						min = image[x][y];
				}
			}
		}

		System.out.println(min + "," + max);
		// The height is the longest column, so shorter columns leave their lower pixels at the
		// zero-initialised, fully transparent value.
		bufferedImage = new BufferedImage(image.length, maxY, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < image.length; x++) {
			for (int y = 0; y < image[x].length; y++) {
				// Linear stretch to 0..255: with min 10 and max 20, a value of 15 gives 127.5,
				// truncated to 127.
				red = (int) ((image[x][y] - min) / (max - min) * 255) << 16;
				green = (int) ((image[x][y] - min) / (max - min) * 255) << 8;
				blue = (int) ((image[x][y] - min) / (max - min) * 255) << 0;

				int argb = alpha | red | green | blue;
				bufferedImage.setRGB(x, y, argb);
			}
		}

		repaint();
	}

	/**
	 * Like the 2-D double overload, but only the first band of each cell is used for both the
	 * range and the grey level.
	 */
	public void setImage(String imageName, double[][][] data) {
		size(data.length, data[0].length);
		frame.setTitle(imageName);
		frame.pack();

		int red = 0, green = 0, blue = 0, alpha = 0xff << 24;

		int maxY = 0;
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (int x = 0; x < data.length; x++) {
			if (data[x].length > maxY)
				maxY = data[x].length;
			for (int y = 0; y < data[x].length; y++) {
				if (!Double.isNaN(data[x][y][0])) {
					if (data[x][y][0] > max)
						max = data[x][y][0];
					if (data[x][y][0] < min)
						min = data[x][y][0];
				}
			}
		}
		bufferedImage = new BufferedImage(data.length, maxY, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < data.length; x++) {
			for (int y = 0; y < data[x].length; y++) {
				red = (int) ((data[x][y][0] - min) / (max - min) * 255) << 16;
				green = (int) ((data[x][y][0] - min) / (max - min) * 255) << 8;
				blue = (int) ((data[x][y][0] - min) / (max - min) * 255) << 0;

				int argb = alpha | red | green | blue;
				bufferedImage.setRGB(x, y, argb);
			}
		}

		repaint();
	}

	/**
	 * Seeds min and max from data[0][0], so data and its first column must be non-empty; no NaN
	 * filtering happens here.
	 */
	public void setImage(String imageName, float[][] data) {
		size(data.length, data[0].length);
		frame.setTitle(imageName);
		frame.pack();

		int red = 0, green = 0, blue = 0, alpha = 0xff << 24;

		int maxY = 0;
		double min = data[0][0], max = data[0][0];
		for (int x = 0; x < data.length; x++) {
			if (data[x].length > maxY)
				maxY = data[x].length;
			for (int y = 0; y < data[x].length; y++) {
				if (data[x][y] > max)
					max = data[x][y];
				if (data[x][y] < min)
					min = data[x][y];
			}
		}
		bufferedImage = new BufferedImage(data.length, maxY, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < data.length; x++) {
			for (int y = 0; y < data[x].length; y++) {
				red = (int) ((data[x][y] - min) / (max - min) * 255) << 16;
				green = (int) ((data[x][y] - min) / (max - min) * 255) << 8;
				blue = (int) ((data[x][y] - min) / (max - min) * 255) << 0;

				int argb = alpha | red | green | blue;
				bufferedImage.setRGB(x, y, argb);
			}
		}

		repaint();
	}

	/**
	 * The picture is drawn at its own pixel size and then stretched by paint to the requested
	 * width and height.
	 */
	public void setImage(String imageName, double[][] image, double width, double height) {
		// For example, a width of 400 over 100 columns gives scaleX 4.0, so each data column
		// covers four screen pixels.
		scaleX = width / image.length;
		scaleY = height / image[0].length;

		size((int) width, (int) height);
		frame.setTitle(imageName);
		frame.pack();

		int red = 0, green = 0, blue = 0, alpha = 0xff << 24;

		int maxY = 0;
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (int x = 0; x < image.length; x++) {
			if (image[x].length > maxY)
				maxY = image[x].length;
			for (int y = 0; y < image[x].length; y++) {
				if (image[x][y] != Double.NaN && image[x][y] < min)
					min = image[x][y];
				if (image[x][y] != Double.NaN && image[x][y] > max)
					max = image[x][y];
			}
		}

		bufferedImage = new BufferedImage(image.length, maxY, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < image.length; x++) {
			for (int y = 0; y < image[x].length; y++) {
				red = (int) ((image[x][y] - min) / (max - min) * 255) << 16;
				green = (int) ((image[x][y] - min) / (max - min) * 255) << 8;
				blue = (int) ((image[x][y] - min) / (max - min) * 255) << 0;

				int argb = alpha | red | green | blue;
				bufferedImage.setRGB(x, y, argb);
			}
		}

		repaint();
	}

	/**
	 * Same stretch and scaling as the sized double[][] setImage, but each column is written upside
	 * down so y=0 lands at the bottom.
	 */
	public void setData(String imageName, double[][] data, double width, double height) {
		scaleX = width / data.length;
		scaleY = height / data[0].length;

		size((int) width, (int) height);
		frame.setTitle(imageName);
		frame.pack();

		int red = 0, green = 0, blue = 0, alpha = 0xff << 24;

		int maxY = 0;
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (int x = 0; x < data.length; x++) {
			if (data[x].length > maxY)
				maxY = data[x].length;
			for (int y = 0; y < data[x].length; y++) {
				if (data[x][y] != Double.NaN && data[x][y] < min)
					min = data[x][y];
				if (data[x][y] != Double.NaN && data[x][y] > max)
					max = data[x][y];
			}
		}

		bufferedImage = new BufferedImage(data.length, maxY, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < data.length; x++) {
			for (int y = 0; y < data[x].length; y++) {
				red = (int) ((data[x][y] - min) / (max - min) * 255) << 16;
				green = (int) ((data[x][y] - min) / (max - min) * 255) << 8;
				blue = (int) ((data[x][y] - min) / (max - min) * 255) << 0;

				int argb = alpha | red | green | blue;
				// For a column of length 5, y=0 goes to row 4 and y=4 goes to row 0.
				bufferedImage.setRGB(x, data[x].length - 1 - y, argb);
			}
		}

		repaint();
	}

	/**
	 * Uses up to three bands per cell as red, green and blue, all stretched with the range found
	 * in band 0 only.
	 */
	public void setData(String imageName, double[][][] data, double width, double height) {
		scaleX = width / data.length;
		scaleY = height / data[0].length;

		size((int) width, (int) height);
		frame.setTitle(imageName);
		frame.pack();

		int red = 0, green = 0, blue = 0, alpha = 0xff << 24;

		int maxY = 0;
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (int x = 0; x < data.length; x++) {
			if (data[x].length > maxY)
				maxY = data[x].length;
			for (int y = 0; y < data[x].length; y++) {
				if (data[x][y][0] != Double.NaN && data[x][y][0] < min)
					min = data[x][y][0];
				if (data[x][y][0] != Double.NaN && data[x][y][0] > max)
					max = data[x][y][0];
			}
		}

		bufferedImage = new BufferedImage(data.length, maxY, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < data.length; x++) {
			for (int y = 0; y < data[x].length; y++) {
				if (data[x][y].length > 0)
					red = (int) ((data[x][y][0] - min) / (max - min) * 255) << 16;
				if (data[x][y].length > 1)
					green = (int) ((data[x][y][1] - min) / (max - min) * 255) << 8;
				if (data[x][y].length > 2)
					blue = (int) ((data[x][y][2] - min) / (max - min) * 255) << 0;

				// A single-band cell is copied into green and blue as well, giving grey.
				if (data[x][y].length == 1)
					green = (int) ((data[x][y][0] - min) / (max - min) * 255) << 8;
				if (data[x][y].length == 1)
					blue = (int) ((data[x][y][0] - min) / (max - min) * 255) << 0;

				int argb = alpha | red | green | blue;
				bufferedImage.setRGB(x, data[x].length - 1 - y, argb);
			}
		}

		repaint();
	}

	/**
	 * Keeps a reference to the given image rather than copying it, and leaves scaleX and scaleY as
	 * they were.
	 */
	public void setImage(String imageName, BufferedImage image) {
		size(image.getWidth(), image.getHeight());
		frame.setTitle(imageName);
		frame.pack();

		bufferedImage = image;

		repaint();
	}

	/**
	 * Stores the image as is and sets the zoom so it fills width by height on screen, e.g. a
	 * 200-pixel-wide image at width 600 gives scaleX 3.0.
	 */
	public void setImage(String imageName, BufferedImage image, double width, double height) {
		size((int) width, (int) height);
		frame.setTitle(imageName);
		frame.pack();

		scaleX = width / image.getWidth();
		scaleY = height / image.getHeight();
		bufferedImage = image;

		repaint();
	}

	/**
	 * Each int holds red, green, blue and alpha from high byte to low, and rows are stored bottom
	 * first.
	 */
	public void setImage8888(String name, int[] image8888, int width, int height) {
		size(width, height);
		int toByteDivisor = 1;
		bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int red = 0, green = 0, blue = 0, alpha = 0xff << 24;

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// For 0x11223344, shifting right by 8 gives colour 0x112233 and the low byte
				// becomes alpha 0x44, giving ARGB 0x44112233.
				int r = image8888[(height - 1 - y) * width + x] >>> 8 & 0x00ffffff;
				int a = (image8888[(height - 1 - y) * width + x] & 0x000000ff) << 24;
				int argb = a | r;
				bufferedImage.setRGB(x, y, argb);
			}
		}
		frame.setTitle(name);
		frame.pack();
		repaint();
	}

	/**
	 * Fixing preferred, minimum and maximum size to the same value makes the following frame.pack
	 * fit the window exactly to w by h.
	 */
	public void size(int w, int h) {
		this.setPreferredSize(new Dimension(w, h));
		this.setMinimumSize(new Dimension(w, h));
		this.setMaximumSize(new Dimension(w, h));
		this.setSize(new Dimension(w, h));
	}

	/**
	 * Draws a grey background with two black diagonals and a raised rectangle, then draws the
	 * image on top, so the placeholder shows wherever the image is missing, transparent or smaller
	 * than the panel.
	 */
	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g.setColor(Color.gray);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(Color.black);
		g.drawLine(0, 0, this.getWidth(), this.getHeight());
		g.drawLine(this.getWidth(), 0, 0, this.getHeight());
		g.draw3DRect(this.getWidth() / 4, this.getHeight() / 4, this.getWidth() / 2, this.getHeight() / 2, true);
		// Scaling after the placeholder is drawn leaves the placeholder at panel size and zooms
		// only the image.
		g2d.scale(scaleX, scaleY);
		g.drawImage(bufferedImage, 0, 0, this);
	}
}
