/*
 * Opens the main window's 3-D landscape, creates a project and a survey on an ellipsoid surface,
 * and waits until the tile texture and the location panel catch up. It then checks that the pan
 * tool and the colour map choice take effect. A plain test checks how band values are scaled
 * between chosen standard deviations. tearDown resets the static colour map index and the current
 * project on the event thread, because both are shared between tests.
 */
package edu.teltevex.CAST.ArchaeoFusion.display;

import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgWindow;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Main window and 3-D view (JOGL under Xvfb): a survey on a surface, tools, colour maps. */
public class ArchaeoFusionProgLandscapeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        onEdt(() -> { ToolsPanel.selectedColorMapIndex = 0; Project.clearCurrentProject(); return null; });
    }

    @Test(timeout = 90000)
    public void surveyIsDrawnOnItsSurfaceAndTheToolsFollowTheView() throws Exception {
        ArchaeoFusionProgWindow window = ArchaeoFusionProgWindow.get();
        // The project, the survey at longitude -117.1 and latitude 33.1, and its surface are all
        // created on the event thread.
        Survey survey = onEdt(() -> {
            window.newProject(folder.getRoot());
            Survey s = window.newSurvey("Site A", -117.1, 33.1, 3);
            s.createEllipsoidSurface("Site A surface");
            s.goTo();
            return s;
        });
        ToolsPanel tools = window.landscapePanel.getToolsPanel();
        // Polls for up to 10 s (200 × 50 ms) until the tile at index 1 has an OpenGL texture name
        // other than -1, since the texture appears later.
        for (int i = 0; i < 200 && survey.getSurveyTileList().get(1).getOpenGLImageName() == -1; i++) Thread.sleep(50);
        assertNotEquals("texture of the tile loaded", -1, survey.getSurveyTileList().get(1).getOpenGLImageName());
        // Polls for up to 5 s until the latitude box shows the survey's 33.1.
        for (int i = 0; i < 100 && !tools.locationPanel.latitudeTextBox.getText().contains("33.1"); i++) Thread.sleep(50);
        assertTrue(tools.locationPanel.latitudeTextBox.getText(), tools.locationPanel.latitudeTextBox.getText().contains("33.1"));

        // Pan selects pan mode and deselects rotate mode.
        onEdt(() -> { tools.panButton.doClick(); return null; });
        assertTrue(tools.isPanModeSelected() && !tools.isRotateModeSelected());
        onEdt(() -> { tools.colorMapComboBox.setSelectedIndex(1); return null; });
        assertEquals(1, tools.getSelectedColorMapIndex());
        // Under colour map 1, a value of 0.75 gives full red and no blue.
        assertEquals(1.0, ToolsPanel.lookUpRed(0.75), 0);
        assertEquals(0.0, ToolsPanel.lookUpBlue(0.75), 0);
    }

    @Test
    public void bandValuesAreScaledBetweenTheChosenStandardDeviations() {
        // mean 10, sd 2, 1 sd below to 3 sd above: 8 .. 16
        assertEquals(0.0, ToolsPanel.normalizeBandColorByStandardDeviation(8, 10, 2, 1, 3), 1e-12);
        // The range is 8 to 16, so the mean 10 maps to (10 - 8) / (16 - 8) = 0.25.
        assertEquals(0.25, ToolsPanel.normalizeBandColorByStandardDeviation(10, 10, 2, 1, 3), 1e-12);
        // Values outside the range are clamped: 40 gives 1 and -40 gives 0.
        assertEquals(1.0, ToolsPanel.normalizeBandColorByStandardDeviation(40, 10, 2, 1, 3), 0);
        assertEquals(0.0, ToolsPanel.normalizeBandColorByStandardDeviation(-40, 10, 2, 1, 3), 0);
        // With a standard deviation of 0 the range has no width, and the value maps to the middle,
        // 0.5.
        assertEquals(0.5, ToolsPanel.normalizeBandColorByStandardDeviation(7, 7, 0, 2, 2), 0);
    }
}
