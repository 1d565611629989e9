package edu.teltevex.CAST.ArchaeoFusion.surface;

import static org.junit.Assert.assertEquals;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;
import edu.teltevex.CAST.framework.MainWindow;

import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A surface created from a survey's data (heights scaled to 0..scale) and saved as .llh,
 * then read back as ImportSurface reads it; a GeoTIFF elevation model imported.
 */
public class ArchaeoFusionDataSurfaceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void mainWindow() {
        if (MainWindow.getMainWindow() == null) {
            new MainWindow("ArchaeoFusion", null, 400, 300, true, false, false);
        }
    }

    @After
    public void closeProject() {
        Project.clearCurrentProject();
    }

    @Test
    public void surfaceFromDataSavedAsLLH() throws Exception {
        Project project = new Project(folder.getRoot().getPath(), "surfaces");
        Project.setCurrentProject(project);
        SurveyTileData tile = new SurveyTileData();
        tile.setTileSizeX(3.0);
        tile.setTileSizeY(2.0);
        // The cells are 1 m on a 3 by 2 m tile, indexed [x][y][band], with values from 5 to 9.
        // Heights are scaled to 0..2 m: 5 gives 0 m, 7 gives 1 m, 9 gives 2 m.
        tile.setSourceImage(new double[][][] {{{5}, {7}}, {{9}, {6}}, {{8}, {5}}});
        Vector<SurveyTileData> tiles = new Vector<SurveyTileData>();
        tiles.add(tile);
        SurveyData data = new SurveyData();
        data.setGeodeticLongitude(10.0);
        data.setGeodeticLatitude(-30.0);
        Survey survey = new Survey("Mound", data, tiles);
        Project.getCurrentProject().addSurvey(survey);

        // 2.0 is the height in metres of the largest value.
        survey.createSurface(2.0);
        assertEquals(1, project.getSurfaceList().size());
        Surface surface = project.getSurfaceList().get(0);
        assertEquals("Mound Height Map", surface.getName());
        ExportSurface.writeSurface(surface);

        // ExportSurface writes into the project folder, naming the file after the surface followed
        // by 0.
        File llh = new File(folder.getRoot(), "Mound Height Map0.llh");
        double[][][] points = ImportSurface.loadArchaeoFusionLLH(llh.getPath());
        // Six points, one for each of the 3 by 2 cells.
        assertEquals(6, points.length * points[0].length);
        // the first point is the centre of cell [0][0], 0.5 m east and 0.5 m north, at the lowest height
        Coordinate first = Coordinate.createCoordinateXYZ(points[0][0][0], points[0][0][1], points[0][0][2]);
        Coordinate centre = survey.getCoordinate(0.5, 0.5);
        assertEquals(centre.getGeodeticLongitude(), first.getGeodeticLongitude(), 1e-9);
        assertEquals(centre.getGeodeticLatitude(), first.getGeodeticLatitude(), 1e-9);
        assertEquals(0.0, first.getAltitude(), 1e-3);
        // cell [1][0] holds the highest value, 9, and stands at the full scale of 2 m
        Coordinate highest = Coordinate.createCoordinateXYZ(points[0][2][0], points[0][2][1], points[0][2][2]);
        assertEquals(2.0, highest.getAltitude(), 1e-3);
    }

    @Test
    public void geoTIFFElevationModelImported() throws Exception {
        // the raster's read is ArchaeoFusionDataSurveyTest's; here its points on the earth
        double[][][] points = ImportSurface.loadArchaeoFusionGeoTIFF("src/test/resources/archaeofusion/utm33_float.tif");
        // raster row 0 is the northern one; its first pixel is at UTM 33N (500000, 5000002)
        Coordinate north = Coordinate.createCoordinateXYZ(points[0][1][0], points[0][1][1], points[0][1][2]);
        assertEquals(15.0, north.getGeodeticLongitude(), 1e-9);
        // 2 m north adds about 2 / 111141 degrees of latitude, taking 111141 m to a degree near 45
        // degrees.
        assertEquals(45.15347718 + 2.0 / 111141.0, north.getGeodeticLatitude(), 1e-7);
    }
}
