/*
 * Exercises MapJ end to end on in-memory annotation layers, geoset TAB tables and a shapefile,
 * mostly by saving a map definition and loading it into a fresh MapJ. buildMap makes a two-layer
 * map with a ranged theme on the point values, and the round-trip tests check that layers,
 * features, geometry bounds and theme ranges come back. readAll drains a layer's searchAll
 * FeatureSet into a list and disposes it, so feature counts go through the same search path as any
 * caller. Each test builds its own MapJ, and the TemporaryFolder rule gives each test a fresh
 * directory for the files it writes.
 */
package com.zalberio.mapj;

import static org.junit.Assert.*;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.annotation.AnnotationDataProviderHelper;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.dp.shape.ShapeDataProviderHelper;
import com.zalberio.dp.shape.ShapeTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.theme.RangedTheme;
import com.zalberio.theme.SelectionTheme;
import com.zalberio.theme.Theme;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.MapXtremeRuntimeException;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The map library's map view, map definitions with
 * annotation layers and themes, geosets and selection.
 */
public class MapDefinitionTest {

    /**
     * JUnit creates a new temporary directory before each test and deletes it afterwards, so the
     * .mdf and .gst files made with newFile do not carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Sets only the FILL value of a rendition. The round-trip test compares this FILL colour, for
     * example Color.blue on the ranged theme's second range.
     */
    private static Rendition fill(Color c) {
        Rendition r = new RenditionImpl();
        r.setValue(Rendition.FILL, c);
        return r;
    }

    /**
     * Adds a layer backed by an in-memory annotation provider. The table argument names the
     * provider's table, and name is the layer name that tests later pass to getLayer.
     */
    private static Layer addAnnotationLayer(MapJ map, String table, String name) throws Exception {
        return map.getLayers().add(new LocalDataProviderRef(new AnnotationDataProviderHelper()),
                new AnnotationTableDescHelper(table), name);
    }

    /** Two annotation layers (points with a value column, a region) and a ranged theme. */
    private static MapJ buildMap() throws Exception {
        MapJ map = new MapJ();
        FeatureFactory ff = map.getFeatureFactory();
        Layer points = addAnnotationLayer(map, "pts", "Points");
        // Each point has two attributes, an id and a value (5 here, 50 below), and the id is also
        // its primary key.
        points.addFeature(ff.createPoint(new DoublePoint(10, 20), fill(Color.red),
                new Attribute[]{new Attribute(1), new Attribute(5)}, new PrimaryKey(new Attribute(1))));
        points.addFeature(ff.createPoint(new DoublePoint(30, 40), fill(Color.red),
                new Attribute[]{new Attribute(2), new Attribute(50)}, new PrimaryKey(new Attribute(2))));
        Layer regions = addAnnotationLayer(map, "regs", "Regions");
        regions.addFeature(ff.createRegion(new double[]{0, 0, 10, 0, 10, 10, 0, 10}, fill(Color.green),
                new Attribute[]{new Attribute(7), new Attribute("square")}, new PrimaryKey(new Attribute(7))));
        // The theme column is read from the table info rather than written out, so it follows
        // whatever name the provider gives the second column (index 1, the value attribute).
        String column = points.getTableInfo().getColumnName(1);
        // Two bounds (10, 100) are paired by position with two renditions (yellow, blue). The load
        // test relies on this pairing when it finds upper bound 100 and blue fill at elementAt(1).
        points.getThemeList().add(new RangedTheme(column, Arrays.asList(new Attribute(10), new Attribute(100)),
                Arrays.asList(fill(Color.yellow), fill(Color.blue)), "ranged"));
        return map;
    }

    private static List readAll(Layer layer) throws Exception {
        // Empty column vector and null query params. The set is read until getNextFeature returns
        // null.
        FeatureSet fs = layer.searchAll(new Vector(), null);
        List features = new ArrayList();
        for (Feature f; (f = fs.getNextFeature()) != null; ) {
            features.add(f);
        }
        // The set is disposed once it is exhausted, before the collected features are returned.
        fs.dispose();
        return features;
    }

    @Test
    public void mapViewZoomCenterAndTransforms() throws Exception {
        MapJ map = new MapJ();
        // Bounds symmetric about the origin must give a centre of (0, 0).
        map.setBounds(new DoubleRect(-10, -10, 10, 10));
        DoublePoint c = map.getCenter();
        assertEquals(0, c.x, 1e-6);
        assertEquals(0, c.y, 1e-6);
        double zoom = map.getZoom();
        map.setZoom(zoom / 2);
        // The tolerance scales with the zoom value, so the check works whatever zoom the bounds
        // produce.
        assertEquals(zoom / 2, map.getZoom(), zoom * 1e-6);

        // Transforming numeric to screen and back must return the original point to within 1e-6.
        DoublePoint screen = map.transformNumericToScreen(new DoublePoint(1, 2));
        DoublePoint back = map.transformScreenToNumeric(screen);
        assertEquals(1, back.x, 1e-6);
        assertEquals(2, back.y, 1e-6);
        // One degree along the equator is about 111 km (see UnitTest), so a lower bound of 100000
        // only holds if the result is in a unit as small as metres.
        assertTrue(map.sphericalDistance(new DoublePoint(0, 0), new DoublePoint(1, 0)) > 100000);
    }

