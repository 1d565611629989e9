/*
 * Tests three spatial-column layer providers, each built from its own helper pair and JDBC URL,
 * against one MariaDB table that createTable fills once for the class. Each helper is also given
 * the driver class in STAND_IN, and the system property set first carries the MariaDB URL, so all
 * three reach the same rows. namesInRect and names turn a rectangle search into a sorted string of
 * names, so the three providers are checked against one expected value. The other tests call an
 * OraSoDataProvider directly, read a hand-built WKB buffer, and pass a geometry column that does
 * not exist.
 */
package com.zalberio.dp.jdbc;

import static org.junit.Assert.*;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.AttTuple;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.jdbc.oraso.OraSoDataProvider;
import com.zalberio.dp.jdbc.iussw.IusSpwDataProviderHelper;
import com.zalberio.dp.jdbc.iussw.IusSpwTableDescHelper;
import com.zalberio.dp.jdbc.oraso.OraSoDataProviderHelper;
import com.zalberio.dp.jdbc.oraso.OraSoTableDescHelper;
import com.zalberio.dp.jdbc.sqlserversw.SQLServerSpwDataProviderHelper;
import com.zalberio.dp.jdbc.sqlserversw.SQLServerSpwTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Oracle, Informix and SQL Server spatial-column layers, on their own URLs, joined up through
 * the spatial server stand-in driver to a MariaDB table with a geometry column: two polygons and a
 * point, of which a rectangle holds the two polygons.
 */
public class DataProviderSpatialTest {

    /**
     * Class name of the driver handed to every helper and to the direct provider, after its URL
     * and login properties.
     */
    private static final String STAND_IN = "standin.spatial.SpatialServerStandInDriver";
    private static final String MARIADB = "jdbc:mariadb://127.0.0.1:3306/gis";

    @BeforeClass
    public static void createTable() throws Exception {
        // Set before any connection is opened, so it holds when the first test builds a provider.
        System.setProperty("standin.spatial.url", MARIADB);
        Class.forName("org.mariadb.jdbc.Driver");
        Connection c = DriverManager.getConnection(MARIADB, "gis", "gis");
        Statement st = c.createStatement();
        // Dropping first lets the class run again on a database that kept the table from an
        // earlier run.
        st.execute("drop table if exists pv_spatial");
        st.execute("create table pv_spatial (id integer primary key, name varchar(20), geom geometry)");
        // Five rows, one per geometry kind used below. The rectangle (-1, -1, 35, 12) of
        // namesInRect holds Alpha (0..10) and Beta (20..30), but not Gamma at 55, 55, Road at
        // 100..110 or Isles at 200..230.
        st.execute("insert into pv_spatial values"
                + " (1, 'Alpha', ST_GeomFromText('POLYGON((0 0,10 0,10 10,0 10,0 0))')),"
                + " (2, 'Beta', ST_GeomFromText('POLYGON((20 0,30 0,30 10,20 10,20 0))')),"
                + " (3, 'Gamma', ST_GeomFromText('POINT(55 55)')),"
                + " (4, 'Road', ST_GeomFromText('LINESTRING(100 100,110 110)')),"
                + " (5, 'Isles', ST_GeomFromText('MULTIPOLYGON(((200 0,210 0,210 10,200 0)),((220 0,230 0,230 10,220 0)))'))");
        c.close();
    }

    /**
     * Login properties shared by every helper and provider below.
     */
    private static Properties user() {
        Properties p = new Properties();
        p.setProperty("user", "gis");
        p.setProperty("password", "gis");
        return p;
    }

    /**
     * Builds a fresh map in long/lat WGS84 on each call, so the three providers share no layer.
     * Only the name column is asked for, which makes the name attribute 0 for names.
     */
    private static String namesInRect(DataProviderHelper dph, DBTableDescHelper tdh) throws Exception {
        MapJ map = new MapJ();
        map.setNumericCoordSys(CoordSys.longLatWGS84);
        Layer layer = map.getLayers().add(new LocalDataProviderRef(dph), tdh, "spatial");
        Vector cols = new Vector();
        cols.add("name");
        return names(layer.searchWithinRectangle(cols, new DoubleRect(-1, -1, 35, 12), null));
    }

    @Test
    public void spatialLayersFindThePolygonsInARectangle() throws Exception {
        // The primary key column and coordinate system go to each table description, but each
        // helper takes its arguments in its own order.
        String[] key = { "id" };
        CoordSys cs = CoordSys.longLatWGS84;
        assertEquals("[Alpha, Beta]", namesInRect(
                new OraSoDataProviderHelper("jdbc:oracle:thin:@127.0.0.1:1521:gis", user(), STAND_IN),
                new OraSoTableDescHelper("pv_spatial", false, key, "geom", null, RenditionType.none, null,
                        RenditionType.none, cs, 2, null)));
        assertEquals("[Alpha, Beta]", namesInRect(
                new IusSpwDataProviderHelper("jdbc:informix-sqli://127.0.0.1:1526/gis:INFORMIXSERVER=gis", user(), STAND_IN),
                new IusSpwTableDescHelper("pv_spatial", false, "geom", null, RenditionType.none, null,
                        RenditionType.none, cs, key, null)));
        assertEquals("[Alpha, Beta]", namesInRect(
                new SQLServerSpwDataProviderHelper("jdbc:sqlserver://127.0.0.1:1433;databaseName=gis", user(), STAND_IN),
                new SQLServerSpwTableDescHelper("pv_spatial", null, false, key, "geom", null, RenditionType.none, null,
                        RenditionType.none, cs)));
    }

