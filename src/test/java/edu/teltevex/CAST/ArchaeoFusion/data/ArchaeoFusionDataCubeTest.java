/*
 * Writes GPR profiles to an .adc data cube with GPRDataCube and loads the cube back as a tile
 * through TileFileParser, as the file loader does for ARCHAEOFUSION_ADC. A second test cuts a cube
 * off just before its HeaderEnd tag and expects readHeader to throw IOException within the
 * timeout. A MainWindow is created once per class if none exists. Project keeps a static current
 * project, so it is cleared after each test.
 */
package edu.teltevex.CAST.ArchaeoFusion.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.ArchaeoFusion.GPREditor.Profile;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.DirectionOfFirstTraverse;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.StartingCorner;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.TraversePattern;
import edu.teltevex.CAST.ArchaeoFusion.parsers.MalaGPR;
import edu.teltevex.CAST.ArchaeoFusion.parsers.TileFileParser;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.framework.MainWindow;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Radar profiles written as an .adc data cube, and the cube loaded as a tile (its
 * maximum slice) as the file loader loads the ARCHAEOFUSION_ADC format.
 */
public class ArchaeoFusionDataCubeTest {

    /**
     * Gives each test a fresh root for the project and the cube file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void mainWindow() {
        // Created only when none exists, so several test classes in one JVM share one window.
        if (MainWindow.getMainWindow() == null) {
            new MainWindow("ArchaeoFusion", null, 400, 300, true, false, false);
        }
    }

    @After
    public void closeProject() {
        // Clears the static current project so it cannot leak into the next test.
        Project.clearCurrentProject();
    }

    @Test
    public void profilesToDataCubeToTile() throws Exception {
        // The project lives under folder/gpr, and the cube is later expected to be copied into
        // gpr/DataCubes.
        Project.setCurrentProject(new Project(new File(folder.getRoot(), "gpr").getPath(), "gpr"));
        // Traces from the RD3 resource, indexed [trace][sample].
        float[][] traces = new MalaGPR(new File("src/test/resources/archaeofusion/profile_x3m.RD3")).getData();
        // A second profile with every sample doubled, so the two columns of the loaded slice
        // differ.
        float[][] doubled = new float[traces.length][traces[0].length];
        for (int trace = 0; trace < traces.length; trace++) {
            for (int sample = 0; sample < traces[trace].length; sample++) {
                doubled[trace][sample] = 2 * traces[trace][sample];
            }
        }
        Vector<Profile> profiles = new Vector<Profile>();
        profiles.add(new Profile("line 1", traces, 0.15, 0.05, 0.5, Profile.TYPE.UNKNOWN));
        profiles.add(new Profile("line 2", doubled, 0.15, 0.05, 0.5, Profile.TYPE.UNKNOWN));
        File cube = new File(folder.getRoot(), "cube.adc");
        // The 1.0 and 0.15 reappear as the tile's X and Y sizes after loading.
        GPRDataCube.writeProfilesToDataCubeFile(cube.getPath(), profiles, StartingCorner.LOWER_LEFT,
                DirectionOfFirstTraverse.UP, TraversePattern.UNIDIRECTIONAL, 1.0, 0.15, 2.0, new double[] {0.0, 0.1, 0.2, 0.3});

        // Metadata with only the format set is enough for createTileFileParser to choose the cube
        // parser.
        SurveyTileData metadata = new SurveyTileData(false);
        metadata.setFileFormat(SurveyTileData.FileFormat.ARCHAEOFUSION_ADC);
        TileFileParser parser = TileFileParser.createTileFileParser(cube, metadata);
        // The tile is parsed into a clone with its own ID, leaving the metadata template
        // untouched.
        SurveyTileData tile = metadata.clone();
        tile.resetID();
        parser.updateParameters(tile);

        assertTrue("the cube is kept with the project", new File(folder.getRoot(), "gpr/DataCubes/cube.adc").isFile());
        assertEquals(SurveyTileData.TypeOfData.GPR, tile.getDataType());
        assertEquals(1.0, tile.getTileSizeX(), 0.0);
        assertEquals(0.15, tile.getTileSizeY(), 0.0);
        // The slice is indexed [column][row][band].
        double[][][] slice = tile.getCurrentImage();
        // one column per profile (traverses run up), one row per trace, the largest sample of each trace
        assertEquals(2, slice.length);
        assertEquals(3, slice[0].length);
        assertEquals(300.0, slice[0][2][0], 0.0);
        assertEquals(200.0, slice[1][0][0], 0.0);
    }

    /** A cube file cut off inside its header (no HeaderEnd tag) is refused instead of read forever. */
    @Test(timeout = 20000, expected = IOException.class)
    public void cubeCutOffInItsHeaderIsRefused() throws Exception {
        // One profile of 3 traces by 4 samples, all zero: only the header layout matters here.
        Vector<Profile> profiles = new Vector<Profile>();
        profiles.add(new Profile("line 1", new float[3][4], 0.15, 0.05, 0.5, Profile.TYPE.UNKNOWN));
        File cube = new File(folder.getRoot(), "cube.adc");
        GPRDataCube.writeProfilesToDataCubeFile(cube.getPath(), profiles, StartingCorner.LOWER_LEFT,
                DirectionOfFirstTraverse.UP, TraversePattern.UNIDIRECTIONAL, 1.0, 0.15, 2.0, new double[4]);
        // ISO-8859-1 maps each byte to exactly one char, so the indexOf result is also a byte
        // offset for copyOf.
        byte[] bytes = Files.readAllBytes(cube.toPath());
        int headerEnd = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("HeaderEnd");
        // Guards the cut: an index of -1 would make copyOf throw NegativeArraySizeException, and 0
        // would leave an empty file.
        assertTrue(headerEnd > 0);
        Files.write(cube.toPath(), Arrays.copyOf(bytes, headerEnd));
        // Must throw IOException; the 20 s timeout fails a reader that keeps waiting for the tag.
        GPRDataCube.readHeader(cube);
    }
}
