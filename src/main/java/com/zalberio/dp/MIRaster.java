/*
 * Draws a raster onto a Graphics2D context or into a BufferedImage.
 */
package com.zalberio.dp;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public interface MIRaster
{
	public void draw(Graphics2D graphics);

	public void draw(BufferedImage image);
}
