/*
 * Tests that read small instrument files from the test resources into survey tiles, checking
 * sample counts, chosen sample values, tile sizes in metres, traverse pattern and no-data handling
 * per format, plus the three ground radar readers used on their own and files the readers refuse.
 * load takes the sample counts, traverse direction, pattern and no-data value a user would give
 * and returns the tile the parser filled; the shorter overload passes 1 x 1, UP, UNIDIRECTIONAL
 * and NaN for formats whose files carry their own grid size. Values are asserted by [x][y][band]
 * index, with y counted from the lower-left starting corner.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.DirectionOfFirstTraverse;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.FileFormat;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.StartingCorner;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.TraversePattern;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

/**
 * Instrument files read into survey tiles the way FileLoader.loadTiles does it: template metadata
 * (sample counts as a dummy source image), TileFileParser.createTileFileParser, a cloned tile with
 * a new ID, updateParameters.
 */
public class ArchaeoFusionDataParsersTest {

    static File input(String name) {
        // A relative path, resolved against the working directory, so these tests expect to run
        // from the project root.
        return new File("src/test/resources/archaeofusion/" + name);
    }

    static SurveyTileData load(FileFormat format, String name, int samplesX, int samplesY,
            DirectionOfFirstTraverse direction, TraversePattern pattern, double noData) throws Exception {
        SurveyTileData metadata = new SurveyTileData(false);
        metadata.setFileFormat(format);
        metadata.setSourceImage(new double[samplesX][samplesY][1]);
        metadata.setStartingCorner(StartingCorner.LOWER_LEFT);
        metadata.setDirectionOfFirstTraverse(direction);
        metadata.setTraversePattern(pattern);
        // The value the parser gives cells that get no reading, checked for the XYZ list with
        // -9999.
        metadata.setNoDataValue(noData);
        TileFileParser parser = TileFileParser.createTileFileParser(input(name), metadata);
        // The parser is built from metadata but fills a clone, so the template is not the object
        // updated.
        SurveyTileData tile = metadata.clone();
        tile.resetID();
        parser.updateParameters(tile);
        return tile;
    }

    static SurveyTileData load(FileFormat format, String name) throws Exception {
        return load(format, name, 1, 1, DirectionOfFirstTraverse.UP, TraversePattern.UNIDIRECTIONAL, Double.NaN);
    }

    @Test
    public void surferGridsAsciiAnd6And7() throws Exception {
        // Both formats hold the same grid and must decode alike: 3 x 2 samples over 6 m by 4 m,
        // that is 2 m per sample each way.
        for (FileFormat format : new FileFormat[] {FileFormat.SURFER_ASCII, FileFormat.SURFER_6_BINARY}) {
            SurveyTileData tile = load(format, format == FileFormat.SURFER_ASCII ? "grid_dsaa.grd" : "grid_dsbb.grd");
            double[][][] image = tile.getSourceImage();
            assertEquals(3, tile.getSourceSamplesX());
            assertEquals(2, tile.getSourceSamplesY());
            assertEquals(1.0, image[0][0][0], 0.0);
            assertEquals(3.0, image[2][0][0], 0.0);
            assertEquals(4.0, image[0][1][0], 0.0);
            assertEquals(6.0, tile.getTileSizeX(), 1e-9);
            assertEquals(4.0, tile.getTileSizeY(), 1e-9);
        }
        SurveyTileData tile7 = load(FileFormat.SURFER_7_BINARY, "grid_dsrb.grd");
        assertEquals(5.0, tile7.getSourceImage()[1][1][0], 0.0);
        assertEquals(6.0, tile7.getTileSizeX(), 1e-9);
        assertEquals(2.0, tile7.getTileSizeY(), 1e-9);
        // the blanked node keeps the file's blank value, which becomes the tile's no-data value
        assertEquals(tile7.getNoDataValue(), tile7.getSourceImage()[2][1][0], 0.0);
        // The stored source file name is the bare file name, without the resources folder path.
        assertEquals("grid_dsrb.grd", tile7.getSourceFileName());
    }

