package com.zalberio.graphics.image;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Encodes an AWT image as a GIF (at most 256 colours; images with more
 * colours are reduced to a palette).
 */
public class GifEncoder {

    private final Image image;

    public GifEncoder(Image image) {
        this.image = image;
    }

    /**
     * Writes the image as a GIF to the stream.
     *
     * @param stream the stream to write to; it is not closed
     */
    public void Write(OutputStream stream) throws IOException {
        // Drawn into an RGB image so the GIF writer builds the palette itself.
        BufferedImage rgb = ImageUtils.toBufferedImage(image, BufferedImage.TYPE_INT_RGB);
        if (!ImageIO.write(rgb, "gif", stream)) {
            throw new IOException("No GIF writer available");
        }
    }
}
