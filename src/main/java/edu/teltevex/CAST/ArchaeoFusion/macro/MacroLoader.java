/*
 * Builds a menu item for each macro file found in a working-directory "macros" folder and in a
 * "macros" folder under the user directory, creating the latter if needed. Clicking an item reads
 * that file as an operation list for the active survey and appends it to the survey's operation
 * list. Items collect in one vector that callers fetch through getMacroMenuItems.
 */
package edu.teltevex.CAST.ArchaeoFusion.macro;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.operation.OperationList;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.project.ProjectOperations;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JMenuItem;

public class MacroLoader {
    Vector<JMenuItem> macroMenuItems = new Vector<JMenuItem>();
    
    /**
     * Scanning happens at construction, so the menu items are ready as soon as the loader exists.
     */
    public MacroLoader() {
        createMacroMenuItems();
    }
    
    public void createMacroMenuItems() {
        // Relative to the working directory; it is scanned only if it already exists and is never
        // created.
        File file = new File("." + File.separator + "macros");
        if (file.isDirectory()) {
            loadMacroNamesToMenu(file);
        }
        
        // The user directory folder is created when missing, so it is always there for macros.
        file = new File(ArchaeoFusion.userDirectory + File.separator + "macros");
        if (!file.exists()) {
            file.mkdirs();
        }
        
        if (file.isDirectory()) {
            loadMacroNamesToMenu(file);
        }
    }
    
    public void loadMacroNamesToMenu(File directory) {
        File[] files = directory.listFiles();
        
        // Only regular files become items; subdirectories are skipped.
        for (File file: files) {
            if (file.isFile()) {
                JMenuItem wizardMenuItem = new MacroMenuItem(file.getName(), file.getAbsolutePath());
                
                wizardMenuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The source is the MacroMenuItem this listener was added to, which
                        // carries the macro's absolute path.
                        MacroMenuItem macroMenuItem = (MacroMenuItem) e.getSource();
                        loadWizard(macroMenuItem);                        
                    }
                });
                
                // Items are appended, so calling createMacroMenuItems again adds a second item for
                // each file.
                macroMenuItems.add(wizardMenuItem);
            }
        }
    }
    
    /**
     * Returns the field itself, so callers see and share later changes to it.
     */
    public Vector<JMenuItem> getMacroMenuItems() {
        return this.macroMenuItems;
    }
        
    public void loadWizard(MacroMenuItem macroMenuItem) {    
        Survey activeSurvey = Project.getCurrentProject().getActiveSurvey();
        String wizardFileName = macroMenuItem.getPath();
        // The macro is read against the active survey; a null result leaves the operation list
        // unchanged, otherwise its operations go after the existing ones.
        OperationList operationList = ProjectOperations.readOperationList(wizardFileName, activeSurvey);
        if (operationList != null)
            activeSurvey.getOperationList().appendOperations(operationList);
    }
}
