/*
 * Drives GeoSurf's print window and About box through Swing in one signed-in session. signIn
 * starts GeoSurfStandIn, builds one layer lister in a visible frame, registers its preferences
 * panel and signs in, and every test then reuses those static fields. Each print test opens a
 * print window through an action run on the event thread. It finds the showing PrintSystem by
 * walking every window's component tree and presses its controls on the event thread. printToFile
 * routes the text to a temporary file and reads it back, and stop shuts the server and disposes
 * every window after all tests.
 */
package edu.teltevex.CAST.GeoSurf.Framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import edu.teltevex.CAST.GeoSurf.GeoSurfStandIn;
import edu.teltevex.CAST.GeoSurf.LayerLister.LayerListerClient;
import edu.teltevex.CAST.GeoSurf.Metadata.SMMSMetadataClient;
import edu.teltevex.CAST.GeoSurf.Security.GeoSurfSignIn;
import edu.teltevex.CAST.GeoSurf.Security.Login;
import edu.teltevex.CAST.GeoSurf.event.LayerEvent;
import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Show and print metadata, print the layer list with its filter, and the About box. */
public class GeoSurfPrintTest {

    /**
     * Started once in signIn and stopped in stop; tests also ask it for shown messages through
     * waitForMessage.
     */
    static GeoSurfStandIn standIn;
    static Login login;
    static JFrame frame;
    /**
     * The lister every print test prints from; its layer list also supplies the layer the metadata
     * test selects.
     */
    static LayerListerClient layerLister;

    @BeforeClass
    public static void signIn() throws Exception {
        standIn = GeoSurfStandIn.start();
        login = new Login("demo");
        // The preferences object must exist before sign-in, because it is handed to signIn
        // together with the lister whose panel it now holds.
        Preferences preferences = new Preferences();
        layerLister = new LayerListerClient(new Hashtable2());
        preferences.registerPanel(layerLister.getPreferencesPanel());
        frame = new JFrame();
        frame.getContentPane().add(layerLister);
        frame.setVisible(true);
        // After sign-in the tests expect the lister's layer list to hold the layer named Ríos
        // principales, which they read by that name.
        GeoSurfSignIn.signIn(login, "ana", "geo123", preferences, layerLister);
    }

    @AfterClass
    public static void stop() {
        // The null check covers a start that threw, which leaves the field unset; the windows are
        // still disposed either way.
        if (standIn != null) standIn.stop();
        // Disposing every window, not only the frame, also closes print windows and dialogs that a
        // failed test left open.
        for (Window w : Window.getWindows()) w.dispose();
    }

