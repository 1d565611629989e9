/*
 * Builds a project of two surveys in a temporary folder and writes it with
 * ProjectOperations.writeSurveys and writeSurfaces. It then clears the current project, reads the
 * folder back with readProject and checks survey, band, slice and tile values field by field. It
 * also reads a single survey folder with readSurvey into a second project. A second test gives the
 * project a path that is already a file and runs saveProject on the event thread, taking its
 * message from the test thread. Project's current project is static state shared by every test, so
 * it is cleared after each one.
 */
package edu.teltevex.CAST.ArchaeoFusion.project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.survey.GPRSliceInfo;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.framework.MainWindow;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A new project of two surveys written to its folder with ProjectOperations, closed, and
 * opened again (surfaces and surveys; the 3-D view's interface.info needs the 3-D view); one survey
 * folder imported into another project.
 */
public class ArchaeoFusionDataProjectTest {

    /**
     * Each test gets a fresh root folder, which is deleted when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The program's main window, as ArchaeoFusion.createComponents makes it (its title follows the project). */
    @BeforeClass
    public static void mainWindow() {
        // The main window is looked up statically, so a window already made by another test class
        // in the same JVM is reused rather than built twice.
        if (MainWindow.getMainWindow() == null) {
            new MainWindow("ArchaeoFusion", null, 400, 300, true, false, false);
        }
    }

    /**
     * The current project is static; clearing it after every test keeps a failed test's project
     * out of the next one.
     */
    @After
    public void closeProject() {
        Project.clearCurrentProject();
    }

    /**
     * Every tile gets the same metadata: 20 by 10 m, resistivity in ohms and no-data value -9999.
     * Only the source file name, the X offset and the image differ.
     */
    static SurveyTileData tile(String file, double offsetX, double[][][] image) {
        SurveyTileData tile = new SurveyTileData();
        tile.setSourceFileName(file);
        tile.setDataType(SurveyTileData.TypeOfData.RESISTIVITY);
        tile.setInstrument(SurveyTileData.Instrument.GEOSCAN_RM15);
        tile.setFileFormat(SurveyTileData.FileFormat.SURFER_7_BINARY);
        tile.setDataUnits(SurveyTileData.DataUnits.OHMS);
        tile.setStartingCorner(SurveyTileData.StartingCorner.LOWER_LEFT);
        tile.setDirectionOfFirstTraverse(SurveyTileData.DirectionOfFirstTraverse.UP);
        tile.setTraversePattern(SurveyTileData.TraversePattern.ZIGZAG);
        tile.setTileSizeX(20.0);
        tile.setTileSizeY(10.0);
        tile.setSurveyOffsetX(offsetX);
        tile.setNoDataValue(-9999.0);
        tile.setSourceImage(image);
        return tile;
    }

    /**
     * Latitude 45.5 and azimuth 12 are fixed. Tile i is offset 20·i along X, so two tiles of 20 m
     * cover X from 0 to 40.
     */
    static Survey survey(String name, double longitude, String... files) {
        SurveyData data = new SurveyData();
        data.setGeodeticLongitude(longitude);
        data.setGeodeticLatitude(45.5);
        data.setAzimuth(12.0);
        Vector<SurveyTileData> tiles = new Vector<SurveyTileData>();
        for (int i = 0; i < files.length; i++) {
            // Only [0][0][0] (1 + i) differs between tiles, so every tile read back has NaN at
            // [0][1][1] and 7 at [1][1][0].
            tiles.add(tile(files[i], 20.0 * i, new double[][][] {{{1 + i, 2}, {3, Double.NaN}}, {{5, 6}, {7, 8}}}));
        }
        return new Survey(name, data, tiles);
    }

    @Test
    public void projectOfTwoSurveysSavedAndOpenedAgain() throws Exception {
        String path = new File(folder.getRoot(), "site").getPath();
        Project project = new Project(path, "site");
        // The surveys are added through Project.getCurrentProject(), so the project must be made
        // current first.
        Project.setCurrentProject(project);
        // Both tiles come from a file of the same name, a.grd, which is the case the tile-count
        // check after reading is about.
        Survey north = survey("North field", 15.25, "a.grd", "a.grd");
        north.setBandNames(new String[] {"0.5 m", "1.0 m"});
        north.getGPRSliceInfoList().add(new GPRSliceInfo(GPRSliceInfo.SliceUnits.NANOSECONDS, GPRSliceInfo.SlicingMethod.MAXIMUM, 4.0, 8.5));
        Project.getCurrentProject().addSurvey(north);
        Project.getCurrentProject().addSurvey(survey("South field", 15.5, "b.grd"));
        assertEquals(2, project.getSurveyList().size());

        ProjectOperations projectOperations = new ProjectOperations();
        // Surveys and surfaces are written directly rather than through saveProject. The
        // survey.surveydata check below shows that writeSurveys creates the Surveys/<name> folders
        // under the project folder.
        projectOperations.writeSurveys(project.getProjectDirectoryName(), project.getSurveyList());
        projectOperations.writeSurfaces(project.getProjectDirectoryName(), project.getSurfaceList());
        // The current project is cleared before reading, so the project checked below is the one
        // that readProject returns.
        Project.clearCurrentProject();
        assertTrue(new File(path, "Surveys/North field/survey.surveydata").isFile());

        Project opened = projectOperations.readProject(path);
        Project.setCurrentProject(opened);
        assertEquals("site", opened.getName());
        assertEquals(2, opened.getSurveyList().size());
        // The surveys are looked up by name, so the checks do not depend on the order in which
        // they are read back.
        Survey read = null;
        for (Survey survey : opened.getSurveyList()) {
            if (survey.getName().equals("North field")) {
                read = survey;
            }
        }
        assertNotNull(read);
        // A delta of 0.0 requires the values to come back exactly as they were set.
        assertEquals(15.25, read.getSurveyData().getGeodeticLongitude(), 0.0);
        assertEquals(12.0, read.getSurveyData().getAzimuth(), 0.0);
        assertArrayEquals(new String[] {"0.5 m", "1.0 m"}, read.getBandNames());
        GPRSliceInfo slice = read.getGPRSliceInfoList().get(0);
        assertEquals(GPRSliceInfo.SliceUnits.NANOSECONDS, slice.getSliceUnits());
        assertEquals(GPRSliceInfo.SlicingMethod.MAXIMUM, slice.getSlicingMethod());
        assertEquals(8.5, slice.getEnd(), 0.0);

        // two tiles from files of the same name stay two tiles
        assertEquals(2, read.getSurveyTileList().size());
        for (SurveyTile surveyTile : read.getSurveyTileList()) {
            SurveyTileData data = surveyTile.getSurveyTileData();
            assertEquals(SurveyTileData.FileFormat.SURFER_7_BINARY, data.getFileFormat());
            assertEquals(SurveyTileData.Instrument.GEOSCAN_RM15, data.getInstrument());
            assertEquals(SurveyTileData.TraversePattern.ZIGZAG, data.getTraversePattern());
            assertEquals(SurveyTileData.DataUnits.OHMS, data.getDataUnits());
            assertEquals(-9999.0, data.getNoDataValue(), 0.0);
            assertTrue(Double.isNaN(data.getCurrentImage()[0][1][1]));
            assertEquals(7.0, data.getCurrentImage()[1][1][0], 0.0);
            // The lookup by name can return each of the two tiles only if the two tiles read from
            // a.grd got different names.
            assertEquals(surveyTile, read.getSurveyTileByTileName(surveyTile.getName()));
        }
        // Tile offsets 0 and 20 plus the 20 m tile size give a boundary ending at X = 40.
        assertEquals(40.0, read.getSurveyBoundaryInMeters().getMaxX(), 1e-9);

        // Import Survey: one survey folder of the project read into another project
        Project.clearCurrentProject();
        // The second project has its own folder beside "site", so nothing is written into the
        // first project.
        Project other = new Project(new File(folder.getRoot(), "other").getPath(), "other");
        Project.setCurrentProject(other);
        // readSurvey takes the folder of one survey rather than the project folder.
        other.addSurvey(projectOperations.readSurvey(new File(path, "Surveys/South field").getPath()));
        assertEquals("South field", other.getSurveyList().get(0).getName());
        assertEquals(15.5, other.getSurveyList().get(0).getSurveyData().getGeodeticLongitude(), 0.0);
    }

    /**
     * Checks that a failed save shows a message naming the path and leaves the project marked as
     * altered.
     */
    @Test
    public void projectThatCannotBeWrittenIsNotReportedSaved() throws Exception {
        // the project's folder name is taken by a file, so nothing can be written
        File taken = folder.newFile("site");
        // The path is an existing file, so no project folder can be created there.
        Project project = new Project(taken.getPath(), "site");
        Project.setCurrentProject(project);
        final ProjectOperations projectOperations = new ProjectOperations();
        // saveProject runs on the event thread. The message is answered with answerMessage before
        // the 15 s wait on the task, so the wait does not depend on a message that is still open.
        FutureTask<Object> save = ArchaeoFusionProgGui.later(() -> {
            projectOperations.saveProject();
            return null;
        });
        String message = ArchaeoFusionProgGui.answerMessage();
        save.get(15, TimeUnit.SECONDS);
        // The message text must be exact, including the project's path.
        assertEquals("Problem saving project " + taken.getPath(), message);
        // The altered flag stays true, so the project is not reported as saved.
        assertTrue(project.isProjectAltered());
    }
}
