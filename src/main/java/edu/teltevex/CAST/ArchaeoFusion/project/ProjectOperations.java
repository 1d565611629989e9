/*
 * Builds the project menu items and the Run Operation Stack button, and saves and loads whole
 * projects as a directory tree of tagged binary files and key=value text files. A project
 * directory holds a Surveys and a Surfaces subdirectory plus interface.info; each survey directory
 * holds survey.surveydata, survey.sliceinfo when slices exist, one .tiledata file per tile,
 * survey.operationlist and its own interface.info, and each surface directory holds numbered
 * .shard files and an interface.info. The write methods are mirrored by read methods that must use
 * the same tags, field order and integer codes, so both sides change together. Write failures are
 * logged to the ArchaeoFusion logger rather than thrown, and saveProject watches that logger to
 * decide whether a save worked. The open project is reached through Project's static
 * current-project accessors, and the static allProjectsDirectoryName carries the last chosen
 * parent directory from one dialog to the next.
 */
package edu.teltevex.CAST.ArchaeoFusion.project;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.DataUnits;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.DirectionOfFirstTraverse;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.FileFormat;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.Instrument;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.StartingCorner;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.TraversePattern;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.TypeOfData;
import edu.teltevex.CAST.ArchaeoFusion.display.ButtonOperations;
import edu.teltevex.CAST.ArchaeoFusion.operation.Operation;
import edu.teltevex.CAST.ArchaeoFusion.operation.Operation.FilterType;
import edu.teltevex.CAST.ArchaeoFusion.operation.OperationList;
import edu.teltevex.CAST.ArchaeoFusion.operation.RunOperationStack;
import edu.teltevex.CAST.ArchaeoFusion.preferences.UnitsPreferences;
import edu.teltevex.CAST.ArchaeoFusion.surface.Surface;
import edu.teltevex.CAST.ArchaeoFusion.surface.SurfaceList;
import edu.teltevex.CAST.ArchaeoFusion.surface.SurfaceShard;
import edu.teltevex.CAST.ArchaeoFusion.survey.GPRSliceInfo;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyList;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.Boundary;
import edu.teltevex.CAST.ArchaeoFusion.util.Converter;
import edu.teltevex.CAST.ArchaeoFusion.util.JDoubleRangeSlider;
import edu.teltevex.CAST.ArchaeoFusion.util.TaggedInputStream;
import edu.teltevex.CAST.ArchaeoFusion.util.TaggedOutputStream;
import edu.teltevex.CAST.framework.HourGlass;
import edu.teltevex.CAST.framework.MainWindow;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;

/**
 * Each instance holds one set of menu items and one run button, all built by the constructor;
 * apart from these components the save and load methods keep no per-instance state and reach the
 * open project through Project's static accessors.
 */
public class ProjectOperations {

    // menu items
    JMenuItem newMenuItem;
    JMenuItem openMenuItem;
    JMenuItem closeMenuItem;
    JMenuItem saveMenuItem;
    JMenuItem saveAsMenuItem;
    JMenuItem readOperationsListMenuItem;
    JMenuItem writeOperationsListMenuItem;
    JMenuItem importSurveyMenuItem;
    JMenuItem loadGeoTiffAsSurveyMenuItem;
    /**
     * Its color tracks whether results are stale: message handlers turn it red when operations or
     * surveys change and green when a run finishes, so it must exist before the constructor
     * registers those handlers.
     */
    JButton runOperationStackButton;

    /**
     * Static, so the parent directory last chosen in the New Project or Save As dialog is shared
     * by every instance and becomes the starting location of the next New, Open, Save As and
     * Import Survey dialog; it is reassigned only from those dialogs' results.
     */
    static String allProjectsDirectoryName = new String("");
    ProjectOperations thisThing = this;

    
    /**
     * Used as a pair by readOperationList: every occurrence of the first sequence in a stored
     * operation class name is replaced with the second before the class is loaded, so class names
     * saved under the first package prefix resolve to classes under the second. Neither buffer is
     * modified anywhere in this class.
     */
    final static StringBuffer ArchaeoMapperCharSequence = new StringBuffer("ArchaeoMapper");
    final static StringBuffer ArchaeoFusionCharSequence = new StringBuffer("ArchaeoFusion");
    
    
    /**
     * Creates every menu item and the run button before registering for messages, because the
     * registered handlers dereference runOperationStackButton and a message handled earlier would
     * find it null. Each register call pairs a message name with the name of a method on this
     * object; operationModified is registered with its parameter type because it takes an
     * Operation.
     */
    public ProjectOperations() {
        createNewMenuItem();
        createOpenMenuItem();
        createSaveMenuItem();
        createSaveAsMenuItem();
        createCloseMenuItem();
        createRunOperationStackButton();
        createReadOperationsListMenuItem();
        createWriteOperationsListMenuItem();
        createImportSurveyMenuItem();
        createLoadGeoTiffAsSurveyMenuItem();

        UniversalMessenger.register("operationModified", this, "operationModified", "edu.teltevex.CAST.ArchaeoFusion.operation.Operation");
        // A changed operation list and a changed survey both mark the last run as stale through
        // the same method, with no parameter passed.
        UniversalMessenger.register("operationListChanged", this, "makeRunOperationStackButtonRed");
        UniversalMessenger.register("surveyChanged", this, "makeRunOperationStackButtonRed");
        UniversalMessenger.register("finishedRunningOperationStack", this, "finishedRunningOperationStack");
    }

    /**
     * The operation passed in is not inspected; any modification to any operation simply marks the
     * stack as needing a rerun.
     */
    public void operationModified(Operation operation) {
        makeRunOperationStackButtonRed();
    }

    /**
     * Reached through the finishedRunningOperationStack message, so the button shows that the
     * displayed results match the current stack again.
     */
    public void finishedRunningOperationStack() {
        makeRunOperationStackButtonGreen();
    }

    /**
     * Wraps makeRunOperationStackButtonRed in a Thread so the recolor can be started on a thread
     * of its own; it adds no logic of its own.
     */
    private class MakeRunOperationStackButtonRed extends Thread {
        public void run() {
            makeRunOperationStackButtonRed();
        }
    }

    /**
     * Turns the button red only when it is currently green. The check compares by reference
     * against the Color.GREEN constant, which is exactly the object set by
     * createRunOperationStackButton and makeRunOperationStackButtonGreen, so a red button stays
     * red and a background set to any other Color object is left alone.
     */
    public void makeRunOperationStackButtonRed() {
        Color color = runOperationStackButton.getBackground();
        if (color == Color.GREEN) {
            runOperationStackButton.setBackground(Color.RED);
        }
    }

    /**
     * Sets green unconditionally, so a finished run clears the red state no matter how many change
     * messages arrived before it.
     */
    public void makeRunOperationStackButtonGreen() {

        runOperationStackButton.setBackground(Color.GREEN);

    }

