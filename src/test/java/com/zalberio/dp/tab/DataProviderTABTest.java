package com.zalberio.dp.tab;

import static org.junit.Assert.*;

import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoubleRect;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import org.junit.Test;

/**
 * TAB layers: utm31.tab (ogr2ogr, EPSG:32631; "ring", an 80-vertex region of radius 1000 around
 * 500000, 5000000 whose coordinates fill more than one .MAP block, and a point "well") and
 * photo.tab, a raster table over a 4 x 2 pixel PNG (values 0 80 160 240 / 240 160 80 0) placed by
 * three control points at 10 units a pixel, upper left corner 10, 20.
 */
public class DataProviderTABTest {

    private static Layer layer(MapJ map, String table) throws Exception {
        String dir = new File("src/test/resources/providers").getAbsolutePath();
        Layer layer = map.getLayers().add(new LocalDataProviderRef(new TABDataProviderHelper(dir)),
                new TABTableDescHelper(table), table);
        map.setNumericCoordSys(layer.getTableInfo().getCoordSys());
        return layer;
    }

    @Test
    public void projectedTableKeepsItsProjectionAndKeyColumn() throws Exception {
        Layer layer = layer(new MapJ(), "utm31.tab");
        assertEquals("CoordSys Earth Projection 8, 104, 7, 3.0, 0.0, 0.9996, 500000.0, 0.0",
                layer.getTableInfo().getCoordSys().toMapBasicString());

        Vector cols = new Vector();
        cols.add("name");
        FeatureSet fs = layer.searchWithinRectangle(cols, new DoubleRect(498000, 4998000, 501500, 5001500), null);
        // the key column is added to the result and the feature carries it
        assertEquals(2, fs.getTableInfo().getColumnCount());
        Feature f = fs.getNextFeature();
        assertEquals("ring", f.getAttribute(0).getString());
        assertEquals(f.getPrimaryKey().getAttribute(0).getInt(), f.getAttribute(1).getInt());
        DoubleRect b = f.getGeometry().getBounds();
        assertEquals(499000, b.xmin, 0.01);
        assertEquals(4999000, b.ymin, 0.01);
        assertEquals(501000, b.xmax, 0.01);
        assertEquals(5001000, b.ymax, 0.01);
        assertNull(fs.getNextFeature());
    }

    @Test
    public void rasterTableIsOneRasterFeature() throws Exception {
        Layer layer = layer(new MapJ(), "photo.tab");
        TableInfo ti = layer.getTableInfo();
        assertTrue(ti.hasRaster());
        assertEquals(new DoubleRect(10, 0, 50, 20), ti.getBounds());

        FeatureSet fs = layer.searchWithinRectangle(new Vector(), new DoubleRect(0, 0, 15, 15), null);
        BufferedImage drawn = new BufferedImage(60, 30, BufferedImage.TYPE_BYTE_GRAY);
        fs.getNextFeature().getRaster().draw(drawn);
        assertNull(fs.getNextFeature());
        // map 25, 15 lies in the second pixel of the top row, map 15, 5 in the first of the bottom row
        assertEquals(80, drawn.getRaster().getSample(25, 15, 0));
        assertEquals(240, drawn.getRaster().getSample(15, 5, 0));
    }
}
