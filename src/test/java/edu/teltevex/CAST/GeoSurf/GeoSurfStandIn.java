package edu.teltevex.CAST.GeoSurf;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import geosurfserver.GeoSurfServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the server stand-in on a free loopback port, points the client's
 * Configuration at it, and answers the client's JOptionPane dialogs (recording their text).
 * Actions that may open a modal dialog run on the event thread ({@link #onEdt}), so the test
 * thread only ever waits with a bound.
 */
public class GeoSurfStandIn {

    /** Answers a JOptionPane dialog: returns the value to press, or null to close it. */
    public interface Responder {
        Object answer(JOptionPane pane, String text);
    }

    public GeoSurfServer server;
    public File folder;
    public File output;
    /**
     * Synchronized because the dialog closer adds on the event thread while tests read from their
     * own. Iteration must hold its lock.
     */
    public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile because it is read on the event thread and set from the test thread.
     */
    public volatile Responder responder = null;
    private volatile boolean running = true;

    public static GeoSurfStandIn start() throws Exception {
        GeoSurfStandIn s = new GeoSurfStandIn();
        s.folder = Files.createTempDirectory("geosurf").toFile();
        s.output = new File(s.folder, "output");
        s.server = GeoSurfServer.start(0, s.output);
        File config = new File(s.folder, "client.config");
        Files.write(config.toPath(), s.server.clientConfig().getBytes(StandardCharsets.UTF_8));
        // Default locale es_PA, so the client's strings come out in Spanish, as the tests assert.
        Locale.setDefault(new Locale("es", "PA"));
        new Configuration(config.getPath());
        s.startDialogCloser();
        return s;
    }

    public void stop() {
        // The dialog closer stops after its current pass.
        running = false;
        // Also releases the lock taken by useWorkingConfig.
        restoreWorkingConfig();
        server.stop();
        delete(folder);
        // Components built later must not read this test's preferences (e.g. its language).
        edu.teltevex.CAST.GeoSurf.Framework.Preferences.preferences = null;
        Locale.setDefault(new Locale("es", "PA"));
    }

    /**
     * Recursive delete. listFiles returns null for a plain file.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    /** An action for the event thread. */
    public interface Action {
        void run() throws Exception;
    }

    /** Starts the action on the event thread and returns at once; the task is done when the action returns. */
    public static FutureTask<Object> later(final Action action) {
        // A Callable returning null, so that checked exceptions from the action reach await
        // through ExecutionException.
        FutureTask<Object> task = new FutureTask<Object>(() -> {
            action.run();
            return null;
        });
        SwingUtilities.invokeLater(task);
        return task;
    }

    /** Waits (at most 30 s) for an action started with {@link #later}; its failure is rethrown. */
    public static void await(FutureTask<Object> task) throws Exception {
        try {
            // Bounded at 30 s; a TimeoutException propagates to the test.
            task.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // The cause is rethrown as is. An AssertionError raised on the event thread therefore
            // fails the test.
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw (Exception) e.getCause();
        }
    }

    /**
     * Runs the action on the event thread, as a user's click would, and waits for it with a bound.
     * A modal dialog it opens runs its own event loop there, where the dialog closer answers it.
     */
    public static void onEdt(Action action) throws Exception {
        await(later(action));
    }

    /**
     * Relative path: client.config in the working folder.
     */
    private static final File CONFIG = new File("client.config");
    private byte[] previousConfig;
    private byte[] ownConfig;
    private RandomAccessFile lockFile;
    private FileLock lock;

    /**
     * Writes client.config to the working folder (the client and the test mains read it there) and
     * keeps the previous one to put back at {@link #stop}. Runs in the same folder wait for each other.
     */
    public void useWorkingConfig() throws Exception {
        // The lock file in the temp folder is named from the hash of the config's absolute path.
        // Runs in one folder share it; runs in different folders do not.
        lockFile = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"),
                "geosurf-" + Integer.toHexString(CONFIG.getAbsolutePath().hashCode()) + ".lock"), "rw");
        // Waits up to 240 s for the lock, retrying every 200 ms.
        long end = System.currentTimeMillis() + 240000;
        while ((lock = lockFile.getChannel().tryLock()) == null && System.currentTimeMillis() < end) Thread.sleep(200);
        if (lock == null) throw new IllegalStateException("client.config is held by another run");
        // Keeps the previous content, or null if there was no file.
        previousConfig = CONFIG.exists() ? Files.readAllBytes(CONFIG.toPath()) : null;
        ownConfig = server.clientConfig().getBytes(StandardCharsets.UTF_8);
        Files.write(CONFIG.toPath(), ownConfig);
    }

    private void restoreWorkingConfig() {
        // Returns when useWorkingConfig never wrote a file.
        if (ownConfig == null) return;
        try {
            if (previousConfig != null) Files.write(CONFIG.toPath(), previousConfig);
            else if (CONFIG.exists() && Arrays.equals(ownConfig, Files.readAllBytes(CONFIG.toPath()))) CONFIG.delete();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ownConfig = null;
            try {
                // Closing the file releases the lock.
                lockFile.close();
            } catch (Exception e) {
                // released with the file
            }
        }
    }

    private void startDialogCloser() {
        Thread t = new Thread("dialog closer") {
            public void run() {
                while (running) {
                    try {
                        // Each pass runs on the event thread, where Swing windows must be read. A
                        // modal dialog's nested event loop still runs these passes, 100 ms apart.
                        await(later(() -> answerDialogs()));
                        Thread.sleep(100);
                    } catch (Exception e) {
                        // keep watching
                    }
                }
            }
        };
        // Daemon, so the loop does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    private void answerDialogs() {
        for (Window w : Window.getWindows()) {
            if (!(w instanceof JDialog) || !w.isShowing()) continue;
            JOptionPane pane = find(((JDialog) w).getContentPane());
            // Marked answered so that a dialog still open on the next pass is recorded only once.
            if (pane == null || pane.getClientProperty("answered") != null) continue;
            pane.putClientProperty("answered", Boolean.TRUE);
            String text = String.valueOf(pane.getMessage());
            messages.add(text);
            Object value = responder == null ? null : responder.answer(pane, text);
            if (value == null) {
                w.dispose();
            } else {
                // Setting the pane's value closes its dialog as pressing that button would.
                pane.setValue(value);
            }
        }
    }

    private static JOptionPane find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane) return (JOptionPane) child;
            if (child instanceof Container) {
                JOptionPane p = find((Container) child);
                if (p != null) return p;
            }
        }
        return null;
    }

    /** Waits until a message containing the text has been shown. */
    public boolean waitForMessage(String part, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            synchronized (messages) {
                for (String m : messages) if (m.contains(part)) return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    public static void waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(50);
    }
}
