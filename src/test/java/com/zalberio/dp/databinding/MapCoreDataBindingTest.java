package com.zalberio.dp.databinding;

import static org.junit.Assert.*;

import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.tab.TABDataProviderHelper;
import com.zalberio.dp.tab.TABTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/**
 * TAB features joined to the rows of a MariaDB table, with a summed column, kept in a map
 * definition.
 */
public class MapCoreDataBindingTest {

    @Test
    public void tabFeaturesJoinedToJdbcRows() throws Exception {
        String url = "jdbc:mariadb://127.0.0.1:3306/gis";
        Connection c = DriverManager.getConnection(url, "gis", "gis");
        Statement st = c.createStatement();
        st.execute("drop table if exists mc_visits");
        st.execute("create table mc_visits (name varchar(20), visitors int, guide varchar(20))");
        st.execute("insert into mc_visits values ('square', 10, 'Ann'), ('square', 5, 'Bob'), ('road', 7, 'Cy')");
        c.close();

        String dir = new File(getClass().getResource("/mapcore/REG.tab").toURI()).getParent();
        DataBindingTableDescHelper binding = new DataBindingTableDescHelper(new TABTableDescHelper("REG.tab"),
                new JDBCTableDescHelper("mc_visits", null), new String[]{"name"}, new String[]{"name"});
        binding.addAggregation("visitors", Aggregation.SUM);
        MapJ map = new MapJ();
        map.getLayers().add(new LocalDataProviderRef(new DataBindingDataProviderHelper(new TABDataProviderHelper(dir),
                new JDBCDataProviderHelper(url, "gis", "gis", "org.mariadb.jdbc.Driver"))), binding, "visits");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        map.saveMapDefinition(out);
        MapJ loaded = new MapJ();
        loaded.loadMapDefinition(new ByteArrayInputStream(out.toByteArray()));
        Layer layer = loaded.getLayers().elementAt(0);

        FeatureSet fs = layer.searchAll(new Vector(Arrays.asList(new String[]{"name", "visitors", "guide"})), null);
        Map byName = new HashMap();
        for (Feature f; (f = fs.getNextFeature()) != null; ) {
            byName.put(f.getAttribute(0).getString(), new String[]{f.getAttribute(1).getString(),
                    f.getAttribute(2).isNull() ? null : f.getAttribute(2).getString()});
        }
        assertEquals(3, byName.size());
        assertEquals(15, Double.parseDouble(((String[]) byName.get("square"))[0]), 0);
        assertEquals("Cy", ((String[]) byName.get("road"))[1]);
        assertEquals(7, Double.parseDouble(((String[]) byName.get("road"))[0]), 0);
        assertNull(((String[]) byName.get("multi"))[1]);
    }
}
