package edu.teltevex.CAST.ArchaeoFusion.display;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Utility functions to mark up images stored as RGBA byte arrays.
 * 
 * 
 */
public class ImageMarkupTool
{
	/**
	 * Utility funciton to put a series of vertical bars at the upper left
	 * corner of an image, within the data bounds of that image.
	 * 
	 * @param arrayImage
	 * @param width
	 * @param height
	 * @param number
	 */
	public static void barMarks(byte arrayImage[], int width, int height,
			int number)
	{
		// Only the leftmost 10 columns are painted, or fewer if the image is narrower. Each column
		// is fully overwritten: white on even rows below number * 2, black elsewhere. For example,
		// number 3 gives white rows 0, 2 and 4.
		for (int x = 0; x < width && x < 10; x++)
		{
			for (int y = 0; y < height; y++)
			{
				if (y < number * 2 && y % 2 == 0)
				{
					setPoint(arrayImage, width, height, x, y, 255, 255, 255);
				}
				else
				{
					setPoint(arrayImage, width, height, x, y, 0, 0, 0);
				}
			}
		}
	}

	/**
	 * Numbers an image so that we know if it is topside... bottomside... or
	 * backside...
	 * 
	 * @param arrayImage
	 * @param width
	 * @param height
	 * @param number
	 */
	public static void number(byte arrayImage[], int width, int height,
			int number)
	{
		// Text is drawn on a scratch image first so only the glyph pixels, found as non-zero ARGB,
		// get copied into the byte array.
		BufferedImage image = new BufferedImage(width, height,
				BufferedImage.TYPE_4BYTE_ABGR);

		// Clear the image
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				image.setRGB(x, y, 0);

		// Write the text
		Graphics2D graphics = (Graphics2D) image.getGraphics();

		// The y axis is flipped, so text has to be drawn at a negative y to land inside the image.
		// The text ends up mirrored vertically, matching a byte array whose rows start at the
		// bottom.
		graphics.scale(1, -1);

		graphics.setFont(graphics.getFont().deriveFont(Font.BOLD));
		graphics.setFont(graphics.getFont().deriveFont(30f));
		graphics.setColor(Color.white);
		// Baseline at (11, -11) in the flipped space, so the text sits about 11 pixels in from the
		// corner.
		graphics.drawString("" + number, 11, -11);

		// Copy all the points to the original image
		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				int color = image.getRGB(x, y);
				// Pixels left transparent black are skipped; any drawn pixel is copied as opaque
				// RGB, including anti-aliased edges.
				if (color != 0)
					setPoint(arrayImage, width, height, x, y, (color >> 16)
							& 0xFF, (color >> 8) & 0xFF, (color >> 0) & 0xFF);
			}
		}
	}

	/**
	 * Utility function to set a point in the array of bytes to a particular RGB
	 * color.
	 * 
	 * @param arrayImage
	 * @param width
	 * @param height
	 * @param x
	 * @param y
	 * @param red
	 * @param green
	 * @param blue
	 */
	public static void setPoint(byte arrayImage[], int width, int height, int x,
			int y, int red, int green, int blue)
	{
		// The array is 4 bytes per pixel in RGBA order, row-major. For example, at width 100,
		// (x=2, y=1) gives index (2 + 100) * 4 = 408. There is no bounds check, so x or y outside
		// the image throws or writes into the wrong pixel.
		int index = (x + y * width) * 4;
		int redIndex = index + 0;
		int greenIndex = index + 1;
		int blueIndex = index + 2;
		int alphaIndex = index + 3;

		arrayImage[redIndex] = (byte) red;
		arrayImage[greenIndex] = (byte) green;
		arrayImage[blueIndex] = (byte) blue;
		arrayImage[alphaIndex] = (byte) 0xFF; // 0xFF means completely opaque.
	}

}