    /**
     * A TreeSet sorts the names and drops repeats, so the string does not depend on the order rows
     * come back in. A set with no features gives "[]".
     */
    private static String names(FeatureSet fs) throws Exception {
        TreeSet<String> names = new TreeSet<String>();
        Feature f;
        while ((f = fs.getNextFeature()) != null)
            names.add(f.getAttribute(0).getString());
        return names.toString();
    }

    @Test
    public void searchesOfASpatialTable() throws Exception {
        OraSoDataProvider dp = new OraSoDataProvider("jdbc:oracle:thin:@127.0.0.1:1521:gis", user(), STAND_IN);
        OraSoTableDescHelper tdh = new OraSoTableDescHelper("pv_spatial", false, new String[] { "id" }, "geom", null,
                RenditionType.none, null, RenditionType.none, CoordSys.longLatWGS84, 2, null);
        CoordSys cs = CoordSys.longLatWGS84;
        String[] cols = { "name" };
        QueryParams qp = new QueryParams();
        // the geometry column is not an attribute
        assertEquals(2, dp.getTableInfo(tdh).getColumnCount());
        // lines and multi polygons come through as their parts
        Feature road = dp.queryByPrimaryKey(tdh, cols, cs, new PrimaryKey[] { new PrimaryKey(new Attribute(4)) }, qp)
                .getNextFeature();
        assertEquals(Geometry.TYPE_LINE, road.getGeometry().getType());
        // The MULTIPOLYGON of Isles becomes one region whose two polygons are two point lists.
        Feature isles = dp.queryByAttribute(tdh, cols, cs, new Attribute("Isles"), "name", qp).getNextFeature();
        assertEquals(Geometry.TYPE_REGION, isles.getGeometry().getType());
        assertEquals(2, ((VectorGeometry) isles.getGeometry()).getPointListCount());
        java.util.List nameCol = java.util.Arrays.asList("name");
        // One eq test on name per tuple, with the tuples joined by OR. Alpha or Gamma pass, while
        // Beta, Road and Isles fail both.
        assertEquals("[Alpha, Gamma]", names(dp.queryByAttributes(tdh, cs, nameCol, nameCol, java.util.Arrays.asList("eq"),
                java.util.Arrays.asList(new AttTuple(new Attribute("Alpha")), new AttTuple(new Attribute("Gamma"))), qp)));
        // The point 5, 5 lies inside Alpha's square only.
        assertEquals("[Alpha]", names(dp.queryAtPoint(tdh, cols, cs, new DoublePoint(5, 5), cs, qp)));
        // Half a degree of latitude is about 55 km, inside the 100 km radius, while every other
        // geometry lies tens of degrees away.
        assertEquals("[Gamma]", names(dp.queryInRadius(tdh, cols, cs, new DoublePoint(55, 55.5), 100,
                LinearUnit.kilometer, qp)));
        // A rectangle clear of every row gives an empty set.
        assertEquals("[]", names(dp.queryInRect(tdh, cols, cs, new DoubleRect(-50, -50, -40, -40), qp)));
        // Ids run 1 to 5, so the greatest is 5.
        assertEquals(5, dp.queryForColumnStatistics(tdh, "id", qp).getMax().getInt());
    }

    /** A 3D (Z) geometry: x and y are kept, z is skipped, and the part after it is read at its place. */
    @Test
    public void threeDimensionalGeometryKeepsItsXAndY() throws Exception {
        // 9 header bytes (byte order, type, part count), plus two lines. Each line has 9 header
        // bytes and two points of three 8-byte doubles: 9 + 2 * 57 = 123 bytes.
        java.nio.ByteBuffer wkb = java.nio.ByteBuffer.allocate(9 + 2 * (9 + 2 * 24)).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wkb.put((byte) 1).putInt(1005).putInt(2);   // MULTILINESTRING Z of two lines
        wkb.put((byte) 1).putInt(1002).putInt(2).putDouble(1).putDouble(2).putDouble(9).putDouble(3).putDouble(4).putDouble(9);
        wkb.put((byte) 1).putInt(1002).putInt(2).putDouble(5).putDouble(6).putDouble(9).putDouble(7).putDouble(8).putDouble(9);
        // Every z value is 9, so a z read as x or y, or a point offset off by one double, would
        // put a 9 into the arrays checked below.
        VectorGeometry g = (VectorGeometry) DBDataProvider.readWKB(wkb.array(), CoordSys.longLatWGS84);
        assertEquals(2, g.getPointListCount());
        double[] pts = new double[4];
        g.getNextPointList().getNextPoints(pts, 0, 2);
        assertEquals("[1.0, 2.0, 3.0, 4.0]", java.util.Arrays.toString(pts));
        g.getNextPointList().getNextPoints(pts, 0, 2);
        assertEquals("[5.0, 6.0, 7.0, 8.0]", java.util.Arrays.toString(pts));
    }

    @Test
    public void aBadSpatialColumnFailsTheSearch() throws Exception {
        try {
            // The table exists but has no such column. The failure comes as an SQLException whose
            // message names the column.
            namesInRect(new OraSoDataProviderHelper("jdbc:oracle:thin:@127.0.0.1:1521:gis", user(), STAND_IN),
                    new OraSoTableDescHelper("pv_spatial", false, new String[] { "id" }, "no_such_column", null,
                            RenditionType.none, null, RenditionType.none, CoordSys.longLatWGS84, 2, null));
            fail();
        } catch (java.sql.SQLException e) {
            assertTrue(e.getMessage().indexOf("no_such_column") >= 0);
        }
    }
}
