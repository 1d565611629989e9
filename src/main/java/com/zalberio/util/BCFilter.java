package com.zalberio.util;

import java.awt.image.RGBImageFilter;

/**
 * The BCFilter class takes an image and applies a brightness and contrast effect.
 *
 * <p>An example of the use of this class is as follows:<br>
 * 
<pre>
<code>
//apply some scaling to the brightness and contrast
Image img = ...;
int brightness = 60;  //raise brightness
int contrast   = 55;  //raise contrast
ImageProducer source = new FilteredImageSource(
                           img.getSource(),
                           new BCFilter(brightness, contrast));
img = createImage(source);
</code>
</pre>
 *
 *
 */
public final class BCFilter
    extends RGBImageFilter {
    private final int alphaMask = 0xFF000000;
    private int[] lookup;
    private int brightness;
    private int slope;

    /**
     * Creates a brightness and contrast filter.
     * @param brightness Brightness value.  50 implies no change.
     * @param contrast Contrast slope value.  50 implies no change.
     */
    public BCFilter(int brightness, int contrast) {
        this.brightness = brightness;
        this.slope = contrast;
        // The table is built once here, and brightness and slope have no setters, so a filter's
        // effect is fixed for its lifetime.
        buildLookup();
    }

    /**
     * Finalize method, called by the garbage collector.
     */
    protected void finalize() {
        lookup = null;
    }

    /**
     * Builds the lookup table used for effecting changes in the RGB data
     */
    private void buildLookup() {
        // Brightness 50 gives intercept 0; brightness 60 gives 256 * 10 / 50 = 51 in integer
        // arithmetic, lifting every level by 51.
        int intercept = 256 * (brightness - 50) / 50;
        //the slope value is scaled to an angle; a 45 degree line (slope
        //value 50) leaves the contrast unchanged.
        double tanValue = Math.tan(0.015708 * slope);

        // With slope 50 the tangent is about 1.0, so each level maps to itself plus the intercept;
        // slope 55 gives about 1.17.
        lookup = new int[256];
        int value;

        for (int i = 0; i < 256; i++) {
            //for each possible color value
            value = (int) (tanValue * i) + intercept;
            // Clamped to [0, 255] so each result fits back into a single channel byte without
            // spilling into the neighbouring channel.
            if (value < 0) {
                lookup[i] = 0;
            }
            else if (value > 255) {
                lookup[i] = 255;
            }
            else {
                lookup[i] = value;
            }
        }
    }

    /**
     * Method that does the filtering.
     * @see java.awt.image.RGBImageFilter#filterRGB
     */
    public int filterRGB(int x, int y, int rgb) {
        //mask out each color channel, map it through the lookup table
        //and shift it back into place, keeping the pixel fully opaque
        return alphaMask |
            (lookup[ (rgb & 0xff0000) >> 16] << 16) |
            (lookup[ (rgb & 0xff00) >> 8] << 8) |
            (lookup[ rgb & 0xff]);
    }
}
