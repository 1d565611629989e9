/*
 * Imports a UTM GeoTIFF with Survey.loadGeoTIFFAsSurvey into the current project and checks its
 * origin, azimuth, tile size and row order. A file in an unknown projection must throw IOException
 * and add no survey. A survey of two tiles at azimuth 30 checks the frame: metres to geodetic and
 * back, boundaries in metres and degrees, tile lookup on a shared edge, and nearest-pixel values.
 */
package edu.teltevex.CAST.ArchaeoFusion.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.util.Boundary;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;
import edu.teltevex.CAST.framework.MainWindow;

import java.io.IOException;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A GeoTIFF imported as a survey; and the survey frame the surveys rest on (tiles placed in
 * metres, turned to earth coordinates and back).
 */
public class ArchaeoFusionDataSurveyTest {

    /**
     * Each test gets a fresh folder for its project.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void mainWindow() {
        // The main window is reused when another test class in the same JVM has already made one.
        if (MainWindow.getMainWindow() == null) {
            new MainWindow("ArchaeoFusion", null, 400, 300, true, false, false);
        }
    }

    /**
     * The current project is static, so it is cleared after each test.
     */
    @After
    public void closeProject() {
        Project.clearCurrentProject();
    }

    @Test
    public void geoTIFFImportedAsSurvey() throws Exception {
        // loadGeoTIFFAsSurvey adds its survey to the current project, so a project must be current
        // before the import.
        Project project = new Project(folder.getRoot().getPath(), "import");
        Project.setCurrentProject(project);
        Survey.loadGeoTIFFAsSurvey("src/test/resources/archaeofusion/utm33_float.tif");
        assertEquals(1, project.getSurveyList().size());
        Survey survey = project.getSurveyList().get(0);
        // The survey is named after the file, without the .tif extension.
        assertEquals("utm33_float", survey.getName());
        // the lower left corner, UTM 33N (500000, 5000000), on the central meridian
        assertEquals(15.0, survey.getSurveyData().getGeodeticLongitude(), 1e-9);
        assertEquals(45.1534771833, survey.getSurveyData().getGeodeticLatitude(), 1e-9);
        // On the central meridian grid north and true north coincide, so the azimuth comes out as
        // 0.
        assertEquals(0.0, survey.getSurveyData().getAzimuth(), 1e-4);
        SurveyTileData tile = survey.getSurveyTileByTileIndex(0).getSurveyTileData();
        // 3 by 2 grid metres at the UTM scale factor 0.9996
        assertEquals(3.0 / 0.9996, tile.getTileSizeX(), 2e-4);
        // The tolerance of 2e-4 m allows for rounding of the scale-factor correction.
        assertEquals(2.0 / 0.9996, tile.getTileSizeY(), 2e-4);
        // Index [0][1][0] holds 10, so the raster's top row becomes survey row 1 rather than row
        // 0.
        assertEquals("the top row of the raster is the northern one", 10.0, tile.getCurrentImage()[0][1][0], 0.0);
        assertEquals(3.0, tile.getCurrentImage()[2][0][0], 0.0);
    }

    @Test
    public void geoTIFFInAnUnknownProjectionIsRefused() throws Exception {
        Project project = new Project(folder.getRoot().getPath(), "import");
        Project.setCurrentProject(project);
        // fail runs only when no exception is thrown, so the test passes only through the catch
        // with the expected message.
        try {
            Survey.loadGeoTIFFAsSurvey("src/test/resources/archaeofusion/utm34_float.tif");
            fail("UTM zone 34N is not in msp_data/ogc_wkt.txt");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().startsWith("Unknown coordinate system"));
        }
        // A refused file leaves the survey list empty, so nothing is added before the projection
        // check.
        assertEquals(0, project.getSurveyList().size());
    }

    @Test
    public void surveyFramePlacesTilesOnTheEarth() {
        SurveyData data = new SurveyData();
        data.setGeodeticLongitude(-1.25);
        data.setGeodeticLatitude(51.75);
        // With an azimuth of 30, survey Y points 30 degrees east of north and X points to 120
        // degrees.
        data.setAzimuth(30.0);
        Vector<SurveyTileData> tiles = new Vector<SurveyTileData>();
        for (int i = 0; i < 2; i++) {
            SurveyTileData tile = new SurveyTileData();
            tile.setTileSizeX(20.0);
            tile.setTileSizeY(10.0);
            tile.setSurveyOffsetX(20.0 * i);
            // The image holds i everywhere except [1][1][0], which is NaN.
            tile.setSourceImage(new double[][][] {{{i}, {i}}, {{i}, {Double.NaN}}});
            tiles.add(tile);
        }
        Survey survey = new Survey("Frame", data, tiles);

        // (40, 10) is the far corner of the two tiles. Turning it into longitude and latitude and
        // back must land within 1 mm.
        Coordinate corner = survey.getCoordinate(40.0, 10.0);
        Coordinate back = Coordinate.createCoordinateGeodeticLLA(corner.getGeodeticLongitude(), corner.getGeodeticLatitude(), 0.0);
        back.setSurveyCoordinates(survey);
        assertEquals(40.0, back.getSurveyX(), 1e-3);
        assertEquals(10.0, back.getSurveyY(), 1e-3);
        // 10 m along the azimuth of 30 degrees: 5 m east, 8.66 m north
        Coordinate along = survey.getCoordinate(0.0, 10.0);
        // 10·sin 30° = 5 m east and 10·cos 30° ≈ 8.660 m north. Both degree offsets are turned
        // back into metres and checked within 2 cm.
        assertEquals(5.0, (along.getGeodeticLongitude() + 1.25) * Math.PI / 180 * 6391100 * Math.cos(51.75 * Math.PI / 180), 0.02);
        assertEquals(8.660, (along.getGeodeticLatitude() - 51.75) * 111258.0, 0.02);

        Boundary meters = survey.getSurveyBoundaryInMeters();
        // Two tiles of 20 m at offsets 0 and 20 end at exactly 40.
        assertEquals(40.0, meters.getMaxX(), 0.0);
        Boundary degrees = survey.getSurveyBoundaryInDegrees();
        // X runs to the east-south-east, so the origin is the western corner and not the southern one
        assertEquals(-1.25, degrees.getMinX(), 1e-9);
        // X points south-east, so the X = 40 corner lies south of the origin, while Y points
        // north-east. The latitudes therefore straddle 51.75.
        assertTrue(degrees.getMinY() < 51.75 && degrees.getMaxY() > 51.75);

        // X = 20 is the east edge of tile 0 (0 to 20) and the west edge of tile 1 (20 to 40).
        assertEquals("a shared edge belongs to both tiles", 2, survey.getSurveyTilesAtMeters(20.0, 5.0).size());
        // (35, 2) is at local (15, 2) in tile 1. That falls in cell [1][0], which holds 1.
        assertEquals(1.0, survey.getCurrentImageNearestPixel(35.0, 2.0, 0), 0.0);
        // Local (15, 9) in tile 1 falls in cell [1][1], the NaN cell.
        assertTrue(Double.isNaN(survey.getCurrentImageNearestPixel(35.0, 9.0, 0)));
        // X = 41 is past the end of the survey at 40.
        assertTrue("outside every tile", Double.isNaN(survey.getCurrentImageNearestPixel(41.0, 2.0, 0)));
    }
}
