package edu.teltevex.CAST.GeoSurf;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import geosurfserver.GeoSurfServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the server stand-in on a free loopback port, points the client's
 * Configuration at it, and answers the client's JOptionPane dialogs (recording their text).
 */
public class GeoSurfStandIn {

    /** Answers a JOptionPane dialog: returns the value to press, or null to close it. */
    public interface Responder {
        Object answer(JOptionPane pane, String text);
    }

    public GeoSurfServer server;
    public File folder;
    public File output;
    public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    public volatile Responder responder = null;
    private volatile boolean running = true;

    public static GeoSurfStandIn start() throws Exception {
        GeoSurfStandIn s = new GeoSurfStandIn();
        s.folder = Files.createTempDirectory("geosurf").toFile();
        s.output = new File(s.folder, "output");
        s.server = GeoSurfServer.start(0, s.output);
        File config = new File(s.folder, "client.config");
        Files.write(config.toPath(), s.server.clientConfig().getBytes(StandardCharsets.UTF_8));
        Locale.setDefault(new Locale("es", "PA"));
        new Configuration(config.getPath());
        s.startDialogCloser();
        return s;
    }

    public void stop() {
        running = false;
        server.stop();
        // Components built later must not read this test's preferences (e.g. its language).
        edu.teltevex.CAST.GeoSurf.Framework.Preferences.preferences = null;
        Locale.setDefault(new Locale("es", "PA"));
    }

    private void startDialogCloser() {
        Thread t = new Thread("dialog closer") {
            public void run() {
                while (running) {
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                answerDialogs();
                            }
                        });
                        Thread.sleep(100);
                    } catch (Exception e) {
                        // keep watching
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private void answerDialogs() {
        for (Window w : Window.getWindows()) {
            if (!(w instanceof JDialog) || !w.isShowing()) continue;
            JOptionPane pane = find(((JDialog) w).getContentPane());
            if (pane == null || pane.getClientProperty("answered") != null) continue;
            pane.putClientProperty("answered", Boolean.TRUE);
            String text = String.valueOf(pane.getMessage());
            messages.add(text);
            Object value = responder == null ? null : responder.answer(pane, text);
            if (value == null) {
                w.dispose();
            } else {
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