    @Test
    public void asciiPointsListsAndSpreadsheets() throws Exception {
        SurveyTileData xyz = load(FileFormat.XYZ_ASCII, "points_xyz.csv", 3, 2,
                DirectionOfFirstTraverse.UP, TraversePattern.UNIDIRECTIONAL, -9999.0);
        // Points are binned into the 3 x 2 cells given to load; the middle column's lower and
        // upper cells hold 2 and 5.
        assertEquals(2.0, xyz.getSourceImage()[1][0][0], 0.0);
        assertEquals(5.0, xyz.getSourceImage()[1][1][0], 0.0);
        assertEquals("a cell with no point gets the no-data value", -9999.0, xyz.getSourceImage()[2][1][0], 0.0);
        // the outer points are cell centres: 2 m of points in 3 cells make a tile of 2 + 2/3 m
        assertEquals(8.0 / 3.0, xyz.getTileSizeX(), 1e-9);
        assertEquals(1.5, xyz.getTileSizeY(), 1e-9);

        // The shorter load is enough because the sheet sets its own 3 x 2 size, unlike the XYZ
        // list, which needed samplesX and samplesY.
        SurveyTileData sheet = load(FileFormat.SPREADSHEET_ASCII, "grid_sheet.csv");
        assertEquals(1.0, sheet.getSourceImage()[0][0][0], 0.0);
        assertEquals("the first line is the northern row", 6.0, sheet.getSourceImage()[2][1][0], 0.0);
    }

    @Test
    public void textFilesWithAHeaderBlankLinesOrNoFinalNewline() throws Exception {
        // the last line of each of the first two files has no line feed
        SurveyTileData xyz = load(FileFormat.XYZ_ASCII, "points_xyz_nonl.csv", 3, 2,
                DirectionOfFirstTraverse.UP, TraversePattern.UNIDIRECTIONAL, -9999.0);
        assertEquals(5.0, xyz.getSourceImage()[1][1][0], 0.0);
        // With -1 passed as no-data, the magnetometer's upper right reading must still come
        // through as 6.
        SurveyTileData magnet = load(FileFormat.GEOMETRICS_FORMAT, "magnet_g858_nonl.dat", 3, 2,
                DirectionOfFirstTraverse.UP, TraversePattern.UNIDIRECTIONAL, -1.0);
        assertEquals(6.0, magnet.getSourceImage()[2][1][0], 0.0);
        // With a header line the sheet must still come out 3 x 2, so the header is not taken as a
        // row of data.
        SurveyTileData sheet = load(FileFormat.SPREADSHEET_ASCII, "grid_sheet_header.csv");
        assertEquals(3, sheet.getSourceSamplesX());
        assertEquals(2, sheet.getSourceSamplesY());
        assertEquals(6.0, sheet.getSourceImage()[2][1][0], 0.0);
    }

    @Test
    public void zOnlyListFollowsTheTraversePattern() throws Exception {
        // Worked: with UP traverses of 2 samples the values fill column 0, then 1, then 2, each
        // from bottom to top, so column 1 gets the file's third value at y 0 and its fourth at y
        // 1.
        SurveyTileData parallel = load(FileFormat.Z_ONLY_ASCII, "values_zonly.txt", 3, 2,
                DirectionOfFirstTraverse.UP, TraversePattern.UNIDIRECTIONAL, Double.NaN);
        assertEquals(3.0, parallel.getSourceImage()[1][0][0], 0.0);
        assertEquals(4.0, parallel.getSourceImage()[1][1][0], 0.0);
        // ZIGZAG walks every second traverse the other way, so column 1 is filled top to bottom
        // and its two values swap, while column 2 runs up again.
        SurveyTileData zigzag = load(FileFormat.Z_ONLY_ASCII, "values_zonly.txt", 3, 2,
                DirectionOfFirstTraverse.UP, TraversePattern.ZIGZAG, Double.NaN);
        assertEquals("the second traverse runs back down", 4.0, zigzag.getSourceImage()[1][0][0], 0.0);
        assertEquals(3.0, zigzag.getSourceImage()[1][1][0], 0.0);
        assertEquals(5.0, zigzag.getSourceImage()[2][0][0], 0.0);
        // RIGHT with 2 samples per traverse fills rows instead: row 0 takes the first two values,
        // so [1][0] is the second and [0][1] the third.
        SurveyTileData across = load(FileFormat.Z_ONLY_ASCII, "values_zonly.txt", 2, 3,
                DirectionOfFirstTraverse.RIGHT, TraversePattern.UNIDIRECTIONAL, Double.NaN);
        assertEquals("traverses to the right become rows", 2.0, across.getSourceImage()[1][0][0], 0.0);
        assertEquals(3.0, across.getSourceImage()[0][1][0], 0.0);
    }

