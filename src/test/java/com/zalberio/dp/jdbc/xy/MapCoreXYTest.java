/*
 * Checks the x/y-column provider against PostgreSQL, using two tables that are dropped and
 * re-created on each set-up call. check builds a layer on mc_sites, round-trips the map through a
 * saved map definition, and searches the reloaded layer. points builds a layer on xy_points with
 * an optional where clause and style column. Both insert further rows after the layer exists and
 * search again, so searches are shown to read the current rows rather than those present when the
 * layer was added.
 */
package com.zalberio.dp.jdbc.xy;

import static org.junit.Assert.*;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.graphics.Rendition;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoubleRect;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.Vector;

import org.junit.Test;

/**
 * Points from the x/y columns of a PostgreSQL table, kept in a map definition. (MariaDB takes the
 * same path through XYDataProvider.)
 */
public class MapCoreXYTest {

    /**
     * driver is the JDBC driver class name handed to XYDataProviderHelper; the test's own
     * connections go through DriverManager with url.
     */
    private static void check(String driver, String url) throws Exception {
        Connection c = DriverManager.getConnection(url, "gis", "gis");
        Statement st = c.createStatement();
        st.execute("drop table if exists mc_sites");
        st.execute("create table mc_sites (id int primary key, name varchar(20), x double precision, y double precision)");
        // Row 3 has no coordinates and is expected to give no feature.
        st.execute("insert into mc_sites values (1, 'Avebury', -1.85, 51.43), (2, 'Carnac', -3.08, 47.58), (3, 'nowhere', null, null)");
        c.close();

        MapJ map = new MapJ();
        map.getLayers().add(new LocalDataProviderRef(new XYDataProviderHelper(driver, url, "gis", "gis")),
                new XYTableDescHelper("mc_sites", null, false, "x", "y", null, RenditionType.none, null,
                        RenditionType.none, new String[]{"id"}, CoordSys.longLatWGS84), "sites");
        // The layer is written out and read into a second MapJ, so the searches below run on a
        // layer rebuilt from the definition alone.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        map.saveMapDefinition(out);
        MapJ loaded = new MapJ();
        loaded.loadMapDefinition(new ByteArrayInputStream(out.toByteArray()));
        Layer sites = loaded.getLayers().elementAt(0);

        // Only Avebury (-1.85, 51.43) lies in this rectangle; Carnac's latitude of 47.58 is below
        // it.
        FeatureSet fs = sites.searchWithinRectangle(new Vector(Collections.singletonList("name")), new DoubleRect(-2, 50, 0, 52), null);
        Feature f = fs.getNextFeature();
        assertEquals("Avebury", f.getAttribute(0).getString());
        assertNull(fs.getNextFeature());
        fs = sites.searchAll(new Vector(), null);
        int n = 0;
        while (fs.getNextFeature() != null) n++;
        // Two of the three rows; the row with null coordinates is left out.
        assertEquals(2, n);

        // a rectangle search reads the rows from the database, so a row added since is found
        c = DriverManager.getConnection(url, "gis", "gis");
        c.createStatement().execute("insert into mc_sites values (4, 'Stonehenge', -1.83, 51.18)");
        c.close();
        // Latitudes 51 to 51.3 take in Stonehenge at 51.18 and leave out Avebury at 51.43.
        fs = sites.searchWithinRectangle(new Vector(), new DoubleRect(-2, 51, 0, 51.3), null);
        assertEquals(4, fs.getNextFeature().getPrimaryKey().getAttribute(0).getInt());
        assertNull(fs.getNextFeature());
    }

    @Test
    public void postgresql() throws Exception {
        check("org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:5432/gis");
    }

    private static final String PG = "jdbc:postgresql://127.0.0.1:5432/gis";

    /** A layer on the PostgreSQL table xy_points: three points, the first with a MapBasic style. */
    private static Layer points(String where, String styleColumn) throws Exception {
        // Dropping and re-creating the table resets it to the same three rows for each test,
        // whatever an earlier test inserted.
        Connection c = DriverManager.getConnection(PG, "gis", "gis");
        Statement st = c.createStatement();
        st.execute("drop table if exists xy_points");
        st.execute("create table xy_points (id int primary key, name varchar(20), x double precision, y double precision, style varchar(40))");
        // Only row 1 has a style string; rows 2 and 3 have null.
        st.execute("insert into xy_points values (1, 'red', 1, 1, 'Symbol (35,16711680,12)'), (2, 'plain', 2, 2, null), (3, 'far', 3, 3, null)");
        c.close();
        MapJ map = new MapJ();
        map.setNumericCoordSys(CoordSys.longLatWGS84);
        // A style column switches its rendition type to mapbasic; without one, both rendition
        // types are none.
        return map.getLayers().add(new LocalDataProviderRef(new XYDataProviderHelper("org.postgresql.Driver", PG, "gis", "gis")),
                new XYTableDescHelper("xy_points", where, false, "x", "y", styleColumn,
                        styleColumn == null ? RenditionType.none : RenditionType.mapbasic, null, RenditionType.none,
                        new String[]{"id"}, CoordSys.longLatWGS84), "points");
    }

    private static int count(FeatureSet fs) throws Exception {
        int n = 0;
        while (fs.getNextFeature() != null) n++;
        return n;
    }

    @Test
    public void styleColumnGivesEachPointItsRendition() throws Exception {
        Layer layer = points(null, "style");
        Vector cols = new Vector(Collections.singletonList("name"));
        Rendition r = layer.searchByAttribute(cols, "name", new Attribute("red"), null).getNextFeature().getRendition();
        // The second number of the Symbol string is the colour the rendition gives as its symbol
        // foreground.
        assertEquals(new Color(16711680), r.getValue(Rendition.SYMBOL_FOREGROUND));
        // A null style leaves the feature with no rendition.
        assertNull(layer.searchByAttribute(cols, "name", new Attribute("plain"), null).getNextFeature().getRendition());
    }

    @Test
    public void whereClauseFiltersTheRows() throws Exception {
        // id < 3 keeps rows 1 and 2 of the three.
        assertEquals(2, count(points("id < 3", null).searchAll(new Vector(), null)));
    }

    @Test
    public void searchesSeeRowsInsertedSinceTheFirst() throws Exception {
        Layer layer = points(null, null);
        assertEquals(3, count(layer.searchAll(new Vector(), null)));
        Connection c = DriverManager.getConnection(PG, "gis", "gis");
        c.createStatement().execute("insert into xy_points values (4, 'new', 4, 4, null)");
        c.close();
        // The fourth row, inserted after the first search, is counted and found by name.
        assertEquals(4, count(layer.searchAll(new Vector(), null)));
        Vector cols = new Vector(Collections.singletonList("name"));
        assertNotNull(layer.searchByAttribute(cols, "name", new Attribute("new"), null).getNextFeature());
    }
}
