package edu.teltevex.CAST.ArchaeoFusion.operation;

import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.all;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.button;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.click;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.onEdt;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.window;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A MATLAB operation (Despike, MATLAB's amDespike) on the operation stack goes through the
 * dispatcher to the MATLAB stand-in; amDespike is not there, so its error comes back to the stack,
 * which reports that the operation produced no result and finishes instead of hanging.
 */
public class ArchaeoFusionHostMatlabOperationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        Project.clearCurrentProject();
    }

    @Test(timeout = 60000)
    public void matlabErrorReachesTheOperationStack() throws Exception {
        // This is a 4 x 4 tile with values x + y.
        SurveyTileData tile = new SurveyTileData(true);
        tile.setSourceFileName("tile1");
        tile.setTileSizeX(4);
        tile.setTileSizeY(4);
        double[][][] image = new double[4][4][1];
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 4; y++) image[x][y][0] = x + y;
        tile.setSourceImage(image);
        Vector<SurveyTileData> tiles = new Vector<SurveyTileData>();
        tiles.add(tile);
        Survey survey = new Survey("Despike", new SurveyData(), tiles);
        // as the main window: a project with the survey active, the operation list panel, and the
        // Despike button's "addOperation"
        onEdt(() -> {
            edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.mainWindow();
            Project.setCurrentProject(new Project(folder.getRoot().getPath(), "Despike"));
            // This is constructed for its side effects; nothing here keeps a reference.
            new OperationListPanel();
            // The survey is announced and selected before addOperation is posted, the order the
            // main window uses, so the operation goes on this survey's stack.
            UniversalMessenger.post("newSurveyCreated", survey);
            survey.getSurveyPanel().setSelected(true);
            UniversalMessenger.post("addOperation", new OperationDESPIKE());
            return null;
        });

        // The stack runs without a start call here, and the alert below comes from it.
        RunOperationStack stack = new RunOperationStack(survey, 0);
        // The stack waits on this message dialog, so OK must be clicked before the join.
        Window alert = window("Message");
        String text = all(alert, JOptionPane.class).get(0).getMessage().toString();
        assertTrue(text, text.contains("Despike failed to produce a result"));
        click(button(alert, "OK"));
        // If it is still alive after 30 s, the error left the stack waiting.
        stack.join(30000);
        assertFalse("operation stack hangs", stack.isAlive());
    }
}
