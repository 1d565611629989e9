/*
 * Drives a LayerListerClient in a visible frame through a signed-in session and checks the titles
 * it lists after metadata, geographic, cleared, cancelled and stored filters. One client, frame
 * and preferences object are built once in signIn and shared by every test, and clearFilters
 * empties both filters before each test so each one starts from the full list. Every action goes
 * through onEdt and every read through titles or settle, which wait until client.working is false,
 * because a refresh asked for while one runs is dropped. Private fields and methods of
 * MetadataFilter are reached by reflection through field and invoke.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.GeoSurf.Framework.Preferences;
import edu.teltevex.CAST.GeoSurf.GeoSurfStandIn;
import edu.teltevex.CAST.GeoSurf.Locator.Locator;
import edu.teltevex.CAST.GeoSurf.Metadata.MetadataFilter;
import edu.teltevex.CAST.GeoSurf.Security.GeoSurfSignIn;
import edu.teltevex.CAST.GeoSurf.Security.Login;
import edu.teltevex.CAST.GeoSurf.event.PointLocationEvent;
import edu.teltevex.CAST.GeoSurf.event.RectangleLocationEvent;
import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * List and select, metadata filter, geographic filter (rectangle, point and buffer; a named
 * polygon chosen in the locator), clear and cancel, and save, apply and merge of stored filters.
 */
public class GeoSurfLayerListerTest {

    static GeoSurfStandIn standIn;
    static JFrame frame;
    static Preferences preferences;
    /**
     * The client under test; its filter, list and working flag carry over from one test to the
     * next, so each test relies on clearFilters having reset them.
     */
    static LayerListerClient client;
    static Login login;

    @BeforeClass
    public static void signIn() throws Exception {
        // Started before the client signs in, so the sign-in has something to answer; stop shuts
        // it down after the last test.
        standIn = GeoSurfStandIn.start();
        frame = new JFrame();
        preferences = new Preferences();
        client = new LayerListerClient(new Hashtable2());
        // The client's preference panel is registered before sign-in, and the same preferences
        // object is then handed to the sign-in.
        preferences.registerPanel(client.getPreferencesPanel());
        frame.getContentPane().add(client);
        frame.setSize(450, 600);
        frame.setVisible(true);
        login = new Login("demo");
        // The client is passed as an authentication listener, and GeoSurfSignIn adds it before its
        // own recording listener, so the client hears of the verified login before signIn returns.
        GeoSurfSignIn.signIn(login, "ana", "geo123", preferences, client);
    }

    @AfterClass
    public static void stop() {
        if (standIn != null) standIn.stop();
        // Disposes every window still open, including dialogs the tests left behind, so none
        // outlives the class.
        for (java.awt.Window w : java.awt.Window.getWindows()) w.dispose();
    }

    @Before
    public void clearFilters() throws Exception {
        // A null event clears the metadata filter; the settle after each call keeps the second
        // clear from being dropped by the refresh the first one starts.
        onEdt(() -> client.metadataFilterCreated(null));
        settle();
        onEdt(() -> client.geographicFilterCreated(null));
        settle();
    }

    /** The list worker clears its flag just after closing the wait dialog; a change made before that is dropped. */
    static void settle() throws Exception {
        // Polls client.working for up to 10000 ms.
        GeoSurfStandIn.waitFor(() -> !client.working, 10000);
    }

    /**
     * Runs the action as a click would, on the event thread, where the list's modal wait dialog runs;
     * first waits for the last refresh to end, as a refresh asked for during one is dropped.
     */
    static void onEdt(GeoSurfStandIn.Action action) throws Exception {
        settle();
        GeoSurfStandIn.onEdt(action);
    }

    static List<String> titles() throws Exception {
        settle();
        // The tests compare this list in a fixed order, so they depend on the order the key set of
        // getLayerList yields.
        return new ArrayList<String>(client.getLayerList().keySet());
    }

    @Test
    public void listAndSelectLayer() throws Exception {
        assertEquals(Arrays.asList("Carreteras", "Ciudades", "Modelo de elevación 90 m", "Ortofotos del Canal 1998",
                "Provincias de Panamá", "Ríos principales", "Áreas protegidas"), titles());
        // With nothing selected the download button is off; selecting a title is what turns it on.
        assertFalse(client.getDownloadButton().isEnabled());
        onEdt(() -> client.getJList().setSelectedValue("Ciudades", false));
        assertTrue(client.getDownloadButton().isEnabled());
    }

