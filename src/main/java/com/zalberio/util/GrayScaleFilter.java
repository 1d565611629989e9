package com.zalberio.util;

import java.awt.image.RGBImageFilter;

/**
 * The GrayScaleFilter class takes an image and converts it to a grayscale image.
 *
 * <p>An example of the use of the class is as follows:<br>
 * 
<pre>
<code>
Image img = ...;
ImageProducer source = new FilteredImageSource(
                             img.getSource(),
                             new GrayScaleFilter());
img = createImage(source);
</code>
</pre>
 *
 */
public final class GrayScaleFilter
    extends RGBImageFilter {
    
    /**
     * Static and shared by every instance and built on first use. Finalizing any instance clears
     * it, and the next filtered pixel rebuilds it.
     */
    static int[] grayTable;
    
    static final int ALPHA_MASK = 0xff000000;

    private void buildTable() {
        //build a table of 256 gray values
        grayTable = new int[256];
        int gray;
        for (int i = 0; i < 256; i++) {
            gray = i;
            // Every gray value is made fully opaque; filterRGB restores the source alpha.
            grayTable[i] = (0xFF000000 | (gray << 16) | (gray << 8) | (gray)); //with alpha mask
        }
    }

    /**
     * Finalize method invoked by the garbage collector.
     */
    protected void finalize() {
        grayTable = null;
    }

    /**
     * Method invoked to perform the filtering.
     * @see java.awt.image.RGBImageFilter#filterRGB
     */
    public int filterRGB(int x, int y, int rgb) {
        int[] table;
        while ((table = grayTable) == null) {
            buildTable();
        }
        int r = 0, g = 0, b = 0;
        int gray = 0;
        //color model from RGBImageFilter is default RGB color model
        r = (0xff0000 & rgb) >> 16;
        g = (0xff00 & rgb) >> 8;
        b = 0xff & rgb;
        // The weights sum to 1.0, keeping the index near [0, 255]. Pure red 255 gives 76.5,
        // truncated to 76.
        gray = (int) (0.30 * r + 0.59 * g + 0.11 * b);
        return (rgb & ALPHA_MASK) | (table[gray] & ~ALPHA_MASK);
    }
}
