/*
 * get builds one shared instance on the event thread. The constructor reuses
 * ArchaeoFusionProgGui's main window, creates the panels and tools, stores the landscape panel in
 * ArchaeoFusion's static field, adds toolbar buttons and three menus, and nests the lists and
 * landscape view in split panes. newProject makes a project current. tile and newSurvey build data
 * whose values tests can compute by hand. newSurvey posts the survey under "newSurveyCreated" and
 * then selects it alone in the current project's list.
 */
package edu.teltevex.CAST.ArchaeoFusion;

import edu.teltevex.CAST.ArchaeoFusion.SurveyEditor.SurveyTool;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.display.LandscapePanel;
import edu.teltevex.CAST.ArchaeoFusion.operation.OperationListPanel;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.surface.SurfaceListPanel;
import edu.teltevex.CAST.ArchaeoFusion.survey.BandEditor;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyFuser;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyListPanel;
import edu.teltevex.CAST.framework.MainWindow;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.io.File;
import java.util.Vector;

import javax.swing.JSplitPane;

/**
 * Test fixture: the parts of the main window that ArchaeoFusion's constructor builds after its
 * licence check (the landscape view with its tools, the survey, surface and operation lists, the
 * survey tool, band editor and fuser), laid out as the program does, plus a project with test
 * surveys made here.
 */
public class ArchaeoFusionProgWindow {

    public MainWindow mainWindow;
    public LandscapePanel landscapePanel;
    public SurveyListPanel surveyList;
    public SurfaceListPanel surfaceList;
    public OperationListPanel operationListPanel;
    public SurveyTool surveyTool;
    public BandEditor bandEditor;
    public SurveyFuser surveyFuser;

    /**
     * Shared by every test in the JVM and never reset, so a test sees whatever earlier tests left
     * in the panels.
     */
    static ArchaeoFusionProgWindow window;

    public static synchronized ArchaeoFusionProgWindow get() throws Exception {
        if (window == null) {
            // onEdt builds the Swing components on the event thread, waits for it to finish and
            // rethrows any exception from the constructor.
            window = ArchaeoFusionProgGui.onEdt(() -> new ArchaeoFusionProgWindow());
        }
        return window;
    }

    ArchaeoFusionProgWindow() {
        mainWindow = ArchaeoFusionProgGui.mainWindow();
        landscapePanel = new LandscapePanel();
        // The static field is set before the list panels, tools and fuser are constructed.
        ArchaeoFusion.landscapePanel = landscapePanel;
        operationListPanel = new OperationListPanel();
        surveyTool = new SurveyTool();
        surveyList = new SurveyListPanel();
        surfaceList = new SurfaceListPanel();
        surveyFuser = new SurveyFuser(mainWindow);
        bandEditor = new BandEditor(mainWindow);
        mainWindow.addButton(surveyTool.getNewSurveyButton());
        mainWindow.addButton(surveyTool.getEditSurveyButton());
        // addMenuItem picks a menu by position; 0, 1 and 2 follow the order of the addMenu calls
        // here (File, Survey, Tools), so each addMenu must come before its items.
        mainWindow.addMenu("File");
        mainWindow.addMenuItem(0, surveyTool.getNewSurveyMenuItem());
        mainWindow.addMenu("Survey");
        mainWindow.addMenuItem(1, bandEditor.getAddABandMenuItem());
        mainWindow.addMenuItem(1, bandEditor.getDeleteABandMenuItem());
        mainWindow.addMenu("Tools");
        mainWindow.addMenuItem(2, surveyFuser.getMenuItem());
        // Left column: the surface list above the survey list, which sits above the operation
        // list. Right side: the landscape panel's own split pane. Dividers are at 280, 160 and 200
        // px.
        JSplitPane lowerLeft = new JSplitPane(JSplitPane.VERTICAL_SPLIT, surveyList, operationListPanel);
        JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, surfaceList, lowerLeft);
        JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, landscapePanel.getSplitPane());
        main.setDividerLocation(280);
        left.setDividerLocation(160);
        lowerLeft.setDividerLocation(200);
        mainWindow.getMainPanel().add(main);
        mainWindow.setSize(1000, 800);
        mainWindow.setVisible(true);
        mainWindow.setStatus("ArchaeoFusion Ready");
    }

    /** A new current project in the folder. */
    public Project newProject(File folder) {
        Project project = new Project(folder.getPath(), "Test");
        Project.setCurrentProject(project);
        return project;
    }

    /** A tile of size x size metres at (offsetX,0) with a gradient over `bands` bands. */
    public static SurveyTileData tile(String name, double offsetX, int samples, int bands) {
        SurveyTileData tile = new SurveyTileData(true);
        tile.setSourceFileName(name);
        // The sample count is used as the size in both directions, which gives one sample per
        // metre.
        tile.setTileSizeX(samples);
        tile.setTileSizeY(samples);
        tile.setSurveyOffsetX(offsetX);
        double[][][] image = new double[samples][samples][bands];
        for (int x = 0; x < samples; x++)
            for (int y = 0; y < samples; y++)
                for (int b = 0; b < bands; b++) image[x][y][b] = (b + 1) * (x + 2 * y + offsetX);
        tile.setSourceImage(image);
        return tile;
    }

    /** A survey of two 10 m tiles side by side at the given place, posted as a new survey and made active. */
    public Survey newSurvey(String name, double longitude, double latitude, int bands) {
        SurveyData data = new SurveyData();
        data.setGeodeticLongitude(longitude);
        data.setGeodeticLatitude(latitude);
        Vector<SurveyTileData> tiles = new Vector<SurveyTileData>();
        tiles.add(tile(name + "-1", 0, 10, bands));
        // The offset of 10 equals the first tile's width, so the gradient continues across the
        // seam: the second tile's x = 0 has the value the first tile would have at x = 10.
        tiles.add(tile(name + "-2", 10, 10, bands));
        Survey survey = new Survey(name, data, tiles);
        UniversalMessenger.post("newSurveyCreated", survey);
        // Uses the current project's survey list, so a project must be current, as newProject
        // makes it. Every other survey's panel is deselected.
        for (Survey other : Project.getCurrentProject().getSurveyList()) other.getSurveyPanel().setSelected(other == survey);
        return survey;
    }
}
