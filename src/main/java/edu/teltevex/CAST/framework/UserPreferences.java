package edu.teltevex.CAST.framework;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.util.Util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

/**
 * Holds the user's preference panels as tabbed pages in a dialog and saves/loads their settings.
 */
public class UserPreferences {
    /**
     * Created at class load, so the dialog and its components are built as soon as any static
     * member is first used.
     */
    final static UserPreferences preferences = new UserPreferences();              // singleton instance
    /**
     * Used as a plain string prefix before "user.preferences", so a directory path needs its
     * trailing separator.
     */
    String path;                                                                 // where the file should be stored/found
    private JTabbedPane panels = new JTabbedPane();                              // tabbed pane for preferences
    private JDialog frame = new JDialog();                                       // pop-up window for preferences
    private JButton applyButton = new JButton("Apply");                          // "Apply" button
    private JButton cancelButton = new JButton("Cancel");                        // "Cancel" button
    private JMenuItem showMenuItem = new JMenuItem("Preferences...");

    private UserPreferences() {
        path = "";
        frame.setIconImages(ArchaeoFusion.icons);
        frame.setModal(true);
        showMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Util.center(MainWindow.getMainWindow(), frame);
                setVisible(true);
            }
        });
        Util.setSize(panels, 300, 400);
        Util.setSize(applyButton, 100, 20);
        Util.setSize(cancelButton, 100, 20);
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Copies each panel's on-screen values into its stored map before saving, so the
                // file and listeners see the new settings. Every tab must be a PreferencePanel or
                // this cast fails.
                for (Component panel : UserPreferences.getPreferencePanels()) {
                    ((PreferencePanel) panel).dataToHash();
                }
                UserPreferences.save();
                UniversalMessenger.post("preferencesChanged");
                UserPreferences.setVisible(false);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel restores each panel's widgets from its stored map, discarding unsaved
                // edits.
                for (Component panel : UserPreferences.getPreferencePanels()) {
                    ((PreferencePanel) panel).hashToData();
                }
                UserPreferences.setVisible(false);
            }
        });
// now put it into the frame
        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(applyButton);
        buttonBox.add(cancelButton);

        Box mainBox = Box.createVerticalBox();
        mainBox.add(panels);
        mainBox.add(buttonBox);

        frame.add(mainBox);
        frame.pack();
    }

    /**
     * Set the pathname within which to save data
     *
     * @method setPath
     */
    public static void setPath(String newPath) {
        preferences.path = newPath;
    }

    /**
     * @method getShowPreferencesMenuItem
     */
    public static JMenuItem getShowPreferencesMenuItem() {
        return preferences.showMenuItem;
    }

    /**
     * Add a PreferencePanel object which is a series of boxes allowing the user to set preferences.
     *
     * @method addPreferencePanel
     */
    public static void addPreferencePanel(PreferencePanel panel) {
        preferences.panels.addTab(panel.getTitle(), panel);
    }

    /**
     * Function to return a preference panel if supplied its title.  If no panel can be found,
     * returns "null"
     *
     * @method getPreferencesPanel
     */
    public static PreferencePanel getPreferencesPanel(String title) {
        Component[] panels = preferences.panels.getComponents();
        for (Component panel : panels) {
            // Assumes every tab is a PreferencePanel; returns the first match in tab order.
            if (((PreferencePanel) panel).isNamed(title)) {
                return (PreferencePanel) panel;
            }
        }
        return null;
    }

    /**
     * Set a setting for a particular preference element.
     *
     * @method setValue
     */
    public static void setValue(String title, String key, String value) {
        PreferencePanel panel = getPreferencesPanel(title);
        // An unknown title makes panel null and throws NullPointerException; load skips lines
        // whose title is not registered.
        panel.setItem(key, value);
    }

    /**
     * Get the setting of a particular preference element as a string.
     *
     * @method getStringValue
     */
    public static String getStringValue(String title, String key) {
        PreferencePanel panel = getPreferencesPanel(title);
        return panel.getItem(key);
    }

    /**
     * Get the setting of a particular preference element as a double, or 0.0 if it cannot be read.
     *
     * @method getDoubleValue
     */
    public static double getDoubleValue(String title, String key) {
        double x = 0.0;
        try {
            // Any failure, such as a missing panel, a null value or unparsable text, falls back to
            // 0.0.
            x = Double.parseDouble(UserPreferences.getStringValue(title, key));
        } catch (Exception ex) {
        }
        return x;
    }

    /**
     * Get the setting of a particular preference element as an int, or 0 if it cannot be read.
     *
     * @method getIntValue
     */
    public static int getIntValue(String title, String key) {
        int x = 0;
        try {
            // Parsed as a double and truncated toward zero, so "3.9" gives 3 and "-3.9" gives -3;
            // failures give 0.
            x = (int) Double.parseDouble(UserPreferences.getStringValue(title, key));
        } catch (Exception ex) {
        }
        return x;
    }

    public static Component[] getPreferencePanels() {
        return preferences.panels.getComponents();
    }

    public static void setVisible(boolean visible) {
        preferences.frame.setVisible(visible);
    }

    public static void save() {
        FileWriter writer = null;
        try {
            File preferencedFile = new File(preferences.path);
            // Creates the directory from the path so the file can be written on first save.
            preferencedFile.mkdirs();
            writer = new FileWriter(preferences.path + "user.preferences");
            for (Component panel : UserPreferences.getPreferencePanels()) {
                HashMap<String, String> panelPreferences = ((PreferencePanel) panel).getPreferences();
                for (String key : panelPreferences.keySet()) {
                    Object data = panelPreferences.get(key);
                    // Only String values are written, one line per entry as title.key=value, for
                    // example "Display.width=300".
                    if (data instanceof String) {
                        writer.write(((PreferencePanel) panel).getTitle() + "." + key + "=" + data + "\n");
                    }
                }
            }
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }
    }

    public static void load() {
        FileReader reader = null;
        try {
            reader = new FileReader(preferences.path + "user.preferences");
            Scanner scanner = new Scanner(reader);
            scanner.useLocale(Locale.US);
            while (scanner.hasNextLine()) {
                String dataLine = scanner.nextLine();
                // The first '.' ends the title and the first '=' ends the key, so a title
                // containing '.' or a key containing '=' will not round-trip; a line lacking
                // either throws StringIndexOutOfBoundsException, which is not caught.
                int dotIndex = dataLine.indexOf('.');
                int equalsIndex = dataLine.indexOf('=');
                String panelTitle = dataLine.substring(0, dotIndex);
                String preferenceKey = dataLine.substring(dotIndex + 1, equalsIndex);
                String preference = dataLine.substring(equalsIndex + 1);
                if (getPreferencesPanel(panelTitle) != null) {
                    setValue(panelTitle, preferenceKey, preference);
                }
            }
            // Values loaded into the maps are pushed to the widgets only after the whole file is
            // read.
            for (Component panel : UserPreferences.getPreferencePanels()) {
                ((PreferencePanel) panel).hashToData();
            }
        } catch (IOException ex) {
            // a missing or unreadable preferences file leaves the current settings in place
        } finally {
            try {
                // reader is null when the file could not be opened; the resulting exception is
                // swallowed here.
                reader.close();
            } catch (Exception ex) {
            }
        }
        // Listeners are notified even when no file was read, so they still see the current
        // settings.
        UniversalMessenger.post("preferencesChanged");
    }
}
