/*
 * These tests drive ProfileEditor as a user would. openWizard makes a project current in a
 * temporary folder, starts the editor on the event thread through later and finds its window by
 * title. Profiles go in directly or through the JFileChooser, from copies of a DZT resource. goTo
 * and next press Next until the wanted step. runToTile sets the slice spacing and count on the
 * slice step, presses Done and reads the single tile from the wizard's future. tearDown clears the
 * static current project.
 */
package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.all;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.click;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.find;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.later;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.onEdt;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.ArchaeoFusion.SurveyEditor.TilePanel;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GPR survey wizard: four profiles made here go through every step (the bandpass filter,
 * which needs MATLAB's butter, skipped) into a data cube and a tile of two depth slices.
 */
public class ArchaeoFusionProgGprWizardTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // The current project is a static field; clearing it keeps one test's project folder out
        // of the next test.
        Project.currentProject = null;
    }

    static Profile profile(int line) {
        float[][] data = new float[20][16];
        for (int trace = 0; trace < 20; trace++)
            for (int sample = 0; sample < 16; sample++)
                data[trace][sample] = (float) (Math.sin(sample / 2.0) * (1 + line) + (trace == 10 + line ? 5 : 0));
        return new Profile("line" + line, data, 0, 0.1, 10, Profile.TYPE.UNKNOWN);
    }

    /**
     * Clicks Next on the event thread, then polls up to 10 s (200 × 50 ms) for currentOperation to
     * change, since the switch may finish after the click returns. If it does not change, the test
     * fails with the step's name.
     */
    static void next(ProfileEditor editor) throws Exception {
        ProfileOperation before = editor.currentOperation;
        onEdt(() -> { editor.nextButton.doClick(); return null; });
        for (int i = 0; i < 200 && editor.currentOperation == before; i++) Thread.sleep(50);
        assertTrue("stuck in " + before.getName(), editor.currentOperation != before);
    }

    /** The wizard of File › New Survey for GSSI GPR data, opened on the event thread; its tiles come when it closes. */
    FutureTask<Vector<TilePanel>> wizard;

    /**
     * Sets the metadata for GSSI GPR data: start at the lower-left corner, first traverse up,
     * unidirectional. The editor is built inside later, so this thread is not blocked while
     * getSurveyTiles waits for the wizard to close. The window found by title is cast to
     * ProfileEditor, so the editor must be that window.
     */
    ProfileEditor openWizard() throws Exception {
        Project.currentProject = new Project(folder.getRoot().getPath(), "GPR");
        SurveyTileData metadata = new SurveyTileData(false);
        metadata.setDataType(SurveyTileData.TypeOfData.GPR);
        metadata.setFileFormat(SurveyTileData.FileFormat.GSSI_FORMAT);
        metadata.setStartingCorner(SurveyTileData.StartingCorner.LOWER_LEFT);
        metadata.setDirectionOfFirstTraverse(SurveyTileData.DirectionOfFirstTraverse.UP);
        metadata.setTraversePattern(SurveyTileData.TraversePattern.UNIDIRECTIONAL);
        wizard = later(() -> new ProfileEditor(metadata).getSurveyTiles());
        return (ProfileEditor) window("GPR Survey");
    }

    /** On through the steps to the first of the given kind, the bandpass filter (it needs MATLAB's butter) skipped. */
    static void goTo(ProfileEditor editor, Class<?> step) throws Exception {
        // The loop has no limit of its own. next's assertion stops it when a step stalls, and the
        // test timeout stops it if the wanted step never comes.
        while (!step.isInstance(editor.currentOperation)) {
            if (editor.currentOperation instanceof FunctionBandpassFilter)
                onEdt(() -> { all(editor.currentOperation, JCheckBox.class).get(0).setSelected(true); return null; });
            next(editor);
        }
    }

    /** Every step to the slices (the bandpass filter skipped), then `slices` slices 0.5 m apart and Done. */
    SurveyTileData runToTile(ProfileEditor editor, int slices) throws Exception {
        goTo(editor, ProfileEditor.SliceProfiles.class);
        onEdt(() -> {
            editor.sliceProfiles.spacingTextField.setText("0.5");
            editor.sliceProfiles.slicesTextField.setText("" + slices);
            editor.doneButton.doClick();
            return null;
        });
        // Done closes the wizard, which completes the future with the tiles; a wizard still open
        // after 20 s fails the test.
        Vector<TilePanel> tiles = wizard.get(20, TimeUnit.SECONDS);
        assertEquals(1, tiles.size());
        return tiles.get(0).getSurveyTileData();
    }

    @Test(timeout = 90000)
    public void fourProfilesBecomeACubeAndATileOfTwoSlices() throws Exception {
        ProfileEditor editor = openWizard();
        onEdt(() -> { for (int line = 0; line < 4; line++) editor.profileListPanel.addProfile(profile(line)); return null; });
        SurveyTileData tile = runToTile(editor, 2);
        // Two slices become two bands, and the four profiles become four source samples across X.
        assertEquals(2, tile.getNumberOfBands());
        assertEquals(2.0, tile.getTileSizeX(), 1e-9);
        assertEquals(4, tile.getSourceSamplesX());
        // The data cube is written under DataCubes in the project folder, named after the first
        // profile.
        assertTrue(new File(folder.getRoot(), "DataCubes/line0.adc").isFile());
    }

    @Test(timeout = 90000)
    public void sharpenRaisesASpikeAboveItsNeighbours() throws Exception {
        ProfileEditor editor = openWizard();
        onEdt(() -> { editor.profileListPanel.addProfile(profile(0)); return null; });
        goTo(editor, FunctionFilterAdjust.class);
        Profile profile = editor.profileListPanel.getProfileList().get(0);
        // trace 10 carries the spike; the kernel {1,-2,1} runs across the traces
        float a = profile.getData()[9][1], x = profile.getData()[10][1], b = profile.getData()[11][1];
        onEdt(() -> { ((FunctionFilterAdjust) editor.currentOperation).sharpenButton.doClick(); return null; });
        // Cancel closes the wizard after sharpening. The assertion reads the same Profile object
        // taken before, so it sees the data changed in place.
        onEdt(() -> { editor.cancelButton.doClick(); return null; });
        assertEquals(x - 0.5 * (a - 2 * x + b), profile.getData()[10][1], 1e-3);
    }

    /** File › New Survey's wizard with three copies of line_sir.DZT (3 traces of 4 samples, 20 scans per metre) added. */
    ProfileEditor wizardWithThreeDztFiles() throws Exception {
        File[] files = new File[3];
        for (int line = 0; line < 3; line++)
            files[line] = Files.copy(new File("src/test/resources/archaeofusion/line_sir.DZT").toPath(),
                new File(folder.getRoot(), "line" + line + ".DZT").toPath()).toFile();
        ProfileEditor editor = openWizard();
        // click is used because Add opens a modal chooser, which would block this thread; find
        // then waits up to 15 s for the chooser to show.
        click(editor.loadProfiles.addButton);
        JFileChooser chooser = find(JFileChooser.class);
        onEdt(() -> { chooser.setSelectedFiles(files); chooser.approveSelection(); return null; });
        return editor;
    }

    @Test(timeout = 90000)
    public void gssiFilesKeepTheirTracesThroughTheFiduciaryStep() throws Exception {
        SurveyTileData tile = runToTile(wizardWithThreeDztFiles(), 1);
        assertEquals(3, tile.getSourceSamplesX());
        assertEquals(3, tile.getSourceSamplesY());
        // 3 traces at 20 scans per metre is 0.05 m each, and 3 × 0.05 = 0.15 m.
        assertEquals(0.15, tile.getTileSizeY(), 1e-9);
    }

    @Test(timeout = 90000)
    public void marksClickedOnEachStripSetTheMetresPerTrace() throws Exception {
        ProfileEditor editor = wizardWithThreeDztFiles();
        goTo(editor, FunctionFiduciaryAdjust.class);
        FunctionFiduciaryAdjust step = (FunctionFiduciaryAdjust) editor.currentOperation;
        List<FiduciarySetPanel> strips = onEdt(() -> all(step, FiduciarySetPanel.class));
        assertEquals(3, strips.size());
        onEdt(() -> {
            step.metersPerMarkTextField.setText("0.5");
            // A KEY_RELEASED event for '5' follows setText, as a user's typing would produce, not
            // the text change alone.
            step.metersPerMarkTextField.dispatchEvent(new KeyEvent(step.metersPerMarkTextField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_5, '5'));
            for (FiduciarySetPanel panel : strips)
                for (int x : new int[]{1, panel.strip.getWidth() - 1}) // the first and the last trace
                    panel.strip.dispatchEvent(new MouseEvent(panel.strip, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        assertEquals(Arrays.asList(0, 2), strips.get(2).getFiduciaryLocations());
        // 0.5 m over the 3 traces from the first mark to the last of each profile; the tile 0.5 m long
        SurveyTileData tile = runToTile(editor, 1);
        // 0.5 / 3 gives 1/6 m per sounding.
        assertEquals(0.5 / 3, editor.profileListPanel.getProfileList().get(0).getMetersPerSounding(), 1e-9);
        assertEquals(0.5, tile.getTileSizeY(), 1e-9);
    }

    @Test(timeout = 90000)
    public void oneMarkOnEachStripKeepsTheTraces() throws Exception {
        ProfileEditor editor = wizardWithThreeDztFiles();
        goTo(editor, FunctionFiduciaryAdjust.class);
        FunctionFiduciaryAdjust step = (FunctionFiduciaryAdjust) editor.currentOperation;
        onEdt(() -> {
            for (FiduciarySetPanel panel : all(step, FiduciarySetPanel.class))
                panel.strip.dispatchEvent(new MouseEvent(panel.strip, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 5, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        // a single mark is taken as none: the 3 traces of each profile stay, 0.05 m apart
        SurveyTileData tile = runToTile(editor, 1);
        assertEquals(3, tile.getSourceSamplesY());
        assertEquals(0.15, tile.getTileSizeY(), 1e-9);
        assertEquals(0.05, editor.profileListPanel.getProfileList().get(0).getMetersPerSounding(), 1e-9);
    }
}
