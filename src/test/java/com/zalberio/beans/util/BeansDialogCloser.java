package com.zalberio.beans.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: while running, closes every modal dialog that appears (message boxes,
 * choosers) and records the text of each option pane, so code that asks the user
 * can be driven from a test. The code that opens the dialog must run on the event thread
 * (invokeAndWait): a modal dialog shown from another thread and hidden at once can leave that
 * thread waiting for ever.
 */
public class BeansDialogCloser implements AutoCloseable {
    private final List<String> messages = new ArrayList<String>();
    /**
     * Volatile, so the polling thread sees close() from the test thread.
     */
    private volatile boolean running = true;
    private final Thread thread;

    public BeansDialogCloser() {
        // Polls instead of listening, so dialogs opened by any code are caught.
        thread = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    for (final Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                            synchronized (messages) {
                                // Recorded before it is hidden, while the dialog still holds its
                                // contents.
                                messages.add(((JDialog) w).getTitle() + ": " + text((JDialog) w));
                            }
                            // Hidden on the event thread, the thread that owns Swing components.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() { w.setVisible(false); }
                            });
                        }
                    }
                    // Checks every 50 ms, so close() takes effect within one interval.
                    try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                }
            }
        });
        // Daemon, so a closer that is never closed does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    private static String text(Container c) {
        StringBuilder sb = new StringBuilder();
        for (Component child : c.getComponents()) {
            // The option pane is tested first, so its message is taken whole instead of from the
            // labels inside it.
            if (child instanceof JOptionPane) sb.append(((JOptionPane) child).getMessage());
            else if (child instanceof JLabel) sb.append(((JLabel) child).getText());
            else if (child instanceof Container) sb.append(text((Container) child));
        }
        return sb.toString();
    }

    /** The titles and texts of the dialogs closed so far. */
    public List<String> getMessages() {
        // Copied under the lock, so the caller can read the list while the poller adds to it.
        synchronized (messages) {
            return new ArrayList<String>(messages);
        }
    }

    public void close() {
        running = false;
    }
}
