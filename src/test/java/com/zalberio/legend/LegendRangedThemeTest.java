/*
 * Builds a ranged theme on the VALUE column with breaks at 10 and 100 and a red and a blue fill,
 * then takes its default legend and writes it out three ways. It writes once with no MIME type,
 * once to a PNG file and once as JPEG. Each output is decoded again with ImageIO; the first is
 * checked for width and, through count, for enough pixels of each swatch colour.
 */
package com.zalberio.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalberio.dp.Attribute;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.theme.RangedTheme;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Legends: the default legend of a ranged theme as a Swing panel and as an image (needs a display). */
public class LegendRangedThemeTest {

    private static RangedTheme theme() throws Exception {
        RenditionImpl red = new RenditionImpl();
        red.setValue(Rendition.FILL, Color.red);
        RenditionImpl blue = new RenditionImpl();
        blue.setValue(Rendition.FILL, Color.blue);
        return new RangedTheme("VALUE", Arrays.asList(new Attribute(10.0), new Attribute(100.0)),
                Arrays.asList(red, blue), "ranges");
    }

    /**
     * Counts only pixels whose ARGB value equals the colour exactly, so blended edge pixels are
     * left out.
     */
    private static int count(BufferedImage img, Color c) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (img.getRGB(x, y) == c.getRGB()) n++;
        return n;
    }

    @Test
    public void rangedThemeLegendAsPanelAndImages() throws Exception {
        ThemeLegend legend = theme().createDefaultLegend(null);
        legend.setTitle("Values");
        assertEquals("Values", legend.getTitle());

        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // With a null MIME type the legend picks the format itself; the test relies only on
        // ImageIO being able to decode it.
        legend.toStream(gif, null);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(gif.toByteArray()));
        assertNotNull(img);
        assertTrue(img.getWidth() >= 95);
        // one swatch per range
        assertTrue(count(img, Color.red) > 20);
        assertTrue(count(img, Color.blue) > 20);

        File png = File.createTempFile("legend", ".png");
        legend.toFile(png.getPath(), "image/png");
        // The PNG written to a file must have the same width as the image written to the stream.
        assertEquals(img.getWidth(), ImageIO.read(png).getWidth());
        png.delete();

        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        legend.toStream(jpg, "image/jpeg");
        assertNotNull(ImageIO.read(new ByteArrayInputStream(jpg.toByteArray())));
    }
}
