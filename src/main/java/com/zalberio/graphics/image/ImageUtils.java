package com.zalberio.graphics.image;

import com.zalberio.graphics.ImageLoader;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Helpers for AWT images: waiting until an image is loaded, and copying it
 * into a <code>BufferedImage</code>.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Waits until the image is completely loaded.
     *
     * @param image the image to load
     * @return the same image
     */
    public static Image waitForImage(Image image) {
        // A BufferedImage is always complete.
        if (image != null && !(image instanceof BufferedImage)) {
            // The wait's result is ignored, and the image is returned either way.
            new ImageLoader().waitForImage(image);
        }
        return image;
    }

    /**
     * Returns the image as a <code>BufferedImage</code> of the given type,
     * the image itself if it already is one of that type.
     *
     * @param image the image, which must be loaded
     * @param type  a <code>BufferedImage</code> type, e.g. <code>TYPE_INT_ARGB</code>
     */
    public static BufferedImage toBufferedImage(Image image, int type) {
        // Only a BufferedImage of exactly this type is returned as is; any other image is drawn
        // into a new copy.
        if (image instanceof BufferedImage && ((BufferedImage) image).getType() == type) {
            return (BufferedImage) image;
        }
        // The wait comes first because getWidth(null) and getHeight(null) return -1 while the size
        // is still unknown.
        waitForImage(image);
        BufferedImage bi = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
        Graphics2D g = bi.createGraphics();
        g.drawImage(image, 0, 0, null);
        // Releases the Graphics2D once the single draw is done.
        g.dispose();
        return bi;
    }
}
