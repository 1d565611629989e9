/*
 * Drives the survey editor's Swing dialogs from the test thread using helpers of
 * ArchaeoFusionProgGui. As used here, later runs a blocking call as a FutureTask, and window finds
 * a window by its title. onEdt runs code on the event dispatch thread and returns its value, and
 * answerMessage returns a shown message's text. A dialog-opening call such as FileLoader.loadTiles
 * runs through later, so the test can fill in its dialog and then collect the result with a timed
 * get. Tests share a template file in the user directory and the current project, and tearDown
 * removes both and closes any open dialogs.
 */
package edu.teltevex.CAST.ArchaeoFusion.SurveyEditor;

import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.answerMessage;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.all;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.button;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.click;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.find;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.later;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.onEdt;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgWindow;
import edu.teltevex.CAST.ArchaeoFusion.FileLoader.FileLoader;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.util.AzimuthCalculator;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** New survey from instrument files through the file loader with a template; edit survey. */
public class ArchaeoFusionProgNewSurveyTest {

    /**
     * Holds the project folder and the malformed grid written by one test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Written into the user directory's FileLoaderTemplates folder. The loader lists it as
     * ProgTestSurfer, the file name without ".txt".
     */
    File template = new File(ArchaeoFusion.userDirectory + "FileLoaderTemplates", "ProgTestSurfer.txt");

    /**
     * Closes any dialog still open, deletes the template and clears the current project, so the
     * next test starts without them.
     */
    @After
    public void tearDown() throws Exception {
        edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.closeDialogs();
        template.delete();
        Project.clearCurrentProject();
    }

    /**
     * Resources are read as files. new File(URI) accepts only a file: URI, so this works while the
     * resources sit in a directory, not inside a jar.
     */
    static File resource(String name) throws Exception {
        return new File(ArchaeoFusionProgNewSurveyTest.class.getResource("/archaeofusion-prog/" + name).toURI());
    }

    /** File › New Survey's file loader with a Surfer ASCII template, the files chosen in its chooser. */
    FutureTask<Vector<TilePanel>> loadWithTemplate(File... files) throws Exception {
        template.getParentFile().mkdirs();
        // Template lines are joined with CRLF. The first line is the data type that the survey
        // later reports as MAGNETOMETRY.
        Files.write(template.toPath(), String.join("\r\n", "MAGNETOMETRY", "BARTINGTON_GRAD601", "SURFER_ASCII", "NANO_TESLAS",
            "1", "4.0", "3.0", "4", "3", "NaN", "LOWER_LEFT", "UP", "ZIGZAG").getBytes());
        // loadTiles does not return while its dialog is open, so it runs through later, leaving
        // this thread free to drive the dialog.
        FutureTask<Vector<TilePanel>> loader = later(() -> FileLoader.loadTiles(new JPanel()));
        Window dialog = window("Load File");
        @SuppressWarnings("unchecked") JComboBox<String> templates = all(dialog, JComboBox.class).get(0);
        onEdt(() -> { templates.setSelectedItem("ProgTestSurfer"); return null; });
        click(button(dialog, "Select Files"));
        JFileChooser chooser = find(JFileChooser.class);
        // Selecting the files and approving on the event thread acts like a user choosing them in
        // the chooser.
        onEdt(() -> { chooser.setSelectedFiles(files); chooser.approveSelection(); return null; });
        return loader;
    }

    @Test(timeout = 60000)
    public void newSurveyOfTwoTilesFromATemplateAndTwoSurferGrids() throws Exception {
        // The 20-second wait stays inside the test's 60-second timeout.
        Vector<TilePanel> tiles = loadWithTemplate(resource("gridA.grd"), resource("gridB.grd")).get(20, TimeUnit.SECONDS);
        assertEquals(2, tiles.size());

        ArchaeoFusionProgWindow window = ArchaeoFusionProgWindow.get();
        Project project = onEdt(() -> window.newProject(folder.getRoot()));
        // Tiles are placed before the survey is created from them. The second tile's X offset then
        // reads 4.0.
        SurveyTool.placeTiles(tiles, 0);
        Survey survey = onEdt(() -> SurveyTool.createSurvey("Field 1", -1.5, 52.1, 10, tiles));
        assertTrue(project.getSurveyList().contains(survey));
        assertEquals(2, survey.getSurveyTileList().size());
        assertEquals(4.0, survey.getSurveyTileList().get(1).getSurveyTileData().getSurveyOffsetX(), 1e-9);
        assertEquals("MAGNETOMETRY", survey.getSurveyTileList().get(0).getSurveyTileData().getDataType().name());
        // A sample from the first grid's source image must keep the value read from its file.
        assertEquals(12.0, survey.getSurveyTileList().get(0).getSurveyTileData().getSourceImage()[3][2][0], 0);
    }

