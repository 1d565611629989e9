/*
 * Checks that CompositeRenderer, fed by a MapServer, encodes a two-layer map as GIF and as JPEG.
 * Each addSquare call puts one filled 5 by 5 square in its own annotation layer. The decoded image
 * is sampled at three pixels: one where red lies over blue, one inside blue only, and one outside
 * both. The server is started and stopped within the test.
 */
package com.zalberio.mapxtreme.client;

import static org.junit.Assert.assertEquals;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.annotation.AnnotationDataProviderHelper;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoubleRect;
import com.zalberio.xmlprot.labelxml.ImageRequestComposer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import standin.mapserver.MapServer;

/** Image encoding through CompositeRenderer.toStream: base and top layers from the map server stand-in, encoded as GIF and JPEG. */
public class RenderCompositeRendererTest {

    @Test
    public void compositeOfTwoLayersEncodesAsGifAndJpeg() throws Exception {
        MapServer server = new MapServer(null);
        String url = server.start(0);
        try {
            MapJ mapj = new MapJ();
            mapj.setDeviceBounds(new DoubleRect(0, 0, 200, 200));
            // 200 pixels across 10 units gives 20 pixels per unit on both axes.
            mapj.setBounds(new DoubleRect(0, 0, 10, 10));
            // level 1 (red, x 1..6) lies over level 2 (blue, x 3..8)
            addSquare(mapj, "top", Color.red, 1);
            addSquare(mapj, "bottom", Color.blue, 3);

            // Both formats go through the same composite setup. JPEG is lossy, which is why
            // assertColor allows a difference of 8 per channel.
            for (String mime : new String[]{"image/gif", "image/jpeg"}) {
                CompositeRenderer renderer = new CompositeRenderer(url, 1);
                renderer.render(ImageRequestComposer.create(mapj, 256, Color.white, mime));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                renderer.toStream(out);
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
                assertEquals(200, img.getWidth());
                // x 100 is map x 5, inside both squares, where red on top must show. Row 140 is
                // map y 3 with screen y pointing down. x 140 (map x 7) is inside blue only, and
                // (180, 40) is map (9, 8), outside both squares.
                assertColor(Color.red, img.getRGB(100, 140));
                assertColor(Color.blue, img.getRGB(140, 140));
                assertColor(Color.white, img.getRGB(180, 40));
            }
        } finally {
            server.stop();
        }
    }

    private static void addSquare(MapJ mapj, String name, Color color, double x) throws Exception {
        // A one-column string table. Each feature's NAME value also serves as its primary key.
        TableInfoImpl ti = new TableInfoImpl(name, CoordSys.longLatWGS84, new String[]{"NAME"},
                new int[]{TableInfo.COLUMN_TYPE_STRING}, 1, new int[]{0}, false);
        Layer layer = mapj.getLayers().add(new LocalDataProviderRef(new AnnotationDataProviderHelper(ti)),
                new AnnotationTableDescHelper(name), name);
        RenditionImpl r = new RenditionImpl();
        r.setValue(Rendition.FILL, color);
        // Corners (x,1), (x+5,1), (x+5,6), (x,6). For x 1 the square spans 1..6, and for x 3 it
        // spans 3..8.
        layer.addFeature(mapj.getFeatureFactory().createRegion(new double[]{x, 1, x + 5, 1, x + 5, 6, x, 6}, r,
                new Attribute[]{new Attribute(name)}, new PrimaryKey(new Attribute(name))));
    }

    private static void assertColor(Color expected, int rgb) {
        // Color(int) drops alpha, and the tolerance of 8 per channel absorbs GIF palette and JPEG
        // rounding.
        Color c = new Color(rgb);
        assertEquals(expected.getRed(), c.getRed(), 8);
        assertEquals(expected.getGreen(), c.getGreen(), 8);
        assertEquals(expected.getBlue(), c.getBlue(), 8);
    }
}
