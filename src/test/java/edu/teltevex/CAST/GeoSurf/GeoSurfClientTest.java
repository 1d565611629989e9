/*
 * Runs the whole GeoSurf client once, as a standalone program, and checks it from start to exit.
 * start brings up GeoSurfStandIn, points the client at a working config, then calls init and
 * start, and both tests share that client. Private fields are reached by reflection through field.
 * Map drags are sent as synthetic mouse events on the event thread. The geo-filter test saves and
 * restores the static Preferences.preferences and the default locale, so the shared session is
 * left as it was found.
 */
package edu.teltevex.CAST.GeoSurf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.GeoSurf.Locator.Locator;
import edu.teltevex.CAST.GeoSurf.MapWrapper.MapWrapperMXJ45.MapWrapperMXJ45;
import edu.teltevex.CAST.GeoSurf.Security.GeoSurfSignIn;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start (banner, strings, login window), sign-in through the whole client (main window after
 * sign-in), the geographic filter with the map (a rectangle dragged on the map becomes the filter) and exit.
 * The client reads client.config from the working folder: written there for the test.
 */
public class GeoSurfClientTest {

    static GeoSurfStandIn standIn;
    static GeoSurfClient client;

    @BeforeClass
    public static void start() throws Exception {
        standIn = GeoSurfStandIn.start();
        // Called before init, so the config is in place before the client is built and started.
        standIn.useWorkingConfig();
        client = new GeoSurfClient();
        // Set before init, and cleared again only just before Exit in the end-to-end test.
        client.isStandalone = true;
        client.init();
        client.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (standIn != null) standIn.stop();
        for (java.awt.Window w : java.awt.Window.getWindows()) w.dispose();
    }

