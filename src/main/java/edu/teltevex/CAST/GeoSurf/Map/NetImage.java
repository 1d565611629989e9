package edu.teltevex.CAST.GeoSurf.Map;

import java.awt.image.BufferedImage;
import java.io.Serializable;

/**
 * An image that travels between the map server and the client. BufferedImage is not
 * serializable, so the pixels are kept as ARGB ints. An optional index raster holds, for each
 * pixel, the ID of the feature drawn there (0 for none).
 */
public class NetImage implements Serializable {

	int width;
	int height;
	int type;
	int[] pixels;
	int[] index;

	public NetImage(BufferedImage image) {
		this(image, null);
	}

	/**
	 * @param image the picture
	 * @param index feature IDs, row by row, width*height long; null when there is no index
	 */
	public NetImage(BufferedImage image, int[] index) {
		width = image.getWidth();
		height = image.getHeight();
		// A BufferedImage cannot be constructed with TYPE_CUSTOM, so such images are rebuilt as
		// ARGB.
		type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
		// The pixels are ARGB ints, stored row by row with a scanline of width.
		pixels = image.getRGB(0, 0, width, height, null, 0, width);
		this.index = index;
	}

	public BufferedImage getImage() {
		BufferedImage image = new BufferedImage(width, height, type);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		return image;
	}

	/** Feature ID drawn at the pixel; 0 for none and for points outside the image. */
	public int getIndex(int x, int y) {
		if (index == null || x < 0 || y < 0 || x >= width || y >= height) {
			return 0;
		}
		// The index is row-major: with width 100, the pixel (3, 2) is entry 203.
		return index[y * width + x];
	}
}
