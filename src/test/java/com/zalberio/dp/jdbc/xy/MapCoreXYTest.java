package com.zalberio.dp.jdbc.xy;

import static org.junit.Assert.*;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoubleRect;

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

    private static void check(String driver, String url) throws Exception {
        Connection c = DriverManager.getConnection(url, "gis", "gis");
        Statement st = c.createStatement();
        st.execute("drop table if exists mc_sites");
        st.execute("create table mc_sites (id int primary key, name varchar(20), x double precision, y double precision)");
        st.execute("insert into mc_sites values (1, 'Avebury', -1.85, 51.43), (2, 'Carnac', -3.08, 47.58), (3, 'nowhere', null, null)");
        c.close();

        MapJ map = new MapJ();
        map.getLayers().add(new LocalDataProviderRef(new XYDataProviderHelper(driver, url, "gis", "gis")),
                new XYTableDescHelper("mc_sites", null, false, "x", "y", null, RenditionType.none, null,
                        RenditionType.none, new String[]{"id"}, CoordSys.longLatWGS84), "sites");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        map.saveMapDefinition(out);
        MapJ loaded = new MapJ();
        loaded.loadMapDefinition(new ByteArrayInputStream(out.toByteArray()));
        Layer sites = loaded.getLayers().elementAt(0);

        FeatureSet fs = sites.searchWithinRectangle(new Vector(Collections.singletonList("name")), new DoubleRect(-2, 50, 0, 52), null);
        Feature f = fs.getNextFeature();
        assertEquals("Avebury", f.getAttribute(0).getString());
        assertNull(fs.getNextFeature());
        fs = sites.searchAll(new Vector(), null);
        int n = 0;
        while (fs.getNextFeature() != null) n++;
        assertEquals(2, n);

        // a rectangle search reads the rows from the database, so a row added since is found
        c = DriverManager.getConnection(url, "gis", "gis");
        c.createStatement().execute("insert into mc_sites values (4, 'Stonehenge', -1.83, 51.18)");
        c.close();
        fs = sites.searchWithinRectangle(new Vector(), new DoubleRect(-2, 51, 0, 51.3), null);
        assertEquals(4, fs.getNextFeature().getPrimaryKey().getAttribute(0).getInt());
        assertNull(fs.getNextFeature());
    }

    @Test
    public void postgresql() throws Exception {
        check("org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:5432/gis");
    }
}
