package com.zalberio.dp.tab;

import static org.junit.Assert.*;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.AttTuple;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.graphics.LocalRenderer;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoubleRect;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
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

    private static BufferedImage render(MapJ map, DoubleRect bounds) throws Exception {
        map.setDeviceBounds(new DoubleRect(0, 0, 200, 100));
        map.setBounds(bounds);
        BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        map.render(new LocalRenderer(img));
        return img;
    }

    /** The first column of the features, sorted. */
    private static String found(FeatureSet fs) throws Exception {
        TreeSet found = new TreeSet();
        for (Feature f; (f = fs.getNextFeature()) != null; )
            found.add(f.getAttribute(0).getString());
        return found.toString();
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

    /**
     * Found by key, by value or with all features in Mercator metres, the raster lies on its
     * region there: drawn with the region's bounds on 4 x 2 pixels, it fills them (rows upward,
     * as the map's y).
     */
    @Test
    public void rasterFoundInAnotherCoordSysLiesOnItsRegion() throws Exception {
        MapJ map = new MapJ();
        Layer layer = layer(map, "photo.tab");
        map.setNumericCoordSys(CoordSys.createFromMapBasic("CoordSys Earth Projection 10, 104, \"m\", 0"));
        FeatureSet[] found = {
                layer.searchByPrimaryKey(new Vector(), new PrimaryKey[]{new PrimaryKey(new Attribute(1))}, null),
                layer.searchByAttribute(new Vector(), "MI_PRINX", new Attribute(1), null),
                layer.searchAll(new Vector(), null)};
        for (FeatureSet fs : found) {
            Feature f = fs.getNextFeature();
            DoubleRect b = f.getGeometry().getBounds();
            BufferedImage drawn = new BufferedImage(4, 2, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = drawn.createGraphics();
            g.scale(4 / b.width(), 2 / b.height());
            g.translate(-b.xmin, -b.ymin);
            f.getRaster().draw(g);
            g.dispose();
            assertEquals(80, drawn.getRaster().getSample(1, 1, 0));
            assertEquals(240, drawn.getRaster().getSample(0, 0, 0));
        }
    }

    /** states.tab: NAME Alpha, Beta, Gamma with POP 100, 200, 300. */
    @Test
    public void searchByAttributesJoinsTestsByAndAndTuplesByOr() throws Exception {
        Layer layer = layer(new MapJ(), "states.tab");
        List cols = Arrays.asList("NAME");
        List names = Arrays.asList("NAME", "POP");
        List eq = Arrays.asList("eq", "eq");
        AttTuple alpha = new AttTuple(new Attribute("Alpha"), new Attribute(100));
        AttTuple beta = new AttTuple(new Attribute("Beta"), new Attribute(200));
        AttTuple mixed = new AttTuple(new Attribute("Alpha"), new Attribute(200));
        // the tests of a tuple joined by AND, the tuples by OR
        assertEquals("[Alpha]", found(layer.searchByAttributes(cols, names, eq, Arrays.asList(alpha), null)));
        assertEquals("[]", found(layer.searchByAttributes(cols, names, eq, Arrays.asList(mixed), null)));
        assertEquals("[Alpha, Beta]", found(layer.searchByAttributes(cols, names, eq, Arrays.asList(alpha, beta), null)));
        try {
            layer.searchByAttributes(cols, Arrays.asList("NOPE"), Arrays.asList("eq"),
                    Arrays.asList(new AttTuple(new Attribute(1))), null);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().indexOf("NOPE") >= 0);
        }
    }

    /**
     * styled.tab (ogr2ogr from MIF): the square 0..10 with Pen (1,2,0) Brush (2,16711680) and the
     * square 20..30 with Pen (3,2,255) Brush (2,65280), drawn at 5 pixels a unit.
     */
    @Test
    public void eachRegionIsDrawnInItsOwnStyle() throws Exception {
        MapJ map = new MapJ();
        layer(map, "styled.tab");
        BufferedImage img = render(map, new DoubleRect(-5, -5, 35, 15));
        assertEquals(Color.red, new Color(img.getRGB(50, 65)));
        assertEquals(Color.green, new Color(img.getRGB(150, 65)));
        // the green square's blue outline, 3 pixels wide
        assertEquals(Color.blue, new Color(img.getRGB(125, 65)));
    }

    @Test
    public void rasterTableIsDrawnWhereItLies() throws Exception {
        MapJ map = new MapJ();
        layer(map, "photo.tab");
        BufferedImage img = render(map, new DoubleRect(10, 0, 50, 20));
        // at 5 pixels a unit: map 25, 15 in the second pixel of the top row, map 15, 5 in the first of the bottom row
        assertEquals(80, new Color(img.getRGB(75, 25)).getRed(), 1);
        assertEquals(240, new Color(img.getRGB(25, 75)).getRed(), 1);
    }
}
