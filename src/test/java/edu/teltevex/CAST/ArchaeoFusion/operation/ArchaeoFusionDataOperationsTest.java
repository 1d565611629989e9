/*
 * Tests that build an operation stack on the project's active survey, run it with
 * RunOperationStack and check the resulting current image, then round-trip the stack through an
 * operation list file, a macros folder and the Load Operations menu; other tests call a single
 * operation's perform or parseEquation directly on small arrays. activeSurvey sets a fresh project
 * in the temporary folder and selects the new survey's panel, making it the survey that the
 * project's addOperation calls add to, as the operation counts asserted below show. Every test
 * that runs a stack calls it first, and closeProject clears the project after each test so none
 * carries into the next.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.click;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.find;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.macro.MacroLoader;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.project.ProjectOperations;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.framework.MainWindow;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Java operations added to the active survey's stack, run by RunOperationStack, and the
 * stack saved to and read from an operation list file, and appended again as a macro; a saved list
 * loaded through Operations › Load Operations is shown, saved and run as the one built by hand.
 */
public class ArchaeoFusionDataOperationsTest {

    /**
     * A fresh folder per test holds the project directory, the saved operation lists and the
     * macros folder, so one test's files don't meet another's.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void mainWindow() {
        // The main window is created once; any later run of this setup reuses the instance that
        // already exists.
        if (MainWindow.getMainWindow() == null) {
            new MainWindow("ArchaeoFusion", null, 400, 300, true, false, false);
        }
    }

    @After
    public void closeProject() {
        // Clears the current project so the next test starts from the one activeSurvey sets.
        Project.clearCurrentProject();
    }

    Survey activeSurvey(int numberOfTiles) {
        return activeSurvey(numberOfTiles, 1);
    }

    /**
     * Builds tiles of 4 x 3 samples where band 0 holds x * 3 + y, so values run from 0 at (0, 0)
     * to 11 at (3, 2), and any further bands stay 0; each tile starts 4 m right of the previous
     * one, so tiles 4 m wide sit edge to edge along X.
     */
    Survey activeSurvey(int numberOfTiles, int numberOfBands) {
        Project.setCurrentProject(new Project(new File(folder.getRoot(), "ops").getPath(), "ops"));
        Vector<SurveyTileData> tiles = new Vector<SurveyTileData>();
        for (int i = 0; i < numberOfTiles; i++) {
            // Indexed [x][y][band]: 4 columns, 3 rows, numberOfBands values per sample.
            double[][][] image = new double[4][3][numberOfBands];
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 3; y++) {
                    image[x][y][0] = x * 3 + y;
                }
            }
            SurveyTileData tile = new SurveyTileData();
            tile.setSourceFileName("grid.grd");
            tile.setTileSizeX(4.0);
            tile.setTileSizeY(3.0);
            tile.setSurveyOffsetX(4.0 * i);
            tile.setSourceImage(image);
            tiles.add(tile);
        }
        Survey survey = new Survey("Field", new SurveyData(), tiles);
        Project.getCurrentProject().addSurvey(survey);
        // Selecting the panel makes this survey the one that addOperation and the menu actions act
        // on.
        survey.getSurveyPanel().setSelected(true);
        return survey;
    }

    /**
     * Keys are the parameter names OperationCLIP reads; the limits are passed as strings.
     */
    static HashMap<String, String> clipParameters(String minimum, String maximum) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("clipMinimum", minimum);
        parameters.put("clipMaximum", maximum);
        return parameters;
    }

    @Test
    public void operationStackRunsAndIsSavedAsAList() throws Exception {
        Survey survey = activeSurvey(1);
        OperationCLIP clip = new OperationCLIP();
        clip.setParameters(clipParameters("2", "8"));
        Project.getCurrentProject().addOperation(clip);
        Project.getCurrentProject().addOperation(new OperationNO_OP());
        OperationRESAMPLE resample = new OperationRESAMPLE();
        HashMap<String, String> resampleParameters = new HashMap<String, String>();
        resampleParameters.put("resampleTechnique", "average");
        resampleParameters.put("resampleMethod", "tileSize");
        resampleParameters.put("newTileXSize", "2");
        resampleParameters.put("newTileYSize", "3");
        resample.setParameters(resampleParameters);
        Project.getCurrentProject().addOperation(resample);
        // One stack entry per addOperation call, the NO_OP included.
        assertEquals(3, survey.getOperationList().size());

        // join blocks until the run ends, so the asserts below see the finished image.
        new RunOperationStack(survey, 0).join();

        // clipped to 2..8, then pairs of columns averaged: 4 x 3 samples become 2 x 3
        double[][][] current = survey.getSurveyTileByTileIndex(0).getSurveyTileData().getCurrentImage();
        // Worked: column 0 row 0 is 0, clipped up to 2, and column 1 row 0 is 3, so their average
        // is 2.5; in row 2 the first pair is 2 and 5, averaging 3.5, and the last pair is 8 and
        // 11, both clipped to 8.
        assertEquals(2, current.length);
        assertEquals(2.5, current[0][0][0], 1e-12);
        assertEquals(3.5, current[0][2][0], 1e-12);
        assertEquals(8.0, current[1][2][0], 1e-12);
        // The run writes only the current image; the source sample at (3, 2) is still the
        // unclipped 11.
        assertEquals("the source image is kept", 11.0, survey.getSurveyTileByTileIndex(0).getSurveyTileData().getSourceImage()[3][2][0], 0.0);

        String listFile = new File(folder.getRoot(), "clip.operationlist").getPath();
        ProjectOperations.writeOperationListToFile(listFile, survey);
        // Operations come back in stack order with their parameters as strings, which is why
        // clipMaximum is compared with "8".
        OperationList read = ProjectOperations.readOperationList(listFile, survey);
        assertEquals(3, read.size());
        assertTrue(read.get(0) instanceof OperationCLIP);
        assertEquals("8", read.get(0).getParameters().get("clipMaximum"));
        assertTrue(read.get(1) instanceof OperationNO_OP);
        assertEquals("2", read.get(2).getParameters().get("newTileXSize"));

        // the same file in a macros folder is a Macros menu item that appends its operations
        File macros = folder.newFolder("macros");
        // The file name, without any extension, becomes the menu item's text checked below.
        ProjectOperations.writeOperationListToFile(new File(macros, "Clip 2-8").getPath(), survey);
        MacroLoader macroLoader = new MacroLoader();
        macroLoader.loadMacroNamesToMenu(macros);
        // Takes the item that the load added last; the folder holds only this one macro.
        JMenuItem item = macroLoader.getMacroMenuItems().lastElement();
        assertEquals("Clip 2-8", item.getText());
        item.doClick();
        // Clicking appends the three saved operations after the three already there, so the stack
        // has six and the saved CLIP sits at index 3.
        assertEquals(6, survey.getOperationList().size());
        assertTrue(survey.getOperationList().get(3) instanceof OperationCLIP);
    }

    @Test
    public void tileFilterLimitsTheOperationToTheClickedTile() throws Exception {
        Survey survey = activeSurvey(2);
        OperationCLIP clip = new OperationCLIP();
        clip.setParameters(clipParameters("2", "8"));
        Project.getCurrentProject().addOperation(clip);
        // With SELECTED_TILES the clip applies only to tiles picked afterwards, as the asserts
        // below check.
        clip.setFilterType(Operation.FilterType.SELECTED_TILES);
        // a click at survey metres (6, 1) lies on the second tile, which the open operation takes
        survey.setSelectedSurveyTiles(survey.getSurveyTilesAtMeters(6.0, 1.0));
        assertTrue(clip.isOperatesOn(survey.getSurveyTileByTileIndex(1)));
        assertTrue(survey.getSurveyTileByTileIndex(1).isSelected());

        new RunOperationStack(survey, 0).join();

        // 11 is tile 0's unclipped maximum, while the same sample of tile 1 is clipped to 8.
        assertEquals("the first tile is left alone", 11.0, survey.getSurveyTileByTileIndex(0).getSurveyTileData().getCurrentImage()[3][2][0], 0.0);
        assertEquals(8.0, survey.getSurveyTileByTileIndex(1).getSurveyTileData().getCurrentImage()[3][2][0], 0.0);

        // a second click on the same tile takes it out of the filter again
        survey.setSelectedSurveyTiles(survey.getSurveyTilesAtMeters(6.0, 1.0));
        // Selection toggles: picking the same tile again removes it, leaving the clip with no
        // tiles.
        assertEquals(0, clip.getOperatedTiles().size());
    }

    /**
     * Builds a tileSize resample to sizeX by sizeY samples using the named technique.
     */
    static OperationRESAMPLE resample(String technique, String sizeX, String sizeY) {
        OperationRESAMPLE resample = new OperationRESAMPLE();
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("resampleTechnique", technique);
        parameters.put("resampleMethod", "tileSize");
        parameters.put("newTileXSize", sizeX);
        parameters.put("newTileYSize", sizeY);
        resample.setParameters(parameters);
        return resample;
    }

    @Test
    public void resamplingToAFinerGridWeighsEverySourceSampleACellTouches() {
        // 3 samples onto 4 cells: the second cell spans 0.75..1.5, a quarter of sample 0 and
        // half of sample 1
        double[][][] row = {{{0.0}}, {{3.0}}, {{6.0}}};
        // Worked: the cell overlaps sample 0 by 0.25 and sample 1 by 0.5, so (0.25 * 0 + 0.5 * 3)
        // / 0.75 = 2; perform is given no tile here.
        assertEquals(2.0, resample("average", "4", "1").perform(row, null)[1][0][0], 1e-12);
        // The maximum technique takes the largest touched sample, 3, not a weighted value.
        assertEquals(3.0, resample("maximum", "4", "1").perform(row, null)[1][0][0], 0.0);
    }

    @Test
    public void boxFilterAfterAResamplingTakesTheResampledGrid() throws Exception {
        Survey survey = activeSurvey(1);
        Project.getCurrentProject().addOperation(resample("average", "2", "3"));
        OperationCLIP clip = new OperationCLIP();
        clip.setParameters(clipParameters("2", "8"));
        Project.getCurrentProject().addOperation(clip);
        clip.setFilterType(Operation.FilterType.BOUNDING_BOX);
        // The box has to cover the whole tile, since both the first and the last resampled cells
        // are clipped below.
        clip.setBoundary(-4.0, -3.0, 4.0, 3.0);

        new RunOperationStack(survey, 0).join();

        // 4 x 3 samples averaged in pairs of columns to 2 x 3, then clipped to 2..8 in the box
        double[][][] current = survey.getSurveyTileByTileIndex(0).getSurveyTileData().getCurrentImage();
        // Worked: resampling first turns the column pair 0 and 3 into 1.5, which the clip raises
        // to 2; the last pair 8 and 11 averages 9.5 and is clipped to 8. Had the clip run on the
        // original grid, the first cell would be (2 + 3) / 2 = 2.5.
        assertEquals(2.0, current[0][0][0], 0.0);
        assertEquals(8.0, current[1][2][0], 0.0);
    }

    @Test
    public void destaggerAlongRowsStartsEveryColumnInTheSamePhase() {
        OperationDESTAGGER destagger = new OperationDESTAGGER();
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("staggerAmount", "1");
        parameters.put("numberOfShiftRows", "2");
        parameters.put("whichRowsComboBox", "All");
        destagger.setParameters(parameters);
        SurveyTileData tile = new SurveyTileData();
        // perform reads the traverse direction from the tile it is given, so a SurveyTile wrapping
        // this data is passed; with RIGHT each line of constant y is shifted along x.
        tile.setDirectionOfFirstTraverse(SurveyTileData.DirectionOfFirstTraverse.RIGHT);
        double[][][] image = new double[3][3][1];
        for (int x = 0; x < 3; x++)
            for (int y = 0; y < 3; y++) image[x][y][0] = 10 * x + y;

        // lines 0 and 1 move one sample right, line 2 one sample left, in every column
        assertEquals("[[[NaN], [NaN], [12.0]], [[0.0], [1.0], [22.0]], [[10.0], [11.0], [NaN]]]",
                Arrays.deepToString(destagger.perform(image, new SurveyTile(tile))));
    }

    @Test
    public void bandCalculatorAppliesProductsAndPowersBeforeSums() {
        OperationBAND_CALCULATOR calculator = new OperationBAND_CALCULATOR();
        Hashtable<String, Double> bands = new Hashtable<String, Double>();
        bands.put("B1", 5.0);
        bands.put("B2", 2.0);
        // Worked: 2 * 3 * 4 = 24 is taken before the sum, giving 25 rather than (1 + 2) * 3 * 4 =
        // 36.
        assertEquals(25.0, calculator.parseEquation("B1=1+2*3*4", bands), 0.0);
        // 5 - 2^2 = 1, the power binding tighter than the minus. The later lines also expect B1 =
        // 5, so a result is not written back into bands between calls.
        assertEquals(1.0, calculator.parseEquation("B1=B1-B2^2", bands), 0.0);
        assertEquals(11.0, calculator.parseEquation("B1=B1+(B1-B2)*2", bands), 0.0);
        // Worked: (5 - 2)^2 = 9 times 2 gives 18; the power applies to the bracket before the
        // product.
        assertEquals(18.0, calculator.parseEquation("B1=B2*(B1-B2)^2", bands), 0.0);
    }

    @Test(timeout = 60000)
    public void loadedOperationListIsShownSavedAndRunAsTheBuiltOne() throws Exception {
        // Two bands so the calculator can write B1 * 2 into band 2; band 1 holds the grid values
        // and band 2 starts at 0.
        Survey survey = activeSurvey(1, 2);
        OperationListPanel listPanel = new OperationListPanel();
        OperationBAND_CALCULATOR calculator = new OperationBAND_CALCULATOR();
        HashMap<String, String> equation = new HashMap<String, String>();
        equation.put("equationTextField", "B1*2");
        equation.put("operatedBand", "B2");
        calculator.setParameters(equation);
        Project.getCurrentProject().addOperation(calculator);
        OperationCLIP clip = new OperationCLIP();
        clip.setParameters(clipParameters("4", "16"));
        Project.getCurrentProject().addOperation(clip);
        // built keeps the hand-built stack's result as text, so the loaded stack's run can be
        // compared with it.
        new RunOperationStack(survey, 0).join();
        String built = Arrays.deepToString(survey.getSurveyTileByTileIndex(0).getSurveyTileData().getCurrentImage());
        File saved = new File(folder.getRoot(), "built.operationlist");
        ProjectOperations.writeOperationListToFile(saved.getPath(), survey);

        // Operations › Load Operations...
        OperationList before = survey.getOperationList();
        // The chooser that the menu action opens is found and approved on the event thread, as a
        // user picking the saved file would.
        click(new ProjectOperations().getReadOperationsListMenuItem());
        JFileChooser chooser = find(JFileChooser.class);
        onEdt(() -> { chooser.setSelectedFile(saved); chooser.approveSelection(); return null; });
        // Loading replaces the survey's OperationList object, so polling for a different instance,
        // up to 100 times 50 ms, waits for the load without a fixed delay.
        for (int i = 0; i < 100 && survey.getOperationList() == before; i++) Thread.sleep(50);
        OperationList loaded = survey.getOperationList();
        // The panel made before the load now shows the two loaded operations, the first being the
        // loaded operation's own panel object.
        assertEquals(2, listPanel.panel.getComponentCount());
        assertSame(loaded.get(0).getOperationPanel(), listPanel.panel.getComponent(0));

        File again = new File(folder.getRoot(), "loaded.operationlist");
        ProjectOperations.writeOperationListToFile(again.getPath(), survey);
        // Saving the loaded stack must give exactly the text saved from the built one, so
        // parameters set by hand survive the load.
        assertEquals(new String(Files.readAllBytes(saved.toPath())), new String(Files.readAllBytes(again.toPath())));
        assertTrue("the band set by hand stays", new String(Files.readAllBytes(again.toPath())).contains("operatedBand=B2"));
        new RunOperationStack(survey, 0).join();
        // Run again after the load, the stack must end in the same current image as the first run.
        assertEquals(built, Arrays.deepToString(survey.getSurveyTileByTileIndex(0).getSurveyTileData().getCurrentImage()));
    }
}
