/*
 * Runs the map client against a MapServer started once for the whole class, and compares what
 * comes back over http with local results. zonesMap builds the same 120 by 120 map of ZONES.tab
 * either with a local provider or with a remote ref to the server url, so render and search tests
 * can compare the two paths pixel by pixel or value by value. localPixels renders into an ARGB
 * image with LocalRenderer and gives the reference pixels. The server and its url are static
 * fields set before all tests and stopped after them, and each test builds its own maps.
 */
package com.zalberio.mapxtreme.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.jdbc.xy.XYDataProviderHelper;
import com.zalberio.dp.jdbc.xy.XYTableDescHelper;
import com.zalberio.dp.tab.TABDataProviderHelper;
import com.zalberio.dp.tab.TABTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.graphics.LocalRenderer;
import com.zalberio.mapdefcontainer.NamedMapDefContainer;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.xmlprot.MapImageResponse;
import com.zalberio.xmlprot.labelxml.ImageRequestComposer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.naming.NamingException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.mapserver.MapServer;
import standin.mapserver.MapServletContainer;

/**
 * The map library run against the map servlet stand-in on a loopback port:
 * rendering through the server, a remote layer's data, and named maps over http.
 */
public class MapServerTest {

    /**
     * Shared by all tests: started in startServer, stopped in stopServer.
     */
    private static MapServer server;
    private static String url;
    /**
     * Directory of the ZONES.tab resource, used by every TAB provider in this class, local or
     * remote.
     */
    private static String dataDir;