    @Test
    public void trciaResistanceWithMissingReadings() throws Exception {
        SurveyTileData tile = load(FileFormat.TRCIA_FORMAT, "twin_trcia.dat");
        double[][][] image = tile.getSourceImage();
        assertEquals(1.0, image[0][0][0], 1e-12);
        assertEquals("the first row of the file is the northern one", 5.0, image[1][1][0], 1e-12);
        assertTrue("the missing-reading marker becomes NaN", Double.isNaN(image[2][1][0]));
        // resetID in load gives the clone an ID of its own, which must not be negative.
        assertTrue(tile.getTileID() >= 0);
    }

    @Test
    public void gradiometerAndConductivityInstruments() throws Exception {
        // Both formats are loaded with a 1 x 1 size and the OTHER pattern, so the 3 x 2 size and
        // the ZIGZAG pattern asserted below must come from the files.
        for (FileFormat format : new FileFormat[] {FileFormat.BARTINGTON_FORMAT, FileFormat.GEOPLOT}) {
            SurveyTileData tile = load(format, format == FileFormat.GEOPLOT ? "geoplot_grid.DAT" : "bartington_grid.DAT",
                    1, 1, DirectionOfFirstTraverse.RIGHT, TraversePattern.OTHER, Double.NaN);
            assertEquals(3, tile.getSourceSamplesX());
            assertEquals(2, tile.getSourceSamplesY());
            assertEquals(3.0, tile.getSourceImage()[2][0][0], 0.0);
            assertEquals("readings are kept in the order stored", 6.0, tile.getSourceImage()[0][1][0], 0.0);
            assertEquals(TraversePattern.ZIGZAG, tile.getTraversePattern());
            // 3 m over the 3 columns read, 1 m per sample.
            assertEquals(3.0, tile.getTileSizeX(), 0.0);
        }

        // The Geonics reader sets the pattern as well: UNIDIRECTIONAL is passed in, but ZIGZAG
        // comes back for this file.
        SurveyTileData em = load(FileFormat.GEONICS_FORMAT, "em_traverses.R38", 1, 1,
                DirectionOfFirstTraverse.RIGHT, TraversePattern.UNIDIRECTIONAL, Double.NaN);
        assertEquals(1.0, em.getSourceImage()[0][0][0], 1e-12);
        assertEquals("a traverse walked backwards is put in ascending order", 4.0, em.getSourceImage()[0][1][0], 1e-12);
        assertEquals(TraversePattern.ZIGZAG, em.getTraversePattern());

        SurveyTileData magnet = load(FileFormat.GEOMETRICS_FORMAT, "magnet_g858.dat", 3, 2,
                DirectionOfFirstTraverse.UP, TraversePattern.UNIDIRECTIONAL, -1.0);
        assertEquals("the vertical gradient is binned", 6.0, magnet.getSourceImage()[2][1][0], 0.0);
        assertEquals(8.0 / 3.0, magnet.getTileSizeX(), 1e-9);
    }

