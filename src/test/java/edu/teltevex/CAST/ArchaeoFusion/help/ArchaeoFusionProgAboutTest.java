/*
 * Opens the About box from AboutArchaeoFusion's menu item on the main window, looks for a version
 * label, and checks that OK closes it. The manual test builds an installation folder with the
 * manual page at manual/index.htm and runs Manual's main in a child JVM under dbus-run-session.
 * XDG data and config folders point at a temporary desktop entry that is registered as the default
 * text/html handler. That handler is a shell script that writes its argument to a file, which the
 * test then reads back.
 */
package edu.teltevex.CAST.ArchaeoFusion.help;

import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.all;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.button;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.click;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.mainWindow;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Help: the Help menu's About item shows the main window's About box, OK closes it; Manual
 * opens the page that README's install steps copy into the installation.
 */
public class ArchaeoFusionProgAboutTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 60000)
    public void aboutBoxShowsTheProgramAndCloses() throws Exception {
        // The About box belongs to the main window, which must exist first.
        mainWindow();
        click(new AboutArchaeoFusion().getMenuItem());
        Window about = window("About");
        boolean version = false;
        // Passes if any label in the box carries the version text.
        for (JLabel label : all(about, JLabel.class)) version |= label.getText().contains("Version 1.0");
        assertTrue(version);
        click(button(about, "OK"));
        // Polls for up to 5 s, since the box may close only after the click has been processed.
        for (int i = 0; i < 100 && about.isShowing(); i++) Thread.sleep(50);
        assertFalse(about.isShowing());
    }

    /**
     * Manual's main runs what Help › Manual runs, in an installation as README makes it; the JDK's
     * Desktop browses through GVfs on a D-Bus session, and the browser for text/html is a script here
     * that records the page it is given.
     */
    @Test(timeout = 60000)
    public void manualOpensTheInstalledPageInTheBrowser() throws Exception {
        // Skips the test, rather than failing it, when the GVfs http backend or dbus-run-session
        // is not installed.
        assumeTrue("no GVfs http backend or dbus-run-session (README: Help › Manual)",
            new File("/usr/share/gvfs/mounts/http.mount").isFile() && new File("/usr/bin/dbus-run-session").canExecute());
        // Creates install/manual and keeps its parent, install, which becomes the child's working
        // directory.
        File install = folder.newFolder("install", "manual").getParentFile(), opened = new File(folder.getRoot(), "opened");
        // Copies the page from the classpath to the place an installation keeps it.
        Files.copy(Manual.class.getResourceAsStream("/manual/index.htm"), new File(install, "manual/index.htm").toPath());
        File browser = new File(folder.getRoot(), "browser"), config = folder.newFolder("config");
        // The script writes its first argument into the file "opened".
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + opened + "\n").getBytes());
        browser.setExecutable(true);
        // The desktop entry claims text/html, and %u passes the page to the script.
        Files.write(new File(folder.newFolder("data", "applications"), "test-browser.desktop").toPath(),
            ("[Desktop Entry]\nType=Application\nName=Browser\nExec=" + browser + " %u\nMimeType=text/html;\n").getBytes());
        // Makes that entry the default text/html handler for the XDG config folder.
        Files.write(new File(config, "mimeapps.list").toPath(), "[Default Applications]\ntext/html=test-browser.desktop\n".getBytes());
        // The child uses the same java binary and classpath, inside a private D-Bus session.
        ProcessBuilder builder = new ProcessBuilder("dbus-run-session", "--", System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), Manual.class.getName()).directory(install);
        // Output goes to out.txt to help diagnose a failing run.
        builder.redirectErrorStream(true).redirectOutput(new File(folder.getRoot(), "out.txt"));
        builder.environment().put("XDG_DATA_HOME", new File(folder.getRoot(), "data").getPath());
        builder.environment().put("XDG_CONFIG_HOME", config.getPath());
        // The child must exit with status 0.
        assertEquals(0, builder.start().waitFor());
        // The browser script may finish after the child has exited, so this polls for up to 10 s
        // for the file to fill.
        for (int i = 0; i < 100 && opened.length() == 0; i++) Thread.sleep(100);
        String page = new String(Files.readAllBytes(opened.toPath())).trim();
        // endsWith allows a URI prefix in front of the installed page's path.
        assertTrue(page, page.endsWith(new File(install, "manual/index.htm").getPath()));
    }
}
