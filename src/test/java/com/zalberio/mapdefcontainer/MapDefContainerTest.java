package com.zalberio.mapdefcontainer;

import static org.junit.Assert.*;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.annotation.AnnotationDataProviderHelper;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoublePoint;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

/**
 * A map definition saved to and loaded from the MAPINFO.MAPDEFINITIONS table of
 * PostgreSQL (a server of .ci/services.sh), first inserted, then updated. (MariaDB takes the same
 * path through JDBCMapDefContainer.)
 */
public class MapDefContainerTest {

    private static final String PG = "jdbc:postgresql://127.0.0.1:5432/gis";

    /** Makes the table anew from the schema that ships beside the container (mapdefinitions.sql). */
    public static void createTable(String url) throws Exception {
        Connection c = DriverManager.getConnection(url, "gis", "gis");
        Statement st = c.createStatement();
        st.execute("drop table if exists MAPINFO.MAPDEFINITIONS");
        String sql = new String(JDBCMapDefContainer.class.getResourceAsStream("mapdefinitions.sql").readAllBytes(), "UTF-8");
        for (String s : sql.replaceAll("--.*", "").split(";")) {
            try {
                if (s.trim().length() > 0) st.execute(s);
            } catch (SQLException refused) {
                // the schema made before, or the CREATE TABLE written for the other server
            }
        }
        c.close();
    }

    /** An annotation layer of the given name holding one point. */
    private static Layer addPointLayer(MapJ map, String name, double x, double y) throws Exception {
        Layer layer = map.getLayers().add(new LocalDataProviderRef(new AnnotationDataProviderHelper()),
                new AnnotationTableDescHelper("ann"), name);
        layer.addFeature(map.getFeatureFactory().createPoint(new DoublePoint(x, y), null,
                new Attribute[]{new Attribute(1)}, new PrimaryKey(new Attribute(1))));
        return layer;
    }

    private static void saveAndLoad(String driver, String url) throws Exception {
        JDBCMapDefContainer container = new JDBCMapDefContainer(driver, url, "gis", "gis");

        MapJ map = new MapJ();
        Layer layer = addPointLayer(map, "Sites", 12.5, 41.9);
        map.saveMapDefinition(container, "rome");
        assertTrue(container.mapExists("rome"));

        layer.setName("Sites 2");
        map.saveMapDefinition(container, "rome");

        MapJ loaded = new MapJ();
        loaded.loadMapDefinition(container, "rome");
        assertEquals(1, loaded.getLayers().size());
        assertEquals("Sites 2", loaded.getLayers().elementAt(0).getName());
        assertFalse(container.mapExists("paris"));

        // a name found ignoring case is updated, not reported saved while nothing changed
        layer.setName("Sites 3");
        map.saveMapDefinition(container, "ROME");
        loaded.loadMapDefinition(container, "rome");
        assertEquals("Sites 3", loaded.getLayers().elementAt(0).getName());
        container.dispose();
    }

    @Test
    public void postgresqlTable() throws Exception {
        createTable(PG);
        saveAndLoad("org.postgresql.Driver", PG);
    }

    /** A container encoding other than the platform's keeps non-ASCII names as they were. */
    @Test
    public void postgresqlTableInLatin1KeepsAccentedNames() throws Exception {
        createTable(PG);
        JDBCMapDefContainer container = new JDBCMapDefContainer("org.postgresql.Driver", PG, "gis", "gis");
        container.setEncoding("ISO-8859-1");
        MapJ map = new MapJ();
        addPointLayer(map, "Z\u00fcrich", 8.5, 47.4);
        map.saveMapDefinition(container, "zurich");

        MapJ loaded = new MapJ();
        loaded.loadMapDefinition(container, "zurich");
        assertEquals("Z\u00fcrich", loaded.getLayers().elementAt(0).getName());
        container.dispose();
    }

    /** A container made with its own load and save statements uses them for every save and load. */
    @Test
    public void postgresqlCustomStatementsServeEverySaveAndLoad() throws Exception {
        createTable(PG);
        JDBCMapDefContainer table = new JDBCMapDefContainer("org.postgresql.Driver", PG, "gis", "gis");
        MapJ map = new MapJ();
        Layer layer = addPointLayer(map, "Sites", 12.5, 41.9);
        map.saveMapDefinition(table, "rome");
        table.dispose();

        JDBCMapDefContainer container = new JDBCMapDefContainer("org.postgresql.Driver", PG, "gis", "gis",
                "select MAPDEF from MAPINFO.MAPDEFINITIONS where NAME = 'rome'",
                "update MAPINFO.MAPDEFINITIONS set MAPDEF = %MapDef% where NAME = 'rome'");
        MapJ loaded = new MapJ();
        for (String name : new String[]{"Sites 2", "Sites 3"}) {
            layer.setName(name);
            map.saveMapDefinition(container, "rome");
            loaded.loadMapDefinition(container, "rome");
            assertEquals(name, loaded.getLayers().elementAt(0).getName());
        }
        container.dispose();
    }
}
