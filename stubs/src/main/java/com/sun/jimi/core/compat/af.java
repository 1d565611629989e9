/*
 * Stub: stands in for the Jimi image library's encoder base class com.sun.jimi.core.compat.af (not served
 * by Maven Central). encodeImage writes an imported image through javax.imageio in the subclass's format.
 */
package com.sun.jimi.core.compat;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public abstract class af {

    /** ImageIO format name of the encoder. */
    protected abstract String getFormatName();

    /** Image as handed to ImageIO (e.g. without alpha when the encoder drops it). */
    protected BufferedImage prepare(BufferedImage image) {
        return image;
    }

    public void encodeImage(BufferedImage image, OutputStream out) throws IOException {
        if (!ImageIO.write(prepare(image), getFormatName(), out))
            throw new IOException("No image writer for " + getFormatName());
    }
}