    @Test
    public void metadataFilter() throws Exception {
        final MetadataFilter metadataFilter = new MetadataFilter(frame);
        metadataFilter.addMetadataFilterListener(client);
        // Filtering by the hydrography category leaves one layer and puts the category's display
        // label into the filter text.
        setCategory(metadataFilter, "hydrography");
        assertEquals(Arrays.asList("Ríos principales"), titles());
        assertTrue(client.filterTextArea.getText().contains("Hidrografía"));

        // An empty category is applied first so that the date filter below is tested on its own;
        // settle then lets that refresh finish.
        setCategory(metadataFilter, "");
        settle();
        // A minimum date of 1 January 2003 with empty key words leaves three layers.
        onEdt(() -> {
            ((javax.swing.JTextField) field(metadataFilter, "minDateField")).setText("1/1/2003");
            ((javax.swing.JTextField) field(metadataFilter, "keyWordsField")).setText("");
            invoke(metadataFilter, "createFilter");
        });
        assertEquals(Arrays.asList("Carreteras", "Provincias de Panamá", "Áreas protegidas"), titles());
        metadataFilter.dispose();
    }

    /**
     * loadValues runs before the category is selected and createFilter after it, all inside one
     * event-thread action.
     */
    static void setCategory(final MetadataFilter metadataFilter, final String category) throws Exception {
        onEdt(() -> {
            invoke(metadataFilter, "loadValues");
            ((javax.swing.JComboBox) field(metadataFilter, "categoryComboBox")).setSelectedItem(category);
            invoke(metadataFilter, "createFilter");
        });
    }

    /**
     * Reads a field declared on the object's own class, not on a superclass, past access checks;
     * an unknown name throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Calls a no-argument method declared on the object's own class; an exception it throws
     * arrives wrapped in InvocationTargetException.
     */
    static void invoke(Object o, String name) throws Exception {
        java.lang.reflect.Method m = o.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(o);
    }

    @Test
    public void geographicFilters() throws Exception {
        final Locator locator = new Locator("R", false);
        locator.addLocatorListener(client);
        // The corners are given as (-77.2, 8.5) and (-78.5, 7.2); the xMin checked below is -78.5,
        // the smaller longitude, not the first one given.
        locator.locationUpdated(new RectangleLocationEvent(this, -77.2, 8.5, -78.5, 7.2));
        // Updating the locator's location alone changes nothing in the client; clicking its
        // default button is what sends the filter.
        onEdt(() -> locator.getDefaultButton().doClick());
        assertEquals(Arrays.asList("Carreteras", "Ciudades", "Modelo de elevación 90 m", "Provincias de Panamá",
                "Ríos principales", "Áreas protegidas"), titles());
        assertEquals(Double.valueOf(-78.5), client.getFilter().get("xMin"));

        // A point at (-79.52, 8.98) with 5.0 as its third value; five layers remain, among them
        // the 1998 orthophotos that the rectangle left out.
        locator.locationUpdated(new PointLocationEvent(this, -79.52, 8.98, 5.0));
        onEdt(() -> locator.getDefaultButton().doClick());
        assertEquals(Arrays.asList("Carreteras", "Ciudades", "Modelo de elevación 90 m", "Ortofotos del Canal 1998",
                "Provincias de Panamá"), titles());
    }

    @Test
    public void namedAreaChosenInTheLocator() throws Exception {
        final Locator locator = new Locator("G", false);
        locator.addLocatorListener(client);
        // Selects the group at index 1 of the polygon panel; the assertion below pins it to
        // polygon ID D04.
        locator.getPolygonPanel().selectGroup((edu.teltevex.CAST.GeoSurf.Locator.PolygonPanel.PolyGroup) locator.getPolygonPanel().getPolyGroups().get(1));
        assertEquals("first district of the first province: Chiriquí, Boquete", "D04", locator.getPolygonPanel().getPolyID());
        onEdt(() -> locator.getDefaultButton().doClick());
        // The named filter keeps the polygon ID as locationName and a moniker that contains the
        // district's name.
        assertEquals("D04", client.getFilter().get("locationName"));
        assertTrue(client.getFilter().getString("locationMoniker").contains("Boquete"));
        assertEquals(Arrays.asList("Modelo de elevación 90 m", "Provincias de Panamá"), titles());
    }

