package com.zalberio.graphics.image;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Encodes an AWT image as a GIF (at most 256 colours; images with more
 * colours are reduced to a palette).
 */
public class GifEncoder {

    /**
     * The image is kept as given and is only read when Write is called.
     */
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
        // Drawn into an RGB image: the GIF has no transparent colour.
        BufferedImage rgb = ImageUtils.toBufferedImage(image, BufferedImage.TYPE_INT_RGB);
        int width = rgb.getWidth();
        int height = rgb.getHeight();
        int[] pixels = rgb.getRGB(0, 0, width, height, null, 0, width);

        // The image's own colours when there are at most 256 of them.
        Map<Integer, Integer> index = new HashMap<Integer, Integer>();
        // The scan stops at 257 distinct colours, which is enough to choose the colour cube.
        for (int i = 0; i < pixels.length && index.size() <= 256; i++) {
            // getRGB gives ARGB values; masking off the alpha byte makes equal RGB colours share
            // one index.
            Integer colour = Integer.valueOf(pixels[i] & 0xFFFFFF);
            if (!index.containsKey(colour)) {
                index.put(colour, Integer.valueOf(index.size()));
            }
        }
        boolean cube = index.size() > 256;
        // The cube has 252 entries, which still fit in an 8-bit table.
        int colours = cube ? 6 * 7 * 6 : index.size();

        // The colour table has 2^depth entries; LZW roots are at least 2 bits wide.
        int depth = 1;
        // For example, 5 colours give depth 3 and an 8-entry table, and a single colour gives
        // depth 1 with 2 entries.
        while ((1 << depth) < colours) {
            depth++;
        }
        byte[] table = new byte[3 * (1 << depth)];
        if (cube) {
            // More colours: the nearest of a fixed 6x7x6 colour cube.
            for (int r = 0; r < 6; r++) {
                for (int g = 0; g < 7; g++) {
                    for (int b = 0; b < 6; b++) {
                        // For example, r=1, g=2, b=3 is entry (1*7+2)*6+3 = 57, which starts at
                        // byte 171.
                        int i = 3 * ((r * 7 + g) * 6 + b);
                        table[i] = (byte) (r * 255 / 5);
                        table[i + 1] = (byte) (g * 255 / 6);
                        table[i + 2] = (byte) (b * 255 / 5);
                    }
                }
            }
        } else {
            for (Map.Entry<Integer, Integer> e : index.entrySet()) {
                int i = 3 * e.getValue().intValue();
                int c = e.getKey().intValue();
                table[i] = (byte) (c >> 16);
                table[i + 1] = (byte) (c >> 8);
                table[i + 2] = (byte) c;
            }
        }

        byte[] data = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            if (cube) {
                // Each channel is rounded to the nearest level, so red 128 gives (640+127)/255 =
                // 3.
                int r = (((c >> 16) & 0xFF) * 5 + 127) / 255;
                int g = (((c >> 8) & 0xFF) * 6 + 127) / 255;
                int b = ((c & 0xFF) * 5 + 127) / 255;
                data[i] = (byte) ((r * 7 + g) * 6 + b);
            } else {
                // This lookup always succeeds here, because with at most 256 colours the scan
                // above visited every pixel.
                data[i] = (byte) index.get(Integer.valueOf(c & 0xFFFFFF)).intValue();
            }
        }

        // Header and logical screen descriptor: global colour table of 2^depth
        // entries, 8 bits per primary, background colour 0, square pixels.
        stream.write(new byte[] {'G', 'I', 'F', '8', '9', 'a'});
        writeShort(stream, width);
        writeShort(stream, height);
        // With depth 8 this packed byte is 0xF7.
        stream.write(0x80 | (7 << 4) | (depth - 1));
        stream.write(0);
        stream.write(0);
        stream.write(table);

        // Image descriptor: the whole screen, no local colour table, not interlaced.
        stream.write(0x2C);
        writeShort(stream, 0);
        writeShort(stream, 0);
        writeShort(stream, width);
        writeShort(stream, height);
        stream.write(0);

        // LZW minimum code size, the codes in sub-blocks, the block terminator.
        int rootDepth = Math.max(2, depth);
        // A depth of 1 is raised to 2 here, as the comment above requires.
        stream.write(rootDepth);
        LzwEncoder.LZWCompress(stream, rootDepth, data);
        stream.write(0);

        // Trailer.
        stream.write(0x3B);
    }

    // Little-endian 16-bit value.
    private static void writeShort(OutputStream stream, int value) throws IOException {
        stream.write(value & 0xFF);
        stream.write((value >> 8) & 0xFF);
    }
}
