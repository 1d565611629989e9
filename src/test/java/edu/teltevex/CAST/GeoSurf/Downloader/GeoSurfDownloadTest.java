/*
 * Runs downloads against the server started by GeoSurfStandIn. dialogFor builds a DownloadDialog
 * with its preference panels and signs in. download fires a DownloadEvent on the event thread,
 * presses Submit if the dialog appears, and waits for the request to finish. Server replies show
 * up as JOptionPane text collected in standIn.messages, and the files written appear in
 * standIn.output. One server and one parent frame are shared by every test in the class.
 */
package edu.teltevex.CAST.GeoSurf.Downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.GeoSurf.Framework.Preferences;
import edu.teltevex.CAST.GeoSurf.GeoSurfStandIn;
import edu.teltevex.CAST.GeoSurf.LayerLister.LayerData;
import edu.teltevex.CAST.GeoSurf.Security.GeoSurfSignIn;
import edu.teltevex.CAST.GeoSurf.Security.Login;
import edu.teltevex.CAST.GeoSurf.event.DownloadEvent;
import edu.teltevex.CAST.GeoSurf.event.LocationEvent;
import edu.teltevex.CAST.GeoSurf.event.NamedLocationEvent;
import edu.teltevex.CAST.GeoSurf.event.RectangleLocationEvent;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import java.util.concurrent.FutureTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Download of a layer and its branches: demo user refused, size over MaxDownloadSize, named clip polygon. */
public class GeoSurfDownloadTest {

    /**
     * Shared by every test and stopped once in stopServer.
     */
    static GeoSurfStandIn standIn;
    /**
     * Parent frame for the dialogs; it is disposed when the class finishes.
     */
    static JFrame frame = new JFrame();

    @BeforeClass
    public static void startServer() throws Exception {
        // start also writes the client configuration and sets the Spanish (Panama) locale, so the
        // expected server messages are in Spanish.
        standIn = GeoSurfStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        frame.dispose();
        // standIn is null if start threw, so it is only stopped when it exists.
        if (standIn != null) standIn.stop();
    }

    /** A download dialog as the client builds it, signed in as the given user. */
    static DownloadDialog dialogFor(String user, String password) throws Exception {
        Login login = new Login("demo");
        Preferences preferences = new Preferences();
        DownloadDialog dialog = new DownloadDialog(frame, preferences);
        preferences.registerPanel(login.getPreferencesPanel());
        preferences.registerPanel(dialog.getVectorPreferencesPanel());
        preferences.registerPanel(dialog.getRasterPreferencesPanel());
        // The login's panel and the dialog's vector and raster panels are registered before
        // signIn; the dialog is passed to signIn as well.
        GeoSurfSignIn.signIn(login, user, password, preferences, dialog);
        // The login window is no longer needed once sign-in is done; only the dialog is returned.
        login.dispose();
        return dialog;
    }

    /** Asks for the download; when the dialog comes up, presses Submit. Returns whether it came up. */
    static boolean download(final DownloadDialog dialog, LayerData layer, LocationEvent location) throws Exception {
        final DownloadEvent event = new DownloadEvent(frame, layer, location);
        // Old messages are cleared, so waitForMessage sees only replies to this download.
        standIn.messages.clear();
        // The modal dialog runs its own event loop on the event thread until Submit closes it.
        final FutureTask<Object> asked = GeoSurfStandIn.later(() -> dialog.downloadRequested(event));
        // Waits up to 10 s for either the dialog to appear or downloadRequested to return without
        // it, as it does for a layer over the size limit.
        GeoSurfStandIn.waitFor(() -> dialog.isVisible() || asked.isDone(), 10000);
        boolean shown = dialog.isVisible();
        // Submit is pressed on the event thread, where the modal dialog's loop is running.
        if (shown) GeoSurfStandIn.onEdt(() -> dialog.submitButton_actionPerformed(null));
        // A failure inside downloadRequested is rethrown here, and the wait is bounded at 30 s.
        GeoSurfStandIn.await(asked);
        return shown;
    }

    static final LayerData CITIES = new LayerData("Ciudades", "POBLADOS", "CIUDADES_PT", "SMMSMETA", "point");

    @Test
    public void downloadWritesTheClippedLayer() throws Exception {
        DownloadDialog dialog = dialogFor("ana", "geo123");
        // The rectangle the point layer is clipped to.
        assertTrue(download(dialog, CITIES, new RectangleLocationEvent(this, -80, 7.5, -79, 9.5)));
        // The server's job message confirms that the download was accepted.
        assertTrue(standIn.waitForMessage("Mensaje del servidor:\nJob", 3000));
        // Output files are named with the user, a hyphen and the layer name, so exactly one file
        // must match.
        File[] written = standIn.output.listFiles((d, n) -> n.startsWith("ana-") && n.contains("CIUDADES_PT"));
        assertEquals(1, written.length);
        String content = new String(Files.readAllBytes(written[0].toPath()), "UTF-8");
        assertTrue(content.contains("Colón") && content.contains("La Chorrera") && content.contains("Panamá"));
        // Three city names fall inside the clip, and one name must be left out.
        assertFalse(content.contains("Penonomé"));
        assertFalse(dialog.isVisible());
    }

    @Test
    public void namedPolygonDownloadOfTheGrid() throws Exception {
        DownloadDialog dialog = dialogFor("ana", "geo123");
        LayerData dem = new LayerData("Modelo de elevación 90 m", "ELEVACION", "DEM90_GRID", "SMMSMETA", "grid");
        // The clip is named by a polygon layer, a key and a name instead of a rectangle.
        assertTrue(download(dialog, dem, new NamedLocationEvent(this, "CLIP_POLYGONS", "P08", "Darién")));
        File[] written = standIn.output.listFiles((d, n) -> n.contains("DEM90_GRID"));
        assertEquals(1, written.length);
        // The grid is written as an ASCII grid, so its header gives the clipped size and the west
        // edge.
        assertTrue(new String(Files.readAllBytes(written[0].toPath()), "UTF-8").startsWith("ncols 14\nnrows 22\nxllcorner -78.6\n"));
    }

    @Test
    public void demoUserMayNotDownload() throws Exception {
        DownloadDialog dialog = dialogFor("demo", "demo");
        // Even the demo user gets the dialog; the refusal comes from the server after Submit, and
        // no demo- file is written.
        assertTrue(download(dialog, CITIES, null));
        assertTrue(standIn.waitForMessage("Esta cuenta no puede descargar datos.", 3000));
        assertEquals(0, standIn.output.listFiles((d, n) -> n.startsWith("demo-")).length);
    }

    @Test
    public void layerOverMaxDownloadSizeIsRefused() throws Exception {
        DownloadDialog dialog = dialogFor("ana", "geo123");
        LayerData dem = new LayerData("Modelo de elevación 90 m", "ELEVACION", "DEM90_GRID", "SMMSMETA", "grid");
        // 5078 MB is over the 2000 MB limit per layer, so the refusal comes before any dialog.
        assertFalse("no dialog for a layer of 5078 MB", download(dialog, dem, null));
        assertTrue(standIn.waitForMessage("5078 megabytes.", 3000));
        assertTrue(standIn.waitForMessage("Su límite es de 2000 megabytes por capa.", 1000));
    }
}