    /**
     * Reads only a field declared on the object's own class; an inherited field makes
     * getDeclaredField throw NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void drag(final JComponent map, final int x0, final int y0, final int x1, final int y1) throws Exception {
        GeoSurfStandIn.onEdt(() -> {
            // Press, one drag to the end point, then a release that carries no modifiers, as a
            // real button release does; they run on the event thread so the map handles them in
            // order with its other events.
            map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x0, y0, 1, false, MouseEvent.BUTTON1));
            map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x1, y1, 1, false, MouseEvent.BUTTON1));
            map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_RELEASED, 0, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
        });
    }

    @Test
    public void geoFilterOpensAtItsSizeAfterALanguageChange() throws Exception {
        // The signed-in Preferences.preferences is set aside and cleared so GeoFilter is built
        // without it; the finally puts it back.
        edu.teltevex.CAST.GeoSurf.Framework.Preferences signedIn = edu.teltevex.CAST.GeoSurf.Framework.Preferences.preferences;
        edu.teltevex.CAST.GeoSurf.Framework.Preferences.preferences = null;
        // The filter is built under a US locale and only then switched to Spanish, so the check
        // covers a language change made after construction.
        java.util.Locale.setDefault(java.util.Locale.US);
        try {
            final GeoFilter geoFilter = new GeoFilter("G", null, false);
            java.util.Locale.setDefault(new java.util.Locale("es", "PA"));
            GeoSurfStandIn.onEdt(() -> {
                // The change is signalled before the button opens the filter, and the locator must
                // then be exactly its preferred size.
                geoFilter.preferencesChanged(null);
                geoFilter.getGeoFilterButton().doClick();
            });
            Locator locator = (Locator) field(geoFilter, "locator");
            assertEquals("the Spanish locator is shown whole", locator.getPreferredSize(), locator.getSize());
            geoFilter.dispose();
        } finally {
            edu.teltevex.CAST.GeoSurf.Framework.Preferences.preferences = signedIn;
            // The default is set back to es-PA, the locale this class leaves in place for the rest
            // of the session.
            java.util.Locale.setDefault(new java.util.Locale("es", "PA"));
        }
    }

    @Test
    public void startSignInFilterOnTheMapAndExit() throws Exception {
        // Right after start only the login window is expected, and the Archivo label shows the
        // menus are in Spanish.
        assertFalse("the banner is gone", client.banner.isVisible());
        assertTrue(client.login.isVisible());
        assertFalse(client.mainWindow.isVisible());
        assertEquals("Archivo", client.fileMenu.getText());

        GeoSurfSignIn.signIn(client.login, "ana", "geo123");
        assertTrue(client.mainWindow.isVisible());
        // Seven layers are expected while no filter is set.
        assertEquals(7, client.layerLister.getLayerList().size());

        // "2. Create Geographic Filter...", Show Map, the rectangle tool, a drag on the map, Create Filter
        java.util.concurrent.FutureTask<Object> geoFilterClosed = GeoSurfStandIn.later(() -> client.geoFilter.getGeoFilterButton().doClick());
        // The filter's button was clicked through later, without waiting, and geoFilterClosed
        // completes only when that click returns after the window closes.
        GeoSurfStandIn.waitFor(() -> client.geoFilter.isShowing(), 10000);
        final Locator locator = (Locator) field(client.geoFilter, "locator");
        GeoSurfStandIn.onEdt(() -> {
            // The actions are sent to the locator directly, by their command strings.
            locator.actionPerformed(new ActionEvent(this, 0, "rectangle"));
            locator.actionPerformed(new ActionEvent(this, 0, "Show Map"));
        });
        MapWrapperMXJ45 wrapper = (MapWrapperMXJ45) field(client.geoFilter, "mapWrapper");
        final JComponent map = wrapper.getVisualMapJ();
        // The box tool is reached by reflection and used as a Swing Action; activating it is what
        // makes the drag below define a rectangle.
        final Object boxTool = field(wrapper, "boundBoxMapTool");
        GeoSurfStandIn.onEdt(() -> {
            ((javax.swing.Action) boxTool).actionPerformed(new ActionEvent(boxTool, 0, "box"));
            // validate lays out the newly shown map so that it gets a real size.
            client.geoFilter.validate();
        });
        // Waits until the map is laid out wider than 50 pixels, since the drag points are
        // fractions of its width and height.
        GeoSurfStandIn.waitFor(() -> map.getWidth() > 50, 10000);
        int w = map.getWidth();
        int h = map.getHeight();
        // Example: a 600 by 400 map gives a drag from (60, 80) to (240, 280), a box in the left
        // part of the map that the asserts expect to end west of longitude -79.5.
        drag(map, w / 10, h / 5, w * 4 / 10, h * 7 / 10);
        // The default button creates the filter and closes the window; await then waits for the
        // click begun in later to return.
        GeoSurfStandIn.onEdt(() -> locator.getDefaultButton().doClick());
        GeoSurfStandIn.await(geoFilterClosed);
        // Polls the lister's private working flag until it is false, before the filter and the
        // list are read.
        GeoSurfStandIn.waitFor(() -> {
            try {
                return !(Boolean) field(client.layerLister, "working");
            } catch (Exception e) {
                // A reflection failure is turned into an unchecked exception, which ends the wait.
                throw new RuntimeException(e);
            }
        }, 10000);
        double xMin = (Double) client.layerLister.getFilter().get("xMin");
        double xMax = (Double) client.layerLister.getFilter().get("xMax");
        // The box must start no further west than Locator.MINLON, have its minimum below its
        // maximum, and end west of -79.5.
        assertTrue(xMin + " " + xMax, Locator.MINLON <= xMin && xMin < xMax && xMax < -79.5);
        // A layer outside the box is expected to drop out of the filtered list.
        assertFalse(new ArrayList<String>(client.layerLister.getLayerList().keySet()).contains("Áreas protegidas"));
        assertFalse(client.geoFilter.isVisible());

        // The standalone flag is turned off before Exit is clicked, and afterwards the test checks
        // only that the main window is hidden.
        client.isStandalone = false;
        GeoSurfStandIn.onEdt(() -> client.exitMenuItem.doClick());
        assertFalse(client.mainWindow.isVisible());
    }
}
