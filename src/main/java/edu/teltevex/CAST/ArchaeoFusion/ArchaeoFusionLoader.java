/*
 * Starts ArchaeoFusion.jar as a separate JVM process and then ends its own JVM. Before the launch,
 * main asks Updater whether writing and the network work, and runs updateEverythingExceptLoader
 * only when both checks pass. getJavaCommand picks the Java executable for the child process from
 * the MATLAB_JAVA and JRE_HOME environment variables.
 */
package edu.teltevex.CAST.ArchaeoFusion;

import edu.teltevex.CAST.ArchaeoFusion.update.Updater;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ArchaeoFusionLoader {

    ///////////////////////////////////////////////////// command line/launch methods /////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    public static void launchArchaeoFusion() {
        try {
            // The jar name is relative, so it resolves against this process's working directory,
            // which the child inherits; a failure to start is only logged.
            Runtime.getRuntime().exec(new String[] {getJavaCommand(), "-jar", "ArchaeoFusion.jar"});
        } catch (IOException ex) {
            Logger.getLogger(ArchaeoFusionLoader.class.getName()).log(Level.SEVERE, null, ex);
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
        if (!File.separator.equals("\\")) javaCommand = "java"; // no javaw outside Windows
        // MATLAB_JAVA wins over JRE_HOME, and with both unset the bare name is returned and looked
        // up on the PATH; on Linux with JRE_HOME=/opt/jre and no MATLAB_JAVA the result is
        // /opt/jre/bin/java.
        if (javaJREEnvironmentVariable != null && matlabJavaEnvironmentVariable == null) javaCommand = javaJREEnvironmentVariable + File.separator + "bin" + File.separator + javaCommand;
        if (matlabJavaEnvironmentVariable != null) javaCommand = matlabJavaEnvironmentVariable + File.separator + "bin" + File.separator + javaCommand;
        return javaCommand;
    }
    
    public static void main(String[] args) {

        Updater updater = new Updater();
        // testNet runs only when testWrite returns true, because && short-circuits.
        boolean onNetwork = updater.testWrite()&&updater.testNet();
        if (onNetwork) updater.updateEverythingExceptLoader();
        launchArchaeoFusion();
        // The updater's download window keeps this JVM alive; the started program runs on its own.
        System.exit(0);
    }

}