    @Test(expected = IllegalArgumentException.class)
    public void zoomMustBePositive() throws Exception {
        // The test passes only if setZoom throws IllegalArgumentException for zero.
        new MapJ().setZoom(0);
    }

    @Test
    public void mapDefinitionSavedLoadedChangedAndSavedAgain() throws Exception {
        // Saves to a file path, then loads into a separate MapJ so that nothing from the built map
        // is reused.
        File file = tmp.newFile("two-layers.mdf");
        buildMap().saveMapDefinition(file.getPath());

        MapJ loaded = new MapJ();
        loaded.loadMapDefinition(file.getPath());
        assertEquals(2, loaded.getLayers().size());
        Layer points = loaded.getLayers().getLayer("Points");
        assertTrue(points.isAnnotationLayer());
        // The Points layer comes back as an annotation layer that still holds both of its
        // features.
        assertEquals(2, readAll(points).size());
        Theme theme = points.getThemeList().elementAt(0);
        assertTrue(theme instanceof RangedTheme);
        // Theme ranges come back by position: two of them, the second bounded above by 100 and
        // filled blue, as built in buildMap.
        assertEquals(2, ((RangedTheme) theme).getSize());
        assertEquals(100, ((RangedTheme) theme).elementAt(1).getUpperBound().getInt());
        assertEquals(Color.blue, ((RangedTheme) theme).elementAt(1).getRendition().getColor(Rendition.FILL));

        // The region was built from corners (0,0) to (10,10), so after loading its bounds must
        // still reach 10 on both axes.
        Feature region = (Feature) readAll(loaded.getLayers().getLayer("Regions")).get(0);
        assertEquals(Geometry.TYPE_REGION, region.getGeometry().getType());
        DoubleRect b = region.getGeometry().getBounds();
        assertEquals(10, b.xmax, 1e-9);
        assertEquals(10, b.ymax, 1e-9);

        // change: drop the region layer, add a point, save and load again
        loaded.getLayers().remove("Regions");
        // The point is added to a layer of the loaded map, so the second save holds 2 loaded
        // features plus 1 new one, 3 in total, in the single remaining layer.
        points.addFeature(loaded.getFeatureFactory().createPoint(new DoublePoint(-5, -5), fill(Color.black),
                new Attribute[]{new Attribute(3), new Attribute(500)}, new PrimaryKey(new Attribute(3))));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This time the definition goes to a byte stream and is loaded back from the bytes, which
        // exercises the stream overloads instead of file paths.
        loaded.saveMapDefinition(out);

        MapJ again = new MapJ();
        again.loadMapDefinition(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(1, again.getLayers().size());
        assertEquals(3, readAll(again.getLayers().elementAt(0)).size());
        // The ranged theme must also survive the second save and load.
        assertTrue(again.getLayers().elementAt(0).getThemeList().elementAt(0) instanceof RangedTheme);
    }

    @Test
    public void badMapDefinitionsAreRefusedAndKeepTheLayers() throws Exception {
        // One input is not XML at all and the other is XML with unclosed elements. Each one is
        // tried on a freshly built two-layer map.
        String[] bad = {"not xml at all", "<MapDefinition><MapDefinitionLayerList>"};
        for (int i = 0; i < bad.length; i++) {
            MapJ map = buildMap();
            try {
                map.loadMapDefinition(new ByteArrayInputStream(bad[i].getBytes()));
                fail("loaded " + bad[i]);
            } catch (MapXtremeRuntimeException expected) {
            }
            // A refused load must leave the existing layers in place: the map still has the two
            // layers it had before the load was tried.
            assertEquals(2, map.getLayers().size());
        }
    }

    @Test
    public void selectionThemeAndEventsFollowTheSelection() throws Exception {
        MapJ map = buildMap();
        Layer points = map.getLayers().getLayer("Points");
        Selection selection = new Selection();
        final List events = new ArrayList();
        // The listener only records events, so the assertion below counts how many events were
        // fired.
        selection.addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent e) {
                events.add(e);
            }
        });
        // Adding a whole two-feature FeatureSet must select both features and fire exactly one
        // event, not one per feature.
        selection.add(points.searchAll(new Vector(), null));
        assertEquals(2, selection.size());
        assertEquals(1, events.size());

        // The selection theme carries the selection itself. After save and load it sits at index
        // 1, behind the ranged theme, and still holds two selected entries.
        SelectionTheme st = new SelectionTheme("sel");
        st.setSelection(selection);
        st.setRendition(fill(Color.magenta));
        points.getThemeList().add(st);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        map.saveMapDefinition(out);

        MapJ loaded = new MapJ();
        loaded.loadMapDefinition(new ByteArrayInputStream(out.toByteArray()));
        Theme theme = loaded.getLayers().getLayer("Points").getThemeList().elementAt(1);
        assertTrue(theme instanceof SelectionTheme);
        assertEquals(2, ((SelectionTheme) theme).getSelection().size());
    }

    @Test
    public void geosetTablesBecomeLayersReadFromTabFiles() throws Exception {
        // The directory of the REG.tab test resource is passed to loadGeoset as the second
        // argument, next to the geoset file.
        File dir = new File(getClass().getResource("/mapcore/REG.tab").toURI()).getParentFile();
        File gst = tmp.newFile("shapes.gst");
        FileWriter w = new FileWriter(gst);
        // A minimal geoset metadata block listing two tables by FILE, the first visible and the
        // second not. The backslashes and quotes are Java escapes, so a key reads as
        // "\TABLE\1\FILE".
        w.write("!GEOSET\nbegin_metadata\n\"\\GEOSET\" = \"\"\n\"\\GEOSET\\NAME\" = \"Shapes\"\n"
                + "\"\\TABLE\\1\\FILE\" = \"REG.tab\"\n\"\\TABLE\\1\\ISVISIBLE\" = \"TRUE\"\n"
                + "\"\\TABLE\\2\\FILE\" = \"S.tab\"\n\"\\TABLE\\2\\ISVISIBLE\" = \"FALSE\"\nend_metadata\n");
        w.close();
        MapJ map = new MapJ();
        map.loadGeoset(gst.getPath(), dir.getPath(), null);
        // Each table becomes one layer in table order, named by its file name without the .tab
        // extension (REG, S), and ISVISIBLE sets the layer's visibility.
        assertEquals(2, map.getLayers().size());
        Layer reg = map.getLayers().elementAt(0);
        assertEquals("REG", reg.getName());
        assertTrue(reg.isVisible());
        assertFalse(map.getLayers().getLayer("S").isVisible());

        // REG holds a region with a hole, a polyline and a two-part region
        List features = readAll(reg);
        assertEquals(3, features.size());
        // Both region features, the one with a hole and the two-part one, must have two point
        // lists each. The polyline is not counted.
        int regions = 0;
        for (int i = 0; i < features.size(); i++) {
            Geometry g = ((Feature) features.get(i)).getGeometry();
            if (g.getType() == Geometry.TYPE_REGION) {
                regions++;
                assertEquals(2, ((com.zalberio.dp.VectorGeometry) g).getPointListCount());
            }
        }
        assertEquals(2, regions);
        // S holds compressed objects: a small region, polylines and a point
        DoubleRect b = map.getLayers().getLayer("S").getTableInfo().getBounds();
        // The bounds come from the table info rather than from reading features.
        assertEquals(10.01, b.xmax, 1e-6);
        assertEquals(4, readAll(map.getLayers().getLayer("S")).size());

        // written back by GeosetWriter, the geoset reads into the same layers
        File written = new File(dir, "written-" + System.nanoTime() + ".gst");
        try {
            // The geoset written from the loaded map must reload with the same two layers and the
            // same visibility flags.
            new GeosetWriter(map, new java.io.FileOutputStream(written)).writeGeoset();
            MapJ again = new MapJ();
            again.loadGeoset(written.getPath(), dir.getPath(), null);
            assertEquals(2, again.getLayers().size());
            assertTrue(again.getLayers().getLayer("REG").isVisible());
            assertFalse(again.getLayers().getLayer("S").isVisible());
        } finally {
            written.delete();
        }
    }

    @Test
    public void shapefileLayerKeptInTheDefinition() throws Exception {
        String dir = new File(getClass().getResource("/mapcore/R.shp").toURI()).getParent();
        MapJ map = new MapJ();
        // The shape provider gets the directory, and the table desc gets the base name R with
        // WGS84 long/lat.
        map.getLayers().add(new LocalDataProviderRef(new ShapeDataProviderHelper(dir)),
                new ShapeTableDescHelper("R", CoordSys.longLatWGS84, null), "shapes");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The definition must record the shape layer so that loading builds a provider over the
        // same files and both features can be read again.
        map.saveMapDefinition(out);

        MapJ loaded = new MapJ();
        loaded.loadMapDefinition(new ByteArrayInputStream(out.toByteArray()));
        Layer shapes = loaded.getLayers().elementAt(0);
        assertEquals(2, readAll(shapes).size());
        // Only one feature of R lies in the rectangle 19..32: the multi-part one, with two point
        // lists. The set then ends.
        FeatureSet fs = shapes.searchWithinRectangle(new Vector(), new DoubleRect(19, 19, 32, 32), null);
        Feature multi = fs.getNextFeature();
        assertEquals(2, ((com.zalberio.dp.VectorGeometry) multi.getGeometry()).getPointListCount());
        assertNull(fs.getNextFeature());
    }
}
