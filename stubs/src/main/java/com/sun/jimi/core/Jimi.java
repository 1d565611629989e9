/*
 * Stub: small replacement for the Jimi image library's entry class (com.sun.jimi.core.Jimi), which is not
 * served by Maven Central. Only the members the project calls are here; reading and writing is handed on
 * to javax.imageio (JDK). MIME types are those of ImageIO ("image/jpg" is taken as "image/jpeg").
 */
package com.sun.jimi.core;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

public class Jimi {

    private Jimi() {
    }

    /** Reads an image from a stream (any format ImageIO reads); null if the format is unknown. */
    public static Image getImage(InputStream in) {
        try {
            return ImageIO.read(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Makes a writer for the given MIME type that writes to the stream. */
    public static JimiWriter createJimiWriter(String mimeType, OutputStream out) throws IOException {
        return new JimiWriter(writerFor(mimeType), out);
    }

    /** Writes the image to the stream in the given MIME type. */
    public static void putImage(String mimeType, Image image, OutputStream out) throws IOException {
        JimiWriter w = createJimiWriter(mimeType, out);
        w.setSource(image);
        w.putImage(out);
    }

    static ImageWriter writerFor(String mimeType) throws IOException {
        String mime = mimeType == null ? "" : mimeType.trim().toLowerCase();
        if (mime.equals("image/jpg")) mime = "image/jpeg";
        Iterator it = ImageIO.getImageWritersByMIMEType(mime);
        if (!it.hasNext()) throw new IOException("No image writer for " + mimeType);
        return (ImageWriter) it.next();
    }

    /** The pixels of an AWT image (waiting for its producer) as a BufferedImage of the given type. */
    static BufferedImage toBufferedImage(Image image, int type) throws IOException {
        if (image instanceof BufferedImage && ((BufferedImage) image).getType() == type)
            return (BufferedImage) image;
        PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, true);
        try {
            if (!pg.grabPixels()) throw new IOException("Image could not be read");
        } catch (InterruptedException e) {
            throw new IOException("Interrupted while reading the image");
        }
        int w = pg.getWidth(), h = pg.getHeight();
        BufferedImage bi = new BufferedImage(w, h, type);
        bi.setRGB(0, 0, w, h, (int[]) pg.getPixels(), 0, w);
        return bi;
    }
}
