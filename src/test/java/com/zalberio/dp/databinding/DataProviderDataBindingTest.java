/*
 * Binds a TAB layer to a PostgreSQL table and checks the per-feature sums it returns. The search
 * runs on the layer after it has gone through a saved and reloaded map definition. boundInRect
 * recreates the sales table on each call and joins NAME to sname with a SUM of amount. It saves
 * the map to bytes and loads it into a new MapJ, so the search uses the reloaded layer and not the
 * one built in code. The test needs a PostgreSQL server on the local host that accepts the
 * credentials passed here.
 */
package com.zalberio.dp.databinding;

import static org.junit.Assert.*;

import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.tab.TABDataProviderHelper;
import com.zalberio.dp.tab.TABTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoubleRect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/**
 * A data-bound layer: the three polygons of states.tab (NAME Alpha, Beta, Gamma) joined by name
 * to the rows of a sales table in PostgreSQL, with the amounts summed per state, kept in a map
 * definition. (MariaDB takes the same path through JDBCDataProvider.)
 */
public class DataProviderDataBindingTest {

    private static Map<String, Object> boundInRect(String driver, String url) throws Exception {
        Class.forName(driver);
        Connection c = DriverManager.getConnection(url, "gis", "gis");
        Statement st = c.createStatement();
        // The table is dropped and recreated first so repeated runs do not pile up rows; Alpha's
        // two rows, 10 and 5, must then sum to 15.
        st.execute("drop table if exists pv_sales");
        st.execute("create table pv_sales (sname varchar(20), amount integer)");
        st.execute("insert into pv_sales values ('Alpha', 10), ('Alpha', 5), ('Beta', 7), ('Gamma', 1)");
        c.close();

        String dir = new File("src/test/resources/providers").getAbsolutePath();
        DataBindingTableDescHelper tdh = new DataBindingTableDescHelper(new TABTableDescHelper("states.tab"),
                new JDBCTableDescHelper("pv_sales", null), new String[] { "NAME" }, new String[] { "sname" });
        tdh.addAggregation("amount", Aggregation.SUM);
        MapJ saved = new MapJ();
        saved.getLayers().add(new LocalDataProviderRef(new DataBindingDataProviderHelper(
                new TABDataProviderHelper(dir), new JDBCDataProviderHelper(url, "gis", "gis", driver))), tdh, "sales");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        saved.saveMapDefinition(out);
        MapJ map = new MapJ();
        map.loadMapDefinition(new ByteArrayInputStream(out.toByteArray()));
        Layer layer = map.getLayers().elementAt(0);
        // The numeric coordinate system is taken from the reloaded layer so the search rectangle
        // is read in the layer's own coordinates.
        map.setNumericCoordSys(layer.getTableInfo().getCoordSys());

        Vector cols = new Vector();
        cols.add("NAME");
        cols.add("amount");
        // the rectangle holds Alpha (0..10) and Beta (20..30), not Gamma (50..60)
        FeatureSet fs = layer.searchWithinRectangle(cols, new DoubleRect(-1, -1, 35, 12), null);
        Map<String, Object> found = new HashMap<String, Object>();
        Feature f;
        // Attribute 0 is NAME and attribute 1 is amount, in the order of cols; results are keyed
        // by name, so a repeated name would keep only its last feature.
        while ((f = fs.getNextFeature()) != null)
            found.put(f.getAttribute(0).getString(), Double.valueOf(f.getAttribute(1).getDouble()));
        return found;
    }

    @Test
    public void postgresqlRowsAreSummedPerFeature() throws Exception {
        Map<String, Object> found = boundInRect("org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:5432/gis");
        // Gamma lies outside the search rectangle, so only two entries come back.
        assertEquals(2, found.size());
        assertEquals(15.0, found.get("Alpha"));
        assertEquals(7.0, found.get("Beta"));
    }
}
