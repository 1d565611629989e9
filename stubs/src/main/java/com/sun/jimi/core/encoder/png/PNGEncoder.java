/*
 * Stub: small replacement for the Jimi image library's PNG encoder (com.sun.jimi.core.encoder.png), not
 * served by Maven Central. Writes PNG through javax.imageio, with or without the alpha channel.
 */
package com.sun.jimi.core.encoder.png;

import com.sun.jimi.core.compat.af;

import java.awt.image.BufferedImage;

public class PNGEncoder extends af {

    private boolean alpha = true;

    public void setAlpha(Boolean alpha) {
        this.alpha = alpha == null || alpha.booleanValue();
    }

    protected String getFormatName() {
        return "png";
    }

    protected BufferedImage prepare(BufferedImage image) {
        if (alpha || !image.getColorModel().hasAlpha()) return image;
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.setRGB(0, 0, image.getWidth(), image.getHeight(),
                image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()), 0, image.getWidth());
        return rgb;
    }
}
