/*
 * Signs the demo account in with a UserReportClient as its listener, clicks the view-report menu
 * item on the event thread, and checks the report's first lines and that its dialog is visible.
 */
package edu.teltevex.CAST.GeoSurf.Report;

import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.GeoSurf.GeoSurfStandIn;
import edu.teltevex.CAST.GeoSurf.Security.GeoSurfSignIn;
import edu.teltevex.CAST.GeoSurf.Security.Login;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The signed-in user's report. */
public class GeoSurfReportTest {

    static GeoSurfStandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        standIn = GeoSurfStandIn.start();
    }

    @AfterClass
    public static void stop() {
        if (standIn != null) standIn.stop();
    }

    @Test
    public void viewReport() throws Exception {
        UserReportClient report = new UserReportClient(null);
        Login login = new Login("demo");
        // The report client is the only listener passed, so it learns the verified user from this
        // sign-in.
        GeoSurfSignIn.signIn(login, "demo", "demo", report);
        GeoSurfStandIn.onEdt(() -> report.getViewReportMenuItem().doClick());
        // Expects a user line, then a level line giving level 0 as view only.
        assertTrue(report.getReportText(), report.getReportText().startsWith("User: demo (Demo User)\nLevel: 0, view only"));
        assertTrue(report.dialog.isVisible());
        report.dialog.dispose();
        login.dispose();
    }
}
