package com.zalberio.dp.geotiff;

import static org.junit.Assert.*;

import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.graphics.LocalRenderer;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoubleRect;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

import org.junit.Test;

/**
 * A GeoTIFF layer (4 x 3 pixels of 10 units, upper left corner at 100, 230, EPSG:4326, written by
 * gdal_translate) added to a map: its bounds, its one raster feature, and a missing file.
 */
public class DataProviderGeoTIFFTest {

    private static String path(String name) {
        return new File("src/test/resources/providers", name).getAbsolutePath();
    }

    @Test
    public void geoTiffLayerHasItsBoundsAndOneRaster() throws Exception {
        MapJ map = new MapJ();
        Layer layer = map.getLayers().add(new LocalDataProviderRef(new GeoTIFFDataProviderHelper()),
                new GeoTIFFTableDescHelper(path("grid.tif")), "grid");
        TableInfo ti = layer.getTableInfo();
        DoubleRect b = ti.getBounds();
        assertEquals(100, b.xmin, 1e-9);
        // ymin = 230 - 3 * 10 = 200.
        assertEquals(200, b.ymin, 1e-9);
        // xmax = 100 + 4 * 10 = 140.
        assertEquals(140, b.xmax, 1e-9);
        assertEquals(230, b.ymax, 1e-9);
        assertTrue(ti.hasRaster());

        map.setNumericCoordSys(ti.getCoordSys());
        // The rectangle overlaps the image's lower left cell, 100..110 by 200..210. No attribute
        // columns are asked for.
        FeatureSet fs = layer.searchWithinRectangle(new Vector(), new DoubleRect(90, 190, 110, 210), null);
        Feature f = fs.getNextFeature();
        assertNotNull(f.getRaster());
        // The whole image is one feature, so a second call gives null.
        assertNull(fs.getNextFeature());
        // a rectangle beside the image finds nothing
        assertNull(layer.searchWithinRectangle(new Vector(), new DoubleRect(0, 0, 10, 10), null).getNextFeature());
    }

    @Test(expected = FileNotFoundException.class)
    public void missingFileIsReported() throws Exception {
        new GeoTIFFDataProvider().getTableInfo(new GeoTIFFTableDescHelper(path("nothing.tif")));
    }

    @Test
    public void tiffWithoutGeoreferenceIsRefused() throws Exception {
        try {
            new GeoTIFFDataProvider().getTableInfo(new GeoTIFFTableDescHelper(path("plain.tif")));
            fail();
        } catch (Exception e) {
            // The refusal is recognised only by this word in the message.
            assertTrue(e.getMessage().indexOf("georeference") >= 0);
        }
    }

    /**
     * float.tif (gdal_translate -ot Float32): 4 x 3 cells of 0.5 degrees from -81, 9 (EPSG:4326),
     * values 0.5 to 11.5 row by row, drawn at 50 pixels a degree.
     */
    @Test
    public void floatSamplesAreDrawnAsAGrid() throws Exception {
        MapJ map = new MapJ();
        Layer layer = map.getLayers().add(new LocalDataProviderRef(new GeoTIFFDataProviderHelper()),
                new GeoTIFFTableDescHelper(path("float.tif")), "float");
        map.setNumericCoordSys(layer.getTableInfo().getCoordSys());
        // 200 px over 4 degrees and 100 px over 2 degrees: 50 px a degree both ways.
        map.setDeviceBounds(new DoubleRect(0, 0, 200, 100));
        map.setBounds(new DoubleRect(-82, 7.25, -78, 9.25));
        BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        map.render(new LocalRenderer(img));
        // grey from black at the least value to white at the greatest: 0.5 in the top left cell, 8.5 below it
        assertEquals(Color.black, new Color(img.getRGB(60, 25)));
        // Pixel (60, 75) lies at y = 7.75, in the third row, where the cell value is 8.5. Grey is
        // (8.5 - 0.5) / (11.5 - 0.5) * 255 ≈ 185.
        assertEquals(new Color(185, 185, 185), new Color(img.getRGB(60, 75)));
    }
}