    @Test
    public void clearAndCancel() throws Exception {
        // A rectangle from -83 to -82 and 8 to 9 narrows the list; its titles are kept for the
        // last assertion.
        onEdt(() -> client.geographicFilterCreated(new RectangleLocationEvent(this, -83, 8, -82, 9)));
        List<String> chiriqui = titles();
        onEdt(() -> client.getClearLocationButton().doClick());
        assertEquals(7, titles().size());
        onEdt(() -> client.geographicFilterCreated(new RectangleLocationEvent(this, -77.3, 7.3, -77.25, 7.35)));
        // The closure is run directly with a null event, as a press of Cancel, and undoes the tiny
        // rectangle filter set just before.
        onEdt(() -> new LayerListerClientClosure19(client).actionPerformed(null));
        assertEquals("cancel brings back the list before the change", 7, titles().size());
        // Checked last: the earlier rectangle had left out the protected areas layer.
        assertFalse(chiriqui.contains("Áreas protegidas"));
    }

    @Test
    public void cancelSlowRefresh() throws Exception {
        // The list and filter text are captured before the slow refresh, to show that cancelling
        // restores both.
        List<String> before = titles();
        String filterText = client.filterTextArea.getText();
        // The name of the client's last worker thread; a change in it marks that the new refresh
        // has started.
        final String lastWorker = client.servletThreadName;
        // Delays each list answer by 20000 ms, longer than any wait below, so Cancel lands while
        // the refresh runs; the finally block resets it for the other tests.
        standIn.server.listDelay = 20000;
        try {
            // Scheduled with later rather than onEdt, so the test thread stays free to press
            // Cancel while the refresh is still running.
            java.util.concurrent.FutureTask<Object> refresh = GeoSurfStandIn.later(() -> client.geographicFilterCreated(new RectangleLocationEvent(this, -83, 8, -82, 9)));
            GeoSurfStandIn.waitFor(() -> !String.valueOf(lastWorker).equals(client.servletThreadName), 10000);
            // Calls GeoSurfStandIn.onEdt directly, not this class's onEdt, which would first wait
            // for the running refresh to end.
            GeoSurfStandIn.onEdt(() -> new LayerListerClientClosure19(client).actionPerformed(null));
            GeoSurfStandIn.await(refresh);
            GeoSurfStandIn.waitFor(() -> !serverWorkerRuns(), 10000);
            // the client's worker restores the list, then may wait on its dispose of the dialog that
            // Cancel disposed at the same time
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.getName().equals(client.threadName)) t.join(3000);
        } finally {
            standIn.server.listDelay = 0;
        }
        assertFalse("the server's list worker was stopped", serverWorkerRuns());
        assertEquals("the old list stays", before, titles());
        assertEquals("the old filter stays", filterText, client.filterTextArea.getText());
        // The geographic filter type stays none, as clearFilters left it before the test.
        assertEquals("none", client.getFilter().get("geographicFilterType"));
    }

    private static boolean serverWorkerRuns() {
        // Scans every live thread for a name beginning with LayerLister-.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("LayerLister-"));
    }

    @Test
    public void saveApplyAndMergeStoredFilter() throws Exception {
        // A rectangle from -78.5 to -77.2 and 7.2 to 8.5; its list is kept and the filter is saved
        // under the name Darién.
        onEdt(() -> client.geographicFilterCreated(new RectangleLocationEvent(this, -78.5, 7.2, -77.2, 8.5)));
        List<String> darien = titles();
        onEdt(() -> client.notifySaveFilter("Darién"));
        settle();
        onEdt(() -> client.geographicFilterCreated(null));
        assertEquals(7, titles().size());

        // The closure, run with a null event, applies the stored filter, so the list matches the
        // one saved.
        onEdt(() -> new LayerListerClientClosure9(client).actionPerformed(null));
        assertEquals(darien, titles());

        onEdt(() -> client.geographicFilterCreated(null));
        settle();
        // An environment metadata filter is set first; the closure then merges the stored filter,
        // which adds its geographic part and keeps the metadata filter, leaving one layer.
        onEdt(() -> client.metadataFilterCreated(new edu.teltevex.CAST.GeoSurf.event.MetadataFilterEvent(this, "standard", "", null, null, "environment", "", "")));
        onEdt(() -> new LayerListerClientClosure12(client).actionPerformed(null));
        assertEquals("geographic part merged, metadata kept", Arrays.asList("Áreas protegidas"), titles());

        // Loads the stored preferences afresh with the user's name and the client's session code,
        // to show the save reached the server.
        LayerListerPreference stored = new LayerListerPreference();
        stored.load("ana", client.sessionCode);
        assertTrue("the filter was stored on the server", ((Hashtable) stored.getData().get("filters")).containsKey("Darién"));
    }
}
