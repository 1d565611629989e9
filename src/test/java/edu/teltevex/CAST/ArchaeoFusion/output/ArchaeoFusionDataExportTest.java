/*
 * Each test builds a project whose active survey has one 4 by 2 tile placed at 15°E, 45°N, then
 * creates an Export. Its data mode is written as GeoTIFF and as a Surfer ASCII grid, and both
 * files are read back with the parsers to check values, orientation and georeferencing. GeoTIFFs
 * written directly with one or three tie points check that the tied pixel maps back to its
 * coordinate. WYSIWYG export is checked for size as PNG, and as GeoTIFF for size, bands and a
 * second directory for the mask.
 */
package edu.teltevex.CAST.ArchaeoFusion.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.parsers.GeoTIFF;
import edu.teltevex.CAST.ArchaeoFusion.parsers.SurferASCIIGrid;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.framework.MainWindow;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.TIFFDirectory;
import com.sun.media.jai.codecimpl.TIFFImageEncoder;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The active survey exported by Export (as its Finish button does it) as data GeoTIFF and
 * Surfer ASCII grid, and as WYSIWYG GeoTIFF and PNG; each file is read back.
 */
public class ArchaeoFusionDataExportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both are set afresh by activeSurvey before each test; base is the output path without an
     * extension.
     */
    Export export;
    String base;

    @BeforeClass
    public static void mainWindow() {
        if (MainWindow.getMainWindow() == null) {
            new MainWindow("ArchaeoFusion", null, 400, 300, true, false, false);
        }
    }

    @Before
    public void activeSurvey() {
        Project.setCurrentProject(new Project(folder.getRoot().getPath(), "export"));
        SurveyTileData tile = new SurveyTileData();
        tile.setSourceFileName("grid.grd");
        tile.setTileSizeX(4.0);
        tile.setTileSizeY(2.0);
        // Indexed [x][y][band]: row y = 0 holds x, row y = 1 holds 10 + x, and cell (3, 1) is NaN
        // to test no-data.
        double[][][] image = new double[4][2][1];
        for (int x = 0; x < 4; x++) {
            image[x][0][0] = x;
            image[x][1][0] = 10 + x;
        }
        image[3][1][0] = Double.NaN;
        tile.setSourceImage(image);
        Vector<SurveyTileData> tiles = new Vector<SurveyTileData>();
        tiles.add(tile);
        SurveyData data = new SurveyData();
        data.setGeodeticLongitude(15.0);
        data.setGeodeticLatitude(45.0);
        Survey survey = new Survey("Field", data, tiles);
        Project.getCurrentProject().addSurvey(survey);
        // Selecting the survey's panel makes it the active survey that Export writes.
        survey.getSurveyPanel().setSelected(true);
        export = new Export();
        base = new File(folder.getRoot(), "field").getPath();
    }

    @After
    public void closeProject() {
        Project.clearCurrentProject();
    }

    @Test
    public void dataAsGeoTIFFAndSurferGrid() throws Exception {
        export.dataButton.doClick();
        export.formatComboBox.setSelectedItem("GeoTIFF");
        // With 1 m pixels the 4 by 2 m tile gives a 4 by 2 raster.
        export.saveSurveyImagePixelSized(base, 1.0, 1.0);
        GeoTIFF geoTIFF = new GeoTIFF();
        geoTIFF.load(base + ".tif");
        Raster raster = geoTIFF.getRaster();
        assertEquals(4, raster.getWidth());
        assertEquals(2, raster.getHeight());
        // Raster row 0 is tile row y = 1, so pixel (2, 0) is image[2][1] = 12, pixel (1, 1) is
        // image[1][0] = 1, and pixel (3, 0) is the NaN cell.
        assertEquals("the top row is the northern one", 12.0, raster.getSampleDouble(2, 0, 0), 0.0);
        assertEquals(1.0, raster.getSampleDouble(1, 1, 0), 0.0);
        assertTrue(Double.isNaN(raster.getSampleDouble(3, 0, 0)));
        // the upper left pixel centre lies 0.5 m east and 1.5 m north of the survey origin
        double[] upperLeft = geoTIFF.getCoordinate(0, 0);
        // The offsets in metres are divided by the metres per degree of longitude at 45° and of
        // latitude.
        assertEquals(15.0 + 0.5 / 78846.8, upperLeft[0], 1e-7);
        assertEquals(45.0 + 1.5 / 111131.7, upperLeft[1], 1e-7);

        // The grid is read back with the same orientation as the source: image[2][1] is again 12.
        export.formatComboBox.setSelectedItem("Surfer Grid (ASCII)");
        export.saveSurveyImagePixelSized(base, 1.0, 1.0);
        SurveyTileData read = new SurveyTileData();
        new SurferASCIIGrid(new File(base + ".grd")).updateParameters(read);
        assertEquals(12.0, read.getSourceImage()[2][1][0], 0.0);
        assertEquals(4, read.getSourceSamplesX());
        assertEquals(2, read.getSourceSamplesY());
    }

    @Test
    public void geoTIFFTiePointsOffTheUpperLeftPixelAreReadBack() throws Exception {
        // 4 by 3 samples of zero: only the georeferencing is checked.
        double[][][] data = new double[4][3][1];
        // one tie point, pixel (1, 2), with a scale of 0.1 degrees
        try (FileOutputStream out = new FileOutputStream(base + "1.tif")) {
            // The tie point is on pixel (1, 2), not on the upper left pixel, with a scale of 0.1
            // in both directions.
            new TIFFImageEncoder(out, edu.teltevex.CAST.ArchaeoFusion.output.GeoTIFF.getGeoTIFFEncodeParam(
                    export.new TiePoint(1, 2, 15.1, 45.2), 0.1, 0.1, 0))
                    .encode(edu.teltevex.CAST.ArchaeoFusion.output.GeoTIFF.createAllBandsRenderedOp(data));
        }
        // three tie points, the first on pixel (1, 1)
        Vector<Export.TiePoint> tiePoints = new Vector<Export.TiePoint>();
        tiePoints.add(export.new TiePoint(1, 1, 15.1, 45.2));
        tiePoints.add(export.new TiePoint(3, 1, 15.3, 45.2));
        tiePoints.add(export.new TiePoint(1, 2, 15.1, 45.1));
        // Written with three tie points, the first on pixel (1, 1).
        edu.teltevex.CAST.ArchaeoFusion.output.GeoTIFF.writeGeoTIFFData(base + "3.tif", data, tiePoints);
        for (String name : new String[] {"1.tif", "3.tif"}) {
            GeoTIFF geoTIFF = new GeoTIFF();
            geoTIFF.load(base + name);
            // In each file, the first tied pixel must read back as 15.1, 45.2.
            double[] tie = geoTIFF.getCoordinate(1, name.equals("1.tif") ? 2 : 1);
            assertEquals(name, 15.1, tie[0], 1e-9);
            assertEquals(name, 45.2, tie[1], 1e-9);
        }
    }

    @Test
    public void imageAsGeoTIFFAndPNG() throws Exception {
        // WYSIWYG exports the drawn image at the requested 8 by 4 pixel size.
        export.wysiwygButton.doClick();
        export.formatComboBox.setSelectedItem("PNG");
        export.saveSurveyImageImageSized(base, 8, 4);
        BufferedImage png = ImageIO.read(new File(base + ".png"));
        assertEquals(8, png.getWidth());
        assertEquals(4, png.getHeight());

        export.formatComboBox.setSelectedItem("GeoTIFF");
        export.saveSurveyImageImageSized(base, 8, 4);
        GeoTIFF geoTIFF = new GeoTIFF();
        geoTIFF.load(base + ".tif");
        assertEquals(8, geoTIFF.getRaster().getWidth());
        assertEquals(4, geoTIFF.getRaster().getNumBands());
        // Expects two TIFF directories: the image and its transparency mask.
        assertEquals("the transparency mask follows the image", 2, TIFFDirectory.getNumDirectories(new FileSeekableStream(base + ".tif")));
    }
}
