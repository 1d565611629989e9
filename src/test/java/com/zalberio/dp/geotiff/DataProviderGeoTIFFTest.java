package com.zalberio.dp.geotiff;

import static org.junit.Assert.*;

import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoubleRect;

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
        assertEquals(200, b.ymin, 1e-9);
        assertEquals(140, b.xmax, 1e-9);
        assertEquals(230, b.ymax, 1e-9);
        assertTrue(ti.hasRaster());

        map.setNumericCoordSys(ti.getCoordSys());
        FeatureSet fs = layer.searchWithinRectangle(new Vector(), new DoubleRect(90, 190, 110, 210), null);
        Feature f = fs.getNextFeature();
        assertNotNull(f.getRaster());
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
            assertTrue(e.getMessage().indexOf("georeference") >= 0);
        }
    }
}