    /**
     * Fixes the height at 25 pixels while letting the width range from 100 to 300, starting at
     * 200. It starts green, the only color makeRunOperationStackButtonRed will change, so the
     * first edit after startup can turn it red.
     */
    public JButton createRunOperationStackButton() {
        runOperationStackButton = new JButton("Run Operation Stack");
        runOperationStackButton.setPreferredSize(new Dimension(200, 25));
        runOperationStackButton.setMinimumSize(new Dimension(100, 25));
        runOperationStackButton.setMaximumSize(new Dimension(300, 25));
        runOperationStackButton.setBackground(Color.GREEN);
        runOperationStackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Running a null project won't do anything...
                if (Project.getCurrentProject() == null) {
                    return;
                }
                // Also stops when the project has no active survey, because the loop below reads
                // that survey's operation list and would otherwise dereference null.
                if (Project.getCurrentProject().getActiveSurvey() == null){
                    return;
                }

                // Re-checks the project through the static field and its surveyList; each
                // operation panel is closed without a repaint before the run starts, and only then
                // is the active survey handed, together with this button, to RunOperationStack.
                if (Project.currentProject != null) {
                    if (Project.currentProject.surveyList != null) {
                        for (Operation operation : Project.getCurrentProject().getActiveSurvey().getOperationList()) {
                            operation.getOperationPanel().noRepaintClose();
                        }

                        // This listener never recolors the button itself; it turns green again
                        // only through makeRunOperationStackButtonGreen, which this class reaches
                        // from the finishedRunningOperationStack message.
                        new RunOperationStack(Project.currentProject.surveyList.getActiveSurvey(), 0, runOperationStackButton);
                    }
                }
            }
        });
        return runOperationStackButton;
    }

    public JButton getRunOperationStackButton() {
        return runOperationStackButton;
    }

    /**
     * Closes the current project first, which may ask the user to save; canceling that prompt
     * leaves everything as it was. Once the close has gone through, canceling the creation dialog
     * or leaving a field empty returns with no project open at all.
     */
    public JMenuItem createNewMenuItem() {
        newMenuItem = new JMenuItem("New Project...");
        newMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //  Need to attaempt to close first.
                if (!closeProject()) {
                    return;
                }

                // Prompt user for a place to create new project.
                CreateProjectDialog newProjectDialog = new CreateProjectDialog("New Project");
                // The creation dialog starts in the remembered parent directory so consecutive
                // projects land in the same place by default.
                newProjectDialog.setProjectDirectory(ProjectOperations.allProjectsDirectoryName);
                newProjectDialog.setVisible(true);

                if (newProjectDialog.isCanceled()) {
                    return;
                }

                // A dialog closed without both a location and a name yields no new project.
                if ((newProjectDialog.getProjectLocation() == null) || (newProjectDialog.getProjectName() == null)) {
                    return;
                }

                // The remembered directory is the parent, and the project directory is the parent
                // plus the project name: parent /data/projects with name site1 gives
                // /data/projects/site1 when the separator is '/'.
                ProjectOperations.allProjectsDirectoryName = newProjectDialog.getProjectLocation();
                String path = newProjectDialog.getProjectLocation() + File.separator + newProjectDialog.getProjectName();
                String name = newProjectDialog.getProjectName();

                // Set up a new project.
                Project.setCurrentProject(new Project(path, name));
                // Writes the empty project immediately, so its directory, an empty Surveys and
                // Surfaces directory, their empty list files and interface.info exist on disk
                // before any survey is imported.
                ProjectOperations.this.writeProject(Project.getCurrentProject());
                ButtonOperations.enableActiveProjectButtons();
                MainWindow.setMainWindowTitle("ArchaeoFusion: " + name);

            }// end actionPerformed method.
        });

        return newMenuItem;

    }// end createNewMenuItem method.

    /**
     * Same close-first rule as New Project. Here the dialog returns the project directory itself
     * rather than a parent and a name, and allProjectsDirectoryName is not updated from it.
     */
    public JMenuItem createOpenMenuItem() {
        openMenuItem = new JMenuItem("Open Project...");
        openMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //  Need to attaempt to close current project first.
                if (!closeProject()) {
                    return;
                }

                // Prompt user for a project to open.
                OpenProjectDialog newProjectDialog = new OpenProjectDialog("Open Project");
                newProjectDialog.setProjectDirectory(ProjectOperations.allProjectsDirectoryName);
                newProjectDialog.setVisible(true);

                // allows closing the dialog without setting location variable.
                if (newProjectDialog.getProjectLocation() == null) {
                    return;
                }

                String path = newProjectDialog.getProjectLocation();

                // Load the project.
                loadProject(path);
                // loadProject reports its own read failures in a message dialog and returns
                // normally, after which the buttons are enabled and the title taken from
                // Project.getCurrentProject.
                ButtonOperations.enableActiveProjectButtons();
                MainWindow.setMainWindowTitle("ArchaeoFusion: " + Project.getCurrentProject().getName());

            }// end actionPerformed method.
        });

        return openMenuItem;

    }// end createOpenMenuItem method.

    /**
     * Delegates entirely to saveProject, which itself does nothing when no project is open and
     * reports success or failure in a dialog.
     */
    public JMenuItem createSaveMenuItem() {
        saveMenuItem = new JMenuItem("Save Project");
        saveMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveProject();
            }// end actionPerformed method.
        });

        return saveMenuItem;

    }// end createSaveMenuItem method.

    /**
     * Reuses the creation dialog to pick a new parent directory and name, renames the current
     * project and points it at the new directory, then saves the whole project there. The files at
     * the old location are not touched or removed.
     */
    public JMenuItem createSaveAsMenuItem() {
        saveAsMenuItem = new JMenuItem("Save Project As...");
        saveAsMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Don't do anythig if no project is created yet.
                if (Project.getCurrentProject() == null) {
                    return;
                }

                CreateProjectDialog newProjectDialog = new CreateProjectDialog("Save Project As...");
                newProjectDialog.setProjectDirectory(ProjectOperations.allProjectsDirectoryName);
                newProjectDialog.setVisible(true);

                if (newProjectDialog.isCanceled()) {
                    return;
                }

                if ((newProjectDialog.getProjectLocation() == null) || (newProjectDialog.getProjectName() == null)) {
                    return;
                }

                //  Reset the relative name and location so that writing works on the new location.
                ProjectOperations.allProjectsDirectoryName = newProjectDialog.getProjectLocation();
                String name = newProjectDialog.getProjectName();
                String path = newProjectDialog.getProjectLocation() + File.separator + newProjectDialog.getProjectName();
                // Name and directory must change before saveProject runs, because writeProject
                // derives every output path from getProjectDirectoryName; the window title is
                // updated only after the save.
                Project.getCurrentProject().setName(name);
                Project.getCurrentProject().setProjectDirectoryName(path);

                // Save project to the new location.
                saveProject();
                MainWindow.setMainWindowTitle("ArchaeoFusion: " + name);

            }// end actionPerformed method.
        });

        return saveAsMenuItem;

    }// end createSaveAsMenuItem method.

    /**
     * Only when closeProject returns true are the buttons disabled, the title reset and collection
     * requested; if the user cancels the save prompt the project stays open and nothing here runs.
     */
    public JMenuItem createCloseMenuItem() {
        closeMenuItem = new JMenuItem("Close Project");
        closeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!closeProject()) {
                    return;
                }
                ButtonOperations.disableActiveProjectButtons();
                ButtonOperations.disableActiveSurveyButtons();
                ButtonOperations.disableActiveSurfaceButtons();
                MainWindow.setMainWindowTitle("ArchaeoFusion");
                // System.gc is only a request that the JVM reclaim the survey and surface data the
                // closed project held.
                System.gc();
            }// end actionPerformed method.
        });

        return closeMenuItem;

    }// end createCloseMenuItem method.

    /**
     * Lets the user pick any file and replaces the active survey's operation list with what
     * readOperationList parses from it; nothing happens when no project is open or the chooser is
     * not approved.
     */
    public JMenuItem createReadOperationsListMenuItem() {
        readOperationsListMenuItem = new JMenuItem("Load Operations...");
        readOperationsListMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (Project.getCurrentProject() == null) {
                    return;
                }

                JFileChooser fileChooser = new JFileChooser();

                int result = fileChooser.showOpenDialog(null);
                if (result == JFileChooser.APPROVE_OPTION) {
                    File file = fileChooser.getSelectedFile();
                    Survey survey = Project.getCurrentProject().getActiveSurvey();
                    // readOperationList accepts a null survey, in which case every tile filter
                    // line matches no tile, but the parsed list is applied only when an active
                    // survey exists.
                    OperationList operationList = ProjectOperations.readOperationList(file.getAbsolutePath(), survey);
                    if (operationList != null && survey != null) {
                        survey.setOperationList(operationList);
                    }
                }
            }
        });
        return readOperationsListMenuItem;
    }// end createReadOperationsListMenuItem method.

    /**
     * Saves the active survey's operation stack to a user-chosen file in the same text format used
     * inside project directories, so the file can later be read into another survey with Load
     * Operations.
     */
    public JMenuItem createWriteOperationsListMenuItem() {
        writeOperationsListMenuItem = new JMenuItem("Save Operations...");
        writeOperationsListMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (Project.getCurrentProject() == null) {
                    return;
                }

                JFileChooser fileChooser = new JFileChooser();

                int result = fileChooser.showSaveDialog(null);
                if (result == JFileChooser.APPROVE_OPTION) {
                    File file = fileChooser.getSelectedFile();
                    Survey survey = Project.getCurrentProject().getActiveSurvey();
                    // Without an active survey there is no list to save, so no file is created.
                    if (survey == null || file == null) {
                        return;
                    }
                    ProjectOperations.writeOperationListToFile(file.getAbsolutePath(), survey);
                }
            }
        });
        return writeOperationsListMenuItem;
    }// end createWriteOperationsListMenuItem method.

    /**
     * Imports one survey directory laid out as writeSurvey writes it, such as one taken from
     * another project's Surveys directory, and adds the resulting survey to the current project.
     */
    public JMenuItem createImportSurveyMenuItem() {
        importSurveyMenuItem = new JMenuItem("Import Survey...");
        importSurveyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Don't do anythig if no project is created yet.
                if (Project.getCurrentProject() == null) {
                    return;
                }

                JFileChooser fileChooser;
                if (allProjectsDirectoryName != null) {
                    fileChooser = new JFileChooser(allProjectsDirectoryName);
                } else {
                    fileChooser = new JFileChooser();
                }
                // Only directories can be chosen, because a survey is stored as a directory of
                // files, not a single file.
                fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                // A frame that is never shown, used as the chooser's parent so the dialog carries
                // the application icons.
                JFrame dummyFrame = new JFrame();
                dummyFrame.setIconImages(ArchaeoFusion.icons);

                int result = fileChooser.showDialog(dummyFrame, "Select Survey Directory");

                // JFileChooser.CANCEL_OPTION is 1 and JOptionPane.CANCEL_OPTION is 2, so either
                // code ends the import; any other result, including an error result, goes on to
                // the checks below.
                if ((result == JFileChooser.CANCEL_OPTION) || (result == JOptionPane.CANCEL_OPTION)) {
                    return;
                }

                File directory = fileChooser.getSelectedFile();

                if (directory == null) {
                    return;
                }

                // A plain file is refused because readSurvey expects a directory whose last path
                // segment becomes the survey name.
                if (directory.isFile()) {
                    return;
                }
                // The hourglass is canceled in finally so it closes whether the read succeeds or
                // throws; exceptions from the read are only logged, with no dialog shown.
                HourGlass hourGlass = new HourGlass(MainWindow.getMainWindow(), "Loading Survey...");
                try {
                    Survey survey = readSurvey(directory.getAbsolutePath());
                    if (survey != null) {
                        Project.getCurrentProject().addSurvey(survey);
                    }
                } catch (Exception ex) {
                    Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                } finally {
                    hourGlass.cancel();
                }

            }// end actionPerformed method.
        });

        return importSurveyMenuItem;

    }// end createImportSurveyMenuItem method.

    /**
     * Lets the user pick a .tif or .tiff file and passes its absolute path to
     * Survey.loadGeoTIFFAsSurvey; nothing returned from that call is stored here, and a missing
     * project stops the action first.
     */
    public JMenuItem createLoadGeoTiffAsSurveyMenuItem() {
        loadGeoTiffAsSurveyMenuItem = new JMenuItem("Import GeoTIFF as Survey...");
        loadGeoTiffAsSurveyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Don't do anythig if no project is created yet.
                Project project = Project.getCurrentProject();
                if (project == null) {
                    return;
                }

                JFileChooser fileChooser = new JFileChooser();
                // The filter also accepts directories so the user can navigate into them, and
                // matching is case-insensitive because both names are lowercased before the suffix
                // test.
                fileChooser.setFileFilter(new FileFilter() {
                    public boolean accept(File file) {
                        return file.getName().toLowerCase().endsWith(".tif") ||
                               file.getName().toLowerCase().endsWith(".tiff") || 
                               file.isDirectory();
                    }

                    public String getDescription() {
                        return "GeoTIFF Files";
                    }
                });

                JFrame dummyFrame = new JFrame();
                dummyFrame.setIconImages(ArchaeoFusion.icons);

                int result = fileChooser.showDialog(dummyFrame, "Select GeoTIFF file");

                if ((result == JFileChooser.CANCEL_OPTION) || (result == JOptionPane.CANCEL_OPTION)) {
                    return;
                }

                File file = fileChooser.getSelectedFile();

                if (file == null) {
                    return;
                }

                // isFile is false both for directories and for paths that do not exist, so both
                // are refused here without a message.
                if (file.isFile() == false) {
                    return;
                }

                // The extension is the text after the last dot, lowercased: site.TIF gives tif and
                // is accepted, while a name with no dot, such as scan, makes lastIndexOf return -1
                // so the whole name becomes the extension and is rejected with an error dialog.
                // The check is needed because a name can be typed in, or chosen under the
                // chooser's all-files filter, and so bypass the filter above.
                String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1, file.getName().length()).toLowerCase();
                if (!"tif".equals(extension) && ! "tiff".equals(extension)) {
                    JOptionPane.showMessageDialog(null, "File type (" + extension + ") is not supported.", "File Type Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Both I/O exception kinds are only logged, and the hourglass is closed in finally
                // whatever happens during the load.
                HourGlass hourGlass = new HourGlass(MainWindow.getMainWindow(), "Loading GeoTIFF Survey...");
                try {
                    Survey.loadGeoTIFFAsSurvey(file.getAbsolutePath());
                } catch (FileNotFoundException ex) {
                    Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                } finally {
                    hourGlass.cancel();
                }
            }// end actionPerformed method.
        });

        return loadGeoTiffAsSurveyMenuItem;

    }// end createLoadGeoTiffAsSurveyMenuItem method.

    /**
     * These getters return the components built once by the constructor; calling the create
     * methods again would replace the stored component and register a fresh listener on the new
     * one.
     */
    public JMenuItem getNewMenuItem() {
        return newMenuItem;
    }

    public JMenuItem getOpenMenuItem() {
        return openMenuItem;
    }

    public JMenuItem getSaveMenuItem() {
        return saveMenuItem;
    }

    public JMenuItem getSaveAsMenuItem() {
        return saveAsMenuItem;
    }

    public JMenuItem getCloseMenuItem() {
        return closeMenuItem;
    }

    public JMenuItem getWriteOperationsListMenuItem() {
        return writeOperationsListMenuItem;
    }

    public JMenuItem getReadOperationsListMenuItem() {
        return readOperationsListMenuItem;
    }

    public JMenuItem getImportSurveyMenuItem() {
        return importSurveyMenuItem;
    }

    public JMenuItem getLoadGeoTiffAsSurveyMenuItem() {
        return loadGeoTiffAsSurveyMenuItem;
    }

    /**
     * Saves the current project in place, tells the user whether it worked, and clears the altered
     * flag only on success, so closeProject keeps offering to save after a failed write.
     */
    public void saveProject() {
        // Don't write anything if no project is created yet.
        if (Project.getCurrentProject() != null) {
            // Write failures are only logged by the write methods, so watch the log while saving.
            final boolean[] writeFailed = {false};
            // The write methods catch their own IOExceptions and only log them at SEVERE, so
            // writeProject returns normally even when files were not written. This handler,
            // attached to the shared ArchaeoFusion logger for the duration of the save, sets the
            // flag on any record at SEVERE or above; a SEVERE record logged there from another
            // thread during the save counts as a failure too.
            Handler failureHandler = new Handler() {
                public void publish(LogRecord record) {
                    if (record.getLevel().intValue() >= Level.SEVERE.intValue()) {
                        writeFailed[0] = true;
                    }
                }

                public void flush() {
                }

                public void close() {
                }
            };
            // Added before writeProject runs and removed in finally, so later log records cannot
            // set the flag of a save that has already finished.
            Logger.getLogger("ArchaeoFusion").addHandler(failureHandler);
            boolean saved = false;
            HourGlass hourGlass = HourGlass.create(MainWindow.getMainWindow(), "Saving...");
            try {
                writeProject(Project.getCurrentProject());
                // Success needs both no SEVERE record and an existing project directory. When the
                // path names a plain file, writeProject returns early without writing or logging
                // anything, and only this directory check then marks the save as failed.
                if (!writeFailed[0] && new File(Project.getCurrentProject().getProjectDirectoryName()).isDirectory()) {
                    Project.getCurrentProject().setProjectAltered(false);
                    saved = true;
                }
            } catch (Exception ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);

            } finally {
                Logger.getLogger("ArchaeoFusion").removeHandler(failureHandler);
                hourGlass.cancel();
            }

            // The result dialogs come after the finally block, so the hourglass has already been
            // closed when they appear.
            if (saved) {
                JOptionPane.showMessageDialog(null, "Project has been saved.");
            } else {
                JOptionPane.showMessageDialog(null, "Problem saving project " + Project.getCurrentProject().getProjectDirectoryName());
            }
        }

    }

    /**
     * Reads the whole project before making it current, so a read that throws leaves Project's
     * current project as it was. readProject has already applied the stored rotations to the
     * landscape panel through readInterfaceInfo, and those same values are then passed back into
     * setGeocentricViewPoint.
     */
    public void loadProject(String projectDirectoryName) {
        HourGlass hourGlass = HourGlass.create(MainWindow.getMainWindow(), "Loading...");
        try {
            Project project = readProject(projectDirectoryName);
            Project.setCurrentProject(project);
            ArchaeoFusion.getLandscapePanel().setGeocentricViewPoint(ArchaeoFusion.getLandscapePanel().getGeocentricLongitudeRotation(), ArchaeoFusion.getLandscapePanel().getGeocentricLatitudeRotation());
        } catch (Exception ex) {
            // On any exception the error is logged, the user is told which directory failed, and
            // the method returns; the finally block still runs before the return.
            hourGlass.cancel();
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Problem reading project " + projectDirectoryName);
            return;
        } finally {
            hourGlass.cancel();
        }
    }

    /**
     * Writes three parts in a fixed order: surveys, surfaces, then the project-level
     * interface.info. mkdirs also creates missing parents; when it fails because the path names an
     * existing file, the isFile check stops the save before anything is written.
     */
    public void writeProject(Project project) {
        String path = project.getProjectDirectoryName();

        //  Create project directory.
        File projected_project_directory = new File(path);
        projected_project_directory.mkdirs();

        // Give up if the project path is a file.
        if (projected_project_directory.isFile()) {
            return;
        }

        // write the surveys.
        writeSurveys(path, project.surveyList);

        // write the surfaces.  
        writeSurfaces(path, project.getSurfaceList());

        // write the remaining info...like landscapePanel viewpoint info.
        writeInterfaceInfo(path);

    }

    /**
     * Writes one key=value line per view setting using Java's default number-to-text form, which
     * readInterfaceInfo parses back with Double.parseDouble. A key renamed here must be renamed
     * there as well, or the stored value is silently ignored on load.
     */
    public void writeInterfaceInfo(String projectDirectory) {
        File file = new File(projectDirectory + File.separator + "interface.info");

        BufferedWriter out = null;
        try {
            // FileWriter replaces any existing interface.info. If it cannot be opened, out is
            // still null in finally, and the exception from that close is caught and logged there
            // as well.
            out = new BufferedWriter(new FileWriter(file));

            //  Write out the geocentric view point.
            out.write("geocentricLatitudeRotation=" + ArchaeoFusion.getLandscapePanel().getGeocentricLatitudeRotation());
            out.newLine();
            out.write("geocentricLongitudeRotation=" + ArchaeoFusion.getLandscapePanel().getGeocentricLongitudeRotation());
            out.newLine();
            out.write("psi=" + ArchaeoFusion.getLandscapePanel().getPsi());
            out.newLine();
            out.write("theta=" + ArchaeoFusion.getLandscapePanel().getTheta());
            out.newLine();
            out.write("distanceFromViewPoint=" + ArchaeoFusion.getLandscapePanel().getDistanceFromViewPoint());
            out.newLine();
            // The color map selection is an integer here; readInterfaceInfo parses it as a double
            // and truncates it back to an int.
            out.write("selectedColorMapIndex=" + ArchaeoFusion.getLandscapePanel().getToolsPanel().getSelectedColorMapIndex());
            out.newLine();
            // The geospatial units preference is stored with the project, but on load it is
            // applied only when OpenProjectDialog allows the project to reset it.
            out.write("userProjection=" + UnitsPreferences.getGeospatialUnits());
            out.newLine();

        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (Exception ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Deletes the whole Surfaces directory before writing, because readSurface loads every .shard
     * file it finds: without the wipe, a surface that now has fewer shards would get its old
     * higher-numbered shard files back on the next load, and deleted surfaces would reappear when
     * no SurfaceList file is present.
     */
    public void writeSurfaces(String path, Vector<Surface> surfaceList) {
        // make surfaces directory.
        String surfacesDirName = path + File.separator + "Surfaces";
        File surfaces_directory = new File(surfacesDirName);
        // The result of deleteDirectory is ignored; mkdirs then recreates the directory whether or
        // not every old file was removed.
        deleteDirectory(surfaces_directory);
        surfaces_directory.mkdirs();

        // Write each surface into its own directory.
        for (Surface surface : surfaceList) {
            // create surface directory.
            String surfaceDirName = surfacesDirName + File.separator + surface.getName();
            // Surface names are used directly as directory names, so two surfaces with the same
            // name share one directory and the later one's shards and interface.info overwrite the
            // earlier one's files.
            File surface_file = new File(surfaceDirName);
            surface_file.mkdirs();

            // write the shards.
            writeShards(surfaceDirName, surface.getShards());

            // write the interface info.
            writeSurfaceInterfaceInfo(surfaceDirName, surface);

        }

        // write the surface list file, used to read the surfaces back in the same order.
        writeSurfaceList(surfacesDirName, surfaceList);
    }

    /**
     * One surface name per line in list order; readSurfaces uses this file to restore that order
     * and skips any name whose directory is missing. A name containing a line break would be read
     * back as two separate entries.
     */
    public void writeSurfaceList(String surfacesDirectory, Vector<Surface> surfaceList) {

        File file = new File(surfacesDirectory + File.separator + "SurfaceList");

        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file));

            for (Surface surface : surfaceList) {
                out.write(surface.getName());
                out.newLine();

            }

        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (Exception ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }
    }

    // Just write the shards, each shard in its own file.
    public void writeShards(String surfaceDirName, Vector<SurfaceShard> shards) {
        // Shard files are numbered by position, shard_0.shard upward; the number only makes the
        // names distinct, and readSurface does not use it to order shards on load.
        for (int shardNumber = 0; shardNumber < shards.size(); shardNumber++) {
            String shardFileName = surfaceDirName + File.separator + "shard_" + shardNumber + ".shard";

            //  Write out the shard.
            writeShard(shardFileName, shards.get(shardNumber));
        }

    }

    /**
     * Called with the surface's own directory. Writes a single surfaceActive=true or false line
     * taken from the surface panel; readSurfaceInterfaceInfo treats any value other than true as
     * false.
     */
    public void writeSurfaceInterfaceInfo(String shardDirName, Surface surface) {
        File file = new File(shardDirName + File.separator + "interface.info");

        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file));

            // Write whether this surface is active or not.
            out.write("surfaceActive=" + surface.getSurfacePanel().isActive());
            out.newLine();

        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (Exception ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }
    }

    //  Writes the shard data.
    public void writeShard(String shardFileName, SurfaceShard shard) {
        // open the file.
        TaggedOutputStream taggedOutputStream = null;
        // Writes a Boundary record of four doubles (minX, minY, maxX, maxY, 32 bytes), an Offset
        // record of three doubles (x, y, z, 24 bytes) and the Mesh grid. readShard matches records
        // by tag in any order, but the field order inside each record must stay as written. The
        // mesh must have at least one entry in its first two dimensions, because its sizes are
        // taken from the first row.
        try {
            taggedOutputStream = new TaggedOutputStream(new FileOutputStream(shardFileName));
            byte[] data;
            int numberOfXIndexPoints = shard.getMeshPoints().length;
            int numberOfYIndexPoints = shard.getMeshPoints()[0].length;
            int numberOfZIndexPoints = shard.getMeshPoints()[0][0].length;

            //  Write out the bounding box.
            taggedOutputStream.writeTag("Boundary", 8 * 4);
            data = Converter.doubleToBigEndianArray8(shard.getBoundary().getMinX());
            taggedOutputStream.write(data, 0, 8);
            data = Converter.doubleToBigEndianArray8(shard.getBoundary().getMinY());
            taggedOutputStream.write(data, 0, 8);
            data = Converter.doubleToBigEndianArray8(shard.getBoundary().getMaxX());
            taggedOutputStream.write(data, 0, 8);

            data = Converter.doubleToBigEndianArray8(shard.getBoundary().getMaxY());
            taggedOutputStream.write(data, 0, 8);

            //  Write out the offsets.
            taggedOutputStream.writeTag("Offset", 8 * 3);
            data = Converter.doubleToBigEndianArray8(shard.getShardOffsetX());
            taggedOutputStream.write(data, 0, 8);
            data = Converter.doubleToBigEndianArray8(shard.getShardOffsetY());
            taggedOutputStream.write(data, 0, 8);
            data = Converter.doubleToBigEndianArray8(shard.getShardOffsetZ());
            taggedOutputStream.write(data, 0, 8);

            //  Write out the mesh.
            taggedOutputStream.writeTag("Mesh", getFileArray3DSize(shard.getMeshPoints()));
            // The Mesh record is 12 header bytes plus 8 per value; a 10 x 20 x 3 mesh holds 600
            // values and takes 4812 bytes.
            writeDataArray3D(taggedOutputStream, shard.getMeshPoints());

            //  Done, close the file.
        } catch (IOException ex) {
            // because writing, don't need to recover.
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
        // Closing happens after the try block, so a stream whose writes failed midway is still
        // closed here.
        try {
            taggedOutputStream.close();
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Wipes the whole Surveys directory first, because a reload would otherwise pick up leftovers:
     * readSurveyTiles loads every .tiledata file in a survey directory, and without a SurveyList
     * file readSurveys loads every subdirectory. The list file is written last, after every survey
     * directory exists.
     */
    public void writeSurveys(String projectDirectoryName, SurveyList surveyList) {
        //  make surveys directory.  
        String surveysDirectoryName = projectDirectoryName + File.separator + "Surveys";
        File file = new File(surveysDirectoryName);
        deleteDirectory(file);
        file.mkdirs();

        //  Write each survey directory.
        for (Survey survey : surveyList) {
            writeSurvey(surveysDirectoryName, survey);
        }

        //  Write the surveyList file describing the order.
        writeSurveyList(surveysDirectoryName, surveyList);

    }

    /**
     * Same one-name-per-line format as writeSurfaceList; readSurveys reads it to restore survey
     * order. The survey name is also the directory name writeSurvey uses, which is what lets
     * readSurveys find each directory from its line.
     */
    public void writeSurveyList(String surveysDirectory, SurveyList surveyList) {
        //  Make a list of surveys.

        File file = new File(surveysDirectory + File.separator + "SurveyList");

        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file));

            for (Survey survey : surveyList) {
                out.write(survey.getName());
                out.newLine();

            }

        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (Exception ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * The survey directory is named after the survey. Its files are written in this order: the
     * survey data, slice info, tiles, operation list and panel settings; each reader finds its
     * file by fixed name or extension, so the order matters only for which files exist if a step
     * throws.
     */
    public void writeSurvey(String surveysDirectoryName, Survey survey) {
        // make survey_directory.
        String surveyDirectoryName = surveysDirectoryName + File.separator + survey.getName();
        File surveyDirectory = new File(surveyDirectoryName);
        // Deletes only the directory's direct entries, and File.delete cannot remove a non-empty
        // subdirectory. Under writeSurveys the tree was just deleted, so this branch finds content
        // only if that delete failed or when the method is called on its own.
        if (surveyDirectory.exists()) {
            File files[] = surveyDirectory.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
        surveyDirectory.mkdirs();

        // write the survey itself which is comprised of the bandnames and the surveydata.
        writeSurveySurvey(surveyDirectoryName + File.separator + "survey" + ".surveydata", survey);
        // Skipped entirely when the survey has no slices, so no .sliceinfo file is created and
        // readGPRSliceInfo then returns an empty list for this survey.
        writeGPRSliceInfo(surveyDirectoryName + File.separator + "survey" + ".sliceinfo", survey.getGPRSliceInfoList());

        // write the tiles.
        writeSurveyTiles(surveyDirectoryName, survey);

        // write the operations list.
        writeOperationList(surveyDirectoryName, survey);
        
        // write the interface info.
        writeSurveyInterfaceInfo(surveyDirectoryName, survey);

    }

    /**
     * Writes the panel's selected, active and summed flags as true or false, then six range values
     * per band from the standard deviation sliders, then one selected or unselected line per band
     * for each of the red, green and blue radio buttons. Keys are band plus a zero-based index,
     * e.g. band2.maximumView, which readSurveyInterfaceInfo matches by building the same strings
     * for each index.
     */
    public void writeSurveyInterfaceInfo(String surveyDirectoryName, Survey survey) { 
        //  Write the state of the survey panel.
        File file = new File(surveyDirectoryName + File.separator + "interface.info");

        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file));

            //  Whether survey is selected or not.
            out.write("surveySelected=" + ((survey.getSurveyPanel().isSelected()) ? "true" : "false"));
            out.newLine();

            //  Whether survey is active or not.
            out.write("surveyActive=" + ((survey.getSurveyPanel().isActive()) ? "true" : "false"));
            out.newLine();
            
            //  Whether survey is summed or not.
            out.write("surveySummed=" + ((survey.getSurveyPanel().isSummed()) ? "true" : "false"));
            out.newLine();

            //  Write the range information for the MainSurveyPanel. 
            Vector<JDoubleRangeSlider> numberOfStandardDeviationsSliderList = survey.getSurveyPanel().getNumberOfStandardDeviationsSliderList();

            for (int band = 0; band < numberOfStandardDeviationsSliderList.size(); band++) {

                // Extents of values in data.
                out.write("band" + band + ".minimumValue" + "=" + numberOfStandardDeviationsSliderList.get(band).getMinimumValue());
                out.newLine();
                out.write("band" + band + ".maximumValue" + "=" + numberOfStandardDeviationsSliderList.get(band).getMaximumValue());
                out.newLine();

                // Extents of user standard in terms of standard deviations minus mean, divided by standard deviations.
                out.write("band" + band + ".minimumRange" + "=" + numberOfStandardDeviationsSliderList.get(band).getMinimumRange());
                out.newLine();
                out.write("band" + band + ".maximumRange" + "=" + numberOfStandardDeviationsSliderList.get(band).getMaximumRange());
                out.newLine();

                // view range.
                out.write("band" + band + ".minimumView" + "=" + numberOfStandardDeviationsSliderList.get(band).getMinimumView());
                out.newLine();
                out.write("band" + band + ".maximumView" + "=" + numberOfStandardDeviationsSliderList.get(band).getMaximumView());
                out.newLine();

            }
            
            //  Radio buttons MainSurveyPanel.
            Vector<JRadioButton> redRadioButtonList = survey.getSurveyPanel().getRedRadioButtonList();
            for (int i = 0; i < redRadioButtonList.size(); i++) {
                out.write("band" + i + ".redRadioButton" + "=" + ((redRadioButtonList.get(i).isSelected()) ? "selected" : "unselected"));
                out.newLine();

            }

            Vector<JRadioButton> greenRadioButtonList = survey.getSurveyPanel().getGreenRadioButtonList();
            for (int i = 0; i < greenRadioButtonList.size(); i++) {
                out.write("band" + i + ".greenRadioButton" + "=" + ((greenRadioButtonList.get(i).isSelected()) ? "selected" : "unselected"));
                out.newLine();

            }

            Vector<JRadioButton> blueRadioButtonList = survey.getSurveyPanel().getBlueRadioButtonList();
            for (int i = 0; i < blueRadioButtonList.size(); i++) {
                out.write("band" + i + ".blueRadioButton" + "=" + ((blueRadioButtonList.get(i).isSelected()) ? "selected" : "unselected"));
                out.newLine();

            }
            
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                out.close();
            } catch (Exception ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes a NumberOfSlices record with the count, then one 24-byte Slice record per entry:
     * units code, slicing method code, begin and end. Units METERS, NANOSECONDS and SLIVERS are
     * stored as 0, 1 and 2 and methods SQUARE, MAXIMUM and AVERAGE as 0, 1 and 2; readGPRSliceInfo
     * maps the same numbers back, so these codes must never be renumbered.
     */
    public void writeGPRSliceInfo(String fileName, Vector<GPRSliceInfo> gprSliceInfoList) {
        // A null or empty list writes no file at all; readGPRSliceInfo treats a missing file as an
        // empty list, so both come back empty.
        if (gprSliceInfoList == null || gprSliceInfoList.size() == 0) {
            return;
        }

        // open the file.
        TaggedOutputStream taggedOutputStream = null;
        try {
            taggedOutputStream = new TaggedOutputStream(new FileOutputStream(fileName));
            taggedOutputStream.writeTag("NumberOfSlices", 4);
            taggedOutputStream.write(Converter.intToBigEndianArray4(gprSliceInfoList.size()));

            // Get each slice info and write it.
            for (GPRSliceInfo gprSliceInfo : gprSliceInfoList) {
                // 4 + 4 + 8 + 8 is the two int codes followed by the begin and end doubles.
                taggedOutputStream.writeTag("Slice", 4 + 4 + 8 + 8);
                switch (gprSliceInfo.getSliceUnits()) {
                    case METERS:
                        taggedOutputStream.write(Converter.intToBigEndianArray4(0));
                        break;
                    case NANOSECONDS:
                        taggedOutputStream.write(Converter.intToBigEndianArray4(1));
                        break;
                    case SLIVERS:
                        taggedOutputStream.write(Converter.intToBigEndianArray4(2));
                        break;
                }
                switch (gprSliceInfo.getSlicingMethod()) {
                    case SQUARE:
                        taggedOutputStream.write(Converter.intToBigEndianArray4(0));
                        break;
                    case MAXIMUM:
                        taggedOutputStream.write(Converter.intToBigEndianArray4(1));
                        break;
                    case AVERAGE:
                        taggedOutputStream.write(Converter.intToBigEndianArray4(2));
                        break;
                }

                taggedOutputStream.write(Converter.doubleToBigEndianArray8(gprSliceInfo.getBegin()));
                taggedOutputStream.write(Converter.doubleToBigEndianArray8(gprSliceInfo.getEnd()));
            }

            //  Done can close the file now.
        } catch (FileNotFoundException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            // Closed only when it was opened; if the FileOutputStream could not be created the
            // stream is still null here.
            if (taggedOutputStream != null) {
                try {
                    taggedOutputStream.close();
                } catch (IOException ex) {
                    Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * The per-survey file is always survey.operationlist inside the survey directory, the name
     * readSurvey looks for.
     */
    public void writeOperationList(String surveyDirectoryName, Survey survey) {
        String fileName = surveyDirectoryName + File.separator + "survey" + ".operationlist";
        writeOperationListToFile(fileName, survey);

    }

    /**
     * Writes every operation in list order through writeOperation; a null list returns before any
     * file is created, so no operations file exists on disk for it. Static, and called both from
     * writeOperationList and from the Save Operations menu with a user-chosen path.
     */
    public static void writeOperationListToFile(String fileName, Survey survey) {
        OperationList operationList = survey.getOperationList();
        if (operationList == null) {
            return;
        }
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(fileName);
            // for each operation write
            for (Operation operation : operationList) {
                writeOperation(fileWriter, operation);
            }

        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                fileWriter.close();
            } catch (Exception ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes one operation as a block of lines in this order: the fully qualified class name,
     * active or inactive, numberOperatedBands=N followed by N true/false lines and end
     * operatedBands, a filter header with its data and end filter, the parameter section and end
     * parameters, and finally end operation. readOperationList reads these lines by position, so
     * inserting a line anywhere changes how every later line is read.
     */
    public static void writeOperation(FileWriter fileWriter, Operation operation) {

        try {

            // write out name line.
            fileWriter.write(operation.getClass().getName() + "\n");

            // write active line.
            fileWriter.write((operation.isActive() ? "active\n" : "inactive\n"));

            // write out operated bands line
            boolean operatedBands[] = operation.getOperatedBands();
            // For two bands with only the first selected this writes numberOperatedBands=2 and
            // then true and false on their own lines.
            fileWriter.write("numberOperatedBands=" + operatedBands.length + "\n");
            for (boolean operatedBand : operatedBands) {
                fileWriter.write("" + operatedBand + "\n");
            }
            fileWriter.write("end operatedBands\n");

            // write out filter plus the encompassed info.
            if (operation.getFilterType() != Operation.FilterType.NONE) {
                // A bounding box writes its four limits as minX, minY, maxX, maxY, one per line in
                // Java's default double text. Any filter type other than NONE and BOUNDING_BOX is
                // written as a list of tile names, one per line.
                if (operation.getFilterType() == Operation.FilterType.BOUNDING_BOX) {
                    fileWriter.write("filter boundary\n");
                    fileWriter.write(operation.getBoundary().getMinX() + "\n");
                    fileWriter.write(operation.getBoundary().getMinY() + "\n");
                    fileWriter.write(operation.getBoundary().getMaxX() + "\n");
                    fileWriter.write(operation.getBoundary().getMaxY() + "\n");

                } else {
                    fileWriter.write("filter tiles\n");

                    // Tiles are stored by name and looked up again by name on load, so a renamed
                    // or absent tile drops out of the filter when the list is read back.
                    for (SurveyTile surveyTile : operation.getOperatedTiles()) {
                        fileWriter.write(surveyTile.getName() + "\n");
                    }
                }

            } else {
                fileWriter.write("filter none\n");

            }
            fileWriter.write("end filter\n");

            // write out parameters and the encompassed info.
            HashMap<String, String> hashMap = operation.getParameters();
            // A null map writes parameters none, while an empty map writes the parameters header
            // directly followed by end parameters. Each entry becomes key=value in HashMap
            // iteration order, which has no fixed sequence; a key containing '=' or a value
            // containing a line break would not read back as the same entry.
            if (hashMap != null) {
                fileWriter.write("parameters\n");

                for (String key : hashMap.keySet()) {
                    String value = hashMap.get(key);
                    fileWriter.write(key + "=" + value + "\n");
                }

            } else {
                fileWriter.write("parameters none\n");
            }
            fileWriter.write("end parameters\n");

            // done writing operation.
            fileWriter.write("end operation\n");

        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Opens the .surveydata file, writes a Name record and a BandNames record, then hands the same
     * stream to writeSurveyData, which appends the geographic records and closes it. BandNames is
     * a 4-byte count followed by each name in writeString form; for names a and bc its size is 4 +
     * (4 + 2) + (4 + 4) = 18 bytes.
     */
    public void writeSurveySurvey(String surveySurveyFilename, Survey survey) {
        // open the file.
        TaggedOutputStream dos;
        try {
            dos = new TaggedOutputStream(new FileOutputStream(surveySurveyFilename));
            dos.writeTag("Name", getFileStringSize(survey.getName()));
            writeString(dos, survey.getName());

            // A null band-name array is stored as count 0, and readSurveySurvey turns count 0 back
            // into null, so an empty array also reloads as null.
            if (survey.getBandNames() == null) {
                dos.writeTag("BandNames", 4);
                dos.write(Converter.intToBigEndianArray4(0));
            } else {
                int stringSizeNeeded = 0;
                for (String bandName : survey.getBandNames()) {
                    stringSizeNeeded = stringSizeNeeded + getFileStringSize(bandName);
                }
                dos.writeTag("BandNames", 4 + stringSizeNeeded);
                dos.write(Converter.intToBigEndianArray4(survey.getBandNames().length), 0, 4);
                for (String bandName : survey.getBandNames()) {
                    writeString(dos, bandName);
                }
            }

            // add the surveydata; this also closes the stream.
            writeSurveyData(dos, survey.getSurveyData());

        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Appends Coordinate (longitude then latitude), Azimuth and FalseCoordinate (easting then
     * northing) as big-endian doubles, then closes the stream, so nothing can be written after
     * this call. readSurveySurvey reads the two doubles of each record in this same order.
     */
    public void writeSurveyData(TaggedOutputStream dos, SurveyData surveyData) {
        try {
            dos.writeTag("Coordinate", 8 * 2);
            dos.write(Converter.doubleToBigEndianArray8(surveyData.getGeodeticLongitude()));
            dos.write(Converter.doubleToBigEndianArray8(surveyData.getGeodeticLatitude()));

            dos.writeTag("Azimuth", 8);
            dos.write(Converter.doubleToBigEndianArray8(surveyData.getAzimuth()));
            dos.writeTag("FalseCoordinate", 8 * 2);
            dos.write(Converter.doubleToBigEndianArray8(surveyData.getFalseEasting()));
            dos.write(Converter.doubleToBigEndianArray8(surveyData.getFalseNorthing()));
            dos.close();
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Each tile goes to its own file named after the tile plus .tiledata; two tiles with the same
     * name write the same file, and the later tile replaces the earlier one.
     */
    public void writeSurveyTiles(String surveyDirectoryName, Survey survey) {
        for (SurveyTile tile : survey.getSurveyTileList()) {
            writeSurveyTile(surveyDirectoryName + File.separator + tile.getName() + ".tiledata", tile);
        }
    }

    /**
     * The file holds only the records written by writeSurveyTileData; that method closes the
     * stream itself, and the finally block here closes it a second time.
     */
    public void writeSurveyTile(String surveyTileFilename, SurveyTile surveyTile) {
        // open the file.
        TaggedOutputStream taggedOutputStream = null;
        try {
            taggedOutputStream = new TaggedOutputStream(new FileOutputStream(surveyTileFilename));

            // Add data and write it.
            SurveyTileData surveyTileData = surveyTile.getSurveyTileData();
            writeSurveyTileData(taggedOutputStream, surveyTileData);
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                taggedOutputStream.close();
            } catch (IOException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes one record per field: the ID, six enum fields as 4-byte codes, the sensor count, tile
     * size, survey offset, no-data value, source file name and the source and current 3D arrays.
     * Each enum code must equal the number readSurveyTileData maps back to the same constant. A
     * null field is written as 0, the code for OTHER, and so reloads as OTHER.
     */
    public void writeSurveyTileData(TaggedOutputStream dos, SurveyTileData surveyTileData) {

        try {
            //  Write ID.
            dos.writeTag("ID", 4);
            dos.write(Converter.intToBigEndianArray4(surveyTileData.getTileID()), 0, 4);
            //  Write type of data.
            dos.writeTag("DataType", 4);
            if (surveyTileData.getDataType() != null) {
                switch (surveyTileData.getDataType()) {
                    case OTHER:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        break;
                    case GPR:
                        dos.write(Converter.intToBigEndianArray4(1), 0, 4);
                        break;
                    case EM_MULTIBAND:
                        dos.write(Converter.intToBigEndianArray4(2), 0, 4);
                        break;
                    case MAGNETOMETRY:
                        dos.write(Converter.intToBigEndianArray4(3), 0, 4);
                        break;
                    case RESISTIVITY:
                        dos.write(Converter.intToBigEndianArray4(4), 0, 4);
                        break;
                    case CONDUCTIVITY:
                        dos.write(Converter.intToBigEndianArray4(5), 0, 4);
                        break;
                    case MAGNETIC_SUSCEPTIBILITY:
                        dos.write(Converter.intToBigEndianArray4(6), 0, 4);
                        break;
                    // A constant without its own case is also written as 0 and reloads as OTHER;
                    // the message goes to standard output, not to the log, so saveProject does not
                    // see it as a failure.
                    default:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        System.out.println("failed to switch typeOfData");
                }
            } else {
                dos.write(Converter.intToBigEndianArray4(0), 0, 4);
            }
            //  Write instrument.
            dos.writeTag("Instrument", 4);
            if (surveyTileData.getInstrument() != null) {
                switch (surveyTileData.getInstrument()) {
                    case OTHER:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        break;
                    case GSSI_SIR_10:
                        dos.write(Converter.intToBigEndianArray4(1), 0, 4);
                        break;
                    case GSSI_SIR_20:
                        dos.write(Converter.intToBigEndianArray4(2), 0, 4);
                        break;
                    case GSSI_SIR_2000:
                        dos.write(Converter.intToBigEndianArray4(3), 0, 4);
                        break;
                    case GSSI_SIR_3000:
                        dos.write(Converter.intToBigEndianArray4(4), 0, 4);
                        break;
                    case SS_NOGGIN:
                        dos.write(Converter.intToBigEndianArray4(5), 0, 4);
                        break;
                    case SS_PULSE_EKKO_PRO:
                        dos.write(Converter.intToBigEndianArray4(6), 0, 4);
                        break;
                    case GEONICS_EM38:
                        dos.write(Converter.intToBigEndianArray4(7), 0, 4);
                        break;
                    case GEONICS_EM38B:
                        dos.write(Converter.intToBigEndianArray4(8), 0, 4);
                        break;
                    case GEONICS_EM38DD:
                        dos.write(Converter.intToBigEndianArray4(9), 0, 4);
                        break;
                    case GEOSCAN_FM18:
                        dos.write(Converter.intToBigEndianArray4(10), 0, 4);
                        break;
                    case GEOSCAN_FM36:
                        dos.write(Converter.intToBigEndianArray4(11), 0, 4);
                        break;
                    case GEOSCAN_FM256:
                        dos.write(Converter.intToBigEndianArray4(12), 0, 4);
                        break;
                    case GEOSCAN_RM4:
                        dos.write(Converter.intToBigEndianArray4(13), 0, 4);
                        break;
                    case GEOSCAN_RM15:
                        dos.write(Converter.intToBigEndianArray4(14), 0, 4);
                        break;
                    case BARTINGTON_GRAD601:
                        dos.write(Converter.intToBigEndianArray4(15), 0, 4);
                        break;
                    case BARTINGTON_GRAD601_2:
                        dos.write(Converter.intToBigEndianArray4(16), 0, 4);
                        break;
                    case GEOMETRICS_G858:
                        dos.write(Converter.intToBigEndianArray4(17), 0, 4);
                        break;
                    case TRCIA:
                        dos.write(Converter.intToBigEndianArray4(18), 0, 4);
                        break;
                    case MALA_X3M:
                        dos.write(Converter.intToBigEndianArray4(19), 0, 4);
                        break;
                    default:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        System.out.println("failed to switch instrument");
                }
            } else {
                dos.write(Converter.intToBigEndianArray4(0), 0, 4);
            }
            //  Write fileFormat.
            dos.writeTag("FileFormat", 4);
            if (surveyTileData.getFileFormat() != null) {
                switch (surveyTileData.getFileFormat()) {
                    case OTHER:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        break;
                    case SURFER_7_BINARY:
                        dos.write(Converter.intToBigEndianArray4(2), 0, 4);  //   value 1 is not used.
                        break;
                    case SURFER_ASCII:
                        dos.write(Converter.intToBigEndianArray4(3), 0, 4);
                        break;
                    case TIFF:
                        dos.write(Converter.intToBigEndianArray4(4), 0, 4);
                        break;
                    case XYZ_ASCII:
                        dos.write(Converter.intToBigEndianArray4(5), 0, 4);
                        break;
                    case Z_ONLY_ASCII:
                        dos.write(Converter.intToBigEndianArray4(6), 0, 4);
                        break;
                    case SPREADSHEET_ASCII:
                        dos.write(Converter.intToBigEndianArray4(7), 0, 4);
                        break;
                    case GEONICS_FORMAT:
                        dos.write(Converter.intToBigEndianArray4(8), 0, 4);
                        break;
                    case GEOPLOT:
                        dos.write(Converter.intToBigEndianArray4(9), 0, 4);
                        break;
                    case BARTINGTON_FORMAT:
                        dos.write(Converter.intToBigEndianArray4(10), 0, 4);
                        break;
                    case TRCIA_FORMAT:
                        dos.write(Converter.intToBigEndianArray4(11), 0, 4);
                        break;
                    case GEOMETRICS_FORMAT:
                        dos.write(Converter.intToBigEndianArray4(12), 0, 4);
                        break;
                    case GSSI_FORMAT:
                        dos.write(Converter.intToBigEndianArray4(13), 0, 4);
                        break;
                    case SS_FORMAT:
                        dos.write(Converter.intToBigEndianArray4(14), 0, 4);
                        break;
                    case SURFER_6_BINARY:
                        dos.write(Converter.intToBigEndianArray4(15), 0, 4);
                        break;
                    case MALA_FORMAT:
                        dos.write(Converter.intToBigEndianArray4(16), 0, 4);
                        break;
                    case ARCHAEOFUSION_ADC:
                        dos.write(Converter.intToBigEndianArray4(17), 0, 4);
                        break;
                    default:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        System.out.println("failed to switch fileFormat");
                }
            } else {
                dos.write(Converter.intToBigEndianArray4(0), 0, 4);
            }
            //  Write data units.
            dos.writeTag("DataUnits", 4);
            if (surveyTileData.getDataUnits() != null) {
                switch (surveyTileData.getDataUnits()) {
                    case OTHER:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        break;
                    case NONE:
                        dos.write(Converter.intToBigEndianArray4(1), 0, 4);
                        break;
                    case NANO_TESLAS:
                        dos.write(Converter.intToBigEndianArray4(2), 0, 4);
                        break;
                    case OHMS:
                        dos.write(Converter.intToBigEndianArray4(3), 0, 4);
                        break;
                    case MILLISIEMENS_PER_METER:
                        dos.write(Converter.intToBigEndianArray4(4), 0, 4);
                        break;
                    case PARTS_PER_THOUSAND:
                        dos.write(Converter.intToBigEndianArray4(5), 0, 4);
                        break;
                    case DECIBELLS:
                        dos.write(Converter.intToBigEndianArray4(6), 0, 4);
                        break;
                    default:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        System.out.println("failed to switch dataUnits");
                }
            } else {
                dos.write(Converter.intToBigEndianArray4(0), 0, 4);
            }
            //  Write startingCorner.
            dos.writeTag("StartingCorner", 4);
            if (surveyTileData.getStartingCorner() != null) {
                switch (surveyTileData.getStartingCorner()) {
                    case OTHER:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        break;
                    case UPPER_RIGHT:
                        dos.write(Converter.intToBigEndianArray4(1), 0, 4);
                        break;
                    case UPPER_LEFT:
                        dos.write(Converter.intToBigEndianArray4(2), 0, 4);
                        break;
                    case LOWER_RIGHT:
                        dos.write(Converter.intToBigEndianArray4(3), 0, 4);
                        break;
                    case LOWER_LEFT:
                        dos.write(Converter.intToBigEndianArray4(4), 0, 4);
                        break;
                    default:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        System.out.println("failed to switch startingCorner");
                }
            } else {
                dos.write(Converter.intToBigEndianArray4(0), 0, 4);
            }
            //  Write directionOfFirstTraverse.
            dos.writeTag("DirectionOfFirstTraverse", 4);
            if (surveyTileData.getDirectionOfFirstTraverse() != null) {
                switch (surveyTileData.getDirectionOfFirstTraverse()) {
                    case OTHER:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        break;
                    case UP:
                        dos.write(Converter.intToBigEndianArray4(1), 0, 4);
                        break;
                    case DOWN:
                        dos.write(Converter.intToBigEndianArray4(2), 0, 4);
                        break;
                    case RIGHT:
                        dos.write(Converter.intToBigEndianArray4(3), 0, 4);
                        break;
                    case LEFT:
                        dos.write(Converter.intToBigEndianArray4(4), 0, 4);
                        break;
                    default:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        System.out.println("failed to switch directionOfFirstTraverse");
                }
            } else {
                dos.write(Converter.intToBigEndianArray4(0), 0, 4);
            }
            //  Write traversePattern.
            dos.writeTag("TraversePattern", 4);
            if (surveyTileData.getTraversePattern() != null) {
                switch (surveyTileData.getTraversePattern()) {
                    case OTHER:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        break;
                    case UNKNOWN:
                        dos.write(Converter.intToBigEndianArray4(1), 0, 4);
                        break;
                    case UNIDIRECTIONAL:
                        dos.write(Converter.intToBigEndianArray4(2), 0, 4);
                        break;
                    case ZIGZAG:
                        dos.write(Converter.intToBigEndianArray4(3), 0, 4);
                        break;
                    default:
                        dos.write(Converter.intToBigEndianArray4(0), 0, 4);
                        System.out.println("failed to switch traversePattern");
                }
            } else {
                dos.write(Converter.intToBigEndianArray4(0), 0, 4);
            }

            //  Write numberOfSensors.
            dos.writeTag("NumberOfSensors", 4);
            // NumberOfSensors, TileSize (x then y) and Offset (x then y) have fixed sizes of 4, 16
            // and 16 bytes, matching the reads in readSurveyTileData.
            dos.write(Converter.intToBigEndianArray4(surveyTileData.getNumberOfSensors()), 0, 4);
            //     Write tileSizeX and tileSizeY.
            dos.writeTag("TileSize", 8 * 2);
            dos.write(Converter.doubleToBigEndianArray8(surveyTileData.getTileSizeX()), 0, 8);
            dos.write(Converter.doubleToBigEndianArray8(surveyTileData.getTileSizeY()), 0, 8);
            //     Write surveyOffsetX and surveyOffsetY.
            dos.writeTag("Offset", 8 * 2);
            dos.write(Converter.doubleToBigEndianArray8(surveyTileData.getSurveyOffsetX()), 0, 8);
            dos.write(Converter.doubleToBigEndianArray8(surveyTileData.getSurveyOffsetY()), 0, 8);
            //    Write no data value.
            dos.writeTag("NoDataValue", 8);
            dos.write(Converter.doubleToBigEndianArray8(surveyTileData.getNoDataValue()), 0, 8);
            // write sourceFileName.
            dos.writeTag("SourceFileName", getFileStringSize(surveyTileData.getSourceFileName()));
            // A null source file name is sized as 4 bytes and written as a zero-length string, so
            // it reloads as an empty string rather than null.
            writeString(dos, surveyTileData.getSourceFileName());
            //  write source image
            dos.writeTag("SourceData", getFileArray3DSize(surveyTileData.getSourceImage()));
            // The source and current arrays are each stored in full with their own three-int size
            // header; both must be rectangular and non-empty in their first two dimensions for the
            // size and header to be computed.
            writeDataArray3D(dos, surveyTileData.getSourceImage());
            //  write current image.
            dos.writeTag("CurrentData", getFileArray3DSize(surveyTileData.getCurrentImage()));
            writeDataArray3D(dos, surveyTileData.getCurrentImage());

        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }

        try {
            dos.close();
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }

    // Keep track of file sizes.
    public int getFileStringSize(String aString) {
        // Size of a string as writeString stores it: a 4-byte length plus 2 bytes per char, so abc
        // takes 10 bytes and null takes 4, matching the empty string writeString writes for null.
        // Tag sizes built from this must agree with the bytes writeString actually emits.
        if (aString == null) {
            return 4;
        }
        return (aString.length() * 2) + 4;
    }

    // Write a string with this form : length[int], chars ..UCS2
    public void writeString(TaggedOutputStream dos, String aString) {
        if (aString == null) {    // treat null as an empty string.
            aString = "";
        }
        try {
            // The length counts UTF-16 chars, not bytes, and each char is written as two
            // big-endian bytes; ab becomes the count 2 followed by four char bytes, 8 bytes in
            // all.
            dos.write(Converter.intToBigEndianArray4(aString.length()), 0, 4);
            for (int i = 0; i < aString.length(); i++) {
                dos.write(Converter.charToBigEndianArray2(aString.charAt(i)), 0, 2);
            }
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }

    // Keep track of file array sizes.
    public int getFileArray1DSize(double[] aDataArray) {

        // A 4-byte length followed by 8 bytes per value; a 10-element array takes 84 bytes.
        return aDataArray.length * 8 + 4;

    }

    // Write a simple 1d array with this form : length[int], then the values
    // array will not be null.
    public void writeDataArray1D(TaggedOutputStream dos, double[] aDataArray) {

        // The layout matches getFileArray1DSize and is what readDataArray1D reads back.
        try {
            //     write length of the array.
            int size = aDataArray.length;
            dos.write(Converter.intToBigEndianArray4(size), 0, 4);

            //   write actual values.
            int x;
            for (x = 0; x < aDataArray.length; x++) {
                dos.write(Converter.doubleToBigEndianArray8(aDataArray[x]), 0, 8);
            }
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }

    // Keep track of file array sizes.
    public int getFileArray3DSize(double[][][] aDataArray) {

        // Three 4-byte sizes plus 8 bytes per value, so a 2 x 3 x 4 array takes 12 + 24 * 8 = 204
        // bytes. Sizes come from the first row and first column, so the array must be rectangular
        // with at least one entry in its first two dimensions; the result is an int, and
        // readDataArray3D accepts no more values than still fit that size.
        return aDataArray.length * aDataArray[0].length * aDataArray[0][0].length * 8 + 3 * 4;

    }//end getFileArray3DSize method.

    // Write a simple 3d array with this form : three sizes[int], then the values
    // array will not be null.
    public void writeDataArray3D(TaggedOutputStream dos, double[][][] aDataArray) {

        // Writes the three sizes, then every value with x outermost and z innermost, the same
        // order readDataArray3D fills its array in. The header uses the first row's lengths while
        // the loops use each row's own length, so the array must be rectangular for the header to
        // describe the values that follow.
        try {
            //     write length of the array.
            int xsize = aDataArray.length;
            int ysize = aDataArray[0].length;
            int zsize = aDataArray[0][0].length;
            dos.write(Converter.intToBigEndianArray4(xsize), 0, 4);
            dos.write(Converter.intToBigEndianArray4(ysize), 0, 4);
            dos.write(Converter.intToBigEndianArray4(zsize), 0, 4);
            //   write actual values.
            int x;
            for (x = 0; x < aDataArray.length; x++) {
                for (int y = 0; y < aDataArray[x].length; y++) {
                    for (int z = 0; z < aDataArray[x][y].length; z++) {
                        dos.write(Converter.doubleToBigEndianArray8(aDataArray[x][y][z]), 0, 8);
                    }

                }
            }
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }//end writeDataArray3D method.

    /**
     * Builds a project named after the last path segment of its directory, e.g.
     * /data/projects/site1 gives site1, then reads surfaces, surveys and finally the project
     * interface.info, which changes the landscape panel and possibly the units preference as a
     * side effect. A missing Surfaces or Surveys directory gives an empty list rather than an
     * error.
     */
    public Project readProject(String projectDirectoryName) {
        // Read the project name from the directory name.
        String name = projectDirectoryName.substring(projectDirectoryName.lastIndexOf(File.separator) + 1);
        Project project = new Project(projectDirectoryName, name);

        //  Read the surfaces.
        SurfaceList surfaceList = readSurfaces(projectDirectoryName + File.separator + "Surfaces");
        project.setSurfaceList(surfaceList);

        //  Read the surveys.
        SurveyList surveyList = readSurveys(projectDirectoryName + File.separator + "Surveys");
        project.setSurveyList(surveyList);

        // Read the remaining interface info such as viewpoint
        readInterfaceInfo(projectDirectoryName);

        return project;
    }

    /**
     * Reads key=value lines and applies each known key to the landscape panel or its tools panel;
     * unknown keys are ignored. The line is split at its first '=', so a value may itself contain
     * '='. Values that fail to parse fall back to 0 for the angles, 200 for the distance and 1 for
     * the color map index.
     */
    public void readInterfaceInfo(String projectDirectoryName) {
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(projectDirectoryName + File.separator + "interface.info");

            Scanner scanner = new Scanner(fileReader);
            // Locale.US is set on the scanner, but each value is parsed by Double.parseDouble,
            // which reads the same text in any locale.
            scanner.useLocale(Locale.US);
            while (scanner.hasNextLine()) {
                // Read the property.
                String line = scanner.nextLine();

                // Split the line.
                int index = line.indexOf('=');

                String property = line.substring(0, index);
                String value = line.substring(index + 1);

                if ("geocentricLatitudeRotation".equals(property)) {
                    double latitude = 0;
                    try {
                        latitude = Double.parseDouble(value);
                    } catch (Exception ex) {
                    }

                    ArchaeoFusion.getLandscapePanel().setGeocentricLatitudeRotation(latitude);
                } else if ("geocentricLongitudeRotation".equals(property)) {
                    double longitude = 0;
                    try {
                        longitude = Double.parseDouble(value);
                    } catch (Exception ex) {
                    }

                    ArchaeoFusion.getLandscapePanel().setGeocentricLongitudeRotation(longitude);
                } else if ("psi".equals(property)) {
                    double psi = 0;
                    try {
                        psi = Double.parseDouble(value);
                    } catch (Exception ex) {
                    }

                    ArchaeoFusion.getLandscapePanel().setPsi(psi);

                } else if ("theta".equals(property)) {
                    double theta = 0;
                    try {
                        theta = Double.parseDouble(value);
                    } catch (Exception ex) {
                    }

                    ArchaeoFusion.getLandscapePanel().setTheta(theta);
                } else if ("distanceFromViewPoint".equals(property)) {
                    double distance = 200;
                    try {
                        distance = Double.parseDouble(value);
                    } catch (Exception ex) {
                    }

                    ArchaeoFusion.getLandscapePanel().setDistanceFromViewPoint(distance);
                } else if ("selectedColorMapIndex".equals(property)) {
                    // Parsed as a double and truncated by the int cast, so 3 gives 3 and 2.7 gives
                    // 2.
                    double selectedColorMapIndex = 1;
                    try {
                        selectedColorMapIndex = Double.parseDouble(value);
                    } catch (Exception ex) {
                    }

                    ArchaeoFusion.getLandscapePanel().getToolsPanel().setSelectedColorMapIndex((int) selectedColorMapIndex);
                } else if ("userProjection".equals(property)) {
                    try {
                        // The stored units are applied only when OpenProjectDialog reports that
                        // the project may reset them; otherwise the current preference is kept.
                        if (OpenProjectDialog.isGeospatialUnitsProjectResetable() == true) {
                            UnitsPreferences.setGeospatialUnits(value);
                        }
                    } catch (Exception ex) {
                    }
                }

            }
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            // Close errors are dropped silently; if the file could not be opened, fileReader is
            // null and the failing close is swallowed by this same catch.
            try {
                fileReader.close();
            } catch (Exception ex) {
            }
        }

    }

    // In the directory, there will be survey directories for each survey.  if there is no survey list file, step through directory and load in any.
    public SurveyList readSurveys(String surveysDirectoryName) {
        // Reads surveys in the order given by the SurveyList file when it exists; without that
        // file every subdirectory is read in File.listFiles order, which the File API does not
        // define. A missing Surveys directory returns an empty list.
        SurveyList surveyList = new SurveyList();

        File surveysDirectory = new File(surveysDirectoryName);
        if (surveysDirectory.exists() == false) {
            return surveyList;
        }

        File surveyDirectories[] = null;

        // If we have a surveylist file, load the surveys in the order they were saved.
        File surveyListFile = new File(surveysDirectoryName + File.separator + "SurveyList");
        if (surveyListFile.exists() == true) {
            Vector<File> surveyDirectoriesVector = new Vector<File>();
            FileReader fileReader = null;
            try {
                // Read each survey name from the list.
                fileReader = new FileReader(surveyListFile);
                Scanner scanner = new Scanner(fileReader);
                scanner.useLocale(Locale.US);
                while (scanner.hasNextLine()) {
                    String surveyName = scanner.nextLine();
                    // Each line is resolved as a path under the Surveys directory and kept only if
                    // it names an existing directory; a name listed twice is loaded twice.
                    File surveyDirectory = new File(surveysDirectoryName + File.separator + surveyName);

                    // If the surveylist file references a survey which doesn't exist, ignore.
                    if (surveyDirectory.exists() == false || surveyDirectory.isDirectory() == false) {
                        continue;
                    }

                    // else add to list.
                    surveyDirectoriesVector.add(surveyDirectory);
                }

                //  Put the surveylist in the surveydirectories array.
                surveyDirectories = new File[surveyDirectoriesVector.size()];
                for (int i = 0; i < surveyDirectoriesVector.size(); i++) {
                    surveyDirectories[i] = surveyDirectoriesVector.get(i);

                }

            } catch (Exception ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                // A failure while reading SurveyList gives an empty array, so no surveys are
                // loaded even though their directories may exist.
                surveyDirectories = new File[0];
            }
        } // if no list file, just read all directories in whatever order they come in.
        else {
            // Plain files returned here are skipped by the isDirectory check below.
            surveyDirectories = surveysDirectory.listFiles();
        }

        for (File surveyDirectory : surveyDirectories) {
            if (surveyDirectory.isDirectory() == false) {
                continue;      //  Skip files.
            }

            // load each survey.
            surveyList.addSurvey(readSurvey(surveyDirectory.getAbsolutePath()));
        }

        return surveyList;

    }

    /**
     * The parameter is the survey directory. Reads survey.surveydata, then names the survey after
     * the directory, overriding the stored Name record, then reads slice info, tiles, the
     * operation list and finally the panel settings.
     */
    public Survey readSurvey(String surveyFilename) {
        // Read in the survey itself.
        Survey survey = readSurveySurvey(surveyFilename + File.separator + "survey" + ".surveydata");

        // Set the name of the survey.
        String surveyName = surveyFilename.substring(surveyFilename.lastIndexOf(File.separator) + 1);
        // A directory path ending in Surveys/fieldA gives the name fieldA, whatever the Name
        // record in the data file held.
        survey.setName(surveyName);

        // Read the slice info
        Vector<GPRSliceInfo> gprSliceInfoList = readGPRSliceInfo(surveyFilename + File.separator + "survey" + ".sliceinfo");
        survey.setGPRSliceInfoList(gprSliceInfoList);

        // Read the surveytiles.
        Vector<SurveyTile> surveyTileList = readSurveyTiles(surveyFilename);
        survey.setSurveyTileList(surveyTileList);

        // Must follow setSurveyTileList, because tile filters in the operations file are resolved
        // against the tiles just loaded through survey.getSurveyTileByTileName.
        OperationList operationsList = readOperationList(surveyFilename + File.separator + "survey" + ".operationlist", survey);
        survey.setOperationList(operationsList);

        // Read the survey panel interface info.
        readSurveyInterfaceInfo(surveyFilename, survey);
        
        return survey;
    }

    /**
     * For each line, compares the key against every band index of the slider and radio button
     * lists and against the active and summed keys; unmatched keys are ignored. Unparsable slider
     * values fall back to -2 and 2 for the value extent and -5 and 5 for the range and view, and
     * any radio or flag value other than selected or true clears that setting.
     */
    public void readSurveyInterfaceInfo(String surveyFilename, Survey survey) {
      FileReader fileReader = null;
        try {
            fileReader = new FileReader(surveyFilename + File.separator + "interface.info");

            Scanner scanner = new Scanner(fileReader);
            scanner.useLocale(Locale.US);
            while (scanner.hasNextLine()) {
                // Read the property.
                String line = scanner.nextLine();

                // Split the line.
                int index = line.indexOf('=');

                String property = line.substring(0, index);
                String value = line.substring(index + 1);
                
                //  For the survey panel.
                Vector<JDoubleRangeSlider> numberOfStandardDeviationsSliderList = survey.getSurveyPanel().getNumberOfStandardDeviationsSliderList();

                for (int i = 0; i < numberOfStandardDeviationsSliderList.size(); i++) {
                    // Extents of values in data.
                    if (("band" + i + ".minimumValue").equals(property)) {
                        double minimumValue = -2.0;
                        try {
                            minimumValue = Double.parseDouble(value);
                        } catch (Exception ex) {
                        }
                        numberOfStandardDeviationsSliderList.get(i).setMinimumValue(minimumValue);
                    } else if (("band" + i + ".maximumValue").equals(property)) {

                        double maximumValue = 2.0;
                        try {
                            maximumValue = Double.parseDouble(value);
                        } catch (Exception ex) {
                        }
                        numberOfStandardDeviationsSliderList.get(i).setMaximumValue(maximumValue);

                        // Extents of user standard in terms of standard deviations minus mean, divided by standard deviations.
                    } else if (("band" + i + ".minimumRange").equals(property)) {
                        double minimumRange = -5.0;
                        try {
                            minimumRange = Double.parseDouble(value);
                        } catch (Exception ex) {
                        }

                        numberOfStandardDeviationsSliderList.get(i).setMinimumRange(minimumRange);
                    } else if (("band" + i + ".maximumRange").equals(property)) {
                        double maximumRange = 5.0;
                        try {
                            maximumRange = Double.parseDouble(value);
                        } catch (Exception ex) {
                        }
                        numberOfStandardDeviationsSliderList.get(i).setMaximumRange(maximumRange);

                        // View range.
                    } else if (("band" + i + ".minimumView").equals(property)) {
                        double minimumView = -5.0;
                        try {
                            minimumView = Double.parseDouble(value);
                        } catch (Exception ex) {
                        }
                        numberOfStandardDeviationsSliderList.get(i).setMinimumView(minimumView);

                    } else if (("band" + i + ".maximumView").equals(property)) {
                        double maximumView = 5.0;
                        try {
                            maximumView = Double.parseDouble(value);
                        } catch (Exception ex) {
                        }
                        numberOfStandardDeviationsSliderList.get(i).setMaximumView(maximumView);

                    }

                }

                //   For the survey panel.
                Vector<JRadioButton> redRadioButtonList = survey.getSurveyPanel().getRedRadioButtonList();
                for (int i = 0; i < redRadioButtonList.size(); i++) {
                    if (("band" + i + ".redRadioButton").equals(property)) {
                        if ("selected".equals(value)) {
                            redRadioButtonList.get(i).setSelected(true);
                        } else {
                            redRadioButtonList.get(i).setSelected(false);
                        }
                    }
                }

                Vector<JRadioButton> greenRadioButtonList = survey.getSurveyPanel().getGreenRadioButtonList();
                for (int i = 0; i < greenRadioButtonList.size(); i++) {
                    if (("band" + i + ".greenRadioButton").equals(property)) {
                        if ("selected".equals(value)) {
                            greenRadioButtonList.get(i).setSelected(true);
                        } else {
                            greenRadioButtonList.get(i).setSelected(false);
                        }

                    }
                }

                Vector<JRadioButton> blueRadioButtonList = survey.getSurveyPanel().getBlueRadioButtonList();
                for (int i = 0; i < blueRadioButtonList.size(); i++) {
                    if (("band" + i + ".blueRadioButton").equals(property)) {
                        if ("selected".equals(value)) {
                            blueRadioButtonList.get(i).setSelected(true);
                        } else {
                            blueRadioButtonList.get(i).setSelected(false);
                        }
                    }
                }
                
                // survey active.
                if ("surveyActive".equals(property)) {
                    if ("true".equals(value)) {
                        survey.getSurveyPanel().setActive(true);
                    } else {
                        survey.getSurveyPanel().setActive(false);
                    }

                }

                // survey summed.
                if ("surveySummed".equals(property)) {
                    if ("true".equals(value)) {
                        survey.getSurveyPanel().setSummed(true);
                    } else {
                        survey.getSurveyPanel().setSummed(false);
                    }

                }
            }
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                fileReader.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns an empty list when the file is absent or a read fails. The list is built from the
     * Slice records in file order; the NumberOfSlices value is read to consume its four bytes but
     * does not size the list. An unknown code falls back to METERS for units and to AVERAGE for
     * the method.
     */
    public Vector<GPRSliceInfo> readGPRSliceInfo(String fileName) {
        // Assume no slice info file.
        Vector<GPRSliceInfo> gprSliceInfoVector = new Vector<GPRSliceInfo>();

        // Read in the slice an dslicemethod for each slice
        File file = new File(fileName);
        if (file.exists() == false) {
            return gprSliceInfoVector;
        }

        TaggedInputStream taggedInputStream = null;
        try {
            taggedInputStream = new TaggedInputStream(new FileInputStream(fileName));

            String tag;
            byte[] intBuffer = new byte[4];
            byte[] doubleBuffer = new byte[8];
            // The loop ends when readTag returns null, its end-of-records signal.
            while ((tag = taggedInputStream.readTag()) != null) {
                if ("NumberOfSlices".equals(tag) == true) {
                    taggedInputStream.read(intBuffer);
                    int numberOfSlices = Converter.bigEndianArray4ToInt(intBuffer);
                }
                if ("Slice".equals(tag) == true) {
                    // Read in slice units.
                    taggedInputStream.read(intBuffer);
                    int sliceUnitsInt = Converter.bigEndianArray4ToInt(intBuffer);

                    GPRSliceInfo.SliceUnits sliceUnits = GPRSliceInfo.SliceUnits.METERS;
                    if (sliceUnitsInt == 0) {
                        sliceUnits = GPRSliceInfo.SliceUnits.METERS;
                    } else if (sliceUnitsInt == 1) {
                        sliceUnits = GPRSliceInfo.SliceUnits.NANOSECONDS;
                    } else if (sliceUnitsInt == 2) {
                        sliceUnits = GPRSliceInfo.SliceUnits.SLIVERS;
                    }

                    // Read in slice method.
                    taggedInputStream.read(intBuffer);
                    int sliceMethodInt = Converter.bigEndianArray4ToInt(intBuffer);

                    GPRSliceInfo.SlicingMethod sliceMethod = GPRSliceInfo.SlicingMethod.AVERAGE;
                    if (sliceMethodInt == 0) {
                        sliceMethod = GPRSliceInfo.SlicingMethod.SQUARE;
                    } else if (sliceMethodInt == 1) {
                        sliceMethod = GPRSliceInfo.SlicingMethod.MAXIMUM;
                    } else if (sliceMethodInt == 2) {
                        sliceMethod = GPRSliceInfo.SlicingMethod.AVERAGE;
                    }

                    // read in begin end end.
                    taggedInputStream.read(doubleBuffer);
                    double begin = Converter.bigEndianArray8ToDouble(doubleBuffer);
                    taggedInputStream.read(doubleBuffer);
                    double end = Converter.bigEndianArray8ToDouble(doubleBuffer);

                    // Add this slice to the vector.
                    GPRSliceInfo gprSliceInfo = new GPRSliceInfo(sliceUnits, sliceMethod, begin, end);
                    gprSliceInfoVector.add(gprSliceInfo);
                }

            }

        } catch (FileNotFoundException ex) {
            gprSliceInfoVector = new Vector<GPRSliceInfo>();
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            gprSliceInfoVector = new Vector<GPRSliceInfo>();
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            if (taggedInputStream != null) {
                try {
                    taggedInputStream.close();
                } catch (IOException ex) {
                    Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                }
            }
        }

        return gprSliceInfoVector;

    }

    /**
     * Parses the text written by writeOperation one block at a time and returns the operations
     * completed so far when a block cannot be finished. Class names have ArchaeoMapperCharSequence
     * replaced with ArchaeoFusionCharSequence and are loaded by reflection; an unknown class stops
     * parsing and drops every later operation. A malformed number in the band count or boundary
     * lines throws a NumberFormatException out of this method.
     */
    public static OperationList readOperationList(String operationsFileName, Survey survey) {
        OperationList operationList = new OperationList();
        try {
            FileInputStream operationsInputStream = new FileInputStream(operationsFileName);
            Scanner scanner = new Scanner(operationsInputStream);
            scanner.useLocale(Locale.US);
            while (scanner.hasNextLine()) {
                // get classname of operation and create instance of it.
                Operation operation;
                String classname = scanner.nextLine();
                try {
                    classname = classname.replace(ArchaeoMapperCharSequence, ArchaeoFusionCharSequence);
                    // Class.newInstance runs the public no-argument constructor, so an operation
                    // class needs one to be restored from a file.
                    operation = (Operation) Class.forName(classname).newInstance();
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                    return operationList;   // might not be best way to handle this but can't create operation.
                } catch (IllegalAccessException ex) {
                    Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                    return operationList;   // might not be best way to handle this but can't create operation.
                } catch (InstantiationException ex) {
                    Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                    return operationList;   // might not be best way to handle this but can't create operation.
                }

                //    get active
                String activeStatement = scanner.nextLine();
                // Any line other than active or inactive leaves the operation's default active
                // state unchanged.
                if ("active".equals(activeStatement)) {
                    operation.setActive(true);
                } else if ("inactive".equals(activeStatement)) {
                    operation.setActive(false);
                }

                // get operatedBands header, which includes the number of bands.
                String operatedBandsHeaderString = scanner.nextLine();

                // The count is the text after the first '=' of numberOperatedBands=N, trimmed; the
                // header name itself is not checked.
                String numberOperatedBandsString = operatedBandsHeaderString.substring(operatedBandsHeaderString.indexOf("=") + 1, operatedBandsHeaderString.length());
                int numberOperatedBands = Integer.parseInt(numberOperatedBandsString.trim()); // gather number

                // gather booleans of operated bands.
                Vector<Boolean> operatedBandValues = new Vector<Boolean>();
                String operatedBand = scanner.nextLine();
                // Collects lines until end operatedBands; Boolean.parseBoolean turns anything
                // other than true, ignoring case, into false.
                while (!"end operatedBands".equals(operatedBand) && scanner.hasNextLine()) {
                    operatedBandValues.add(Boolean.parseBoolean(operatedBand.trim()));
                    operatedBand = scanner.nextLine();

                }

                // The length is the smaller of the declared count and the lines actually read,
                // never below zero: a header of 3 with only two lines before the end marker gives
                // two entries, and a header of 2 with three lines keeps only the first two.
                boolean operatedBands[] = new boolean[Math.max(0, Math.min(numberOperatedBands, operatedBandValues.size()))];
                for (int count = 0; count < operatedBands.length; count++) {
                    operatedBands[count] = operatedBandValues.get(count);
                }

                // The band buttons are set from the file even when the operation is later dropped
                // because its block is incomplete.
                operation.getOperationPanel().setupBandButtons(operatedBands);

                // get filter plus encompassed information.
                if (!scanner.hasNextLine()) {
                    System.out.println("Error parsing OperationList 3");
                    // Operation was created but not added to OperationList because couldn't gather all info.
                    return operationList;
                } else {
                    String filterHeaderString = scanner.nextLine();
                    // A bounding box reads up to four numbers, in the order minX, minY, maxX,
                    // maxY, until end filter; a limit that is absent stays 0.0, and lines past the
                    // fourth are read and skipped.
                    if ("filter boundary".equals(filterHeaderString) && scanner.hasNextLine()) {
                        operation.setFilterType(FilterType.BOUNDING_BOX);
                        double minX = 0.0, minY = 0.0, maxX = 0.0, maxY = 0.0;
                        // get boundary info.
                        String minXString = scanner.nextLine();
                        int count2 = 0;
                        while (!"end filter".equals(minXString) && scanner.hasNextLine()) {
                            if (count2 == 0) {
                                minX = Double.parseDouble(minXString);
                            }
                            if (count2 == 1) {
                                minY = Double.parseDouble(minXString);
                            }
                            if (count2 == 2) {
                                maxX = Double.parseDouble(minXString);
                            }
                            if (count2 == 3) {
                                maxY = Double.parseDouble(minXString);
                            }

                            minXString = scanner.nextLine();
                            count2++;
                        }

                        operation.setBoundary(minX, minY, maxX, maxY);

                    } else if ("filter tiles".equals(filterHeaderString) && scanner.hasNextLine()) {
                        // Each name is looked up among the survey's tiles; with a null survey or
                        // an unknown name the tile is left out and a message is printed, so the
                        // filter can end up with fewer tiles than were saved.
                        operation.setFilterType(FilterType.SELECTED_TILES);
                        String tileReferenceName = scanner.nextLine();
                        while (!"end filter".equals(tileReferenceName) && scanner.hasNextLine()) {
                            SurveyTile surveyTile = null;
                            if (survey != null) {
                                surveyTile = survey.getSurveyTileByTileName(tileReferenceName);
                            }

                            if (surveyTile != null) {
                                operation.addOperatedTile(survey.getSurveyTileByTileName(tileReferenceName));
                            } else {
                                System.out.println("Survey tile not found");
                            }

                            tileReferenceName = scanner.nextLine();
                        }

                    } else if ("filter none".equals(filterHeaderString) && scanner.hasNextLine()) {
                        // For NONE every line up to end filter is skipped without being read as
                        // data.
                        operation.setFilterType(FilterType.NONE);
                        String parametersName = scanner.nextLine();
                        while (!"end filter".equals(parametersName) && scanner.hasNextLine()) {
                            parametersName = scanner.nextLine();
                        }

                    } else {
                        // An unrecognized filter header has already consumed its line, and parsing
                        // continues by treating the next line as the parameters header.
                        System.out.println("Error parsing OperationList 4");
                    }

                    // get parameters if any exist.  
                    HashMap<String, String> parameters = new HashMap<String, String>();
                    // If the file ends right after the filter section, the operation is dropped
                    // and parsing stops with the operations read so far.
                    if (scanner.hasNextLine()) {
                        String parameterHeaderString = scanner.nextLine();
                        if ("parameters".equals(parameterHeaderString) && scanner.hasNextLine()) {
                            String parameterString = scanner.nextLine();
                            while (!"end parameters".equals(parameterString) && scanner.hasNextLine()) {
                                // The key is everything before the first '=' and the value
                                // everything after it, so a=b=c stores key a with value b=c; a
                                // line without '=' makes substring throw out of this method.
                                String key = parameterString.substring(0, parameterString.indexOf("="));
                                String value = parameterString.substring(parameterString.indexOf("=") + 1, parameterString.length());

                                parameters.put(key, value);
                                parameterString = scanner.nextLine();
                            }

                        } else if ("parameters none".equals(parameterHeaderString)) {                  
                            // For parameters none the operation still receives an empty map, not
                            // null, through the setParameters call below.
                            String parametersName = scanner.nextLine();
                            while (!"end parameters".equals(parametersName) && scanner.hasNextLine()) {
                                parametersName = scanner.nextLine();
                            }

                        } else {
                            System.out.println("Error parsing OperationList 2");
                        }

                        // Put parameters in operation.
                        operation.setParameters(parameters);

                        // get end operation. no big deal if not actually hit end operation.
                        String operationEndString = "";
                        // Lines up to end operation are skipped, so unexpected lines between end
                        // parameters and end operation are tolerated, and the operation is added
                        // even if the file ends before its end marker.
                        if (scanner.hasNextLine()) {
                            operationEndString = scanner.nextLine();
                        }
                        while (!"end operation".equals(operationEndString) && scanner.hasNextLine()) {
                            operationEndString = scanner.nextLine();
                        }

                        // Now because assume can always get end operation, can add this operation to the operation stack.
                        operationList.add(operation);

                    } else {
                        System.out.println("Error parsing OperationList 1");
                        // Operation was created but not added to OperationList because couldn't gather all info.
                        return operationList;
                    }

                }

            }

        } catch (FileNotFoundException ex) {
            // A missing operations file is logged and the empty list returned; other exceptions
            // raised while parsing are not caught here and reach the caller.
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }

        return operationList;
    }

    /**
     * Starts from a survey named unnamed with fresh SurveyData and fills in whichever records are
     * present. Any exception is logged and the partly filled survey returned, so a missing file
     * yields an unnamed survey with default data instead of an error; readSurvey then renames it
     * after its directory.
     */
    public Survey readSurveySurvey(String surveySurveyFilename) {
        Survey survey = new Survey("unnamed");
        SurveyData surveyData = new SurveyData();
        survey.setSurveyData(surveyData);

        try {
            TaggedInputStream taggedInputStream = new TaggedInputStream(new FileInputStream(surveySurveyFilename));
            String tag;
            byte[] intBuffer = new byte[4];
            byte[] doubleBuffer = new byte[8];

            while ((tag = taggedInputStream.readTag()) != null) {
                if ("Name".equals(tag) == true) {
                    survey.setName(readString(taggedInputStream));
                }
                if ("BandNames".equals(tag) == true) {
                    taggedInputStream.read(intBuffer, 0, 4);
                    int bandNamesLength = Converter.bigEndianArray4ToInt(intBuffer);
                    // Limits the count so that 4 bytes per name still fits an int, at most
                    // (Integer.MAX_VALUE - 4) / 4 = 536870910 names; a negative or larger count
                    // aborts through the outer catch before any array is allocated.
                    if (bandNamesLength < 0 || bandNamesLength > (Integer.MAX_VALUE - 4) / 4) {
                        throw new IOException("Invalid number of band names: " + bandNamesLength);
                    }
                    String bandNames[] = null;
                    // Count 0 gives null band names, the same value writeSurveySurvey stored as 0.
                    if (bandNamesLength != 0) {
                        bandNames = new String[bandNamesLength];
                        for (int i = 0; i < bandNames.length; i++) {
                            bandNames[i] = readString(taggedInputStream);
                        }
                    } else {
                        bandNames = null;
                    }
                    survey.setBandNames(bandNames);
                }

                if ("Coordinate".equals(tag) == true) {
                    // read geodetic coordinate.
                    taggedInputStream.read(doubleBuffer, 0, 8);
                    surveyData.setGeodeticLongitude(Converter.bigEndianArray8ToDouble(doubleBuffer));
                    taggedInputStream.read(doubleBuffer, 0, 8);
                    surveyData.setGeodeticLatitude(Converter.bigEndianArray8ToDouble(doubleBuffer));
                }

                if ("Azimuth".equals(tag) == true) {
                    // read azimuth.
                    taggedInputStream.read(doubleBuffer, 0, 8);
                    surveyData.setAzimuth(Converter.bigEndianArray8ToDouble(doubleBuffer));
                }

                if ("FalseCoordinate".equals(tag) == true) {
                    // Read false coordinates.
                    taggedInputStream.read(doubleBuffer, 0, 8);
                    surveyData.setFalseEasting(Converter.bigEndianArray8ToDouble(doubleBuffer));

                    taggedInputStream.read(doubleBuffer, 0, 8);
                    surveyData.setFalseNorthing(Converter.bigEndianArray8ToDouble(doubleBuffer));
                }

            }
            taggedInputStream.close();
        } catch (Exception ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }

        return survey;
    }

    /**
     * Loads every .tiledata file in the survey directory in File.listFiles order, which is not
     * defined and need not match the order the tiles were saved in; other files such as
     * survey.surveydata are excluded by the extension filter.
     */
    public Vector<SurveyTile> readSurveyTiles(String surveyDirectoryName) {
        Vector<SurveyTile> surveyTileList = new Vector<SurveyTile>();

        File surveyDirectory = new File(surveyDirectoryName);
        File surveyTileFiles[];
        surveyTileFiles = surveyDirectory.listFiles(new ExtensionFilter(".tiledata"));
        for (File surveyTileFname : surveyTileFiles) {
            surveyTileList.add(readSurveyTile(surveyTileFname.getAbsolutePath()));
        }

        return surveyTileList;
    }

    /**
     * Wraps the records read by readSurveyTileData in a SurveyTile; that method closes the stream,
     * and the finally block here closes it again.
     */
    public SurveyTile readSurveyTile(String surveyTileFilename) {

        SurveyTile surveyTile = null;
        TaggedInputStream taggedInputStream = null;
        try {
            taggedInputStream = new TaggedInputStream(new FileInputStream(surveyTileFilename));
            surveyTile = new SurveyTile(readSurveyTileData(taggedInputStream));
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                taggedInputStream.close();
            } catch (IOException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }

        return surveyTile;

    }

    /**
     * Matches records by tag, so they may come in any order and a missing record leaves that field
     * at its SurveyTileData default. Each integer code maps to the constant writeSurveyTileData
     * gave it, and any unknown code becomes OTHER, e.g. an Instrument code of 25 reloads as OTHER.
     * readDataArray3D handles its own size errors; other exceptions are logged here and the partly
     * filled data returned.
     */
    public SurveyTileData readSurveyTileData(TaggedInputStream dis) {
        SurveyTileData surveyTileData = new SurveyTileData();

        try {
            String tag;
            byte[] intArrayX = new byte[4];
            byte[] doubleArrayX = new byte[8];
            while ((tag = dis.readTag()) != null) {
                if ("ID".equals(tag) == true) {
                    dis.read(intArrayX, 0, 4);
                    surveyTileData.setTileID(Converter.bigEndianArray4ToInt(intArrayX));
                }   //    read ID
                if ("DataType".equals(tag) == true) {
                    dis.read(intArrayX, 0, 4);
                    int dataType = Converter.bigEndianArray4ToInt(intArrayX);
                    switch (dataType) {
                        case 0:
                            surveyTileData.setDataType(TypeOfData.OTHER);
                            break;
                        case 1:
                            surveyTileData.setDataType(TypeOfData.GPR);
                            break;
                        case 2:
                            surveyTileData.setDataType(TypeOfData.EM_MULTIBAND);
                            break;
                        case 3:
                            surveyTileData.setDataType(TypeOfData.MAGNETOMETRY);
                            break;
                        case 4:
                            surveyTileData.setDataType(TypeOfData.RESISTIVITY);
                            break;
                        case 5:
                            surveyTileData.setDataType(TypeOfData.CONDUCTIVITY);
                            break;
                        case 6:
                            surveyTileData.setDataType(TypeOfData.MAGNETIC_SUSCEPTIBILITY);
                            break;
                        default:
                            surveyTileData.setDataType(TypeOfData.OTHER);
                            break;
                    }
                }   //    read type of data
                if ("Instrument".equals(tag) == true) {
                    dis.read(intArrayX, 0, 4);
                    int instrument = Converter.bigEndianArray4ToInt(intArrayX);
                    switch (instrument) {
                        case 0:
                            surveyTileData.setInstrument(Instrument.OTHER);
                            break;
                        case 1:
                            surveyTileData.setInstrument(Instrument.GSSI_SIR_10);
                            break;
                        case 2:
                            surveyTileData.setInstrument(Instrument.GSSI_SIR_20);
                            break;
                        case 3:
                            surveyTileData.setInstrument(Instrument.GSSI_SIR_2000);
                            break;
                        case 4:
                            surveyTileData.setInstrument(Instrument.GSSI_SIR_3000);
                            break;
                        case 5:
                            surveyTileData.setInstrument(Instrument.SS_NOGGIN);
                            break;
                        case 6:
                            surveyTileData.setInstrument(Instrument.SS_PULSE_EKKO_PRO);
                            break;
                        case 7:
                            surveyTileData.setInstrument(Instrument.GEONICS_EM38);
                            break;
                        case 8:
                            surveyTileData.setInstrument(Instrument.GEONICS_EM38B);
                            break;
                        case 9:
                            surveyTileData.setInstrument(Instrument.GEONICS_EM38DD);
                            break;
                        case 10:
                            surveyTileData.setInstrument(Instrument.GEOSCAN_FM18);
                            break;
                        case 11:
                            surveyTileData.setInstrument(Instrument.GEOSCAN_FM36);
                            break;
                        case 12:
                            surveyTileData.setInstrument(Instrument.GEOSCAN_FM256);
                            break;
                        case 13:
                            surveyTileData.setInstrument(Instrument.GEOSCAN_RM4);
                            break;
                        case 14:
                            surveyTileData.setInstrument(Instrument.GEOSCAN_RM15);
                            break;
                        case 15:
                            surveyTileData.setInstrument(Instrument.BARTINGTON_GRAD601);
                            break;
                        case 16:
                            surveyTileData.setInstrument(Instrument.BARTINGTON_GRAD601_2);
                            break;
                        case 17:
                            surveyTileData.setInstrument(Instrument.GEOMETRICS_G858);
                            break;
                        case 18:
                            surveyTileData.setInstrument(Instrument.TRCIA);
                            break;
                        case 19:
                            surveyTileData.setInstrument(Instrument.MALA_X3M);
                            break;
                        default:
                            surveyTileData.setInstrument(Instrument.OTHER);
                            break;
                    }
                }   //    read instrument
                if ("FileFormat".equals(tag) == true) {
                    dis.read(intArrayX, 0, 4);
                    int fileFormat = Converter.bigEndianArray4ToInt(intArrayX);
                    switch (fileFormat) {
                        case 0:
                            surveyTileData.setFileFormat(FileFormat.OTHER);
                            break;
                        case 2:                                                 //  value 1 is not used.
                            surveyTileData.setFileFormat(FileFormat.SURFER_7_BINARY);
                            break;
                        case 3:
                            surveyTileData.setFileFormat(FileFormat.SURFER_ASCII);
                            break;
                        case 4:
                            surveyTileData.setFileFormat(FileFormat.TIFF);
                            break;
                        case 5:
                            surveyTileData.setFileFormat(FileFormat.XYZ_ASCII);
                            break;
                        case 6:
                            surveyTileData.setFileFormat(FileFormat.Z_ONLY_ASCII);
                            break;
                        case 7:
                            surveyTileData.setFileFormat(FileFormat.SPREADSHEET_ASCII);
                            break;
                        case 8:
                            surveyTileData.setFileFormat(FileFormat.GEONICS_FORMAT);
                            break;
                        case 9:
                            surveyTileData.setFileFormat(FileFormat.GEOPLOT);
                            break;
                        case 10:
                            surveyTileData.setFileFormat(FileFormat.BARTINGTON_FORMAT);
                            break;
                        case 11:
                            surveyTileData.setFileFormat(FileFormat.TRCIA_FORMAT);
                            break;
                        case 12:
                            surveyTileData.setFileFormat(FileFormat.GEOMETRICS_FORMAT);
                            break;
                        case 13:
                            surveyTileData.setFileFormat(FileFormat.GSSI_FORMAT);
                            break;
                        case 14:
                            surveyTileData.setFileFormat(FileFormat.SS_FORMAT);
                            break;
                        case 15:
                            surveyTileData.setFileFormat(FileFormat.SURFER_6_BINARY);
                            break;
                        case 16:
                            surveyTileData.setFileFormat(FileFormat.MALA_FORMAT);
                            break;
                        case 17:
                            surveyTileData.setFileFormat(FileFormat.ARCHAEOFUSION_ADC);
                            break;
                        default:
                            surveyTileData.setFileFormat(FileFormat.OTHER);
                            break;
                    }
                }   //    read file format
                if ("DataUnits".equals(tag) == true) {
                    dis.read(intArrayX, 0, 4);
                    int dataUnits = Converter.bigEndianArray4ToInt(intArrayX);
                    switch (dataUnits) {
                        case 0:
                            surveyTileData.setDataUnits(DataUnits.OTHER);
                            break;
                        case 1:
                            surveyTileData.setDataUnits(DataUnits.NONE);
                            break;
                        case 2:
                            surveyTileData.setDataUnits(DataUnits.NANO_TESLAS);
                            break;
                        case 3:
                            surveyTileData.setDataUnits(DataUnits.OHMS);
                            break;
                        case 4:
                            surveyTileData.setDataUnits(DataUnits.MILLISIEMENS_PER_METER);
                            break;
                        case 5:
                            surveyTileData.setDataUnits(DataUnits.PARTS_PER_THOUSAND);
                            break;
                        case 6:
                            surveyTileData.setDataUnits(DataUnits.DECIBELLS);
                            break;
                        default:
                            surveyTileData.setDataUnits(DataUnits.OTHER);
                            break;
                    }
                }   //    read data units
                if ("StartingCorner".equals(tag) == true) {
                    dis.read(intArrayX, 0, 4);
                    int startingCorner = Converter.bigEndianArray4ToInt(intArrayX);
                    switch (startingCorner) {
                        case 0:
                            surveyTileData.setStartingCorner(StartingCorner.OTHER);
                            break;
                        case 1:
                            surveyTileData.setStartingCorner(StartingCorner.UPPER_RIGHT);
                            break;
                        case 2:
                            surveyTileData.setStartingCorner(StartingCorner.UPPER_LEFT);
                            break;
                        case 3:
                            surveyTileData.setStartingCorner(StartingCorner.LOWER_RIGHT);
                            break;
                        case 4:
                            surveyTileData.setStartingCorner(StartingCorner.LOWER_LEFT);
                            break;
                        default:
                            surveyTileData.setStartingCorner(StartingCorner.OTHER);
                            break;
                    }
                }   //    read starting corner
                if ("DirectionOfFirstTraverse".equals(tag) == true) {
                    dis.read(intArrayX, 0, 4);
                    int directionOfFirstTraverse = Converter.bigEndianArray4ToInt(intArrayX);
                    switch (directionOfFirstTraverse) {
                        case 0:
                            surveyTileData.setDirectionOfFirstTraverse(DirectionOfFirstTraverse.OTHER);
                            break;
                        case 1:
                            surveyTileData.setDirectionOfFirstTraverse(DirectionOfFirstTraverse.UP);
                            break;
                        case 2:
                            surveyTileData.setDirectionOfFirstTraverse(DirectionOfFirstTraverse.DOWN);
                            break;
                        case 3:
                            surveyTileData.setDirectionOfFirstTraverse(DirectionOfFirstTraverse.RIGHT);
                            break;
                        case 4:
                            surveyTileData.setDirectionOfFirstTraverse(DirectionOfFirstTraverse.LEFT);
                            break;
                        default:
                            surveyTileData.setDirectionOfFirstTraverse(DirectionOfFirstTraverse.OTHER);
                            break;
                    }
                }   //    read direction of first traverse
                if ("TraversePattern".equals(tag) == true) {
                    dis.read(intArrayX, 0, 4);
                    int traversePattern = Converter.bigEndianArray4ToInt(intArrayX);
                    switch (traversePattern) {
                        case 0:
                            surveyTileData.setTraversePattern(TraversePattern.OTHER);
                            break;
                        case 1:
                            surveyTileData.setTraversePattern(TraversePattern.UNKNOWN);
                            break;
                        case 2:
                            surveyTileData.setTraversePattern(TraversePattern.UNIDIRECTIONAL);
                            break;
                        case 3:
                            surveyTileData.setTraversePattern(TraversePattern.ZIGZAG);
                            break;
                        default:
                            surveyTileData.setTraversePattern(TraversePattern.OTHER);
                            break;
                    }
                }   //    read traverse pattern
                if ("NumberOfSensors".equals(tag) == true) {
                    dis.read(intArrayX, 0, 4);
                    surveyTileData.setNumberOfSensors(Converter.bigEndianArray4ToInt(intArrayX));
                }   //    read number of sensors
                if ("TileSize".equals(tag) == true) {
                    dis.read(doubleArrayX, 0, 8);
                    surveyTileData.setTileSizeX(Converter.bigEndianArray8ToDouble(doubleArrayX));
                    dis.read(doubleArrayX, 0, 8);
                    surveyTileData.setTileSizeY(Converter.bigEndianArray8ToDouble(doubleArrayX));
                }   //    read tile size
                if ("Offset".equals(tag) == true) {
                    dis.read(doubleArrayX, 0, 8);
                    surveyTileData.setSurveyOffsetX(Converter.bigEndianArray8ToDouble(doubleArrayX));
                    dis.read(doubleArrayX, 0, 8);
                    surveyTileData.setSurveyOffsetY(Converter.bigEndianArray8ToDouble(doubleArrayX));
                }   //    read survey offset
                if (("NoDataValue").equals(tag) == true) {
                    dis.read(doubleArrayX, 0, 8);
                    surveyTileData.setNoDataValue(Converter.bigEndianArray8ToDouble(doubleArrayX));
                }   //    read no data value
                if ("SourceFileName".equals(tag) == true) {
                    surveyTileData.setSourceFileName(readString(dis));
                }
                if ("SourceData".equals(tag) == true) {
                    surveyTileData.setSourceImage(readDataArray3D(dis));
                }
                if ("CurrentData".equals(tag) == true) {
                    surveyTileData.setCurrentImage(readDataArray3D(dis));
                }
            }//end read tag while loop
            // Closes the caller's stream once every record has been read, so the caller must not
            // read from it afterwards.
            dis.close();
        } catch (Exception ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
        return surveyTileData;

    }//end readSurveyTileData method. 

    /**
     * Reads the 4-byte char count, then two bytes per char, appending each to the result; an I/O
     * error returns the chars read so far, and a negative count reads nothing and gives an empty
     * string.
     */
    public String readString(TaggedInputStream dis) {
        String read = new String();
        try {
            byte[] charArrayX = new byte[2];
            byte[] intArrayX = new byte[4];
            dis.read(intArrayX, 0, 4);
            int size = Converter.bigEndianArray4ToInt(intArrayX);
            int i;
            for (i = 0; i < size; i++) {
                dis.read(charArrayX, 0, 2);
                read = read + Converter.bigEndianArray2ToChar(charArrayX);
            }
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
        return read;
    }

    /**
     * Rejects negative sizes and sizes above (Integer.MAX_VALUE - 4) / 8 = 268435455 values, the
     * most whose stored size still fits an int. On rejection it returns a one-element array of
     * 0.0; an error while reading values returns the array filled so far.
     */
    public double[] readDataArray1D(TaggedInputStream dis) {
        double[] oneD = new double[1];
        try {
            byte[] intArrayX = new byte[4];
            byte[] doubleArrayX = new byte[8];

//     read the length of the array.
            dis.read(intArrayX, 0, 4);
            int x2size = Converter.bigEndianArray4ToInt(intArrayX);
            if (x2size < 0 || x2size > (Integer.MAX_VALUE - 4) / 8) {
                throw new IOException("Invalid array size: " + x2size);
            }
            oneD = new double[x2size];

//     read each value.
            int x;
            for (x = 0; x < oneD.length; x++) {
                dis.read(doubleArrayX, 0, 8);
                oneD[x] = Converter.bigEndianArray8ToDouble(doubleArrayX);
            }
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
        return oneD;
    }

    /**
     * Returns a 1 x 1 x 1 array holding 0.0 when the header is rejected or cannot be read, and the
     * partly filled array when an I/O error occurs while reading values.
     */
    public double[][][] readDataArray3D(TaggedInputStream dis) {
        double[][][] threeD = new double[1][1][1];
        try {
            byte[] intArrayX = new byte[4];
            byte[] doubleArrayX = new byte[8];

            //     read the size of the 3 dimensions.
            dis.read(intArrayX, 0, 4);
            int x2size = Converter.bigEndianArray4ToInt(intArrayX);
            dis.read(intArrayX, 0, 4);
            int y2size = Converter.bigEndianArray4ToInt(intArrayX);
            dis.read(intArrayX, 0, 4);
            int z2size = Converter.bigEndianArray4ToInt(intArrayX);

            // the stored record size is an int, which limits the number of values.
            if (x2size < 0 || y2size < 0 || z2size < 0) {
                throw new IOException("Invalid array size: " + x2size + "x" + y2size + "x" + z2size);
            }
            // (Integer.MAX_VALUE - 12) / 8 = 268435454 values is the most whose record size, 12
            // header bytes plus 8 per value, fits the int that getFileArray3DSize computes; 1000 x
            // 1000 x 300 = 300000000 values is rejected. The product uses long with each dimension
            // raised to at least 1, so zero sizes pass and give an empty array, and x times y is
            // checked first so multiplying by z stays within a long.
            long maximumValues = (Integer.MAX_VALUE - 3 * 4) / 8;
            long values = (long) Math.max(x2size, 1) * Math.max(y2size, 1);
            if (values > maximumValues || values * Math.max(z2size, 1) > maximumValues) {
                throw new IOException("Invalid array size: " + x2size + "x" + y2size + "x" + z2size);
            }

            threeD = new double[x2size][y2size][z2size];

            //     read each value.
            int x, y, z;
            for (x = 0; x < threeD.length; x++) {
                for (y = 0; y < threeD[x].length; y++) {
                    for (z = 0; z < threeD[x][y].length; z++) {
                        dis.read(doubleArrayX, 0, 8);
                        threeD[x][y][z] = Converter.bigEndianArray8ToDouble(doubleArrayX);
                    }//end for each z.
                }//end for each y.
            }//end for each x.
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
        return threeD;
    }//end readDataArray3D method.

    /**
     * Same list-file-then-directory-scan scheme as readSurveys. If reading SurfaceList throws,
     * surfaceDirectories stays null and the null check below yields an empty list; File.listFiles
     * can also return null, which the same check covers.
     */
    public SurfaceList readSurfaces(String surfacesDirectoryName) {
        SurfaceList surfaceList = new SurfaceList();

        // There should be a surfaces directory.  But even if missing, no problem, just return an empty list.
        File file = new File(surfacesDirectoryName);
        if (file.exists() == false) {
            return surfaceList;
        }

        File surfaceDirectories[] = null;

        // If we have a surfacelist file, load the surfaces in the order they were saved.
        File surfaceListFile = new File(surfacesDirectoryName + File.separator + "SurfaceList");
        if (surfaceListFile.exists() == true) {
            Vector<File> surfaceDirectoriesVector = new Vector<File>();
            FileReader fileReader = null;
            try {
                // Read each surfacelist name from the list.
                fileReader = new FileReader(surfaceListFile);
                Scanner scanner = new Scanner(fileReader);
                scanner.useLocale(Locale.US);
                while (scanner.hasNextLine()) {
                    String surfaceName = scanner.nextLine();
                    File surfaceDirectory = new File(surfacesDirectoryName + File.separator + surfaceName);

                    // If the surfacelist file references a surface which doesn't exist, ignore.
                    if (surfaceDirectory.exists() == false || surfaceDirectory.isDirectory() == false) {
                        continue;
                    }

                    // else add to list.
                    surfaceDirectoriesVector.add(surfaceDirectory);
                }

                //  Put the surfacelist in the surfacedirectories array.
                surfaceDirectories = new File[surfaceDirectoriesVector.size()];
                for (int i = 0; i < surfaceDirectoriesVector.size(); i++) {
                    surfaceDirectories[i] = surfaceDirectoriesVector.get(i);

                }

            } catch (Exception ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        } // if no list file, just read all directories in whatever order they come in.
        else {
            surfaceDirectories = file.listFiles();
        }

        if (surfaceDirectories != null) {
            for (File surfaceDirectory : surfaceDirectories) {
                if (surfaceDirectory.isDirectory() == false) {
                    continue;      //  Skip files.
                }

                surfaceList.addSurface(readSurface(surfaceDirectory.getAbsolutePath()));
            }
        }

        return surfaceList;
    }

    /**
     * Names the surface after its directory and adds one shard per .shard file in File.listFiles
     * order, which is not defined, so shards may come back in an order different from their
     * shard_N numbering; interface.info is read after the shards.
     */
    public Surface readSurface(String surfaceDir) {

        File surfaceDirectory = new File(surfaceDir);

        File fileList[] = surfaceDirectory.listFiles(new ExtensionFilter(".shard"));

        // Read the surfacename from the directory name.
        String surfaceName = surfaceDir.substring(surfaceDir.lastIndexOf(File.separator) + 1);

        Surface surface = new Surface(surfaceName);
        for (File file : fileList) {
            surface.addShard(readShard(file.toString()));
        }

        // Read the interface info for this surface.
        readSurfaceInterfaceInfo(surfaceDir, surface);

        return surface;

    }

    /**
     * Only the surfaceActive key is handled, and any value other than true marks the surface
     * inactive. A missing file is logged and leaves the panel as it was.
     */
    public void readSurfaceInterfaceInfo(String surfaceDir, Surface surface) {
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(surfaceDir + File.separator + "interface.info");
            Scanner scanner = new Scanner(fileReader);
            scanner.useLocale(Locale.US);
            while (scanner.hasNextLine()) {
                // Read the property.
                String line = scanner.nextLine();

                // Split the line.
                int index = line.indexOf('=');

                String property = line.substring(0, index);
                String value = line.substring(index + 1);

                // read active. true or false.
                if ("surfaceActive".equals(property)) {
                    if ("true".equals(value)) {
                        surface.getSurfacePanel().setActive(true);
                    } else {
                        surface.getSurfacePanel().setActive(false);
                    }

                }

            }
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                fileReader.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Fills the shard from Boundary, Offset and Mesh records, matched by tag in any order; a read
     * error is logged and the tree is still built from whatever was read before it.
     */
    public SurfaceShard readShard(String shardFileName) {
        SurfaceShard shard = new SurfaceShard();

        TaggedInputStream taggedInputStream = null;
        try {
            taggedInputStream = new TaggedInputStream(new FileInputStream(shardFileName));
            String tag;
            byte[] doubleArrayX = new byte[8];
            while ((tag = taggedInputStream.readTag()) != null) {
                if ("Boundary".equals(tag) == true) {
                    taggedInputStream.read(doubleArrayX, 0, 8);
                    double minX = Converter.bigEndianArray8ToDouble(doubleArrayX);
                    taggedInputStream.read(doubleArrayX, 0, 8);
                    double minY = Converter.bigEndianArray8ToDouble(doubleArrayX);
                    taggedInputStream.read(doubleArrayX, 0, 8);
                    double maxX = Converter.bigEndianArray8ToDouble(doubleArrayX);
                    taggedInputStream.read(doubleArrayX, 0, 8);
                    double maxY = Converter.bigEndianArray8ToDouble(doubleArrayX);
                    Boundary boundary = new Boundary(minX, minY, maxX, maxY);

                    // Set the boundary for this shard
                    shard.setBoundary(boundary);

                }

                if ("Offset".equals(tag) == true) {
                    taggedInputStream.read(doubleArrayX, 0, 8);
                    shard.setShardOffsetX(Converter.bigEndianArray8ToDouble(doubleArrayX));
                    taggedInputStream.read(doubleArrayX, 0, 8);
                    shard.setShardOffsetY(Converter.bigEndianArray8ToDouble(doubleArrayX));
                    taggedInputStream.read(doubleArrayX, 0, 8);
                    shard.setShardOffsetZ(Converter.bigEndianArray8ToDouble(doubleArrayX));
                }

                if ("Mesh".equals(tag) == true) {
                    shard.setMeshPoints(readDataArray3D(taggedInputStream));
                }

            }

        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }

        try {
            taggedInputStream.close();
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
        // once shard has been read in completely, call buildHilbertRTree() to fill out shard data structures.
        shard.buildHilbertRTree();

        return shard;
    }

    /**
     * Returns false only when the user cancels the save prompt; otherwise the project is cleared
     * and true returned. Yes saves first but closes even if that save failed, No closes without
     * saving, and closing the prompt window returns CLOSED_OPTION, which is neither cancel nor
     * yes, so the project also closes unsaved. An unaltered project closes without asking.
     */
    public boolean closeProject() {
        // If no open project, nothing to do.
        if (Project.getCurrentProject() == null) {
            return true;
        }

        // Ask user if they want to save project.
        if (Project.getCurrentProject().isProjectAltered() == true) {
            int result = JOptionPane.showConfirmDialog(JOptionPane.getRootFrame(), "Do you want to save your project?", "Save?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

            // if canceled, don't close.
            if (result == JOptionPane.CANCEL_OPTION) {
                return false;
            }

            // if answer yes, attempt to write current project first.
            if (result == JOptionPane.YES_OPTION) {
                saveProject();
            }
        }

        // Clear current project.        
        ButtonOperations.disableActiveProjectButtons();
        ButtonOperations.disableActiveSurveyButtons();
        ButtonOperations.disableActiveSurfaceButtons();
        Project.clearCurrentProject();

        // Posted after the project is cleared, so receivers of projectClosed find no current
        // project.
        UniversalMessenger.post("projectClosed");

        return true;
    }

    /**
     * Accepts names whose text from the last dot to the end equals the filter exactly, dot
     * included and case-sensitive: with .tiledata, a.b.tiledata is accepted while A.TILEDATA and
     * names without a dot are not. The directory argument is ignored.
     */
    public class ExtensionFilter implements FilenameFilter {

        String extensionFilter;

        public ExtensionFilter(String filter) {
            extensionFilter = filter;
        }

        public boolean accept(File dir, String fileName) {
            int index = fileName.lastIndexOf(".");
            if (index == -1) {
                return false;
            }

            String extension = fileName.substring(index, fileName.length());
            if (extensionFilter.equals(extension)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Deletes a file, or a directory after recursively deleting its contents, and returns whether
     * the final delete succeeded. It stops at the first child that cannot be deleted and returns
     * false, leaving the remaining entries; a path that does not exist also gives false because
     * File.delete fails on it.
     */
    public static boolean deleteDirectory(File path) {
        if (path.isDirectory()) {
            String[] children = path.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(path, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return path.delete();
    }
}