    @Test
    public void geonicsTraversesAllWalkedOneWayAtTenCentimetreSteps() throws Exception {
        SurveyTileData em = load(FileFormat.GEONICS_FORMAT, "em_oneway.B38", 1, 1,
                DirectionOfFirstTraverse.RIGHT, TraversePattern.UNIDIRECTIONAL, Double.NaN);
        // Worked: stations from 0.3 to 0.8 m at 0.1 m steps give (0.8 - 0.3) / 0.1 + 1 = 6
        // columns, and 0.6 m falls at (0.6 - 0.3) / 0.1 = column 3.
        assertEquals("stations 0.3 to 0.8 m", 6, em.getSourceSamplesX());
        assertEquals("the station at 0.6 m", 4.0, em.getSourceImage()[3][0][0], 0.0);
        assertEquals(16.0, em.getSourceImage()[5][1][0], 0.0);
        // With every traverse walked the same way, the pattern passed in stays UNIDIRECTIONAL.
        assertEquals(TraversePattern.UNIDIRECTIONAL, em.getTraversePattern());
    }

    @Test
    public void malaGroundRadarProfile() throws Exception {
        // no .MRK file: the header is read as version 100
        MalaGPR profile = new MalaGPR(input("profile_x3m.RD3"));
        // getData is indexed [trace][sample]: three traces of four samples each.
        float[][] traces = profile.getData();
        assertEquals(3, traces.length);
        assertEquals(4, traces[0].length);
        assertEquals(-300.0f, traces[2][2], 0.0f);
        assertEquals(0.5, profile.getSamplesPerNanosecond(), 0.0);
        assertEquals(500.0, profile.getCenterFrequencyInMegahertz(), 0.0);
        assertTrue("the header gives no mark spacing, only where the profile stops",
                Double.isNaN(profile.getMetersPerMark()));
    }

    @Test
    public void sensorsAndSoftwareGroundRadarProfile() throws Exception {
        SSGPR profile = new SSGPR(input("line_pe.DT1"));
        float[][] traces = profile.getData();
        assertEquals(3, traces.length);
        assertEquals(-102.0f, traces[2][2], 0.0f);
        assertEquals(0.5, profile.getSamplesPerNanosecond(), 0.0);
        assertEquals(0.1, profile.getProfileLengthInMeters(), 1e-6);
        assertEquals(250.0, profile.getCenterFrequencyInMegahertz(), 0.0);
    }

    @Test
    public void gssiGroundRadarProfile() throws Exception {
        GSSIGPR profile = new GSSIGPR(input("line_sir.DZT"));
        float[][] traces = profile.getData();
        assertEquals(3, traces.length);
        assertEquals(4, traces[0].length);
        assertEquals(32768.0f - 102.0f, traces[2][2], 0.0f);
        assertEquals(0.5, profile.getSamplesPerNanosecond(), 0.0);
        assertEquals(1.0, profile.getMetersPerMark(), 0.0);
    }

    @Test
    public void malformedFiles() throws Exception {
        try {
            // Only FileNotFoundException counts as a pass; any other exception leaves the test and
            // fails it.
            load(FileFormat.BARTINGTON_FORMAT, "bartington_nodata.HDR");
            fail("a header without its data file is refused");
        } catch (java.io.FileNotFoundException expected) {
        }
        try {
            // Geonics_EM_old is built directly here, with a plain SurveyTileData, rather than
            // through createTileFileParser.
            new Geonics_EM_old(input("em_missing.B38"), new SurveyTileData());
            fail("a missing Geonics file is refused");
        } catch (java.io.FileNotFoundException expected) {
        }
        // The TRCIA reader marks a bad file by leaving the source image null rather than throwing.
        assertNull("a file without the RESI mark gives no image",
                load(FileFormat.TRCIA_FORMAT, "bad_trcia.dat").getSourceImage());
        try {
            load(FileFormat.SURFER_ASCII, "bad_dsaa.grd");
            fail("a grid larger than its file is refused");
        } catch (IOException expected) {
            // The message must name the declared 1000 x 1000 size that the file is too short to
            // hold.
            assertTrue(expected.getMessage().contains("1000 x 1000"));
        }
    }
}
