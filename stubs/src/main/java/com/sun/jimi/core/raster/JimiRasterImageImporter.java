/*
 * Stub: small replacement for the Jimi image library's raster importer (com.sun.jimi.core.raster), not
 * served by Maven Central. Collects the pixels of an ImageProducer into an ARGB BufferedImage.
 */
package com.sun.jimi.core.raster;

import com.sun.jimi.core.MemoryJimiImageFactory;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;

public class JimiRasterImageImporter {

    private JimiRasterImageImporter() {
    }

    public static BufferedImage importImage(ImageProducer producer, MemoryJimiImageFactory factory) throws InterruptedException {
        PixelGrabber pg = new PixelGrabber(Toolkit.getDefaultToolkit().createImage(producer), 0, 0, -1, -1, true);
        if (!pg.grabPixels()) return null;
        int w = pg.getWidth(), h = pg.getHeight();
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        bi.setRGB(0, 0, w, h, (int[]) pg.getPixels(), 0, w);
        return bi;
    }
}