    @Test(timeout = 60000)
    public void malformedSurferGridIsReportedAndTheLoaderWaitsOnlyForTheHourGlass() throws Exception {
        File broken = folder.newFile("broken.grd");
        // A header other than Surfer ASCII's DSAA makes the loader refuse the file.
        Files.write(broken.toPath(), "DSXX\n4 3\n".getBytes());
        FutureTask<Vector<TilePanel>> loader = loadWithTemplate(broken);
        assertEquals("Not a Surfer ASCII Grid file.", answerMessage());
        // the hour-glass's wait runs inside the message's (see FileLoader.loadTiles); closing it, which
        // a user can't, lets loadTiles return
        edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.closeDialogs();
        // After the error, loadTiles still returns a non-null result.
        assertNotNull(loader.get(20, TimeUnit.SECONDS));
    }

    @Test(timeout = 60000)
    public void fileLoaderRefusesAnIncompleteTemplate() throws Exception {
        // No template is chosen, so pressing Select Files reports the unfilled fields.
        FutureTask<Vector<TilePanel>> loader = later(() -> FileLoader.loadTiles(new JPanel()));
        Window dialog = window("Load File");
        click(button(dialog, "Select Files"));
        assertEquals("Some fields are not filled out.", answerMessage());
        // Hiding the dialog lets loadTiles return, and its result is an empty vector rather than
        // null.
        onEdt(() -> { dialog.setVisible(false); return null; });
        Vector<TilePanel> tiles = loader.get(10, TimeUnit.SECONDS);
        assertNotNull(tiles);
        assertTrue(tiles.isEmpty());
    }

    @Test(timeout = 60000)
    public void editSurveyRenamesMovesAndPlacesTiles() throws Exception {
        ArchaeoFusionProgWindow window = ArchaeoFusionProgWindow.get();
        Survey survey = onEdt(() -> { window.newProject(folder.getRoot()); return window.newSurvey("Old", 10, 20, 1); });
        click(window.surveyTool.getEditSurveyButton());
        Window dialog = window("Edit Survey");
        onEdt(() -> {
            // Per the assertions, the first text field is the name and the second is the
            // longitude.
            all(dialog, javax.swing.JTextField.class).get(0).setText("New name");
            all(dialog, javax.swing.JTextField.class).get(1).setText("10.5");
            // Moves the second tile to offset (25, 3), which the survey must hold after OK.
            all(dialog, TilePanel.class).get(1).setOffset(25, 3);
            return null;
        });
        click(button(dialog, "OK"));
        // Polls for up to 100 × 50 ms (5 s) while the dialog closes, since the OK handling may
        // finish after click returns.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) Thread.sleep(50);
        assertEquals("New name", survey.getName());
        assertEquals(10.5, survey.getSurveyData().getGeodeticLongitude(), 0);
        assertEquals(25.0, survey.getSurveyTileList().get(1).getSurveyTileData().getSurveyOffsetX(), 0);
        assertEquals(3.0, survey.getSurveyTileList().get(1).getSurveyTileData().getSurveyOffsetY(), 0);
    }

    @Test(timeout = 60000)
    public void azimuthCalculatorAsksAgainWhileACoordinateIsEmpty() throws Exception {
        AzimuthCalculator calculator = onEdt(() -> new AzimuthCalculator());
        // The second coordinate is empty, so Finished must be refused.
        FutureTask<AzimuthCalculator.OPTION> shown = later(() -> calculator.showAzimuthCalculatorDialog("10", "", "10.5", "51"));
        Window dialog = window("Azimuth Calculator");
        click(button(dialog, "Finished"));
        assertEquals("Each coordinate must be a number.", answerMessage());
        // The dialog stays open after the error, awaiting a corrected value.
        assertTrue(dialog.isShowing());
        onEdt(() -> { all(dialog, JTextField.class).get(1).setText("50"); return null; });
        click(button(dialog, "Finished"));
        assertEquals(AzimuthCalculator.OPTION.FINISH, shown.get(10, TimeUnit.SECONDS));
        // The calculator's azimuth must equal the static formula for the same four coordinates
        // exactly.
        assertEquals(AzimuthCalculator.getAzimuthInDegrees(10, 50, 10.5, 51), calculator.getAzimuth(), 0);
    }
}
