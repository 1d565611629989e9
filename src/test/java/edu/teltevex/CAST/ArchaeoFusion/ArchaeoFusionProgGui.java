package edu.teltevex.CAST.ArchaeoFusion;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Test helper: finds the program's windows and components and works them as a user would. */
public class ArchaeoFusionProgGui {

    /**
     * Built once and shared by every test in the JVM.
     */
    static edu.teltevex.CAST.framework.MainWindow mainWindow;

    /**
     * The main window as ArchaeoFusion's constructor builds it after the licence check (icons,
     * MainWindow 1000x800 with menu, tool and status bars); built once.
     */
    public static synchronized edu.teltevex.CAST.framework.MainWindow mainWindow() {
        if (mainWindow == null) {
            // Icons are loaded only if nothing has loaded them yet.
            if (ArchaeoFusion.icons.isEmpty()) ArchaeoFusion.loadIcons();
            mainWindow = new edu.teltevex.CAST.framework.MainWindow("ArchaeoFusion", ArchaeoFusion.icons, 1000, 800, true, true, true);
            mainWindow.setVisible(true);
        }
        return mainWindow;
    }

    /** Waits (up to 15 s) for a showing window whose title contains the text. */
    public static Window window(String title) throws InterruptedException {
        // 150 tries x 100 ms gives the 15 s limit.
        for (int i = 0; i < 150; i++) {
            for (Window w : Window.getWindows()) {
                // Only dialogs and frames have titles; other windows never match.
                String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
                if (w.isShowing() && t != null && t.contains(title)) return w;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + title);
    }

    /** Waits (up to 15 s) for a component of the type in a showing window. */
    public static <T extends Component> T find(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing())
                    for (T c : all(w, type)) return c;
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Waits (up to 15 s) for a showing JOptionPane with its OK button in place, then returns its
     * message and presses OK.
     */
    public static String answerMessage() throws Exception {
        String seen = "nothing";
        for (int i = 0; i < 150; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing())
                    for (javax.swing.JOptionPane pane : all(w, javax.swing.JOptionPane.class)) {
                        // A pane counts only once its OK button exists. Until then, what was seen
                        // is kept for the failure message.
                        for (AbstractButton b : all(pane, AbstractButton.class))
                            if ("OK".equals(b.getText())) {
                                String message = String.valueOf(pane.getMessage());
                                click(b);
                                return message;
                            }
                        seen = "a JOptionPane without OK: " + pane.getMessage() + " " + all(pane, Component.class);
                    }
            Thread.sleep(100);
        }
        throw new AssertionError("no message with OK; saw " + seen);
    }

    /** Closes the dialogs a test left showing, so that the next test doesn't find them. */
    public static void closeDialogs() throws Exception {
        // Disposed on the event thread, which owns the windows.
        onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing()) w.dispose();
            return null;
        });
    }

    /**
     * Depth-first through nested containers; the container itself is not included.
     */
    public static <T extends Component> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(all((Container) c, type));
        }
        return found;
    }

    /**
     * Returns the first button whose text matches exactly.
     */
    public static AbstractButton button(Container container, String text) {
        for (AbstractButton b : all(container, AbstractButton.class))
            if (text.equals(b.getText())) return b;
        throw new AssertionError("no button " + text);
    }

    /** Clicks later on the event thread (the click may open a modal dialog). */
    public static void click(final AbstractButton button) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Starts the call on the event thread, as the program's own buttons start it (the call may open
     * a modal dialog); its result is read with get(timeout).
     */
    public static <T> FutureTask<T> later(Callable<T> call) {
        FutureTask<T> task = new FutureTask<T>(call);
        SwingUtilities.invokeLater(task);
        return task;
    }

    /**
     * Runs the call on the event thread and waits for it, so it must not be called from that
     * thread. An exception from the call is rethrown unwrapped.
     */
    public static <T> T onEdt(final Callable<T> call) throws Exception {
        final Object[] result = new Object[1];
        final Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result[0] = call.call();
                } catch (Exception ex) {
                    error[0] = ex;
                }
            }
        });
        // Rethrows the call's own exception rather than a wrapper.
        if (error[0] != null) throw error[0];
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }
}
