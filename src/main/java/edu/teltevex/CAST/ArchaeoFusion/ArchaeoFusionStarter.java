/*
 * Decides at startup whether to hand control to the updating loader or straight to the main
 * program, each started as a separate JVM process. main asks Updater whether writing and the
 * network work, builds its file lists, and asks the user when updates are reported. Only a yes
 * followed by a successful updateLoader starts ArchaeoFusionLoader.jar, whose own main repeats the
 * checks, updates the rest and starts ArchaeoFusion.jar. Declined updates, a failed loader update,
 * both caught exceptions and a failed check all start ArchaeoFusion.jar directly. getJavaCommand
 * chooses the Java executable for both launches.
 */
package edu.teltevex.CAST.ArchaeoFusion;

import edu.teltevex.CAST.ArchaeoFusion.update.Updater;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * This class has the main function and is responsible for starting checking online information
 * about ArchaeoFusion releases and for starting either ArchaeoFusion or ArchaeoFusionLoader.
 * 
 */

public class ArchaeoFusionStarter {


    ///////////////////////////////////////////////////// command line/launch methods /////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void launchArchaeoFusionLoader() {
        try {
            // Both launch methods pass the command as an array, so a Java path containing spaces
            // stays one argument; the jar names resolve against the inherited working directory.
            Runtime.getRuntime().exec(new String[] {getJavaCommand(), "-jar", "ArchaeoFusionLoader.jar"});
        } catch (IOException ex) {
            Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void launchArchaeoFusion() {
        try {
            Runtime.getRuntime().exec(new String[] {getJavaCommand(), "-jar", "ArchaeoFusion.jar"});
        } catch (IOException ex) {
            Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Detect if we're running from MATLAB and set the Java command accordingly
     */
    public static String getJavaCommand() {
        Map<String, String> environmentVariableMap = System.getenv();
        String matlabJavaEnvironmentVariable = environmentVariableMap.get("MATLAB_JAVA");
        String javaJREEnvironmentVariable = environmentVariableMap.get("JRE_HOME");
        String javaCommand = "javaw";
        // Resolution order: the platform default (javaw when the separator is a backslash,
        // otherwise java), then JRE_HOME/bin when MATLAB_JAVA is absent, then MATLAB_JAVA/bin,
        // which overrides JRE_HOME; e.g. MATLAB_JAVA=C:\mj on Windows gives C:\mj\bin\javaw.
        if (!File.separator.equals("\\")) javaCommand = "java"; // no javaw outside Windows
        if (javaJREEnvironmentVariable != null && matlabJavaEnvironmentVariable == null) javaCommand = javaJREEnvironmentVariable + File.separator + "bin" + File.separator + javaCommand;
        if (matlabJavaEnvironmentVariable != null) javaCommand = matlabJavaEnvironmentVariable + File.separator + "bin" + File.separator + javaCommand;
        return javaCommand;
    }
    
    public static void main(String[] args) {

        Updater updater = new Updater();
        boolean onNetwork = updater.testWrite()&&updater.testNet();
        if (onNetwork){
            try {
                // populateFileLists is called before hasUpdates is asked; a
                // NoSuchAlgorithmException or IOException from either skips the update and starts
                // the main program.
                updater.populateFileLists();
                if (updater.hasUpdates()){
                    int selection = JOptionPane.showOptionDialog(null,
                        "There are update available. Would you \nlike to update ArchaeoFusion?",
                        null,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null, //do not use a custom Icon
                        null, //default button titles
                        null); //no initial selection
                    // Prints the chosen option: 0 for yes, 1 for no, -1 when the dialog was
                    // closed, which the else branch treats like no.
                    System.out.println(selection);
                    if (selection==JOptionPane.YES_OPTION){
                        if (updater.updateLoader()){
                            launchArchaeoFusionLoader();
                        }else{
                            JOptionPane.showMessageDialog(null, "There has been a problem with the update.");
                            launchArchaeoFusion();
                        }
                    }else{
                        launchArchaeoFusion();
                    }
                }else{
                    launchArchaeoFusion();
                }
                
            } catch (NoSuchAlgorithmException ex) {
                launchArchaeoFusion();
            } catch (IOException ex) {
                launchArchaeoFusion();
            }
        } else {
            launchArchaeoFusion();
        }
        // The updater's download window keeps this JVM alive; the started program runs on its own.
        System.exit(0);
    }

}
