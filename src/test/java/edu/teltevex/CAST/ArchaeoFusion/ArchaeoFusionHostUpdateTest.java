/*
 * Each test builds, in a temporary folder, a server tree and an installation, both at version 64
 * and with manifests. a.txt differs between them and b.txt is identical. It also writes
 * jre/bin/java as a shell script that appends its arguments to launched.txt. run starts the Loader
 * or Starter class in a separate JVM with the installation as working directory, and the tests
 * then check which files the server served, what the installation holds afterwards and which
 * command was launched. Two further tests cover ManifestBuilder on a folder name with parentheses
 * and the painting of DownloadPanel's file bar.
 */
package edu.teltevex.CAST.ArchaeoFusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.ArchaeoFusion.update.DownloadPanel;
import edu.teltevex.CAST.ArchaeoFusion.update.ManifestBuilder;
import example.downloads.UpdateServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JComponent;

/**
 * Auto-update: the Loader and Starter run as users start them (own JVM, working directory = the
 * installation) against the update server stand-in. A fake JRE_HOME records what they launch.
 */
public class ArchaeoFusionHostUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File install, remote, launched;
    UpdateServer server;

    @Before
    public void setUp() throws Exception {
        File root = folder.newFolder("server");
        write(new File(root, "online.html"), "online");
        remote = new File(root, "AutoPatch/ArchaeoFusionInstall-64bit/ArchaeoFusion");
        remote.mkdirs();
        write(new File(remote, "version"), "64");
        write(new File(remote, "a.txt"), "new a");
        write(new File(remote, "b.txt"), "same b");
        // The server folder and the installation each get a manifest, so the Loader can compare
        // them file by file.
        ManifestBuilder.createManifestFiles(remote);

        install = folder.newFolder("install");
        write(new File(install, "version"), "64");
        write(new File(install, "a.txt"), "old a");
        write(new File(install, "b.txt"), "same b");
        ManifestBuilder.createManifestFile(install);

        File bin = folder.newFolder("jre", "bin");
        launched = new File(folder.getRoot(), "launched.txt");
        File java = new File(bin, "java");
        // Each call writes its arguments on one line, so a single launch leaves exactly one line,
        // such as "-jar ArchaeoFusion.jar", which the tests compare after trim.
        write(java, "#!/bin/sh\necho \"$@\" >> " + launched.getAbsolutePath() + "\n");
        java.setExecutable(true);
        // The server is built on port 0 and the tests read the port to use back with getPort.
        server = new UpdateServer(0, root);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Starts the class with the test JVM's java and class path. Extra environment entries come as
     * name, value pairs; an odd count would index past the end. MATLAB_JAVA is removed, so only
     * the test that sets it takes that route. Output and errors go to out.txt. After the process
     * exits, the method waits up to 5 s (50 × 100 ms) for launched.txt, since the script it
     * launched may still be running.
     */
    void run(Class<?> main, String serverUrl, String... environment) throws Exception {
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), main.getName());
        builder.directory(install);
        builder.environment().put("ARCHAEOFUSION_UPDATE_SERVER", serverUrl);
        builder.environment().put("JRE_HOME", new File(folder.getRoot(), "jre").getAbsolutePath());
        builder.environment().remove("MATLAB_JAVA");
        for (int i = 0; i < environment.length; i += 2) builder.environment().put(environment[i], environment[i + 1]);
        builder.redirectErrorStream(true).redirectOutput(new File(folder.getRoot(), "out.txt"));
        Process process = builder.start();
        // A process that is still running after 60 s fails the test instead of hanging it.
        assertTrue("did not finish", process.waitFor(60, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && !launched.exists(); i++) Thread.sleep(100);
    }

    @Test
    public void loaderDownloadsTheChangedFileLeavesTheSameOneAndStartsTheProgram() throws Exception {
        run(ArchaeoFusionLoader.class, "http://127.0.0.1:" + server.getPort());
        assertEquals("new a", read(new File(install, "a.txt")));
        assertEquals("same b", read(new File(install, "b.txt")));
        assertTrue(server.served.toString(), server.served.stream().anyMatch(p -> p.endsWith("/a.txt")));
        assertFalse(server.served.toString(), server.served.stream().anyMatch(p -> p.endsWith("/b.txt")));
        // The Loader's temporary download folder must be gone once it finishes.
        assertFalse(new File(install, "downloadertempdeleteme").exists());
        assertEquals("-jar ArchaeoFusion.jar", read(launched).trim());
    }

    @Test
    public void fileNotMatchingTheManifestHashIsNotInstalled() throws Exception {
        // The server's a.txt is changed after its manifest was built, so its content no longer
        // matches the recorded hash. The old copy must stay and the program must still start.
        write(new File(remote, "a.txt"), "tampered a");
        run(ArchaeoFusionLoader.class, "http://127.0.0.1:" + server.getPort());
        assertEquals("old a", read(new File(install, "a.txt")));
        assertFalse(new File(install, "downloadertempdeleteme").exists());
        assertEquals("-jar ArchaeoFusion.jar", read(launched).trim());
    }

    @Test
    public void starterWithoutServerStartsTheInstalledProgram() throws Exception {
        // The port is read before stopping, so the Starter gets a URL where nothing answers.
        int port = server.getPort();
        server.stop();
        run(ArchaeoFusionStarter.class, "http://127.0.0.1:" + port);
        assertEquals("old a", read(new File(install, "a.txt")));
        assertEquals("-jar ArchaeoFusion.jar", read(launched).trim());
    }

    @Test
    public void manifestOfAFolderWithParenthesesNamesItsFilesRelatively() throws Exception {
        // The folder name holds spaces and parentheses. The manifest keys must be names relative
        // to the folder, so the only key is "a.txt".
        File dir = folder.newFolder("Program Files (x86)");
        write(new File(dir, "a.txt"), "a");
        assertEquals(Collections.singleton("a.txt"), ManifestBuilder.createManifest(dir).keySet());
    }

    @Test
    public void downloadWindowFillsTheFileBarByTheDownloadedFraction() throws Exception {
        DownloadPanel window = new DownloadPanel();
        // 5000 of 10000 bytes is half, so row 0 of the painted bar should have width / 2 blue
        // pixels; a bar 200 px wide gives 100.
        window.setFileSize(10000);
        window.setFileDownloaded(5000);
        Field field = DownloadPanel.class.getDeclaredField("fileDownloadTextfield");
        field.setAccessible(true);
        JComponent bar = (JComponent) field.get(window);
        // The bar is painted straight into an image, which relies on the size it got when the
        // panel was built.
        BufferedImage image = new BufferedImage(bar.getWidth(), bar.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        bar.paint(g);
        g.dispose();
        window.dispose();
        int blue = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            if (image.getRGB(x, 0) == Color.BLUE.getRGB()) blue++;
        }
        assertEquals(bar.getWidth() / 2, blue);
    }

    @Test
    public void starterStartsTheProgramWithMatlabsJavaFromAFolderWithASpace() throws Exception {
        // The folder name contains a space. MATLAB_JAVA names "matlab jre", the parent of bin, and
        // this script prefixes "matlab", so the expected line tells it apart from the default
        // JRE_HOME script.
        File bin = folder.newFolder("matlab jre", "bin");
        File java = new File(bin, "java");
        write(java, "#!/bin/sh\necho matlab \"$@\" >> " + launched.getAbsolutePath() + "\n");
        java.setExecutable(true);
        int port = server.getPort();
        server.stop();
        run(ArchaeoFusionStarter.class, "http://127.0.0.1:" + port, "MATLAB_JAVA", bin.getParent());
        assertTrue("nothing started", launched.exists());
        assertEquals("matlab -jar ArchaeoFusion.jar", read(launched).trim());
    }
}
