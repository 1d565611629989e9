/*
 * Starts the application in two stages. main(String[]) logs machine details, checks the license
 * (trying a license file if needed), shows a banner, starts an external process through
 * Dispatcher.goMatlab with the jar path and the no-argument main as entry, waits for that process
 * and exits. The no-argument main adds "." to the native library path and builds an ArchaeoFusion,
 * whose constructor sets up logging, checks the license again, loads an optional configuration and
 * then runs createComponents, layoutComponents and linkupComponents in that order. Exiting closes
 * any open project first and then sends "exit;" through the Dispatcher.
 */
package edu.teltevex.CAST.ArchaeoFusion;

import edu.teltevex.CAST.ArchaeoFusion.SurveyEditor.SurveyTool;
import edu.teltevex.CAST.ArchaeoFusion.display.ButtonOperations;
import edu.teltevex.CAST.ArchaeoFusion.display.DataCubeViewer;
import edu.teltevex.CAST.ArchaeoFusion.display.LandscapePanel;
import edu.teltevex.CAST.ArchaeoFusion.help.AboutArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.help.Manual;
import edu.teltevex.CAST.ArchaeoFusion.license.License;
import edu.teltevex.CAST.ArchaeoFusion.macro.MacroLoader;
import edu.teltevex.CAST.ArchaeoFusion.operation.OperationButtons;
import edu.teltevex.CAST.ArchaeoFusion.operation.OperationListPanel;
import edu.teltevex.CAST.ArchaeoFusion.output.Export;
import edu.teltevex.CAST.ArchaeoFusion.preferences.ColorPreferences;
import edu.teltevex.CAST.ArchaeoFusion.preferences.UnitsPreferences;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.project.ProjectOperations;
import edu.teltevex.CAST.ArchaeoFusion.projection.CoordinateSystemList;
import edu.teltevex.CAST.ArchaeoFusion.surface.ImportSurface;
import edu.teltevex.CAST.ArchaeoFusion.surface.SurfaceListPanel;
import edu.teltevex.CAST.ArchaeoFusion.surface.SurfaceOperations;
import edu.teltevex.CAST.ArchaeoFusion.surface.TestShardLoader;
import edu.teltevex.CAST.ArchaeoFusion.survey.BandEditor;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyFuser;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyListPanel;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyOperations;
import edu.teltevex.CAST.ArchaeoFusion.survey.TestSurveyLoader;
import edu.teltevex.CAST.framework.Banner;
import edu.teltevex.CAST.framework.Configuration;
import edu.teltevex.CAST.framework.ExitListener;
import edu.teltevex.CAST.framework.MainWindow;
import edu.teltevex.CAST.framework.UserPreferences;
import edu.teltevex.CAST.matlab.Dispatcher;