    /** Waits for the print window to show, and returns it. */
    static PrintSystem shownPrintSystem() throws Exception {
        // A one-element array lets the lambda store what it finds, since a lambda can only capture
        // effectively final locals.
        final PrintSystem[] printSystem = new PrintSystem[1];
        // The search runs inside waitFor's condition, so a window that shows late is still found;
        // when several showing windows hold one, the last match wins.
        GeoSurfStandIn.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w) != null) printSystem[0] = find(w);
            return printSystem[0] != null;
        }, 10000);
        return printSystem[0];
    }

    /** Sends the open print window's text to the file, and returns that window. */
    static PrintSystem printTo(final File file) throws Exception {
        // The wait runs on the test thread, so it does not block the events that show the window;
        // only the clicks are moved onto the event thread.
        final PrintSystem[] printSystem = { shownPrintSystem() };
        GeoSurfStandIn.onEdt(() -> {
            // File output is chosen and the path typed before Print is pressed, since Print is the
            // click that acts on those settings.
            printSystem[0].fileRadioButton.doClick();
            printSystem[0].fileTextField.setText(file.getPath());
            printSystem[0].printButton.doClick();
        });
        return printSystem[0];
    }

    /** Sends the open print window's text to a file and returns it. */
    static String printToFile() throws Exception {
        // A fresh temporary file per call keeps one test from reading another's output.
        final File file = File.createTempFile("geosurf-print", ".txt");
        PrintSystem printSystem = null;
        try {
            printSystem = printTo(file);
            // The file is read as soon as the onEdt block returns, so the text is expected to be
            // written by the time Print's click has finished.
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } finally {
            // The finally deletes the file and hides the print window even when the read fails, so
            // the next test's shownPrintSystem, which only looks at showing windows, does not pick
            // up this one.
            file.delete();
            // printSystem is still null if printTo threw, and then there is no window to hide.
            if (printSystem != null) printSystem.getTopLevelAncestor().setVisible(false);
        }
    }

    /**
     * Depth-first search of the component tree: it returns the first PrintSystem met, or null when
     * there is none under c.
     */
    static PrintSystem find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof PrintSystem) return (PrintSystem) child;
            // A PrintSystem is matched before recursion, so the search never descends into one.
            if (child instanceof Container) {
                PrintSystem p = find((Container) child);
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void showAndPrintMetadata() throws Exception {
        // A fresh metadata client has nothing selected yet, so its print item is expected to be
        // disabled until a layer event arrives.
        final SMMSMetadataClient metadata = new SMMSMetadataClient();
        assertFalse(metadata.getPrintMetadataMenuItem().isEnabled());
        Hashtable layer = (Hashtable) layerLister.getLayerList().get("Ríos principales");
        // Selecting the layer loads its metadata and enables printing; the HTML title check
        // confirms which record was loaded.
        metadata.layerSelected(new LayerEvent(this, layer, new Hashtable2()));
        assertTrue(metadata.getMetadata().toFGDCHTMLString("").contains("<H1>Ríos principales</H1>"));
        assertTrue(metadata.getPrintMetadataMenuItem().isEnabled());
        // printMetadata opens the print window on the event thread; printToFile then finds that
        // window and prints it.
        GeoSurfStandIn.onEdt(() -> metadata.printMetadata());
        String printed = printToFile();
        assertTrue(printed, printed.contains("Abstract: Cauces de los ríos principales."));
        assertTrue(printed.contains("West_Bounding_Coordinate: -82.8"));
    }

    @Test
    public void printLayerList() throws Exception {
        // No geographic filter is made in this class, so the printed list is expected to say so
        // and to list the layer indented by two spaces.
        GeoSurfStandIn.onEdt(() -> layerLister.printToPrinter(""));
        String printed = printToFile();
        assertTrue(printed, printed.contains("Sin filtro geográfico"));
        assertTrue(printed.contains("  Ríos principales"));
    }

    @Test
    public void printToAFileThatCannotBeWrittenIsReported() throws Exception {
        GeoSurfStandIn.onEdt(() -> layerLister.printToPrinter(""));
        // The folder under the temp directory is never created, so writing the file there has to
        // fail.
        File file = new File(System.getProperty("java.io.tmpdir"), "geosurf-no-such-folder/layers.txt");
        PrintSystem printSystem = printTo(file);
        // No file may be left behind, and the failure message is expected to name the path.
        assertFalse(file.exists());
        assertTrue("the failed write is shown", standIn.waitForMessage(file.getPath(), 2000));
        // Hidden so that later searches for a showing print window skip this one.
        printSystem.getTopLevelAncestor().setVisible(false);
    }

    @Test
    public void printingToAPrinterWhenNoneIsInstalledIsReported() throws Exception {
        GeoSurfStandIn.onEdt(() -> layerLister.printToPrinter(""));
        final PrintSystem printSystem = shownPrintSystem();
        // On a machine with a printer the test is skipped rather than failed, since Print would
        // then send the job to a real one.
        assumeTrue("no printer is installed", printSystem.printServices.length == 0);
        GeoSurfStandIn.onEdt(() -> printSystem.printButton.doClick());
        assertTrue("the missing printer is shown", standIn.waitForMessage("No available printer", 2000));
        // After the missing printer is reported, the print window is expected to be closed.
        assertFalse(printSystem.getTopLevelAncestor().isVisible());
    }

    @Test
    public void aWidthThatIsNotANumberIsReportedAndTheWindowStaysOpen() throws Exception {
        GeoSurfStandIn.onEdt(() -> layerLister.printToPrinter(""));
        final PrintSystem printSystem = shownPrintSystem();
        GeoSurfStandIn.onEdt(() -> {
            printSystem.tabTextField.setText("08");
            // A width that is not a number must be reported by its own text, and the window must
            // stay open so it can be corrected.
            printSystem.characterTextField.setText("twelve");
            printSystem.printButton.doClick();
        });
        // The tab field's 08 is read as 8, so only the width is reported.
        assertTrue("the bad width is shown", standIn.waitForMessage("twelve", 2000));
        assertTrue(printSystem.getTopLevelAncestor().isVisible());
        printSystem.getTopLevelAncestor().setVisible(false);
    }

    @Test
    public void printWindowAndLanguageLabelInSpanish() throws Exception {
        PrintSystem printSystem = new PrintSystem();
        assertEquals("A la impresora", printSystem.printerRadioButton.getText());
        assertEquals("Imprimir", printSystem.printButton.getText());
        assertEquals("El idioma actual es:", new LocalePreference().messageLable.getText());
    }

    @Test
    public void aboutBox() throws Exception {
        final MainWindow mainWindow = new MainWindow("GeoSurf", 760, 600, true, true, true);
        // later starts the action without waiting, because the About box is modal and showing it
        // blocks; shown completes only once that call returns after the box is dismissed.
        java.util.concurrent.FutureTask<Object> shown = GeoSurfStandIn.later(() -> mainWindow.jMenuHelpAbout_actionPerformed(null));
        final MainWindow_AboutBox[] box = new MainWindow_AboutBox[1];
        GeoSurfStandIn.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof MainWindow_AboutBox && w.isShowing()) box[0] = (MainWindow_AboutBox) w;
            return box[0] != null;
        }, 10000);
        assertTrue(box[0].isModal());
        // Clicking the button ends the modal show, which lets the future begun by later complete.
        GeoSurfStandIn.onEdt(() -> box[0].button1.doClick());
        GeoSurfStandIn.await(shown);
        assertFalse(box[0].isShowing());
        mainWindow.dispose();
    }
}
