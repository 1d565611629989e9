/*
 * Stub: small replacement for the Jimi image library's JPEG options (com.sun.jimi.core.options.JPGOptions),
 * not served by Maven Central. Holds the JPEG quality (0-100) that JimiWriter hands to javax.imageio.
 */
package com.sun.jimi.core.options;

public class JPGOptions {

    private int quality = 75;

    public void setQuality(int quality) {
        if (quality < 0 || quality > 100)
            throw new IllegalArgumentException("JPEG quality must be in [0, 100]: " + quality);
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }
}
