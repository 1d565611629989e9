/*
 * Checks the image encoders by writing a generated image to an in-memory stream and decoding it
 * again with ImageIO. picture builds a 40x30 ARGB image with three flat areas, and read checks the
 * decoded size. Lossy results are compared per channel through assertColor with a tolerance, and
 * lossless ones by exact ARGB value. The GIF tests cover palettes up to and beyond 256 colours.
 * The WBMP tests cover the threshold and dithering modes, counting white pixels through
 * whitePixels.
 */
package com.zalberio.graphics.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Image encoding (JPEG, PNG, GIF, WBMP). */
public class GraphicsImageEncodersTest {

    // A map-like ARGB image: white background, a red block top left, black bottom half.
    private static BufferedImage picture() {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 40, 30);
        g.setColor(Color.red);
        g.fillRect(0, 0, 20, 15);
        g.setColor(Color.black);
        g.fillRect(0, 15, 40, 15);
        g.dispose();
        return img;
    }

    private static BufferedImage read(byte[] data) throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
        assertNotNull(img);
        assertEquals(40, img.getWidth());
        assertEquals(30, img.getHeight());
        return img;
    }

    /**
     * new Color(rgb) keeps only the low 24 bits, so alpha is ignored; red, green and blue must
     * each lie within the tolerance.
     */
    private static void assertColor(Color expected, int rgb, int tolerance) {
        Color c = new Color(rgb);
        assertTrue(c.toString(), Math.abs(c.getRed() - expected.getRed()) <= tolerance
                && Math.abs(c.getGreen() - expected.getGreen()) <= tolerance
                && Math.abs(c.getBlue() - expected.getBlue()) <= tolerance);
    }

    @Test
    public void encodesJpegPngGifAndWbmp() throws Exception {
        BufferedImage src = picture();

        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // Quality 90 is lossy, so colours are sampled well inside each block and allowed a
        // tolerance of 40.
        new JpegImageEncoder(src, 90).toStream(jpg);
        BufferedImage img = read(jpg.toByteArray());
        assertColor(Color.red, img.getRGB(5, 5), 40);
        assertColor(Color.white, img.getRGB(35, 5), 40);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        new PngImageEncoder(src).toStream(png);
        img = read(png.toByteArray());
        // PNG is lossless, so the exact ARGB value is compared.
        assertEquals(Color.red.getRGB(), img.getRGB(5, 5));
        assertEquals(Color.black.getRGB(), img.getRGB(5, 25));

        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        new GifEncoder(src).Write(gif);
        img = read(gif.toByteArray());
        assertColor(Color.red, img.getRGB(5, 5), 8);
        assertColor(Color.white, img.getRGB(35, 5), 8);

        ByteArrayOutputStream wbmp = new ByteArrayOutputStream();
        // Type 0 with threshold 127 is the plain threshold mode; type 1 is compared against it in
        // wbmpThresholdAndDitheringOfAMidGray.
        new WBMPEncoder(src, 0, 127).write(wbmp);
        byte[] data = wbmp.toByteArray();
        // type 0, header 0, width 40, height 30, 5 bytes per row
        assertEquals(4 + 30 * 5, data.length);
        img = read(data);
        // red has a luminance of 76: black under the default threshold
        assertEquals(Color.black.getRGB(), img.getRGB(5, 5));
        // White stays white and the black half stays black under the threshold.
        assertEquals(Color.white.getRGB(), img.getRGB(35, 5));
        assertEquals(Color.black.getRGB(), img.getRGB(35, 25));
    }

    @Test
    public void gifKeepsUpTo256ColoursPastATableClearAndReducesMore() throws Exception {
        // 256 colours in a scrambled order: about one LZW code per pixel, so the
        // 4096-code table is cleared several times.
        BufferedImage src = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 200; x++)
                src.setRGB(x, y, 0x010305 * ((x * 37 + y * 101 + x * y) & 0xFF));
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        new GifEncoder(src).Write(gif);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(gif.toByteArray()));
        // With 256 colours everything fits one GIF palette, so every pixel must decode to exactly
        // its source value.
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 200; x++)
                assertEquals(src.getRGB(x, y), img.getRGB(x, y));

        // One more colour: the pixels take the nearest colour of a palette.
        src.setRGB(0, 0, 0xFFFFFF);
        gif.reset();
        new GifEncoder(src).Write(gif);
        img = ImageIO.read(new ByteArrayInputStream(gif.toByteArray()));
        // The added white pixel comes back exactly, and opaque.
        assertEquals(0xFFFFFFFF, img.getRGB(0, 0));
        // Starting at x = 1 skips the changed pixel; every other pixel may differ by 26 per
        // channel after the reduction.
        for (int y = 0; y < 100; y++)
            for (int x = 1; x < 200; x++)
                assertColor(new Color(src.getRGB(x, y)), img.getRGB(x, y), 26);
    }

    @Test
    public void wbmpThresholdAndDitheringOfAMidGray() throws Exception {
        BufferedImage gray = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = gray.createGraphics();
        g.setColor(new Color(100, 100, 100));
        g.fillRect(0, 0, 40, 30);
        g.dispose();

        // In threshold mode the grey of 100 stays below 127, so no pixel turns white.
        assertEquals(0, whitePixels(gray, 0));
        // In dithering mode about 100/255 × 1200 ≈ 470.6 of the 40x30 pixels should come out
        // white, give or take 30.
        int white = whitePixels(gray, 1);
        // Floyd-Steinberg keeps the mean: 100/255 of the pixels are white.
        assertEquals(100.0 / 255 * 1200, white, 30);
    }

    /**
     * Encodes with the given type at threshold 127 and counts the pixels that decode as exactly
     * white.
     */
    private static int whitePixels(BufferedImage src, int type) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new WBMPEncoder(src, type, 127).write(out);
        BufferedImage img = read(out.toByteArray());
        int n = 0;
        for (int y = 0; y < 30; y++)
            for (int x = 0; x < 40; x++)
                if (img.getRGB(x, y) == Color.white.getRGB()) n++;
        return n;
    }

    @Test
    public void jpegQualityChangesTheOutput() throws Exception {
        BufferedImage src = picture();
        ByteArrayOutputStream high = new ByteArrayOutputStream();
        new JpegImageEncoder(src, 100).toStream(high);
        ByteArrayOutputStream low = new ByteArrayOutputStream();
        // Built at quality 100 and lowered afterwards, so the test shows that setQuality takes
        // effect on a later toStream.
        JpegImageEncoder enc = new JpegImageEncoder(src, 100);
        enc.setQuality(5);
        enc.toStream(low);
        // The lower quality must give a smaller output for the same picture.
        assertTrue(low.size() < high.size());
    }
}
