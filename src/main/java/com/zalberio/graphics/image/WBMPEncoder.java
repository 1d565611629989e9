package com.zalberio.graphics.image;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes an AWT image as a monochrome WBMP (type 0) image. A pixel is
 * white when its luminance is above the threshold; with Floyd-Steinberg
 * dithering the rounding error is spread to the neighbouring pixels.
 */
public class WBMPEncoder {

    // Types, as in CompositeRenderer.THRESHOLD and DITHERFS.
    private static final int THRESHOLD = 0;
    /**
     * Any type other than 1 gives a plain threshold.
     */
    private static final int DITHERFS = 1;

    private final Image image;
    private final int type;
    private final int threshold;

    /**
     * @param image     the image to encode
     * @param type      0 for a plain threshold, 1 for Floyd-Steinberg dithering
     * @param threshold luminance (0-255) above which a pixel is white
     */
    public WBMPEncoder(Image image, int type, int threshold) {
        this.image = image;
        this.type = type;
        this.threshold = threshold;
    }

    /**
     * Writes the image to the stream.
     */
    public void write(OutputStream os) throws IOException {
        BufferedImage bi = ImageUtils.toBufferedImage(image, BufferedImage.TYPE_INT_RGB);
        int w = bi.getWidth();
        int h = bi.getHeight();

        // Luminance of every pixel.
        float[] lum = new float[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = bi.getRGB(x, y);
                // The weights add up to 1, so the luminance stays within 0-255 before any
                // dithering.
                lum[y * w + x] = 0.299f * ((rgb >> 16) & 0xFF) + 0.587f * ((rgb >> 8) & 0xFF) + 0.114f * (rgb & 0xFF);
            }
        }

        // Header: type 0, fixed header 0, then width and height.
        os.write(0);
        // The second zero is the fixed header byte; width and height follow as multi-byte
        // integers.
        os.write(0);
        writeMultiByte(os, w);
        writeMultiByte(os, h);

        // For example, width 10 needs 2 bytes; the 6 spare bits stay 0, which is black.
        int rowBytes = (w + 7) / 8;
        byte[] row = new byte[rowBytes];
        for (int y = 0; y < h; y++) {
            // Clearing the row stops the previous row's white bits from carrying over.
            java.util.Arrays.fill(row, (byte) 0);
            for (int x = 0; x < w; x++) {
                float v = lum[y * w + x];
                // A luminance exactly equal to the threshold is black.
                boolean white = v > threshold;
                if (white) {
                    // Pixels are packed most significant bit first, so x=10 sets 0x20 in byte 1.
                    row[x >> 3] |= (byte) (0x80 >> (x & 7));
                }
                if (type == DITHERFS) {
                    // The four weights add up to 16/16 and only reach pixels not yet visited.
                    // Values may therefore go outside 0-255.
                    float err = v - (white ? 255 : 0);
                    if (x + 1 < w) lum[y * w + x + 1] += err * 7 / 16;
                    if (y + 1 < h) {
                        if (x > 0) lum[(y + 1) * w + x - 1] += err * 3 / 16;
                        lum[(y + 1) * w + x] += err * 5 / 16;
                        if (x + 1 < w) lum[(y + 1) * w + x + 1] += err * 1 / 16;
                    }
                }
            }
            os.write(row);
        }
        // The stream is flushed but not closed.
        os.flush();
    }

    // WBMP multi-byte integer: 7 bits per byte, most significant first, high bit set on all but the last.
    private static void writeMultiByte(OutputStream os, int value) throws IOException {
        // For example, 300 is 2*128+44 and is written as 0x82 0x2C; 0 is written as a single 0
        // byte.
        int n = 1;
        while ((value >>> (7 * n)) != 0) n++;
        for (int i = n - 1; i >= 0; i--) {
            int b = (value >>> (7 * i)) & 0x7F;
            os.write(i > 0 ? b | 0x80 : b);
        }
    }
}