import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ArchaeoFusion implements ExitListener{


    /**
     * Used only by programExiting, which sends it the "exit;" command once any open project has
     * been closed.
     */
    Dispatcher dispatcher = new  Dispatcher();
    Banner banner;
    MainWindow mainWindow;
    static CoordinateSystemList coordinateSystemList; 
    OperationListPanel operationListPanel;
    SurveyListPanel surveyList;
    SurfaceListPanel surfaceList;
    /**
     * Static so other classes can reach it through getLandscapePanel(); it is assigned in
     * createComponents, so the getter returns null until the constructor has reached that step.
     */
    static LandscapePanel landscapePanel;
    SurveyTool surveyTool;
    SurveyFuser surveyFuser;
    ProjectOperations projectOperations;
    MacroLoader macroLoader;
    Export export;
    BandEditor bandEditor;
    DataCubeViewer dataCubeViewer;
    AboutArchaeoFusion aboutArchaeoFusion;
    Manual help;
    JMenuItem exitMenuItem;
    OperationButtons operationButtons;
    TestSurveyLoader testSurveyLoader;
    TestShardLoader testShardLoader;
    Box operationBox;
    JPanel panel = new JPanel();
    /**
     * The three split panes nest as follows: mainSplitPane holds leftSplitPane on the left and the
     * landscape split pane on the right, leftSplitPane holds surfaceList above lowerLeftSplitPane,
     * and lowerLeftSplitPane holds surveyList above operationBox.
     */
    JSplitPane mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    JSplitPane leftSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    JSplitPane lowerLeftSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    JSplitPane landscapeSplitPane;

    /**
     * Ends with a separator and sits under the user's home directory; the log files and
     * UserPreferences use it, and it is created with mkdirs before any log file is opened there.
     */
    public static final String userDirectory = System.getProperty("user.home") + File.separator + ".ArchaeoFusion" + File.separator;
    /**
     * Logger.getLogger("ArchaeoFusion") returns this same instance, so the file handlers and the
     * Level.ALL setting added here also apply to the calls that look it up by name.
     */
    public static final Logger logger = Logger.getLogger("ArchaeoFusion");
    /**
     * Filled by loadIcons and passed to every Banner and to the MainWindow; each loadIcons call
     * appends to it rather than replacing its contents.
     */
    public static final ArrayList<Image> icons = new ArrayList<Image>();

    /**
     * Stays null unless a file named "configuration" exists in the working directory when the
     * constructor runs.
     */
    public static Configuration configuration = null;

    /**
     * Performs the second stage: log set-up, a license check, an optional configuration, then
     * building the UI. The three build steps must run in this order, because layoutComponents uses
     * the objects that createComponents makes.
     */
    public ArchaeoFusion() throws FileNotFoundException, IOException{
        new File(userDirectory).mkdirs();

        // The false flag makes the handler overwrite ArchaeoFusion.log on each start instead of
        // appending; an IOException from opening it leaves the constructor.
        java.util.logging.FileHandler fh = new java.util.logging.FileHandler(userDirectory + File.separator + "ArchaeoFusion.log", false);
        fh.setFormatter(new SimpleFormatter());
        ArchaeoFusion.logger.addHandler(fh);
        ArchaeoFusion.logger.setLevel(Level.ALL);

        Logger.getLogger("ArchaeoFusion").log(Level.INFO, "ArchaeoFusion starting stage two.");

        // An unlicensed copy ends the process here with status 0, before any window is built.
        if (!License.isLicensed()) {
            Logger.getLogger("ArchaeoFusion").log(Level.INFO, "Software is not licensed.");
            System.exit(0);
        }

        // The relative name is resolved against the working directory, not against userDirectory.
        File configurationFile = new File("configuration");
        if (configurationFile.exists())
            configuration = new Configuration("configuration");


        createComponents();
        layoutComponents();
        linkupComponents();
            
    } 

    public static LandscapePanel getLandscapePanel() {
        return landscapePanel;
    }

    public static CoordinateSystemList getCoordinateSystemList() {
        return coordinateSystemList;
    }

    /**
     * Builds the banner, the 1000 by 800 main window, the list panels, the tools and the exit menu
     * item, and then registers the preference panels. mainWindow must exist before SurveyFuser and
     * BandEditor, since both take it as an argument. UserPreferences gets its path first, then
     * both panels, and load() runs last.
     */
    public void createComponents() {
        loadIcons();

        banner = new Banner("Starting ArchaeoFusion", icons);

        mainWindow = new MainWindow("ArchaeoFusion", icons, 1000, 800, true, true, true);

        landscapePanel = new LandscapePanel();
        // The same split pane is fetched again in layoutComponents and placed on the right of
        // mainSplitPane.
        landscapeSplitPane = landscapePanel.getSplitPane();

        operationListPanel = new OperationListPanel();
        surveyTool = new SurveyTool();
        projectOperations = new ProjectOperations();
        macroLoader = new MacroLoader();
        surveyList = new SurveyListPanel();
        surfaceList = new SurfaceListPanel();
        
        operationButtons = new OperationButtons();

        surveyFuser = new SurveyFuser(mainWindow);
        export = new Export();
        bandEditor = new BandEditor(mainWindow);

        testSurveyLoader = new TestSurveyLoader();
        testShardLoader = new TestShardLoader();

        exitMenuItem = new javax.swing.JMenuItem("Exit");

        // The Exit item takes the same route as the window's exit listener, so a project can still
        // veto quitting; the event source is the anonymous listener.
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                programExiting(new EventObject(this));
            }
        });

        dataCubeViewer = new DataCubeViewer();

        aboutArchaeoFusion = new AboutArchaeoFusion();

        help = new Manual();
        
        operationBox = javax.swing.Box.createVerticalBox();

        // Preferences and Colors.
        UserPreferences.setPath(userDirectory);

        UserPreferences.addPreferencePanel(ColorPreferences.getColorPreferences());

        UserPreferences.addPreferencePanel(UnitsPreferences.getUnitsPreferences());

        UserPreferences.load();
    }

    /**
     * Registers menu items and buttons with ButtonOperations in project, survey or surface groups,
     * builds the toolbar and the eight menus, disables all three groups, sizes and nests the
     * panels, centres the window and shows it, and then removes the banner.
     */
    public void layoutComponents() {
        ButtonOperations.addProjectGreyOutButton(surveyTool.getNewSurveyMenuItem());

        ButtonOperations.addProjectGreyOutButton(projectOperations.getCloseMenuItem());

        ButtonOperations.addProjectGreyOutButton(projectOperations.getSaveMenuItem());

        ButtonOperations.addProjectGreyOutButton(projectOperations.getSaveAsMenuItem());

        ButtonOperations.addProjectGreyOutButton(projectOperations.getLoadGeoTiffAsSurveyMenuItem());

        ButtonOperations.addSurveyGreyOutButton(surveyTool.getEditSurveyMenuItem());

        ButtonOperations.addProjectGreyOutButton(surveyFuser.getMenuItem());

        ButtonOperations.addSurveyGreyOutButton(export.getMenuItem());

        ButtonOperations.addProjectGreyOutButton(ImportSurface.getMenuItem());

        ButtonOperations.addSurveyGreyOutButton(bandEditor.getAddABandMenuItem());

        ButtonOperations.addSurveyGreyOutButton(bandEditor.getDeleteABandMenuItem());

        ButtonOperations.addProjectGreyOutButton(projectOperations.getImportSurveyMenuItem());

        JMenuItem saveSurfaceMenuItem = SurfaceOperations.getSaveSurfaceMenuItem();
        ButtonOperations.addSurfaceGreyOutButton(saveSurfaceMenuItem);

        JMenuItem goToSurveyMenuItem = SurveyOperations.getGoToSurveyMenuItem();
        JMenuItem editBandLabelsMenuItem = SurveyOperations.getEditBandLabelsMenuItem();
        JMenuItem createEllipsoidSurfaceMenuItem = SurveyOperations.getCreateEllipsoidSurfaceMenuItem();
        JMenuItem createSurfaceMenuItem = SurveyOperations.getCreateSurfaceMenuItem();
        JMenuItem createSurfaceOnSurfaceMenuItem = SurveyOperations.getCreateSurfaceOnSurfaceMenuItem();
        ButtonOperations.addSurveyGreyOutButton(goToSurveyMenuItem);
        ButtonOperations.addSurveyGreyOutButton(editBandLabelsMenuItem);
        ButtonOperations.addSurveyGreyOutButton(createEllipsoidSurfaceMenuItem);
        ButtonOperations.addSurveyGreyOutButton(createSurfaceMenuItem);
        ButtonOperations.addSurveyGreyOutButton(createSurfaceOnSurfaceMenuItem);

        ButtonOperations.addProjectGreyOutButton(projectOperations.getRunOperationStackButton());

        ButtonOperations.addProjectGreyOutButton(surveyTool.getNewSurveyButton());

        ButtonOperations.addSurveyGreyOutButton(surveyTool.getEditSurveyButton());

        ButtonOperations.addSurveyGreyOutButton(projectOperations.getWriteOperationsListMenuItem());

        ButtonOperations.addSurveyGreyOutButton(projectOperations.getReadOperationsListMenuItem());

        // Each macro item goes into the survey group here and into the Macros menu below, both
        // taken from getMacroMenuItems.
        for(JMenuItem menuItem : macroLoader.getMacroMenuItems()) {
            ButtonOperations.addSurveyGreyOutButton(menuItem);
        }

        mainWindow.addButton(surveyTool.getNewSurveyButton());

        mainWindow.addButton(surveyTool.getEditSurveyButton());
        
        mainWindow.addButtonSeparator();

        // ----------------------------- Menus -----------------------------------
        int menuID = 0;
        // Menu indexes follow the order of the addMenu calls: File 0, Edit 1, Operations 2, Macros
        // 3, Surface 4, Survey 5, Tools 6, Help 7. menuID must match the menu just added, so
        // adding or reordering a menu means renumbering the ones after it.
        mainWindow.addMenu("File");
        mainWindow.addMenuItem(menuID, projectOperations.getNewMenuItem());
        mainWindow.addMenuItem(menuID, surveyTool.getNewSurveyMenuItem());
        
        mainWindow.addMenuItem(menuID, projectOperations.getOpenMenuItem());
        mainWindow.addMenuItem(menuID, projectOperations.getCloseMenuItem());
        mainWindow.addMenuItem(menuID, projectOperations.getSaveMenuItem());
        mainWindow.addMenuItem(menuID, projectOperations.getSaveAsMenuItem());
        mainWindow.addMenuItem(menuID, exitMenuItem);

        mainWindow.addMenu("Edit");
        menuID = 1;
        mainWindow.addMenuItem(menuID, surveyTool.getEditSurveyMenuItem());
        mainWindow.addMenuItem(menuID, UserPreferences.getShowPreferencesMenuItem());

        mainWindow.addMenu("Operations");
        menuID = 2;
        mainWindow.addMenuItem(menuID, projectOperations.getWriteOperationsListMenuItem());
        mainWindow.addMenuItem(menuID, projectOperations.getReadOperationsListMenuItem());
        // OperationButtons adds its own items to the Operations menu, index 2.
        operationButtons.addWidgets(mainWindow, menuID);

        mainWindow.addMenu("Macros");
        menuID = 3;
        for(JMenuItem menuItem : macroLoader.getMacroMenuItems()) {
            mainWindow.addMenuItem(menuID, menuItem);
        }

        mainWindow.addMenu("Surface");
        menuID = 4;
        mainWindow.addMenuItem(menuID, ImportSurface.getMenuItem());
        mainWindow.addMenuItem(menuID, saveSurfaceMenuItem);

        mainWindow.addMenu("Survey");
        menuID = 5;
        mainWindow.addMenuItem(menuID, goToSurveyMenuItem);
        mainWindow.addMenuItem(menuID, editBandLabelsMenuItem);
        mainWindow.addMenuItem(menuID, bandEditor.getAddABandMenuItem());
        mainWindow.addMenuItem(menuID, bandEditor.getDeleteABandMenuItem());
        mainWindow.addMenuItem(menuID, createEllipsoidSurfaceMenuItem);
        mainWindow.addMenuItem(menuID, createSurfaceMenuItem);
        mainWindow.addMenuItem(menuID, createSurfaceOnSurfaceMenuItem);
        mainWindow.addMenuItem(menuID, projectOperations.getImportSurveyMenuItem());
        mainWindow.addMenuItem(menuID, projectOperations.getLoadGeoTiffAsSurveyMenuItem());
        mainWindow.addMenuItem(menuID, export.getMenuItem());

        mainWindow.addMenu("Tools");
        menuID = 6;
        mainWindow.addMenuItem(menuID, surveyFuser.getMenuItem());
        mainWindow.addMenuItem(menuID, dataCubeViewer.getOpenDataCubeViewerMenuItem());
        
        mainWindow.addMenu("Help");
        menuID = 7;
        mainWindow.addMenuItem(menuID, help.getShowHelpMenuItem());
        mainWindow.addMenuItem(menuID, aboutArchaeoFusion.getMenuItem());
        
        // These calls run after every registration above, so every registered item starts disabled
        // when the window opens.
        ButtonOperations.disableActiveProjectButtons();
        ButtonOperations.disableActiveSurveyButtons();
        ButtonOperations.disableActiveSurfaceButtons();

        // Components (including surveyList and landscapePanel.)
        setSize(panel, 250, 10000, 100, 1000, 300, 10000);
        // The arguments are minimum, preferred and maximum width and height; Short.MAX_VALUE
        // (32767) as the maximum leaves these panels practically unbounded.
        setSize(landscapePanel, 100, 100, 1000, 800, Short.MAX_VALUE, Short.MAX_VALUE);
        setSize(surveyList,100, 100, 300, 200, Short.MAX_VALUE, Short.MAX_VALUE );
        setSize(surfaceList,100, 100, 300, 200, Short.MAX_VALUE, Short.MAX_VALUE );
        setSize(operationListPanel,100, 100, 300, 200, Short.MAX_VALUE, Short.MAX_VALUE );

        // operationBox stacks the operation list above a horizontal box that holds the
        // run-operation-stack button.
        operationBox.add(operationListPanel);
        javax.swing.Box buttonBox = javax.swing.Box.createHorizontalBox();
        buttonBox.add(projectOperations.getRunOperationStackButton());
        operationBox.add(buttonBox);

        surveyList.setVisible(true);
        operationListPanel.setVisible(true);

        // With no constraint, JSplitPane puts the first component added on the left or top and the
        // second on the right or bottom, so each pair must be added in this order.
        lowerLeftSplitPane.add(surveyList);
        lowerLeftSplitPane.add(operationBox);
        leftSplitPane.add(surfaceList);
        leftSplitPane.add(lowerLeftSplitPane);
        mainSplitPane.add(leftSplitPane);
        mainSplitPane.add(landscapePanel.getSplitPane());

        mainSplitPane.setOneTouchExpandable(true);
        // The divider locations are in pixels from the left or top edge: 280, 160 and 200.
        mainSplitPane.setDividerLocation(280);
        mainSplitPane.setVisible(true);

        leftSplitPane.setOneTouchExpandable(true);
        leftSplitPane.setDividerLocation(160);
        leftSplitPane.setVisible(true);

        lowerLeftSplitPane.setOneTouchExpandable(true);
        lowerLeftSplitPane.setDividerLocation(200);
        lowerLeftSplitPane.setVisible(true);

        mainWindow.getMainPanel().add(mainSplitPane);

        // pack comes before centring so that getWidth and getHeight report the real size. For
        // example, with a 1920 by 1080 screen and a 1000 by 800 window, the location is (960 -
        // 500, 540 - 400) = (460, 140).
        mainWindow.pack();
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        mainWindow.setLocation((int)screenSize.getWidth()/2 - mainWindow.getWidth()/2, (int)screenSize.getHeight()/2 - mainWindow.getHeight()/2);

        mainWindow.setVisible(true);
        mainWindow.setStatus("ArchaeoFusion Ready");

        // The banner is removed only once the main window is visible.
        banner.setVisible(false);
        banner.dispose();
    }
    
    /**
     * Disables the first item of the first menu, which layoutComponents makes File > New; it
     * reaches the menu bar through the static MainWindow.getMainWindow().
     */
    public void greyOutMenus(){
        MainWindow mainWindow = this.mainWindow;
        MainWindow.getMainWindow().getMenuBar().getMenu(0).getItem(0).setEnabled(false);
    }

    /**
     * Registering this object as an exit listener makes closing the window call programExiting.
     */
    public void linkupComponents() {
        mainWindow.addExitListener(this);
    }

    /**
     * Appends five images, 16, 24, 32, 48 and 256 pixels, loaded from resources next to this
     * class. Calling it twice in one JVM leaves ten entries, and the constructor path calls it
     * again from createComponents.
     */
    public static void loadIcons() {
        // Load some icons of various resolutions
        Image icon16 = new ImageIcon(ArchaeoFusion.class.getResource("ArchaeoFusionIcon16.png")).getImage();
        icons.add(icon16);
        Image icon24 = new ImageIcon(ArchaeoFusion.class.getResource("ArchaeoFusionIcon24.png")).getImage();
        icons.add(icon24);
        Image icon32 = new ImageIcon(ArchaeoFusion.class.getResource("ArchaeoFusionIcon32.png")).getImage();
        icons.add(icon32);
        Image icon48 = new ImageIcon(ArchaeoFusion.class.getResource("ArchaeoFusionIcon48.png")).getImage();
        icons.add(icon48);
        Image icon256 = new ImageIcon(ArchaeoFusion.class.getResource("ArchaeoFusionIcon256.png")).getImage();
        icons.add(icon256);
    }

    /**
     * Sets all three size hints together; layouts such as Box use the maximum as well as the
     * preferred size.
     */
    public void setSize(javax.swing.JComponent component, int minX, int minY, int preferredX, int preferredY, int maxX, int maxY) {
        component.setMinimumSize(new java.awt.Dimension(minX, minY));
        component.setPreferredSize(new java.awt.Dimension(preferredX, preferredY));
        component.setMaximumSize(new java.awt.Dimension(maxX, maxY));
    }

    /**
     * When a project is open, closeProject decides whether exiting goes on; if it returns false
     * the method returns, and nothing is sent to the dispatcher. With no project open, "exit;" is
     * sent straight away.
     */
    @Override
    public void programExiting(EventObject event) {
        if (Project.getCurrentProject() != null)
            if (!projectOperations.closeProject())
                return;

        dispatcher.dispatch("exit;");
    }

    /**
     * Loads a library after temporarily changing the library path.
     * @param path The path to the library.
     * @param library The filename of the library. The filename contains no '.'s or 'lib's.
     */
    public static void loadLibrary(String path, String library) {
        // Clears ClassLoader's cached sys_paths so that System.loadLibrary reads java.library.path
        // again, loads the library from the new path and then restores the cached value and the
        // accessibility flag in finally. The java.library.path property itself is not restored and
        // keeps the value path. Reflection failures are logged at SEVERE, while an
        // UnsatisfiedLinkError from loadLibrary is an Error and passes through these catches.
        final Class<ClassLoader> classLoaderClass = ClassLoader.class;
        try {
            // Temporarily allow illegal access.
            final Field field = classLoaderClass.getDeclaredField("sys_paths");
            final boolean accessible = field.isAccessible();
            if (!accessible)
                field.setAccessible(true);

            // Reset the field to null so the library path is read again.
            final Object original = field.get(classLoaderClass);
            field.set(classLoaderClass, null);

            try {
                // Change the java library path.
                java.lang.System.setProperty("java.library.path", path);

                // Load the library.
                java.lang.System.loadLibrary(library);
            }
            finally {
                // Reset the field to the original value.
                field.set(classLoaderClass, original);

                // Reset accessibility.
                field.setAccessible(accessible);
            }
        } 
        catch (IllegalArgumentException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } 
        catch (IllegalAccessException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } 
        catch (NoSuchFieldException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } 
        catch (SecurityException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Prepends newPart using ";" as the separator and clears the cached sys_paths, so the next
     * native library load reads the new path. For example, "." with an existing path of "lib"
     * gives ".;lib". Unlike loadLibrary, it does not restore the field or its accessibility.
     */
    public static void prependLibraryPath(String newPart) {
        try {
            Field field = ClassLoader.class.getDeclaredField("sys_paths");
            field.setAccessible(true);
            field.set(java.lang.ClassLoader.class, null);
            java.lang.System.setProperty("java.library.path", newPart + ";" + System.getProperty("java.library.path"));
            ClassLoader.class.getDeclaredField("sys_paths");
            System.out.println("java.library.path="+System.getProperty("java.library.path"));
            System.out.println("sys_paths="+ClassLoader.class.getDeclaredField("sys_paths"));
        } 
        catch (IllegalArgumentException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } 
        catch (IllegalAccessException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } 
        catch (NoSuchFieldException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } 
        catch (SecurityException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void finalize() {
        logger.log(Level.INFO, "ArchaeoFusion::finalize");
    }

    /**
     * Prints each system property to standard output as name=value, in the order propertyNames
     * returns them.
     */
    static void printProperties() {
        java.util.Properties properties = java.lang.System.getProperties();
        java.util.Enumeration propertyNames = properties.propertyNames();
        while(propertyNames.hasMoreElements()) {
            String propertyName = (String)propertyNames.nextElement();
            System.out.println(propertyName + "="+properties.getProperty(propertyName));
        }
    }

    /**
     * Collects every system property into one message, with a "Properties" header line and one
     * name=value line per property, so the log gets a single INFO record.
     */
    static void logProperties(java.util.logging.Logger logger) {
        String propertiesString = "Properties\n";

        java.util.Properties properties = java.lang.System.getProperties();
        java.util.Enumeration propertyNames = properties.propertyNames();
        while(propertyNames.hasMoreElements()) {
            String propertyName = (String)propertyNames.nextElement();
            propertiesString = propertiesString + propertyName + "=" + properties.getProperty(propertyName) + "\n";
        }
        logger.log(Level.INFO, propertiesString);
    }

    /**
     * Works like logProperties but for environment variables, written as "key: value" under an
     * "Environment Variables" header.
     */
    public static void logEnvironmentVariables(java.util.logging.Logger logger) {
        Map<String, String> map = java.lang.System.getenv();
        String string = "Environment Variables\n";
        for (String key : map.keySet())
            string = string + key + ": " + map.get(key) + "\n";
        logger.log(Level.INFO, string);
    }

    /**
     * Memory figures are in bytes: free and total describe the heap as it is now, and max is the
     * most the JVM will try to use. The environment variables and the system properties are logged
     * after them.
     */
    public static void dataMineComputer(java.util.logging.Logger logger) {
        int cores = Runtime.getRuntime().availableProcessors();
        long freeMemory = Runtime.getRuntime().freeMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();

        logger.log(Level.INFO, "Number of cores=" + cores +"\nFree memory=" + freeMemory + "\nTotal Memory=" + totalMemory + "\nMax Memory=" + maxMemory);

        logEnvironmentVariables(logger);
        logProperties(logger);
    }

    /**
     * This no-argument entry point is the one named in the goMatlab call in main(String[]). The
     * library path change and the JAI property are set before the constructor builds anything.
     */
    public static void main() throws FileNotFoundException, IOException {
        ArchaeoFusion.prependLibraryPath(".");
        java.lang.System.setProperty("com.sun.media.jai.disableMediaLib", "true");

        ArchaeoFusion archaeoFusion = new ArchaeoFusion();
    }

    /**
     * Writes "it works" to helloWorld.txt in the working directory, replacing any earlier
     * contents, and closes the writer in finally even when the write fails.
     */
    public static void helloWorld() {
        FileWriter file = null;
        try {
            file = new FileWriter("helloWorld.txt");
            file.write("it works");
        } 
        catch (IOException ex) {
            Logger.getLogger(ArchaeoFusion.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally {
            if (file != null) {
                try {
                    file.close();
                } 
                catch (IOException ex) {
                    Logger.getLogger(ArchaeoFusion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws IOException {
        // Stage one logs to ArchaeoFusionStartup.log, a different file from the constructor's
        // ArchaeoFusion.log, so opening one with overwrite does not empty the other.
        new File(userDirectory).mkdirs();

        java.util.logging.FileHandler fh = new java.util.logging.FileHandler(userDirectory + File.separator + "ArchaeoFusionStartup.log", false);
        fh.setFormatter(new SimpleFormatter());
        ArchaeoFusion.logger.addHandler(fh);
        ArchaeoFusion.logger.setLevel(Level.ALL);

        ArchaeoFusion.logger.log(Level.INFO, "ArchaeoFusion startup stage one.");



        ArchaeoFusion.dataMineComputer(logger);
        License.logNetworkInterfaceAnalysis(logger);

        try {
            logger.log(Level.INFO, "Check license.");
            // When the first check fails, doLicense runs and license/license.txt is decrypted, and
            // the license is then checked again. A missing file is only logged, and a copy that is
            // still unlicensed exits with status 0.
            if (!License.isLicensed()) {
                License.doLicense();
                try {
                    License.decriptLicense("license/license.txt");
                }
                catch (IOException ex) {
                    Logger.getLogger("ArchaeoFusion").log(Level.INFO, "No license file.");
                }
                if (!License.isLicensed()) {
                    logger.log(Level.INFO, "This program is not licensed.");
                    System.exit(0);
                }
            }

            logger.log(Level.INFO, "License is good.");

            loadIcons();
            Banner matlabBanner = new Banner("Starting Matlab", icons);

            logger.log(Level.INFO, "Starting stage two. Running goMatlab.");
            // Push everything back to Matlab.
            Process matlabProcess = Dispatcher.goMatlab(".\\ArchaeoFusion.jar", "edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion.main()");

            if (matlabProcess == null)
                logger.log(Level.SEVERE, "goMatlab.exe failed to start.");
            
            try {
                // A fixed ten-second pause keeps the banner up while the process starts; an
                // interruption just ends the pause early.
                Thread.sleep(10000);
            }
            catch(InterruptedException ex) {
            }

            matlabBanner.setVisible(false);
            matlabBanner.dispose();

            if (matlabProcess != null) {
                try {
                    // Blocks until the started process ends, so this JVM stays alive as long as
                    // that process does.
                    matlabProcess.waitFor();
                } 
                catch (InterruptedException ex) {
                    logger.log(Level.SEVERE, null, ex);
                }
            }
        }
        catch (Exception exception) {
            logger.log(Level.SEVERE, null, exception);
        }
        
        // Every path that reaches this line exits with status 0, including after an Exception has
        // been logged.
        System.exit(0);
    }
}
