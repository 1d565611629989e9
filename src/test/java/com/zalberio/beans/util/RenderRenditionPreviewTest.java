/*
 * Paints a RenditionPreview onto a white 30x20 image for each of three geometry types and checks
 * exact pixel colours. In the region case the fill must be red inside and the stroke blue at the
 * left edge. The line case must draw blue through the middle with no red fill, and the symbol case
 * must show the green foreground with no blue stroke.
 */
package com.zalberio.beans.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Rendition preview: RenditionPreview paints fill, line and symbol through SymbolRenderer. */
public class RenderRenditionPreviewTest {

    private static BufferedImage paint(Rendition r, int geometryType) {
        RenditionPreview preview = new RenditionPreview(r, new Dimension(30, 20), geometryType);
        // The size is set by hand because the preview is in no container that would lay it out.
        preview.setSize(30, 20);
        BufferedImage img = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 30, 20);
        preview.paint(g);
        g.dispose();
        return img;
    }

    /**
     * Only pixels exactly equal to the colour's RGB are counted, so antialiased edge pixels of a
     * nearby shade do not add to the total.
     */
    private static int count(BufferedImage img, Color c) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (img.getRGB(x, y) == c.getRGB()) n++;
        return n;
    }

    @Test
    public void previewsRegionLineAndSymbol() {
        RenditionImpl r = new RenditionImpl();
        r.setValue(Rendition.FILL, Color.red);
        r.setValue(Rendition.STROKE, Color.blue);
        r.setValue(Rendition.SYMBOL_FOREGROUND, Color.green);

        BufferedImage region = paint(r, 3);
        assertEquals(Color.red.getRGB(), region.getRGB(15, 10));
        assertEquals(Color.blue.getRGB(), region.getRGB(0, 10));

        BufferedImage line = paint(r, 2);
        assertEquals(Color.blue.getRGB(), line.getRGB(15, 9));
        assertEquals(0, count(line, Color.red));

        BufferedImage symbol = paint(r, 1);
        assertTrue(count(symbol, Color.green) > 0);
        assertEquals(0, count(symbol, Color.blue));
    }
}
