package com.zalberio.util;

import java.awt.image.RGBImageFilter;

/**
 * The AlphaFilter class provides an alpha transparency effect to an image.
 * 
 * <p>An example of the use of the class is as follows:
 * 
<pre>
<code>
// apply a 50% alpha to some image.
Image img = ...;
int alpha = 127; // about 50% alpha
ImageProducer source = new FilteredImageSource(
                           img.getSource(),
                           new AlphaFilter(alpha));
img = createImage(source);
</code>
</pre>
 *
 */
public final class AlphaFilter
    extends RGBImageFilter {
    private int alphaBits;

    /**
     * Create an alpha filter with the specified level of alpha.
     * <p>Valid levels of alpha are integers in the range [0, 255]
     *    where 255 implies no effect and 0 implies full transparency.
     * @param alpha Level of alpha
     */
    public AlphaFilter(int alpha) {
        // Only the low 8 bits of alpha belong in the alpha byte of an ARGB pixel. The shift puts
        // them there, so 127 becomes 0x7F000000.
        alphaBits = (alpha << 24);
    }

    /**
     * Method that performs the filtering
     * @see java.awt.image.RGBImageFilter#filterRGB
     */
    public int filterRGB(int x, int y, int rgb) {
        // Keeps the red, green and blue bytes and replaces the pixel's alpha outright, so any
        // existing transparency is discarded rather than scaled.
        return (rgb & 0x00ffffff) | alphaBits;
    }
}
