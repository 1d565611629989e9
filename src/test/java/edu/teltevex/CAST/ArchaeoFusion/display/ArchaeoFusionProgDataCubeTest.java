/*
 * Checks that DataCubeViewer reads a cube written from three profiles, sets the north scales of
 * its top and east views from the cube's Y size, and paints at least one non-black pixel in the
 * orthogonal view. A second test puts a cube in the project's DataCubes folder, opens the viewer
 * from its menu item, and checks that the cube is listed and loaded when selected. All Swing work
 * runs on the event thread through onEdt.
 */
package edu.teltevex.CAST.ArchaeoFusion.display;

import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.mainWindow;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import edu.teltevex.CAST.ArchaeoFusion.GPREditor.Profile;
import edu.teltevex.CAST.ArchaeoFusion.data.GPRDataCube;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Data cube viewer: a cube written from profiles is read and drawn in the orthographic view;
 * the cubes of the project's DataCubes folder are listed and shown from the list.
 */
public class ArchaeoFusionProgDataCubeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A cube of three profiles of 5 traces by 8 samples, written as the GPR wizard writes it. */
    static void writeCube(File cube) throws Exception {
        // Each sample is line + trace + sample, so values vary along every axis of the cube.
        Vector<Profile> profiles = new Vector<Profile>();
        for (int line = 0; line < 3; line++) {
            float[][] data = new float[5][8];
            for (int trace = 0; trace < 5; trace++)
                for (int sample = 0; sample < 8; sample++) data[trace][sample] = line + trace + sample;
            profiles.add(new Profile("line" + line, data, 0, 0.1, 10, Profile.TYPE.UNKNOWN));
        }
        // 1.5 and 0.5 are the X and Y sizes the views later report. The zero array has one entry
        // per sample (8).
        GPRDataCube.writeProfilesToDataCubeFile(cube.getPath(), profiles, SurveyTileData.StartingCorner.LOWER_LEFT,
            SurveyTileData.DirectionOfFirstTraverse.UP, SurveyTileData.TraversePattern.UNIDIRECTIONAL, 1.5, 0.5, 0.1, new double[8]);
    }

    @Test(timeout = 60000)
    public void cubeIsReadAndDrawnWithItsCutPlanes() throws Exception {
        File cube = new File(folder.getRoot(), "cube.adc");
        writeCube(cube);

        // The viewer is built on the event thread, as are all later calls on it.
        DataCubeViewer viewer = onEdt(() -> new DataCubeViewer());
        onEdt(() -> { viewer.read(cube.getPath()); return null; });
        OrthogonalPanel view = viewer.threeDView;
        // Three profiles give 3 X samples, and 8 samples per trace give 8 Z samples.
        assertEquals(3, view.dataCube.getSamplesX());
        assertEquals(8, view.dataCube.getSamplesZ());
        // the north scales (top view's Y, east view's X) show the cube's 0.5 m Y size
        assertEquals(0.5, viewer.topView.ySizeMeters, 1e-9);
        assertEquals(0.5, viewer.rightView.xSizeMeters, 1e-9);
        // The panel is sized to match the 200 by 200 image before it paints into it.
        BufferedImage image = onEdt(() -> {
            view.setSize(200, 200);
            view.setZ1(0.5);
            BufferedImage i = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            view.paint(i.getGraphics());
            return i;
        });
        // Masks off alpha and counts every pixel that is not black; one is enough to show that
        // something was drawn.
        int lit = 0;
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++) if ((image.getRGB(x, y) & 0xffffff) != 0) lit++;
        assertNotEquals(0, lit);
    }

    @Test(timeout = 60000)
    public void projectCubeIsListedAndShownFromTheList() throws Exception {
        // Makes sure the main window exists before the project and the viewer use it.
        mainWindow();
        Project.setCurrentProject(new Project(folder.getRoot().getPath(), "Cubes"));
        // The viewer lists the DataCubes folder under the project root, so the cube is written
        // there.
        new File(folder.getRoot(), "DataCubes").mkdirs();
        writeCube(new File(folder.getRoot(), "DataCubes/line0.adc"));
        DataCubeViewer viewer = onEdt(() -> new DataCubeViewer());
        // Opening the viewer from its menu item fills the list from that folder: one file gives
        // one entry.
        onEdt(() -> { viewer.getOpenDataCubeViewerMenuItem().doClick(); return null; });
        assertEquals(1, viewer.list.getModel().getSize());
        // Selecting the entry loads the cube into the 3-D view, which then reports the cube's 3
        // profiles.
        onEdt(() -> { viewer.list.setSelectedIndex(0); return null; });
        assertEquals(3, viewer.threeDView.dataCube.getSamplesX());
        // Disposes the frame and clears the project so neither outlives the test.
        onEdt(() -> { viewer.frame.dispose(); return null; });
        Project.clearCurrentProject();
    }
}