    @BeforeClass
    public static void startServer() throws Exception {
        dataDir = new File(MapServerTest.class.getResource("/mapserver/ZONES.tab").toURI()).getParent();
        // The server gets a fresh temporary directory for its resources. start(0) returns the base
        // url that every renderer, remote ref and named-map container below uses.
        server = new MapServer(Files.createTempDirectory("mapserver-res").toString());
        url = server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A 120 x 120 map of the three zones, with the TAB layer local or served by the given url. */
    private static MapJ zonesMap(String remoteUrl) throws Exception {
        MapJ map = new MapJ();
        // The device bounds match the 120 by 120 images that localPixels creates and the server
        // returns. The map bounds leave a one-unit margin around 0..10.
        map.setDeviceBounds(new DoubleRect(0, 0, 120, 120));
        map.setBounds(new DoubleRect(-1, -1, 11, 11));
        TABDataProviderHelper helper = new TABDataProviderHelper(dataDir);
        // A null url keeps the provider local. Otherwise the same TAB helper is wrapped in a
        // remote ref, so searches and metadata go through the server.
        map.getLayers().add(remoteUrl == null ? new LocalDataProviderRef(helper)
                : new MapXtremeDataProviderRef(helper, remoteUrl), new TABTableDescHelper("ZONES.tab"), "zones");
        return map;
    }

    private static int[] pixels(BufferedImage image) {
        // Reads every pixel as a packed ARGB int, row by row with scansize equal to the width. Two
        // images therefore compare equal under assertArrayEquals only if their sizes and all their
        // pixels agree.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    private static int[] localPixels(MapJ map) throws Exception {
        // The ARGB image has the device-bounds size, so its pixel array lines up with the server
        // images.
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
        map.render(new LocalRenderer(image));
        return pixels(image);
    }

    @Test
    public void renderThroughServerMatchesLocalRender() throws Exception {
        MapJ map = zonesMap(null);
        int[] local = localPixels(map);
        // If only one distinct colour were present, nothing would have been drawn and the equality
        // checks below would prove nothing.
        assertTrue("the zones are drawn", Arrays.stream(local).distinct().count() > 1);

        // The renderer sends the map to the server and holds the PNG until toStream. PNG is
        // lossless, so the decoded pixels must match the local render exactly.
        MapXtremeImageRenderer renderer = new MapXtremeImageRenderer(url, "image/png");
        map.render(renderer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        renderer.toStream(png);
        assertArrayEquals(local, pixels(ImageIO.read(new ByteArrayInputStream(png.toByteArray()))));

        // This renderer keeps the whole response, which gives both the MIME type and the encoded
        // image bytes.
        EncodedImageRenderer encoded = new EncodedImageRenderer(url);
        map.render(encoded);
        MapImageResponse response = encoded.getResponse();
        assertEquals("image/png", response.getMimeType());
        assertArrayEquals(local, pixels(ImageIO.read(new ByteArrayInputStream(response.getEncodedImage()))));

        // The composite draws the layers above level 1 from one request and the rest from another.
        CompositeRenderer composite = new CompositeRenderer(url, 1);
        composite.render(ImageRequestComposer.create(map, 16777216, Color.white, "image/png"));
        // The composite image is drawn into an ARGB image of the same size so that its pixels can
        // be compared with the local ones.
        BufferedImage combined = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
        combined.getGraphics().drawImage(composite.toImage(), 0, 0, null);
        // The top image is drawn on a transparent background and laid over the bottom one, so
        // anti-aliased edges may differ a little from a one-pass render.
        int[] both = pixels(combined);
        // Compares each pixel channel by channel. Shifts 0, 8 and 16 select blue, green and red;
        // alpha (bits 24..31) is not checked. Each channel may differ by up to 48 of 255.
        for (int i = 0; i < both.length; i++) {
            for (int shift = 0; shift < 24; shift += 8) {
                assertTrue("pixel " + i, Math.abs((both[i] >> shift & 255) - (local[i] >> shift & 255)) <= 48);
            }
        }
    }

    @Test
    public void compositeRendererWritesWbmpFromTheServer() throws Exception {
        CompositeRenderer composite = new CompositeRenderer(url, 1);
        // WBMP is one bit per pixel, so the decoded image must keep the 120-pixel width and
        // contain exactly two distinct colours.
        composite.render(ImageRequestComposer.create(zonesMap(null), 2, Color.white, "image/wbmp"));
        ByteArrayOutputStream wbmp = new ByteArrayOutputStream();
        composite.toStream(wbmp);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(wbmp.toByteArray()));
        assertEquals(120, image.getWidth());
        assertEquals(2, Arrays.stream(pixels(image)).distinct().count());
    }

    @Test
    public void intraServletContainerRendererForwardsToMapServlet() throws Exception {
        MapJ map = zonesMap(null);
        // The container exposes the running server under the name the renderer forwards to. Its
        // own request and response objects carry the call, and the response body collects the
        // image bytes.
        MapServletContainer container = new MapServletContainer("mapxtreme", server);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        map.render(new IntraServletContainerRenderer(container.getServletContext(), "mapxtreme", container.newRequest(),
                container.newResponse(body)));
        // The renderer asks for a GIF; the map has fewer than 256 colours, so it is exact.
        assertArrayEquals(localPixels(map), pixels(ImageIO.read(new ByteArrayInputStream(body.toByteArray()))));
    }

    @Test
    public void remoteLayerSearchByRectangleAndMetadata() throws Exception {
        // Because the url is given, every search and metadata call on this layer goes through the
        // server.
        Layer layer = zonesMap(url).getLayers().elementAt(0);
        List names = new ArrayList();
        QueryParams qp = new QueryParams();
        // Only the East zone may fall in the rectangle x 5..11, y -1..5. Since name is first in
        // the requested columns, attribute 0 is the name.
        FeatureSet fs = layer.searchWithinRectangle(Arrays.asList("name", "pop"), new DoubleRect(5, -1, 11, 5), qp);
        for (Feature f = fs.getNextFeature(); f != null; f = fs.getNextFeature()) {
            names.add(f.getAttribute(0).getString());
        }
        assertEquals(Arrays.asList("East"), names);

        TableInfo info = layer.getTableInfo();
        // The table info seen through the server lists the columns as name, then pop.
        assertEquals(Arrays.asList("name", "pop"), Arrays.asList(info.getColumnName(0), info.getColumnName(1)));
        // Statistics over pop for the three zones: count 3, minimum 75, maximum 340.
        ColumnStatistics stats = layer.fetchColumnStatistics("pop");
        assertEquals(3, stats.getCount());
        assertEquals(75, stats.getMin().getInt());
        assertEquals(340, stats.getMax().getInt());
    }

    @Test
    public void namedMapOverHttp() throws Exception {
        NamedMapDefContainer container = new NamedMapDefContainer(url, null);
        // Saving through the container under the name zones must leave the definition on the
        // server, where mapExists finds it.
        zonesMap(null).saveMapDefinition(container, "zones");
        assertTrue(container.mapExists("zones"));

        MapJ loaded = new MapJ();
        // A separate container instance loads the map back by name, with its one layer still named
        // zones.
        loaded.loadMapDefinition(new NamedMapDefContainer(url, null), "zones");
        assertEquals(1, loaded.getLayers().size());
        assertEquals("zones", loaded.getLayers().elementAt(0).getName());
    }

    @Test
    public void multiPartImageIsOneFramedSection() throws Exception {
        MapJ map = zonesMap(null);
        // This constructor form gets the image as a multipart response. The image must still
        // decode to the local pixels, and isDone must report that the closing boundary ended the
        // stream.
        MapXtremeImageRenderer renderer = new MapXtremeImageRenderer(url, "image/png", true, 100);
        map.render(renderer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        renderer.toStream(png);
        assertArrayEquals(localPixels(map), pixels(ImageIO.read(new ByteArrayInputStream(png.toByteArray()))));
        assertTrue("the closing boundary ends the stream", renderer.isDone());
    }

    @Test
    public void remoteLayerSearchesByAttributeAndAtPoint() throws Exception {
        Layer layer = zonesMap(url).getLayers().elementAt(0);
        QueryParams qp = new QueryParams();
        // Name North must match exactly one feature. Its pop is attribute 1, because pop is second
        // in the column list, and equals 75.
        FeatureSet byName = layer.searchByAttribute(Arrays.asList("name", "pop"), "name", new Attribute("North"), qp);
        assertEquals(75, byName.getNextFeature().getAttribute(1).getInt());
        assertEquals(null, byName.getNextFeature());
        // The point (9, 1) lies inside the East zone.
        FeatureSet atPoint = layer.searchAtPoint(Arrays.asList("name"), new DoublePoint(9, 1), qp);
        assertEquals("East", atPoint.getNextFeature().getAttribute(0).getString());
    }

    /**
     * Collects attribute 0 of each feature as a string until the set returns null, keeping the
     * order the set yields.
     */
    private static List firstAttributes(FeatureSet fs) throws Exception {
        List values = new ArrayList();
        for (Feature f = fs.getNextFeature(); f != null; f = fs.getNextFeature()) {
            values.add(f.getAttribute(0).getString());
        }
        return values;
    }

    @Test
    public void remoteLayerSearchesByOneAndByTwoPrimaryKeys() throws Exception {
        Layer remote = zonesMap(url).getLayers().elementAt(0);
        Vector name = new Vector(Arrays.asList("name"));
        // Key 2 gives East. For keys 1 and 3 the remote result is compared with the local one
        // rather than with fixed names, so the remote path must reproduce the local values and
        // order.
        PrimaryKey[] one = {new PrimaryKey(new Attribute(2))};
        assertEquals(Arrays.asList("East"), firstAttributes(remote.searchByPrimaryKey(name, one, new QueryParams())));
        PrimaryKey[] two = {new PrimaryKey(new Attribute(1)), new PrimaryKey(new Attribute(3))};
        assertEquals(firstAttributes(zonesMap(null).getLayers().elementAt(0).searchByPrimaryKey(name, two, new QueryParams())),
                firstAttributes(remote.searchByPrimaryKey(name, two, new QueryParams())));
    }

    @Test
    public void remoteXYLayerGivesTheColumnsInTheOrderAsked() throws Exception {
        String jdbc = "jdbc:postgresql://127.0.0.1:5432/gis";
        // Needs a reachable database. The ms_sites table is dropped and recreated with two rows on
        // every run, so earlier runs leave nothing behind.
        try (Connection c = DriverManager.getConnection(jdbc, "gis", "gis"); Statement st = c.createStatement()) {
            st.execute("drop table if exists ms_sites");
            st.execute("create table ms_sites (id int primary key, name varchar(20), x double precision, y double precision)");
            st.execute("insert into ms_sites values (10, 'Norte', 1, 9), (20, 'Sur', 1, 1)");
        }
        List[] values = new List[2];
        // Pass 0 reads through a local provider and pass 1 through the server. Both use the same
        // table desc, with id as the key column and x, y as the coordinate columns.
        for (int i = 0; i < 2; i++) {
            XYDataProviderHelper helper = new XYDataProviderHelper("org.postgresql.Driver", jdbc, "gis", "gis");
            Layer layer = new MapJ().getLayers().add(i == 0 ? new LocalDataProviderRef(helper)
                    : new MapXtremeDataProviderRef(helper, url), new XYTableDescHelper("ms_sites", null, false, "x", "y",
                    null, RenditionType.none, null, RenditionType.none, new String[]{"id"}, CoordSys.longLatWGS84), "sites");
            values[i] = firstAttributes(layer.searchAll(Arrays.asList("name"), new QueryParams()));
        }
        // The local read gives Norte, then Sur, and the remote read must give the same list in the
        // same order.
        assertEquals(Arrays.asList("Norte", "Sur"), values[0]);
        assertEquals(values[0], values[1]);
    }

    @Test
    public void vectorFaultReachesTheDataProvider() throws Exception {
        MapJ map = new MapJ();
        // There is no MISSING.tab table, so the server's fault must reach the client as an
        // exception whose message names the table.
        Layer layer = map.getLayers().add(new MapXtremeDataProviderRef(new TABDataProviderHelper(dataDir), url),
                new TABTableDescHelper("MISSING.tab"), "missing");
        try {
            layer.searchAll(Arrays.asList("name"), new QueryParams());
            fail("a missing table must give a fault");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("MISSING"));
        }
    }

    @Test
    public void faultResponseReachesTheRenderer() throws Exception {
        // The server does not encode image/x-none. render must not throw here; the fault appears
        // only when toStream is called.
        MapXtremeImageRenderer renderer = new MapXtremeImageRenderer(url, "image/x-none");
        zonesMap(null).render(renderer);
        try {
            renderer.toStream(new ByteArrayOutputStream());
            fail("a fault must be thrown");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Unsupported image format: image/x-none"));
        }
    }

    @Test
    public void unknownNamedResourceIsNotFound() throws Exception {
        try {
            // Loading an unknown name must raise NamingException with a message that names the
            // resource.
            new NamedMapDefContainer(url, null).load("no-such-map");
            fail("an unknown resource must not be found");
        } catch (NamingException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no-such-map not found"));
        }
    }
}
