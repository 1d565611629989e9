/*
 * Starts the server once and writes client.config into the working folder, where the test mains
 * read it. It calls each test main in turn. The output of DBResourceBundle.main is captured, and
 * the showing frames are counted after the GUI mains.
 */
package edu.teltevex.CAST.GeoSurf.Framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.GeoSurf.GeoSurfStandIn;
import edu.teltevex.CAST.GeoSurf.LayerLister.LayerListerClient;
import edu.teltevex.CAST.GeoSurf.Map.PreviewMapPreference;
import edu.teltevex.CAST.GeoSurf.Security.Login;
import edu.teltevex.CAST.GeoSurf.Security.UserInformation;

import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The GeoSurf test mains, which read client.config from the working folder (written
 * there for the test, pointing at the stand-in, and removed afterwards).
 */
public class GeoSurfTestMainsTest {

    static GeoSurfStandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        standIn = GeoSurfStandIn.start();
        // The working-folder config is held under a file lock, and the previous config is put back
        // when the server stops.
        standIn.useWorkingConfig();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (standIn != null) standIn.stop();
        // Disposes every window the mains opened.
        for (Window w : Window.getWindows()) w.dispose();
    }

    /**
     * Only showing frames are counted, so dialogs and hidden windows do not change the total.
     */
    static int windowsShown() {
        int n = 0;
        for (Window w : Window.getWindows()) if (w.isShowing() && w instanceof Frame) n++;
        return n;
    }

    @Test
    public void testMainsStartWithTheConfiguration() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is swapped for a buffer and put back in finally, even if main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            DBResourceBundle.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The printed text is the failure message, so a failed run shows what was printed.
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("testKey"));

        int before = windowsShown();
        MainWindow.main(new String[0]);
        Login.main(new String[0]);
        LayerListerClient.main(new String[0]);
        // The three GUI mains each show one frame.
        assertEquals(before + 3, windowsShown());
        LocalePreference.main(new String[0]);
        UserInformation.main(new String[0]);
        PreviewMapPreference.main(new String[0]);
        PrintSystem.main(new String[0]);
        // The next four mains add two frames in all, one of them the print window.
        assertEquals("the print window comes up too", before + 5, windowsShown());
    }
}
